package com.evvinix.common;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请处理类
 *
 */

public abstract class PermissionCheckerActivity extends AppCompatActivity {

    /**
     * 权限申请请求码
     */
    private static final int REQUEST_PERMISSIONS = 0x1000;

    /**
     * 检查权限
     *
     * @param permissions 需要用到的权限
     */
    protected void checkPermissions(String[] permissions) {

        // Android 6 及以上版本需要申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // 权限容器
            List<String> list = new ArrayList<String>();

            // Below API 23 permissions are granted at install, so onPermissionsGranted is called
            // directly. Only permissions not yet granted are requested. When all are granted, the
            // callback runs at once.
            for (String permission : permissions) {

                // 检查是否有权限
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

                    // 放入容器
                    list.add(permission);
                }

            }

            // 申请权限
            if (list.size() > 0) {

                // 发出权限请求
                requestPermissions(list.toArray(new String[0]), REQUEST_PERMISSIONS);

            } else {

                // 已经全部有权限
                onPermissionsGranted();
            }

        } else {
            onPermissionsGranted();
        }

    }

    /**
     * 权限获取成功回调方法
     */
    protected abstract void onPermissionsGranted();


    /**
     * 请求权限的结果回调
     *
     * @param requestCode  请求码
     * @param permissions  权限集合
     * @param grantResults 返回结果集合
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // 判断请求码是否是申请必要权限时的请求码
        if (requestCode == REQUEST_PERMISSIONS) {

            // Any denied permission returns here without a callback. An empty grantResults array,
            // as on a cancelled request, also returns without a callback.
            if (grantResults.length == 0) {
                return;
            }
            for (int i : grantResults) {
                // 判断是否有未授予的权限
                if (i != PackageManager.PERMISSION_GRANTED) {

                    // 含有未授予的权限
                    return;
                }

            }

            // 都授予了
            onPermissionsGranted();
        }

    }

}
