package com.cyvelor.zh.http.base;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;

/**
 * One client per process whose cookies (the login session) persist across restarts. Requests are
 * tied to the Context given to getInstance, so cancelRequests(context, ...) cancels them.
 */
public class AsyncHttpClientUtil {

	private static AsyncHttpClient client;

	private static PersistentCookieStore cookieStore;

	private final Context context;

	private AsyncHttpClientUtil(Context context) {
		this.context = context;
	}

	public static synchronized AsyncHttpClientUtil getInstance(Context context) {
		if (client == null) {
			cookieStore = new PersistentCookieStore(context.getApplicationContext());
			client = new AsyncHttpClient();
			client.setCookieStore(cookieStore);
		}
		return new AsyncHttpClientUtil(context);
	}

	public RequestHandle get(String url, ZRequestParams params, ZResponseHandler responseHandler) {
		return client.get(context, url, params, responseHandler);
	}

	public RequestHandle post(String url, ZRequestParams params, ZResponseHandler responseHandler) {
		return client.post(context, url, params, responseHandler);
	}

	public RequestHandle get(String url, FileAsyncHttpResponseHandler responseHandler) {
		return client.get(context, url, responseHandler);
	}

	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		client.cancelRequests(context, mayInterruptIfRunning);
	}

	public static void clearSession(Context context) {
		getInstance(context);
		cookieStore.clear();
	}
}
