// Stand-in for the NetEase IM SDK's StatusCode (not served): the login state of this device.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT, PWD_ERROR, FORBIDDEN;

    /** States after which the SDK does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR || this == FORBIDDEN;
    }
}
