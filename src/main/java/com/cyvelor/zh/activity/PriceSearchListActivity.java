/*
 * Shows price results for one PriceSearchBean passed under "BEAN", loading them through
 * PullListHelper with PriceSearchListRequest as the data source. initData builds a short summary
 * of the search, wires the adapter, parser and two empty-state views into the helper, then starts
 * a delayed refresh. The parser takes the item list and the total count from each response. When
 * the helper reports no data or an error, the summary and the title's right-hand action are
 * hidden. The empty views offer a call button or a way back to the search form.
 */
package com.cyvelor.zh.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.PullListHelper;
import com.cyvelor.zh.R;
import com.cyvelor.zh.adapter.PriceSearchItemAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.PriceSearchBean;
import com.cyvelor.zh.bean.PriceSearchItemBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.PriceSearchListRequest;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.XListView;
import com.cyvelor.zh.view.ZTitleBar;

import java.util.List;

import org.json.JSONArray;

public class PriceSearchListActivity extends BaseActivity implements
        PullListHelper.OnLoadStatusChangeListener {
    private ZTitleBar titleBar;

    private TextView searchInfo;
    private PriceSearchBean search;
    private String serachMsg;

    private XListView listView;
    private PullListHelper<PriceSearchItemBean> helper;
    private PriceSearchItemAdapter adapter;
    private PriceSearchListRequest request;

    private TextView tvFailEmptyMsg;
    private ImageView ivFailCall;
    private Button btnFailRefilter;

    private TextView tvNoDataEmptyMsg;
    private ImageView ivNoDataCall;
    private Button btnNoDataRefilter;

    public PriceSearchListActivity() {
        search = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_price_search_list;
    }

    @Override
    public void initView() {
        titleBar = (ZTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(this);
        searchInfo = (TextView) findViewById(R.id.price_search_list_info);

        listView = (XListView) findViewById(R.id.pull_layout_xlist);
        // A transparent divider 28 pixels high acts as spacing between list items.
        listView.setDivider(new ColorDrawable(0x00000000));
        listView.setDividerHeight(28);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            search = (PriceSearchBean) getIntent().getSerializableExtra("BEAN");
        }
        // Without a bean nothing is built or requested, and the list stays empty. Category,
        // materical, surface and width must be non-null, because they are dereferenced; thickness
        // and producers are left out of the summary.
        if (search != null) {
            StringBuilder info = new StringBuilder();
            info.append(search.getCategory().getName())
                    .append(" ").append(search.getMaterical().getName())
                    .append("/").append(search.getSurface().getName())
                    .append(" ").append(search.getWidth().getName());
            // Must be set before listLoadFailSet and listLoadNoDataSet run, because both format it
            // into their messages. Example: category C, materical M, surface S and width W give "C
            // M/S W".
            serachMsg = info.toString();
            searchInfo.setText("搜索内容：" + info.toString());

            // The guard keeps the helper from being built twice if initData runs again. The
            // refresh below runs in either case.
            if (adapter == null) {

                adapter = new PriceSearchItemAdapter(this);
                request = new PriceSearchListRequest(this, search);
                PullListHelper.Builder<PriceSearchItemBean> builder = new PullListHelper.Builder<PriceSearchItemBean>();
                builder.setLayoutID(R.id.pull_list_layout);
                builder.setLoadFailID(R.layout.view_price_search_fail_empty);
                builder.setNodataID(R.layout.view_price_search_no_data_empty);
                builder.setAdapter(adapter);
                builder.setDataParser(new DataParser<PriceSearchItemBean>() {

                    @Override
                    public List<PriceSearchItemBean> parse(String data) {
                        // A response without "PriceList" falls back to an empty array and so
                        // parses as an empty page.
                        JSONArray array = JSONUtils.getJSONArray(data,
                                "PriceList", new JSONArray());
                        List<PriceSearchItemBean> searchList = Parser
                                .parsePriceSearchItemBeans(array);
                        // Uses the helper field, which is assigned only when build returns below,
                        // so this relies on parse not running before then. A missing TOTAL_NUMS
                        // counts as 0.
                        helper.setTotalCount(JSONUtils.getInt(data,
                                "TOTAL_NUMS", 0));
                        return searchList;
                    }
                });
                builder.setDataSource(request);
                builder.setOnLoadStatusChangeListener(this);
                helper = builder.build(this);
                listLoadFailSet(helper.loadFail);// 设置“请求失败”视图
                listLoadNoDataSet(helper.noData);// 设置“无数据”视图
            }
            helper.refreshDelay200();
        }
    }

    /**
     * Called on no data or error. Clears the title bar's right text, whose tap would otherwise
     * close this screen through onClick.
     */
    private void setVisibility(boolean visibility) {
        searchInfo.setVisibility(visibility ? View.VISIBLE : View.GONE);
        titleBar.setTextRight(visibility ? "筛选" : "");
    }

    private void listLoadFailSet(View fail) {
        tvFailEmptyMsg = (TextView) fail
                .findViewById(R.id.view_prive_search_fail_empty_msg);
        // serachMsg is already set by initData at this point, so the message names the current
        // search.
        tvFailEmptyMsg.setText(String.format("抱歉！系统没有收录“%s” 的价格。", serachMsg));
        ivFailCall = (ImageView) fail
                .findViewById(R.id.view_price_search_empty_fail_iv_call);
        ivFailCall.setOnClickListener(this);
        btnFailRefilter = (Button) fail
                .findViewById(R.id.view_price_search_empty_fail_btn_refilter);
        btnFailRefilter.setOnClickListener(this);

    }

    private void listLoadNoDataSet(View noData) {
        tvNoDataEmptyMsg = (TextView) noData
                .findViewById(R.id.view_prive_search_no_data_empty_msg);
        // Uses the same wording as the failure view, so both empty states describe the missing
        // price the same way.
        tvNoDataEmptyMsg.setText(String.format("抱歉！系统没有收录“%s” 的价格。", serachMsg));
        ivNoDataCall = (ImageView) noData
                .findViewById(R.id.view_price_search_empty_no_data_iv_call);
        ivNoDataCall.setOnClickListener(this);
        btnNoDataRefilter = (Button) noData
                .findViewById(R.id.view_price_search_empty_no_data_btn_refilter);
        btnNoDataRefilter.setOnClickListener(this);
    }

    /**
     * The call icons dial Constants.SERVER_CALL through Invoke.call. The refilter buttons, the
     * back button and the right title text all finish this screen, returning to the previous one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_price_search_empty_fail_iv_call:
                Invoke.call(Constants.SERVER_CALL, this);
                break;
            case R.id.view_price_search_empty_fail_btn_refilter:
                this.finish();
                break;
            case R.id.view_price_search_empty_no_data_iv_call:
                Invoke.call(Constants.SERVER_CALL, this);
                break;
            case R.id.view_price_search_empty_no_data_btn_refilter:
                this.finish();
                break;
            case R.id.ibtn_left:
                this.finish();
                break;
            case R.id.tv_titlebar_right:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoData() {
        setVisibility(false);
    }

    @Override
    public void onError(ws_code code, String message) {
        setVisibility(false);
    }
}
