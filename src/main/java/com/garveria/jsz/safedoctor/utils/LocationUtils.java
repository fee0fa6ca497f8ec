/*
 * Keeps the last known device position in two static fields that requestLocation fills and the
 * getters read, so the getters only change after a requestLocation call finds a cached fix.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 记录最近一次已知位置；没有定位权限或位置时经纬度为 0
 */
public class LocationUtils {
    /**
     * Both stay 0.0 until a fix is found and keep their old values when a later call finds none.
     */
    private static double latitude;
    private static double longitude;

    public static void requestLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are asked, and only for their cached fix; the first provider
            // that has one wins and no new fix is requested.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    return;
                }
            }
        } catch (Exception e) {
            // 无权限或无定位服务
            e.printStackTrace();
        }
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }
}
