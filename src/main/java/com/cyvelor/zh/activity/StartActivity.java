package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.FileUtil;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.cyvelor.zh.utils.SharePrefUtil;

import java.io.File;

/**
 * 启动页: loads the province list and sends the crash logs kept, then opens the guide on the first
 * run, else the main screen when logged in (with this intent's extras, e.g. a push's MessageType),
 * else the login screen.
 */
public class StartActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.activity_start;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		ZApplication.initProvinceList(this);
		sendCrashLogs();
		Intent intent;
		if (!SharePrefUtil.getBoolean(this, "KEY_HAS_GUIDE_SHOW", false)) {
			intent = new Intent(this, GuideActivity.class);
		} else if (isLogin()) {
			intent = new Intent(this, MainActivity.class);
			if (getIntent().getExtras() != null)
				intent.putExtras(getIntent().getExtras());
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/** Sends the crash logs CrashHandler kept; they are deleted once the server has them. */
	private void sendCrashLogs() {
		final File folder = FileInvoke.getInstance().getCrashFolder();
		File[] logs = folder.listFiles();
		if (logs == null || logs.length == 0)
			return;
		CommonRequest.sendCrashFile(this, logs, new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				FileUtil.deleteFiles(folder);
			}

			@Override
			public void onFailure(ws_code code, String message) {
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
}
