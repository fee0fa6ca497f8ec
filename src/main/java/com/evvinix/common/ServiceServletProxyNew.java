/*
 * Sends requests to the endpoint in Constants.Hemodialysis_Center_Web and returns the reply
 * payload, either blocking or through an AsyncTask callback. getInstance caches one proxy per name
 * in a static concurrent map, each with that single endpoint. All request overloads go through
 * requestServiceMessage: it builds a ServiceMessage around data, posts its JSON, parses the reply
 * and throws when the reply carries a non-zero error code. The callback overload first stamps
 * device and user fields onto JSONObject data.
 */
package com.evvinix.common;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceServletProxyNew {

	/**
	 * Exactly one method is called on the main thread: error when a SystemException was thrown,
	 * otherwise success, whose data is null when there was no reply.
	 */
	public interface Callback<T> {

		void error(SystemException exception);

		void success(T data);
	}


	/**
	 * Blank and null names share the "" entry.
	 */
	private static final Map<String, ServiceServletProxyNew> map = new ConcurrentHashMap<String, ServiceServletProxyNew>();
	/**
	 * Chooses an endpoint for each call.
	 */
	private final PollingSelector pollingSelector;

	public ServiceServletProxyNew(ServiceServletEndpoint[] endpoints) {
		pollingSelector = new PollingSelector(endpoints);
	}

	public static ServiceServletProxyNew getDefault() {

		return getInstance(null);
	}

	public static ServiceServletProxyNew getInstance(String name) {

		if (CommonUtil.isNullOrWhiteSpace(name)) {
			name = "";
		}

		ServiceServletProxyNew instance = map.get(name);

		if (instance == null) {
			// The second map lookup inside the lock keeps two threads from both creating a proxy
			// for one name.
			synchronized (ServiceServletProxyNew.class) {
				instance = map.get(name);
				if (instance == null) {

					ServiceServletEndpoint endpoint = new ServiceServletEndpoint();
					endpoint.value = Constants.Hemodialysis_Center_Web;
					instance = new ServiceServletProxyNew(new ServiceServletEndpoint[] { endpoint });
					map.put(name, instance);
				}
			}
		}

		return instance;
	}

	/**
	 * value becomes the query string: "a=b" gives "<endpoint>?a=b". Returns null for a blank
	 * value, an empty reply or a null parse. A transport failure or a reply that cannot be parsed
	 * is thrown as code 1001, and a non-zero error code in the reply is thrown as SystemException.
	 */
	private ServiceMessage requestServiceMessage(String value, Object data, String key)
			throws SystemException {

		if (CommonUtil.isNullOrWhiteSpace(value)) {
			return null;
		}

		// A null selection falls back to the Constants.Hemodialysis_Center_Web address.
		ServiceServletEndpoint endpoint = (ServiceServletEndpoint) pollingSelector.select();

		if (endpoint == null) {
			endpoint = new ServiceServletEndpoint();
			endpoint.value = Constants.Hemodialysis_Center_Web;
		}
		String url = endpoint.getValue() + "?" + value;

		Log.debug(this, url);

		// A fresh id and timestamp go with every call. A non-null key encrypts the body and is
		// also used to decrypt the reply.
		ServiceMessage message = new ServiceMessage(IDGenerator.generateUUID(),
				System.currentTimeMillis(), data);
		byte[] postData = Encoding.UTF_8.getBytes(message.toJSONString(key));

		byte[] responseData;

		try {
			responseData = ServletUtil.request(url, postData);
		} catch (Exception e) {
			throw new SystemException(1001, "网络连接失败！\n" + e.getMessage());
		}

		if (responseData == null || responseData.length == 0) {
			return null;
		}

		try {
			message = ServiceMessage.parse(Encoding.UTF_8.getString(responseData), key);
		} catch (Exception e) {
			throw new SystemException(1001, "数据异常！\n" + e.getMessage());
		}

		if (message == null) {
			return null;
		}

		if (message.getErrorCode() != 0) {
			throw new SystemException(message.getErrorCode(), message.getErrorMessage());
		}

		return message;
	}

	public <T> T request(String value, Class<T> requiredType, String key) throws SystemException {

		return request(value, null, requiredType, key);
	}

	public <T> T request(String value, Object data, Class<T> requiredType, String key)
			throws SystemException {

		// Returns null without any network call when no type is given.
		if (requiredType == null) {
			return null;
		}

		ServiceMessage message = requestServiceMessage(value, data, key);

		if (message == null) {
			return null;
		}

		return message.getData(requiredType);
	}

	public <T> void request(String value, String key, final Callback<T> callback) {

		request(value, null, key, callback);
	}

	public <T> void request(String value, Object data, String key,
			final Callback<T> callback) {

        /*
        附加设备与用户信息
         */
		if(data instanceof JSONObject){
			// The JSONObject is modified in place, so the caller sees the added fields. userID is
			// added only if a non-empty value is stored.
			String userID = SharedPreferencesUtil.getInstance(Constants.context).getString(Constants.UserId, null);
			((JSONObject) data).put("deviceId", Constants.getMdeviceId()); // 设备ID
			((JSONObject) data).put("clientIp", Constants.getMip()); // ip
			((JSONObject) data).put("clientType", "2");
			if(!TextUtils.isEmpty(userID)){
				((JSONObject) data).put("userID", userID); // 用户的ID
			}
		}

		AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {

			// Assigned in doInBackground and read in onPostExecute, which runs afterwards on the
			// main thread.
			private Callback<T> cb;

			@SuppressWarnings("unchecked")
			@Override
			protected Object doInBackground(Object[] params) {

				String value = (String) params[0];
				Object data = params[1];
				String key = (String) params[2];

				cb = (Callback<T>) params[3];

				ServiceMessage message = null;

				try {
					message = requestServiceMessage(value, data, key);
				} catch (SystemException e) {
					// The exception is returned as the result so onPostExecute can route it to
					// error.
					return e;
				}

				if (message == null) {
					return null;
				}

				Type type = null;
				Class<?> targetClass = null;

				if (cb == null) {
					targetClass = Object.class;
				} else {

					// The type argument comes from the callback's class, whose first interface
					// must be Callback with a class or array argument; for example,
					// Callback<Order> yields Order.
					Object typeObject = cb.getClass().getGenericInterfaces()[0];

					type = ((ParameterizedType) typeObject).getActualTypeArguments()[0];

					if (type instanceof GenericArrayType) {

						GenericArrayType gatype = (GenericArrayType) type;

						Type genericComponentType = gatype.getGenericComponentType();
						// For an array argument such as Order[], a zero-length Order array
						// supplies Order[].class.
						targetClass = (Class<?>) Array.newInstance((Class<?>) genericComponentType,0).getClass();
					} else {
						targetClass = (Class<?>) type;
					}
				}

				// With no callback, Object is used and the result is dropped in onPostExecute.
				return message.getData(targetClass);
			}

			@Override
			protected void onPostExecute(Object result) {

				if (cb == null) {
					return;
				}

				// Null and every non-exception result are passed to success.
				if (result != null && result instanceof SystemException) {

					cb.error((SystemException) result);

				} else {

					@SuppressWarnings("unchecked")
					T data = (T) result;

					cb.success(data);
				}
			}
		};

		// The thread pool executor lets calls run in parallel rather than in a queue.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value, data, key, callback);
	}

	/**
	 * Returns the reply's data as a String.
	 */
	public String request(String value, Object data, String key) throws SystemException {

		return request(value, data, String.class, key);
	}

	public String request(String value, String key) throws SystemException {

		return request(value, null, String.class, key);
	}

}
