/*
 * Product shop screen: a paged, pull-to-refresh product list driven by one XYHProductSearchBean,
 * with three filter tabs above it. initData builds a PullListHelper once; its data source is an
 * XyhProductListRequest carrying the search bean, and its parser reads ProductList and TOTAL_NUMS.
 * The category popup, the sort tab and the filter popup all change that same search bean and then
 * call refresh, which reloads the list and clears needRefresh. setSearchBean may be called before
 * or after initData and hands the new bean to whichever of request and filterHelper already exist.
 */
package com.cyvelor.zh.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.PullListHelper;
import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.MainActivity;
import com.cyvelor.zh.activity.XYHProductDetailActivity;
import com.cyvelor.zh.adapter.XYHProductAdapter;
import com.cyvelor.zh.base.ParentFragment;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.XYHCategoryBean;
import com.cyvelor.zh.bean.XYHProductBean;
import com.cyvelor.zh.bean.XYHProductSearchBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.XyhProductListRequest;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.view.XListView;
import com.cyvelor.zh.view.ZTitleBar;
import com.cyvelor.zh.viewHelper.XYHMaskCategoryHelper;
import com.cyvelor.zh.viewHelper.XYHProductFilterHelper;
import com.cyvelor.zh.viewHelper.XYHProductSelectCategoryHelper;

import java.util.List;

public class XYHShopFragment extends ParentFragment implements AdapterView.OnItemClickListener {
    private XListView listView;
    private PullListHelper<XYHProductBean> pullListHelper;
    private XYHProductAdapter adapter;
    private XyhProductListRequest request;
    /**
     * Shared filter state: the request, the filter helper and the popups all read or write this
     * one object, so replacing it must go through setSearchBean to keep them in step.
     */
    XYHProductSearchBean searchBean = new XYHProductSearchBean();
    LinearLayout linFilterRoot;
    LinearLayout linFilter1;
    LinearLayout linFilter2;
    LinearLayout linFilter3;
    ImageView[] ivArrows;
    XYHProductFilterHelper filterHelper;
    XYHProductSelectCategoryHelper categoryHelper;

    TextView tvFilterCategory;
    /**
     * Starts true and is set again by setSearchBean; initData reloads only while it is set, so
     * showing the fragment again without a new search keeps the current list.
     */
    boolean needRefresh = true;
    XYHMaskCategoryHelper maskCategoryHelper;

    ZTitleBar titlebar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_xyh_shop;
    }

    /**
     * request and filterHelper are still null if this runs before initData; in that case initData
     * later passes the stored bean to the request it creates, and initFilterHelper passes it to
     * the filter helper.
     */
    public void setSearchBean(XYHProductSearchBean searchBean) {
        this.searchBean = searchBean;
        if (request != null) {
            request.setSearchBean(searchBean);
        }
        if (filterHelper != null) {
            filterHelper.setSearchBean(searchBean);
        }
        needRefresh = true;
    }

    @Override
    public void initView() {
        titlebar = (ZTitleBar) findViewById(R.id.titlebar);
        linFilterRoot = (LinearLayout) findViewById(R.id.lin_filter);
        linFilter1 = (LinearLayout) findViewById(R.id.filter_1);
        linFilter2 = (LinearLayout) findViewById(R.id.filter_2);
        linFilter3 = (LinearLayout) findViewById(R.id.filter_3);
        linFilter1.setOnClickListener(this);
        linFilter2.setOnClickListener(this);
        linFilter3.setOnClickListener(this);

        // Arrow index 0, 1 and 2 belong to filter_1, filter_2 and filter_3; onClick and the popup
        // dismiss listeners rotate them.
        ivArrows = new ImageView[]{
                (ImageView) findViewById(R.id.iv_filter_1),
                (ImageView) findViewById(R.id.iv_filter_2),
                (ImageView) findViewById(R.id.iv_filter_3)
        };
        tvFilterCategory = (TextView) findViewById(R.id.tv_filter_1);
        listView = (XListView) findViewById(R.id.pull_layout_xlist);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        listView.setDividerHeight(DensityUtil.dip2px(mContext, 12));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // adapter stays set after the first call, so the helper, the request and the filter helper
        // are built only on the first initData.
        if (adapter == null) {
            adapter = new XYHProductAdapter(mContext);

            PullListHelper.Builder<XYHProductBean> builder = new PullListHelper.Builder<>();
            builder.setAdapter(adapter);
            builder.setDataParser(new DataParser<XYHProductBean>() {
                @Override
                public List<XYHProductBean> parse(String data) {
                    // Runs on the raw response text and passes TOTAL_NUMS (0 when absent) to
                    // pullListHelper as well as returning the page's products. pullListHelper is
                    // read only when parse runs, which is after build has assigned it below.
                    List<XYHProductBean> list = Parser.parseXYHProductList(JSONUtils.getJSONArray(data, "ProductList", null));
                    int totalCount = JSONUtils.getInt(data, "TOTAL_NUMS", 0);
                    pullListHelper.setTotalCount(totalCount);
                    return list;
                }
            });

            request = new XyhProductListRequest(mContext);
            request.setSearchBean(searchBean);

            builder.setLayoutID(R.id.pull_list_layout);
            builder.setLoadFailID(R.layout.pull_layout_load_fail);
            builder.setNodataID(R.layout.pull_layout_no_data_xyh_product);

            builder.setDataSource(request);
            // Page numbering for the data source starts at 0.
            builder.setStartPage(0);
            builder.setOnLoadStatusChangeListener(new PullListHelper.OnLoadStatusChangeListener() {
                @Override
                public void onNoData() {
                    // The no-data button opens MainActivity with TabIndex 2 in its extras; each
                    // no-data event sets the listener again, replacing the earlier one.
                    findViewById(R.id.btn_no_data).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("TabIndex", 2);
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                }


                @Override
                public void onError(ws_code code, String msg) {

                }
            });
            pullListHelper = builder.build(getActivity());
            initFilterHelper();
        }
        if (needRefresh) {
            refresh();
        }
        // The category mask shows while the KEY_FIRST_XYH_PRODUCT preference is true, which is
        // also the default when the key was never stored; nothing in this class sets it to false.
        if (SharePrefUtil.getBoolean(mContext, "KEY_FIRST_XYH_PRODUCT", true)) {
            maskCategoryHelper = new XYHMaskCategoryHelper(mContext, titlebar);
            maskCategoryHelper.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_1:
                // The arrow turns to the open position now; the category popup's dismiss listener
                // turns it back.
                rotateArrow(ivArrows[0], true);
                showPopCategory();
                break;
            case R.id.filter_2:
                // Sort toggles between 2 and 1. A current value of 2 becomes 1 with the arrow
                // turned to 180 degrees. Any other value, including the initial one, becomes 2
                // with the arrow turned back to 0.
                if (searchBean.getSort() == 2) {
                    searchBean.setSort(1);
                    rotateArrow(ivArrows[1], true);

                } else {
                    searchBean.setSort(2);
                    rotateArrow(ivArrows[1], false);
                }
                refresh();
                break;
            case R.id.filter_3:
                rotateArrow(ivArrows[2], true);
                showPopFilter();
                break;
        }
    }

    private void showPopCategory() {
        // The popup and its listeners are created on first use and reused on every later click.
        if (categoryHelper == null) {
            categoryHelper = new XYHProductSelectCategoryHelper(mContext, linFilterRoot);
            categoryHelper.setOnXYHCategorySelectedListener(new XYHProductSelectCategoryHelper.OnXyhProductSelectedListener() {
                @Override
                public void OnXyhProductSelected(XYHCategoryBean item) {
                    // Only a change of category value triggers a reload. The sub-filter codes and
                    // the discount flag are cleared even when the same category is picked again.
                    boolean needRefesh = false;
                    if(!item.getCategoryValue().equals(searchBean.getCategoryValue())){
                        needRefesh = true;
                    }
                    searchBean.setCategoryValue(item.getCategoryValue());
                    searchBean.setFactoryCode("");
                    searchBean.setMaterialCode("");
                    searchBean.setSurfaceCode("");
                    searchBean.setThickCode("");
                    searchBean.setWeightCode("");
                    searchBean.setOnlyDiscount(false);

                    tvFilterCategory.setText(item.getCategoryName());
                    if(needRefesh){
                        // Resets the filter popup, whose fields were just cleared in the search
                        // bean.
                        filterHelper.reset();
                        refresh();
                    }
                }
            });
            categoryHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    rotateArrow(ivArrows[0], false);
                }
            });
        }
        categoryHelper.show();
    }

    private void initFilterHelper() {
        if (filterHelper == null) {
            filterHelper = new XYHProductFilterHelper(mContext, linFilterRoot, searchBean);
            filterHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    rotateArrow(ivArrows[2], false);
                }
            });
            filterHelper.setOnSearchListener(new XYHProductFilterHelper.OnSearchListener() {
                @Override
                public void OnSearch(XYHProductSearchBean searchBean) {
                    // The callback's bean argument goes unused; the reload reads the shared
                    // searchBean, the object the filter helper was given at construction.
                    refresh();
                }
            });
        }
    }

    private void showPopFilter() {
        filterHelper.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BEAN", adapter.getItem(position));
        // Sends the current category value, not the shown category name, under the key
        // CategoryName.
        bundle.putString("CategoryName", searchBean.getCategoryValue());
        jump2Activity(XYHProductDetailActivity.class, bundle);
    }

    /**
     * needRefresh is cleared as soon as the reload is requested, so later initData calls skip
     * reloading until setSearchBean sets it again.
     */
    private void refresh() {
        pullListHelper.refreshDelay200();
        needRefresh = false;
    }

    /**
     * Animates rotation over 300 ms, 0 to 180 degrees when opening and 180 to 0 when closing,
     * always starting from that fixed angle rather than the view's current one.
     */
    private void rotateArrow(View view, boolean open) {
        ObjectAnimator
                .ofFloat(view, "rotation", new float[]{open ? 0 : 180, open ? 180 : 0})
                .setDuration(300)
                .start();
    }
}
