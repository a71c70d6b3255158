/*
 * Shows a full-screen popup below an anchor listing four fixed product categories, highlighting
 * the one last chosen. Tapping a row records its position, refreshes the highlight, closes the
 * popup and passes the category bean to the listener. Tapping outside the list closes it without a
 * choice.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.bean.XYHCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class XYHProductSelectCategoryHelper implements AdapterView.OnItemClickListener {
    private Context mContext;
    View anchor;
    View include;
    PopupWindow popWindow;
    ListView lv;
    QuickAdapter<XYHCategoryBean> adapter;

    private OnXyhProductSelectedListener onXyhProductSelectedListener;

    public void setOnXYHCategorySelectedListener(OnXyhProductSelectedListener onXyhProductSelectedListener) {
        this.onXyhProductSelectedListener = onXyhProductSelectedListener;
    }

    public interface OnXyhProductSelectedListener {
        void OnXyhProductSelected(XYHCategoryBean categoryBean);
    }

    private PopupWindow.OnDismissListener onDismissListener;

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public XYHProductSelectCategoryHelper(Context context, View anchor) {
        this.mContext = context;
        this.anchor = anchor;
        include = LayoutInflater.from(context).inflate(R.layout.include_xyh_select_category, null, false);
        lv = (ListView) include.findViewById(R.id.listview);
        // Each row compares its position with currentIndex, so notifyDataSetChanged is enough to
        // move the orange text and check mark to the new row.
        adapter = new QuickAdapter<XYHCategoryBean>(mContext, R.layout.item_xyh_product_category, getData()) {
            @Override
            protected void convert(BaseAdapterHelper helper, XYHCategoryBean item) {
                helper.setText(R.id.tv_category, item.getCategoryName());
                if (helper.getPosition() == currentIndex) {
                    helper.setTextColorRes(R.id.tv_category, R.color.orange);
                    helper.setVisible(R.id.iv_gou, true);
                } else {
                    helper.setTextColorRes(R.id.tv_category, R.color.drak_gray);
                    helper.setVisible(R.id.iv_gou, false);
                }
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // The popup content's root fills the screen, so this listener closes the popup on a tap
        // outside the list rows.
        include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        if (popWindow == null) {
            // Built once on the first show; a dismiss listener set after that is not attached.
            popWindow = new PopupWindow(include, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setOutsideTouchable(false);
            if (onDismissListener != null) {
                popWindow.setOnDismissListener(onDismissListener);
            }
            ColorDrawable dw = new ColorDrawable(0x99000000);
            popWindow.setBackgroundDrawable(dw);
            popWindow.setTouchable(true);
        }
        popWindow.showAsDropDown(anchor);
    }

    private void dismiss() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    int currentIndex = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the refresh, so the redraw marks the tapped row.
        currentIndex = position;
        adapter.notifyDataSetChanged();
        dismiss();
        // The item is read by position from the adapter, which holds the list from getData.
        XYHCategoryBean item = adapter.getItem(position);
        if (onXyhProductSelectedListener != null) {
            onXyhProductSelectedListener.OnXyhProductSelected(item);
        }
    }


    /**
     * Builds a new list of four categories in a fixed order, each with a display name and a
     * single-character value. The values 管 and 型 are the suffixes XYHProductFilterHelper.fillView
     * tests to hide its surface and thickness filters.
     */
    private List<XYHCategoryBean> getData() {
        List<XYHCategoryBean> data = new ArrayList<>();
        XYHCategoryBean bean = new XYHCategoryBean();
        bean.setCategoryName("卷材");
        bean.setCategoryValue("卷");

        data.add(bean);
        bean = new XYHCategoryBean();
        bean.setCategoryName("板材");
        bean.setCategoryValue("板");
        data.add(bean);

        bean = new XYHCategoryBean();
        bean.setCategoryName("管材");
        bean.setCategoryValue("管");
        data.add(bean);

        bean = new XYHCategoryBean();
        bean.setCategoryName("型材");
        bean.setCategoryValue("型");
        data.add(bean);
        return data;
    }
}
