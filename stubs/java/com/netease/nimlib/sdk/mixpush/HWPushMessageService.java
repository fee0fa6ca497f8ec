// Stand-in for the NetEase IM SDK's HWPushMessageService (not served): the service Huawei push hands
// its token to. No push service runs here, so nothing calls it.
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HWPushMessageService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
