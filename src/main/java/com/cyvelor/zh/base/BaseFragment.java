/*
 * Fragment counterpart of BaseActivity. The root view is inflated once from getLayoutId and kept
 * across view recreation, with initView run only on that first inflation. onCreate captures the
 * hosting activity as mContext and registers the broadcast receiver on it; onActivityCreated then
 * runs initData and adds the fragment to AppManager. onDestroyView detaches the kept root from its
 * parent, and onDestroy removes the fragment from AppManager and unregisters the receiver. The
 * loading dialog, login flag and activity jumps all go through mContext.
 */
package com.cyvelor.zh.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.ZLog;
import com.cyvelor.zh.view.ZProgressDialog;
import com.cyvelor.zh.viewHelper.PushTipHelper;

public abstract class BaseFragment extends Fragment implements IBase {

	protected static final String TAG_NAME = BaseFragment.class.getSimpleName();

	protected View rootView;

	ZProgressDialog dialog;

	IntentFilter filter;

	protected Context mContext;

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseFragment.this.onReceive(context, intent);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
		AppManager.getAppManager().addFragment(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is null before this point; the dialog, login and jump helpers all depend on it.
		mContext = getActivity();
		register();
	}

	/**
	 * Searches only the kept root view, so it returns null before onCreateView has inflated it or
	 * when the layout id is 0; initData runs after onCreateView and can use it.
	 */
	public View findViewById(int id) {
		if (rootView == null)
			return null;
		return rootView.findViewById(id);
	}

	@Override
	public void onDestroyView() {
		// The cached root would still belong to its old container; removing it lets onCreateView
		// hand the same view to a new container, since adding a view that already has a parent
		// throws.
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		super.onDestroyView();
		ZLog.d(TAG_NAME, "destoryview");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeFragment(this);
		PushTipHelper.getInstance().hide();
		unRegister();
		ZLog.d(TAG_NAME, "destory");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			// A layout id of 0 falls back to Fragment's default view, which is null, and initView
			// is not called.
			if (getLayoutId() == 0) {
				return super.onCreateView(inflater, container, savedInstanceState);
			}
			// Inflated with no parent, so layout params on the XML root are not resolved against a
			// container.
			rootView = inflater.inflate(getLayoutId(), null, false);
			initView();
		}
		return rootView;
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public String[] filterActions() {
		return null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	}

	@Override
	public void register() {
		// Registration needs the hosting activity; with none attached this fragment receives no
		// broadcasts.
		if (getActivity() == null) {
			return;
		}
		String[] actions = filterActions();
		if (actions == null || actions.length == 0) {
			return;
		}
		filter = new IntentFilter();
		filter.addCategory(getActivity().getPackageName());
		for (String action : actions) {
			filter.addAction(action);
		}
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void unRegister() {
		// A non-null filter marks a registered receiver; clearing it makes repeated calls do
		// nothing.
		if (getActivity() != null && filter != null) {
			getActivity().unregisterReceiver(receiver);
			filter = null;
		}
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
		// Same reuse as in BaseActivity but with no exception guard and no UI-thread hop, so it
		// must be called on the main thread.
		if (dialog == null) {
			dialog = new ZProgressDialog(mContext, content, requestHandle);
		} else {
			dialog.setContent(content, requestHandle);
		}
		dialog.show();
	}

	public void dismissLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean isLogin() {
		return SharePrefUtil.getBoolean(mContext, Constants.SharedPrefKeys.KEY_IS_LOGIN, false);
	}

	@Override
	public void setIsLogin(boolean isLogin) {
		SharePrefUtil.saveBoolean(mContext, Constants.SharedPrefKeys.KEY_IS_LOGIN, isLogin);
	}

	@Override
	public void jump2Activity(Class<?> _class) {
		jump2Activity(_class, null);
	}

	@Override
	public void jump2Activity(Class<?> _class, Bundle extra) {
		// Started through the hosting activity captured in onCreate.
		Intent intent = new Intent(mContext, _class);
		if (extra != null)
			intent.putExtras(extra);
		mContext.startActivity(intent);
	}
}
