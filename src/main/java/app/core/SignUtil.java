/*
 * Signs request data as its MD5 digest in lowercase hex, always 32 characters.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：数据的 MD5，小写十六进制
 */
class SignUtil {
	static String sign(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as ff.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			ErrorLog.log(e, "SignUtil", "sign");
			// If MD5 is unavailable, the error is logged and an empty string is returned.
			return "";
		}
	}
}
