// Stand-in for the NetEase chat kit's (UIKit, not served) MPermission: asks for runtime permissions and
// calls the activity's method annotated for the outcome of that request code.
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Already granted: the granted method runs at once; else the system asks. */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            invoke(activity, requestCode, 0);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        int outcome = 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                outcome = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]) ? 1 : 2;
                break;
            }
        }
        invoke(activity, requestCode, outcome);
    }

    /** outcome 0 granted, 1 denied, 2 denied for good; one method runs, once. */
    private static void invoke(Activity activity, int requestCode, int outcome) {
        for (Method m : activity.getClass().getDeclaredMethods()) {
            boolean match = outcome == 0 ? m.isAnnotationPresent(OnMPermissionGranted.class) && m.getAnnotation(OnMPermissionGranted.class).value() == requestCode
                    : outcome == 1 ? m.isAnnotationPresent(OnMPermissionDenied.class) && m.getAnnotation(OnMPermissionDenied.class).value() == requestCode
                    : m.isAnnotationPresent(OnMPermissionNeverAskAgain.class) && m.getAnnotation(OnMPermissionNeverAskAgain.class).value() == requestCode;
            if (match) {
                try {
                    m.setAccessible(true);
                    m.invoke(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
