/*
 * Edits the user's registered real name. The current UserDetailBean arrives in the fragment
 * arguments, prefills the field, and is updated only after the server accepts the change. On
 * success, the updated bean is broadcast under the Action_Modify_UserInfo action with the extra
 * key "bean", and the screen then finishes. On failure, the dialog is dismissed and the error goes
 * to handlerError.
 */
package com.cyvelor.zh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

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

public class ChangeRealNameFragment extends BaseFragment {

	private ClearableEditText etRealName;
	private Button btnOk;

	UserDetailBean userDetailBean;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_change_realname;
	}

	@Override
	public void initView() {
		etRealName = (ClearableEditText) findViewById(R.id.zet_realname);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The arguments must hold a serializable UserDetailBean under "BEAN". If that key is
		// missing, getSerializable returns null and the next line throws.
		userDetailBean = (UserDetailBean) getArguments().getSerializable(
				"BEAN");
		etRealName.setText(userDetailBean.getRegName());
		// Moves the cursor to the end of the prefilled name. This is skipped when the name is
		// empty or null, so length is never called on null.
		if (!TextUtils.isEmpty(userDetailBean.getRegName())) {
			etRealName.getEditText().setSelection(
					userDetailBean.getRegName().length());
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
		// Hands the EditText itself and the label 真实姓名 (real name) to the shared validator, and a
		// false result blocks the request.
		return Invoke.Validate.InputValidateNumber(mContext,
				etRealName.getEditText(), "真实姓名", 10, true);
	}

	// 修改真实姓名
	private void post() {
		RequestHandle requestHandle = CommonRequest.changeUserName(mContext,
				etRealName.getText(), new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						// The bean changes only after the server reports success, so the broadcast
						// carries the name that was actually saved.
						userDetailBean.setRegName(etRealName.getText());
						Intent intent = new Intent(
								Constants.BroadCastConstants.Action_Modify_UserInfo);
						intent.putExtra("bean", userDetailBean);
						// Sent before finish, so listeners get the new value while this screen
						// closes.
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
