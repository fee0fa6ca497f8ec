/*
 * Holds shared integer codes as public constants. Each request kind has a success code and a
 * failure code one higher, running from 10000 to 10009, while CODE stands apart at 1001.
 */
package com.evvinix.common;

public final class GlobalConstant {
    public static final int CODE = 1001;
    public static final int REQUEST_PROVINCE_SUCCESS = 10000;
    public static final int REQUEST_PROVINCE_FAILURE = 10001;
    public static final int REQUEST_CITY_SUCCESS = 10002;
    public static final int REQUEST_CITY_FAILURE = 10003;
    public static final int REQUEST_HOSPITAL_SUCCESS = 10004;
    public static final int REQUEST_HOSPITAL_FAILURE = 10005;
    public static final int REQUEST_ILLNESS_SUCCESS = 10006;
    public static final int REQUEST_ILLNESS_FAILURE = 10007;
    public static final int REQUEST_PROFESS_SUCCESS = 10008;
    public static final int REQUEST_PROFESS_FAILURE = 10009;
}
