/*
 * Sets the app's launcher badge count from a started service. onStartCommand stores the
 * application context and the "count" extra (default 1), then a background thread waits ten
 * seconds. It then uses RomChecker to choose between calling a launcher content provider and
 * posting a notification whose message count is set by reflection. Exceptions from either path are
 * printed and otherwise ignored.
 */
package com.garveria.jsz.safedoctor.badgetool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.garveria.jsz.safedoctor.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BadgeService extends Service {
    private Context context;
    int count;



    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    private void setHuaweiBadge(int count) throws Exception {
        Bundle bunlde = new Bundle();
        // Reads the context field that onStartCommand sets, so this only works after that method
        // has run.
        bunlde.putString("package", context.getPackageName());
        bunlde.putString("class", getPackageManager().getLaunchIntentForPackage("com.garveria.jsz.safedoctor").toString());
        bunlde.putInt("badgenumber", count);
        getApplicationContext().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunlde);

    }
    private Notification setNotificationBadge(int num) throws Exception {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        notification = new Notification.Builder(this).setSmallIcon(R.mipmap.iconsm).build();
        try {
            // If the field or method is not found, the exception is printed and the notification
            // is still posted, just without a message count.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fixed id 0 makes each call replace the previous badge notification instead of adding
        // another.
        manager.notify(0, notification);
        return notification;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context=getApplicationContext();
        // The count is kept in a field so the worker thread below can read it.
        count=intent.getIntExtra("count",1);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delay runs on the new thread, so onStartCommand returns at once.
                    Thread.sleep(10000);
                    if (RomChecker.isHuaweiLauncher()) {
                        //华为手机
                        setHuaweiBadge(count);

                    } else if (RomChecker.supportsNotificationBadge()) {
                        setNotificationBadge(count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }



}
