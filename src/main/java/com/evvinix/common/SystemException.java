/*
 * Checked exception that carries an int code next to its message; getCode returns the code
 * unchanged.
 */
package com.evvinix.common;

/**
 * 业务异常：错误代码与错误提示（如服务端应答的 errorCode/errorMessage）
 */
public class SystemException extends Exception {

    private final int code;

    public SystemException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
