/*
 * Finds the device's first non-loopback IPv4 address across all network interfaces, or an empty
 * string when none is found or the lookup fails.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机 IPv4 地址，取不到时为空串
 */
public class IpAddressUtil {

    public static String getIpAddress() {
        try {
            // Returns the first match in enumeration order; a null interface list makes
            // Collections.list throw, which the catch turns into "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives the same result as getIpAddress().
     */
    public static String getIpAddress(Context context) {
        return getIpAddress();
    }
}
