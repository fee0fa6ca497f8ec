/*
 * Sends service requests through a single-endpoint proxy and returns the reply payload, either
 * blocking the caller or via an AsyncTask callback. getInstance caches one proxy per name in a
 * static concurrent map. Every overload funnels into requestServiceMessage, which posts a
 * ServiceMessage, parses the reply and turns a non-zero error code into a SystemException. Unlike
 * the async paths of the other proxies, this one sends data exactly as given, adding no device
 * fields.
 */
package com.evvinix.common;

import android.os.AsyncTask;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceServletProxyPD {

	/**
	 * One call on the main thread: error for a SystemException, success otherwise, with null data
	 * when no reply came back.
	 */
	public interface Callback<T> {

		void error(SystemException exception);

		void success(T data);
	}


	/**
	 * A blank or null name is stored under "".
	 */
	private static final Map<String, ServiceServletProxyPD> map = new ConcurrentHashMap<String, ServiceServletProxyPD>();
	private final PollingSelector pollingSelector;

	public ServiceServletProxyPD(ServiceServletEndpoint[] endpoints) {
		// The selector picks the endpoint for each request.
		pollingSelector = new PollingSelector(endpoints);
	}

	public static ServiceServletProxyPD getDefault() {

		return getInstance(null);
	}

	public static ServiceServletProxyPD getInstance(String name) {

		if (CommonUtil.isNullOrWhiteSpace(name)) {
			name = "";
		}

		ServiceServletProxyPD instance = map.get(name);

		if (instance == null) {
			// Checking the map again under the lock stops two threads from building two proxies
			// for one name.
			synchronized (ServiceServletProxyPD.class) {
				instance = map.get(name);
				if (instance == null) {

					ServiceServletEndpoint endpoint = new ServiceServletEndpoint();
					endpoint.value = "https://app.example/pds/service";

					instance = new ServiceServletProxyPD(new ServiceServletEndpoint[]{endpoint});
					map.put(name, instance);
				}
			}
		}

		return instance;
	}

	private ServiceMessage requestServiceMessage(String value, Object data, String key)
			throws SystemException {

		if (CommonUtil.isNullOrWhiteSpace(value)) {
			return null;
		}

		ServiceServletEndpoint endpoint = (ServiceServletEndpoint) pollingSelector.select();

		// If select returns null, a fixed fallback address is used.
		if (endpoint == null) {
			endpoint = new ServiceServletEndpoint();
			endpoint.value = "https://app.example/web/service";
		}
		String url = endpoint.getValue() + "?" + value;

		Log.debug(this, url);

		// New id and time per call. A non-null key encrypts the body and decrypts the reply.
		ServiceMessage message = new ServiceMessage(IDGenerator.generateUUID(), System.currentTimeMillis(), data);
		byte[] postData = Encoding.UTF_8.getBytes(message.toJSONString(key));
		byte[] responseData;
		try {
			responseData = ServletUtil.request(url, postData);
		} catch (Exception e) {
			throw new SystemException(1001, "网络连接失败！\n" + e.getMessage());
		}

		// An empty reply yields null, not an error.
		if (responseData == null || responseData.length == 0) {
			return null;
		}
		String responseString = Encoding.UTF_8.getString(responseData);
		// A reply that cannot be parsed becomes SystemException 1001.
		try {
			message = ServiceMessage.parse(responseString, key);
		} catch (Exception e) {
			throw new SystemException(1001, "数据异常！\n" + e.getMessage());
		}

		if (message == null) {
			return null;
		}

		// The server's own code and message become the SystemException.
		if (message.getErrorCode() != 0) {
			throw new SystemException(message.getErrorCode(), message.getErrorMessage());
		}

		return message;
	}

	public <T> T request(String value, Class<T> requiredType, String key) throws SystemException {

		return request(value, null, requiredType, key);
	}

	public <T> T request(String value, Object data, Class<T> requiredType, String key) throws SystemException {

		// A null type returns before any network call.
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

	public <T> void request(String value, Object data, String key, final Callback<T> callback) {

		AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {

			// Written in doInBackground and read in onPostExecute, which runs after it on the main
			// thread.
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
					// Returned instead of thrown so onPostExecute can send it to error.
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

					// The callback's class must have Callback as its first interface, with a class
					// or array type argument; for example, Callback<Record> yields Record.
					Object typeObject = cb.getClass().getGenericInterfaces()[0];

					type = ((ParameterizedType) typeObject).getActualTypeArguments()[0];

					if (type instanceof GenericArrayType) {

						GenericArrayType gatype = (GenericArrayType) type;

						Type genericComponentType = gatype.getGenericComponentType();
						// An array argument such as Record[] gets its class from a zero-length
						// Record array.
						targetClass = (Class<?>) Array.newInstance((Class<?>) genericComponentType,0).getClass();
					} else {
						targetClass = (Class<?>) type;
					}
				}

				// Without a callback, Object is the target and the result is discarded.
				return message.getData(targetClass);
			}

			@Override
			protected void onPostExecute(Object result) {

				if (cb == null) {
					return;
				}

				if (result != null && result instanceof SystemException) {

					cb.error((SystemException) result);

				} else {

					@SuppressWarnings("unchecked")
					T data = (T) result;

					cb.success(data);
				}
			}
		};

		// The thread pool executor runs requests concurrently instead of one at a time.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value, data, key, callback);
	}

	public String request(String value, Object data, String key) throws SystemException {

		// Returns the reply's data converted to String.
		return request(value, data, String.class, key);
	}

	public String request(String value, String key) throws SystemException {

		return request(value, null, String.class, key);
	}

}
