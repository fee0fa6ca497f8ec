/*
 * Holds one request or reply of the service protocol: an id, a creation time, an error code and
 * message, and a body object whose "data" entry carries the payload. A sender builds it with the
 * public constructor and turns it into JSON with toJSONString. A receiver rebuilds it with parse,
 * passing the same key so an encrypted body can be read back, and then reads the payload with
 * getData.
 */
package com.evvinix.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ServiceMessage {

	private long createTime;
	private int errorCode;
	private String errorMessage;
	private JSONObject body;
	private String id;

	/**
	 * Used only by parse, which fills every field itself.
	 */
	private ServiceMessage() {
	}

	public ServiceMessage(String id, long createTime, Object data) {
		super();
		this.id = id;
		this.createTime = createTime;

		// Null data leaves body null, so toJSONString writes no body and getData returns null.
		if (data != null) {
			JSONObject body = new JSONObject();
			MessageJSONObjectKey.DATA.put(body, data);
			this.body = body;
		}
	}

	public ServiceMessage createResponseMessage(int errorCode, String errorMessage, Object data) {

		// The reply keeps this message's id, so it can be matched to its request, but gets a fresh
		// timestamp.
		ServiceMessage message = new ServiceMessage(id, System.currentTimeMillis(), data);

		message.errorCode = errorCode;
		message.errorMessage = errorMessage;

		return message;
	}

	public static ServiceMessage parse(String jsonString, String key) {

		if (jsonString == null) {
			return null;
		}

		ServiceMessage message = new ServiceMessage();

		JSONObject jsonObject = JSON.parseObject(jsonString);

		message.id = MessageJSONObjectKey.ID.getString(jsonObject);
		// The time is read as text; when it is absent createTime stays 0, and non-numeric text
		// throws NumberFormatException.
		String createTimeString = MessageJSONObjectKey.CREATE_TIME.getString(jsonObject);
		if (createTimeString != null) {
			message.createTime = Long.parseLong(createTimeString);
		}

		// Without an error code field, errorCode stays 0, which the proxies treat as success.
		if (MessageJSONObjectKey.ERROR_CODE.containsKey(jsonObject)) {

			message.errorCode = MessageJSONObjectKey.ERROR_CODE.getInteger(jsonObject);
			message.errorMessage = MessageJSONObjectKey.ERROR_MESSAGE.getString(jsonObject);
		}

		if (MessageJSONObjectKey.BODY.containsKey(jsonObject)) {

			boolean encrypted =
					MessageJSONObjectKey.ENCRYPTED.containsKey(jsonObject)
							&& MessageJSONObjectKey.ENCRYPTED.getBoolean(jsonObject);

			// If the body is flagged encrypted but no key is given, it goes down the plain path;
			// if reading it as an object fails, body stays null.
			if (encrypted && key != null) {

				String encryptedString = MessageJSONObjectKey.BODY.getString(jsonObject);

				try {
					message.body = ServiceServletUtil.decryptJSONObject(encryptedString, key);
				} catch (Exception e) {
					// 解密失败时 body 保持为空
				}
			} else {
				try {
					message.body = MessageJSONObjectKey.BODY.getJSONObject(jsonObject);
				} catch (Exception e) {
					// 解析失败时 body 保持为空
				}
			}
		}

		return message;
	}

	public long getCreateTime() {
		return createTime;
	}

	public <T> T getData(Class<T> requiredType) {

		if (body == null) {
			return null;
		}

		try {
			// A failed conversion to requiredType is logged and gives null rather than throwing.
			return body.getObject("data", requiredType);
		} catch (Exception e) {
			Log.error(this, e);
		}

		return null;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getId() {
		return id;
	}

	public String toJSONString(String key) {

		JSONObject jsonObject = new JSONObject();

		MessageJSONObjectKey.ID.put(jsonObject, id);

		MessageJSONObjectKey.CREATE_TIME.put(jsonObject, createTime);

		// Always written, so a request goes out with code 0.
		MessageJSONObjectKey.ERROR_CODE.put(jsonObject, errorCode);

		if (errorMessage != null) {
			MessageJSONObjectKey.ERROR_MESSAGE.put(jsonObject, errorMessage);
		}

		if (body != null) {

			// With a key, the body is replaced by its encrypted string and the encrypted flag is
			// set, which is the pair parse checks.
			if (key != null) {

				MessageJSONObjectKey.ENCRYPTED.put(jsonObject, true);
				String encryptedString = ServiceServletUtil.encryptJSONObject(body, key);

				MessageJSONObjectKey.BODY.put(jsonObject, encryptedString);
			} else {
				MessageJSONObjectKey.BODY.put(jsonObject, body);
			}
		}

		return jsonObject.toJSONString();
	}

}
