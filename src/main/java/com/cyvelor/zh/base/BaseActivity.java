/*
 * Base for the app's activities. onCreate runs a fixed sequence: add to AppManager, set the layout
 * from getLayoutId, request location if none is known yet, then initView, initData and broadcast
 * registration; onDestroy undoes this. Subclasses receive broadcasts by returning actions from
 * filterActions and handling them in onReceive, and the inner receiver forwards to that method.
 * One ZProgressDialog is created on first use and reused for every later loading request. The
 * login flag lives in shared preferences under a single key.
 */
package com.cyvelor.zh.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.AsyncHttpClientUtil;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.SoftInputUtil;
import com.cyvelor.zh.view.ZProgressDialog;
import com.cyvelor.zh.viewHelper.PushTipHelper;

public abstract class BaseActivity extends Activity implements IBase {

	ZProgressDialog dialog;

	IntentFilter filter;

	/**
	 * Forwards every matching broadcast to the overridable onReceive, so subclasses never build
	 * their own receiver.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseActivity.this.onReceive(context, intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(getLayoutId());
		requestLocation();
		initView();
		initData(savedInstanceState);
		// register runs after initView and initData, so filterActions may depend on what those
		// hooks set up.
		register();
	}

	@Override
	public void register() {
		String[] actions = filterActions();
		// With no actions no receiver is registered and filter stays null, which is how unRegister
		// knows to skip unregistering.
		if (actions == null || actions.length == 0) {
			return;
		}
		filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		filter.addCategory(getPackageName());
		registerReceiver(receiver, filter);
	}

	@Override
	public void unRegister() {
		// filter doubles as the registered flag; clearing it makes a repeated call do nothing,
		// which matters because unregisterReceiver throws for a receiver that is not registered.
		if (filter != null) {
			unregisterReceiver(receiver);
			filter = null;
		}
	}

	@Override
	public String[] filterActions() {
		return null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	}

	public void showLoadingDialog(RequestHandle requestHandle) {
		showLoadingDialog("", requestHandle);
	}

	/***
	 * 显示LoadingDialog
	 * 
	 * @param content
	 */
	public void showLoadingDialog(String content, RequestHandle requestHandle) {
		// Exceptions from building or showing the dialog are swallowed, so a failed show leaves
		// the screen without a dialog instead of crashing.
		try {
			// The first call creates the dialog; later calls keep it and only swap its text and
			// request handle.
			if (dialog == null) {
				dialog = new ZProgressDialog(this, content, requestHandle);
			} else {
				dialog.setContent(content, requestHandle);
			}
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * 隐藏dialog
	 * 
	 */
	public void dismissLoadingDialog() {
		// Posted to the UI thread so it can be called from a network callback thread; errors while
		// dismissing are ignored.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (dialog != null) {
						dialog.dismiss();
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void finish() {
		SoftInputUtil.hideSoftInput(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		unRegister();
		dismissLoadingDialog();
		// Cancels the pending HTTP requests tied to this activity as context, so their handlers do
		// not run for a destroyed screen.
		AsyncHttpClientUtil.getInstance(this).cancelRequests(this, true);
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
		PushTipHelper.getInstance().hide();
	}

	@Override
	public boolean isLogin() {
		// Gives false when the key has never been saved.
		return SharePrefUtil.getBoolean(this, Constants.SharedPrefKeys.KEY_IS_LOGIN, false);
	}

	@Override
	public void setIsLogin(boolean isLogin) {
		SharePrefUtil.saveBoolean(this, Constants.SharedPrefKeys.KEY_IS_LOGIN, isLogin);
	}

	@Override
	public void jump2Activity(Class<?> _class) {
		jump2Activity(_class, null);
	}

	@Override
	public void jump2Activity(Class<?> _class, Bundle extra) {
		Intent intent = new Intent(this, _class);
		// A null extra starts the target with no extras.
		if (extra != null)
			intent.putExtras(extra);
		startActivity(intent);
	}

	/*
	 * 定位
	 */
	private void requestLocation() {
		// The request goes out only while currentProvinceBean is null, so it stops once a reply
		// has matched a province.
		if (ZApplication.currentProvinceBean == null)
			CommonRequest.requestLocation(this, new ZResponseHandler() {

				@Override
				public void onSuccess(String data) {
					// Names are matched against the in-memory province list; if that list is null
					// or has no such name, currentProvinceBean stays null and the next activity's
					// onCreate asks again.
					String provinceName = JSONUtils.getString(data, "PROVINCE_NAME", "");
					String cityName = JSONUtils.getString(data, "CITY_NAME", "");
					ZApplication.currentProvinceBean = ZApplication.getProvinceBeanByName(provinceName);
					ZApplication.currentCityBean = ZApplication.getCityBeanByName(ZApplication.currentProvinceBean, cityName);
				}

				@Override
				public void onFailure(ws_code code, String message) {
				}
			});

	}
}
