/*
 * Shows, on construction, a prompt that the user has no company and cannot publish a purchase
 * request, unless a "never show" flag stored in shared preferences is set. Ticking the checkbox
 * writes that flag at once, so later helpers skip the prompt entirely. The join button opens
 * JoinCompanyDialogHelper and closes this prompt only after joining succeeds. The create button
 * starts CreateCompanyActivity and passes along the caller's from value.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.CreateCompanyActivity;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.view.RemindDialog;

public class CreateCompanyDialogHelper {
	Context context;

	RemindDialog dialog;

	View root;
	TextView tvContent;
	CheckBox cbNeverShow;

	/**
	 * When the flag is already set the constructor returns without building anything, so every
	 * field stays unset.
	 */
	public CreateCompanyDialogHelper(final Context context, final int from) {
		boolean dialogNeverShow = SharePrefUtil.getBoolean(context,
				"KEY_CREATE_COMPANY_DIALOG_NEVER_SHOW", false);
		if (!dialogNeverShow) {
			this.context = context;
			root = LayoutInflater.from(context).inflate(
					R.layout.dialog_lock_quote, null, false);
			cbNeverShow = (CheckBox) root.findViewById(R.id.cb_never_show);
			// Every change is saved, so unticking before leaving clears the flag again.
			cbNeverShow
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							SharePrefUtil
									.saveBoolean(
											context,
											"KEY_CREATE_COMPANY_DIALOG_NEVER_SHOW",
											isChecked);
						}
					});
			tvContent = (TextView) root.findViewById(R.id.tv_content);
			dialog = new RemindDialog(context);
			dialog.setView(root);
			dialog.setTitle("提示：");
			tvContent.setText("您还没有“创建/加入”一家公司，无法发布求购。");
			// setSelect takes a label and a click listener for each of the two buttons.
			dialog.setSelect("加入公司", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The prompt stays open while the join dialog is shown and is dismissed from
					// the join success callback.
					final JoinCompanyDialogHelper hepler = new JoinCompanyDialogHelper(
							context);
					hepler.setOnJoinCompanySuccessListener(new JoinCompanyDialogHelper.OnJoinCompanySuccessListener() {
						@Override
						public void onJoinConpanySuccess() {
							dialog.dismiss();

						}
					});
					hepler.showDialog();
				}
			}, "创建公司", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The caller's from value travels to the new activity under the key "FROM";
					// navigation only happens for the two base activity types.
					Bundle bundle = new Bundle();

					bundle.putInt("FROM", from);

					if (context instanceof BaseFragmentActivity) {
						((BaseFragmentActivity) context).jump2Activity(
								CreateCompanyActivity.class, bundle);

					} else if (context instanceof BaseActivity) {
						((BaseActivity) context).jump2Activity(
								CreateCompanyActivity.class, bundle);
					}
				}
			});

			dialog.show();

		}

	}

	private void showDialogCreateCompany() {
		RemindDialog remindDialog = new RemindDialog(context);
		remindDialog.setTitle("提示");
		remindDialog.setText("您还没有“创建/加入”一家公司，无法发布求购");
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
}
