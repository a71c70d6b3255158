/*
 * Shows one sales order, fetched by the id passed in the launching intent. initView binds the
 * widgets. initData sets the quality, comment and complaint sections to their empty state and then
 * requests the order detail. The parsed OrderBean is kept in the order field and passed to
 * setOrder, which fills the seller, request and deal fields and hands off to setQuality,
 * setComment and setComplain. Those setters keep the isComment, isComplain and isAddBlackList
 * flags, which gate the click handlers. Comment and complaint results returned through
 * onActivityResult go through the same setters.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.CommentBean;
import com.cyvelor.zh.bean.ComplainBean;
import com.cyvelor.zh.bean.OrderBean;
import com.cyvelor.zh.bean.OrderStatus;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.QualityBean;
import com.cyvelor.zh.bean.QualityStatus;
import com.cyvelor.zh.bean.TagBean;
import com.cyvelor.zh.bean.TextColorful;
import com.cyvelor.zh.bean.Unit;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.fragment.CommentFragment;
import com.cyvelor.zh.fragment.ComplainFragment;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.ImgOptionUtil;
import com.cyvelor.zh.utils.ScreenUtils;
import com.cyvelor.zh.utils.SpannableUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.FlowLayout;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.ZRatingbar;
import com.cyvelor.zh.view.ZTitleBar;
import com.cyvelor.zh.viewHelper.QiugouDetailHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the item click listener for the complaint image grid, which opens the tapped image
 * in the image viewer.
 */
public class OrderDetailActivity extends BaseActivity implements
	AdapterView.OnItemClickListener {
    /**
     * Intent extra key for the order id that requestOrderDetail reads; if it is missing or empty,
     * no request is made and the screen keeps the state set in initData.
     */
    public static String ORDERID = "ORDERID";
    /**
     * Extra key sent to AfterSaleActivity; its value, COMMENT or COMPLAIN, selects which form that
     * screen opens.
     */
    public static String AFTERSALEOPERA = "AFTERSALEOPERA";
    public static String COMMENT = "COMMENT";
    public static String COMPLAIN = "COMPLAIN";
    private ZTitleBar titleBar;
    private TextView tvOrderQuote; // 报价
    private TextView tvOrderRemark; // 备注
    private Button btnQualityOpera; // 质检查看按钮
    private TextView tvAddBlacklist; // 添加黑名单
    private ImageView ivCompanyLogo; // 公司logo
    private TextView tvCompanyName; // 公司名字
    private RatingBar rbCompanyScore; // 公司评分
    private TextView tvCompanyScoreSshow; // 公司评分
    private TextView tvDealerName; // 联系人
    private TextView tvDealerMobile; // 联系人手机号
    private Button btnCallSaler; // 拨打电话
    private RatingBar ratingbarOrderScore; // 订单星级评分
    private LinearLayout layoutQiugouDetailInfo; // 求购详情
    private QiugouDetailHelper include;
    private TextView tvOrderCode; // 订单编号
    private TextView tvOrderDealTime; // 交易时间
    private TextView tvOrderAcount; // 成交账号
    private TextView tvOrder; // 成交单位
    private View vQualityLine; // 质检分界线
    private Button btnComplain; // 投诉按钮
    private LinearLayout layoutCommentContainer; // 评论容器
    private ZRatingbar zrtGoods; // 评论商品
    private ZRatingbar zrtSaler; // 评论商户
    private ZRatingbar zrtCirculation; // 流通
    private EditText etCommentText; // 评论
    private FlowLayout commentFlowlayout; // 标签
    private QuickAdapter<TagBean> commentTagAdapter = null; // 标签适配器
    private QuickAdapter<TagBean> complainTagAdapter = null;
    private LinearLayout layoutComplainContainer;
    private FlowLayout complainFlowlayout;
    private EditText etComplainText;
    private GridView gvImageShow;
    private Button btnReQiugou;
    private Button btnComment;
    private QuickAdapter<String> imageAdapter = null;
    /**
     * Complaint image paths shown in the grid; setComplain replaces this list and onItemClick
     * reads it, so it stays empty until a complaint with images arrives.
     */
    private List<String> imagePaths = new ArrayList<String>();
    private ImageView ivOrderCall;
    /**
     * True while no comment exists; setComment(boolean) keeps it in step with the comment button
     * text, and onClick opens the comment form only while it is true.
     */
    private boolean isComment = true;
    /**
     * Same rule as isComment, applied to the complaint button and form.
     */
    private boolean isComplain = true;
    /**
     * Mirrors the order's blacklist state; the blacklist link starts the add flow only while this
     * is false.
     */
    private boolean isAddBlackList = true;
    /**
     * Set only in the detail request's success callback and null until then, which is why several
     * click handlers check it.
     */
    private OrderBean order;

    /**
     * Returns the loaded order, or null before the detail request succeeds.
     */
    public OrderBean getOrder() {
	return order;
    }

    @Override
    public int getLayoutId() {
	return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
	// Every listener registered here is this activity, so all taps reach onClick and are told
	// apart by view id.
	titleBar = (ZTitleBar) findViewById(R.id.titlebar);
	titleBar.setOnClickListener(this);
	tvOrderQuote = (TextView) findViewById(R.id.tv_order_quote);
	tvOrderRemark = (TextView) findViewById(R.id.tv_order_remark);
	btnQualityOpera = (Button) findViewById(R.id.btn_order_quality_testing);
	tvAddBlacklist = (TextView) findViewById(R.id.tv_order_add_blacklist);
	tvAddBlacklist.setOnClickListener(this);
	ivCompanyLogo = (ImageView) findViewById(R.id.iv_order_company_logo);
	tvCompanyName = (TextView) findViewById(R.id.tv_order_company_name);
	rbCompanyScore = (RatingBar) findViewById(R.id.ratingbar_order_score);
	tvCompanyScoreSshow = (TextView) findViewById(R.id.tv_order_company_score_show);
	tvDealerName = (TextView) findViewById(R.id.tv_order_dealer_name);
	tvDealerMobile = (TextView) findViewById(R.id.tv_order_dealer_mobile);
	btnCallSaler = (Button) findViewById(R.id.btn_order_call_saler);
	btnCallSaler.setOnClickListener(this);
	ratingbarOrderScore = (RatingBar) findViewById(R.id.ratingbar_order_score);
	// Disabled so the credit score shown by setOrder cannot be changed by touch.
	ratingbarOrderScore.setEnabled(false);
	layoutQiugouDetailInfo = (LinearLayout) findViewById(R.id.layout_qiugou_detail_info);
	// The helper builds the purchase-request detail block in ORDER mode; its view is added here
	// and filled later by setOrder.
	include = new QiugouDetailHelper(this);
	include.setType(QiugouDetailHelper.HelperType.ORDER);
	layoutQiugouDetailInfo.addView(include.getInclude());
	tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
	tvOrderDealTime = (TextView) findViewById(R.id.tv_order_deal_time);
	tvOrderAcount = (TextView) findViewById(R.id.tv_order_acount);
	tvOrder = (TextView) findViewById(R.id.tv_order);
	vQualityLine = findViewById(R.id.v_order_detail_quality_line);
	btnComplain = (Button) findViewById(R.id.btn_order_complain);
	btnComplain.setOnClickListener(this);
	layoutCommentContainer = (LinearLayout) findViewById(R.id.layout_comment_container);
	zrtGoods = (ZRatingbar) findViewById(R.id.zrb_goods);
	// The three comment rating bars only display submitted scores, so their description text is
	// hidden.
	zrtGoods.setRatingbarDesShow(false);
	zrtSaler = (ZRatingbar) findViewById(R.id.zrb_saler);
	zrtSaler.setRatingbarDesShow(false);
	zrtCirculation = (ZRatingbar) findViewById(R.id.zrb_goods_circulation);
	zrtCirculation.setRatingbarDesShow(false);
	etCommentText = (EditText) findViewById(R.id.et_order_comment_text);
	commentFlowlayout = (FlowLayout) findViewById(R.id.comment_flowlayout);
	commentFlowlayout.setAlign(true);
	layoutComplainContainer = (LinearLayout) findViewById(R.id.layout_complain_container);
	complainFlowlayout = (FlowLayout) findViewById(R.id.complain_flowlayout);
	complainFlowlayout.setAlign(true);
	etComplainText = (EditText) findViewById(R.id.et_order_complain_text);
	gvImageShow = (GridView) findViewById(R.id.gv_order_img_show);
	gvImageShow.setOnItemClickListener(this);
	btnReQiugou = (Button) findViewById(R.id.btn_order_reback_qiugou);
	btnReQiugou.setOnClickListener(this);
	btnComment = (Button) findViewById(R.id.btn_order_comment);
	btnComment.setOnClickListener(this);
	ivOrderCall = (ImageView) findViewById(R.id.iv_order_call);
	ivOrderCall.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
	// Start with the quality line hidden and both the comment and complaint sections collapsed, so
	// the screen is consistent before the request returns or if it fails.
	setQualityShow(false, false);
	setComment(true);
	setComplain(true);
	requestOrderDetail();
    }

    /***
     * 请求订单详情
     */
    private void requestOrderDetail() {
	// Without an order id nothing is requested and no loading dialog is shown.
	String orderID = getIntent().getStringExtra(ORDERID);
	if (!TextUtils.isEmpty(orderID)) {
	    RequestHandle requestHandle = CommonRequest.saleOrderDetail(this,
		orderID, new ZResponseHandler() {

		    @Override
		    public void onSuccess(String data) {
			// The order is stored before the views are updated so the click handlers can use it;
			// if parsing yields null, setOrder does nothing.
			order = Parser.parseOrderDetail(data);
			setOrder(order);
			dismissLoadingDialog();
		    }

		    @Override
		    public void onFailure(ws_code code, String message) {
			// The error goes to the shared handler, and the loading dialog is dismissed on both
			// the success and failure paths.
			handlerError(getApplicationContext(), code,
			    message, true);
			dismissLoadingDialog();
		    }
		});
	    // The loading dialog is given this request's handle.
	    showLoadingDialog(requestHandle);
	}
    }

    /***
     * 设置报价样色
     * @param textView
     * @param quote
     * @param quoteUnit
     */
    private void setTextColorful(TextView textView, String quote,
	String quoteUnit) {
	// Colours only the quote digits, orange at size 16. The span starts at 1 to skip the currency
	// sign and ends after the quote. For quote "25" and unit "/吨", the text "￥25/吨" has characters
	// 1 to 3 highlighted and the unit stays plain. The quote must be non-null, since its length
	// sets the span end.
	ArrayList<TextColorful> colorfuls = new ArrayList<TextColorful>();
	CharSequence text = "￥" + quote + quoteUnit;
	TextColorful colorful = new TextColorful();
	colorful.color = getResources().getColor(R.color.orange);
	colorful.start = 1;
	colorful.end = quote.length() + 1;
	colorful.flags = -1;
	colorful.size = 16;
	colorfuls.add(colorful);
	textView
	    .setText(SpannableUtil.setTextColorful(this, text, colorfuls));
    }

    /***
     * 设置订单
     */
    private void setOrder(OrderBean orderBean) {
	if (orderBean != null) {
	    String unit = "";
	    // An unknown unit code leaves the unit text empty, so only the currency sign and quote are
	    // shown.
	    if (Unit.parserUnit(orderBean.getPriceUnit()) != null) {
		unit = Unit.parserUnit(orderBean.getPriceUnit()).getUnitShow();
	    }
	    setTextColorful(tvOrderQuote, orderBean.getQuotePrice(), unit);
	    tvOrderRemark.setText(orderBean.getQuoteRemark());
	    tvCompanyName.setText(orderBean.getSellerCommpanyName());
	    tvDealerName.setText(orderBean.getSellerUserName());
	    tvDealerMobile.setText(orderBean.getSellerMobile());
	    // The same credit score feeds both the rating bar and the text with the 分 suffix.
	    ratingbarOrderScore.setRating(orderBean.getCreditScore());
	    tvCompanyScoreSshow.setText(new StringBuilder().append(
		orderBean.getCreditScore()).append("分").toString());
	    ImgLoader.setImageHeader(this, orderBean.getImgPath(),
		ivCompanyLogo);
	    // Sets isAddBlackList as well as the link's look, so the blacklist click check follows the
	    // server state.
	    setBlackList(orderBean.isAddBlack());
	    include.setData(orderBean.getQiugou());
	    tvOrderCode.setText(orderBean.getOrderCode());
	    tvOrderDealTime.setText(orderBean.getOrderTime());
	    tvOrderAcount.setText(orderBean.getMobile());
	    tvOrder.setText(orderBean.getUserName());
	    // The quality, comment and complaint sections are each rebuilt from their own bean; a null
	    // bean resets that section to its empty state.
	    setQuality(orderBean.getQuality());
	    setComment(orderBean.getComment());
	    setComplain(orderBean.getComplain());
	}
    }

    /***
     * 设置质检按钮显示
     * @param quality
     */
    private void setQuality(QualityBean quality) {
	// A missing quality record or status hides both the button and the divider line.
	if (quality != null && quality.getStatus() != null) {
	    btnQualityOpera.setText(quality.getStatus().getName());
	    switch (quality.getStatus()) {
	    // In-progress and applied states show the status name in the status colour but register no
	    // click listener, so tapping the button does nothing.
	    case Ing:
	    case Apply:
		this.setQualityShow(true, false);
		int color = quality.getStatus().getColor();
		btnQualityOpera.setTextColor(getResources().getColor(color));
		break;

	    case OK:
		// Finished and closed states get a click handler that opens the quality detail screen; the
		// status name set above is replaced with a fixed label.
		setQualityShow(true, true);
		btnQualityOpera.setSelected(true);
		btnQualityOpera.setText("质检报告");
		break;

	    case Cancel:
		setQualityShow(true, true);
		btnQualityOpera.setText("关闭原因");
		break;
	    }
	} else {
	    setQualityShow(false, false);
	}

    }

    /**
     * 设置质检显示和按钮事件
     * @param isShow
     * @param isOpea
     */
    private void setQualityShow(boolean isShow, boolean isOpea) {
	// isShow controls visibility and enabling. isOpea matters only when the button is shown: it
	// registers this activity as the click listener and marks the button selected. Passing false
	// never removes a listener registered earlier.
	vQualityLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
	btnQualityOpera.setVisibility(!isShow ? View.GONE : View.VISIBLE);
	btnQualityOpera.setEnabled(isShow);
	if (isShow && isOpea) {
	    btnQualityOpera.setOnClickListener(this);
	    btnQualityOpera.setSelected(isOpea);
	}
    }

    /***
     * 设置订单状态显示
     * 
     * @param orderStatus
     * @param button
     */
    private void setOrderStatus(OrderStatus orderStatus, Button button) {
	// Shows the status name on the given button in the status's colour resource.
	button.setText(orderStatus.getName());
	button.setTextColor(getResources().getColor(orderStatus.getColorID()));
    }

    // 订单状态操作
    private void setOrderStatusClick(OrderStatus orderStatus) {
	// Toasts the status name. Because only the default branch exists, every status then opens the
	// quality detail for the current order, which must already be loaded.
	ToastUtils.Long(getApplicationContext(), orderStatus.getName());
	switch (orderStatus) {

	default:
	    Bundle bundle = new Bundle();
	    bundle.putString(QualityDetailActivity.ORDERID, order.getOrderID());
	    jump2Activity(QualityDetailActivity.class, bundle);
	    break;
	}
    }

    /***
     * 设置是否加入黑名单
     * @param isAsddBlack
     */
    private void setBlackList(boolean isAsddBlack) {
	// Only the blacklisted state changes the text; the other branch just restores the icon and
	// leaves the text as it is.
	isAddBlackList = isAsddBlack;
	if (isAsddBlack) {
	    tvAddBlacklist.setText("已加入黑名单");
	    tvAddBlacklist.setCompoundDrawablesWithIntrinsicBounds(null, null,
		null, null);
	} else {
	    Drawable left = getResources().getDrawable(R.drawable.ic_add_blacklist);
	    tvAddBlacklist.setCompoundDrawablesWithIntrinsicBounds(left, null,
		null, null);
	}
    }

    /***
     * 设置投诉
     * @param complainBean
     */
    private void setComplain(ComplainBean complainBean) {
	// A complaint counts as made only when it has at least one tag; a null bean or an empty tag
	// list shows the complain button as available.
	if (complainBean != null) {
	    List<TagBean> complainTags = complainBean.getTagList();
	    if (complainTags != null && complainTags.size() > 0) {
		setComplain(false);
		setComplainTagAdapter(complainTags);
		String complainText = complainBean.getComplainText();
		if (complainText != null && !TextUtils.isEmpty(complainText)) {
		    etComplainText.setVisibility(View.VISIBLE);
		    etComplainText.setText(complainText);
		} else {
		    etComplainText.setVisibility(View.GONE);
		}

		// This local list shadows the field; it is copied into the field only when non-empty, so
		// onItemClick sees the current images.
		List<String> imagePaths = complainBean.getComplainImagePaths();
		if (imagePaths != null && imagePaths.size() > 0) {
		    gvImageShow.setVisibility(View.VISIBLE);
		    this.imagePaths = imagePaths;
		    setComplainImageAdapter(imagePaths);
		} else {
		    gvImageShow.setVisibility(View.GONE);
		}

	    } else {
		setComplain(true);
	    }
	} else {
	    setComplain(true);
	}
    }

    /***
     * 投诉标签初始化
     * 
     * @param complainList
     */
    private void setComplainTagAdapter(List<TagBean> complainList) {
	// A new adapter is built on each call, and every tag is drawn in the selected state with no
	// click handling.
	complainTagAdapter = new QuickAdapter<TagBean>(this,
	    R.layout.item_tag, complainList) {
	    protected void convert(BaseAdapterHelper helper, TagBean item) {
		TextView txt = (TextView) helper.getView(R.id.tv_tag_txt);
		LinearLayout container = (LinearLayout) helper
		    .getView(R.id.layout_tag);
		txt.setText(item.getText());
		container.setSelected(true);
		txt.setSelected(true);
	    }
	};
	complainFlowlayout.setAdapter(complainTagAdapter);
    }

    /***
     * 设置是否写了投诉
     * @param isUsed
     */
    private void setComplain(boolean isUsed) {
	// true means no complaint yet: the section is hidden and the button invites a complaint. false
	// shows the section and labels the button as already complained.
	if (isUsed) {
	    layoutComplainContainer.setVisibility(View.GONE);
	    btnComplain.setText("投诉");
	    isComplain = true;
	} else {
	    layoutComplainContainer.setVisibility(View.VISIBLE);
	    btnComplain.setText("已投诉");
	    isComplain = false;
	}
    }

    /***
     * 设置评论
     * @param commentBean
     */
    private void setComment(CommentBean commentBean) {
	// A comment counts as present when any of the three scores is above zero. For scores 0, 4 and
	// 0, the seller score makes it present. Text or tags with all-zero scores leave the section
	// collapsed.
	if (commentBean != null) {
	    zrtGoods.setRating(commentBean.getProductScore());
	    boolean isProduct = commentBean.getProductScore() > 0 ? true
		: false;
	    zrtSaler.setRating(commentBean.getServiceScore());
	    boolean isCredit = commentBean.getServiceScore() > 0 ? true : false;
	    zrtCirculation.setRating(commentBean.getLogisticsScore());
	    boolean isLogistics = commentBean.getLogisticsScore() > 0 ? true
		: false;
	    if (!isProduct && !isCredit && !isLogistics) {
		setComment(true);
	    } else {
		setComment(false);
		setCommentTagAdapter(commentBean.getTagList());
		String commentText = commentBean.getCommentText();
		if (commentText != null && !TextUtils.isEmpty(commentText)) {
		    etCommentText.setVisibility(View.VISIBLE);
		    etCommentText.setText(commentText);
		} else {
		    etCommentText.setVisibility(View.GONE);
		}
	    }
	} else {
	    setComment(true);
	}
    }

    private void setCommentTagAdapter(List<TagBean> commentTag) {
	// Same tag rendering as the complaint tags, rebuilt on each call.
	commentTagAdapter = new QuickAdapter<TagBean>(this,
	    R.layout.item_tag, commentTag) {
	    protected void convert(BaseAdapterHelper helper, TagBean item) {
		TextView txt = (TextView) helper.getView(R.id.tv_tag_txt);
		LinearLayout container = (LinearLayout) helper
		    .getView(R.id.layout_tag);
		txt.setText(item.getText());
		container.setSelected(true);
		txt.setSelected(true);
	    }
	};
	commentFlowlayout.setAdapter(commentTagAdapter);
    }

    /***
     * 设置是否写了评论
     * @param isUsed
     */
    private void setComment(boolean isUsed) {
	// Same meaning as setComplain(boolean): true means no comment exists yet.
	if (isUsed) {
	    layoutCommentContainer.setVisibility(View.GONE);
	    isComment = true;
	    btnComment.setText("评论");
	} else {
	    layoutCommentContainer.setVisibility(View.VISIBLE);
	    isComment = false;
	    btnComment.setText("已评论");
	}
    }

    /***
     * 评论、投诉结果接收
     */
    protected void onActivityResult(int requestCode, int resultCode,
	Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// The branch is chosen by the result code, and the same codes serve as request codes in
	// onClick. The returned bean goes through the same setter as server data, so a returned
	// comment with all-zero scores keeps the section collapsed.
	if (resultCode == CommentFragment.COMMENTRESULTCODE) {
	    // Expects the result intent to carry the bean as a serializable extra under the fragment's
	    // key.
	    CommentBean comment = (CommentBean) data.getExtras()
		.getSerializable(CommentFragment.COMMENT);
	    setComment(comment);
	}
	if (resultCode == ComplainFragment.COMPLAINRESULTCODE) {
	    ComplainBean complain = (ComplainBean) data.getExtras()
		.getSerializable(ComplainFragment.COMPLAIN);
	    setComplain(complain);
	}
    }

    /***
     * 投诉图片显示
     * @param paths
     */
    private void setComplainImageAdapter(List<String> paths) {
	// The adapter is created and bound to the grid once; later calls replace its contents in
	// place.
	if (imageAdapter == null) {
	    imageAdapter = new QuickAdapter<String>(this,
		R.layout.item_img_show, paths) {

		@Override
		protected void convert(BaseAdapterHelper helper, String item) {
		    ImageView imageView = (ImageView) helper.getView(R.id.iv_img_show);
		    imageView.setScaleType(ImageView.ScaleType.CENTER);
		    // Each cell is a square one fifth of the screen width after 44dp is subtracted. On a
		    // 1080px-wide screen at density 3 that is (1080 - 132) / 5 = 189px.
		    int imgSize = (ScreenUtils.getScreenWidth(context) - DensityUtil
			.dip2px(context, 44)) / 5;
		    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
			.getLayoutParams();
		    params.width = imgSize;
		    params.height = imgSize;
		    imageView.setLayoutParams(params);
		    String path;
		    if (item.startsWith("http")) {
			path = item;
		    } else {
			path = "file://" + item;
		    }
		    ImgLoader.DisplayImage(context, path, imageView,
			ImgOptionUtil.emptyOption(), new LoadListener());
		}
	    };

	    gvImageShow.setAdapter(imageAdapter);
	} else {
	    imageAdapter.clear();
	    imageAdapter.addAll(paths);
	    imageAdapter.notifyDataSetChanged();
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Reachable only after setQualityShow has registered the listener, which happens only when a
	// loaded order's quality status is OK or Cancel.
	case R.id.btn_order_quality_testing:
	    Bundle bundle = new Bundle();
	    bundle.putString(QualityDetailActivity.ORDERID, order.getOrderID());
	    jump2Activity(QualityDetailActivity.class, bundle);
	    break;

	case R.id.tv_order_add_blacklist:
	    // Ignored before the order loads and once the seller is already blacklisted.
	    if (order != null && !isAddBlackList)
		addBlackListOpera();
	    break;

	case R.id.btn_order_call_saler:
	    if (order != null)
		Invoke.call(order.getSellerMobile(), this);
	    break;

	case R.id.btn_order_complain:
	    // The complaint form opens only while no complaint is recorded. It receives the order's
	    // request and existing complaint, and the request code lets onActivityResult apply the
	    // result.
	    if (isComplain) {
		Intent intent = new Intent();
		intent.setClass(this, AfterSaleActivity.class);
		intent.putExtra(AFTERSALEOPERA, COMPLAIN);
		if (order != null) {
		    intent.putExtra(AfterSaleActivity.QIUGOU, order.getQiugou());
		    intent.putExtra(AfterSaleActivity.COMPLAIN, order.getComplain());
		}
		startActivityForResult(intent, ComplainFragment.COMPLAINRESULTCODE);
	    } else {
		ToastUtils.Long(getApplicationContext(), "已投诉，不能再次投诉");
	    }
	    break;

	case R.id.iv_order_call:
	    // Calls the fixed service number, not the seller.
	    Invoke.call(Constants.SERVER_CALL, this);
	    break;

	case R.id.btn_order_reback_qiugou:
	    if (order == null)
		break;
	    bundle = new Bundle();
	    // Passes the order's purchase request under BEAN to the publish screen and then closes
	    // this one, so going back does not return here.
	    bundle.putSerializable("BEAN", order.getQiugou());
	    jump2Activity(PublishProductActivity1.class, bundle);
	    finish();
	    break;

	case R.id.btn_order_comment:
	    if (isComment) {
		Intent intent = new Intent();
		intent.setClass(this, AfterSaleActivity.class);
		intent.putExtra(AFTERSALEOPERA, COMMENT);
		if (order != null) {
		    intent.putExtra(AfterSaleActivity.QIUGOU, order.getQiugou());
		    intent.putExtra(AfterSaleActivity.COMMENT, order.getComment());
		}
		startActivityForResult(intent, CommentFragment.COMMENTRESULTCODE);
	    } else {
		ToastUtils.Long(getApplicationContext(), "已评论，不能再次评论");
	    }
	    break;

	case R.id.ibtn_left:
	    // Handles the ibtn_left id by closing the screen.
	    finish();
	    break;
	}
    }

    /**
     * 添加黑名单操作，弹出确认提示
     */
    private void addBlackListOpera() {
	// Builds a confirmation that names the seller company. Only the confirm button sends the
	// request; cancel just dismisses the dialog.
	final RemindDialog dialogAddBlackList = new RemindDialog(this);
	dialogAddBlackList.setTitle("黑名单提示:");
	String msg = String
	    .format(
		"你确定要将“%s”加入黑名单？\n加入黑名单后，无法再接受该供货商的报价。",
		order.getSellerCommpanyName());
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
    }

    /***
     * 添加黑名单
     */
    private void addBlackList() {
	// Sends the seller company id. The order is non-null here because onClick checks it before the
	// dialog is shown.
	RequestHandle requestHandle = CommonRequest.addBlackList(this,
	    order.getSellerCompanyID(), new ZResponseHandler() {

		@Override
		public void onSuccess(String data) {
		    // The flag check stops a repeated success from toasting twice; setBlackList(true) then
		    // changes the text and removes the icon.
		    if (!isAddBlackList) {
			ToastUtils.Long(getApplicationContext(), "添加成功");
			setBlackList(true);
		    }
		    dismissLoadingDialog();
		}

		@Override
		public void onFailure(ws_code code, String message) {
		    if (!isAddBlackList) {
			// On failure the listener and icon are set again so the user can retry, and the error
			// is then reported.
			tvAddBlacklist.setOnClickListener(OrderDetailActivity.this);
			Drawable left = getResources().getDrawable(R.drawable.ic_add_blacklist);
			tvAddBlacklist
			    .setCompoundDrawablesWithIntrinsicBounds(left, null,
				null, null);
		    }
		    handlerError(getApplicationContext(), code, message, true);
		    dismissLoadingDialog();
		}
	    });
	showLoadingDialog(requestHandle);
    }

    @Override
    /***
     * 图片查看
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
	long id) {
	// Opens the viewer only when complaint images exist, passing the whole list under IMAGES and
	// the tapped index under POSITION.
	if (imagePaths.size() > 0) {
	    Bundle bundle = new Bundle();
	    bundle.putStringArrayList("IMAGES", (ArrayList<String>) imagePaths);
	    bundle.putInt("POSITION", position);
	    jump2Activity(ImageShowActivity.class, bundle);
	}

    }

    /**
     * Loading callbacks for the complaint grid images; only completion does any work, setting the
     * cell back to centred scaling once the image is shown.
     */
    class LoadListener implements ImageLoadingListener {

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
	    Bitmap loadedImage) {
	    ImageView imageView = (ImageView) view;
	    imageView.setScaleType(ImageView.ScaleType.CENTER);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
	    FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

    }

}
