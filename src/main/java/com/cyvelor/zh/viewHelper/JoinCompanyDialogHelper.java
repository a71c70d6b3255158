/*
 * Asks for a company invitation code in a dialog and submits it through CommonRequest.joinCompany.
 * The constructor inflates the form and builds the dialog once, and showDialog displays it. An
 * empty code only shows a toast; otherwise the request runs while the hosting activity's loading
 * dialog is shown. On success the helper toasts, closes the dialog and notifies the listener; on
 * failure the dialog stays open so the code can be entered again.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.RemindDialog;

public class JoinCompanyDialogHelper {
	private RemindDialog dialog;
	private View view;
	private Context context;
	private EditText etCode;

	public void setOnJoinCompanySuccessListener(
			OnJoinCompanySuccessListener onJoinCompanySuccessListener) {
		mOnJoinCompanySuccessListener = onJoinCompanySuccessListener;
	}

	/**
	 * Optional; it must be set before the request completes to be notified, and is checked for
	 * null.
	 */
	OnJoinCompanySuccessListener mOnJoinCompanySuccessListener;

	public JoinCompanyDialogHelper(Context context) {
		this.context = context;

		initView();
		initDialog();

	}

	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.view_join_company,
				null);
		etCode = (EditText) view.findViewById(R.id.et_company_code);
	}

	/**
	 * The null check ensures the dialog and its button handlers are built only once per helper.
	 */
	private void initDialog() {
		if (dialog == null) {

			dialog = new RemindDialog(context);
			dialog.setOkDismiss(false);
			dialog.setTitle("加入公司：");

			if (view != null) {
				dialog.setView(view);
			}
			dialogClickOpera();

		}
	}

	public void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	private void dialogClickOpera() {
		dialog.setSelect("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}, "立即加入", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked, so a code of spaces is still sent; no trimming is
				// done.
				String code = etCode.getText().toString();
				if (TextUtils.isEmpty(code)) {
					ToastUtils.Short(context, "请输入公司邀请码");
				} else {
					netWorkRequest(code);
				}

			}
		});
	}

	private void netWorkRequest(final String code) {
		RequestHandle requestHandle = CommonRequest.joinCompany(context, code,
				new ZResponseHandler() {
					@Override
					public void onSuccess(String data) {
						ToastUtils.Short(context, "加入公司成功");
						// The loading dialog goes first, then this dialog closes, then the
						// listener runs, so a caller such as the create-company prompt can close
						// its own dialog last.
						dismissLoadingDialog();
						dialog.dismiss();
						if (mOnJoinCompanySuccessListener != null) {
							mOnJoinCompanySuccessListener
									.onJoinConpanySuccess();
						}
					}

					@Override
					public void onFailure(ws_code code, String message) {
						// The join dialog is left open here, so the user can correct the code and
						// retry.
						dismissLoadingDialog();

						handlerError(context, code, message, true);
					}
				});
		// The loading dialog gets this request's handle and is dismissed in both callbacks.
		showLoadingDialog(requestHandle);
	}

	private void dismissLoadingDialog() {
		if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).dismissLoadingDialog();
		} else if (context instanceof BaseActivity) {
			((BaseActivity) context).dismissLoadingDialog();
		}
	}

	private void showLoadingDialog(RequestHandle requestHandle) {
		if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).showLoadingDialog(requestHandle);
		} else if (context instanceof BaseActivity) {
			((BaseActivity) context).showLoadingDialog(requestHandle);
		}
	}

	public interface OnJoinCompanySuccessListener {
		void onJoinConpanySuccess();
	}

}
