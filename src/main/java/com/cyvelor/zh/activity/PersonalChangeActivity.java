/*
 * Opens one profile editor fragment in frameLayout_personal_change, chosen by the CHANGEINFO int
 * sent from PersonalActivity, and titles the bar to match. Codes 0, 2 and 4 also forward the
 * "BEAN" profile to their fragment. A missing intent or an unknown code sends the user back to
 * PersonalActivity and closes this screen.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.UserDetailBean;
import com.cyvelor.zh.fragment.ChangePwdFragment;
import com.cyvelor.zh.fragment.ChangeRealNameFragment;
import com.cyvelor.zh.fragment.ChangeStateFragment;
import com.cyvelor.zh.fragment.EditPhoneFragment;
import com.cyvelor.zh.view.ZTitleBar;

public class PersonalChangeActivity extends BaseFragmentActivity {
	private ZTitleBar titleBar;
	public static String CHANGEINFO = "CHANGEINFO";

	@Override
	public int getLayoutId() {
		return R.layout.activity_personal_change;
	}

	@Override
	public void initView() {
		titleBar = (ZTitleBar) findViewById(R.id.titlebar);
		titleBar.setOnClickListener(this);
	}

	/**
	 * A String argument selects this overload over Activity.setTitle(CharSequence), so calls here
	 * write to the ZTitleBar text, which needs initView to have run first.
	 */
	public void setTitle(String text) {
		titleBar.setText(text);
	}

	/**
	 * One instance of each fragment exists per activity; only the one picked in initData is
	 * attached to the frame.
	 */
	private EditPhoneFragment editPhone = new EditPhoneFragment();
	private ChangePwdFragment changePwd = new ChangePwdFragment();
	private ChangeRealNameFragment changeSingleInfo = new ChangeRealNameFragment();
	private ChangeStateFragment changeStateFragment = new ChangeStateFragment();
	private UserDetailBean userDetailBean;

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent == null) {
			jump2Activity(PersonalActivity.class);
			this.finish();
			return;
		}
		// getIntExtra returns -1 when CHANGEINFO is absent, and -1 falls to the default branch.
		int value = intent.getIntExtra(CHANGEINFO, -1);
		userDetailBean = (UserDetailBean) intent.getSerializableExtra("BEAN");
		Bundle args;
		switch (value) {
		case 0:
			args = new Bundle();
			args.putSerializable("BEAN", userDetailBean);
			editPhone.setArguments(args);
			replaceFragment(editPhone, R.id.frameLayout_personal_change);
			setTitle("换绑手机号");
			break;
		case 1:
			replaceFragment(changePwd, R.id.frameLayout_personal_change);
			setTitle("更改密码");
			break;
		case 2:
			args = new Bundle();
			args.putSerializable("BEAN", userDetailBean);
			changeSingleInfo.setArguments(args);
			replaceFragment(changeSingleInfo, R.id.frameLayout_personal_change);
			setTitle("修改姓名");
			break;
		case 3:
			replaceFragment(changeSingleInfo, R.id.frameLayout_personal_change);
			break;
		case 4:
			args = new Bundle();
			args.putSerializable("BEAN", userDetailBean);
			changeStateFragment.setArguments(args);
			replaceFragment(changeStateFragment, R.id.frameLayout_personal_change);
			setTitle("修改职位");
			break;
		default:
			jump2Activity(PersonalActivity.class);
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_left:
			this.finish();
			break;
		}
	}
}
