/*
 * Shows ten placeholder products in a pull-list layout and opens the product detail screen for a
 * tapped row. initView styles the list and registers the fragment for item clicks. initData then
 * binds an adapter, created only once, and fills it from demoData.
 */
package com.cyvelor.zh.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvelor.zh.PullListHelper.PullListHelper;
import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.XYHProductDetailActivity;
import com.cyvelor.zh.adapter.XYHProductAdapter;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.XYHProductBean;
import com.cyvelor.zh.http.OrderListRequest;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class XYHProductListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private XListView listView;
    private PullListHelper<XYHProductBean> pullListHelper;
    private XYHProductAdapter adapter;
    private OrderListRequest request;

    @Override
    public int getLayoutId() {
        return R.layout.pull_list_layout;
    }

    @Override
    public void initView() {
        listView = (XListView) findViewById(R.id.pull_layout_xlist);
        // A transparent divider drawn 12dp tall acts as empty spacing between rows, not a visible
        // line.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        listView.setDividerHeight(DensityUtil.dip2px(mContext,12));
        // Only the top gets padding (8dp), so the first row starts below the edge while the sides
        // stay flush.
        listView.setPadding(0,DensityUtil.dip2px(mContext,8),0,0);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is created once and kept across repeated initData calls; its items are
        // replaced, not added again.
        if(adapter==null){
            adapter = new XYHProductAdapter(mContext);
        }
        listView.setAdapter(adapter);

        adapter.replaceAll(demoData());
    }

    /**
     * Builds exactly ten beans with the no-argument constructor, so each row shows only the bean's
     * default values.
     */
    private List<XYHProductBean> demoData() {
        List<XYHProductBean> data = new ArrayList<XYHProductBean>();
        for (int i = 0; i < 10; i++) {
            XYHProductBean bean = new XYHProductBean();
            data.add(bean);

        }
        return data;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The tapped bean travels under the key "BEAN"; putSerializable needs XYHProductBean to be
        // Serializable.
        bundle.putSerializable("BEAN",adapter.getItem(position));
        jump2Activity(XYHProductDetailActivity.class, bundle);
    }
}
