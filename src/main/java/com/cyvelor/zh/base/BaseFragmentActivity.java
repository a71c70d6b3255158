/*
 * Gives fragment-hosting screens a fixed lifecycle. onCreate registers with AppManager, sets
 * getLayoutId's layout, requests the location once per process, then calls initView and initData
 * and registers a receiver for filterActions. Subclasses supply the layout, views, data and
 * optional actions and override onReceive. onDestroy reverses this: it unregisters the receiver,
 * dismisses the dialog, cancels this activity's requests and drops it from AppManager. Login state
 * is a shared-preference flag read and written through isLogin and setIsLogin.
 */
package com.cyvelor.zh.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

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

/**
 * BaseActivity on a support FragmentActivity, for screens that host fragments.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IBase {

	/**
	 * Created on first use and reused afterwards with new content and a new request handle.
	 */
	ZProgressDialog dialog;

	/**
	 * Non-null only while the receiver is registered; unRegister uses it as that flag.
	 */
	IntentFilter filter;

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Forwards to the overridable onReceive of the activity.
			BaseFragmentActivity.this.onReceive(context, intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// The layout must be set before initView, which finds its views in it.
		setContentView(getLayoutId());
		requestLocation();
		initView();
		initData(savedInstanceState);
		register();
	}

	/**
	 * 显示fragment
	 */
	public void replaceFragment(Fragment fragment, int containerId) {
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	@Override
	public void register() {
		String[] actions = filterActions();
		// With no actions, nothing is registered and filter stays null, so unRegister skips the
		// unregister call.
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
		// Errors raised while showing the dialog are swallowed.
		try {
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
		// Posted to the UI thread so request callbacks on any thread can call it.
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
		// Cancels requests made with this activity as their context, with interruption allowed.
		AsyncHttpClientUtil.getInstance(this).cancelRequests(this, true);
		super.onDestroy();
		// This runs after super.onDestroy, when the activity is already finishing, so the call
		// only removes it from the stack.
		AppManager.getAppManager().finishActivity(this);
		PushTipHelper.getInstance().hide();
	}

	@Override
	public boolean isLogin() {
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
		if (extra != null)
			intent.putExtras(extra);
		startActivity(intent);
	}

	/*
	 * 定位
	 */
	private void requestLocation() {
		// The location is requested only until currentProvinceBean is set; this static is shared
		// by every screen.
		if (ZApplication.currentProvinceBean == null)
			CommonRequest.requestLocation(this, new ZResponseHandler() {

				@Override
				public void onSuccess(String data) {
					// A missing key falls back to "".
					String provinceName = JSONUtils.getString(data, "PROVINCE_NAME", "");
					String cityName = JSONUtils.getString(data, "CITY_NAME", "");
					ZApplication.currentProvinceBean = ZApplication.getProvinceBeanByName(provinceName);
					// The city is looked up within the province just resolved.
					ZApplication.currentCityBean = ZApplication.getCityBeanByName(ZApplication.currentProvinceBean, cityName);
				}

				@Override
				public void onFailure(ws_code code, String message) {
				}
			});

	}
}
