// Stand-in for the NetEase IM SDK's StatusBarNotificationConfig (not served): how new messages are announced.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    public Class<? extends Activity> notificationEntrance;
}
