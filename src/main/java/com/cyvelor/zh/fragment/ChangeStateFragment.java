/*
 * Edits the user's job title (regTitle) by reusing the real-name layout, with its label set to 职位
 * (position) and its hint cleared. The flow matches the real-name screen. The bean comes from the
 * "BEAN" argument and prefills the field, the OK button validates and then posts. A success
 * updates the bean, broadcasts it under Action_Modify_UserInfo with the key "bean", and finishes
 * the activity.
 */
package com.cyvelor.zh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.UserDetailBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.ClearableEditText;

public class ChangeStateFragment extends BaseFragment {

	private TextView tvLabel;
	private ClearableEditText etState;
	private Button btnOk;

	UserDetailBean userDetailBean;

	@Override
	public int getLayoutId() {
		// Same layout as the real-name screen. initView changes its label and hint so that it
		// reads as a title field.
		return R.layout.fragment_change_realname;
	}

	@Override
	public void initView() {
		tvLabel = (TextView) findViewById(R.id.label_realname);
		tvLabel.setText("职位");
		etState = (ClearableEditText) findViewById(R.id.zet_realname);
		// Clears the hint that the shared layout gives the real-name field.
		etState.getEditText().setHint("");
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Requires a UserDetailBean under "BEAN". A missing argument makes the bean null, and the
		// next line throws.
		userDetailBean = (UserDetailBean) getArguments().getSerializable(
				"BEAN");
		etState.setText(userDetailBean.getRegTitle());
		// Puts the cursor after the prefilled title. This is skipped for an empty or null title,
		// so length is never called on null.
		if (!TextUtils.isEmpty(userDetailBean.getRegTitle())) {
			etState.getEditText().setSelection(
					userDetailBean.getRegTitle().length());
		}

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
		// Same validator as the real-name screen, but with the label 职位 and 20 in place of 10.
		return Invoke.Validate.InputValidateNumber(mContext,
				etState.getEditText(), "职位", 20, true);
	}

	// 修改职位
	private void post() {
		RequestHandle requestHandle = CommonRequest.changeRegTitle(mContext,
				etState.getText(), new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						
						// Updated only after the server accepts the title, so the broadcast bean
						// matches what was stored.
						userDetailBean.setRegTitle(etState.getText());
						Intent intent = new Intent(
								Constants.BroadCastConstants.Action_Modify_UserInfo);
						intent.putExtra("bean", userDetailBean);
						// The listeners for Action_Modify_UserInfo receive the whole updated bean,
						// not just the title.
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
