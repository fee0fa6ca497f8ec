/*
 * Checked exception for a failed network request; TileLayer.process catches and logs it.
 */
package app.core;

/**
 * 网络请求失败，消息说明原因
 */
public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}
