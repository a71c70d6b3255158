/*
 * Runs the lock-goods step for a quote: the constructor builds a reminder dialog and either shows
 * it or, when a "never show" preference is set, sends the request immediately. Pressing the button
 * saves the flag if the checkbox is ticked, then calls CommonRequest.receiceQuote with the quote
 * while the hosting activity's loading dialog is shown. On success the listener gets the stored
 * quote bean; on failure a generic toast is shown and the loading dialog is dismissed.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QuotePriceBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.RemindDialog;

public class LockQuoteHelper {
	Context context;

	RemindDialog dialog;
	QuotePriceBean quotePriceBean;

	public interface OnLockQuoteSuccessListener {
		public void OnLockQuoteSuccess(QuotePriceBean quotePrice);
	}

	OnLockQuoteSuccessListener mOnLockQuoteSuccessListener;

	QiuGouBean qiuGouBean;

	View root;
	TextView tvContent;
	CheckBox cbNeverShow;

	/**
	 * All work happens here, so callers only construct the helper and never call a show method.
	 */
	public LockQuoteHelper(final Context context,
			final QuotePriceBean quotePrice, final QiuGouBean qiuGouBean,
			OnLockQuoteSuccessListener onLockQuoteSuccessListener) {
		this.context = context;
		this.mOnLockQuoteSuccessListener = onLockQuoteSuccessListener;
		this.quotePriceBean = quotePrice;
		this.qiuGouBean = qiuGouBean;
		root = LayoutInflater.from(context).inflate(R.layout.dialog_lock_quote,
				null, false);
		cbNeverShow = (CheckBox) root.findViewById(R.id.cb_never_show);
		tvContent = (TextView) root.findViewById(R.id.tv_content);
		dialog = new RemindDialog(context);
		dialog.setView(root);
		dialog.setTitle("锁货提示：");
		tvContent
				.setText("请联系供货商沟通货品信息，达成一致就确认订单，选择免费质检，先验货再发货，确保货品合格。");
		dialog.setButton("我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReceiveQuoteOpera(quotePrice);
			}
		});
		this.quotePriceBean = quotePrice;
		this.qiuGouBean = qiuGouBean;

		boolean dialogNeverShow = SharePrefUtil.getBoolean(context,
				"KEY_LOCK_QUOTE_DIALOG_NEVER_SHOW", false);
		// On this path the checkbox is still unticked, so ReceiveQuoteOpera does not write the
		// flag again.
		if (dialogNeverShow) {
			ReceiveQuoteOpera(quotePrice);
		} else {
			dialog.show();
		}
	}

	private void ReceiveQuoteOpera(QuotePriceBean quotePrice) {
		// The flag is only ever set to true here and never cleared, so once saved the reminder
		// never returns.
		if (cbNeverShow.isChecked()) {
			SharePrefUtil.saveBoolean(context,
					"KEY_LOCK_QUOTE_DIALOG_NEVER_SHOW", true);
		}

		RequestHandle requestHandle = CommonRequest.receiceQuote(context,
				quotePrice, new ZResponseHandler() {
					@Override
					public void onSuccess(String data) {
						// The listener receives the stored bean, the same object passed to the
						// constructor.
						if (mOnLockQuoteSuccessListener != null) {
							mOnLockQuoteSuccessListener
									.OnLockQuoteSuccess(quotePriceBean);
						}
					}

					@Override
					public void onFailure(ws_code code, String message) {
						// A fixed message is shown instead of the server's code and message.
						ToastUtils.Long(context, "操作失败");
						dismissLoadingDialog();
					}
				});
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
}
