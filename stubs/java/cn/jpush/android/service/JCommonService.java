// Stand-in for JPush's JCommonService (cn.jpush.android.service; JPush is not served): the
// service an app subclasses to host the push connection. Here there is no connection to host.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
