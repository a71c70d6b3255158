/*
 * Binds each supplier quote for one purchase request to a list row and wires the row's buttons to
 * actions that change that quote. The button group shown depends on both the request status in
 * mQiuGouBean and the quote's own status. Actions run through a dialog helper or a CommonRequest
 * call. On success they change the bean in place and call notifyDataSetChanged, so convert redraws
 * the row in its new state. The loading-dialog helpers cast context to PublishDetailActivity, so
 * the blacklist and give-up-lock paths need that activity as the context.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.OrderDetailActivity;
import com.cyvelor.zh.activity.PublishDetailActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QiuGouStatus;
import com.cyvelor.zh.bean.QuotePriceBean;
import com.cyvelor.zh.bean.QuoteStatus;
import com.cyvelor.zh.bean.Unit;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.utils.SpannableUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.viewHelper.ConfirmTradeDialogHepler;
import com.cyvelor.zh.viewHelper.ConfirmTradeDialogHepler.OnConfirmSuccessListener;
import com.cyvelor.zh.viewHelper.LockQuoteHelper;

public class QuoteAdapter extends QuickAdapter<QuotePriceBean> {
	/**
	 * Request whose status picks the button set in convert, also handed to the lock and confirm
	 * helpers; convert calls getStatus() on it unchecked, so it must be non-null before rows bind.
	 */
	QiuGouBean mQiuGouBean;

	public QuoteAdapter(Context context, QiuGouBean mQiuGouBean) {
		super(context, R.layout.item_qiugou_detail);
		this.mQiuGouBean = mQiuGouBean;
	}

	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their old buttons until
	 * they are bound again.
	 */
	public void setQiuGouBean(QiuGouBean bean) {
		mQiuGouBean = bean;
	}

	/**
	 * Runs on every bind, including recycled views, so each text, visibility and listener is set
	 * again from the item rather than left over from another row.
	 */
	@Override
	protected void convert(BaseAdapterHelper helper, final QuotePriceBean item) {
		RatingBar ratingBar = helper.getView(R.id.ratingbar);
		float scork = item.getScore();
		ratingBar.setRating(scork);
		// Indicator mode makes the bar display-only, so touching it cannot change the shown score.
		ratingBar.setIsIndicator(true);
		// Concatenation gives the float's text form, so a score of 4 shows as "4.0".
		helper.setText(R.id.tv_score, "" + scork);
		TextView price = helper.getView(R.id.tv_item_qiugou_quote);
		// Unit.parserUnit turns the item's unit code into a Unit whose display text follows the
		// price after a space.
		price.setText(item.getQuotePrice() + " "
				+ Unit.parserUnit(item.getPriceUnit()).getUnitShow()); // 单位
		TextView remark = helper.getView(R.id.tv_item_qiugou_remark);
		remark.setText(item.getRemark());

		ImageView iv_logo = helper.getView(R.id.iv_company_logo);
		ImgLoader.setImageHeader(context, item.getCompanyLogo(), iv_logo);
		// 黑名单
		if (item.isAddBlackList()) {
			// A blacklisted row hides the icon and reads "已黑"; the click handler checks the same
			// flag at tap time, so tapping it then does nothing.
			helper.setVisible(R.id.iv_add_blacklist, false);
			helper.setText(R.id.tv_add_blacklist, "已黑");
		} else {
			helper.setVisible(R.id.iv_add_blacklist, true);
			helper.setText(R.id.tv_add_blacklist, "黑名单");
		}
		helper.setOnClickListener(R.id.tv_add_blacklist, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!item.isAddBlackList()) {
					showAddBlackListDialog(item);
				}
			}
		});

		// 操作员 电话
		TextView tvOperator = helper.getView(R.id.tv_item_qiugou_operator);
		// Cleared before appending, because a recycled view still holds the previous row's name
		// and number.
		tvOperator.setText("");
		tvOperator.append(item.getUserName() + "  ");
		// The mobile number is appended as a link that passes the number and context to
		// Invoke.call.
		SpannableUtil.setLinkSpannable(tvOperator, new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Invoke.call(item.getMobile(), context);
			}
		}, item.getMobile());

		QiuGouStatus qiugouStatus = mQiuGouBean.getStatus();
		// 按钮区域
		helper.setVisible(R.id.ll_btns_normal, false);
		helper.setVisible(R.id.ll_btns_lock, false);
		helper.setVisible(R.id.ll_btns_ordered, false);
		helper.setVisible(R.id.ll_btns_useless, false);

		// All four button groups are hidden above and the background reset here, so a recycled row
		// shows at most the one group chosen below; any status not matched leaves no buttons.
		helper.setBackgroundColor(R.id.ll_bg, Color.TRANSPARENT);
		// Per-quote actions exist only while the request is in Quotation or WaitingForConfirm; in
		// any other request state only an OK quote gets its order-detail button.
		if (qiugouStatus == QiuGouStatus.Quotation
				|| qiugouStatus == QiuGouStatus.WaitingForConfirm) {
			QuoteStatus quoteStatus = item.getStatus();
			switch (quoteStatus) {
			// Both the lock and the direct-confirm paths start from Normal; direct confirm goes to
			// ConfirmOrder without locking first.
			case Normal:
				helper.setVisible(R.id.ll_btns_normal, true);
				// 锁定报价
				helper.setOnClickListener(R.id.ll_lock, new OnClickListener() {
					@Override
					public void onClick(View v) {
						showReceiveQuoteDialog(item);
					}
				});
				// 直接确认
				helper.setOnClickListener(R.id.btn_qiugou_confirm_directly,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								ConfirmOrder(item);
							}
						});
				break;
			// Locked quotes can be confirmed or released; releasing goes through PostCancelRecord,
			// which on success turns the quote Out.
			case Locked:
				helper.setVisible(R.id.ll_btns_lock, true);
				// 确认交易
				helper.setOnClickListener(R.id.btn_qiugou_confirm,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								ConfirmOrder(item);
							}
						});
				// 放弃锁定
				helper.setOnClickListener(R.id.btn_qiugou_unlock,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								PostCancelRecord(item);
							}
						});
				break;
			// The order ID passed on is the one ConfirmOrder stored from the server response.
			case OK:
				helper.setVisible(R.id.ll_btns_ordered, true);
				// 查看订单
				helper.setOnClickListener(R.id.btn_qiugou_order_detail,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										OrderDetailActivity.class);
								intent.putExtra(OrderDetailActivity.ORDERID,
										item.getOrderID());
								context.startActivity(intent);
							}
						});
				break;
			// Canceled and Out quotes get the same inactive button group and a faint translucent
			// black background.
			case Canceled:
			case Out:
				helper.setVisible(R.id.ll_btns_useless, true);
				helper.setBackgroundColor(R.id.ll_bg,
						Color.parseColor("#0D000000"));
				break;
			default:
				break;
			}
		} else {
			if(item.getStatus()==QuoteStatus.OK){
				helper.setVisible(R.id.ll_btns_ordered, true);
				// 查看订单
				helper.setOnClickListener(R.id.btn_qiugou_order_detail,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										OrderDetailActivity.class);
								intent.putExtra(OrderDetailActivity.ORDERID,
										item.getOrderID());
								context.startActivity(intent);
							}
						});
			}
		}

		// Only the last row drops its divider, e.g. with 3 quotes, position 2 shows no line.
		if (getCount() - 1 == helper.getPosition()) {
			helper.setVisible(R.id.view_qiugou_list_item_line, false);
		} else {
			helper.setVisible(R.id.view_qiugou_list_item_line, true);
		}
		helper.setVisible(R.id.iv_recommend_company, item.isRecommend());
	}

	/** 选中报价后，直接显示的对话框 */
	private void showReceiveQuoteDialog(final QuotePriceBean quotePrice) {
		// When locking succeeds, the quote is marked Locked locally so the next bind shows the
		// confirm and release buttons, and the loading dialog is dismissed.
		new LockQuoteHelper(context, quotePrice, mQiuGouBean,
				new LockQuoteHelper.OnLockQuoteSuccessListener() {
					@Override
					public void OnLockQuoteSuccess(QuotePriceBean quotePriceBean) {
						ToastUtils.Long(context, "操作成功");
						quotePrice.setStatus(QuoteStatus.Locked);
						notifyDataSetChanged();
						dismissLoadingDialog();
					}
				});
	}

	/** 确认下单 */
	private void ConfirmOrder(final QuotePriceBean quotePrice) {
		// The success callback reads ORDER_ID from the response JSON, using an empty string when
		// it is absent, then marks the quote OK so its row offers the order detail.
		ConfirmTradeDialogHepler confirmTradeDialog = new ConfirmTradeDialogHepler(
				context);
		confirmTradeDialog.setData(quotePrice, mQiuGouBean);
		confirmTradeDialog
				.setOnConfirmSuccessListener(new OnConfirmSuccessListener() {
					@Override
					public void OnConfirmSuccess(String data) {
						String orderID = JSONUtils.getString(data, "ORDER_ID",
								"");
						quotePrice.setOrderID(orderID);
						quotePrice.setStatus(QuoteStatus.OK);
						notifyDataSetChanged();
					}
				});
		confirmTradeDialog.showDialog();
	}

	/** 加入黑名单确认对话框 */
	private void showAddBlackListDialog(final QuotePriceBean quotePriceBean) {
		final RemindDialog dialogAddBlackList = new RemindDialog(context);
		dialogAddBlackList.setTitle("黑名单提示:");
		// The supplier's company name fills the %s in the warning text.
		String msg = String
				.format("你确定要将“%s”加入黑名单？\n加入黑名单后，无法再接受该供货商的报价。",
						quotePriceBean.getCompanyName());
		dialogAddBlackList.setText(msg);
		dialogAddBlackList.setSelect("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAddBlackList.dismiss();
			}
		}, "确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prompt is closed before the request starts, so only the loading dialog
				// remains on screen.
				dialogAddBlackList.dismiss();
				addBlackList(quotePriceBean);
			}
		});
		dialogAddBlackList.show();
	}

	/** 把供货商加入黑名单 */
	private void addBlackList(final QuotePriceBean quotePriceBean) {
		// Sends the supplier's company ID. Success sets the blacklist flag so the row redraws as
		// "已黑". Failure hides the loader and hands the code and message to handlerError.
		RequestHandle requestHandle = CommonRequest.addBlackList(context,
				quotePriceBean.getCompanyId(), new ZResponseHandler() {
					@Override
					public void onSuccess(String data) {
						quotePriceBean.setAddBlackList(true);
						notifyDataSetChanged();
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String msg) {
						dismissLoadingDialog();
						handlerError(context, code, msg, true);
					}
				});
		// The loader is shown after the request has started and receives its handle.
		showLoadingDialog(requestHandle);
	}

	/** 放弃锁定 */
	private void PostCancelRecord(final QuotePriceBean quotePriceBean) {
		// Success marks the quote Out, which convert draws greyed with no actions; failure hides
		// the loader and reports through handlerError.
		RequestHandle requestHandle = CommonRequest.PostCancelRecord(context,
				quotePriceBean, new ZResponseHandler() {
					@Override
					public void onSuccess(String data) {
						quotePriceBean.setStatus(QuoteStatus.Out);
						notifyDataSetChanged();
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String msg) {
						dismissLoadingDialog();
						handlerError(context, code, msg, true);
					}
				});

		showLoadingDialog(requestHandle);
	}

	/**
	 * The cast throws ClassCastException if the adapter was built with any other context.
	 */
	private void showLoadingDialog(RequestHandle requestHandle) {
		((PublishDetailActivity) context).showLoadingDialog(requestHandle);
	}

	private void dismissLoadingDialog() {
		((PublishDetailActivity) context).dismissLoadingDialog();
	}
}
