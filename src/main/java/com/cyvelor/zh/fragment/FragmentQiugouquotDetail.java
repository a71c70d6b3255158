/*
 * Shows one purchase request with its list of supplier quotes, plus a bottom button whose label
 * and action follow the request's status. initData wires a NoPullListHelper to
 * QiugouDetailRequest. Its parser replaces qiugouBean with the fetched detail, passes the timer
 * and status to the host PublishDetailActivity, fills the header and returns the price list as the
 * rows. After that, broadcasts (onReceive) and push messages (dealWithPushBean) add, replace or
 * re-status quotes in the adapter, matched by quote id, and onDataChanged refreshes the header's
 * empty-list tip and quote count. qiugouBean is the shared state all these paths read and
 * overwrite; the parser relies on include and layoutBtnContainer, which initView creates.
 */
package com.cyvelor.zh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.NoPullListHelper;
import com.cyvelor.zh.PullListHelper.NoPullListHelper.Builder;
import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.ImageShowActivity;
import com.cyvelor.zh.activity.PublishDetailActivity;
import com.cyvelor.zh.activity.PublishProductActivity1;
import com.cyvelor.zh.adapter.QuoteAdapter;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.MessageBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QiuGouStatus;
import com.cyvelor.zh.bean.QuotePriceBean;
import com.cyvelor.zh.bean.QuoteStatus;
import com.cyvelor.zh.http.QiugouDetailRequest;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.Constants.BroadCastConstants;
import com.cyvelor.zh.utils.Constants.BroadCastConstants.ACTION_TYPE;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.YunBaUtil;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.viewHelper.QiugouDetailHelper;
import com.cyvelor.zh.viewHelper.QiugouDetailHelper.QiugouImageItemOnClickListener;
import com.cyvelor.zh.viewHelper.ReasonDialoghelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentQiugouquotDetail extends BaseFragment implements QuickAdapter.OnDataChangeListener {

	private ImageView ivCall;
	private Button btnPublish;
	private QiugouDetailHelper include;
	private ListView listView;

	private NoPullListHelper<QuotePriceBean> helper;
	private Builder<QuotePriceBean> builder;

	public QuoteAdapter adapter;
	private QiugouDetailRequest request;
	private String purchaseId;
	/**
	 * Set only by setButtonStatusStyle, true just for the Quotation status; the parser reads it to
	 * decide whether to start the host activity's countdown.
	 */
	private boolean isQuoting = false;
	private LinearLayout layoutBtnContainer;
	/**
	 * When false, setBtnStyle disables the bottom button after styling it.
	 */
	private boolean isBottomBtnShow = true;
	private ReasonDialoghelper reasonDialogHelper;
	/**
	 * Starts as the bean from the arguments and is replaced by each successful parse, so later
	 * clicks and pushes see the server's latest copy.
	 */
	private QiuGouBean qiugouBean;

	/**
	 * The bean is stored under "BEAN"; initData reads it back only while qiugouBean is still null.
	 */
	public static FragmentQiugouquotDetail createInstance(QiuGouBean bean) {
		FragmentQiugouquotDetail fragment = new FragmentQiugouquotDetail();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BEAN", bean);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * qiugouBean is dereferenced directly, so initData must already have set it; the adapter is
	 * notified so its rows redraw for the new status.
	 */
	public void initWithStatus(QiuGouStatus status) {
		qiugouBean.setStatus(status);
		setButtonStatusStyle(status);
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_quoting_canceled;
	}

	/**
	 * Resets isQuoting first so only Quotation leaves it true. TimeUP, WaitingForCheck and
	 * Canceled get "重新采购" on a solid button, Useless gets "编辑询单", and Quotation and
	 * WaitingForConfirm get the cancel style with "取消求购"; any other status leaves the button's
	 * previous text and style untouched.
	 */
	public void setButtonStatusStyle(QiuGouStatus status) {
		isQuoting = false;
		int color = R.color.white;
		int backgroundId = R.drawable.selector_btn_solid;
		switch (status) {
		case TimeUP:
			backgroundId = R.drawable.selector_btn_solid;
			color = R.color.white;
			setBtnStyle("重新采购", backgroundId, color);
			break;
		case Useless:// 作废
			backgroundId = R.drawable.selector_btn_solid;
			color = R.color.white;
			setBtnStyle("编辑询单", backgroundId, color);
			break;
		case WaitingForCheck:// 待审核
			backgroundId = R.drawable.selector_btn_solid;
			color = R.color.white;
			setBtnStyle("重新采购", backgroundId, color);
			break;
		case Quotation:// 报价中
			isQuoting = true;// 报价中需要刷新时间
			backgroundId = R.drawable.selector_btn_cancel_qiugou;
			color = R.color.qiugou_btn;
			setBtnStyle("取消求购", backgroundId, color);
			break;
		case Canceled:// 已取消
			backgroundId = R.drawable.selector_btn_solid;
			color = R.color.white;
			setBtnStyle("重新采购", backgroundId, color);
			break;
		case WaitingForConfirm:// 待确认
			backgroundId = R.drawable.selector_btn_cancel_qiugou;
			color = R.color.qiugou_btn;
			setBtnStyle("取消求购", backgroundId, color);
			break;
		default:
			break;
		}
	}

	/**
	 * Mirrors setButtonStatusStyle: the four re-purchase states open the publish screen, the two
	 * cancel states open the confirm dialog, and other statuses make the click do nothing.
	 */
	private void setButtonStatusClick(QiuGouStatus status) {
		switch (status) {
		case TimeUP:// 超时
		case Useless:// 作废
		case WaitingForCheck:// 待审核
		case Canceled:// 已取消
			rePublish();
			break;
		case Quotation:// 报价中
		case WaitingForConfirm:// 待确认
			QuotationDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the current bean, possibly the re-parsed server copy, as "BEAN", then finishes the
	 * host activity so the user does not come back to this detail page from the publish screen.
	 */
	private void rePublish() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("BEAN", qiugouBean);
		jump2Activity(PublishProductActivity1.class, bundle);
		getActivity().finish();
	}

	private void setBtnStyle(String text, int backgroundId, int color) {
		btnPublish.setText(text);
		btnPublish.setBackgroundResource(backgroundId);
		// color is a resource id, so it is resolved through the context's resources before it is
		// applied.
		btnPublish.setTextColor(mContext.getResources().getColor(color));
		if (!isBottomBtnShow) {
			btnPublish.setClickable(false);
			btnPublish.setEnabled(false);
		}
	}

	@Override
	public void initView() {
		layoutBtnContainer = (LinearLayout) findViewById(R.id.layout_btn_container);
		ivCall = (ImageView) findViewById(R.id.iv_publish_call);
		ivCall.setOnClickListener(this);
		btnPublish = (Button) findViewById(R.id.btn_publish);
		btnPublish.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		include = new QiugouDetailHelper(mContext);
		// The header is added here, before the builder attaches the adapter, because older
		// ListView versions reject headers added after setAdapter.
		listView.addHeaderView(include.getInclude());
		// Header and buttons stay hidden until the first parse succeeds.
		setVisibility(false);
	}

	@Override
	public void initData(Bundle args) {
		// Keeps a bean from an earlier parse when initData runs again, instead of falling back to
		// the stale arguments copy.
		if (qiugouBean == null) {
			qiugouBean = (QiuGouBean) getArguments().getSerializable("BEAN");
		}
		setButtonStatusStyle(qiugouBean.getStatus());
		// The helper, request and adapter are built only once; later runs of initData only restyle
		// the button.
		if (adapter == null) {
			adapter = new QuoteAdapter(mContext, qiugouBean);
			purchaseId = qiugouBean.getPurchaseId();
			request = new QiugouDetailRequest(mContext, purchaseId);
			builder = new Builder<QuotePriceBean>();
			builder.setAdapter(adapter);
			builder.setDataParser(new DataParser<QuotePriceBean>() {
				@Override
				public List<QuotePriceBean> parse(String json) {
					setVisibility(true);
					qiugouBean = Parser.parseQiuGouDetailBeans(json);
					// The cast assumes the host is a PublishDetailActivity; a detached fragment
					// gets null and skips the timer and status updates.
					PublishDetailActivity activity = getActivity() == null ? null : (PublishDetailActivity) getActivity();
					if (isQuoting && activity != null) {
						// isQuoting comes from the last setButtonStatusStyle call. The
						// multiplication is done in long to avoid int overflow, e.g. 3600 seconds
						// becomes 3,600,000 ms.
						activity.setTimer(qiugouBean.getTotalSeconds() * 1000L);
					}
					if (activity != null) {
						activity.setStatus(qiugouBean.getStatus());
					}
					adapter.setQiuGouBean(qiugouBean);
					adapter.notifyDataSetChanged();
					include.setData(qiugouBean);
					include.setImageItemOnClickListener(new ImageItemOnClickListener());
					return qiugouBean.getPriceList();
				}
			});
			builder.setDataChangeListener(this);
			builder.setLayoutID(R.id.no_pull_list_layout);
			builder.setLoadFailID(R.layout.pull_layout_load_fail);
			builder.setNodataID(R.layout.pull_layout_no_data);
			builder.setDataSource(request);
			helper = builder.build(getActivity());
			// Starts the first request; nothing appears until the parser above runs.
			helper.refreshDelay200();
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the views' space, so the layout does not shift when they
	 * are revealed.
	 */
	private void setVisibility(boolean visible) {
		if (visible) {
			include.getInclude().setVisibility(View.VISIBLE);
			layoutBtnContainer.setVisibility(View.VISIBLE);
		} else {
			include.getInclude().setVisibility(View.INVISIBLE);
			layoutBtnContainer.setVisibility(View.INVISIBLE);
		}
	}

	private void QuotationDialog() {
		final RemindDialog dialog = new RemindDialog(mContext);
		dialog.setTitle("取消求购");
		dialog.setText("没有找到合适货吗？\n您可拨打我们的客服热线,帮您完成选货");
		// The service-call button leaves the dialog open; only the cancel button dismisses it
		// before starting the reason flow.
		dialog.setSelect("呼叫客服", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Invoke.call(Constants.SERVER_CALL, mContext);
			}
		}, "取消求购", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cancelOrder();
			}
		});
		dialog.show();
	}

	// 取消询单ID为purchaseId
	private void cancelOrder() {
		reasonDialogHelper = new ReasonDialoghelper(mContext, qiugouBean.getPurchaseId());
		// The broadcast and the finish happen only after the reason has been submitted
		// successfully; closing the reason dialog otherwise keeps this page open.
		reasonDialogHelper.setOnReasonSumitListener(new ReasonDialoghelper.OnReasonSumitListener() {
			@Override
			public void onReasonSumitSuccess() {
				sendDeleteQiugouBocadcast();
				getActivity().finish();
			}
		});
		reasonDialogHelper.showDialog();
	}

	private void sendDeleteQiugouBocadcast() {
		// purchaseId is the field set in initData from the original bean. The same type and id
		// extras go out on two actions: new Intent(intent) copies the extras and only the action
		// is changed.
		Intent intent = new Intent();
		intent.setAction(BroadCastConstants.Action_QIUGOU_Quoting);
		intent.putExtra("type", BroadCastConstants.ACTION_TYPE.Delete.getValue());
		intent.putExtra("id", purchaseId);
		mContext.sendBroadcast(intent);
		mContext.sendBroadcast(new Intent(intent).setAction(BroadCastConstants.Action_QIUGOU_OTHERS));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			setButtonStatusClick(qiugouBean.getStatus());
			break;
		case R.id.iv_publish_call:
			Invoke.call(Constants.SERVER_CALL, mContext);
			break;
		default:
			break;
		}
	}

	@Override
	public String[] filterActions() {
		// Only Action_Quotation and Action_QIUGOU_Quoting have branches below;
		// Action_QIUGOU_OTHERS reaches just the superclass handler.
		return new String[] { BroadCastConstants.Action_QIUGOU_Quoting, BroadCastConstants.Action_QIUGOU_OTHERS, BroadCastConstants.Action_Quotation };
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		// Both branches act only while the request is in Quotation status, so broadcasts for
		// requests that are closed or under review leave the list alone.
		if (action.equals(BroadCastConstants.Action_Quotation)) {
			if (qiugouBean != null && qiugouBean.getStatus() == QiuGouStatus.Quotation) {// 报价中页面响应
				ACTION_TYPE type = ACTION_TYPE.parse(intent);
				switch (type) {
				case Add:// 添加
					QuotePriceBean newPriceBean = (QuotePriceBean) intent.getSerializableExtra("bean");
					// Index 0 puts the newest quote at the top of the list.
					adapter.add(newPriceBean, 0);
					break;
				case Update:
					QuotePriceBean updatePriceBean = (QuotePriceBean) intent.getSerializableExtra("bean");
					List<QuotePriceBean> list = adapter.getData();
					// Replaces only the first row with a matching quote id and shows a toast; if
					// no id matches, nothing changes.
					for (QuotePriceBean priceBean : list) {
						if (priceBean.getQuoteId().equals(updatePriceBean.getQuoteId())) {
							ToastUtils.Short(mContext, "更新报价");
							adapter.set(priceBean, updatePriceBean);
							break;
						}
					}
					break;

				default:
					break;
				}
			}

		} else if (action.equals(BroadCastConstants.Action_QIUGOU_Quoting)) {
			if (qiugouBean != null && qiugouBean.getStatus() == QiuGouStatus.Quotation) {// 报价中页面响应
				ACTION_TYPE type = ACTION_TYPE.parse(intent);
				switch (type) {
				case Add:// 添加
					QuotePriceBean newPriceBean = (QuotePriceBean) intent.getSerializableExtra("bean");
					adapter.add(newPriceBean, 0);
					break;
				}
			}
		}
	}

	// 求购推送处理
	public boolean dealWithPushBean(MessageBean bean) {
		// Returns true when the message concerns a quote currently listed (or this purchase for
		// NewQuote, or any BuyerAuditPassed), even if a stale timestamp meant nothing was applied.
		// Message types without a case return false.
		if (qiugouBean == null || TextUtils.isEmpty(qiugouBean.getPurchaseId())) {
			return false;
		}
		boolean needUpdate = false;
		String purchaseId;
		String quoteID;
		switch (bean.getMessageType()) {
		case QuoteModify:
			purchaseId = JSONUtils.getString(bean.getData(), "purchaseID", "");
			quoteID = JSONUtils.getString(bean.getData(), "quoteID", "");
			QuotePriceBean modifiedBean = YunBaUtil.getQiutePriceBean(bean);
			// For quote messages the purchase id is only checked for being non-empty; the match is
			// made on quoteID against the listed rows.
			if (TextUtils.isEmpty(purchaseId) || TextUtils.isEmpty(quoteID) || modifiedBean == null) {
				return false;
			}
			List<QuotePriceBean> modifyList = adapter.getData();
			for (QuotePriceBean priceBean : modifyList) {
				if (priceBean.getQuoteId().equals(quoteID)) {
					needUpdate = true;
					// Pushes older than the row's last change are ignored: a happenTime of 1000
					// against a lastModifyTime of 1200 changes nothing but still sets needUpdate.
					// The break sits inside this check, so a stale match lets the loop keep
					// scanning.
					if (bean.getHappenTime() > priceBean.getLastModifyTime()) {
						adapter.set(priceBean, modifiedBean);
						break;
					}
				}
			}
			break;
		// Cancel, confirm, abandon and deal pushes all stamp happenTime onto the row and set a
		// status: Canceled, Locked, Out and OK respectively.
		case QuoteCancel:
			purchaseId = JSONUtils.getString(bean.getData(), "purchaseID", "");
			quoteID = JSONUtils.getString(bean.getData(), "quoteID", "");
			if (TextUtils.isEmpty(purchaseId) || TextUtils.isEmpty(quoteID)) {
				return false;
			}
			List<QuotePriceBean> cancelList = adapter.getData();
			for (QuotePriceBean priceBean : cancelList) {
				if (priceBean.getQuoteId().equals(quoteID)) {
					needUpdate = true;
					if (bean.getHappenTime() > priceBean.getLastModifyTime()) {
						priceBean.setLastModifyTime(bean.getHappenTime());
						priceBean.setStatus(QuoteStatus.Canceled);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		case QuoteConfirm:
			purchaseId = JSONUtils.getString(bean.getData(), "purchaseID", "");
			quoteID = JSONUtils.getString(bean.getData(), "quoteID", "");
			if (TextUtils.isEmpty(purchaseId) || TextUtils.isEmpty(quoteID)) {
				return false;
			}
			List<QuotePriceBean> confirmList = adapter.getData();
			for (QuotePriceBean priceBean : confirmList) {
				if (priceBean.getQuoteId().equals(quoteID)) {
					needUpdate = true;
					if (bean.getHappenTime() > priceBean.getLastModifyTime()) {
						priceBean.setLastModifyTime(bean.getHappenTime());
						priceBean.setStatus(QuoteStatus.Locked);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		case NewQuote:
			purchaseId = JSONUtils.getString(bean.getData(), "purchaseID", "");
			if (TextUtils.isEmpty(purchaseId) || qiugouBean == null) {
				return false;
			}
			if (TextUtils.isEmpty(qiugouBean.getPurchaseId())) {
				return false;
			}
			// A NewQuote push applies only to this purchase. Its map may carry "add", "update" and
			// "delete" lists, and each one is applied in that order.
			if (purchaseId.equals(qiugouBean.getPurchaseId())) {
				needUpdate = true;
				HashMap<String, List<QuotePriceBean>> map = YunBaUtil.getAllQuotePriceBean(bean);
				if (map.containsKey("add")) {
					List<QuotePriceBean> oldData = adapter.getData();
					List<QuotePriceBean> newData = map.get("add");
					// Ids already shown are skipped. Every new one is inserted at index 0, so a
					// batch of A then B ends with B above A.
					for (QuotePriceBean newBean : newData) {
						boolean isContain = false;
						for (QuotePriceBean priceBean : oldData) {
							if (priceBean.getQuoteId().equals(newBean.getQuoteId())) {
								isContain = true;
								break;
							}
						}
						if (!isContain) {
							adapter.add(newBean, 0);
						}
					}
				}
				if (map.containsKey("update")) {
					List<QuotePriceBean> oldData = adapter.getData();
					List<QuotePriceBean> newData = map.get("update");
					// Updates replace rows by quote id without the timestamp check used for
					// single-quote pushes.
					for (QuotePriceBean newBean : newData) {
						for (QuotePriceBean priceBean : oldData) {
							if (priceBean.getQuoteId().equals(newBean.getQuoteId())) {
								adapter.set(priceBean, newBean);
								break;
							}
						}
					}
				}
				if (map.containsKey("delete")) {
					List<QuotePriceBean> oldData = adapter.getData();
					List<QuotePriceBean> newData = map.get("delete");
					// Deleted quotes are kept in the list and only marked Canceled.
					for (QuotePriceBean newPriceBean : newData) {
						for (QuotePriceBean priceBean : oldData) {
							if (priceBean.getQuoteId().equals(newPriceBean.getQuoteId())) {
								priceBean.setStatus(QuoteStatus.Canceled);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			} else {
				needUpdate = false;
			}
			break;
		case QuoteAbandon:
			purchaseId = JSONUtils.getString(bean.getData(), "purchaseID", "");
			quoteID = JSONUtils.getString(bean.getData(), "quoteID", "");
			if (TextUtils.isEmpty(purchaseId) || TextUtils.isEmpty(quoteID)) {
				return false;
			}
			List<QuotePriceBean> abandonList = adapter.getData();
			for (QuotePriceBean priceBean : abandonList) {
				if (priceBean.getQuoteId().equals(quoteID)) {
					needUpdate = true;
					if (bean.getHappenTime() > priceBean.getLastModifyTime()) {
						priceBean.setLastModifyTime(bean.getHappenTime());
						priceBean.setStatus(QuoteStatus.Out);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		case QuoteDeal:
			purchaseId = JSONUtils.getString(bean.getData(), "purchaseID", "");
			quoteID = JSONUtils.getString(bean.getData(), "quoteID", "");
			String orderId = JSONUtils.getString(bean.getData(), "orderID", "");
			if (TextUtils.isEmpty(purchaseId) || TextUtils.isEmpty(quoteID)) {
				return false;
			}
			List<QuotePriceBean> dealList = adapter.getData();
			for (QuotePriceBean priceBean : dealList) {
				if (priceBean.getQuoteId().equals(quoteID)) {
					needUpdate = true;
					if (bean.getHappenTime() > priceBean.getLastModifyTime()) {
						priceBean.setLastModifyTime(bean.getHappenTime());
						priceBean.setStatus(QuoteStatus.OK);
						priceBean.setOrderID(orderId);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		// Marks the whole request canceled locally and in the host activity. needUpdate stays
		// false, so the return value is false.
		case PurchaseCancel:
			String purchaseID = JSONUtils.getString(bean.getData(), "purchaseID", "");
			if (TextUtils.isEmpty(purchaseID) || qiugouBean == null) {
				return false;
			}
			if (qiugouBean.getPurchaseId().equals(purchaseID)) {
				qiugouBean.setStatus(QiuGouStatus.Canceled);
				((PublishDetailActivity) getActivity()).changeStatus(QiuGouStatus.Canceled);
				adapter.notifyDataSetChanged();
			}
			break;
		// Returns true without touching the list, leaving any refresh to the caller.
		case BuyerAuditPassed:
			needUpdate = true;
			break;
		}

		return needUpdate;

	}

	@Override
	public void onDataChanged() {
		// With no quotes, the header shows a tip for Useless, WaitingForCheck or Quotation; every
		// other status gets an empty tip.
		if (adapter.getCount() == 0) {
			String tip = "";
			switch (qiugouBean.getStatus()) {
			case Useless:
				tip = "您的询单填写有误，目前已被作废。\n您可点击编辑询单按钮，修改询单重新发布。\n或者呼叫客户协助完成求购。";
				break;
			case WaitingForCheck:
				tip = "您的询单正在审核（首单审核），请耐心等待！\n给您带来不变请见谅。\n如有问题可以拨打我们的客服热线，点击页面左下角的呼叫客服。";
				break;
			case Quotation:
				tip = "暂无商家报价，请等待！\n您可拨打我们的客服热线,帮您完成选货。";
				break;
			default:
				break;
			}
			include.setNoQuote(true, tip);
		} else {
			include.setNoQuote(false, "");
		}
		// Runs after every data change, so the header's count follows adds from broadcasts and
		// pushes.
		if (include != null && adapter != null) {
			include.setQuoteCount(adapter.getCount());
		}
	}

	private class ImageItemOnClickListener implements QiugouImageItemOnClickListener {
		@Override
		public void onItemClick(int position, List<String> list) {
			// Null or empty image lists open nothing.
			if (list == null || list.size() <= 0) {
				return;
			}
			// The cast succeeds only when the header supplies an ArrayList, which
			// putStringArrayList needs.
			ArrayList<String> images = (ArrayList<String>) list;
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("IMAGES", images);
			// A position is sent only if it lies in 1 to list size; 0 or an out-of-range value is
			// left out, and ImageShowActivity then uses its own default.
			if (position > 0 && position <= list.size()) {
				bundle.putInt("POSITION", position);
			}
			jump2Activity(ImageShowActivity.class, bundle);
		}
	}

}
