/*
 * Second step of a password reset: reads the mobile number from the "MOBILE" argument, checks that
 * the two password fields agree, and sends the new password for that number. On success it clears
 * the cached code-expiry time used by step one and moves ResetPasswordActivity to step3. On
 * failure it reports the error and stays on the form.
 */
package com.cyvelor.zh.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.ResetPasswordActivity;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ACache;
import com.cyvelor.zh.utils.SoftInputUtil;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.ClearableEditText;

/**
 * 重置密码
 */
public class ResetPwdStep2Fragment extends BaseFragment {
	String pwd,conformPwd,mobile;
	ClearableEditText etNewPwd,etConformPwd;
	Button btnSubmit;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_reset_pwd_step2;
	}

	@Override
	public void initView() {
		etNewPwd = (ClearableEditText) findViewById(R.id.et_pwd);
		etConformPwd = (ClearableEditText) findViewById(R.id.et_confirm);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		
		etNewPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etConformPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// If the argument is missing, mobile is an empty string.
		mobile=getArguments().getString("MOBILE","");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_submit:
			pwd = etNewPwd.getText();
			conformPwd = etConformPwd.getText();
			if (!Invoke.Validate.CheckConformPwd(mContext, pwd, conformPwd)) 
				return;
			// The keyboard is hidden before the request starts and the loading dialog appears.
			SoftInputUtil.hideSoftInput(mContext);
			resetPwd();
			break;
		}
	}
	
	private void resetPwd(){
		RequestHandle requestHandle=CommonRequest.resetPwd(mContext, mobile, pwd, new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				// Removing this key means a later step-one screen starts with the send button
				// enabled, instead of resuming an old countdown.
				ACache.get(mContext).remove("CODE_REBCK_PWD_EXPIRE_TIME");
				dismissLoadingDialog();
				((ResetPasswordActivity) mContext).step3();
			}

			@Override
			public void onFailure(ws_code code, String message) {
				handlerError(mContext, code, message, true);
				dismissLoadingDialog();
			}
		});
		showLoadingDialog(requestHandle);
	}
	
}
