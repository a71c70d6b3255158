/*
 * Shows the purchase inquiries that are in the quotation state and keeps that list current. The
 * helper loads it through the request, and dataParser turns each reply into beans while setting
 * the parent's slot 0 count. A repeating timer posts to the handler every minute, and the handler
 * removes expired beans. Broadcasts add or delete single beans, and dealWithPushBean applies push
 * messages, using each push's HappenTime to skip pushes older than a bean's stored times. initData
 * must run before onReceive, dealWithPushBean or a click, because the adapter only exists after
 * it, and the parent fragment must be a QiugouFragment for the casts to hold.
 */
package com.cyvelor.zh.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.NoPullListHelper;
import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.PublishDetailActivity;
import com.cyvelor.zh.adapter.QiuGouAdapter;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.MessageBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QiuGouStatus;
import com.cyvelor.zh.bean.QuotePriceBean;
import com.cyvelor.zh.http.QiuGouListRequest;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.utils.YunBaUtil;
import com.cyvelor.zh.viewHelper.QiuGouNoDataHelper;

import java.util.HashMap;
import java.util.List;

public class QiuGouQuotationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The helper is built once, the first time initData runs, and is then reused on each later
     * initData call to refresh the list.
     */
    NoPullListHelper<QiuGouBean> helper;
    ListView listView;
    QiuGouAdapter adapter;
    QiuGouListRequest request;
    /**
     * The timer is started in initData and cancelled in onDestroy, with at most one live instance
     * held here.
     */
    CountDownTimer timer;
    @Override public int getLayoutId() {
        return R.layout.no_pull_list_layout;
    }

    @Override public void initView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        listView.setDividerHeight(DensityUtil.dip2px(mContext, 12));
        listView.setOnItemClickListener(this);
    }

    /**
     * Each expired bean lowers the parent's slot 0 count by one. The scan restarts after every
     * removal, so the for-each never continues over a list it has just changed, and it ends after
     * a full pass finds no expired bean.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case Message_Clear_Expire:
                    boolean hasExpired = true;
                    while (hasExpired) {
                        hasExpired = false;
                        List<QiuGouBean> list = adapter.getData();
                        for (QiuGouBean qiuGouBean : list) {
                            // ExpireTime is compared with System.currentTimeMillis(), so it is
                            // read as epoch milliseconds, and a bean whose time equals now already
                            // counts as expired.
                            if (qiuGouBean.getExpireTime() <= System.currentTimeMillis()) {
                                adapter.remove(qiuGouBean);
                                ((QiugouFragment) getParentFragment()).changeCount(0, -1);
                                hasExpired = true;
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    };

    private final static int Message_Clear_Expire = 10;
    private final static int Duration_Clear_Expire = 60 * 1000;

    @Override public void initData(Bundle savedInstanceState) {
        // With Long.MAX_VALUE as the total, the timer in practice never finishes and just ticks
        // every 60 seconds until onDestroy cancels it. A timer from an earlier initData is
        // cancelled before it is replaced.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(Long.MAX_VALUE, Duration_Clear_Expire) {
            @Override public void onTick(long millisUntilFinished) {
                // Long.MAX_VALUE minus the remaining time gives the time elapsed since start.
                // Ticks less than 30000 ms in, such as one delivered right at start, are skipped,
                // while a tick at 60000 ms passes the check and triggers a sweep.
                if (Long.MAX_VALUE - millisUntilFinished > Duration_Clear_Expire / 2) {
                    handler.sendEmptyMessage(Message_Clear_Expire);
                }
            }

            @Override public void onFinish() {

            }
        };
        timer.start();
        // On the first call the adapter, request and helper are created together. Later calls skip
        // this block and only refresh.
        if (adapter == null) {
            adapter = new QiuGouAdapter(mContext);
            request = new QiuGouListRequest(mContext, QiuGouStatus.Quotation);
            NoPullListHelper.Builder<QiuGouBean> builder = new NoPullListHelper.Builder<>();
            builder.setAdapter(adapter);
            builder.setDataParser(dataParser);
            builder.setLayoutID(R.id.no_pull_list_layout);
            builder.setLoadFailID(R.layout.pull_layout_load_fail);
            builder.setNodataID(R.layout.pull_layout_no_data_qiugou);
            builder.setDataSource(request);
            helper = builder.build(getActivity());
            // This fills the helper's no-data view with the message shown when the list is empty.
            new QiuGouNoDataHelper(helper.noData,
                    getActivity(), "您没有正在求购的询单数据");
        }
        // The list reloads on every initData, not only the first.
        helper.refreshDelay200();
    }

    /**
     * Cancelling here stops further ticks from posting sweep messages to the handler after the
     * fragment is destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override public void onClick(View v) {

    }

    /**
     * Parsing also pushes TOTAL_NUMS into the parent's slot 0 count, defaulting to 0 when the
     * field is absent. REFERSH_TIME (ms) is handed to each parsed bean as its baseline refresh time,
     * in seconds like a push's HappenTime, which it is compared with.
     */
    DataParser<QiuGouBean> dataParser = new DataParser<QiuGouBean>() {
        @Override public List<QiuGouBean> parse(String data) {
            String listData = JSONUtils.getString(data, "PURCHASE_INFOS", "");
            int count = JSONUtils.getInt(data, "TOTAL_NUMS", 0);
            // Integer division truncates the value, so 5999 ms becomes 5.
            long refreshTime = JSONUtils.getLong(data, "REFERSH_TIME", 0) / 1000;
            ((QiugouFragment) getParentFragment()).setCount(0, count);
            return Parser.parseQiuGouBeans(listData, refreshTime);
        }
    };

    /**
     * The tapped bean loses its new flag and the list redraws before the bean is passed,
     * serialized under "BEAN", to the detail screen.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QiuGouBean qiugouBean = adapter.getItem(position);
        qiugouBean.setNew(false);
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BEAN", qiugouBean);
        jump2Activity(PublishDetailActivity.class, bundle);
    }

    /**
     * Only the quoting action is registered, and onReceive checks for it again before acting.
     */
    @Override public String[] filterActions() {
        return new String[]{Constants.BroadCastConstants.Action_QIUGOU_Quoting};
    }

    @Override public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action == null || !action.equals(Constants.BroadCastConstants.Action_QIUGOU_Quoting))
            return;
        // The delete and add cases below both work on the adapter's list and change the parent's
        // slot 0 count by one step.
        List<QiuGouBean> data = adapter.getData();
        Constants.BroadCastConstants.ACTION_TYPE actionType;
        actionType = Constants.BroadCastConstants.ACTION_TYPE.parse(intent);
        QiuGouBean qiugouBean = null;
        String id = intent.getStringExtra("id");
        if (intent.hasExtra("bean")) {
            qiugouBean = (QiuGouBean) intent.getSerializableExtra("bean");
        }
        switch (actionType) {
            case Delete: // 删除一条求购
                // An empty or missing id leaves the list unchanged. Otherwise only the first bean
                // with that purchase id is removed.
                if (!TextUtils.isEmpty(id)) {
                    for (QiuGouBean bean : data) {
                        if (bean.getPurchaseId() != null && bean.getPurchaseId().equals(id)) {
                            adapter.remove(bean);
                            ((QiugouFragment) getParentFragment()).changeCount(0, -1);
                            break;
                        }
                    }
                }
                break;
            case Add:
                // A broadcast bean goes to the top without a duplicate check, unlike a NewPurchase
                // push, and it also raises the count.
                if (qiugouBean != null) {
                    adapter.add(qiugouBean, 0);
                    ((QiugouFragment) getParentFragment()).changeCount(0, 1);
                }
                break;
        }
    }

    //NewPurchase（新询单），QuoteModify（修改报价），QuoteCancel（取消报价），QuoteConfirm（订单成交），QuoteAbandon（订单流标），
    //QuoteDeal（报价成交），NewQuote（新增报价） PurchaseCancel(询单取消)
    public boolean dealWithPushBean(MessageBean pushBean) {
        // The result is true for every type handled below except a PurchaseCancel with no matching
        // bean, and false for any type not listed.
        switch (pushBean.getMessageType()) {
            // This type is reported as handled without touching the list.
            case BuyerAuditPassed:
                return true;
            case NewPurchase: // 新询单, 添加到头部, 如果存在,退出(不执行事件)
                // A pushed inquiry goes to the top only if no bean with the same purchase id is
                // listed yet. Unlike the Add broadcast, it leaves the parent count unchanged.
                QiuGouBean pushQiuGouBean = YunBaUtil.getQiuGouBean(pushBean);
                // 判断id是否存在adapter中
                boolean contains = false;
                List<QiuGouBean> list = adapter.getData();
                for (QiuGouBean qiugouBean : list) {
                    if (qiugouBean.getPurchaseId().equals(pushQiuGouBean.getPurchaseId())) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    adapter.add(pushQiuGouBean, 0);
                }
                return true;
            case NewQuote:
                String purchaseID = JSONUtils.getString(pushBean.getData(), "purchaseID", "");
                List<QiuGouBean> data = adapter.getData();
                // An empty purchaseID matches nothing, but the push still counts as handled.
                if (!TextUtils.isEmpty(purchaseID)) {
                    for (QiuGouBean qiugouBean : data) {
                        if (purchaseID.equals(qiugouBean.getPurchaseId())) {
                            // A push whose HappenTime is not later than the bean's refresh time,
                            // both in seconds, is skipped. Because continue is used here, later
                            // beans with the same id are still checked.
                            if (pushBean.getHappenTime() <= qiugouBean.getRefreshTime()) {
                                continue;
                            }

                            // 更新报价信息
                            HashMap<String, List<QuotePriceBean>> map =
                                    YunBaUtil.getAllQuotePriceBean(pushBean);
                            // Each added quote raises QuoteNum by one, so a count of 3 with two
                            // added quotes becomes 5. Every entry also sets the bean's refresh
                            // time to the push time and marks it new.
                            if (map.containsKey("add")) {
                                List<QuotePriceBean> addList = map.get("add");
                                for (QuotePriceBean bean : addList) {
                                    qiugouBean.setRefreshTime(pushBean.getHappenTime());
                                    qiugouBean.setQuoteNum(qiugouBean.getQuoteNum() + 1);
                                    qiugouBean.setNew(true);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Updated and deleted quotes only mark the bean new and move its
                            // refresh time forward, leaving the quote count as it was.
                            if (map.containsKey("update")) {
                                List<QuotePriceBean> updateList = map.get("update");
                                for (QuotePriceBean bean : updateList) {
                                    qiugouBean.setNew(true);
                                    qiugouBean.setRefreshTime(pushBean.getHappenTime());

                                    adapter.notifyDataSetChanged();
                                }
                            }
                            if (map.containsKey("delete")) {
                                List<QuotePriceBean> deleteList = map.get("delete");
                                for (QuotePriceBean bean : deleteList) {
                                    qiugouBean.setNew(true);
                                    qiugouBean.setRefreshTime(pushBean.getHappenTime());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Only the first matching bean with a newer push is changed.
                            break;
                        }
                    }
                }
                return true;
            case PurchaseCancel:
                String cancelId =
                        JSONUtils.getString(pushBean.getData(), "purchaseID", "");
                List<QiuGouBean> cancelList = adapter.getData();
                for (QiuGouBean qiugouBean : cancelList) {
                    if (cancelId.equals(qiugouBean.getPurchaseId())) { // 同一询单
                        // 推送时间大于最后一次更新时间
                        if (pushBean.getHappenTime() > qiugouBean.getLastModifyTime()) {
                            adapter.remove(qiugouBean);
                            ((QiugouFragment) getParentFragment()).changeCount(0, -1);
                        }
                        // A matching bean makes the result true even when the push was too old to
                        // remove it, and no match gives false.
                        return true;
                    }
                }
                return false;
            case QuoteModify:
            case QuoteCancel:
            case QuoteConfirm:
            case QuoteAbandon:
            case QuoteDeal:
                // 更新刷新时间
                List<QiuGouBean> hasMessageList = adapter.getData();
                String orderPurchaseId =
                        JSONUtils.getString(pushBean.getData(), "purchaseID", "");
                for (QiuGouBean qiugouBean : hasMessageList) {
                    if (qiugouBean.getPurchaseId().equals(orderPurchaseId)) {
                        if (qiugouBean.getRefreshTime() < pushBean.getHappenTime()) {
                            qiugouBean.setNew(true);
                            qiugouBean.setRefreshTime(pushBean.getHappenTime());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                return true;
        }
        return false;
    }
}
