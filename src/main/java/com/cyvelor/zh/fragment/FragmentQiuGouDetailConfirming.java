/*
 * Shows one purchase request whose supplier quote is waiting for the buyer. From there the buyer
 * can confirm the trade, cancel the request, republish it, blacklist the supplier or phone the
 * supplier or the service line. The request bean arrives as a fragment argument, and initView
 * inflates the detail layout. initData then hands that view to a NoPullHelper, whose parser swaps
 * in the server's detail bean, takes the first quote and calls fillView to bind it and wire the
 * buttons. initData reads contentView and mQiugouBean, so initView has to have run before it.
 */
package com.cyvelor.zh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.NoPullHelper;
import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.PublishProductActivity1;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.MessageBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QiuGouStatus;
import com.cyvelor.zh.bean.QuotePriceBean;
import com.cyvelor.zh.bean.Unit;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.QiugouDetailRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.viewHelper.ConfirmTradeDialogHepler;
import com.cyvelor.zh.viewHelper.QiugouDetailHelper;
import com.cyvelor.zh.viewHelper.ReasonDialoghelper;

import java.util.List;

public class FragmentQiuGouDetailConfirming extends BaseFragment {

	View contentView;
	private ImageView ivCompanyLogo;
	private TextView tvCompanyName;
	private RatingBar ratingBar;
	private TextView tvRate;
	private TextView tvAddBlackList;
	private ImageView ivAddBlackList;
	private TextView tvRemark;
	private TextView tvSaler;
	private ImageView ivCall;
	private Button btnCancelOrder;
	private Button btnConfirmOrder;
	private QuotePriceBean mQuotePriceBean;
	private QiugouDetailHelper qiugouDetailHelper;
	private QiuGouBean mQiugouBean;
	NoPullHelper<String> helper;
	/**
	 * Keeps the last price that parsed; it stays at 0.0 until a quote price parses.
	 */
	private float price;
	/**
	 * Stays 0 until a quote supplies a unit, and is then passed to Unit.parserUnit for the display
	 * suffix.
	 */
	private int priceUnit;
	private Button btnCallSaler;
	private TextView tvPrice;
	private ReasonDialoghelper reasonDialogHelper;
	private String purchaseID;
	private Button btnRePublish;

	/**
	 * Stores the bean under "BEAN", the same key initView reads back.
	 */
	public static FragmentQiuGouDetailConfirming createInstance(QiuGouBean qiugouBean) {
		FragmentQiuGouDetailConfirming fragment = new FragmentQiuGouDetailConfirming();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BEAN", qiugouBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	public FragmentQiuGouDetailConfirming() {

	}

	@Override
	public int getLayoutId() {
		// Only the outer frame is declared here; the detail layout is inflated separately in
		// initView and given to the NoPullHelper as its content.
		return R.layout.no_pull_layout;
	}

	@Override
	public void initView() {
		// Inflated without a parent, because NoPullHelper receives this view through
		// setContentView in initData.
		contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_qiugou_detail_confirming, null, false);
		ivCompanyLogo = (ImageView) contentView.findViewById(R.id.iv_company_logo);
		tvCompanyName = (TextView) contentView.findViewById(R.id.tv_company_name);
		ratingBar = (RatingBar) contentView.findViewById(R.id.ratingbar);
		tvRate = (TextView) contentView.findViewById(R.id.tv_rate);
		tvAddBlackList = (TextView) contentView.findViewById(R.id.tv_add_blacklist);
		ivAddBlackList = (ImageView) contentView.findViewById(R.id.iv_add_blacklist);
		tvRemark = (TextView) contentView.findViewById(R.id.tv_remark);
		tvSaler = (TextView) contentView.findViewById(R.id.tv_saler);
		ivCall = (ImageView) contentView.findViewById(R.id.iv_call);
		btnCancelOrder = (Button) contentView.findViewById(R.id.btn_cancel_order);
		btnConfirmOrder = (Button) contentView.findViewById(R.id.btn_confirm_order);
		tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
		btnCallSaler = (Button) contentView.findViewById(R.id.btn_call_saler);
		btnRePublish = (Button) contentView.findViewById(R.id.btn_re_publish);
		// This is the argument bean, used until the server's detail bean replaces it in the parser
		// callback.
		mQiugouBean = (QiuGouBean) getArguments().getSerializable("BEAN");
		purchaseID = mQiugouBean.getPurchaseId();
		qiugouDetailHelper = new QiugouDetailHelper(mContext, contentView);
	}

	/**
	 * The request part is always bound. The quote part and every click listener are set only when
	 * a quote exists, so with no quote the buttons do nothing.
	 */
	public void fillView() {
		qiugouDetailHelper.setData(mQiugouBean);
		if (mQuotePriceBean != null) {
			ImgLoader.setImageDefaulteEmpty(mContext, mQuotePriceBean.getCompanyLogo(), ivCompanyLogo);
			tvCompanyName.setText(mQuotePriceBean.getCompanyName());
			ratingBar.setRating(mQuotePriceBean.getScore());
			// A score of 4.5 shows as "4.5分".
			tvRate.setText(mQuotePriceBean.getScore() + "分");
			tvAddBlackList.setText(mQuotePriceBean.isAddBlackList() ? "已加入黑名单" : "加入黑名单");
			ivAddBlackList.setVisibility(mQuotePriceBean.isAddBlackList() ? View.GONE : View.VISIBLE);
			tvRemark.setText(mQuotePriceBean.getRemark());
			// Falls back to the supplier's mobile when the user name is null or empty.
			String saler = TextUtils.isEmpty(mQuotePriceBean.getUserName()) ? mQuotePriceBean.getMobile() : mQuotePriceBean.getUserName();
			tvSaler.setText(saler);
			// A quote price that fails to parse leaves price at its previous value instead of
			// breaking the bind.
			try {
				price = Float.parseFloat(mQuotePriceBean.getQuotePrice());
			} catch (Exception e) {

			}
			try {
				priceUnit = mQuotePriceBean.getPriceUnit();
			} catch (Exception e) {

			}
			// For example, a price of 12.5 shows as "12.5" followed by the show text of the parsed
			// unit.
			tvPrice.setText(price + Unit.parserUnit(priceUnit).getUnitShow());
			// A supplier already on the blacklist gets no listener, so it cannot be added twice.
			if (!mQuotePriceBean.isAddBlackList())
				tvAddBlackList.setOnClickListener(this);
			btnCallSaler.setOnClickListener(this);
			btnCancelOrder.setOnClickListener(this);
			btnConfirmOrder.setOnClickListener(this);
			btnRePublish.setOnClickListener(this);
			ivCall.setOnClickListener(this);
			initWithStatus(mQiugouBean.getStatus());
		}
	}

	/**
	 * Only WaitingForConfirm changes visibility; any other status keeps the layout's own
	 * visibility.
	 */
	public void initWithStatus(QiuGouStatus status) {
		if (status == QiuGouStatus.WaitingForConfirm) {
			btnCancelOrder.setVisibility(View.VISIBLE);
			btnConfirmOrder.setVisibility(View.VISIBLE);
			btnRePublish.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		NoPullHelper.Builder<String> builder = new NoPullHelper.Builder<String>();
		builder.setDataParser(new DataParser<String>() {
			@Override
			public List<String> parse(String data) {
				// Replaces the argument bean with the parsed detail, and only the first quote in
				// its price list is shown.
				mQiugouBean = Parser.parseQiuGouDetailBeans(data);
				if (mQiugouBean.getPriceList() != null && mQiugouBean.getPriceList().size() > 0) {
					mQuotePriceBean = mQiugouBean.getPriceList().get(0);
				}
				fillView();
				// Returns null because the data is bound directly in fillView, not handed back as
				// a list.
				return null;
			}
		});
		builder.setLayoutID(R.id.no_pull_layout);
		builder.setLoadFailID(R.layout.pull_layout_load_fail);
		builder.setNodataID(R.layout.pull_layout_no_data);
		builder.setContentView(contentView);
		// The request is built from the argument bean's purchase id, before the parser replaces
		// the bean.
		builder.setDataSource(new QiugouDetailRequest(mContext, mQiugouBean.getPurchaseId()));
		helper = builder.build(getActivity());
		helper.refreshDelay200();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_call_saler:
				// Dials the supplier's mobile from the current quote.
				Invoke.call(mQuotePriceBean.getMobile(), mContext);
				break;
			// Only the confirm button of this dialog sends the blacklist request; cancel just
			// closes it.
			case R.id.tv_add_blacklist:
				final RemindDialog dialogAddBlackList = new RemindDialog(mContext);
				dialogAddBlackList.setTitle("黑名单提示:");
				String msg = String.format("你确定要将“%s”加入黑名单？\n加入黑名单后，无法再接受该供货商的报价。", mQuotePriceBean.getCompanyName());
				dialogAddBlackList.setText(msg);
				dialogAddBlackList.setSelect("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogAddBlackList.dismiss();
					}
				}, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogAddBlackList.dismiss();
						addBlackList();
					}
				});
				dialogAddBlackList.show();
				break;
			case R.id.iv_call:
				// Calls the fixed service number from Constants instead of the supplier.
				Invoke.call(Constants.SERVER_CALL, mContext);
				break;
			// Cancelling takes two steps: this confirmation, then the reason dialog opened by
			// cancelOrder.
			case R.id.btn_cancel_order:
				final RemindDialog dialogCancelOrder = new RemindDialog(mContext);
				dialogCancelOrder.setTitle("取消求购");
				dialogCancelOrder.setText("你确定要取消求购？\n取消求购会降低你的成单率哦！");
				dialogCancelOrder.setSelect("不需要", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogCancelOrder.dismiss();
					}
				}, "需要", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogCancelOrder.dismiss();
						cancelOrder();
					}
				});
				dialogCancelOrder.show();
				break;
			case R.id.btn_confirm_order:
				// The trade confirmation is left to ConfirmTradeDialogHepler, which gets both the
				// quote and the request.
				conformQiugou();
				break;
			case R.id.btn_re_publish:
				rePublish();
				break;
		}
	}

	private void conformQiugou() {
		ConfirmTradeDialogHepler helper = new ConfirmTradeDialogHepler(mContext);
		helper.setData(mQuotePriceBean, mQiugouBean);
		helper.showDialog();
	}

	private void addBlackList() {
		// The handle goes to showLoadingDialog so the dialog belongs to this request. Both
		// callbacks dismiss it.
		RequestHandle requestHandle = CommonRequest.addBlackList(mContext, mQuotePriceBean.getCompanyId(), new ZResponseHandler() {

			@Override
			public void onSuccess(String data) {
				// The flag is set locally, so a later fillView shows the blacklisted state without
				// reloading. The label stops answering taps, as fillView leaves it for a blacklisted
				// supplier.
				mQuotePriceBean.setAddBlackList(true);
				tvAddBlackList.setText("已加入黑名单");
				tvAddBlackList.setOnClickListener(null);
				ivAddBlackList.setVisibility(mQuotePriceBean.isAddBlackList() ? View.GONE : View.VISIBLE);
				dismissLoadingDialog();
			}

			@Override
			public void onFailure(ws_code code, String message) {
				dismissLoadingDialog();
				// The error is reported with the server code and message.
				handlerError(mContext, code, message, true);
			}
		});
		showLoadingDialog(requestHandle);
	}

	/**
	 * The screen closes only after the reason has been submitted successfully.
	 */
	private void cancelOrder() {
		reasonDialogHelper = new ReasonDialoghelper(mContext, mQiugouBean.getPurchaseId());
		reasonDialogHelper.setOnReasonSumitListener(new ReasonDialoghelper.OnReasonSumitListener() {

			@Override
			public void onReasonSumitSuccess() {
				// The broadcast comes before finish, so list screens can drop this request while
				// mContext is still the live activity.
				sendBroadCastDelete();
				getActivity().finish();
			}
		});
		reasonDialogHelper.showDialog();
	}

	private void rePublish() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("BEAN", mQiugouBean);
		// The current bean is passed on, so the publish screen starts from this request's data,
		// and this screen closes behind it.
		jump2Activity(PublishProductActivity1.class, bundle);
		getActivity().finish();
	}

	private void sendBroadCastDelete() {
		// Carries a Delete type and the purchase id, so receivers of this action can remove the
		// matching entry.
		Intent intent = new Intent(Constants.BroadCastConstants.Action_QIUGOU_WaitingForConfirm);
		intent.putExtra("type", Constants.BroadCastConstants.ACTION_TYPE.Delete.getValue());
		intent.putExtra("id", mQiugouBean.getPurchaseId());
		mContext.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		intent.getAction();
	}

	/**
	 * No message type has a case, so every push bean falls to default and the method returns
	 * false.
	 */
	public boolean dealWithPushBean(MessageBean pushBean) {
		switch (pushBean.getMessageType()) {

			default:
				break;
		}
		return false;
	}
}
