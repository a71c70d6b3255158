/*
 * Shows a dialog that asks why a purchase request is being closed and submits the answer.
 * showDialog first fetches the reason list with CommonRequest.getReason and turns each entry into
 * a radio button whose id is its list index, and only then shows the dialog. Checking a button
 * stores that index in position and shows the free-text box when the reason's value is "100". The
 * submit button checks the choice and posts it with closeQiuGou for purchaseId, then notifies
 * OnReasonSumitListener on success. Both requests show the host activity's loading dialog while
 * they run.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.ReasonBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.ZLog;
import com.cyvelor.zh.view.RemindDialog;

import java.util.ArrayList;
import java.util.List;

public class ReasonDialoghelper implements RadioGroup.OnCheckedChangeListener{
	private Context context;
	private RemindDialog dialog;
	private RadioGroup radioGroup;
	private EditText etDetailReason;
	private View view; 
	/**
	 * Replaced on every fetch; each index equals the id of its radio button.
	 */
	private List<ReasonBean> reasons = new ArrayList<ReasonBean>();
	/**
	 * Index of the checked reason, or -1 when none is checked.
	 */
	private int position = -1;
	private String purchaseId;
	private OnReasonSumitListener onReasonSumitListener;
	
	public ReasonDialoghelper(Context context, String purchaseId)
	{
		this.context=context;
		this.purchaseId = purchaseId;
		dialog = new RemindDialog(context);
		initReasonView();
	}
	private void initReasonView() {
		view = LayoutInflater.from(context).inflate(
				R.layout.include_reason_layout, null);
		radioGroup =(RadioGroup) view.findViewById(R.id.rg_reason);
		radioGroup.setOnCheckedChangeListener(this);
		etDetailReason = (EditText) view.findViewById(R.id.et_reason_detail);
		// Hidden until the reason with value "100" is checked.
		etDetailReason.setVisibility(View.GONE);
		dialog.setView(view);
		dialog.setOkDismiss(false);
	}
	/**
	 * Each call fetches the reasons again before the dialog appears.
	 */
	public void showDialog()
	{
		ReasonOpera();
	}
	
	private void ReasonOpera() {
		RequestHandle requestHandle = CommonRequest.getReason(context,
				new ZResponseHandler() {

					@Override
					public void onSuccess(String result) {
						List<ReasonBean> reason = Parser
								.parseReasonBeans(result);
						// Buttons and listeners are set up before show, so the dialog never opens
						// with an empty list.
						setReason(reason);
						setClickListener();
						dialog.show();
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String result) {
						handlerError(context, code, result, true);
						dismissLoadingDialog();
					}

				});
		// Started after the request so the loading dialog can be tied to its handle.
		showLoadingDialog(requestHandle);
	}
	
	private void setReason(List<ReasonBean> reason)
	{
		// A second show replaces the buttons and the choice made on them.
		radioGroup.clearCheck();
		radioGroup.removeAllViews();
		this.reasons = reason;
		if (this.reasons!=null&&this.reasons.size()>0) {
			int count = this.reasons.size();
			for (int i = 0;i<count;i++) {
				RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(
						R.layout.item_rb_reason, null);
				button.setText(this.reasons.get(i).getText());
				// The id is the list index; onCheckedChanged and cancelDeal use it to index
				// reasons.
				button.setId(i);
				radioGroup.addView(button);
				
			}
		}
	}
	
	private void setClickListener() {
		// The cancel listener does nothing itself.
		dialog.setSelect("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, "提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDeal();
			}
		});
	}

	/**
	 * An empty purchase id or reason list returns silently; only a missing choice or a missing
	 * "100" remark shows a toast.
	 */
	private void cancelDeal() {
		 String purchase_id = getPurchaseId();
		 if(purchase_id==null||TextUtils.isEmpty(purchase_id))
		 {
			 return;
		 }
		 if(reasons==null||reasons.size()<=0)
		 {
			 return;
		 }
		if (position == -1 || (position < 0 || position > (reasons.size() - 1))) {
			ToastUtils.Long(context, "请选择取消原因");
			return;
		}

		String reasonType = reasons.get(position).getValue();

		// Stays empty unless the chosen reason is "100".
		String remark = "";
		// "100" 为其他原因，需填写具体原因
		if (reasonType.equals("100")) {
			remark = etDetailReason.getText().toString();
			// A remark of only spaces is rejected, but a valid remark is sent untrimmed.
			if (TextUtils.isEmpty(remark.trim())) {
				ToastUtils.Long(context, "选择其他,请输入具体原因");
				return;
			}
		}

		RequestHandle requestHandle = CommonRequest.closeQiuGou(context,
				purchase_id, reasonType, remark, new ZResponseHandler() {

					@Override
					public void onSuccess(String result) {
						// The dialog is only dismissed here, so after a failure it stays open and
						// the user can submit again.
						dialog.dismiss();
						
						onReasonSumitListener.onReasonSumitSuccess();
						
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String result) {
						handlerError(context, code, result, true);
						dismissLoadingDialog();
					}

				});
		showLoadingDialog(requestHandle);
	}

	
	public String getPurchaseId() {
		return purchaseId;
	}
	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}
	/**
	 * Only BaseActivity and BaseFragmentActivity hosts show a loading dialog; other contexts show
	 * nothing.
	 */
	private void showLoadingDialog(RequestHandle handlers) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).showLoadingDialog(handlers);
		}else if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).showLoadingDialog(handlers);
		}
	}

	private void dismissLoadingDialog() {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).dismissLoadingDialog();
		}else if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).dismissLoadingDialog();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Set before the "100" check below, so cancelDeal always reads the latest choice.
		position = checkedId;
		ZLog.i("REASION", checkedId+"");
		// clearCheck reports -1, no reason.
		if(position!=-1&&reasons!=null&&reasons.size()>0&&(reasons.get(position).getValue()).equals("100"))
		{
			etDetailReason.setVisibility(View.VISIBLE);
		} else {
			etDetailReason.setVisibility(View.GONE);
		}
	}
	public void setOnReasonSumitListener(
			OnReasonSumitListener onReasonSumitListener) {
		this.onReasonSumitListener = onReasonSumitListener;
	}
	public interface OnReasonSumitListener
	{
		public void onReasonSumitSuccess();
	}
}
