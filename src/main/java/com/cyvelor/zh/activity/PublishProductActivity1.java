/*
 * Runs the form screen for publishing a QiuGouBean, and adapts its fields to the category carried
 * in the launching intent. initView binds the widgets and initData reads the intent bean, fetching
 * the variety list first when it is needed. fillView and initCategory then set the layout and
 * prefill the fields. Picker dialogs store their choices as index fields into lists (static lists
 * and ZApplication's cached lists), and the publish step turns those indices back into ids and
 * ticks. The publish click validates the form, sends the bean, asks for user permissions, and ends
 * in a dialog that either leaves the screen or opens a fresh copy of it.
 */
package com.cyvelor.zh.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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
import com.cyvelor.zh.bean.CategoryEnum;
import com.cyvelor.zh.bean.CityBean;
import com.cyvelor.zh.bean.ConditionBean;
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
 * Grid taps arrive through onItemClick. The class passes itself to ImageSelectAdapter as its
 * data-change listener.
 */
public class PublishProductActivity1 extends BaseActivity implements AdapterView.OnItemClickListener,
		ImageSelectAdapter.onDataChangeListener
{

	private ZTitleBar titleBar;
	private RelativeLayout layoutPublishVariety;
	private EditText etPublishCategory;
	private View varietyLine;
	private ImageView ivPublishCategory;
	private EditText etPublishMaterial;
	private EditText etPublishSurface;
	private ImageView ivPublishArrowSurface;
	private EditText etPublishStandard;
	private LinearLayout llPublishStandard;
	private EditText etPublishStandardThick;
	private EditText etPublishStandardWidth;
	private EditText etPublishStandardLength;
	private EditText etPublishTolerance;
	private TextView etPublishProducer;
	private EditText etPublishGross;
	private EditText etPublishCount;
	private EditText etPublishInvoice;
	private ImageView ivPublishInvoice;
	private EditText etPublishSupply;
	private ImageView ivPublishSupply;
	private EditText etPublishValidate;
	private ImageView ivPublishValidate;
	private SlideSwitchView switchButton;
	private GridView gvImageSelect;
	private ImageView ivPublishCall;
	private Button btnPublish;
	private EditText etRemark;
	private EditText etPublishTradeMark;
	private EditText etPublishNationalStandard;
	private View viewTradeMark;
	private View viewNatinoalStandard;
	private View viewSurface;
	private View viewMaterial;
	private View viewllTolerance;
	private View lineSurface;
	private View lineTolerance;
	private View viewNotNecessary;
	private ImageView ivExtends;
	private ImageView ivShrink;

	/**
	 * 开始调用图片操作
	 */
	private boolean isFrist = true;

	/**
	 * Built while fields initialise, with FileInvoke's temp folder. It shows the image-source
	 * popup from onItemClick, and onActivityResult uses it to save the stream for request code
	 * 102.
	 */
	private PopCropUtil popCrop = new PopCropUtil(this, FileInvoke.getInstance().getTempFolder());
	/**
	 * Holds the selected images followed by one trailing entry that acts as the add tile. Code
	 * throughout treats data.size() - 1 as that tile's index, so new images must be inserted
	 * before it and never appended.
	 */
	private List<ImageSelect> data = new ArrayList<>();
	private ImageSelectAdapter adapter;
	/**
	 * Stays -1 until setGridheight stores the computed cell size. The first tap on the add tile
	 * then replaces it with the grid's measured height.
	 */
	private int gridViewHeight = -1;
	/**
	 * Set only for the Coil category; initCategory then forces the count field to "1".
	 */
	private boolean isJuan = false;
	WeightSumUnit	weightSumUnit	= WeightSumUnit.Board;

	/**
	 * Static, so these lists are shared by every instance. provinces takes the application's list
	 * once, when the class loads.
	 */
	private static List<ProvinceBean> provinces = new ArrayList<>();
	/**
	 * provinceIndex and cityIndex point into provinces and its nested city list; the publish step
	 * turns them into ids.
	 */
	private int	provinceIndex = 0;
	private int cityIndex = 0;
	private static List<HourBean> hours = new ArrayList<>();
	private static List<MinuteBean> minutes = new ArrayList<>();
	/**
	 * Starts at index 2, which is 2 in the hours list because hour ticks equal their index. This
	 * matches the default validity text set in initData.
	 */
	private int hourIndex = 2;
	private int minuteIndex = 0;
	private int cagetotyIndex = 0;
	private boolean isCagetoryShow = true;
	private static List<InvoiceBean> invoices = new ArrayList<>();
	/**
	 * Starts at 1, the "需要" entry, which matches the text initData puts in the invoice field.
	 */
	private int invoiceIndex = 1;
	private static List<ConditionBean> nationalStandards = new ArrayList<>();
	private int nationalStandardIndex = 0;

	/**
	 * Runs once per class load, so the shared picker lists are filled a single time no matter how
	 * many screens are opened.
	 */
	static
	{
		provinces = ZApplication.provinceList;

		// Hour entry i gets tick i for 0..23, so an hour count can be used directly as an index.
		for (int i = 0; i < 24; i++)
		{
			HourBean hourBean = new HourBean();
			hourBean.setTick(i);
			hours.add(hourBean);
		}

		// Minute entries step by five. For example, j=7 holds tick 35, so the 12 entries cover
		// 0..55 and a minute value divided by 5 gives its index.
		for (int i = 0, j = 0; i < 60; j++, i += 5)
		{
			MinuteBean minuteBean = new MinuteBean();
			minuteBean.setIndex(j);
			minuteBean.setTick(i);

			minutes.add(minuteBean);
		}

		// Index 0 is "不需要" with code 0 and index 1 is "需要" with code 1. The publish step sets
		// needInvoice from whether invoiceIndex is 0.
		InvoiceBean invoice1 = new InvoiceBean();
		invoice1.setTitle("不需要");
		invoice1.setCode(0);
		invoices.add(invoice1);

		InvoiceBean invoice2 = new InvoiceBean();
		invoice2.setTitle("需要");
		invoice2.setCode(1);
		invoices.add(invoice2);

		// The national standard picker lists these two names; the choice is written into the
		// national standard field.
		ConditionBean oldNationalStandard = new ConditionBean();
		oldNationalStandard.setName("老国标");
		ConditionBean newNationalStandard = new ConditionBean();
		newNationalStandard.setName("新国标");
		nationalStandards.add(oldNationalStandard);
		nationalStandards.add(newNationalStandard);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_publish_product;
	}

	@Override
	public void initView()
	{
		// The supply-place indices start from the application-wide selection, and fillView may
		// override them from the intent bean.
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
		// The material field cannot take focus, so a tap opens the SelectMaterialHelper picker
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
		// Starts unchecked. The switch state is read at publish time and sent as the freeModel
		// flag.
		switchButton.setChecked(false);
		gvImageSelect = (GridView) findViewById(R.id.gv_img_select);
		gvImageSelect.setOnItemClickListener(this);

		// Must run after gvImageSelect is bound, because it rewrites that view's layout params.
		setGridheight();

		ivPublishCall = (ImageView) findViewById(R.id.iv_publish_call);
		ivPublishCall.setOnClickListener(this);
		btnPublish = (Button) findViewById(R.id.btn_publish);
		btnPublish.setOnClickListener(this);
		etRemark = (EditText) findViewById(R.id.et_remark);
		viewTradeMark = findViewById(R.id.ll_trademark);
		viewNatinoalStandard = findViewById(R.id.rl_national_standard);
		etPublishTradeMark = (EditText) findViewById(R.id.et_publish_trademark);
		etPublishNationalStandard = (EditText) findViewById(R.id.et_publish_national_standard);
		viewSurface = findViewById(R.id.rl_surface);
		viewMaterial = findViewById(R.id.rl_material);
		viewllTolerance = findViewById(R.id.ll_tolerance);
		lineSurface = findViewById(R.id.line_surface);
		lineTolerance = findViewById(R.id.line_tolerance);

		viewNotNecessary = findViewById(R.id.ll_not_necessary);
		// The optional-fields section starts hidden, and extend() toggles it with an animation.
		viewNotNecessary.setVisibility(View.GONE);
		ivExtends = (ImageView) findViewById(R.id.iv_extends);
		ivExtends.setOnClickListener(this);
		ivShrink = (ImageView) findViewById(R.id.iv_shrink);
		ivShrink.setOnClickListener(this);

		// Count and gross total accept digits with a decimal point only.
		etPublishCount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etPublishGross.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	@Override
	public void initData(Bundle savedInstanceState)
	{
		// The default texts match the default indices: invoice 1 and a validity of 2 hours, 0
		// minutes.
		etPublishInvoice.setText(invoices.get(1).getTitle());
		etPublishValidate.setText("2小时0分钟(默认)");

		// 添加一个特定 默认的选项，用来添加item
		ImageSelect addItem = new ImageSelect();
		// The add tile goes in before any images, so fillView and ItemAddOpera can insert in front
		// of it.
		data.add(addItem);
		adapter = new ImageSelectAdapter(this, data, this);
		gvImageSelect.setAdapter(adapter);

		// The launching intent must carry a QiuGouBean under "BEAN", because its category is read
		// without a null check. "IS_NEW" defaults to false, which means the bean's fields are
		// shown again.
		initQiugouBean = (QiuGouBean) getIntent().getSerializableExtra("BEAN");
		initCategofyEnum = initQiugouBean.getCategoryEnum();// 带来了类别
		isNew = getIntent().getBooleanExtra("IS_NEW", false);

		// The variety row is hidden only for Board and Coil; any other category, including none,
		// shows it.
		isCagetoryShow = initCategofyEnum == null || !(initCategofyEnum == CategoryEnum.Board || initCategofyEnum == CategoryEnum.Coil);

		// For Board or Coil with no cached variety list, fillView is postponed until the variety
		// request responds, so a default variety can be picked first.
		if (!isCagetoryShow && !ZApplication.categoryList.containsKey(initCategofyEnum.getCategoryName()))
		{
			requestCategoryBeans(true);
		} else
		{
			fillView();
		}
	}

	private void fillView()
	{
		// Always adapts the layout to the category. The field prefill below happens only when the
		// screen is not a new blank form.
		initCategory(initCategofyEnum, initQiugouBean.getVarietyName());// 根据类别 赋值

		if (!isNew)
		{

			// With no category, or for Piple or SectionBar, the standard is a single free-text
			// field. Other categories split it into thick*width*length.
			if (initCategofyEnum == null || initCategofyEnum == CategoryEnum.Piple || initCategofyEnum == CategoryEnum.SectionBar)
			{
				etPublishStandard.setText(initQiugouBean.getStandard());
			} else
			{
				// The reverse of the format used when publishing. For example, "2*1250*C" fills
				// thick "2", width "1250" and length "C", and shorter strings fill only the
				// leading parts.
				String[] sepc = initQiugouBean.getStandard().split("\\*");
				if (sepc != null)
				{
					if (sepc.length > 0)
						etPublishStandardThick.setText(sepc[0]);
					if (sepc.length > 1)
						etPublishStandardWidth.setText(sepc[1]);
					if (sepc.length > 2)
						etPublishStandardLength.setText(sepc[2]);
				}
			}

			// Removes the two category words from the variety name and writes the result back to
			// the bean, so the displayed name and the later check for "卷" use the shortened name.
			String varietyName = initQiugouBean.getVarietyName();
			if (!TextUtils.isEmpty(varietyName))
			{
				varietyName = varietyName.replace("铝材", "").replace("碳钢", "");
				initQiugouBean.setVarietyName(varietyName);
			}

			etPublishCategory.setText(initQiugouBean.getVarietyName());
			etPublishMaterial.setText(initQiugouBean.getMaterial());
			etPublishSurface.setText(initQiugouBean.getSurface());
			etPublishTolerance.setText(initQiugouBean.getTolerance());
			etPublishProducer.setText(initQiugouBean.getProducer());
			etPublishGross.setText(initQiugouBean.getTotalWeight());
			etPublishCount.setText(initQiugouBean.getAmount());
			etPublishTradeMark.setText(initQiugouBean.getTradeMark());
			etPublishNationalStandard.setText(initQiugouBean.getNationalStandard());
			// 是否需要
			etPublishInvoice.setText(initQiugouBean.isNeedInvoice() ? "需要" : "不需要");
			// Keeps the invoice picker's index in step with the text just set, because publishing
			// reads the index, not the text.
			invoiceIndex = initQiugouBean.isNeedInvoice() ? 1 : 0;
			// A variety name containing "卷" locks length to "C" and sets the count hint to "个";
			// other names set the hint to "张". The gross hint is "吨" either way.
			if ((initCategofyEnum == CategoryEnum.CarbonSteel) || (initCategofyEnum == CategoryEnum.Aluminium))
			{
				if (!TextUtils.isEmpty(initQiugouBean.getVarietyName()) && initQiugouBean.getVarietyName().contains("卷"))
				{
					etPublishStandardLength.setText("C");
					etPublishStandardLength.setFocusable(false);
					etPublishCount.setHint("个");
					etPublishGross.setHint("吨");
				} else
				{
					etPublishCount.setHint("张");
					etPublishGross.setHint("吨");
				}
			}

			// 获取所在城区
			try
			{
				// Finds the bean's province by id and then its city by id, so the area picker
				// opens on them and publishing sends the same ids. If there is no match, the
				// indices keep their earlier values.
				for (int i = 0, size = provinces.size(); i < size; i++)
				{
					if (provinces.get(i).getId() == initQiugouBean.getProvinceId())
					{
						provinceIndex = i;// 省
						List<CityBean> cityList = provinces.get(i).getItems();
						// 城市
						for (int j = 0, cityCount = cityList.size(); j < cityCount; j++)
						{
							if (cityList.get(j).getId() == initQiugouBean.getCityID())
							{
								cityIndex = j;
								break;
							}
						}
						break;
					}
				}
			} catch (Exception e)
			{

			}

			// 所在地
			if (!TextUtils.isEmpty(initQiugouBean.getProvinceName()))// 加载指定省市
			{
				// Prefers the bean's own province and city names. It falls back to the
				// application's current location only when both beans are present; otherwise the
				// field stays empty for validation to catch.
				etPublishSupply.setText(initQiugouBean.getProvinceName() + "-" + initQiugouBean.getCityName());
			} else
			{
				if (ZApplication.currentProvinceBean != null && ZApplication.currentCityBean != null)
				{
					etPublishSupply.setText(ZApplication.currentProvinceBean.getTitle() + "-" + ZApplication.currentCityBean.getTitle());
				}
			}
			// 设置有效期
			int hour = initQiugouBean.getHour();
			int minute = initQiugouBean.getMinute();
			// Converts minutes to an index into the five-minute list. For example, 35 gives index
			// 7 (tick 35), and 37 also gives 7, so the value is rounded down.
			minute = minute / 5;
			// A stored validity of 0 hours and under 5 minutes keeps the default 2-hour selection
			// and text.
			if ((hour != 0 || minute != 0))
			{
				hourIndex = hour;
				minuteIndex = minute;
				// The hour is used as both index and displayed number, which holds because hour
				// ticks equal their index.
				etPublishValidate.setText(hour + "小时" + minutes.get(minute).getTick() + "分钟");
			}

			etRemark.setText(initQiugouBean.getRemark());

			// 加载图片
			List<String> images = initQiugouBean.getImages();
			if (images != null && images.size() > 0)
			{
				List<ImageSelect> imageItems = new ArrayList<>();
				for (String filePath : images)
				{
					ImageSelect item = new ImageSelect();
					item.setPath(filePath);
					imageItems.add(item);
				}
				// Inserts the stored image paths before the trailing add tile so the tile stays
				// last.
				data.addAll(data.size() - 1, imageItems);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void initCategory(CategoryEnum categoryEnum, String labelName)
	{
		// With no category, the layout keeps its defaults and nothing else here runs.
		if (categoryEnum == null)
			return;
		String countUnit = "";
		// Each category chooses which fields show and which count unit hint to use. Board and Coil
		// use the three-part standard, Coil fixes length to "C", and Piple and SectionBar hide
		// surface and tolerance.
		if (categoryEnum == CategoryEnum.Board)
		{
			isCagetoryShow = false;
			llPublishStandard.setVisibility(View.VISIBLE);
			etPublishStandard.setVisibility(View.GONE);
			countUnit = "张";
		} else if (categoryEnum == CategoryEnum.Coil)
		{
			isCagetoryShow = false;
			isJuan = true;
			llPublishStandard.setVisibility(View.VISIBLE);
			etPublishStandard.setVisibility(View.GONE);
			etPublishStandardLength.setText("C");
			etPublishStandardLength.setFocusable(false);
			countUnit = "个";
		} else if (categoryEnum == CategoryEnum.Piple)
		{
			countUnit = "支";
			viewSurface.setVisibility(View.GONE);
			viewllTolerance.setVisibility(View.GONE);
			lineSurface.setVisibility(View.GONE);
			lineTolerance.setVisibility(View.GONE);
		} else if (categoryEnum == CategoryEnum.SectionBar)
		{
			countUnit = "个";
			viewSurface.setVisibility(View.GONE);
			viewllTolerance.setVisibility(View.GONE);
			lineSurface.setVisibility(View.GONE);
			lineTolerance.setVisibility(View.GONE);
		} else if (categoryEnum == CategoryEnum.CarbonSteel)
		{
			// CarbonSteel and Aluminium show trade mark and national standard, hide material and
			// tolerance, and pick their hints from whether the variety name contains "卷".
			llPublishStandard.setVisibility(View.VISIBLE);
			etPublishStandard.setVisibility(View.GONE);

			viewTradeMark.setVisibility(View.VISIBLE);
			viewNatinoalStandard.setVisibility(View.VISIBLE);

			viewMaterial.setVisibility(View.GONE);

			viewllTolerance.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(labelName) && labelName.contains("卷"))
			{
				etPublishStandardLength.setText("C");
				etPublishStandardLength.setFocusable(false);
				etPublishCount.setHint("个");
				etPublishGross.setHint("吨");
			} else
			{
				etPublishCount.setHint("张");
				etPublishGross.setHint("吨");
			}
		} else if (categoryEnum == CategoryEnum.Aluminium)
		{
			llPublishStandard.setVisibility(View.VISIBLE);
			etPublishStandard.setVisibility(View.GONE);

			viewTradeMark.setVisibility(View.VISIBLE);
			viewNatinoalStandard.setVisibility(View.VISIBLE);

			viewMaterial.setVisibility(View.GONE);

			viewllTolerance.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(labelName) && labelName.contains("卷"))
			{
				etPublishStandardLength.setText("C");
				etPublishStandardLength.setFocusable(false);

				etPublishCount.setHint("个");
				etPublishGross.setHint("吨");
			} else
			{
				etPublishCount.setHint("张");
				etPublishGross.setHint("吨");
			}
		} else
		{
			isCagetoryShow = true;
		}
		// Only Board, Coil, Piple and SectionBar set countUnit. For the other categories this
		// keeps the hints set in their own branch.
		if (countUnit.length() > 0)
			etPublishCount.setHint(countUnit);

		// The title shows the category name after the fixed prefix and an asterisk.
		titleBar.setText("发布求购*" + categoryEnum.getCategoryName());

		// 类别不显示时，默认取第一个品种
		if (!isCagetoryShow)
		{
			// When the variety row is hidden, the bean still needs a variety id for publishing, so
			// the first cached variety fills it in. If nothing is cached, a fetch is started.
			layoutPublishVariety.setVisibility(View.GONE);
			varietyLine.setVisibility(View.GONE);
			if (!ZApplication.categoryList.containsKey(initCategofyEnum.getCategoryName()))
			{
				requestCategoryBeans(true);// 加载了品种
			} else
			{
				List<VarietyBean> initCategoryList = ZApplication.categoryList.get(initCategofyEnum.getCategoryName());
				if (initCategoryList != null && initCategoryList.size() > 0)
				{
					String varietyID = initCategoryList.get(0).getCode();
					// A variety id already carried by the bean is kept; the first entry is only a
					// fallback.
					if (TextUtils.isEmpty(initQiugouBean.getVarietyId()))
					{
						initQiugouBean.setVarietyId(varietyID);
						initQiugouBean.setVarietyName(initCategoryList.get(0).getTitle());
					}
				}
			}
		}
		// For coil, the count is preset to one.
		if (isJuan)
			etPublishCount.setText("1");

		// Outside Piple and SectionBar, the surface field becomes a picker. It cannot take focus,
		// opens SelectSurfaceHelper on tap, and keeps 40dp of right padding so its text clears the
		// arrow icon shown beside it.
		if (initCategofyEnum != CategoryEnum.Piple && initCategofyEnum != CategoryEnum.SectionBar)
		{
			etPublishSurface.setFocusable(false);
			etPublishSurface.setOnClickListener(this);
			etPublishSurface.setPadding(0, 0, DensityUtil.dip2px(this, 40), 0);
			ivPublishArrowSurface.setVisibility(View.VISIBLE);
		} else
		{
			etPublishSurface.setFocusable(true);
		}

		// The national standard field always opens the standard picker on tap, even when its row
		// is hidden.
		etPublishNationalStandard.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, so a cancelled pick or crop changes nothing.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// A 100 result leads straight into cropping. A 101 result is the cropped file,
				// which is added to the grid.
				case 100:
					CropUtil.cropImageUri(this, 0, 0);
					break;

				case 101:
					String filePath = CropUtil.file.getPath();
					ItemAddOpera(filePath);

					break;

				// A 102 result first saves the returned data through popCrop and then starts
				// cropping. A failure in either step shows a toast instead.
				case 102:
					try
					{
						popCrop.SaveStream(data);
						/* 启动剪切程序 */
						CropUtil.cropImageUri(this, 0, 0);
					} catch (Exception e)
					{
						e.printStackTrace();
						ToastUtils.Short(getApplicationContext(), "图片加载异常");
					}

					break;
			}
		}
	}

	private void ItemAddOpera(String filePath)
	{
		ImageSelect item = new ImageSelect();
		item.setPath(filePath);

		data.add(data.size() - 1, item);// 插入到添加按钮之前，添加按钮保持在最后
		adapter.notifyDataSetChanged();
	}

	private void setGridheight()
	{
		// Each grid cell is a third of the screen width after 28dp of margins. For example, on a
		// 1080px-wide screen at density 3: (1080 - 84) / 3 = 332px per cell, and the grid height
		// is 2 * 332 - 30 = 634px.
		gridViewHeight = (ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 28)) / 3;

		int height = 2 * gridViewHeight - DensityUtil.dip2px(this, 10);
		// 固定为两行的高度
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gvImageSelect.getLayoutParams();
		layoutParams.height = height;
		gvImageSelect.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_publish:
				// Publishing starts only after every check in InputValidate passes.
				if (InputValidate())
				{
					InvokePublishOpera();
				}
				break;

			case R.id.et_publish_category:
			case R.id.iv_publish_category:
				SelectCagetoryDialog();
				break;

			case R.id.et_publish_material:
				// Material, surface and producer pickers are helper objects given the target
				// field; they take over from here.
				new SelectMaterialHelper(this, etPublishMaterial);
				break;

			case R.id.et_publish_supply:
			case R.id.iv_publish_supply:
				SelectAreaDialog();
				break;

			case R.id.et_publish_valid_date:
			case R.id.iv_publish_valid_date:
				SelectTimerDialog();
				break;

			case R.id.iv_extends:
			case R.id.iv_shrink:
				extend();
				break;

			case R.id.et_publish_surface:
				new SelectSurfaceHelper(this, etPublishSurface);
				break;

			case R.id.et_publish_national_standard:
				selectNationalStandard();
				break;


			case R.id.et_publish_producer:
				new PublishProducerMultiSelectHelper(this,etPublishProducer);
				break;

			case R.id.et_publish_invoice:
			case R.id.iv_publish_invoice:
				SelectInvoiceDialog();
				break;

			case R.id.iv_publish_call:
				// Places a call to the service number from Constants.
				Invoke.call(Constants.SERVER_CALL, this);
				break;

			case R.id.ibtn_left:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Set in initData from the intent. Almost every method reads these, so they must be set before
	 * any view callback runs.
	 */
	CategoryEnum	initCategofyEnum;
	QiuGouBean initQiugouBean;
	boolean	isNew;

	private void InvokePublishOpera()
	{
		QiuGouBean publishBean = new QiuGouBean();

		// Builds a new bean rather than sending initQiugouBean. Only the category name and variety
		// id are copied from it; everything else comes from the widgets and indices.
		publishBean.setCategoryName(initQiugouBean.getCategoryName());

		// 赋值品种的id
		publishBean.setVarietyId(initQiugouBean.getVarietyId());

		if (initCategofyEnum == null || initCategofyEnum == CategoryEnum.Piple || initCategofyEnum == CategoryEnum.SectionBar)
		{
			publishBean.setStandard(etPublishStandard.getText().toString());
		} else
		{
			// Joins the three size fields with "*". For example, thick "2", width "1250" and
			// length "C" give "2*1250*C", which fillView can split again.
			String stantard = String.format("%s*%s*%s", etPublishStandardThick.getText().toString(),
							etPublishStandardWidth.getText().toString(), etPublishStandardLength.getText()
											.toString());
			publishBean.setStandard(stantard);
		}
		publishBean.setTradeMark(etPublishTradeMark.getText().toString());
		publishBean.setNationalStandard(etPublishNationalStandard.getText().toString());
		publishBean.setMaterial(etPublishMaterial.getText().toString());
		publishBean.setTolerance(etPublishTolerance.getText().toString());
		publishBean.setSurface(etPublishSurface.getText().toString());
		publishBean.setProducer(etPublishProducer.getText().toString());
		publishBean.setTotalWeight(etPublishGross.getText().toString());
		publishBean.setAmount(etPublishCount.getText().toString());
		publishBean.setRemark(etRemark.getText().toString());

		// 省市
		publishBean.setProvinceId(ZApplication.provinceList.get(provinceIndex).getId());
		// The city id comes from the selected province's item list, so cityIndex is valid only
		// together with the current provinceIndex.
		publishBean.setCityID(ZApplication.provinceList.get(provinceIndex).getItems().get(cityIndex).getId());
		// Hours and minutes are sent as ticks, not indices. For example, indices 3 and 6 send 3
		// hours and 30 minutes.
		publishBean.setHour(hours.get(hourIndex).getTick());
		publishBean.setMinute(minutes.get(minuteIndex).getTick());
		// 是否需要
		publishBean.setNeedInvoice((invoiceIndex == 0 ? false : true));

		List<String> images = new ArrayList<>();
		// Stops before the last entry so the add tile is never sent as an image.
		for (int i = 0; i < data.size() - 1; i++)
		{
			images.add(data.get(i).getPath());
		}

		publishBean.setImages(images);

		boolean freeModel = switchButton.isChecked();

		// The handle is given to the loading dialog. On success, a permission request follows
		// before any dialog is shown.
		RequestHandle handle = CommonRequest.publish(this, publishBean, freeModel, new ZResponseHandler()
		{
			@Override
			public void onSuccess(String data)
			{
				dismissLoadingDialog();

				requestUserPermission();

			}

			@Override
			public void onFailure(ws_code code, String message)
			{
				dismissLoadingDialog();
				// The form stays filled on failure, so the user can retry.
				handlerError(PublishProductActivity1.this, code, message, true);
			}
		});
		showLoadingDialog(handle);
	}

	/**
	 * 获取用户权限
	 */
	private void requestUserPermission()
	{
		RequestHandle handle = CommonRequest.RequestUserPermission(this, new ZResponseHandler() {
			@Override
			public void onSuccess(String response) {
				dismissLoadingDialog();
				// A main-type user whose company certification value is not 10 gets the
				// certification prompt. All other users get the view-or-continue choice.
				UserPermissionBean userPermissionBean = Parser.parseUserPermissionBean(response);

				if (userPermissionBean.getCompanyCertification() != 10 && UserUtil.getUser(PublishProductActivity1.this).getUserType() == UserBean.UserType.Main )
				{
					dismissLoadingDialog();

					showDialogCompanyCertification();
				}else{
					showDialogJumpOrRetain();
				}

			}

			@Override
			public void onFailure(ws_code code, String message) {
				dismissLoadingDialog();
				// The publish has already succeeded, so a failed permission request still offers
				// the view-or-continue choice.
				showDialogJumpOrRetain();
			}
		});
		showLoadingDialog(handle);
	}

	/**
	 * 跳转到公司认证的窗口
	 */
	private void showDialogCompanyCertification()
	{
		RemindDialog remind = new RemindDialog(this);
		remind.setTitle("发布询单");
		remind.setText("询单发布成功，您所在的公司还没申请认证。申请认证可以增加供货商对您的询单的报价数");
		// "查看询单" opens MainActivity on tab 1, sub-tab 0. The other button opens
		// CompanyInfoActivity. Both close this screen.
		remind.setSelect("查看询单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundel = new Bundle();
				bundel.putInt("TabIndex", 1);
				bundel.putInt("SubTabIndex", 0);
				jump2Activity(MainActivity.class, bundel);
				finish();
			}
		}, "申请认证", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump2Activity(CompanyInfoActivity.class);
				finish();
			}
		});
		// The dialog cannot be dismissed by back or an outside tap, so the user must pick one of
		// its two buttons.
		remind.setCancelable(false);
		remind.setCanceledOnTouchOutside(false);
		remind.show();
	}

	private void  showDialogJumpOrRetain(){
		RemindDialog remind = new RemindDialog(this);
		remind.setTitle("发布询单");
		remind.setText("询单发布成功，您是要查看询单，还是继续发布询单？");
		remind.setSelect("查看询单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundel = new Bundle();
				bundel.putInt("TabIndex", 1);
				bundel.putInt("SubTabIndex", 0);
				jump2Activity(MainActivity.class, bundel);
				finish();
			}
		}, "发布询单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundel = new Bundle();
				// category名称必须保留。
				QiuGouBean qiugouBean = new QiuGouBean();
				qiugouBean.setCategoryName(initQiugouBean.getCategoryName());
				// IS_NEW makes the new screen skip the prefill in fillView. Only the category
				// carries over, through the bean.
				bundel.putBoolean("IS_NEW", true);
				bundel.putSerializable("BEAN", qiugouBean);// 填充数据回显

				jump2Activity(PublishProductActivity1.class, bundel);
				finish();
			}
		});
		remind.setCancelable(false);
		remind.setCanceledOnTouchOutside(false);
		remind.show();
	}

	private boolean InputValidate()
	{
		// Checks run in a fixed order, and the first one that fails returns false, so only one
		// problem is reported per tap.
		if (isCagetoryShow)
		{
			boolean isValidate = EditIsEmpty(etPublishCategory, "类别", Invoke.InputType.SELECT);
			if (!isValidate)
				return isValidate;
		}

		// CarbonSteel and Aluminium require a trade mark. Every other category requires material
		// and checks the optional tolerance format instead.
		if (initCategofyEnum == CategoryEnum.Aluminium || initCategofyEnum == CategoryEnum.CarbonSteel)
		{
			boolean isTradeMarkValidate = EditIsEmpty(etPublishTradeMark, "牌号", Invoke.InputType.INPUT);
			if (!isTradeMarkValidate)
				return isTradeMarkValidate;
			boolean tradeMarkNum = ValidateNumber(etPublishTradeMark, "牌号");
			if (!tradeMarkNum)
				return tradeMarkNum;


		} else
		{
			// #属性-材质
			boolean isValidate = EditIsEmpty(etPublishMaterial, "材质", Invoke.InputType.INPUT);
			if (!isValidate)
				return isValidate;
			boolean materialNum = ValidateNumber(etPublishMaterial, "材质");
			if (!materialNum)
				return materialNum;

			if (!TextUtils.isEmpty(etPublishTolerance.getText().toString()))
			{
				//1.15 或者1.25-1.31  两种格式
				String tolerence = etPublishTolerance.getText().toString();
				// Accepts one number or a range of two numbers. "1.25-1.31" splits into two valid
				// parts and passes; "-1.2" and "1.2-" fail the edge check, and "1-2-3" fails
				// because it has three parts.
				if (tolerence.contains("-")) {
					if (tolerence.startsWith("-") || tolerence.endsWith("-")) {
						ToastUtils.Short(getApplicationContext(), "公差格式错误\n只允许格式如1.15或者1.25-1.31");
						return false;
					} else {
						String[] splits = tolerence.split("-");
						if (splits.length != 2 || !validateDouble(splits[0]) || !validateDouble(splits[1])) {
							ToastUtils.Short(getApplicationContext(), "公差格式错误\n只允许格式如1.15或者1.25-1.31");
							return false;
						}
					}

				} else {
					if(!validateDouble(tolerence)){
						ToastUtils.Short(getApplicationContext(), "公差格式错误\n只允许格式如1.15或者1.25-1.31");
						return false;
					}
				}
			}
		}

		boolean isValidate;
		// The required size fields follow the same category split used when publishing. The &&
		// chain stops at the first empty field among thickness, width and length.
		if (initCategofyEnum == null || initCategofyEnum == CategoryEnum.Piple || initCategofyEnum == CategoryEnum.SectionBar)
			isValidate = EditIsEmpty(etPublishStandard, "规格", Invoke.InputType.INPUT);
		else
		{
			isValidate = EditIsEmpty(etPublishStandardThick, "厚度", Invoke.InputType.INPUT)
					&& EditIsEmpty(etPublishStandardWidth, "宽度", Invoke.InputType.INPUT)
					&& EditIsEmpty(etPublishStandardLength, "长度", Invoke.InputType.INPUT);
		}
		if (!isValidate)
			return isValidate;

		boolean standardNum = ValidateNumber(etPublishStandard, "规格");
		if (!standardNum)
			return standardNum;


		isValidate = EditIsEmpty(etPublishSupply, "供货地", Invoke.InputType.SELECT);
		if (!isValidate)
			return isValidate;

		isValidate = EditIsEmpty(etPublishValidate, "有效期", Invoke.InputType.SELECT);
		if (!isValidate)
			return isValidate;
		// Rejects a zero validity, where hour index 0 and minute index 0 both mean 0.
		if (hourIndex == 0 && minuteIndex == 0)
		{
			ToastUtils.Long(getApplicationContext(), "请选择有效期");
			return false;
		}

		boolean surface = ValidateNumber(etPublishSurface, "表面");
		if (!surface)
			return surface;

		boolean surfaceNum = ValidateNumber(etPublishSurface, "表面");
		if (!surfaceNum)
			return surfaceNum;

		boolean tolerance = ValidateNumber(etPublishTolerance, "公差");
		if (!tolerance)
			return tolerance;

		boolean gross = ValidateNumber(etPublishGross, "总量");
		if (!gross)
			return gross;

		boolean count = ValidateNumber(etPublishCount, "数量");
		if (!count)
			return count;

		return true;
	}

	private boolean validateDouble(String str) {
		boolean result = false;
		try {
			// Any string Double.parseDouble accepts passes, including exponent forms. Null or
			// malformed text throws and gives false.
			Double.parseDouble(str);
			result = true;
		}catch (Exception e){
			result =false;
		}
		return result;
	}

	private boolean ValidateNumber(EditText editText, String name)
	{
		// Every number check here uses a limit of 50 and a false flag for the shared validator.
		return InputValidateNumber(editText, name, 50, false);
	}

	private boolean InputValidateNumber(EditText editText, String name, int max, boolean other)
	{
		return Invoke.Validate.InputValidateNumber(getApplicationContext(), editText, name, max, other);
	}

	private boolean EditIsEmpty(EditText editText, String name, Invoke.InputType type)
	{
		return Invoke.Validate.EditIsEmpty(this, editText, name, type);
	}

	@Override
	public void onDataChange(int count)
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 最后一个为添加按钮
		if (position == data.size() - 1)
		{
			// 添加按钮位于第6个位置时不再添加
			if (position != 5)
			{

				// Shown only while the add tile is below index 5. With five images the tile sits
				// at index 5, so no more can be added.
				popCrop.PopupWindowSet(view);
				if (isFrist)
				{
					// Records the grid's measured height once, on the first add-tile tap.
					gridViewHeight = gvImageSelect.getHeight();
					isFrist = false;
				}
			}
		} else
		{

			// Collects the non-empty paths. Images come before the add tile, so the tapped
			// position is also the index of that image in this list.
			ArrayList<String> images = new ArrayList<>();
			for (ImageSelect image : data)
			{
				if (!TextUtils.isEmpty(image.getPath()))
				{
					images.add(image.getPath());
				}

			}
			if (images.size() > 0)
			{
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("IMAGES", images);
				bundle.putInt("POSITION", position);

				jump2Activity(ImageShowActivity.class, bundle);
			}
		}
	}

	/**
	 * 选择供货地
	 */
	private void SelectAreaDialog()
	{
		SelectTwoDialog<ProvinceBean, CityBean> dialog = new SelectTwoDialog<ProvinceBean, CityBean>(this);

		// Opens on the stored province and city indices. The selection writes them back, and
		// publishing reads them.
		dialog.setData("选择城市", provinces, provinceIndex, cityIndex);
		dialog.setOnSelectListener(new SelectTwoDialog.OnSelectListener<ProvinceBean, CityBean>()
		{

			@Override
			public void onSelect(ProvinceBean parent, int currentParent, CityBean item, int currentItem)
			{
				provinceIndex = currentParent;
				cityIndex = currentItem;

				etPublishSupply.setText(parent.getTitle() + "-" + item.getTitle());
			}
		});
		dialog.show();
	}

	/**
	 * 选择有效期
	 */
	private void SelectTimerDialog()
	{
		SelectTwoDialog<HourBean, MinuteBean> dialog = new SelectTwoDialog<HourBean, MinuteBean>(this);
		// Opens at the stored hour and minute indices. The field text is then rebuilt from the
		// chosen entries' titles, which replaces the default text.
		dialog.setData("选择有效期", hours, minutes, hourIndex, minuteIndex);
		dialog.setOnSelectListener(new SelectTwoDialog.OnSelectListener<HourBean, MinuteBean>()
		{

			@Override
			public void onSelect(HourBean parent, int currentParent, MinuteBean item, int currentItem)
			{
				hourIndex = currentParent;
				minuteIndex = currentItem;

				etPublishValidate.setText(parent.getTitle() + item.getTitle());
			}
		});
		dialog.show();
	}

	/**
	 * 初始化类别数据
	 */
	private void requestCategoryBeans(final boolean initCategory)
	{
		// Requests varieties by the category's value. Callers must have a non-null
		// initCategofyEnum, as initData and SelectCagetoryDialog ensure.
		RequestHandle handle = CommonRequest.getCategory(this, initCategofyEnum.getValue(), new ZResponseHandler()
		{
			@Override
			public void onSuccess(String response)
			{
				dismissLoadingDialog();

				// 填充下拉选择框
				List<VarietyBean> categoryBeans = Parser.parseCategoryBeans(response);

				// Caches the list under the category name. Later calls to SelectCagetoryDialog and
				// initCategory read this cache instead of requesting again.
				ZApplication.categoryList.put(initCategofyEnum.getCategoryName(), categoryBeans);

				// Where the variety row shows, the response opens the picker the user tapped for.
				// Otherwise the first variety becomes the default.
				if (isCagetoryShow)
				{
					SelectCagetoryDialog();
				} else
				{
					VarietyBean varietyBean = categoryBeans.get(0);
					if (TextUtils.isEmpty(initQiugouBean.getVarietyId()))
					{
						initQiugouBean.setVarietyId(varietyBean.getCode());
						initQiugouBean.setVarietyName(varietyBean.getTitle());
					}
					// Uses the first variety's spec as the hint for the single standard field.
					etPublishStandard.setHint(varietyBean.getSpec());
					// This is where the fillView postponed by initData runs. It is gated on
					// isFrist, which the first add-tile tap clears.
					if (isFrist){
						fillView();
					}
				}
			}

			@Override
			public void onFailure(ws_code code, String message)
			{
				dismissLoadingDialog();
				handlerError(PublishProductActivity1.this, code, message, true);
			}
		});

		showLoadingDialog(handle);
	}

	/**
	 * 选择类别
	 */
	private void SelectCagetoryDialog()
	{
		// On the first tap the list is fetched, and the picker opens from the response. Without a
		// category there is no list to fetch.
		if (initCategofyEnum == null)
			return;
		if (!ZApplication.categoryList.containsKey(initCategofyEnum.getCategoryName()))
		{
			requestCategoryBeans(false);
		} else
		{
			// The picker opens on the last chosen index, which starts at 0.
			SelectOneDialog<VarietyBean> dialog = new SelectOneDialog<VarietyBean>(this,
							String.format("选择%s", "类别"), ZApplication.categoryList.get(initCategofyEnum.getCategoryName()),
							cagetotyIndex);
			dialog.setOnSelectListener(new SelectOneDialog.OnSelectListener<VarietyBean>()
			{
				@Override
				public void onSelect(VarietyBean variety, int currentIndex)
				{
					cagetotyIndex = currentIndex;
					etPublishCategory.setText(variety.getTitle());
					etPublishStandard.setHint(variety.getSpec());
					// Stores the choice on initQiugouBean, because publishing takes the variety id
					// from there rather than from the field text.
					initQiugouBean.setVarietyId(variety.getCode());
					initQiugouBean.setVarietyName(variety.getTitle());
					if ((initCategofyEnum == CategoryEnum.CarbonSteel) || (initCategofyEnum == CategoryEnum.Aluminium))
					{

						if (variety.getTitle().contains("卷"))
						{
							etPublishStandardLength.setText("C");
							etPublishStandardLength.setFocusable(false);
							etPublishCount.setHint("个");
							etPublishGross.setHint("吨");
						} else
						{
							// Switching from a coil variety clears the locked "C". Both focus
							// flags are restored because setFocusable(true) alone does not bring
							// back touch-mode focus on Android.
							etPublishStandardLength.setText("");
							etPublishStandardLength.setFocusable(true);
							etPublishStandardLength.setFocusableInTouchMode(true);
							etPublishCount.setHint("张");
							etPublishGross.setHint("吨");
						}
					}

				}
			});
			dialog.show();
		}
	}

	/**
	 * 是否需要发票
	 */
	private void SelectInvoiceDialog()
	{
		// Opens on the current invoiceIndex, so the dialog reflects the value prefilled from the
		// bean.
		SelectOneDialog<InvoiceBean> dialog = new SelectOneDialog<InvoiceBean>(this, "是否需要发票", invoices,
						invoiceIndex);
		dialog.setOnSelectListener(new SelectOneDialog.OnSelectListener<InvoiceBean>()
		{
			@Override
			public void onSelect(InvoiceBean invoice, int currentIndex)
			{
				invoiceIndex = currentIndex;
				etPublishInvoice.setText(invoice.getTitle());
			}
		});
		dialog.show();
	}

	/**
	 * 选择国标
	 */
	private void selectNationalStandard()
	{
		// The national standard index is not derived from prefilled text, so the picker always
		// starts at the stored index, which begins at 0.
		SelectOneDialog<ConditionBean> dialog = new SelectOneDialog<ConditionBean>(
						this, "选择国标", nationalStandards,
						nationalStandardIndex);
		dialog.setOnSelectListener(new SelectOneDialog.OnSelectListener<ConditionBean>()
		{
			@Override
			public void onSelect(ConditionBean nationalStandard, int currentIndex)
			{
				nationalStandardIndex = currentIndex;
				etPublishNationalStandard.setText(nationalStandard.getTitle());
			}
		});
		dialog.show();
	}

	/**
	 * Created lazily by initAnimatior on the first expand or collapse tap.
	 */
	ObjectAnimator extendAnimatorIv;
	ObjectAnimator strinkAnimatorIv;

	/**
	 * Flips as soon as the tap is handled, not when the animation ends, so the next tap runs the
	 * opposite branch.
	 */
	boolean extend = false;
	/**
	 * 伸展
	 */
	private void extend()
	{
		if (extendAnimatorIv == null)
		{
			initAnimatior();
		}

		if (!extend)
		{
			extend = true;
			extendAnimatorIv.start();

			// The panel is made visible before it scales up, so the grow animation can be seen.
			viewNotNecessary.setVisibility(View.VISIBLE);
			PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
			PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
			// The pivot is the horizontal screen centre at the top edge, so the panel unfolds
			// downward from the middle.
			PropertyValuesHolder pvhPivotX = PropertyValuesHolder.ofFloat("pivotX", ScreenUtils.getScreenWidth(this) / 2,
							ScreenUtils.getScreenWidth(this) / 2);
			PropertyValuesHolder pvhPivotY = PropertyValuesHolder.ofFloat("pivotY", 0, 0);

			ObjectAnimator.ofPropertyValuesHolder(viewNotNecessary, pvhAlpha, pvhScaleX, pvhScaleY, pvhPivotX, pvhPivotY).setDuration(300)
							.start();
		} else
		{

			extend = false;
			// The listener hides the panel only after shrinking ends, so it keeps its space during
			// the animation and then gives it back to the layout.
			strinkAnimatorIv.start();

			PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
			PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
			PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
			PropertyValuesHolder pvhPivotX = PropertyValuesHolder.ofFloat("pivotX", ScreenUtils.getScreenWidth(this) / 2,
							ScreenUtils.getScreenWidth(this) / 2);
			PropertyValuesHolder pvhPivotY = PropertyValuesHolder.ofFloat("pivotY", 0, 0);

			ObjectAnimator animator = ObjectAnimator
							.ofPropertyValuesHolder(viewNotNecessary, pvhAlpha, pvhScaleX, pvhScaleY, pvhPivotX, pvhPivotY)
							.setDuration(300);

			animator.addListener(new Animator.AnimatorListener()
			{

				@Override
				public void onAnimationStart(Animator animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{

				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					viewNotNecessary.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{

				}
			});

			animator.start();

		}
	}

	private void initAnimatior()
	{
		// Each arrow flips 180 degrees about the X axis in 200ms and then hands over to the other
		// arrow.
		extendAnimatorIv = ObjectAnimator.ofFloat(ivExtends, "rotationX", 0, 180).setDuration(200);

		extendAnimatorIv.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator animation)
			{
				// Disabling the arrow while it turns ignores repeated taps in the middle of the
				// animation.
				ivExtends.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				ivExtends.setEnabled(true);
				// Swaps which arrow is visible, and resets the incoming arrow's rotation so it
				// appears upright for its own flip later.
				ivExtends.setVisibility(View.GONE);
				ivShrink.setVisibility(View.VISIBLE);
				ivShrink.setRotationX(0);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}
		});
		strinkAnimatorIv = ObjectAnimator.ofFloat(ivShrink, "rotationX", 0, 180).setDuration(200);
		strinkAnimatorIv.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator animation)
			{
				ivShrink.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Mirror of the expand listener: it re-enables the shrink arrow, hides it, and
				// shows the expand arrow reset to upright.
				ivShrink.setEnabled(true);
				ivShrink.setVisibility(View.GONE);
				ivExtends.setVisibility(View.VISIBLE);
				ivExtends.setRotationX(0);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}
		});
	}
}
