/*
 * Converts a JSON body to and from its sent form. Encrypting turns the JSON into UTF-8, gzips it,
 * encrypts it with AES in CBC mode with PKCS7 padding under the key, and Base64-encodes the
 * result; decrypting runs these steps in reverse, so both sides must use the same key.
 */
package com.evvinix.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ServiceServletUtil {

	private ServiceServletUtil() {

	}

	/**
	 * Nothing is caught here. ServiceMessage.parse catches any exception from this call and leaves
	 * the body null.
	 */
	public static JSONObject decryptJSONObject(String encryptedString, String key) {

		byte[] encryptedData = CommonUtil.decodeBase64(encryptedString);
		byte[] gzipData = CipherAlgorithm.AES_CBC_PKCS7PADDING.decrypt(encryptedData, key);
		byte[] jsonData = CommonUtil.gzipDecompress(gzipData);

		String jsonString = Encoding.UTF_8.getString(jsonData);
		return JSON.parseObject(jsonString);
	}

	public static String encryptJSONObject(JSONObject jsonObject, String key) {

		String jsonString = jsonObject.toJSONString();

		byte[] jsonData = Encoding.UTF_8.getBytes(jsonString);

		byte[] gzipData = CommonUtil.gzipCompress(jsonData);

		byte[] encryptedData = CipherAlgorithm.AES_CBC_PKCS7PADDING.encrypt(gzipData, key);

		return CommonUtil.encodeBase64(encryptedData);
	}

}
