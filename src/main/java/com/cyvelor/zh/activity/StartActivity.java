package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.utils.SharePrefUtil;

/**
 * 启动页: loads the province list, then opens the guide on the first run, else the main screen
 * when logged in (with this intent's extras, e.g. a push's MessageType), else the login screen.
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

	@Override
	public void onClick(View v) {
	}
}
