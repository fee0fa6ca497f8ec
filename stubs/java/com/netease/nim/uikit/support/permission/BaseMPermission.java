// Stand-in for the NetEase chat kit's (UIKit, not served) BaseMPermission: logs which permissions are
// granted.
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class BaseMPermission {
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        for (String p : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            Log.i("MPermission", (preRequest ? "before request " : "after request ") + p + (granted ? " granted" : " not granted"));
        }
    }
}
