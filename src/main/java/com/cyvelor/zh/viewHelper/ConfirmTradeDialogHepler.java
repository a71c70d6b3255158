/*
 * Builds a confirm-trade dialog around an inflated form that shows the quoted price with the price
 * part highlighted, takes a traded volume as text, offers a unit picker whose choices depend on
 * the purchase's category, and has an agreement checkbox. The constructor inflates the form and
 * builds the dialog once, and setData must run before the dialog is used, because it stores the
 * quote and purchase beans, the default unit and the unit list that the picker and the confirm
 * button read. Confirming sends the purchase id, quote id, checkbox state, volume and unit value
 * through CommonRequest.confirmQiugou while the hosting activity's loading dialog is shown. On
 * success the dialog closes and the listener gets the response data.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.CategoryEnum;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QuotePriceBean;
import com.cyvelor.zh.bean.TextColorful;
import com.cyvelor.zh.bean.Unit;
import com.cyvelor.zh.bean.UnitSelectBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.SpannableUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.SelectOneDialog;

import java.util.ArrayList;
import java.util.List;

public class ConfirmTradeDialogHepler {
	private RemindDialog dialog;
	private View view;
	private Context context;
	private OnConfirmSuccessListener mOnConfirmSuccessListener;
	private QuotePriceBean quote;
	private QiuGouBean qiugouBean;

	// view views
	private TextView tvTradeQuote;

	private EditText etTradingVolume;

	private TextView tvTradingVolumeUnit;

	private CheckBox cbCheckArgee;

	/**
	 * Optional; the success callback checks it for null before calling it.
	 */
	public void setOnConfirmSuccessListener(
			OnConfirmSuccessListener onConfirmSuccessListener) {
		mOnConfirmSuccessListener = onConfirmSuccessListener;
	}

	public ConfirmTradeDialogHepler(Context context) {
		this.context = context;
		initView();
		initDialog();

	}

	/**
	 * Inflated without a parent so the layout becomes the dialog content through setView; the unit
	 * text is clickable and opens the picker rather than being typed into.
	 */
	private void initView() {
		view = LayoutInflater.from(context).inflate(
				R.layout.view_confirm_trade, null);
		tvTradeQuote = (TextView) view
				.findViewById(R.id.tv_confirm_trade_quote);
		etTradingVolume = (EditText) view
				.findViewById(R.id.et_confirm_trading_volume);
		tvTradingVolumeUnit = (TextView) view
				.findViewById(R.id.tv_confirm_trading_volume_fake_hint);
		cbCheckArgee = (CheckBox) view.findViewById(R.id.confirm_check_argee);

		tvTradingVolumeUnit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectUnit();
			}
		});

	}

	/**
	 * index is the picker position kept between openings, so the picker reopens at the last choice
	 * (0 at first); unitSelectBean is the unit sent on confirm; unitList is filled by setData.
	 */
	int index;
	UnitSelectBean unitSelectBean;
	private List<UnitSelectBean> unitList;

	/**
	 * Opens a single-choice dialog over unitList starting at index; a selection records the new
	 * position, shows the unit's title and replaces the unit that the confirm button will send.
	 */
	private void selectUnit() {
		final SelectOneDialog<UnitSelectBean> selectOneDialog = new SelectOneDialog<UnitSelectBean>(
				context, "选择单位", unitList, index);
		selectOneDialog
				.setOnSelectListener(new SelectOneDialog.OnSelectListener<UnitSelectBean>() {
					@Override
					public void onSelect(UnitSelectBean t, int currentIndex) {
						index = currentIndex;
						tvTradingVolumeUnit.setText(t.getTitle());
						unitSelectBean = t;
					}
				});
		selectOneDialog.show();
	}

	/**
	 * The null check means the dialog and its button handler are built only once per helper;
	 * dismiss is called only from the success callback below.
	 */
	private void initDialog() {
		if (dialog == null) {
			dialog = new RemindDialog(context);
			dialog.setTitle("确认交易：");
			if (view != null) {
				dialog.setView(view);
			}
			dialog.setSingleDismiss(false);
			dialog.setButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The volume is sent as the raw text typed, with no check here; the agreement
					// checkbox becomes 1 when ticked and 0 otherwise.
					String tradeVolume = etTradingVolume.getText().toString();
					boolean checked = cbCheckArgee.isChecked();
					RequestHandle requestHandle = CommonRequest.confirmQiugou(
							context, qiugouBean.getPurchaseId(),
							quote.getQuoteId(), checked ? 1 : 0, tradeVolume,
							unitSelectBean.getUnit().getValue(),
							new ZResponseHandler() {

								@Override
								public void onSuccess(String data) {
									ToastUtils.Long(context, "提交成功");
									dialog.dismiss();
									if (mOnConfirmSuccessListener != null) {
										mOnConfirmSuccessListener
												.OnConfirmSuccess(data);
									}
									// The loading dialog is dismissed in both callbacks, since it
									// was shown with this request's handle right after the request
									// started.
									dismissLoadingDialog();
								}

								@Override
								public void onFailure(ws_code code,
										String message) {
									handlerError(context, code, message, true);
									dismissLoadingDialog();
								}
							});
					// Passing the handle to the hosting activity links the loading dialog to this
					// request.
					showLoadingDialog(requestHandle);

				}

			});
		}
	}

	public void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Only BaseFragmentActivity or BaseActivity contexts own a loading dialog; for any other
	 * context this method and showLoadingDialog do nothing.
	 */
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

	/**
	 * Appends the display form of the quote's price unit to the price and colours only the price
	 * characters orange at size 16; for a price "3500" the span covers positions 0 to 4 and the
	 * unit suffix keeps the default style. It reads quote, so setData assigns quote before calling
	 * it.
	 */
	public void setTextColorful(TextView textView, String quotePrice) {

		ArrayList<TextColorful> textColorfuls = new ArrayList<TextColorful>();

		String text = quotePrice + Unit.parserUnit(quote.getPriceUnit()).getUnitShow();

		TextColorful priceColorful = new TextColorful();
		priceColorful.color = context.getResources().getColor(R.color.orange);
		priceColorful.start = 0;
		priceColorful.end = String.valueOf(quotePrice).length();
		priceColorful.flags = -1;
		priceColorful.size = 16;

		textColorfuls.add(priceColorful);

		textView.setText(SpannableUtil.setTextColorful(context, text,
				textColorfuls));
	}

	/**
	 * Stores the beans, colours the button, fills the quote text, preselects the quote's own unit
	 * when it has one, and builds the unit list from the purchase's category and variety name.
	 */
	public void setData(QuotePriceBean quote, QiuGouBean qiuGouBean) {
		this.quote = quote;
		this.qiugouBean = qiuGouBean;

		int colorRes = R.color.orange;

		dialog.setSingleButtonTextColor(colorRes);

		setTextColorful(tvTradeQuote, quote.getQuotePrice());
		if (quote.getUnit() != null) {
			tvTradingVolumeUnit.setText(quote.getUnit().getUnitName());
			unitSelectBean = new UnitSelectBean(quote.getUnit());
		}

		unitList = getList(qiuGouBean.getCategoryEnum(),
				qiuGouBean.getVarietyName());

	}

	/**
	 * Maps a category to its allowed units in display order. For CarbonSteel or Aluminium, a
	 * variety name containing "卷" gives only TON, while any other name, or an empty one, gives
	 * SHEET, TON, KG. Categories without a case return an empty list.
	 */
	private List<UnitSelectBean> getList(CategoryEnum categoryEnum,
			String varietyName) {
		List<UnitSelectBean> list = new ArrayList<UnitSelectBean>();
		switch (categoryEnum) {
		case CarbonSteel:
		case Aluminium:
			if (!TextUtils.isEmpty(varietyName) && varietyName.contains("卷")) {
				list.add(new UnitSelectBean(Unit.TON));

			} else {
				list.add(new UnitSelectBean(Unit.SHEET));
				list.add(new UnitSelectBean(Unit.TON));
				list.add(new UnitSelectBean(Unit.KG));
			}

			break;
		case Board:
			list.add(new UnitSelectBean(Unit.SHEET));
			list.add(new UnitSelectBean(Unit.TON));
			list.add(new UnitSelectBean(Unit.KG));
			break;
		case Coil:
			list.add(new UnitSelectBean(Unit.TON));
			break;
		case SectionBar:
			list.add(new UnitSelectBean(Unit.PIECE));
			list.add(new UnitSelectBean(Unit.KG));
			break;
		case Piple:
			list.add(new UnitSelectBean(Unit.PIECE));
			list.add(new UnitSelectBean(Unit.TON));
			list.add(new UnitSelectBean(Unit.KG));
			break;
		default:
			break;
		}
		return list;
	}

	/**
	 * Receives the raw response string after a confirm request succeeds.
	 */
	public interface OnConfirmSuccessListener {
		void OnConfirmSuccess(String data);
	}
}
