/*
 * Turns raw text HTTP results into two callbacks, onSuccess(String) and onFailure(ws_code,
 * String). A response body is read as a JSON envelope: WS_RET_CODE chooses between delivering
 * WS_RET_DATA and reporting a failure with WS_RET_MSG. Transport failures map to FAIL or SLOWNET.
 * On success the current activity's loading dialog is dismissed. If a points dialog is needed,
 * delivery waits until that dialog closes.
 */
package com.cyvelor.zh.http.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyvelor.zh.activity.LoginActivity;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.PointsBean;
import com.cyvelor.zh.bean.ws_code;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.ZLog;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.viewHelper.PointsHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZResponseHandler extends TextHttpResponseHandler {


	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		try {
			ZLog.d("网络请求失败", statusCode + responseString + "\n"
					+ throwable.getMessage());
			// Only codes above 400 count as FAIL: 404 or 500 give FAIL, while 400 and below give
			// SLOWNET.
			if (statusCode > 400) {
				onFailure(ws_code.FAIL,"接口异常");
			} else {
				onFailure(ws_code.SLOWNET,"网络不给力");
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		try {
			ZLog.d("网络请求结果", responseString);
			try {
				JSONObject json = new JSONObject(responseString);

				// A missing WS_RET_CODE becomes -1 before parse, and a missing data or message
				// field becomes an empty string.
				ws_code code = ws_code.parse(JSONUtils.getInt(json,
						"WS_RET_CODE", -1));
				final String data = JSONUtils.getString(json, "WS_RET_DATA", "");
				String message = JSONUtils.getString(json, "WS_RET_MSG", "");

				if (code == ws_code.SUCCESS) {
					Activity currentActivity = AppManager.getAppManager()
							.currentActivity();
					if (currentActivity != null) {
						// 去掉因请求造成的等待弹框
						if (currentActivity instanceof BaseActivity) {
							((BaseActivity) currentActivity)
									.dismissLoadingDialog();
						} else if (currentActivity instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) currentActivity)
									.dismissLoadingDialog();
						}
						PointsBean pointsBean = Parser
								.parsePointsBean(data);
						// onSuccess(data) runs once either way: from the dismiss listener when the
						// dialog shows, or straight away when it does not.
						if (PointsHelper.needShow(pointsBean)) {
							//意味着显示了dialog
							PointsHelper.show(currentActivity, pointsBean,
									new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(
												DialogInterface dialog) {
											onSuccess(data);
										}
									});
						} else {
							onSuccess(data);
						}
					} else {
						onSuccess(data);
					}
				} else {
					this.onFailure(code, message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Invalid JSON reaches subclasses as JSONERROR. Any other exception, including one
				// thrown by a subclass callback, is swallowed by the outer catch.
				onFailure(ws_code.JSONERROR,"解析异常");
			}
		} catch (Exception e) {

		}

	}

	public abstract void onSuccess(String json);

	public abstract void onFailure(ws_code code, String message);

	public void handlerError(Context context, ws_code weCode,
			String defaultMessage, boolean showToast) {
		try {
			if (showToast) {
				ToastUtils.Long(context, defaultMessage);
			}
			if (weCode == ws_code.NO_LOGIN) {
				AppManager.getAppManager().finishAllActivity();
				Invoke.logout(context);
				// With a non-Activity context the app still finishes all activities and logs out,
				// but opens no login screen.
				if (context instanceof Activity) {
					context.startActivity(new Intent(context,
							LoginActivity.class));
				}
			}

		} catch (Exception e) {

		}
	}

}
