/*
 * Runs three setup steps from init() in a fixed order: the RTS event listener first, then logging,
 * then the user info provider.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.rts;

/**
 * RTS 初始化操作帮助类。
 */
public class RTSHelper {

    public static void init() {
        setRtsEventListener();
        setLogUtil();
        setUserInfoProvider();
    }

    /**
     * 设置RTS
     */
    private static void setRtsEventListener() {
    }

    /**
     * 设置日志行为
     */
    private static void setLogUtil() {
    }

    /**
     * 设置用户行为
     */
    private static void setUserInfoProvider() {
    }
}
