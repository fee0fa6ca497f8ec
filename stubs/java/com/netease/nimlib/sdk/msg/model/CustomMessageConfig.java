// Stand-in for the NetEase IM SDK's CustomMessageConfig (not served): per-message switches.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    /** Whether the receiver gets a push notification; no push service exists here, it is only kept. */
    public boolean enablePush = true;
}
