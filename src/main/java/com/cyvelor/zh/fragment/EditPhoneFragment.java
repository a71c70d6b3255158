/*
 * Changes the user's registered mobile number with a verification code. The send button checks the
 * number, requests a code, caches the absolute expiry time and starts a countdown that keeps the
 * button disabled; initData resumes that countdown when the screen is reopened before the expiry.
 * The OK button checks both fields and posts the change. On success it writes the new number into
 * the user bean from the arguments, broadcasts the bean as a user-info change and finishes the
 * activity.
 */
package com.cyvelor.zh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.UserDetailBean;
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

public class EditPhoneFragment extends BaseFragment {

	private ClearableEditText etPhone,etCode;
	private Button btnSendCode,btnOk;
	CustomCountDown mCountDown;
	UserDetailBean userDetailBean;
	/**
	 * Number captured when a code was requested; null until then.
	 */
	String mobile;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_edit_phone;
	}

	@Override
	public void initView() {
		
		etPhone = (ClearableEditText) findViewById(R.id.zet_phone);
		etCode = (ClearableEditText) findViewById(R.id.zet_code);
		btnSendCode = (Button) findViewById(R.id.btn_send_code);
		btnOk = (Button) findViewById(R.id.btn_ok);

		btnSendCode.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		Invoke.aotuShowSoftInput(etPhone.getEditText());// 自动显示键盘
		etPhone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		etCode.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The arguments must carry a UserDetailBean under "BEAN"; it is updated and broadcast
		// after a successful change.
		userDetailBean = (UserDetailBean) getArguments().getSerializable("BEAN");
		setPhone(userDetailBean.getRegMobile());
		
		String timeStr = ACache.get(mContext).getAsString("CODE_CHANGE_PHONE_EXPIRE_TIME");
		// The cache holds the absolute expiry in milliseconds, so the remaining time is expiry
		// minus now; e.g. an expiry 60000 ms after sending, reopened 20 s later, resumes with
		// 40000 ms.
		if (Zparse.toLong(timeStr) > 0) {
			int timeOut = (int) (Long.parseLong(timeStr) - System
					.currentTimeMillis());
			if (timeOut > 0)
				countDownSendCodeBtn(timeOut);
		}
	}

	private void setPhone(String phone) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			
			if (validate()) {

				postChangePhone();
			}
			break;
		case R.id.btn_send_code:
			// The number is captured when a code is sent, and postChangePhone submits this value,
			// not whatever is in the field later. A screen reopened during the countdown has sent
			// nothing, so it submits the field.
			mobile = etPhone.getText();
			if (Invoke.Validate.CheckMobile(mContext, etPhone.getText())) {

				sendCode();
			}
			break;

		default:
			break;
		}
	}

	private void countDownSendCodeBtn(int millis) {

		// Counts down the given milliseconds in one-second ticks on the send button, which stays
		// disabled meanwhile.
		mCountDown = new CustomCountDown(millis, 1000, btnSendCode);
		mCountDown.start();
		btnSendCode.setEnabled(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a running countdown when the fragment is destroyed.
		if (mCountDown != null)
			mCountDown.cancel();
	}

	private boolean validate() {

		if (!Invoke.Validate.CheckMobile(mContext, etPhone.getText())) {
			return false;
		}
		if (!Invoke.Validate.CheckCode(mContext, etCode.getText())) {
			return false;
		}
		return true;
	}

	private void sendCode() {
		// Disabled during the request so a second tap cannot send again; onFailure re-enables it.
		btnSendCode.setEnabled(false);
		btnSendCode.setText("发送中");
		CommonRequest.sendChangeMobileCheckCode(mContext, etPhone.getText(),
				new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						ToastUtils.Short(mContext, Constants.Tip.CodeSend);
						// The response body is read as the code's lifetime in seconds; e.g. 60
						// stores now+60000 as the expiry, passes 60 as the cache lifetime and runs
						// a 60000 ms countdown.
						int expireTime = Zparse.toInt(data);

						if (expireTime > 0) {
							ACache.get(mContext)
									.put("CODE_CHANGE_PHONE_EXPIRE_TIME",
											(System.currentTimeMillis() + expireTime * 1000)
													+ "",
											expireTime);
							countDownSendCodeBtn(expireTime * 1000);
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

	private void postChangePhone() {

		// Falls back to the field when no code was requested on this screen.
		if (mobile == null)
			mobile = etPhone.getText();
		RequestHandle requestHandle = CommonRequest.changeMobile(mContext, mobile,
				etCode.getText(), new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						// The local bean gets the submitted number before it is broadcast, so
						// receivers see the new value.
						userDetailBean.setRegMobile(mobile);
						Intent intent = new Intent(Constants.BroadCastConstants.Action_Modify_UserInfo);
						intent.putExtra("bean", userDetailBean);
						mContext.sendBroadcast(intent);
						ToastUtils.Short(mContext, "修改成功");
						dismissLoadingDialog();
						getActivity().finish();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						dismissLoadingDialog();
						handlerError(mContext, code, message, true);
					}

				});
		showLoadingDialog(requestHandle);
	}

}
