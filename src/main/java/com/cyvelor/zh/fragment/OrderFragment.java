/*
 * Shows a paged, pull-to-refresh list of orders. initData builds an OrderListRequest, picks the
 * order type from the fragment's arguments, and hands the adapter, the parser and the request to a
 * PullListHelper. Each response goes through dataParser, which passes the server's total to the
 * helper and returns the parsed page. Tapping a row opens the order's detail screen using its
 * order ID.
 */
package com.cyvelor.zh.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.PullListHelper;
import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.OrderDetailActivity;
import com.cyvelor.zh.adapter.OrderAdapter;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.OrderBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.http.OrderListRequest;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.view.XListView;
import com.cyvelor.zh.view.ZTitleBar;
import com.cyvelor.zh.viewHelper.QiuGouNoDataHelper;

import java.util.List;

@SuppressWarnings("ConstantConditions")
public class OrderFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Argument key for the list type: TYPE_NORMAL also sets the title, and any other value selects
     * the MIAN order type.
     */
    public static String TYPE = "TYPE";

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_MAIN = 1;

    private OrderAdapter adapter;

    private ZTitleBar titleBar;
    private XListView listView;

    private PullListHelper<OrderBean> pullListHelper;
    private OrderListRequest request;
    private int totalNums;

    /**
     * Reads pullListHelper, so it works only after the helper has been built in initData; a
     * missing SALE_INFOS gives an empty string, and a missing TOTAL_NUMS gives a total of 0.
     */
    DataParser<OrderBean> dataParser = new DataParser<OrderBean>(){

        @Override
        public List<OrderBean> parse(String data) {
            String listData = JSONUtils.getString(data, "SALE_INFOS", "");
            totalNums = JSONUtils.getInt(data, "TOTAL_NUMS", 0);
            pullListHelper.setTotalCount(totalNums);
            return Parser.parseOrderBeanList(listData);
        };
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView() {
        titleBar = (ZTitleBar) findViewById(R.id.titlebar);
        listView = (XListView) findViewById(R.id.pull_layout_xlist);

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        // Rows are separated by a transparent 12dp gap instead of a visible line.
        listView.setDividerHeight(DensityUtil.dip2px(mContext, 12));

        listView.setOnItemClickListener(this);

        titleBar.setLeftDrawable(R.drawable.icon_back);
        titleBar.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter, request and helper are built once per instance, but the refresh at the end
        // of this method runs on every initData call.
        if(adapter == null){
            adapter = new OrderAdapter(mContext);
            request = new OrderListRequest(mContext);
            Bundle bundle = getArguments();
            // Without arguments the request keeps its own default order type and the title is left
            // unchanged.
            if(bundle != null){
                int type = bundle.getInt(TYPE);
                if(type == TYPE_NORMAL){
                    request.setOrderType(OrderListRequest.OrderType.NORMAL);
                    titleBar.setText("我的订单");
                }else {
                    request.setOrderType(OrderListRequest.OrderType.MIAN);
                }
            }
            request.setCompanyID("");
            request.setUserID("");

            PullListHelper.Builder<OrderBean> builder = new PullListHelper.Builder<>();
            builder.setAdapter(adapter);
            builder.setDataParser(dataParser);
            builder.setLayoutID(R.id.pull_list_layout);
            builder.setLoadFailID(R.layout.pull_layout_load_fail);
            builder.setNodataID(R.layout.pull_layout_no_data_qiugou);
            builder.setDataSource(request);
            pullListHelper = builder.build(getActivity());
            // Sets the message shown in the helper's no-data view.
            new QiuGouNoDataHelper(pullListHelper.noData, getActivity(),"您近三个月没有下单");
        }
        pullListHelper.refreshDelay200();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_left:
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with no order behind them are ignored; otherwise the order ID is passed to the
        // detail screen.
        OrderBean order = adapter.getItem(position);
        if(order != null){
            Bundle bundle = new Bundle();
            bundle.putString(OrderDetailActivity.ORDERID, order.getOrderID());
            jump2Activity(OrderDetailActivity.class, bundle);
        }
    }

}
