/*
 * Contract for API requests. BaseHost is read from system property zh.api.host and falls back to a
 * built-in default when it is unset.
 */
package com.cyvelor.zh.http.base;

public interface BaseRequest {
	public static final String BaseHost=System.getProperty("zh.api.host", "http://api-host.example");
	void request(ZResponseHandler responseHandler);

	void request(ZRequestParams params, ZResponseHandler responseHandler);

	boolean cancel(boolean mayInterruptIfRunning);

	String getHost();

	ZRequestParams getParams();

	public enum HttpMethod {
		POST, GET
	}

	HttpMethod getHttpMethod();

}
