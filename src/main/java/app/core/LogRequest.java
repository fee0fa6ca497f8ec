/*
 * Subclasses supply each part an HTTP client needs to send one request, with an Apache HttpEntity
 * body.
 */
package app.core;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 一次日志上传请求：地址、请求头、参数和请求体
 */
public abstract class LogRequest {
	public abstract Map<String, String> getParams();

	public abstract Map<String, String> getHeaders();

	public abstract String getUrl();

	public abstract HttpEntity getEntity();
}
