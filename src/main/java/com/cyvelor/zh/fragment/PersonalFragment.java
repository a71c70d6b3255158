/*
 * Shows the signed-in user's profile screen (name, mobile, avatar, points and a company-status
 * badge), plus rows leading to company, quality, orders, help, about, share and a service call.
 * initView binds the views, hides the profile and failure panels, and fires a silent permission
 * request that only sets the badge. initData then fills the profile from the cached user detail
 * JSON, or fetches it when nothing is cached. Every successful profile fetch rewrites that cache
 * and the shared userDetailBean field, which onClick passes on and which decides whether a failed
 * fetch swaps in the reload panel. A broadcast of edited user info replaces the bean and clears
 * the cache, and tapping the company row re-queries permissions and routes by company ID and
 * account type.
 */
package com.cyvelor.zh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.CompanyInfoActivity;
import com.cyvelor.zh.activity.CompanyManagerActivity;
import com.cyvelor.zh.activity.CreateCompanyActivity;
import com.cyvelor.zh.activity.NotificationManageActivity;
import com.cyvelor.zh.activity.OrderManagerActivity;
import com.cyvelor.zh.activity.PersonalActivity;
import com.cyvelor.zh.activity.QualityManagerActivity;
import com.cyvelor.zh.activity.SettingActivity;
import com.cyvelor.zh.activity.WebActivity;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.UserBean;
import com.cyvelor.zh.bean.UserDetailBean;
import com.cyvelor.zh.bean.UserPermissionBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ACache;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.ImgOptionUtil;
import com.cyvelor.zh.utils.ShareUtil;
import com.cyvelor.zh.utils.SystemUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.ZTitleBar;
import com.cyvelor.zh.viewHelper.JoinCompanyDialogHelper;

import java.util.HashMap;

/**
 * 
 * @ClassName: PersonalFragment
 * @function: 个人中心
 */
public class PersonalFragment extends BaseFragment {

	private RelativeLayout rlPersonalTesting;
	private RelativeLayout rlPersonalHelp;
	private RelativeLayout rlPersonalAbout;
	private RelativeLayout rlPersonalCompany;
	private RelativeLayout rlPersonalShare;
	private RelativeLayout rlPersonalBlackList;

	private TextView tvUserName;
	private TextView tvMobile;
	private TextView tvScore;
	private TextView tvCall;
	private ZTitleBar titlebar;

	private ImageView ivCompanyState;
	private ImageView ivLogo;

	private RelativeLayout layoutInfo;
	private LinearLayout ll_load_fail;
	private RelativeLayout layoutCall;

	/**
	 * 3600 / 12 gives 300, the save time handed to ACache when the user detail JSON is stored
	 * after a successful fetch.
	 */
	private static final int USER_BEAN_CACHE_DURATION = 3600 / 12;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_personal;
	}

	@Override
	public void initView() {
		tvCall = (TextView) findViewById(R.id.tv_personal_main_call);
		// The same service number is dialed when the call row is tapped.
		tvCall.setText(Constants.SERVER_CALL);
		titlebar = (ZTitleBar) findViewById(R.id.titlebar);
		titlebar.setOnClickListener(this);
		layoutInfo = (RelativeLayout) findViewById(R.id.layout_persoanl_go_personal_info);
		layoutInfo.setOnClickListener(this);
		ll_load_fail = (LinearLayout) findViewById(R.id.ll_load_fail);
		ll_load_fail.setOnClickListener(this);
		layoutCall = (RelativeLayout) findViewById(R.id.rl_personal_main_call);
		layoutCall.setOnClickListener(this);

		ivLogo = (ImageView) findViewById(R.id.iv_login_headericon);

		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvScore = (TextView) findViewById(R.id.tv_score);

		rlPersonalCompany = (RelativeLayout) findViewById(R.id.rl_personal_company);
		rlPersonalTesting = (RelativeLayout) findViewById(R.id.rl_personal_testing);
		rlPersonalShare = (RelativeLayout) findViewById(R.id.rl_personal_share);
		rlPersonalBlackList = (RelativeLayout) findViewById(R.id.rl_personal_order_list);
		rlPersonalAbout = (RelativeLayout) findViewById(R.id.rl_personal_about);
		rlPersonalHelp = (RelativeLayout) findViewById(R.id.rl_personal_help);

		rlPersonalCompany.setOnClickListener(this);
		rlPersonalTesting.setOnClickListener(this);
		rlPersonalShare.setOnClickListener(this);
		rlPersonalBlackList.setOnClickListener(this);
		rlPersonalAbout.setOnClickListener(this);
		rlPersonalHelp.setOnClickListener(this);

		ivCompanyState = (ImageView) findViewById(R.id.iv_company_state);
		// Both panels stay hidden until a profile answer decides which one to show.
		layoutInfo.setVisibility(View.INVISIBLE);
		ll_load_fail.setVisibility(View.INVISIBLE);

		// Runs a silent permission query here so the company badge is set before the user taps
		// anything; its answer also fills userPermissionBean.
		firstRequestPermission();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The cached string is the raw JSON stored by the last successful getUserInfo call.
		String cache = ACache.get(mContext).getAsString("UserDetailBean");
		// A cache hit skips the network; the profile is then refreshed only by a broadcast, the
		// reload panel or a completed share.
		if (cache != null) {
			userDetailBean = Parser.parseUserDetail(cache);
			initWithUserInfo(userDetailBean);
		} else {
			// When no bean is held yet, this passes false, so the loading dialog is shown.
			requestPersonInfo(userDetailBean != null);
		}
	}

	/**
	 * Last parsed profile, shared by the click handler, the fetch callbacks and the broadcast
	 * receiver; null until a cache hit, a fetch or a broadcast fills it.
	 */
	UserDetailBean userDetailBean;

	/**
	 * Makes the profile panel visible and fills it from the given bean, whose getters are called
	 * directly, so callers must pass a non-null bean.
	 */
	private void initWithUserInfo(UserDetailBean userDetailBean) {
		layoutInfo.setVisibility(View.VISIBLE);
		String name = userDetailBean.getRegName();
		// An empty or null name shows a prompt to fill in the name instead.
		if (TextUtils.isEmpty(name)) {
			tvUserName.setText("请填写姓名");
		} else {
			tvUserName.setText(name);
		}
		tvMobile.setText(userDetailBean.getRegMobile());
		ImgLoader.DisplayImage(mContext, userDetailBean.getLogoPath(), ivLogo,
				ImgOptionUtil.userLogo);
		// Points appear only when the bean allows it, with a 分 suffix, so 120 becomes "120分";
		// otherwise the view is set to GONE and takes no space.
		if (userDetailBean.isShowPoints()) {
			tvScore.setVisibility(View.VISIBLE);
			tvScore.setText(userDetailBean.getPoints() + "分");
		} else {
			tvScore.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_persoanl_go_personal_info:
			Bundle bundleInfo = new Bundle();
			bundleInfo.putSerializable("BEAN", userDetailBean);
			jump2Activity(PersonalActivity.class, bundleInfo);
			break;
		case R.id.ll_load_fail:
			// A retry from the failure panel runs silently, without the loading dialog.
			requestPersonInfo(true);
			break;
		case R.id.rl_personal_company:
			// Permissions are queried again on each tap instead of reusing userPermissionBean, so
			// routing follows the current company state.
			requestPermission();
			break;
		case R.id.rl_personal_testing:
			jump2Activity(QualityManagerActivity.class);
			break;
		case R.id.rl_personal_share:
			// With no stored user, the memberId parameter in the share link is left empty.
			String memberID = "";
			UserBean bean = UserUtil.getUser(mContext);
			if (bean != null) {
				memberID = String.valueOf(bean.getMemberID());
			}
			String downLoadUrl = "http://app.example/web/mobile/app_intro.aspx?memberId="
					+ memberID;
			ShareUtil util = new ShareUtil(mContext);
			util.shareDownload(
					mContext,
					"吆喝",
					"“吆喝”选货助手上线啦！买卖方便，全程免费！小伙伴们还在等什么？快来和我一起“吆喝”吧！",
					R.drawable.logo_yh, downLoadUrl, new PlatformActionListener() {

						@Override
						public void onError(Platform platform, int action,
								Throwable throwable) {
							ToastUtils.Short(mContext, "分享失败");
						}

						@Override
						public void onComplete(Platform platform, int action,
								HashMap<String, Object> hashmap) {
							// After a completed share, the platform's code is reported to earn
							// share points, and on success the profile is refetched silently so
							// the new score shows.
							CommonRequest.addSharePoints(mContext,
									ShareUtil.SharePlatform.parse(platform).getValue(),
									new ZResponseHandler() {

										@Override
										public void onSuccess(String content) {
											requestPersonInfo(true);
										}

										@Override
										public void onFailure(ws_code code,
												String content) {
											handlerError(mContext, code,
													content, true);
										}
									});

						}

						@Override
						public void onCancel(Platform platform, int action) {
							ToastUtils.Short(mContext, "取消分享");
						}
					});
			break;
		case R.id.rl_personal_order_list:
			Bundle bundleOrder = new Bundle();
			bundleOrder.putInt(OrderFragment.TYPE, OrderFragment.TYPE_NORMAL);
			jump2Activity(OrderManagerActivity.class, bundleOrder);
			break;
		case R.id.rl_personal_help:
			Bundle bundleWeb = new Bundle();
			bundleWeb.putString("URL", "http://app.example/WEB/mobile/help_list_app.aspx");
			bundleWeb.putString("TITLE", "帮助中心");
			jump2Activity(WebActivity.class, bundleWeb);
			break;
		case R.id.rl_personal_about:
			Bundle bundleAbouts = new Bundle();
			// The app's version name is appended as a versionName query parameter.
			bundleAbouts.putString("URL", "http://app.example/WEB/mobile/about_us_app.aspx"
					+ String.format("?versionName=%s",
							SystemUtil.getVersionName(mContext)));
			bundleAbouts.putString("TITLE", "关于");
			jump2Activity(WebActivity.class, bundleAbouts);
			break;
		case R.id.rl_personal_main_call:
			Invoke.call(Constants.SERVER_CALL, mContext);
			break;
		case R.id.ibtn_left:
			jump2Activity(SettingActivity.class);
			break;
		case R.id.ibtn_right:
			jump2Activity(NotificationManageActivity.class);
			break;
		}
	}

	/**
	 * Fetches the user detail; isSilence true skips the loading dialog, while false shows it with
	 * the request handle.
	 */
	private void requestPersonInfo(boolean isSilence) {
		RequestHandle handle = CommonRequest.getUserInfo(mContext,
				new ZResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// Stores the raw JSON before parsing, so a later initData within the save
						// time reads it instead of calling the server.
						ACache.get(mContext).put("UserDetailBean", content,
								USER_BEAN_CACHE_DURATION);
						layoutInfo.setVisibility(View.VISIBLE);
						ll_load_fail.setVisibility(View.GONE);
						userDetailBean = Parser.parseUserDetail(content);
						initWithUserInfo(userDetailBean);
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String content) {
						// The last argument is true only when no profile is held yet; in that case
						// the profile panel is also swapped for the reload panel, while otherwise
						// the old profile stays visible.
						handlerError(mContext, code, content,
								userDetailBean == null);
						if (userDetailBean == null) {
							layoutInfo.setVisibility(View.GONE);
							ll_load_fail.setVisibility(View.VISIBLE);
						}
						dismissLoadingDialog();
					}

					@Override
					public void onCancel() {
						// A cancel always shows the reload panel, even if a profile was already on
						// screen.
						super.onCancel();
						layoutInfo.setVisibility(View.GONE);
						ll_load_fail.setVisibility(View.VISIBLE);
					}
				});
		if (!isSilence) {
			showLoadingDialog(handle);
		}
	}

	@Override
	public String[] filterActions() {
		// Only the user-info change action is registered, which is why onReceive checks just that
		// one.
		return new String[] { Constants.BroadCastConstants.Action_Modify_UserInfo };
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (action.equals(Constants.BroadCastConstants.Action_Modify_UserInfo)) {
			UserDetailBean bean = (UserDetailBean) intent
					.getSerializableExtra("bean");
			// Replaces the shown bean with the broadcast one and drops the cached answer, so the
			// next initData loads the new profile.
			ACache.get(mContext).remove("UserDetailBean");
			userDetailBean = bean;
			initWithUserInfo(bean);
		}
	}

	/**
	 * Last company permission answer, written by both permission requests and passed on to
	 * CompanyManagerActivity.
	 */
	UserPermissionBean userPermissionBean;

	/**
	 * Badge-only query with no dialog and no navigation; on failure the badge is hidden.
	 */
	private void firstRequestPermission() {
		CommonRequest.RequestUserPermission(mContext, new ZResponseHandler() {

			@Override
			public void onSuccess(String content) {
				ivCompanyState.setVisibility(View.VISIBLE);
				userPermissionBean = Parser.parseUserPermissionBean(content);
				// A company ID of 0 or below means no company; otherwise the certification value
				// picks the badge: 10 gives the apply icon, 5 the no-apply icon, and any other
				// value the applying icon.
				if (userPermissionBean.getCompanyID() <= 0) {
					ivCompanyState
							.setImageResource(R.drawable.ic_company_state_no_company);
				} else {
					if (userPermissionBean.getCompanyCertification() == 10) {
						ivCompanyState
								.setImageResource(R.drawable.ic_company_state_apply);
					} else if (userPermissionBean.getCompanyCertification() == 5) {
						ivCompanyState
								.setImageResource(R.drawable.ic_company_state_no_apply);
					} else {
						ivCompanyState
								.setImageResource(R.drawable.ic_company_state_applying);
					}
				}
			}

			@Override
			public void onFailure(ws_code code, String content) {
				ivCompanyState.setVisibility(View.INVISIBLE);
			}
		});

	}

	/**
	 * 请求权限
	 */
	private void requestPermission() {
		// The loading dialog shown below is dismissed in both the success and the failure
		// callback.
		RequestHandle handle = CommonRequest.RequestUserPermission(mContext,
				new ZResponseHandler() {

					@Override
					public void onSuccess(String content) {
						ivCompanyState.setVisibility(View.VISIBLE);
						dismissLoadingDialog();
						userPermissionBean = Parser
								.parseUserPermissionBean(content);
						if (userPermissionBean.getCompanyID() > 0) {
							// 该用户已有公司，跳转到公司信息
							UserBean bean = UserUtil.getUser(mContext);

							// Without a stored user no screen opens, but the badge below is still
							// updated.
							if (bean != null) {

								// Main accounts get the company manager with the permission bean;
								// every other account type gets the company info screen with no
								// extras.
								if (bean.getUserType() == UserBean.UserType.Main) {// 主账户
									Bundle bundle = new Bundle();
									bundle.putSerializable("BEAN",
											userPermissionBean);
									jump2Activity(CompanyManagerActivity.class,
											bundle);
								} else {// 子账户
									jump2Activity(CompanyInfoActivity.class);
								}
							}

							// Same certification-to-badge mapping as in firstRequestPermission.
							if (userPermissionBean.getCompanyCertification() == 10) {
								ivCompanyState
										.setImageResource(R.drawable.ic_company_state_apply);
							} else if (userPermissionBean
									.getCompanyCertification() == 5) {
								ivCompanyState
										.setImageResource(R.drawable.ic_company_state_no_apply);
							} else {
								ivCompanyState
										.setImageResource(R.drawable.ic_company_state_applying);
							}
						} else {
							ivCompanyState
									.setImageResource(R.drawable.ic_company_state_no_company);
							showDialogCreateCompany();
						}
					}

					@Override
					public void onFailure(ws_code code, String content) {
						dismissLoadingDialog();
						ToastUtils.Short(mContext, "查询公司信息失败");
					}

				});
		showLoadingDialog(handle);
	}

	/**
	 * Offers joining or creating a company: joining opens the JoinCompanyDialogHelper dialog, and
	 * creating opens CreateCompanyActivity.
	 */
	private void showDialogCreateCompany() {
		RemindDialog dialog = new RemindDialog(mContext);
		dialog.setTitle("提示");
		dialog.setText("您还没有“创建/加入”一家公司");
		dialog.setSelect("加入公司", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JoinCompanyDialogHelper hepler = new JoinCompanyDialogHelper(
						mContext);
				hepler.setOnJoinCompanySuccessListener(new JoinCompanyDialogHelper.OnJoinCompanySuccessListener() {

					@Override
					public void onJoinConpanySuccess() {
					}
				});
				hepler.showDialog();
			}
		}, "创建公司", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// FROM_MAIN tells CreateCompanyActivity it was opened from this screen.
				bundle.putInt("FROM", CreateCompanyActivity.FROM_MAIN);
				jump2Activity(CreateCompanyActivity.class, bundle);
			}
		});
		dialog.show();
	}

}
