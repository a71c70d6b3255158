/*
 * Fills a purchase-request detail view from a QiuGouBean. init looks up every child view of
 * include, inflating the layout when none is passed in. setData writes the bean's fields into
 * those views, picks category-specific rows in SetCategory, builds the colored push summary and
 * loads the image grid. The bean stays in mData so setQuoteCount can later rebuild the summary
 * with a new quote count, and setType turns the view into an order layout by hiding the push and
 * quote areas. Grid taps go to a registered QiugouImageItemOnClickListener, or when none is set,
 * open ImageShowActivity with the image list.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.ImageShowActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.CategoryEnum;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.TextColorful;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.ImgOptionUtil;
import com.cyvelor.zh.utils.ScreenUtils;
import com.cyvelor.zh.utils.SpannableUtil;
import com.cyvelor.zh.view.JustifyTextView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购详情
 * 
 */
public class QiugouDetailHelper implements AdapterView.OnItemClickListener {

	/**
	 * Used for inflation, resources and screen size, and as the activity that image taps jump
	 * from.
	 */
	private Context context;
	private LayoutInflater inflater;
	private View include;
	private TextView tvTime;
	private TextView tvProductName;
	private TextView tvMetrialSurface;
	private TextView tvStandard;
	private TextView tvTolerance;
	private TextView tvWeightCount;
	private TextView tvDealWhere;
	private LinearLayout layoutInvoice;
	private TextView tvInvoice;
	private TextView tvReferencePrice;
	private TextView tvRemark;
	/**
	 * Image URLs from the last setData, shared by the grid adapter and onItemClick; null until
	 * setData runs.
	 */
	private List<String> imagePaths;
	private TextView tvPushInfo;
	private FrameLayout layoutDetailContainer;
	private GridView gvImages;
	private RelativeLayout layoutFindgoods;
	private LinearLayout llNoQuote;
	private TextView tvTip;
	/**
	 * When set, image taps are handed here instead of opening the built-in image viewer.
	 */
	private QiugouImageItemOnClickListener imageItemOnClickListener;
	private QuickAdapter<String> adapter;
	private HelperType type;

	private String pushInfo;

	/**
	 * Inflates its own detail layout; callers take it from getInclude to add it to a parent.
	 */
	public QiugouDetailHelper(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		init();
	}

	/**
	 * Reuses an already inflated view, which must contain the same view ids init looks up.
	 */
	public QiugouDetailHelper(Context context, View include) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.include = include;
		init();
	}

	public List<String> getImagePaths() {
		return imagePaths;
	}

	/**
	 * The text is colored from "低价" onward; setData and setQuoteCount later overwrite it with
	 * their own summary.
	 */
	public void setPushInfo(String pushInfo) {
		this.pushInfo = pushInfo;
		if (tvPushInfo != null) {
			setTextColorful(tvPushInfo, pushInfo);
		}
	}

	/**
	 * Reloaded from the bean on every setData; setInvoice changes only this flag, not the invoice
	 * row.
	 */
	private boolean invoice = false;

	public boolean isInvoice() {
		return invoice;
	}

	public void setInvoice(boolean b) {
		this.invoice = b;
	}

	public View getInclude() {
		return include;
	}

	/**
	 * A null bean leaves the views and mData untouched; the views themselves exist because both
	 * constructors run init.
	 */
	public void setData(QiuGouBean data) {
		if (data != null) {
			mData = data;
			// 时间
			if (data.getCreateTime() != null
					&& !TextUtils.isEmpty(data.getCreateTime())) {
				// The time row is hidden when the create time is null or empty.
				tvTime.setVisibility(View.VISIBLE);
				tvTime.setText(data.getCreateTime() + "");
			} else {
				tvTime.setVisibility(View.GONE);
			}
			// 品名
			tvProductName.setText(data.getVarietyName());
			// 标准
			tvStandard.setText(data.getStandard());
			// 总量/单位

			tvWeightCount.setText("");
			// Example: total weight "20", amount empty gives "20" plus the weight unit, then "/无";
			// getWeightSumUnit is only read for a non-empty value.
			tvWeightCount
					.append(TextUtils.isEmpty(data.getTotalWeight()) ? "无"
							: data.getTotalWeight()
									+ data.getWeightSumUnit().getWeightUnit());
			tvWeightCount.append("/");
			tvWeightCount.append(TextUtils.isEmpty(data.getAmount()) ? "无"
					: data.getAmount() + data.getWeightSumUnit().getSumUnit());

			// 产地/交货地
			String producer = data.getProducer();
			producer = TextUtils.isEmpty(producer) ? "无" : producer;
			// Province and city are joined with no separator, then "/" and the producer or "无".
			tvDealWhere.setText(data.getProvinceName() + data.getCityName()
					+ "/" + producer);
			// 发票
			invoice = data.isNeedInvoice();
			// The invoice row is shown only when the bean asks for an invoice and hidden
			// otherwise.
			if (invoice) {
				layoutInvoice.setVisibility(View.VISIBLE);
				tvInvoice.setText(data.isNeedInvoice()? "需要"
						: "不需要");
			} else {
				layoutInvoice.setVisibility(View.GONE);
			}

			// 参考价格
			String referencePrice = data.getReferencePrice();
			// With an empty price the text view keeps whatever it showed before.
			if (!TextUtils.isEmpty(referencePrice)) {
				tvReferencePrice.setText("参考价" + referencePrice);
			}
			// 备注
			tvRemark.setText(data.getRemark());
			// 推送信息
			// 没有推送区域则不显示
			if (tvPushInfo != null) {
				// Example: "推送5家,3条报价,12人看过,最低价100". The "看过" part appears only when readNum > 0.
				StringBuilder pushInfo = new StringBuilder();
				pushInfo.append(String.format("推送%d家,", data.getSendCount()));
				pushInfo.append(String.format("%d条报价,", data.getQuoteNum()));
				if (data.getReadNum() > 0) {
					pushInfo.append(String.format("%d人看过,", data.getReadNum()));
				}
				pushInfo.append(String.format("最低价%s", data.getMinPrice()));

				setTextColorful(tvPushInfo, pushInfo.toString());
			}

			// 图片
			imagePaths = data.getImages();
			
			// Runs before the grid is filled, so the category rows are set even if the image load
			// fails.
			SetCategory(data);
			// 图片显示
			gridViewAddData();
		}
	}

	/***
	 * 按类别设置材质/表面与公差/国标
	 * 
	 * @param data
	 */
	private void SetCategory(QiuGouBean data) {
		// Categories other than the six handled below leave the material and tolerance rows as
		// they were.
		CategoryEnum category = data.getCategoryEnum();
		// Board and Coil do not set the row titles, so those keep the layout's text or the text a
		// previous call set.
		if (category == CategoryEnum.Board || category == CategoryEnum.Coil) {
			// 表面 材质布局/国标布局数据
			String material = data.getMaterial();// 材质
			material = TextUtils.isEmpty(material) ? "无" : material;

			String surface = data.getSurface();
			surface = TextUtils.isEmpty(surface) ? "无" : surface;

			tvMetrialSurface.setText(material + "/" + surface);
			tolerance_layout.setVisibility(View.VISIBLE);
			tvTolerance.setText(data.getTolerance()); // 公差

		} else if (category == CategoryEnum.Piple
				|| category == CategoryEnum.SectionBar) {
			// 钢管/型材
			metrial_title.setText("材质:");
			// Pipes and section bars have no tolerance row, and the material alone is shown with
			// "无" as a fallback.
			tolerance_layout.setVisibility(View.GONE);
			String material = data.getMaterial();
			material = TextUtils.isEmpty(material) ? "无" : material;
			tvMetrialSurface.setText(material);
		} else if (category == CategoryEnum.Aluminium
				|| category == CategoryEnum.CarbonSteel) {
			/**
			 * 铝型材/碳钢 需要展现：牌号/表面 国标
			 */
			metrial_title.setText("牌号/表面:");
			tolerance_title.setText("国标:");
			
			tolerance_layout.setVisibility(View.VISIBLE);
			
			// 牌号/表面
			String mark = data.getTradeMark();
			String surface = data.getSurface();
			surface = TextUtils.isEmpty(surface) ? "无" : surface;
			// The trade mark is preferred; only when it is empty does the material take its place
			// before "/" and the surface.
			if (!TextUtils.isEmpty(mark)) {
				tvMetrialSurface.setText(mark + "/" + surface);
			} else {
				String material = data.getMaterial();
				material = TextUtils.isEmpty(material) ? "无" : material;
				tvMetrialSurface.setText(material + "/" + surface);
			}
			tolerance_layout.setVisibility(View.VISIBLE);
			tvTolerance.setText(data.getNationalStandard());
		}
	}

	/**
	 * Requires a prior setData, since the send count, read count and minimum price come from
	 * mData. Example: count 7, readNum 0 gives "推送5家,7条报价,最低价100".
	 */
	public void setQuoteCount(int count) {
		if (tvPushInfo != null && mData != null) {
			StringBuilder pushInfo = new StringBuilder();
			pushInfo.append(String.format("推送%d家,", mData.getSendCount()));
			pushInfo.append(String.format("%d条报价,", count));
			if (mData.getReadNum() > 0) {
				pushInfo.append(String.format("%d人看过,", mData.getReadNum()));
			}
			pushInfo.append(String.format("最低价%s", mData.getMinPrice()));
			setTextColorful(tvPushInfo, pushInfo.toString());
		}
	}

	/**
	 * Last bean passed to setData, kept for setQuoteCount.
	 */
	QiuGouBean mData;
	/**
	 * Tolerance row and the two row titles that SetCategory relabels per category.
	 */
	private LinearLayout tolerance_layout;
	private JustifyTextView tolerance_title;
	private JustifyTextView metrial_title;

	private void gridViewAddData() {
		// The adapter is created once around the first imagePaths list. Later calls give it the
		// new list and reattach it to the grid.
		if (adapter == null) {
			adapter = new QuickAdapter<String>(context, R.layout.item_img_show,
					imagePaths) {
				@Override
				protected void convert(BaseAdapterHelper helper, String item) {
					ImageView imageView = helper.getView(R.id.iv_img_show);
					imageView.setScaleType(ImageView.ScaleType.CENTER);
					// Five square cells per row after 44dp of padding. Example: a 1080 px wide
					// screen with 44dp converted to 132 px gives (1080 - 132) / 5 = 189 px,
					// rounded down.
					int imgSize = (ScreenUtils.getScreenWidth(context) - DensityUtil
							.dip2px(context, 44)) / 5;
					LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) imageView
							.getLayoutParams();
					params.width = imgSize;
					params.height = imgSize;
					imageView.setLayoutParams(params);
					ImgLoader.DisplayImage(context, item, imageView,
							ImgOptionUtil.emptyOption(), new LoadListener());
				}
			};
		} else {
			// A null list becomes an empty one, so the grid shows no cells.
			adapter.replaceAll(imagePaths == null ? new ArrayList<String>() : imagePaths);
		}
		// Reattached on every call, including when the adapter already existed.
		gvImages.setAdapter(adapter);
	}

	/**
	 * Must run before any setter touches a view; both constructors call it.
	 */
	private void init() {
		if (include == null) {
			// Inflated with no parent, so the root's layout parameters are not applied until it is
			// added to a container.
			include = inflater.inflate(R.layout.inlude_qiugou_detail, null);
		}
		tvTime = (TextView) include.findViewById(R.id.tv_qiugou_time);
		tvProductName = (TextView) include.findViewById(R.id.qiugou_product_name);
		tvMetrialSurface = (TextView) include.findViewById(R.id.qiugou_surface);
		tvStandard = (TextView) include.findViewById(R.id.qiugou_standard);
		tvTolerance = (TextView) include.findViewById(R.id.qiugou_tolerance_range);

		tvWeightCount = (TextView) include.findViewById(R.id.qiugou_gross_count);
		tvDealWhere = (TextView) include.findViewById(R.id.qiugou_supply);
		layoutInvoice = (LinearLayout) include.findViewById(R.id.layout_invoice);
		tvInvoice = (TextView) include.findViewById(R.id.qiugou_invoice);
		tvReferencePrice = (TextView) include.findViewById(R.id.tv_reference_price);
		tvRemark = (TextView) include.findViewById(R.id.qiugou_remark);
		gvImages = (GridView) include.findViewById(R.id.gv_img_show);
		// Grid taps come back to onItemClick on this object.
		gvImages.setOnItemClickListener(this);

		layoutFindgoods = (RelativeLayout) include.findViewById(R.id.layout_findgoods);
		// Can be null when the layout has no push area; setPushInfo, setData and setQuoteCount
		// check for that.
		tvPushInfo = (TextView) include.findViewById(R.id.tv_push_info);
		layoutDetailContainer = (FrameLayout) include.findViewById(R.id.layout_qg_detail);
		llNoQuote = (LinearLayout) include.findViewById(R.id.ll_no_quote);
		tvTip = (TextView) include.findViewById(R.id.tv_tip);
		
		metrial_title = (JustifyTextView) include.findViewById(R.id.metrial_title);
		tolerance_title = (JustifyTextView) include.findViewById(R.id.tolerance_title);
		tolerance_layout = (LinearLayout) include.findViewById(R.id.tolerance_layout);
	}

	/**
	 * 设置是否无报价
	 * 
	 * @param b
	 * @param tip
	 *            无报价提示语
	 */
	public void setNoQuote(boolean b, CharSequence tip) {
		// The tip is only written when the no-quote area is shown; hiding it keeps the old text.
		if (b) {
			llNoQuote.setVisibility(View.VISIBLE);
			tvTip.setText(tip);
		} else {
			llNoQuote.setVisibility(View.GONE);
		}
	}

	// 最低价字体拓色
	private void setTextColorful(final TextView tv, final String str) {

		// A null view is ignored, and empty text clears the view.
		if (tv != null) {

			if (TextUtils.isEmpty(str)) {
				tv.setText("");
			} else {
				/** 最低价拓色 */
				ArrayList<TextColorful> colorfuls = new ArrayList<TextColorful>();
				CharSequence text = str;
				TextColorful colorful = new TextColorful();
				colorful.color = context.getResources().getColor(R.color.orange); // 颜色
				colorful.start = -1;

				// 从"低价"之后开始改变颜色
				int position = (text.toString().indexOf('低') + 2);

				if (position != -1) {
					// Coloring starts two characters past the first '低'. Example: in
					// "推送5家,3条报价,最低价100" that '低' is at index 11, so orange runs from index 13,
					// the "1", to the end.
					colorful.start = position;
					colorful.end = text.toString().length();
					colorful.flags = -1;
					colorful.size = -1;
					colorfuls.add(colorful);
					tv.setText(SpannableUtil.setTextColorful(context, text,
							colorfuls));
				}

			}
		}
	}

	/**
	 * After a load finishes it sets CENTER scaling again on the cell; the other callbacks do
	 * nothing.
	 */
	class LoadListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			imageView.setScaleType(ImageView.ScaleType.CENTER);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}

	/**
	 * A registered listener gets every tap with the full list; otherwise the viewer opens only
	 * when images exist.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (imageItemOnClickListener != null) {
			imageItemOnClickListener.onItemClick(position, imagePaths);
		} else {
			if (imagePaths != null && imagePaths.size() > 0) {
				ArrayList<String> list = (ArrayList<String>) imagePaths;
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("IMAGES", list);
				// POSITION is only put for positions 1 through the list size, so a tap on the
				// first cell sends no position.
				if (position > 0 && position <= imagePaths.size()) {
					bundle.putInt("POSITION", position);
				}
				// From any other kind of context the tap opens nothing.
				if (context instanceof BaseActivity) {
					((BaseActivity) context).jump2Activity(
							ImageShowActivity.class, bundle);
				} else if (context instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) context).jump2Activity(
							ImageShowActivity.class, bundle);
				}
			}

		}
	}

	public void setImageItemOnClickListener(
			QiugouImageItemOnClickListener imageItemOnClickListener) {
		this.imageItemOnClickListener = imageItemOnClickListener;
	}

	public HelperType getType() {
		return type;
	}

	/**
	 * 设置展示类型
	 * 
	 * @param type
	 */
	public void setType(HelperType type) {
		// Call after init. ORDER hides the push info, find-goods and no-quote areas and whitens
		// the background; QIUGOU changes nothing and does not bring hidden areas back.
		this.type = type;
		switch (type) {
		case ORDER:
			tvPushInfo.setVisibility(View.GONE);
			layoutFindgoods.setVisibility(View.GONE);
			llNoQuote.setVisibility(View.GONE);
			layoutDetailContainer.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			break;
		case QIUGOU:

			break;
		}
	}

	/**
	 * Receives the tapped position and the whole image list, which can be null.
	 */
	public interface QiugouImageItemOnClickListener {
		public void onItemClick(int position, List<String> datas);
	}

	public enum HelperType {
		ORDER, QIUGOU
	}
}
