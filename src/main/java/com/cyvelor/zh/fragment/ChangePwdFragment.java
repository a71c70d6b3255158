/*
 * Change-password form with fields for the old password, the new password and a confirmation. The
 * OK button first runs all three values through the shared validator, and only on success sends
 * the request. A loading dialog is tied to the request handle. It is dismissed on either outcome,
 * and a success closes the host activity.
 */
package com.cyvelor.zh.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.ClearableEditText;

public class ChangePwdFragment extends BaseFragment {

	ClearableEditText etPwdOld;
	ClearableEditText etPwdNew;
	ClearableEditText etConfirm;
	Button btnOk;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_change_pwd;
	}

	@Override
	public void initView() {
		etPwdOld = (ClearableEditText) findViewById(R.id.zet_old_pwd);
		etPwdNew = (ClearableEditText) findViewById(R.id.zet_pwd);
		etConfirm = (ClearableEditText) findViewById(R.id.zet_confirm);

		btnOk = (Button) findViewById(R.id.btn_ok);
		// The fragment is its own click listener, and clicks are routed to onClick below.
		btnOk.setOnClickListener(this);

		// The text-plus-password-variation input type masks what is typed in all three fields.
		etPwdOld.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etPwdNew.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etConfirm.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if (validate()) {
				post();
			}
			break;

		default:
			break;
		}
	}

	private boolean validate() {
		// The confirmation value is used only here and is never sent to the server.
		return Invoke.Validate.checkChangePwd(mContext, etPwdOld.getText(),
				etPwdNew.getText(), etConfirm.getText());
	}

	// 修改密码
	private void post() {
		// Only the old and new passwords go into the request.
		RequestHandle requestHandle = CommonRequest.changePwd(mContext,
				etPwdOld.getText(), etPwdNew.getText(), new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						ToastUtils.Short(mContext, "修改成功");
						dismissLoadingDialog();
						// Finishing the host activity closes the screen once the success toast and
						// dialog dismissal are done.
						getActivity().finish();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						dismissLoadingDialog();
						handlerError(mContext, code, message, true);
					}

				});
		// Shown after the request has been created, so the dialog holds the handle of the call
		// that is already in flight.
		showLoadingDialog(requestHandle);
	}

}
