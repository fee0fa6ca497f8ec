// Stand-in for the NetEase IM SDK's StatusBarNotificationConfig (not served): how new messages are announced.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
}
