/*
 * Holds one chat "+" panel entry: its icon and title resources, plus a per-session container set
 * after construction. The account, session type and sendMessage all read through that container,
 * so setContainer must come before they are used. The panel index feeds makeRequestCode, so an
 * action's results can be told apart from those of other entries.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * 聊天界面"+"面板里的一个操作。MessageFragment 把会话容器和它在面板里的序号交给它；
 * 它发起的 startActivityForResult 用 makeRequestCode 编码序号，结果回到它的 onActivityResult。
 */
public abstract class BaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;
    private String myId;
    /**
     * Index and container are transient, so a deserialized action has index 0 and no container
     * until both are set again.
     */
    private transient int index;
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Activity getActivity() {
        // Only this accessor tolerates a missing container; getAccount, getSessionType and
        // sendMessage dereference it directly.
        return container == null ? null : container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    /** 产品给某些操作起的标识，如 "useMedicine"。 */
    public void setMyId(String myId) {
        this.myId = myId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public abstract void onClick();

    /** 语音/视频时长用完时由聊天界面调用，默认不做事。 */
    public void onClick2() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    /** 高位放面板序号+1，低 8 位放 requestCode（0~255）。 */
    protected int makeRequestCode(int requestCode) {
        // Any bit above the low eight rejects the value, and that includes the sign bit of a
        // negative code.
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        // Adding one to the index keeps the upper bits non-zero even for the first entry. Index 2
        // with code 4 gives (3 << 8) + 4 = 772.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }
}
