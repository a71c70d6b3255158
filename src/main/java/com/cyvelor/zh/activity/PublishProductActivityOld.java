/*
 * Builds a purchase-request form for metal goods, titled "发布求购" plus the category, and either
 * starts it empty for a given category name or fills it from a QiuGouBean passed in the intent.
 * initView binds the views and listeners, then initData seeds the image list and hands the intent
 * to initDataByCategory, which calls initCategory to switch the layout for the category. The
 * selection dialogs store index fields (province/city, hour/minute, invoice, variety) that
 * InvokePublishOpera later reads to build the request once InputValidate passes. After a
 * successful publish, requestUserPermission decides which follow-up dialog is shown. The option
 * lists are static and shared by every instance, while the image list keeps a trailing placeholder
 * that stands for the add button.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.adapter.ImageSelectAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.CityBean;
import com.cyvelor.zh.bean.HourBean;
import com.cyvelor.zh.bean.ImageSelect;
import com.cyvelor.zh.bean.InvoiceBean;
import com.cyvelor.zh.bean.MinuteBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.ProvinceBean;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.UserBean;
import com.cyvelor.zh.bean.UserPermissionBean;
import com.cyvelor.zh.bean.VarietyBean;
import com.cyvelor.zh.bean.WeightSumUnit;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.CropUtil;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.PopCropUtil;
import com.cyvelor.zh.utils.ScreenUtils;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.ZLog;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.SelectOneDialog;
import com.cyvelor.zh.view.SelectTwoDialog;
import com.cyvelor.zh.view.ZTitleBar;
import com.cyvelor.zh.view.compoundbutton.SlideSwitchView;
import com.cyvelor.zh.viewHelper.PublishProducerMultiSelectHelper;
import com.cyvelor.zh.viewHelper.SelectMaterialHelper;
import com.cyvelor.zh.viewHelper.SelectSurfaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the grid's item-click listener and the adapter's data-change listener; view clicks
 * from the fields registered with setOnClickListener(this) all arrive in onClick.
 */
public class PublishProductActivityOld extends BaseActivity implements AdapterView.OnItemClickListener,
		ImageSelectAdapter.onDataChangeListener {

	private EditText etPublishCategory; // 类别
	private EditText etPublishMaterial; // 材质
	private EditText etPublishSurface; // 表面
	private EditText etPublishStandard; // 规格
	private EditText etPublishStandardThick; // 规格厚度
	private EditText etPublishStandardWidth; // 规格宽度
	private EditText etPublishStandardLength; // 规格长度
	private LinearLayout llPublishStandard; // 规格布局
	private EditText etPublishTolerance; // 公差
	private TextView etPublishProducer; // 厂商
	private EditText etPublishGross; // 总量
	private EditText etPublishCount; // 数量
	private EditText etPublishInvoice; // 发票
	private EditText etPublishSupply; // 出货地
	private EditText etPublishValidate; // 有效期
	private SlideSwitchView switchButton; // 开关——是否免费发布
	private GridView gvImageSelect; // 上传图片部分

	private ImageView ivPublishCategory; // 类别箭头
	private ImageView ivPublishArrowSurface; // 箭头
	private ImageView ivPublishInvoice; // 发票箭头
	private ImageView ivPublishSupply; // 出货地箭头
	private ImageView ivPublishValidate; // 有效期箭头
	private EditText etRemark; // 备注
	private Button btnPublish; // 发布按钮
	private ZTitleBar titleBar;
	private RelativeLayout layoutPublishVariety;
	private View varietyLine;
	private ImageView ivPublishCall; // 电话

	/**
	 * Stays true until the add button is first tapped, so the grid height is captured only once.
	 */
	private boolean isFrist = true;
	/**
	 * Created with the shared temp folder; it shows the photo-source popup and saves the gallery
	 * stream handled under request code 102.
	 */
	private PopCropUtil popCrop = new PopCropUtil(this, FileInvoke
			.getInstance().getTempFolder());
	/**
	 * The image slots shown by the grid. New entries go in at size() - 1 so the placeholder added
	 * in initData stays last; onItemClick and InvokePublishOpera both treat the last element as
	 * the add button.
	 */
	private List<ImageSelect> data = new ArrayList<ImageSelect>();
	private ImageSelectAdapter adapter; // 图片的Adapter
	/**
	 * Starts as one computed cell width in setGridheight and is replaced by the measured grid
	 * height on the first add tap.
	 */
	private int gridViewHeight = -1; // 图片gridview的高度

	/**
	 * Variety code sent with the request. It comes from the passed bean, the first entry of the
	 * cached category list, or the category dialog.
	 */
	private String varietyId;
	/**
	 * True only for "卷材"; it makes initCategory preset the count to "1".
	 */
	private boolean isJuan = false;
	/**
	 * Chooses the standard layout and is the key into ZApplication.categoryList for variety
	 * lookups.
	 */
	private String categoryName = "";
	// 重量和计量单位
	WeightSumUnit weightSumUnit = WeightSumUnit.Board;

	/**
	 * Shared by all instances and filled once in the static block below.
	 */
	private static List<ProvinceBean> provinces = new ArrayList<ProvinceBean>();
	private static List<HourBean> hours = new ArrayList<HourBean>();
	private static List<MinuteBean> minutes = new ArrayList<MinuteBean>();
	private static List<InvoiceBean> invoices = new ArrayList<InvoiceBean>();
	/**
	 * provinceIndex and cityIndex index into provinces and that province's items;
	 * InvokePublishOpera turns them into ids.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	/**
	 * Default 2 with minuteIndex 0 matches the "2小时0分钟(默认)" text set in initData.
	 */
	private int hourIndex = 2;
	private int minuteIndex = 0;
	private int cagetotyIndex = 0;
	/**
	 * True when the variety row is shown and must be filled; initCategory clears it for board and
	 * roll.
	 */
	private boolean isCagetoryShow = true;
	/**
	 * Default 1 selects "需要", matching the invoice text set in initData.
	 */
	private int invoiceIndex = 1;

	static {
		// Takes the list object ZApplication holds at the moment this class is first initialized.
		provinces = ZApplication.provinceList;
		// Hours 0 to 23, so an index into hours equals its tick.
		for (int i = 0; i < 24; i++) {
			HourBean hour = new HourBean();
			hour.setTick(i);
			hours.add(hour);
		}
		// Twelve entries with ticks 0, 5, ..., 55 and index = tick / 5; for example index 3 has
		// tick 15, which is why a minute value divided by 5 gives its index.
		for (int i = 0, index = 0; i < 60; i += 5, index++) {
			MinuteBean minute = new MinuteBean();
			minute.setIndex(index);
			minute.setTick(i);
			minutes.add(minute);
		}
		// Index 0 is "不需要" with code 0 and index 1 is "需要" with code 1; publishing sends
		// needInvoice as invoiceIndex != 0.
		InvoiceBean invoice = new InvoiceBean();
		invoice.setTitle("不需要");
		invoice.setCode(0);
		invoices.add(invoice);
		invoice = new InvoiceBean();
		invoice.setTitle("需要");
		invoice.setCode(1);
		invoices.add(invoice);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_publish_product;
	}

	@Override
	public void initView() {
		// 初始化地址选择索引
		cityIndex = ZApplication.cityIndex;
		provinceIndex = ZApplication.provinceIndex;
		titleBar = (ZTitleBar) findViewById(R.id.titlebar);
		titleBar.setOnClickListener(this);
		layoutPublishVariety = (RelativeLayout) findViewById(R.id.layout_publish_category);
		varietyLine = findViewById(R.id.view_variety_botttom_line);
		etPublishCategory = (EditText) findViewById(R.id.et_publish_category);
		etPublishCategory.setOnClickListener(this);
		ivPublishCategory = (ImageView) findViewById(R.id.iv_publish_category);
		ivPublishCategory.setOnClickListener(this);
		etPublishMaterial = (EditText) findViewById(R.id.et_publish_material);
		// Made non-focusable so a tap reaches the click listener and opens the material helper
		// instead of the keyboard.
		etPublishMaterial.setFocusable(false);
		etPublishMaterial.setOnClickListener(this);
		etPublishSurface = (EditText) findViewById(R.id.et_publish_surface);
		ivPublishArrowSurface = (ImageView) findViewById(R.id.iv_publish_arrow_surface);
		etPublishStandard = (EditText) findViewById(R.id.et_publish_standard);
		llPublishStandard = (LinearLayout) findViewById(R.id.ll_standard);
		etPublishStandardThick = (EditText) findViewById(R.id.et_standard_thick);
		etPublishStandardWidth = (EditText) findViewById(R.id.et_standard_width);
		etPublishStandardLength = (EditText) findViewById(R.id.et_standard_length);
		etPublishTolerance = (EditText) findViewById(R.id.et_publish_tolerance);
		etPublishProducer = (TextView) findViewById(R.id.et_publish_producer);
		etPublishProducer.setOnClickListener(this);
		etPublishGross = (EditText) findViewById(R.id.et_publish_gross);
		etPublishCount = (EditText) findViewById(R.id.et_publish_count);
		etPublishInvoice = (EditText) findViewById(R.id.et_publish_invoice);
		etPublishInvoice.setOnClickListener(this);
		ivPublishInvoice = (ImageView) findViewById(R.id.iv_publish_invoice);
		ivPublishInvoice.setOnClickListener(this);
		etPublishSupply = (EditText) findViewById(R.id.et_publish_supply);
		etPublishSupply.setOnClickListener(this);
		ivPublishSupply = (ImageView) findViewById(R.id.iv_publish_supply);
		ivPublishSupply.setOnClickListener(this);
		etPublishValidate = (EditText) findViewById(R.id.et_publish_valid_date);
		etPublishValidate.setOnClickListener(this);
		ivPublishValidate = (ImageView) findViewById(R.id.iv_publish_valid_date);
		ivPublishValidate.setOnClickListener(this);
		switchButton = (SlideSwitchView) findViewById(R.id.switch_button);
		// The free-publish switch starts off; its state is read only at publish time as freeModel.
		switchButton.setChecked(false);
		gvImageSelect = (GridView) findViewById(R.id.gv_img_select);
		gvImageSelect.setOnItemClickListener(this);
		// Must run after gvImageSelect is assigned because it rewrites the grid's layout params.
		setGridheight(); // 设置GridView的高度
		ivPublishCall = (ImageView) findViewById(R.id.iv_publish_call);
		ivPublishCall.setOnClickListener(this);
		btnPublish = (Button) findViewById(R.id.btn_publish);
		btnPublish.setOnClickListener(this);
		etRemark = (EditText) findViewById(R.id.et_remark);
		// Count and total weight accept decimal numbers.
		etPublishCount.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etPublishGross.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		etPublishInvoice.setText(invoices.get(1).getTitle());
		etPublishValidate.setText("2小时0分钟(默认)");
		ImageSelect item = new ImageSelect();
		data.add(item);
		adapter = new ImageSelectAdapter(this, data, this);
		gvImageSelect.setAdapter(adapter);
		initDataByCategory(getIntent());
	}

	/**
	 * 根据传过来的数据进行判断
	 */
	private void initDataByCategory(Intent intent) {
		categoryName = intent.getStringExtra("CATEGORYNAME");
		if (categoryName == null || TextUtils.isEmpty(categoryName)) {
			QiuGouBean qiugou = (QiuGouBean) intent
					.getSerializableExtra("BEAN");
			if (qiugou != null) {
				categoryName = qiugou.getCategoryName();
				// Runs before the fields are filled so the category layout is in place; for "卷材"
				// only thickness and width are copied, so the "C" that initCategory puts in the
				// length field remains.
				initCategory(categoryName, qiugou.getVarietyId());
				if (categoryName != null
						&& (categoryName.equals("板材")
						|| categoryName.equals("卷材"))) {
					// Splits on "*", the separator InvokePublishOpera writes; for example
					// "2*1219*2438" fills thickness 2, width 1219 and length 2438.
					String[] standards = qiugou.getStandard().split("\\*");
					if (standards != null) {
						if (standards.length > 0) {
							etPublishStandardThick.setText(standards[0]);
						}
						if (standards.length > 1) {
							etPublishStandardWidth.setText(standards[1]);
						}
						if (categoryName.equals("板材")) {
							if (standards.length > 2) {
								etPublishStandardLength.setText(standards[2]);
							}
						}
					}
				} else {
					etPublishStandard.setText(qiugou.getStandard());
				}
				etPublishCategory.setText(qiugou.getVarietyName());
				etPublishMaterial.setText(qiugou.getMaterial());
				etPublishSurface.setText(qiugou.getSurface());
				etPublishTolerance.setText(qiugou.getTolerance());
				etPublishProducer.setText(qiugou.getProducer());
				etPublishGross.setText(qiugou.getTotalWeight());
				etPublishCount.setText(qiugou.getAmount());

				// Finds the province by id, then the city by id within it, and stops at the first
				// match; with no match or an exception, the indices keep the values set in
				// initView.
				try {
					for (int i = 0, size = provinces.size(); i < size; i++) {
						if (provinces.get(i).getId() == qiugou.getProvinceId()) {
							provinceIndex = i;
							List<CityBean> cityList = provinces.get(i)
									.getItems();
							for (int j = 0, citySize = cityList.size(); j < citySize; j++) {
								if (cityList.get(j).getId() == qiugou
										.getCityID()) {
									cityIndex = j;
									break;
								}
							}
							break;
						}
					}
				} catch (Exception ex) {
				}
				// Shows the bean's province and city names when present, and otherwise the current
				// location held by ZApplication.
				if (!TextUtils.isEmpty(qiugou.getProvinceName())) {
					etPublishSupply.setText(qiugou.getProvinceName() + "-"
							+ qiugou.getCityName());
				} else {
					if (ZApplication.currentProvinceBean != null
							&& ZApplication.currentCityBean != null) {
						etPublishSupply.setText(ZApplication.currentProvinceBean
								.getTitle()
								+ "-"
								+ ZApplication.currentCityBean.getTitle());
					}
				}
				// The hour value is used directly as an index, which works because hours index
				// equals tick. A minute of 35 gives index 7, tick 35.
				hourIndex = qiugou.getHour();
				int minute = qiugou.getMinute();
				minuteIndex = minute / 5;
				etPublishValidate.setText(hourIndex + "小时"
						+ minutes.get(minuteIndex).getTick() + "分钟");
				etRemark.setText(qiugou.getRemark());
				List<String> imgPaths = qiugou.getImages();
				if (imgPaths != null && imgPaths.size() > 0) {
					List<ImageSelect> imgSelect = new ArrayList<ImageSelect>();
					for (String path : imgPaths) {
						ImageSelect img = new ImageSelect();
						img.setPath(path);
						imgSelect.add(img);
					}
					// Inserts the copied image paths in front of the placeholder.
					data.addAll(data.size() - 1, imgSelect);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			// A fresh form passes an empty variety id; initCategory or the category dialog
			// supplies one later.
			initCategory(categoryName, "");
			if (ZApplication.currentProvinceBean != null
					&& ZApplication.currentCityBean != null) {
				etPublishSupply.setText(ZApplication.currentProvinceBean
						.getTitle()
						+ "-" + ZApplication.currentCityBean.getTitle());
			}
		}

	}

	/**
	 * 根据第一次传过来的值判断
	 * 
	 * @param categoryName
	 */
	private void initCategory(String categoryName, String id) {
		if (categoryName == null || TextUtils.isEmpty(categoryName))
			return;
		varietyId = id;
		String countUnit = "";
		String categoryTitle = "";
		String boardTitle = "板材";
		String rollTitle = "卷材";
		if (categoryName.equals(boardTitle)) {
			isCagetoryShow = false;
			categoryTitle = boardTitle;
			llPublishStandard.setVisibility(View.VISIBLE);
			etPublishStandard.setVisibility(View.GONE);
			countUnit = "张";
		} else if (categoryName.equals(rollTitle)) {
			isCagetoryShow = false;
			categoryTitle = rollTitle;
			isJuan = true;
			llPublishStandard.setVisibility(View.VISIBLE);
			etPublishStandard.setVisibility(View.GONE);
			etPublishStandardLength.setText("C");
			etPublishStandardLength.setFocusable(false);
			countUnit = "个";
		} else if (categoryName.equals("管材")) {
			countUnit = "支";
			categoryTitle = "管材";
		} else if (categoryName.equals("型材")) {
			countUnit = "个";
			categoryTitle = "型材";
		} else {
			isCagetoryShow = true;
		}
		// The count hint shows the counting unit, for example "张" for board.
		etPublishCount.setHint(countUnit);
		titleBar.setText("发布求购" + "*" + categoryTitle);
		// Board and roll hide the variety row and take their variety id from the first entry of
		// the category list, either cached or fetched.
		if (!isCagetoryShow) {
			layoutPublishVariety.setVisibility(View.GONE);
			varietyLine.setVisibility(View.GONE);
			// Looks up by the field rather than the parameter; both callers set the field to the
			// same value before calling.
			if (!ZApplication.categoryList.containsKey(this.categoryName)) {
				requestCategoryBeans();
			}else{
				List<VarietyBean> categoryList = ZApplication.categoryList.get(this.categoryName);
				if(categoryList != null && categoryList.size()>0){
					varietyId = categoryList.get(0).getCode();
					etPublishStandard.setHint(categoryList.get(0).getSpec());
					ZLog.i("已经有了的就读取Applition中的分类信息", "ID:"+varietyId + ",名称:"+this.categoryName);
				}
			}
		}
		if (isJuan) {
			etPublishCount.setText("1");
		}
		// Board and roll pick the surface through a helper, so the field is non-focusable and
		// padded 40dp on the right for the arrow; other categories let the user type it.
		if (categoryName.equals(boardTitle)
				|| categoryName.equals(rollTitle)) {
			etPublishSurface.setFocusable(false);
			etPublishSurface.setOnClickListener(this);
			etPublishSurface.setPadding(0, 0, DensityUtil.dip2px(this, 40), 0);
			ivPublishArrowSurface.setVisibility(View.VISIBLE);
		} else {
			etPublishSurface.setFocusable(true);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 数据返回判断 **/
		super.onActivityResult(requestCode, resultCode, data);
		/** 解析intent中的数据 **/
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				CropUtil.cropImageUri(this, 0, 0);
				break;
			case 101:
				String filePath = CropUtil.file.getPath();
				ItemAddOpera(filePath);
				break;
			case 102: // 图库
				try {
					popCrop.SaveStream(data);
					CropUtil.cropImageUri(this, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.Short(getApplicationContext(), "图片加载异常");
				}
				break;
			}
		}
	}

	/**
	 * 图片添加
	 * 
	 * @param filePath
	 */
	private void ItemAddOpera(String filePath) {
		ImageSelect item = new ImageSelect();
		item.setPath(filePath);
		data.add(data.size() - 1, item);
		adapter.notifyDataSetChanged();
	}

	/**
	 * One cell is (screen width - 28dp) / 3 and the grid shows two rows minus 10dp. For a 1080px
	 * screen where dip2px returns 84 and 30, the cell is 332 and the height is 634.
	 */
	private void setGridheight() {
		gridViewHeight = (ScreenUtils.getScreenWidth(this) - DensityUtil
				.dip2px(this, 28)) / 3;
		int height = gridViewHeight * 2 - DensityUtil.dip2px(this, 10);
		// The cast requires the grid's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gvImageSelect.getLayoutParams();
		params.height = height;
		gvImageSelect.setLayoutParams(params);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish: // 发布
			// Publishing starts only after every check in InputValidate passes.
			if (InputValidate()) {
				InvokePublishOpera();
			}
			break;
		case R.id.iv_publish_category: // 下拉展开箭头
		case R.id.et_publish_category: // 分类
			SelectCagetoryDialog();
			break;
		case R.id.et_publish_material: // 材质
			// Each helper is constructed with the field it fills.
			new SelectMaterialHelper(this, etPublishMaterial);
			break;
		case R.id.iv_publish_supply: // 供货地
		case R.id.et_publish_supply:
			SelectAreaDialog();
			break;
		case R.id.iv_publish_valid_date: // 有效期下拉展开箭头
		case R.id.et_publish_valid_date: // 有效期
			SelectTimerDialog();
			break;
		case R.id.et_publish_surface: // 表面
			new SelectSurfaceHelper(this, etPublishSurface);
			break;
		case R.id.et_publish_producer: // 厂商
			new PublishProducerMultiSelectHelper(this, etPublishProducer);
			break;
		case R.id.et_publish_invoice: // 发票
		case R.id.iv_publish_invoice: // 发票箭头
			SelectInvoiceDialog();
			break;
		case R.id.iv_publish_call: // 客服
			Invoke.call(Constants.SERVER_CALL, this);
			break;
		case R.id.ibtn_left:
			finish();
			break;
		}
	}

	/**
	 * 调用发布
	 */
	private void InvokePublishOpera() {
		// Copies the form into a new QiuGouBean, sends it with the free-publish flag, and shows a
		// loading dialog tied to the request handle.
		QiuGouBean qiuGouBean = new QiuGouBean();
		qiuGouBean.setVarietyId(varietyId);
		if (categoryName != null
				&& (categoryName.equals("卷材") || categoryName
						.equals("板材"))) {
			// Board and roll join the three parts as "thick*width*length", for example "2*1219*C"
			// for roll, the same shape initDataByCategory splits.
			String standard = String.format("%s*%s*%s",
					etPublishStandardThick.getText().toString(),
					etPublishStandardWidth.getText().toString(),
					etPublishStandardLength.getText().toString());
			qiuGouBean.setStandard(standard);
		} else {
			qiuGouBean.setStandard(etPublishStandard.getText().toString());
		}
		qiuGouBean.setMaterial(etPublishMaterial.getText().toString());
		qiuGouBean.setSurface(etPublishSurface.getText().toString());
		qiuGouBean.setProducer(etPublishProducer.getText().toString());
		qiuGouBean.setTolerance(etPublishTolerance.getText().toString());
		qiuGouBean.setTotalWeight(etPublishGross.getText().toString());
		qiuGouBean.setAmount(etPublishCount.getText().toString());
		qiuGouBean.setRemark(etRemark.getText().toString());
		// Turns the selected indices into ids; both indices must be in range for
		// ZApplication.provinceList.
		qiuGouBean.setProvinceId(ZApplication.provinceList.get(provinceIndex)
				.getId());
		qiuGouBean.setCityID(ZApplication.provinceList.get(provinceIndex)
				.getItems().get(cityIndex).getId());
		// Sends ticks, not indices; for example hourIndex 2 with minuteIndex 3 sends 2 hours and
		// 15 minutes.
		qiuGouBean.setHour(hours.get(hourIndex).getTick());
		qiuGouBean.setMinute(minutes.get(minuteIndex).getTick());
		qiuGouBean.setNeedInvoice(invoiceIndex != 0);
		List<String> images = new ArrayList<String>();
		// Stops before the last element so the placeholder's path is not sent.
		for (int i = 0; i < data.size() - 1; i++) {
			images.add(data.get(i).getPath());
		}
		qiuGouBean.setImages(images);
		boolean freeModel = switchButton.isChecked();
		RequestHandle requestHandle = CommonRequest.publish(this, qiuGouBean,
				freeModel, new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						dismissLoadingDialog();
						// The loading dialog is dismissed here and shown again by
						// requestUserPermission for the follow-up check.
						requestUserPermission();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						dismissLoadingDialog();
						handlerError(PublishProductActivityOld.this, code,
								message, true);
					}
				});
		showLoadingDialog(requestHandle);
	}

	/**
	 * A certification value of 10 or a user type other than Main leads to the view-or-continue
	 * dialog; otherwise the certification prompt is shown. A failed check still shows the
	 * view-or-continue dialog, since the publish itself has already succeeded.
	 */
	private void requestUserPermission() {
		RequestHandle requestHandle = CommonRequest.RequestUserPermission(
				this, new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						dismissLoadingDialog();
						UserPermissionBean userPermissionBean = Parser
								.parseUserPermissionBean(data);
						if (userPermissionBean.getCompanyCertification() == 10L
								|| UserUtil.getUser(
										PublishProductActivityOld.this)
										.getUserType() != UserBean.UserType.Main) {
							showDialogJumpOrRetain();
						} else {
							dismissLoadingDialog();
							showDialogCompanyCertification();
						}
					}

					@Override
					public void onFailure(ws_code code, String message) {
						dismissLoadingDialog();
						showDialogJumpOrRetain();
					}
				});
		showLoadingDialog(requestHandle);
	}

	/**
	 * Cannot be cancelled, so the user must choose one of the two buttons, and both of them finish
	 * this activity.
	 */
	private void showDialogCompanyCertification() {
		RemindDialog remindDialog = new RemindDialog(this);
		remindDialog.setTitle("发布询单");
		remindDialog.setText("询单发布成功，您所在的公司还没申请认证。申请认证可以增加供货商对您的询单的报价数");
		remindDialog.setSelect("查看询单", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// TabIndex 1 and SubTabIndex 0 tell MainActivity which tab to open.
				bundle.putInt("TabIndex", 1);
				bundle.putInt("SubTabIndex", 0);
				jump2Activity(MainActivity.class, bundle);
				finish();
			}
		}, "申请认证", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jump2Activity(CompanyInfoActivity.class);
				finish();
			}
		});
		remindDialog.setCancelable(false);
		remindDialog.setCanceledOnTouchOutside(false);
		remindDialog.show();
	}

	private void showDialogJumpOrRetain() {
		RemindDialog remindDialog = new RemindDialog(this);
		remindDialog.setTitle("发布询单");
		remindDialog.setText("询单发布成功，您是要查看询单，还是继续发布询单？");
		remindDialog.setSelect("查看询单", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("TabIndex", 1);
				bundle.putInt("SubTabIndex", 0);
				jump2Activity(MainActivity.class, bundle);
				finish();
			}
		}, "发布询单", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens a fresh form for the same category and finishes this one.
				bundle.putString("CATEGORYNAME", categoryName);
				jump2Activity(PublishProductActivityOld.class, bundle);
				finish();
			}
		});
		remindDialog.setCancelable(false);
		remindDialog.setCanceledOnTouchOutside(false);
		remindDialog.show();
	}

	/**
	 * 输入值的验证
	 * 
	 * @return
	 */
	private boolean InputValidate() {
		boolean cagetory, material, material_num, standard, standard_num, supply, validate, surface, surface_num, tolerance, gross, count;
		if (isCagetoryShow) {
			cagetory = EditIsEmpty(etPublishCategory, "类别",
					Invoke.InputType.SELECT);
			if (!cagetory)
				return false;
		}

		material = EditIsEmpty(etPublishMaterial, "材质",
				Invoke.InputType.INPUT);
		if (!material)
			return false;
		material_num = ValidateNumber(etPublishMaterial, "材质");
		if (!material_num)
			return false;
		if (categoryName != null
				&& (categoryName.equals("卷材") || categoryName
						.equals("板材"))) {
			standard = EditIsEmpty(etPublishStandardThick, "厚度",
					Invoke.InputType.INPUT)
					&& EditIsEmpty(etPublishStandardWidth, "宽度",
							Invoke.InputType.INPUT)
					&& EditIsEmpty(etPublishStandardLength, "长度",
							Invoke.InputType.INPUT);
		} else {
			standard = EditIsEmpty(etPublishStandard, "规格",
					Invoke.InputType.INPUT);
		}
		if (!standard)
			return false;
		standard_num = ValidateNumber(etPublishStandard, "规格");
		if (!standard_num)
			return false;
		supply = EditIsEmpty(etPublishSupply, "供货地", Invoke.InputType.SELECT);
		if (!supply)
			return false;
		validate = EditIsEmpty(etPublishValidate, "有效期",
				Invoke.InputType.SELECT);
		if (!validate)
			return false;
		// Both indices at 0 means a validity period of 0 hours and 0 minutes, which is rejected.
		if (hourIndex == 0 && minuteIndex == 0) {
			ToastUtils.Long(getApplicationContext(), "请选择有效期");
			return false;
		}
		surface = ValidateNumber(etPublishSurface, "表面");
		if (!surface)
			return false;
		surface_num = ValidateNumber(etPublishSurface, "表面");
		if (!surface_num)
			return false;
		tolerance = ValidateNumber(etPublishTolerance, "公差");
		if (!tolerance)
			return false;
		// Tolerance is optional and is checked only when non-empty. It accepts one number or a
		// range "a-b": "1.25-1.31" passes, "-1.2" fails the leading-dash test, and "1-2-3" splits
		// into three parts and fails.
		if (!TextUtils.isEmpty(etPublishTolerance.getText().toString())) {
			String toleranceStr = etPublishTolerance.getText().toString();
			if (toleranceStr.contains("-")) {
				if (toleranceStr.startsWith("-") || toleranceStr.endsWith("-")) {
					ToastUtils.Short(getApplicationContext(),
							"公差格式错误\n只允许格式如1.15或者1.25-1.31");
					return false;
				} else {
					String[] areas = toleranceStr.split("-");
					if (areas.length != 2
							|| !(validateDouble(areas[0]) && validateDouble(areas[1]))) {
						ToastUtils.Short(getApplicationContext(),
								"公差格式错误\n只允许格式如1.15或者1.25-1.31");
						return false;
					}
				}
			} else {
				if (!validateDouble(toleranceStr)) {
					ToastUtils.Short(getApplicationContext(),
							"公差格式错误\n只允许格式如1.15或者1.25-1.31");
					return false;
				}
			}
		}
		gross = ValidateNumber(etPublishGross, "总量");
		if (!gross)
			return false;
		count = ValidateNumber(etPublishCount, "数量");
		if (!count)
			return false;
		return true;
	}

	/**
	 * 验证是否是double
	 * 
	 * @param str
	 * @return
	 */
	private boolean validateDouble(String str) {
		boolean result = false;
		try {
			Double.parseDouble(str);
			result = true;
		} catch (Exception ex) {
		}
		return result;
	}

	
	/**
	 * 验证是否是数字
	 * 
	 * @param editText
	 * @param name
	 * @return
	 */
	private boolean ValidateNumber(EditText editText, String name) {
		return InputValidateNumber(editText, name,
				50, false);
	}

	/**
	 * 输入值的验证
	 * 
	 * @param editText
	 *            TextView/EditText/Button...
	 * @param name
	 *            名称
	 * @param num
	 * @param limit
	 * @return
	 */
	private boolean InputValidateNumber(EditText editText, String name, int num,
			boolean limit) {
		return Invoke.Validate.InputValidateNumber(getApplicationContext(),
				editText, name, num, limit);
	}

	/**
	 * 校验输入框是否为空，为空 给出提示，不为空 返回true
	 * 
	 * @param editText
	 * @param name
	 * @return
	 */
	private boolean EditIsEmpty(EditText editText, String name,
			Invoke.InputType inputType) {
		return Invoke.Validate.EditIsEmpty(getApplicationContext(), editText,
				name, inputType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == data.size() - 1) { // 添加按钮
			if (position != 5) {
				popCrop.PopupWindowSet(view); // 显示弹窗
				if (isFrist) {
					// Captures the measured grid height on the first popup.
					gridViewHeight = gvImageSelect.getHeight(); // 获取gridview的高度
					isFrist = false;
				}
			}

		} else { // 查看图片大图
			// Passes only entries with a path, which leaves out the placeholder; the position
			// still matches because the placeholder is last.
			ArrayList<String> images = new ArrayList<String>();
			for (ImageSelect image : this.data) {
				if (!TextUtils.isEmpty(image.getPath())) {
					images.add(image.getPath());
				}
			}
			if (images.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("IMAGES", images);
				bundle.putInt("POSITION", position);
				jump2Activity(ImageShowActivity.class, bundle);
			}
		}
	}

	@Override
	public void onDataChange(int count) {

	}

	/**
	 * Opens at the stored province and city indices and saves both indices that InvokePublishOpera
	 * later reads.
	 */
	private void SelectAreaDialog() {
		SelectTwoDialog<ProvinceBean, CityBean> dialog = new SelectTwoDialog<ProvinceBean, CityBean>(
				this);
		dialog.setData("选择城市", provinces, provinceIndex, cityIndex);
		dialog.setOnSelectListener(new SelectTwoDialog.OnSelectListener<ProvinceBean, CityBean>() {
			public void onSelect(ProvinceBean province, int currentParentIndex,
					CityBean city, int currentItemIndex) {
				provinceIndex = currentParentIndex;
				cityIndex = currentItemIndex;
				etPublishSupply.setText(province.getTitle() + "-"
						+ city.getTitle());
			}
		});
		dialog.show();
	}

	/**
	 * Saves the hour and minute indices and shows the selected beans' titles.
	 */
	private void SelectTimerDialog() {
		SelectTwoDialog<HourBean, MinuteBean> dialog = new SelectTwoDialog<HourBean, MinuteBean>(
				this);
		dialog.setData("选择有效期", hours, minutes, hourIndex, minuteIndex);
		dialog.setOnSelectListener(new SelectTwoDialog.OnSelectListener<HourBean, MinuteBean>() {
			public void onSelect(HourBean hour, int currentParentIndex,
					MinuteBean minute, int currentItemIndex) {
				hourIndex = currentParentIndex;
				minuteIndex = currentItemIndex;
				etPublishValidate.setText(hour.getTitle() + minute.getTitle());
			}
		});
		dialog.show();
	}

	/**
	 * Fetches the variety list for categoryName and caches it in ZApplication.categoryList before
	 * anything else uses it, so the SelectCagetoryDialog call below finds the key and does not
	 * request again. Without the variety row, the first entry becomes the variety.
	 */
	private void requestCategoryBeans() {
		RequestHandle requestHandle = CommonRequest.getCategory(this,
				categoryName, new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						dismissLoadingDialog();
						List<VarietyBean> categoryList = Parser
								.parseCategoryBeans(data);
						ZApplication.categoryList.put(categoryName,
								categoryList);
						if (isCagetoryShow) {
							SelectCagetoryDialog();
						}else if (categoryList != null && categoryList.size() > 0) {
							VarietyBean categoryBean = categoryList.get(0);
							varietyId = categoryBean.getCode();
							etPublishStandard.setHint(categoryBean.getSpec());
							ZLog.i("没有的请求网络", "ID:"+varietyId + ",名称:"+categoryName);
						}
					}

					@Override
					public void onFailure(ws_code code, String message) {
						dismissLoadingDialog();
						handlerError(PublishProductActivityOld.this, code,
								message, true);
					}
				});
		showLoadingDialog(requestHandle);
	}

	/**
	 * When the list is not cached yet, it fetches it; on success requestCategoryBeans calls this
	 * method again.
	 */
	private void SelectCagetoryDialog() {
		if (!ZApplication.categoryList.containsKey(this.categoryName)) {
			requestCategoryBeans();
		} else {
			SelectOneDialog<VarietyBean> dialog = new SelectOneDialog<VarietyBean>(
					this, String.format("选择%s", "类别"),
					ZApplication.categoryList.get(this.categoryName),
					cagetotyIndex);
			dialog.setOnSelectListener(new SelectOneDialog.OnSelectListener<VarietyBean>() {
				@Override
				public void onSelect(VarietyBean variety, int currentIndex) {
					// Remembers the chosen index so the dialog reopens on the same variety, and
					// updates the standard hint from that variety's spec.
					cagetotyIndex = currentIndex;
					etPublishCategory.setText(variety.getTitle());
					etPublishStandard.setHint(variety.getSpec());
					varietyId = variety.getCode();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Stores the chosen index, which InvokePublishOpera turns into needInvoice.
	 */
	private void SelectInvoiceDialog() {
		SelectOneDialog<InvoiceBean> dialog = new SelectOneDialog<InvoiceBean>(
				this, "是否需要发票", invoices, invoiceIndex);
		dialog.setOnSelectListener(new SelectOneDialog.OnSelectListener<InvoiceBean>() {
			@Override
			public void onSelect(InvoiceBean bean, int currentIndex) {
				invoiceIndex = currentIndex;
				etPublishInvoice.setText(bean.getTitle());
			}
		});
		dialog.show();
	}
}
