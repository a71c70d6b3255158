/*
 * Sends API requests built from a subclass's controller name, method name and parameters. Each
 * request goes to getHost() + "/api/" + controller + "/" + method + "?from=app" through the shared
 * AsyncHttpClientUtil client, by POST unless getHttpMethod is overridden. The RequestHandle that
 * comes back is kept in mRequestHandle, so cancel acts on the latest call only. With no network
 * nothing is sent, and the handler gets a NONET failure instead.
 */
package com.cyvelor.zh.http.base;

import android.content.Context;
import android.os.Handler;

import com.cyvelor.zh.bean.ws_code;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.utils.NetUtils;

public abstract class AbstractRequest implements BaseRequest {
	protected Context mContext;
	protected RequestHandle mRequestHandle = null;

	public AbstractRequest(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public void request(final ZResponseHandler responseHandler) {
		request(getParams(), responseHandler);
	}

	@Override
	public void request(ZRequestParams params,
			final ZResponseHandler responseHandler) {
		request(getControllerName(), getMethodName(), params, responseHandler);
	}

	public void request(String controller, String method,
			final ZRequestParams params, final ZResponseHandler responseHandler) {
		// The failure is posted 100 ms later, so the callback never runs inside request() itself.
		// new Handler() binds to the calling thread's Looper, so this method must be called on a
		// thread that has one.
		if (!NetUtils.isNetworkAvailable(mContext)) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					responseHandler.onFailure(ws_code.NONET,"无网络请求");
				}
			}, 100);
		} else {
			HttpMethod httpMethod = getHttpMethod();
			ZRequestParams finalParams = params == null ? new ZRequestParams()
					: params;
			// For controller "User" and method "Login" the URL is the host followed by
			// "/api/User/Login?from=app".
			String url = new StringBuilder().append(getHost()).append("/api/")
					.append(controller).append("/").append(method)
					.append("?from=app").toString();
			switch (httpMethod) {
			case POST:
				mRequestHandle = AsyncHttpClientUtil.getInstance(mContext)
						.post(url, finalParams, responseHandler);
				break;
			case GET:
				mRequestHandle = AsyncHttpClientUtil.getInstance(mContext).get(url,
						finalParams, responseHandler);
				break;
			}
		}
	}

	@Override
	public String getHost() {
		return BaseHost;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Returns false when no request has been sent through this object.
		return mRequestHandle != null ? mRequestHandle
				.cancel(mayInterruptIfRunning) : false;
	}

	public abstract String getControllerName();

	public abstract String getMethodName();

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	private static final String PAGE_NUM_KEY = "page_num";
	private static final String PAGE_STEP_KEY = "page_step";
	private static final int DEFAULT_PAGE_STEP = 10;

	/**
	 * Always overwrites page_num and adds page_step 10 only when absent. If getParams returns
	 * null, the request goes out with an empty parameter set and no paging keys.
	 */
	public void requestPage(int page, ZResponseHandler responseHandler) {
		ZRequestParams params = getParams();
		if (params != null) {
			if (params.has(PAGE_NUM_KEY)) {
				params.put(PAGE_NUM_KEY, page);
			} else {
				params.put(PAGE_NUM_KEY, page);
			}
			if (!params.has(PAGE_STEP_KEY)) {
				params.put(PAGE_STEP_KEY, DEFAULT_PAGE_STEP);
			}
		}
		request(params, responseHandler);
	}

	public void requestPage(int page, int page_step,
			ZResponseHandler responseHandler) {
		ZRequestParams params = getParams();
		params.put(PAGE_NUM_KEY, page);
		params.put(PAGE_STEP_KEY, page_step);
		request(params, responseHandler);
	}

}
