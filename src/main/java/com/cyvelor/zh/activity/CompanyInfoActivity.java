/*
 * Shows a company record read-only, then lets it be edited and sent back for certification.
 * initData requests the record, and on success setCompanyInfo fills the fields and maps the stored
 * province and city IDs to list positions. setCompanyStatus then locks every field and shows a tip
 * to a Main user whose check failed or is pending. Tapping the title bar's right text, or the tip
 * as a Main user, calls setClickEditByStatus, which unlocks fields by status and reveals the save
 * button. That button validates the form and posts a new CompanyBean. The fields company,
 * provinceID/cityID, provinceIndex/cityIndex and isvCurr carry state between these steps.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.CityBean;
import com.cyvelor.zh.bean.CompanyBean;
import com.cyvelor.zh.bean.CompanyStatus;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.ProvinceBean;
import com.cyvelor.zh.bean.UserBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.PopCropUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.ClearableEditText;
import com.cyvelor.zh.view.ImageSelectView;
import com.cyvelor.zh.view.SelectTwoDialog;
import com.cyvelor.zh.view.ZTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：公司资料
 */
public class CompanyInfoActivity extends BaseActivity {

	private ZTitleBar mZTitleBar;
	private LinearLayout layoutContainer;
	private ClearableEditText etCompany;
	private ClearableEditText etContact;
	private EditText etArea;
	private ImageView ivArea;
	private ClearableEditText etAddress;
	private ImageSelectView isvBusiness;
	private ImageSelectView isvTax;
	private ImageSelectView isvOrgCode;
	private Button mBtnOK;
	private RelativeLayout layoutTip;
	private TextView tvTip;
	private ImageView ivTip;
	private TextView tvLabelCompany;// 公司名称
	private TextView tvLabelContact;// 联系电话
	private TextView tvLabelSupply;// 发布货源
	private TextView tvLabelAddress;// 详细地址
	private ImageView ivCall;
	/**
	 * Created with the activity and a temporary folder; onActivityResult hands its results to
	 * whichever image view isvCurr holds.
	 */
	private PopCropUtil popCrop = new PopCropUtil(this, FileInvoke.getInstance().getTempFolder());
	/**
	 * Set by the image click listeners just before the crop popup opens, so the returned picture
	 * lands in the view that was tapped.
	 */
	private ImageSelectView isvCurr;
	/**
	 * Province and city IDs sent on save: first taken from the loaded record, then replaced by any
	 * dialog selection.
	 */
	private int provinceID;
	private int cityID;
	/**
	 * Replaced by ZApplication.provinceList in the static block when the class is initialized, so
	 * every instance reads that same list reference.
	 */
	private static List<ProvinceBean> provinces = new ArrayList<ProvinceBean>();
	/**
	 * Null until the load succeeds; its ID and status are copied into the bean sent on save.
	 */
	private CompanyBean company;
	UserBean userBean;
	static {
		provinces = ZApplication.provinceList;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_company_info;
	}

	@Override
	public void initView() {
		mZTitleBar = (ZTitleBar) findViewById(R.id.titlebar);
		mZTitleBar.setOnClickListener(this);
		// The user type read here decides who sees the status tip and whether tapping the tip
		// starts editing.
		userBean = UserUtil.getUser(this);

		etCompany = (ClearableEditText) findViewById(R.id.zet_company_company_info);
		etContact = (ClearableEditText) findViewById(R.id.zet_contact_company_info);
		etArea = (EditText) findViewById(R.id.et_province_company_info);
		ivArea = (ImageView) findViewById(R.id.iv_province_company_info);
		etAddress = (ClearableEditText) findViewById(R.id.zet_address_company_info);
		isvBusiness = (ImageSelectView) findViewById(R.id.isv_business_license_company_info);
		isvTax = (ImageSelectView) findViewById(R.id.isv_tax_certificate_company_info);
		isvOrgCode = (ImageSelectView) findViewById(R.id.isv_org_code_company_info);
		mBtnOK = (Button) findViewById(R.id.btn_ok_company_info);
		mBtnOK.setOnClickListener(this);
		tvTip = (TextView) findViewById(R.id.tv_company_info_tip);
		ivTip = (ImageView) findViewById(R.id.iv_company_info_tip);
		ivTip.setOnClickListener(this);
		layoutTip = (RelativeLayout) findViewById(R.id.layout_tip);
		layoutTip.setOnClickListener(this);

		layoutContainer = (LinearLayout) findViewById(R.id.layout_btn_container_company_info);// 按键
																								// 保存
																								// 申请认证
		layoutContainer.setVisibility(View.GONE);

		// The button row and tip both start hidden, and setEditable(false) below locks the fields,
		// so nothing can be edited until edit mode is entered.
		layoutTip.setVisibility(View.GONE);
		tvLabelCompany = (TextView) findViewById(R.id.label_company_company_info);
		tvLabelContact = (TextView) findViewById(R.id.label_contact_company_info);
		tvLabelSupply = (TextView) findViewById(R.id.tv_publish_supply_company_info);
		tvLabelAddress = (TextView) findViewById(R.id.label_address_company_info);
		ivCall = (ImageView) findViewById(R.id.iv_call_company_info);
		ivCall.setOnClickListener(this);
		setEditable(false);
		// For a Normal user the right title text, which onClick treats as the way into edit mode,
		// is blanked.
		if (userBean != null && userBean.getUserType() == UserBean.UserType.Normal) {
			mZTitleBar.setTextRight("");
		}
	}

	/**
	 * A null record leaves the form empty and locked. Each certificate that already has a path is
	 * shown and locked, while an empty path leaves that picker untouched.
	 */
	private void setCompanyInfo(CompanyBean company) {
		this.company = company;
		// 1 公司名称
		// 2 联系电话
		// 3 所在地
		// 4 详细地址
		// 5 营业执照路径
		// 6 税务登记证路径
		// 7 组织机构代码证路径
		if (company != null) {
			etCompany.setText(company.getCompanyName());
			etContact.setText(company.getPhone());
			etArea.setText(company.getPlace());
			provinceID = company.getProvinceID();
			cityID = company.getCityID();
			setAreaIndex(provinceID, cityID);
			etAddress.setText(company.getAddress());
			String businesPath = company.getBusinessLicensePath();
			if (!TextUtils.isEmpty(businesPath)) {
				isvBusiness.setPath(businesPath);
				isvBusiness.setEditable(false);
			}
			String taxPath = company.getTaxRegistrationCertificatePath();
			if (!TextUtils.isEmpty(taxPath)) {
				isvTax.setPath(taxPath);
				isvTax.setEditable(false);
			}
			String orgPath = company.getOrganizationCodePath();
			if (!TextUtils.isEmpty(orgPath)) {
				isvOrgCode.setPath(orgPath);
				isvOrgCode.setEditable(false);
			}
			setCompanyStatus(company.getStatus());
		}
	}

	private int provinceIndex = 0;
	private int cityIndex = 0;

	/**
	 * Turns stored IDs into list positions for SelectAreaDialog and rewrites the field as
	 * province-city. Example: provinces at positions 0 and 1 with IDs 11 and 12, where province 12
	 * has cities with IDs 1201 and 1202; provinceId 12 and cityId 1202 give provinceIndex 1,
	 * cityIndex 1, and the text is the two titles joined by a dash.
	 */
	private void setAreaIndex(int provinceId, int cityId) {
		if (provinces != null && provinces.size() > 0) {
			int count = provinces.size();
			for (int i = 0; i < count; i++) {
				if (provinces.get(i).getId() == provinceId) {
					// A match keeps the previous indices, which start at 0 but may still hold an
					// earlier selection. An unmatched province or city leaves the place string
					// set just before in the field.
					provinceIndex = i;
					List<CityBean> citys = provinces.get(i).getItems();
					for (int j = 0; j < citys.size(); j++) {
						if (citys.get(j).getId() == cityId) {
							cityIndex = j;
							etArea.setText(provinces.get(provinceIndex).getTitle() + "-"
									+ provinces.get(provinceIndex).getItems().get(cityIndex).getTitle());
							break;
						}
					}
					break;
				}

			}
		}
	}

	/** 设置公司状态 **/
	private void setCompanyStatus(CompanyStatus status) {
		// Any non-null status ends with every field and image locked and the buttons hidden. OK
		// also hides the tip, while the other two set its text and show it only for a Main user; a
		// null status changes nothing.
		if (status != null) {
			switch (status) {
			case OK:
				layoutTip.setVisibility(View.GONE);
				break;
			case CHECKFAIL:// 认证失败,请重新申请认证
				tvTip.setText("公司认证失败,请重新申请认证");
				if (userBean != null) {
					if (userBean.getUserType() == UserBean.UserType.Main) {
						layoutTip.setVisibility(View.VISIBLE);
					}
				}
				break;
			case UNCHECK:// 您所在的公司正在认证中,我们会在1~3个工作日受理！
				tvTip.setText("您所在的公司正在认证中,我们会在1~3个工作日受理！");
				if (userBean != null) {
					if (userBean.getUserType() == UserBean.UserType.Main) {
						layoutTip.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			setEditable(false);
			setSelectImageEdit(false);
			layoutContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置编辑
	 **/
	private void setClickEditByStatus(CompanyStatus status) {
		// OK keeps the company name and certificate images locked and labels the button as a plain
		// save. A failed or pending check unlocks them and labels it save-and-apply. Either way
		// the other fields unlock, the buttons appear and the tip is hidden; a null status does
		// nothing.
		if (status != null) {
			switch (status) {
			case OK:
				setSelectImageEdit(false);
				mBtnOK.setText("保存");
				break;
			case CHECKFAIL:// 认证失败
			case UNCHECK:// 未认证时,编辑后,
				setSelectImageEdit(true);
				mBtnOK.setText("保存并申请认证");
				break;
			}
			setEditable(true);
			layoutContainer.setVisibility(View.VISIBLE);
			layoutTip.setVisibility(View.GONE);
		}
	}

	/** 设置可编辑 **/
	private void setEditable(boolean isEdit) {
		// Company name and images are left to setSelectImageEdit. The four labels show the
		// red_start drawable while editing and no_start_placeholder otherwise.
		etContact.setEditable(isEdit);
		etArea.setEnabled(isEdit);
		ivArea.setEnabled(isEdit);
		etAddress.setEditable(isEdit);
		Drawable noStart = getResources().getDrawable(R.drawable.no_start_placeholder);
		Drawable start = getResources().getDrawable(R.drawable.red_start);
		tvLabelCompany.setCompoundDrawablesWithIntrinsicBounds(isEdit ? start : noStart, null, null, null);
		tvLabelContact.setCompoundDrawablesWithIntrinsicBounds(isEdit ? start : noStart, null, null, null);
		tvLabelSupply.setCompoundDrawablesWithIntrinsicBounds(isEdit ? start : noStart, null, null, null);
		tvLabelAddress.setCompoundDrawablesWithIntrinsicBounds(isEdit ? start : noStart, null, null, null);
		// Listeners are attached only on the way into edit mode and never removed; disabling
		// etArea and ivArea above is what stops their clicks while locked.
		if (isEdit) {
			etArea.setOnClickListener(this);
			ivArea.setOnClickListener(this);
			ImageSelectViewSetonClick();
			layoutContainer.setVisibility(View.VISIBLE);
		}

	}

	private void setSelectImageEdit(boolean isEdit) {
		etCompany.setEditable(isEdit);
		isvBusiness.setEditable(isEdit);
		isvTax.setEditable(isEdit);
		isvOrgCode.setEditable(isEdit);
	}

	/** 图片编辑事件 **/
	private void ImageSelectViewSetonClick() {
		// Each listener records its view in isvCurr before opening the crop popup, and
		// onActivityResult relies on that to route the picture.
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

	@Override
	public void initData(Bundle savedInstanceState) {
		getCompanyInfo();
	}

	/** 请求公司信息 **/
	private void getCompanyInfo() {
		// The handle is passed to showLoadingDialog once the request is created; both callbacks
		// dismiss that dialog.
		RequestHandle requestHandle = CommonRequest.checkCompanyInfo(this, new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				CompanyBean company = Parser.parseCompanyInfo(data);
				setCompanyInfo(company);
				dismissLoadingDialog();
			}

			@Override
			public void onFailure(ws_code code, String message) {
				handlerError(CompanyInfoActivity.this, code, message, true);
				dismissLoadingDialog();
			}
		});
		showLoadingDialog(requestHandle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_call_company_info:
			Invoke.call(Constants.SERVER_CALL, CompanyInfoActivity.this);
			break;
		case R.id.btn_ok_company_info:
			if (InputValidate()) {
				InvokeCreateCompanyOpera();
			}
			break;
		case R.id.et_province_company_info:
		case R.id.iv_province_company_info:
			SelectAreaDialog();
			break;
		case R.id.layout_tip:
			// A Main user's tap opens edit mode for the loaded status and leaves the switch
			// through the inner break; anyone else only hides the tip. The tip is shown only after
			// a record loads, so company is set here.
			if (userBean != null) {
				if (userBean.getUserType() == UserBean.UserType.Main) {
					setClickEditByStatus(company.getStatus());
					break;
				}
			}
			layoutTip.setVisibility(View.GONE);
			break;
		case R.id.iv_company_info_tip:
			layoutTip.setVisibility(View.GONE);
			break;
		case R.id.ibtn_left:
			finish();
			break;
		case R.id.tv_titlebar_right:
			if (company != null) {
				setClickEditByStatus(company.getStatus());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the two-level picker at the current provinceIndex and cityIndex. A selection updates
	 * both index pairs and the field, and these IDs are what the save sends.
	 */
	private void SelectAreaDialog() {
		SelectTwoDialog<ProvinceBean, CityBean> dialog = new SelectTwoDialog<ProvinceBean, CityBean>(this);
		dialog.setData("选择城市", provinces, provinceIndex, cityIndex);
		dialog.setOnSelectListener(new SelectTwoDialog.OnSelectListener<ProvinceBean, CityBean>() {
			@Override
			public void onSelect(ProvinceBean pBean, int currentParentIndex, CityBean cBean, int currentItemIndex) {
				provinceIndex = currentParentIndex;
				cityIndex = currentItemIndex;
				etArea.setText(pBean.getTitle() + "-" + cBean.getTitle());
				provinceID = pBean.getId();
				cityID = cBean.getId();
			}

		});
		dialog.show();
	}

	/** 添加公司信息 **/
	private void InvokeCreateCompanyOpera() {
		// Company ID and status come from the loaded record and the rest from the form. The button
		// row becomes visible only after a record loads, so company is set here.
		CompanyBean companyBean = new CompanyBean();
		companyBean.setCompanyId(company.getCompanyId());
		companyBean.setCompanyName(etCompany.getText());
		companyBean.setProvinceID(provinceID);
		companyBean.setCityID(cityID);
		companyBean.setAddress(etAddress.getText());
		companyBean.setPhone(etContact.getText());
		companyBean.setBusinessLicensePath(isvBusiness.getPath());
		companyBean.setTaxRegistrationCertificatePath(isvTax.getPath());
		companyBean.setOrganizationCodePath(isvOrgCode.getPath());
		companyBean.setStatus(company.getStatus());
		RequestHandle requestHandle = CommonRequest.companyCertification(this, companyBean, new ZResponseHandler() {
			@Override
			public void onSuccess(String data) {
				ToastUtils.Short(getApplicationContext(), "保存成功");
				dismissLoadingDialog();
				// The screen closes only on success; a failure keeps the form as entered.
				finish();
			}

			@Override
			public void onFailure(ws_code code, String message) {
				dismissLoadingDialog();
				handlerError(CompanyInfoActivity.this, code, message, true);
			}
		});
		showLoadingDialog(requestHandle);
	}

	/**
	 * Checks stop at the first failure, in screen order: name, contact, area, address, then the
	 * three certificates. The local company is the entered name, not the field. A certificate view
	 * whose IsStatus is false has its path cleared and a toast names it; true is returned only
	 * when every check passes.
	 */
	private boolean InputValidate() {
		boolean isValidate = false;
		String company = etCompany.getText().toString();
		boolean isCompany = Invoke.Validate.CheckEmpty(getApplicationContext(), company, "公司名称");
		if (isCompany) {
			String contact = etContact.getText().toString();
			boolean isContact = Invoke.Validate.CheckContact(getApplicationContext(), contact);
			if (isContact) {
				String area = etArea.getText().toString();
				boolean isArea = Invoke.Validate.CheckEmpty(getApplicationContext(), area, "所在地");
				if (isArea) {
					String address = etAddress.getText().toString();
					boolean isAddress = Invoke.Validate.CheckEmpty(getApplicationContext(), address, "详细地址");
					if (isAddress) {
						if (!isvBusiness.IsStatus()) {
							isvBusiness.setPath("");
							ToastUtils.Long(getApplicationContext(), "请上传营业执照证书");
						} else if (!isvTax.IsStatus()) {
							isvTax.setPath("");
							ToastUtils.Long(getApplicationContext(), "请上传税务登记证");
						} else if (!isvOrgCode.IsStatus()) {
							isvOrgCode.setPath("");
							ToastUtils.Long(getApplicationContext(), "请上传组织机构代码证书");
						} else {
							isValidate = true;
						}
					}
				}
			}
		}
		return isValidate;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the image view last tapped, held in isvCurr.
		popCrop.onActivityResult(requestCode, resultCode, data, isvCurr);
	}
}
