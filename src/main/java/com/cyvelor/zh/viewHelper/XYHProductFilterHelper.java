/*
 * Drives a full-screen product filter popup of five option lists plus a discount toggle, all
 * seeded from a search bean and written back into it. show loads filter options for the bean's
 * category from the cache or, on a miss, from the network, fills the views and only then displays
 * the popup. The discount flag and supplier id are held in local copies while the popup is open
 * and reach the bean only when the user confirms. The same bean object is mutated and passed to
 * the search listener.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.XYHFilterOptionBean;
import com.cyvelor.zh.bean.XYHProductSearchBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ACache;
import com.cyvelor.zh.view.FilterView;

public class XYHProductFilterHelper implements View.OnClickListener {
    private Context mContext;
    private View include;
    PopupWindow popWindow;
    View anchor;
    /**
     * Working copies of the bean's discount flag and supplier id; the toggle and reset change
     * these, and only the confirm button copies them back.
     */
    boolean isOnlyDiscount;
    String supplierId;
    /**
     * Options for the category last loaded; set from the cache in show or from the response in
     * requestFilter before fillView reads it.
     */
    XYHFilterOptionBean filterOptionBean;
    private XYHProductSearchBean mSearchBean;
    private PopupWindow.OnDismissListener onDismissListener;

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * setSearchBean runs first and dereferences the bean, so searchBean must not be null.
     */
    public XYHProductFilterHelper(Context context, View anchor, XYHProductSearchBean searchBean) {
        this.mContext = context;
        setSearchBean(searchBean);
        this.anchor = anchor;
        include = LayoutInflater.from(context).inflate(R.layout.include_xyh_product_filter, null, false);
        tvIsOnlyDiscount = (TextView) include.findViewById(R.id.tv_is_only_discount);
        filter1 = (FilterView) include.findViewById(R.id.filter_1);
        filter2 = (FilterView) include.findViewById(R.id.filter_2);
        filter3 = (FilterView) include.findViewById(R.id.filter_3);
        filter4 = (FilterView) include.findViewById(R.id.filter_4);
        filter5 = (FilterView) include.findViewById(R.id.filter_5);
        btnFilter = (Button) include.findViewById(R.id.btn_ok);
        btnReset = (Button) include.findViewById(R.id.btn_reset_filter);
        btnReset.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        tvIsOnlyDiscount.setOnClickListener(this);
    }

    public void setSearchBean(XYHProductSearchBean searchBean) {
        this.mSearchBean = searchBean;
        isOnlyDiscount = mSearchBean.isOnlyDiscount();
        supplierId = mSearchBean.getSupplierId();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    private OnSearchListener onSearchListener;

   public void changeCategory() {
    }

    public interface OnSearchListener {
        void OnSearch(XYHProductSearchBean xyhProductSearchBean);
    }

    /**
     * Call setOnDismissListener before the first show, because the listener is attached only when
     * the popup is first built.
     */
    public void show() {
        if (popWindow == null) {
            popWindow = new PopupWindow(include, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setOutsideTouchable(false);
            if (onDismissListener != null) {
                popWindow.setOnDismissListener(onDismissListener);
            }
            ColorDrawable dw = new ColorDrawable(0x99000000);
            popWindow.setBackgroundDrawable(dw);
            popWindow.setTouchable(true);
        }
        // Options are looked up by the bean's current category on every show, so a category change
        // in the bean loads that category's options.
        filterOptionBean = getLocalFilter(mSearchBean.getCategoryValue());
        if (filterOptionBean == null) {
            requestFilter(mSearchBean.getCategoryValue(), false);
        } else {
            fillView(false);
        }
    }

    private void reallyShow() {
        popWindow.showAsDropDown(anchor);
    }

    private void dismiss() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    /**
     * Returns null when nothing is cached under the key, which makes show fall back to a network
     * request.
     */
    private XYHFilterOptionBean getLocalFilter(String categoryName) {
        String data = ACache.get(mContext).getAsString("PUBLISH_MATERIAL" + categoryName);
        return data == null ? null : Parser.parseXYHFilter(data);
    }

    /**
     * With silent true, the options are fetched, cached and put into the views, but neither the
     * loading dialog nor the popup is shown. With silent false, the popup opens once the data has
     * arrived.
     */
    public void requestFilter(final String categoryName, final boolean silent) {
        RequestHandle requestHandle = CommonRequest.requestXYHProductFilter(mContext, categoryName, new ZResponseHandler() {
            @Override
            public void onSuccess(String data) {
                filterOptionBean = Parser.parseXYHFilter(data);
                // The raw response string is cached, not the parsed bean, so getLocalFilter parses
                // it again on each later show.
                ACache.get(mContext).put("PUBLISH_MATERIAL" + categoryName, data, 1200);
                fillView(silent);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(ws_code code, String message) {
                dismissLoadingDialog();
                handlerError(mContext, code, message, true);
                // Calls the dismiss listener even though the popup never opened, so a caller that
                // reacts to dismissal also handles the failed load.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });

        if (!silent) {
            showLoadingDialog(requestHandle);
        }
    }

    private void dismissLoadingDialog() {
        if (mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).dismissLoadingDialog();
        } else if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissLoadingDialog();
        }
    }

    private void showLoadingDialog(RequestHandle requestHandle) {
        if (mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).showLoadingDialog(requestHandle);
        } else if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoadingDialog(requestHandle);
        }
    }

    private FilterView filter1;
    private FilterView filter2;
    private FilterView filter3;
    private FilterView filter4;
    private FilterView filter5;
    private TextView tvIsOnlyDiscount;

    /**
     * Filters 2 and 4 are hidden but still filled, and confirm still copies their selected values
     * into the bean.
     */
    private void fillView(boolean silent) {
        // tube and profile categories have no surface or thickness filter
        if (mSearchBean.getCategoryValue().endsWith("管") || mSearchBean.getCategoryValue().endsWith("型")) {
            filter2.setVisibility(View.GONE);
            filter4.setVisibility(View.GONE);

        } else {
            filter2.setVisibility(View.VISIBLE);
            filter4.setVisibility(View.VISIBLE);
        }
        filter1.setData("材质", filterOptionBean.getMaterialList(), mSearchBean.getMaterialCode());
        filter2.setData("表面", filterOptionBean.getSurfaceList(), mSearchBean.getSurfaceCode());
        filter3.setData("产地", filterOptionBean.getFactoryList(), mSearchBean.getFactoryCode());
        filter4.setData("厚度", filterOptionBean.getThickList(), mSearchBean.getThickCode());
        filter5.setData("重量", filterOptionBean.getWeightList(), mSearchBean.getWeightCode());
        // Views are filled before the popup appears, so it never shows stale options.
        if (!silent) {
            reallyShow();
        }
        // The local copies start again from the bean, as the views do.
        isOnlyDiscount = mSearchBean.isOnlyDiscount();
        supplierId = mSearchBean.getSupplierId();
        tvIsOnlyDiscount.setSelected(isOnlyDiscount);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Copies every filter and the two local copies into the bean before notifying, so
                // the listener sees the complete new search.
                mSearchBean.setMaterialCode(filter1.getSelectedValue());
                mSearchBean.setSurfaceCode(filter2.getSelectedValue());
                mSearchBean.setFactoryCode(filter3.getSelectedValue());
                mSearchBean.setThickCode(filter4.getSelectedValue());
                mSearchBean.setWeightCode(filter5.getSelectedValue());
                mSearchBean.setOnlyDiscount(isOnlyDiscount);
                mSearchBean.setSupplierId(supplierId);
                if (onSearchListener != null) {
                    onSearchListener.OnSearch(mSearchBean);
                }
                dismiss();
                break;
            case R.id.tv_is_only_discount:
                // Only the local copy and the view state change; the bean is untouched until
                // confirm.
                isOnlyDiscount = !isOnlyDiscount;
                tvIsOnlyDiscount.setSelected(isOnlyDiscount);
                break;
            case R.id.btn_reset_filter:
                reset();
                break;
        }
    }

    /**
     * Clears the views and local copies but not the bean, so dismissing without confirming and
     * reopening restores the bean's values through fillView.
     */
    public void reset() {
        filter1.reset();
        filter2.reset();
        filter3.reset();
        filter4.reset();
        filter5.reset();
        tvIsOnlyDiscount.setSelected(false);
        isOnlyDiscount = false;
        supplierId = "";
    }

    Button btnFilter;
    Button btnReset;
}
