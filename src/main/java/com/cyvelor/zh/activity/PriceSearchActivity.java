/*
 * Collects a price query from seven selector fields, checks that each one has text, and opens
 * PriceSearchListActivity with the assembled PriceSearchBean. Each selector keeps its chosen value
 * as a view tag under R.id.condition_tag: a ConditionBean, or for producers a List of them.
 * getPriceSearch reads those tags back, and setPriceSearch writes them when a bean arrives in the
 * intent. A query counter saved through SharePrefUtil limits searches while the counter text is
 * visible. onResume asks the server for the user's permission, and that answer decides whether the
 * counter is shown or hidden.
 */
package com.cyvelor.zh.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.ConditionBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.PriceSearchBean;
import com.cyvelor.zh.bean.PriceSelect;
import com.cyvelor.zh.bean.UserPermissionBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.SpannableUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.SelectInputView;
import com.cyvelor.zh.view.ZTitleBar;
import com.cyvelor.zh.viewHelper.JoinCompanyDialogHelper;
import com.cyvelor.zh.viewHelper.PriceSearchMultiSelectHelper;
import com.cyvelor.zh.viewHelper.invoke.PriceSarchInvoke;

import java.util.List;

public class PriceSearchActivity extends BaseActivity implements SelectInputView.OnOperaClickListener {

    private ZTitleBar titleBar;

    private SelectInputView etCategory;
    private SelectInputView etMarket;
    private SelectInputView etMaterical;
    private SelectInputView etSurface;
    private SelectInputView etWidth;
    private SelectInputView etThickiness;
    private SelectInputView etProudcter;
    private Button btnSumit;
    /**
     * Opens the single-choice pickers. It is created in initData, after initView has bound the
     * fields it is given.
     */
    private PriceSarchInvoke priceSarchInvoke;
    /**
     * Its visibility doubles as state: onClick only counts and blocks searches while it is
     * VISIBLE. setLeftTimes(-1) hides it for users with a company or when the permission request
     * fails.
     */
    private TextView tvLeftTimes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_price_search;
    }

    @Override
    public void initView() {
        titleBar = (ZTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(this);
        etCategory = (SelectInputView) findViewById(R.id.et_price_search_category);
        etCategory.setOnOperaClickListener(this);
        etMarket = (SelectInputView) findViewById(R.id.et_price_search_market);
        etMarket.setOnOperaClickListener(this);
        etSurface = (SelectInputView) findViewById(R.id.et_price_search_surface);
        etSurface.setOnOperaClickListener(this);
        etMaterical = (SelectInputView) findViewById(R.id.et_price_search_materical);
        etMaterical.setOnOperaClickListener(this);
        etWidth = (SelectInputView) findViewById(R.id.et_price_search_width);
        etWidth.setOnOperaClickListener(this);
        etThickiness = (SelectInputView) findViewById(R.id.et_price_search_thickiness);
        etThickiness.setOnOperaClickListener(this);
        etProudcter = (SelectInputView) findViewById(R.id.et_price_search_producter);
        etProudcter.setOnOperaClickListener(this);

        btnSumit = (Button) findViewById(R.id.btn_price_search_sumit);
        btnSumit.setOnClickListener(this);
        tvLeftTimes = (TextView) findViewById(R.id.tv_left_price_search_times);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the default category as text only, with no tag; getPriceSearch later finds the
        // matching ConditionBean by name. A bean from the intent below overwrites both the text
        // and the tag.
        etCategory.setText("卷");
        priceSarchInvoke = new PriceSarchInvoke(this);

        if (getIntent() != null) {
            // A bean under "BEAN" prefills every field with its text and tag. Without it the form
            // keeps its defaults.
            PriceSearchBean search = (PriceSearchBean) getIntent().getSerializableExtra("BEAN");
            if (search != null) {
                setPriceSearch(search);
            }
        }

    }

    /**
     * Calls the validator one field at a time in a fixed order and stops at the first call that
     * returns false, so later fields are not checked. Returns true only when all seven calls
     * return true.
     */
    private boolean InputValidate() {
        boolean isCategory = InputValidate(etCategory, "品类");
        if (isCategory) {
            boolean isMarket = InputValidate(etMarket, "市场");
            if (isMarket) {
                boolean isMaterical = InputValidate(etMaterical, "材质");
                if (isMaterical) {
                    boolean isSurface = InputValidate(etSurface, "表面");
                    if (isSurface) {
                        boolean isWidth = InputValidate(etWidth, "宽度");
                        if (isWidth) {
                            boolean isThickiness = InputValidate(etThickiness, "厚度");
                            if (isThickiness) {
                                boolean isProducter = InputValidate(etProudcter, "生产商");
                                if (isProducter) {
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Checks the inner TextView's text, not the tag, so a field with text but no stored bean still
     * passes. name is the field label handed to the validator.
     */
    private boolean InputValidate(SelectInputView editText, String name) {
        return Invoke.Validate.TextViewIsEmpty(this, editText
                .getTextView(), name, Invoke.InputType.SELECT);
    }

    private PriceSearchBean getPriceSearch() {
        PriceSearchBean search = new PriceSearchBean();
        // The default category from initData has text but no tag, so it is resolved here by
        // scanning the cached category list for an entry with the same name. If several entries
        // match, the last one wins. If none match, the category in the bean stays null.
        if (etCategory.getTag(R.id.condition_tag) == null) {
            List<ConditionBean> conditionBeans = ZApplication.priceSearchList.get(PriceSelect.CATEGORY.getName());
            if (conditionBeans != null && conditionBeans.size() > 0) {
                for (ConditionBean conditionBean : conditionBeans) {
                    if (!TextUtils.isEmpty(conditionBean.getName()) && conditionBean.getName().equals("卷")) {
                        etCategory.setTag(R.id.condition_tag, conditionBean);
                    }

                }
            }

        }

        // These casts need the pickers to have stored a ConditionBean under R.id.condition_tag. A
        // field that was never picked or restored yields null here.
        search.setCategory((ConditionBean) etCategory.getTag(R.id.condition_tag));
        search.setMarket((ConditionBean) etMarket.getTag(R.id.condition_tag));
        search.setMaterical((ConditionBean) etMaterical.getTag(R.id.condition_tag));
        search.setSurface((ConditionBean) etSurface.getTag(R.id.condition_tag));
        search.setWidth((ConditionBean) etWidth.getTag(R.id.condition_tag));
        // Thickness is optional, so setThickiness is skipped when nothing has been picked.
        if (etThickiness.getTag(R.id.condition_tag) != null) {
            search.setThickiness((ConditionBean) etThickiness.getTag(R.id.condition_tag));
        }
        // The producer selector allows several choices, so its tag holds a List<ConditionBean>
        // rather than a single bean.
        search.setProducters((List<ConditionBean>) etProudcter.getTag(R.id.condition_tag));
        return search;
    }

    /**
     * Category, market, surface, materical and width must be non-null, because they are
     * dereferenced. Thickness may be null. The beans go back into the tags, so a search sent
     * without picking again is the same search.
     */
    private void setPriceSearch(PriceSearchBean priceSearch) {
        if (priceSearch != null) {
            etCategory.setText(priceSearch.getCategory().getName());
            etCategory.setTag(R.id.condition_tag, priceSearch.getCategory());
            etMarket.setText(priceSearch.getMarket().getName());
            etMarket.setTag(R.id.condition_tag, priceSearch.getMarket());
            etSurface.setText(priceSearch.getSurface().getName());
            etSurface.setTag(R.id.condition_tag, priceSearch.getSurface());
            etMaterical.setText(priceSearch.getMaterical().getName());
            etMaterical.setTag(R.id.condition_tag, priceSearch.getMaterical());
            etWidth.setText(priceSearch.getWidth().getName());
            etWidth.setTag(R.id.condition_tag, priceSearch.getWidth());
            if (priceSearch.getThickiness() != null) {
                etThickiness.setText(priceSearch.getThickiness().getName());
                etThickiness.setTag(R.id.condition_tag, priceSearch.getThickiness());
            }
            etProudcter.setText(priceSearch.getProducerNames());
            etProudcter.setTag(R.id.condition_tag, priceSearch.getProducters());
        }
    }

    /**
     * Rebuilds the counter text from scratch on each call. 20, the default when nothing is stored,
     * gets the introductory wording, and 2 or more shows the remaining count. 1 and 0 have their
     * own wording, and -1 hides the view. Each visible variant ends with the link from
     * getClickable. Example: a stored 5 skips the first branch, takes the second, and shows 5.
     */
    private void setLeftTimes(int leftTimes) {
        tvLeftTimes.setText("");
        tvLeftTimes.setVisibility(View.VISIBLE);
        if (leftTimes == 20) {
            tvLeftTimes.append("开通买家身份,每天市场价格免费查询.");
            tvLeftTimes.append("\n");
            tvLeftTimes.append(String.format("未开通买家身份只可查询%d次。  ", leftTimes));
            tvLeftTimes.append(getClickable());
        } else if (leftTimes >= 2) {
            tvLeftTimes.append(String.format("您还有%d次查询市场价格的权限。 ", leftTimes));
            tvLeftTimes.append("\n");
            tvLeftTimes.append("开通买家身份,免费查询市场价格。  ");
            tvLeftTimes.append(getClickable());
        } else if (leftTimes == 1) {
            tvLeftTimes.append("您只有1次查询市场价权限了。  ");
            tvLeftTimes.append("\n");
            tvLeftTimes.append("开通买家身份,免费查询市场价格。 ");
            tvLeftTimes.append(getClickable());

        } else if (leftTimes == 0) {
            tvLeftTimes.append("您没有查询市场价权限了。  ");
            tvLeftTimes.append("\n");
            tvLeftTimes.append("开通买家身份,免费查询市场价格。 ");
            tvLeftTimes.append(getClickable());

        } else if (leftTimes == -1) {
            tvLeftTimes.setVisibility(View.GONE);
        }
    }

    /**
     * The default of 20 applies until onClick saves a decremented value, so the first run starts
     * with 20 searches.
     */
    private int getLeftTimes() {
        return SharePrefUtil.getInt(getApplicationContext(),
                "KEY_PRICE_SEARCH_LEFT_TIMES", 20);
    }

    /**
     * Link text that getClickable builds once and reuses on every later setLeftTimes call.
     */
    CharSequence clickable;

    private CharSequence getClickable() {

        if (clickable != null) {
            return clickable;

        } else {
            clickable = "[立即开通买家]";

            // The 14sp size is converted to pixels for this screen before it is applied to the
            // whole string.
            clickable = SpannableUtil.setFontSize(clickable,
                    DensityUtil.sp2px(PriceSearchActivity.this, 14), 0,
                    clickable.length());

            clickable = SpannableUtil.setColor(clickable,
                    Color.parseColor("#4F7794"), 0,
                    clickable.length());

            // The span's tap opens the create-or-join-company dialog.
            clickable = SpannableUtil.setClickableSpan(
                    new SpannableUtil.NoUnderlineClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            showDialogCreateCompany();
                        }
                    }, clickable, 0, clickable.length());

            // Without LinkMovementMethod the ClickableSpan never receives taps. Setting it makes
            // the TextView focusable and clickable, so the next three calls switch that off again,
            // while the span still reacts through the movement method. This runs only on the first
            // build, since later calls return the cached value.
            tvLeftTimes.setMovementMethod(LinkMovementMethod.getInstance());
            tvLeftTimes.setFocusable(false);
            tvLeftTimes.setClickable(false);
            tvLeftTimes.setLongClickable(false);
            return clickable;
        }

    }

    /**
     * Last permission result. It stays null until the first successful response.
     */
    UserPermissionBean userPermissionBean;

    @Override
    protected void onResume() {
        super.onResume();
        // Asks again on every resume until a company ID above zero has been seen. A user who has
        // since created a company is therefore picked up when this screen returns.
        if (userPermissionBean == null || userPermissionBean.getCompanyID() <= 0) {
            requestPermission();
        }
    }

    private void requestPermission() {

        CommonRequest.RequestUserPermission(this, new ZResponseHandler() {

            @Override
            public void onSuccess(String data) {
                // A positive company ID means searches are not limited, so the counter is hidden
                // with -1. Otherwise the stored count is shown.
                userPermissionBean = Parser.parseUserPermissionBean(data);
                if (userPermissionBean.getCompanyID() > 0) {
                    setLeftTimes(-1);
                } else {
                    int times = getLeftTimes();
                    setLeftTimes(times);

                }
            }

            @Override
            public void onFailure(ws_code code, String message) {
                // On failure the counter is hidden, so onClick neither counts nor blocks searches
                // until a later resume succeeds.
                setLeftTimes(-1);
            }
        });

    }

    /**
     * 弹出公司弹出框
     */
    private void showDialogCreateCompany() {
        RemindDialog remindDialog = new RemindDialog(this);
        remindDialog.setTitle("提示");
        remindDialog.setText("您还没有“创建/加入”一家公司，无法发布求购");
        remindDialog.setSelect("加入公司", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JoinCompanyDialogHelper hepler = new JoinCompanyDialogHelper(PriceSearchActivity.this);
                hepler.setOnJoinCompanySuccessListener(new JoinCompanyDialogHelper.OnJoinCompanySuccessListener() {

                    @Override
                    public void onJoinConpanySuccess() {
                        // Joining hides the counter at once. userPermissionBean is not updated
                        // here, so the next onResume still asks the server again.
                        setLeftTimes(-1);
                    }
                });
                hepler.showDialog();
            }
        }, "创建公司", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("FROM", CreateCompanyActivity.FROM_MAIN);
                // When this screen resumes, onResume requests permission again, because the stored
                // bean still shows no company.
                jump2Activity(CreateCompanyActivity.class, bundle);
            }
        });
        remindDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.btn_price_search_sumit:
                if (InputValidate()) {
                    int leftTimes = getLeftTimes();

                    // The count is only enforced while the counter is visible; users whose counter
                    // is hidden search freely. With 0 left and the counter visible, a toast is
                    // shown and the list screen is not opened.
                    if (tvLeftTimes.getVisibility() == View.VISIBLE && leftTimes == 0) {
                        ToastUtils.Short(getApplicationContext(), "您没有权限查询市场价，请申请买家");
                        return;
                    }
                    // Example: a stored 20 becomes 19, and 19 is displayed and saved before the
                    // list screen opens. The count is spent whether or not that screen then finds
                    // any prices.
                    if (tvLeftTimes.getVisibility() == View.VISIBLE && leftTimes > 0) {
                        leftTimes -= 1;
                        setLeftTimes(leftTimes);
                        SharePrefUtil.saveInt(getApplicationContext(), "KEY_PRICE_SEARCH_LEFT_TIMES", leftTimes);
                    }
                    Bundle bundle = new Bundle();
                    // Built only after validation passes; PriceSearchListActivity reads it back
                    // under the same "BEAN" key.
                    bundle.putSerializable("BEAN", getPriceSearch());
                    jump2Activity(PriceSearchListActivity.class, bundle);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void OnOperaClick(SelectInputView v) {
        // Single-choice fields share PriceSarchInvoke, keyed by their PriceSelect value. The
        // producer field instead uses a multi-select helper fed with the producer entry of
        // ZApplication.priceSearchList.
        switch (v.getId()) {
            case R.id.et_price_search_category:
                priceSarchInvoke.Show(PriceSelect.CATEGORY, etCategory);
                break;
            case R.id.et_price_search_market:
                priceSarchInvoke.Show(PriceSelect.MARKET, etMarket);
                break;
            case R.id.et_price_search_materical:
                priceSarchInvoke.Show(PriceSelect.MATERICAL, etMaterical);
                break;
            case R.id.et_price_search_surface:
                priceSarchInvoke.Show(PriceSelect.SURFACE, etSurface);
                break;
            case R.id.et_price_search_width:
                priceSarchInvoke.Show(PriceSelect.WIDTH, etWidth);
                break;
            case R.id.et_price_search_thickiness:
                priceSarchInvoke.Show(PriceSelect.THICKINESS, etThickiness);
                break;
            case R.id.et_price_search_producter:
                List<ConditionBean> data = ZApplication.priceSearchList.get(PriceSelect.PRODUCTER.getName());
                new PriceSearchMultiSelectHelper(this, data, etProudcter);
                break;
            default:
                break;
        }

    }

}
