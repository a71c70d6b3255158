package com.cyvelor.zh.http.base;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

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
			client = new AsyncHttpClient() {
				// A connection shut down by a cancel never goes back to this pool to be reused.
				@Override
				protected ClientConnectionManager createConnectionManager(SchemeRegistry schemeRegistry,
						BasicHttpParams httpParams) {
					PoolingClientConnectionManager manager = new PoolingClientConnectionManager(schemeRegistry);
					manager.setMaxTotal(DEFAULT_MAX_CONNECTIONS);
					manager.setDefaultMaxPerRoute(DEFAULT_MAX_CONNECTIONS);
					return manager;
				}

				// Each request runs in its own context over the shared one that holds the cookies,
				// so requests running at once do not read each other's connection from it.
				@Override
				protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
						HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
						Context context) {
					return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
							contentType, responseHandler, context);
				}
			};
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
