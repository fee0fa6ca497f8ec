/*
 * Replaces the middle of a string with asterisks, keeping beforeLen leading and afterLen trailing
 * characters. Null, blank, or any input whose lengths leave nothing to mask is returned unchanged.
 */
package com.garveria.jsz.safedoctor.utils;

/**
 * 字符串中间掩盖字符串工具类
 * 如身份证号码,返回前1位字符+后1位字符的String（eg: 3***********4)
 * 
 */
public class StringMaskUtil {
	public static String maskString(String str, final int beforeLen, final int afterLen) {
        if (str == null || str.trim().isEmpty()) {
            return str;
        }
        int len = str.length();   // 原始长度
		if (beforeLen >= len || beforeLen < 0 || afterLen >= len || afterLen < 0) {
			return str;
		}
        // For example, "ABCDEFG" with 1 and 1 has len 7, so indexes 1 to 5 become '*', giving
        // "A*****G". With 3 and 4 the sum 7 ≥ len, and the input is returned as is.
        if (beforeLen + afterLen >= len) {
        	return str;
        }
        int maskLen = len - afterLen;
		char[] chars = str.toCharArray();
		for (int i = beforeLen; i < maskLen; i++) {
			chars[i] = '*';
		}
		return new String(chars);
    }
}
