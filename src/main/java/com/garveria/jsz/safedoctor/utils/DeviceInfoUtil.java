/*
 * Static accessors for device, OS and app facts read from Build, system services, Resources and
 * the package manager. The two identifier methods first read the "privacyTip" flag through
 * StwPreferences. They touch telephony, Wi-Fi and Bluetooth only when the flag equals "1", and
 * otherwise return fixed values. Several of the other methods catch exceptions and fall back to
 * null, 0 or a default instead of throwing.
 */
package com.garveria.jsz.safedoctor.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 设备信息工具类
 */
public class DeviceInfoUtil {
	/**
	 * 返回设备品牌
	 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 生成设备唯一ID
	 * 
	 * @param context
	 * @return
	 **/
	public static String getDeviceUniqueId(Context context) {
		/**
		 *  如果用户不同意隐私条款，则返回固定值
		 */

		StwPreferences config = StwPreferences.getInstance(context);
		// This reads from the StwPreferences singleton, and the first call anywhere creates it
		// with the context given.
		String privacyTip = config.getString("privacyTip", "");

		//如果未同意隐私条款，设备唯一ID为固定值
		if ("1".equals(privacyTip)) {
			try {
				String imei = new String();
				String deviceId = new String();
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Without READ_PHONE_STATE, deviceId stays the empty string created above, so only
				// the Build-derived part contributes.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					deviceId = tm.getDeviceId();
				}
				// Builds 15 characters: "35" followed by 13 digits, each one the length of a Build
				// field modulo 10. For example, a MODEL 12 characters long contributes 2.
				String pseudoId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
						+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
						+ (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
						+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
						+ (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
				// If getDeviceId returns null, the concatenation inserts the text "null" before
				// pseudoId.
				imei = deviceId + pseudoId;
				String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
				String wifiMac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				String bluetoothMac = bluetoothAdapter != null ? bluetoothAdapter.getAddress() : null;
				// Any null part, such as a missing Bluetooth adapter, becomes the text "null"
				// here, so the combined string itself is never null.
				String allMsg = imei + androidId + wifiMac + bluetoothMac;
				MessageDigest messageDigest = null;
				try {
					messageDigest = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				messageDigest.update(allMsg.getBytes(), 0, allMsg.length());
				// get md5 bytes
				byte[] bytes = messageDigest.digest();
				// create a hex string
				String messageDigestHex = "";
				// Each byte is masked to 0–255, and values up to 0xF get a leading zero, so every
				// byte becomes two hex digits. For example, 0x0A becomes "0a" and then "0A" after
				// upper-casing. The 16-byte MD5 result therefore gives 32 characters.
				for (int i = 0; i < bytes.length; i++) {
					int b = (bytes[i] & 0xFF);
					if (b <= 0xF) {
						messageDigestHex += "0";
					}
					messageDigestHex += Integer.toHexString(b);
				}
				return messageDigestHex.toUpperCase();//返回设备唯一ID
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}else {
			return "111111";//隐私条款被拒绝时，返回固定值
		}
	}

	/**
	 * 返回蓝牙名称
	 * 
	 * @return
	 */
	public static String getBluetoothName() {
		try {
			// Returns null when the device has no Bluetooth adapter, because the resulting
			// NullPointerException is caught.
			return BluetoothAdapter.getDefaultAdapter().getName();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 返回移动终端的品牌和型号
	 * 
	 * @param
	 */
	public static String getBrandAndModel() {
		try {
			return Build.BRAND.trim() + " " + Build.MODEL.trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 获字体大小
	 */
	public static float getFontScale() {
		// Reads the system-wide configuration, so the value reflects the user's font-size setting;
		// 1.0 is the normal scale.
		Configuration config = Resources.getSystem().getConfiguration();
		return config.fontScale;
	}
	
	/**
	 * 获取华为EmuiApiLevel版本系统号
	 * 返回0代表无法获取的系统号
	 * 
	 * @param 
	 * @return
	 */
	public static int getEmuiApiLevel() {
		int result = 0;
		try {
			// SystemProperties is not in the public SDK, so it is reached by reflection. Its get
			// is static, so the receiver passed to invoke is ignored. An absent property yields
			// empty text, parseInt fails, and result stays 0.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getDeclaredMethod("get", String.class);
			String emuiApiLevel = (String) get.invoke(c, "ro.build.hw_emui_api_level");
			result = Integer.parseInt(emuiApiLevel);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 返回设备IMEI<br>
	 * 需要android.permission.READ_PHONE_STATE权限
	 * 
	 * @param context
	 * @return
	 */
	public static final String getImei(Context context) {
		StwPreferences config = StwPreferences.getInstance(context);
		String privacyTip = config.getString("privacyTip", "");
		if("1".equals(privacyTip)){
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Without the permission this returns "" instead of calling getDeviceId. Every
				// path that produces no ID also gives "", never null.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
					return "";
				}
				String deviceId = tm.getDeviceId();
				if (deviceId != null) {
					return deviceId;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}else{
			return "";
		}
	}

	/**
	 * 获得屏幕分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static Point getScreenSize(Context context) {
		// The fixed 1280x720 fallback is used only when no WindowManager is returned.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			int widthPixels = dm.widthPixels;
			int heightPixels = dm.heightPixels;
			return new Point(widthPixels, heightPixels);
		}
		return new Point(1280,720);
	}
	
	  /**
     * 得到状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // If the framework dimension is not found, getIdentifier returns 0, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }
    
	  
	/**
	 * 返回系统当前的版本
	 * 
	 * @return
	 */
	public static String getOsVersion() {
		try {
			return Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 返回当前程序版本名
	 * 
	 * @param context
	 * @return
	 */
	public static final String getAppVersionName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 requests no extra package details. NameNotFoundException is swallowed, and
			// null is returned.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi != null)
				return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * 获取设备当前语言和所在地区
	 * 
	 * @param
	 * @return
	 */
	public static String getLocaleString() {
		Locale locale = Locale.getDefault();
		// Joins language and country with a hyphen, for example "zh-CN". An empty country gives
		// text such as "zh-".
		String localeString = locale.getLanguage() + '-' + locale.getCountry();
		return localeString;
	}
	
	/**
	 * 检测制造厂商
	 * 
	 * @param manufacturer
	 * @return
	 */
	public static boolean isManufacturer(String manufacturer) {
		if (TextUtils.isEmpty(manufacturer))
			return false;
		// The comparison ignores case. Null or empty input has already returned false.
		if (manufacturer.equalsIgnoreCase(Build.MANUFACTURER))
			return true;
		return false;
	}

	/**
	 * 6-16个字符
	 */
	public static boolean isValidPasswordLength(String pwd) {
		// Counts UTF-16 chars, with 6 and 16 both accepted. A null pwd throws
		// NullPointerException.
		if (pwd.length() >= 6 && pwd.length() <= 16) {
			return true;
		}
		return false;
	}

	/**
	 * 判断俩次输入的密码是否一致
	 */
	public static boolean isSameString(String s1, String s2) {
		// A null s1 throws NullPointerException, while a null s2 just gives false.
		if (s1.equals(s2)) {
			return true;
		} else {
			return false;
		}
	}

}
