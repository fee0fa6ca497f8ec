// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service; JPush is not served): the
// receiver an app subclasses for push events. No push server sends any here, so it ignores what
// it gets; the app's own MyReceiver handles the cn.jpush.android.intent.* broadcasts.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
