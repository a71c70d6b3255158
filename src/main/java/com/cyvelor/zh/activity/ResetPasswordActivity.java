package com.cyvelor.zh.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.fragment.ResetPwdStep1Fragment;
import com.cyvelor.zh.fragment.ResetPwdStep2Fragment;
import com.cyvelor.zh.view.ZTitleBar;

/**
 * 找回密码 in three steps: verify the mobile with a code, set a new password, done.
 */
public class ResetPasswordActivity extends BaseFragmentActivity {
	private ImageView ivStep;
	private ResetPwdStep2Fragment step2Fragment;

	@Override
	public int getLayoutId() {
		return R.layout.activity_reset_password;
	}

	@Override
	public void initView() {
		((ZTitleBar) findViewById(R.id.titlebar)).setOnClickListener(this);
		ivStep = (ImageView) findViewById(R.id.iv_step);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		ivStep.setImageResource(R.drawable.ic_step_1);
		replaceFragment(new ResetPwdStep1Fragment(), R.id.container);
	}

	/**
	 * Called by step 1 once the code is verified.
	 */
	public void step2(String mobile) {
		Bundle args = new Bundle();
		args.putString("MOBILE", mobile);
		step2Fragment = new ResetPwdStep2Fragment();
		step2Fragment.setArguments(args);
		ivStep.setImageResource(R.drawable.ic_step_2);
		replaceFragment(step2Fragment, R.id.container);
	}

	/**
	 * Called by step 2 once the password is reset: the done page, whose button goes back to
	 * login.
	 */
	public void step3() {
		getSupportFragmentManager().beginTransaction().remove(step2Fragment).commit();
		ivStep.setImageResource(R.drawable.ic_step_3);
		ViewGroup container = (ViewGroup) findViewById(R.id.container);
		LayoutInflater.from(this).inflate(R.layout.fragment_reset_pwd_step3, container, true)
				.findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_left:
		case R.id.btn_ok:
			// LoginActivity opened this screen and is still below it.
			finish();
			break;
		}
	}
}
