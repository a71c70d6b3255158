/*
 * Collects a new company's name, contact, region, address and three optional certificate images,
 * then submits them and routes the user on. The region can be prefilled from the location stored
 * in ZApplication, or picked in a two-level province/city dialog; both paths write the indices and
 * ids that the request later sends. Tapping an image view records it in isvCurr before opening the
 * crop popup, so onActivityResult can hand the result to that view. Validation must pass before
 * the request is built, because it blanks the paths of any image left unselected.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.CityBean;
import com.cyvelor.zh.bean.CompanyBean;
import com.cyvelor.zh.bean.ProvinceBean;
import com.cyvelor.zh.bean.UserBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.PopCropUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.ClearableEditText;
import com.cyvelor.zh.view.ImageSelectView;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.SelectTwoDialog;
import com.cyvelor.zh.view.ZTitleBar;
import com.cyvelor.zh.viewHelper.JoinCompanyDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 创建公司界面
 */
public class CreateCompanyActivity extends BaseActivity {

	/**
	 * Values for the "FROM" intent extra; jump() reads them to decide where a successful create or
	 * join leads.
	 */
	public static final int FROM_REGISTER = 0;
	public static final int FROM_MAIN = 1;

	private ZTitleBar mZTitleBar;
	int from = FROM_REGISTER;

	private ClearableEditText etCompany, etContact, etAddress;
	private EditText etArea;
	private ImageView ivArea;
	private ImageSelectView isvBusiness, isvTax, isvOrgCode;
	private Button mBtnOK;

	/**
	 * Built at field initialisation with the app's temp folder; it opens the image picker popup
	 * and later turns activity results into a path on the ImageSelectView it is given.
	 */
	private PopCropUtil popCrop = new PopCropUtil(this,
			FileInvoke.getInstance().getTempFolder());
	/**
	 * Set by whichever certificate view was tapped last, so the single onActivityResult can tell
	 * the three views apart.
	 */
	private ImageSelectView isvCurr; // 当前操作的ImageSelectView

	/**
	 * The static block below assigns the list once, when the class loads, so a later reassignment
	 * of ZApplication.provinceList is not seen here.
	 */
	private static List<ProvinceBean> provinces = new ArrayList<ProvinceBean>();

	/**
	 * The ids are sent with the create request; the indices are the dialog's starting selection
	 * and are updated by each pick.
	 */
	private int provinceID, cityID;
	private int provinceIndex = 0; // 所选省份下标
	private int cityIndex = 0; // 所选城市下标
	
	static {
		provinces = ZApplication.provinceList;
	}

	/**
	 * 获得activity布局文件id
	 * 
	 * @return
	 */
	public int getLayoutId() {
		return R.layout.activity_create_company;
	}

	/**
	 * 初始化控件
	 */
	public void initView() {

		// Seed the selection indices from the application-wide values before they are used for the
		// prefill below.
		this.cityIndex = ZApplication.cityIndex;
		this.provinceIndex = ZApplication.provinceIndex;
		
		mZTitleBar = (ZTitleBar) findViewById(R.id.titlebar);
		mZTitleBar.setOnClickListener(this);

		// A missing extra counts as coming from registration.
		from = getIntent().getIntExtra("FROM", FROM_REGISTER);

		etCompany = (ClearableEditText) findViewById(R.id.zet_company);
		etContact = (ClearableEditText) findViewById(R.id.zet_contact);
		etArea = (EditText) findViewById(R.id.et_province);
		etArea.setOnClickListener(this);
		ivArea = (ImageView) findViewById(R.id.iv_province);
		ivArea.setOnClickListener(this);
		etAddress = (ClearableEditText) findViewById(R.id.zet_address);
		isvBusiness = (ImageSelectView) findViewById(R.id.isv_business_license);
		isvTax = (ImageSelectView) findViewById(R.id.isv_tax_certificate);
		isvOrgCode = (ImageSelectView) findViewById(R.id.isv_org_code);
		ImageSelectViewSetonClick();

		mBtnOK = (Button) findViewById(R.id.btn_create_ok);
		mBtnOK.setOnClickListener(this);
		
		// Prefill runs only when a province list exists and the current province bean has a
		// positive id. The ids are then replaced by those at the stored indices; for example,
		// indices 2 and 0 show the third province's name, a hyphen, and its first city's name. An
		// index out of range is swallowed, which leaves the area text empty, so validation will
		// insist on a manual choice.
		if( provinces!= null && provinces.size() > 0 ) {
			provinceID = ZApplication.currentProvinceBean!=null?ZApplication.currentProvinceBean.getId():0;
			cityID = ZApplication.currentCityBean!=null?ZApplication.currentCityBean.getId():0;
			if (provinceID > 0) {
				try {
					ProvinceBean province = provinces.get(provinceIndex);
					provinceID = province.getId();
					cityID = province.getItems().get(cityIndex)
							.getId();
					// 在EditText控件中设置当前的省份和城市
					etArea.setText(province.getName() + "-"
							+ province.getItems().get(cityIndex).getName());
				} catch (Exception e) {
				}
			}
		}
		
	}

	/**
	 * Registers the same tap behaviour on all three certificate views, differing only in which
	 * view becomes isvCurr.
	 */
	private void ImageSelectViewSetonClick() {
		isvBusiness.setImageLister(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isvCurr = isvBusiness;
				popCrop.PopupWindowSet(v);
			}
		});
		isvTax.setImageLister(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isvCurr = isvTax;
				popCrop.PopupWindowSet(v);
			}
		});
		isvOrgCode.setImageLister(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isvCurr = isvOrgCode;
				popCrop.PopupWindowSet(v);
			}
		});
	}

	/**
	 * 获得activity数据的方法
	 * 
	 * @param bundle
	 */
	public void initData(Bundle bundle) {
	}

	/**
	 * Also receives the title bar's back button and right-side text, since the title bar is given
	 * this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_province:
		case R.id.iv_province:
			// 创建地区选择对话框
			SelectAreaDialog();
			break;
		case R.id.btn_create_ok:
			// 判断输入数据是否有效
			if (InputValidate()) {
				// 创建公司
				InvokeCreateCompanyOpera();
			}
			break;
		case R.id.ibtn_left:
			// 返回
			finish();
			break;
		case R.id.tv_titlebar_right:
			// 加入公司
			jonCompanyOpera();
			break;
		}
	}

	/**
	 * 加入公司操作
	 */
	private void jonCompanyOpera() {
		// When joining an existing company succeeds, the user is routed exactly as after a
		// successful create.
		JoinCompanyDialogHelper hepler = new JoinCompanyDialogHelper(this);
		hepler.setOnJoinCompanySuccessListener(new JoinCompanyDialogHelper.OnJoinCompanySuccessListener() {
			
			@Override
			public void onJoinConpanySuccess() {
				ToastUtils.Short(CreateCompanyActivity.this, "加入公司成功");
				jump();
			}
		});
		hepler.showDialog();
	}

	/**
	 * 创建地区选择对话框
	 */
	private void SelectAreaDialog() {
		// The dialog opens on the last chosen province and city. Its callback stores both indices,
		// so a reopened dialog starts there, and both ids, which the create request sends.
		SelectTwoDialog<ProvinceBean, CityBean> dialog = new SelectTwoDialog<ProvinceBean, CityBean>(
				CreateCompanyActivity.this);
		dialog.setData("选择城市", provinces, provinceIndex, cityIndex);
		dialog.setOnSelectListener(new SelectTwoDialog.OnSelectListener<ProvinceBean, CityBean>() {

			@Override
			public void onSelect(ProvinceBean province, int currentParentIndex,
					CityBean city, int currentItemIndex) {
				provinceIndex = currentParentIndex;
				cityIndex = currentItemIndex;
				// 在EditText控件中设置当前的省份和城市
				etArea.setText(province.getTitle() + "-" + city.getTitle());
				// 初始化参数
				provinceID = province.getId();
				cityID = city.getId();
			}
		});
		dialog.show();

	}

	/**
	 * 调用创建公司的网络请求
	 */
	private void InvokeCreateCompanyOpera() {
		// Expects InputValidate to have run first: it leaves unselected image paths empty, so only
		// chosen certificates are uploaded.
		final CompanyBean companyBean = new CompanyBean();
		companyBean.setCompanyName(etCompany.getText()); // 公司名称
		companyBean.setProvinceID(provinceID); // 公司所在省份
		companyBean.setCityID(cityID); // 公司所在城市
		companyBean.setAddress(etAddress.getText()); // 公司详细地址
		companyBean.setPhone(etContact.getText()); // 公司联系电话
		companyBean.setBusinessLicensePath(isvBusiness.getPath()); // 营业执照地址
		companyBean.setTaxRegistrationCertificatePath(isvTax.getPath()); // 税务登记证地址
		companyBean.setOrganizationCodePath(isvOrgCode.getPath()); // 组织机构代码证地址
		RequestHandle requestHandle = CommonRequest.createCompany(this,
				companyBean, new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						// 将公司信息保存到bean中
						UserBean userBean = UserUtil.getUser(CreateCompanyActivity.this);
						// After a successful create, the stored user is marked as the main account
						// before the result dialog is shown.
						userBean.setUserType(UserBean.UserType.Main.getValue());
						UserUtil.saveUser(CreateCompanyActivity.this, userBean);
						
						dismissLoadingDialog();
						RemindDialog dialog = new RemindDialog(CreateCompanyActivity.this);
						dialog.setCancelDismiss(false);
						dialog.setText(String.format("公司“%s”创建成功！" +
								"\n我们在1~3个工作日给您答复。" +
								"\n 如有问题可拨打我们的客服热线为400-555-0100！", companyBean.getCompanyName()));
						dialog.setSelect("呼叫客服", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Invoke.call("4005550100", CreateCompanyActivity.this);
							}
						}, "立即体验", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								jump();
							}
						});
						// With cancelling and outside taps turned off, the dialog closes only
						// through its two buttons: call support or go on through jump().
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.show();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						// The loading dialog is closed before the error is handled.
						dismissLoadingDialog();
						handlerError(CreateCompanyActivity.this, code,
								message, true);
					}
				});
		// The request handle is passed to the loading dialog along with showing it.
		showLoadingDialog(requestHandle);
	}

	/**
	 * 输入数据是否有效判断
	 * 
	 * @return true: 合法 false: 非法
	 */
	private boolean InputValidate() {
		// 判断公司名称
		String company = etCompany.getText().toString();
		// Checks run in a fixed order (name, contact, area, address), and the first failure ends
		// validation with false. The three images are optional: any view whose status is false
		// gets an empty path instead of blocking the submit.
		boolean isCompany = Invoke.Validate.CheckEmpty(getApplicationContext(),
				company, "公司名称");
		if (isCompany) {
			// 判断联系方式
			String contact = etContact.getText().toString();
			boolean isContact = Invoke.Validate.CheckContact(getApplicationContext(),
					contact);
			if (isContact) {
				// 判断所在地
				String area = etArea.getText().toString();
				boolean isArea = Invoke.Validate.CheckEmpty(getApplicationContext(),
						area, "所在地");
				if (isArea) {
					// 判断公司详细地址
					String address = etAddress.getText().toString();
					boolean isAddress = Invoke.Validate.CheckEmpty(
							getApplicationContext(), address, "详细地址");
					if (isAddress) {
						if (!isvBusiness.IsStatus())
							isvBusiness.setPath(""); // 如果未选择营业执照图片则置空
						if (!isvTax.IsStatus())
							isvTax.setPath(""); // 如果未选择税务登记证图片则置空
						if (!isvOrgCode.IsStatus())
							isvOrgCode.setPath(""); // 如果未选择组织结构代码证图片则置空
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Crop and picker results go to the view tapped last; isvCurr is null if no certificate view
	 * was tapped first.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		popCrop.onActivityResult(requestCode, resultCode, data, isvCurr);
	}

	public void jump() {
		// From registration, every open activity is finished and the main screen is opened in
		// their place; from any other source this screen only closes.
		if(from == FROM_REGISTER) {
			AppManager.getAppManager().finishAllActivity();
			jump2Activity(MainActivity.class); 
		} else if(from == FROM_MAIN) {
			finish();
		} else {
			finish();
		}
	}

}
