/*
 * First step of a password reset: the user enters a mobile number, requests a verification code
 * and submits it for checking. The send-code button is locked by a countdown whose absolute expiry
 * time is cached under CODE_REBCK_PWD_EXPIRE_TIME, so reopening the screen resumes the lock for
 * the time remaining. A successful check passes the number to ResetPasswordActivity.step2, so the
 * host activity must be a ResetPasswordActivity.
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
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.CustomCountDown;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.Zparse;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.ClearableEditText;

/**
 * 验证码验证
 * 
 * 
 */
public class ResetPwdStep1Fragment extends BaseFragment {
	private ClearableEditText etPhone,etCode;
	private Button btnNext,btnSendCode;
	CustomCountDown mCountDown;
	private String code,mobile;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_reset_pwd_step1;
	}

	@Override
	public void initView() {
		etPhone = (ClearableEditText)  findViewById(R.id.et_mobile);
		etCode = (ClearableEditText) findViewById(R.id.et_code);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnSendCode = (Button)findViewById(R.id.btn_send_code);
		
		btnNext.setOnClickListener(this);
		btnSendCode.setOnClickListener(this);
		
		etPhone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		etCode.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);//设置软键盘，只能输入数字
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Example: the cache holds now+60000, written 20 s ago. expire becomes 40000 ms and the
		// countdown resumes for 40 s. A time already in the past gives a non-positive value, and
		// the button stays usable.
		String timeStr = ACache.get(mContext).getAsString("CODE_REBCK_PWD_EXPIRE_TIME");
		if(Zparse.toLong(timeStr)>0){
			int expire = (int)( Long.parseLong(timeStr)-System.currentTimeMillis());
			if(expire>0)
				countDownSendCodeBtn(expire);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_send_code:
			mobile = etPhone.getText();
			// Each validation helper returns false to stop the action here.
			if (!Invoke.Validate.CheckMobile(mContext, mobile))
				return;
			sendCode();
			break;
		case R.id.btn_next:
			mobile = etPhone.getText();
			code = etCode.getText();
			if (!Invoke.Validate.CheckMobile(mContext, mobile))
				return;
			if (!Invoke.Validate.CheckCode(mContext, code))
				return;
			checkCode();
			break;
		}
	}
	
	private void countDownSendCodeBtn(int expire){
		// expire is in milliseconds with a one-second tick. The button is disabled so it cannot be
		// tapped while the countdown runs.
		mCountDown = new CustomCountDown(expire, 1000L,btnSendCode);
		mCountDown.start(); 
		btnSendCode.setEnabled(false);
		
	}
	private void sendCode(){
		// The button is disabled before the request so repeated taps cannot send several codes.
		// Only a failure or the countdown enables it again.
		btnSendCode.setEnabled(false);
		btnSendCode.setText("发送中");
		CommonRequest.sendRebackPWDCode(mContext, mobile,new ZResponseHandler() {
			
			@Override
			public void onSuccess(String data) {
				ToastUtils.Short(mContext, Constants.Tip.CodeSend);
				// data is the code's lifetime in seconds. Example: 60 stores now+60000 as a
				// string, kept in the cache for 60, and starts a 60000 ms countdown. If data is 0
				// or cannot be parsed, no countdown starts and the button stays disabled.
				int expire = Zparse.toInt(data);//秒
				if (expire > 0) {
					ACache.get(mContext).put("CODE_REBCK_PWD_EXPIRE_TIME",
							System.currentTimeMillis() + expire * 1000 + "",
							expire);
					countDownSendCodeBtn(expire*1000);
				}
			}
			@Override
			public void onFailure(ws_code code, String message) {
				handlerError(mContext, code, message, true);
				btnSendCode.setText("重新发送");
				btnSendCode.setEnabled(true);
			}
		});
	}
	
	/**
	 * 检查验证码
	 */
	public void checkCode() {
		RequestHandle requestHandle=CommonRequest.checkResetPwdCode(mContext,mobile,code,new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				dismissLoadingDialog();
				((ResetPasswordActivity) mContext).step2(mobile);
			}
			@Override
			public void onFailure(ws_code code, String message) {
				handlerError(mContext, code, message, true);
				dismissLoadingDialog();
			}
		});
		// The loading dialog receives the request handle, and both callbacks dismiss it.
		showLoadingDialog(requestHandle);
	}

}
