/*
 * Shows the user's notifications in a pull-to-refresh list and lets a long press remove one.
 * PullListHelper drives the loading with NotificationRequest as its data source. Each page's JSON
 * goes through the parser field, which stores TOTAL_NUMS as the helper's total count and turns
 * MESSAGE_INFOS into beans for the QuickAdapter. A long press opens a confirm dialog, and the item
 * is removed from the adapter only after the server accepts the delete. On the first visit a
 * one-time tip about long-pressing is shown.
 */
package com.cyvelor.zh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.PullListHelper;
import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.NotificationBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.NotificationRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.DateUtils;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.XListView;
import com.cyvelor.zh.view.ZTitleBar;

import java.util.List;

public class NotificationManageActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
    private XListView listView;
    ZTitleBar titleBar;
    NotificationRequest request = new NotificationRequest(this);
    PullListHelper<NotificationBean> helper;
    QuickAdapter<NotificationBean> adapter = new QuickAdapter<NotificationBean>(this,R.layout.item_notification){

        @Override
        protected void convert(BaseAdapterHelper helper, NotificationBean item) {
            helper.setText(R.id.tv_content,item.getContent()).setText(R.id.tv_time, DateUtils.timeToNow(item.getCreateTime()));
        }
    };
    /**
     * Reads helper, which is assigned only by builder.build in initData, so it must be set before
     * any page is parsed. A missing TOTAL_NUMS gives a total of 0.
     */
    DataParser<NotificationBean> parser = new DataParser<NotificationBean>() {
        @Override
        public List<NotificationBean> parse(String json) {
            int totalCount = JSONUtils.getInt(json, "TOTAL_NUMS",0);
            helper.setTotalCount(totalCount);
            return Parser.parseNotificationList(JSONUtils.getString(json,"MESSAGE_INFOS",""));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_notification;
    }

    @Override
    public void initView() {
        titleBar = (ZTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.pull_layout_xlist);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        PullListHelper.Builder<NotificationBean> builder = new PullListHelper.Builder<>();
        builder.setAdapter(adapter)
                .setDataParser(parser)
                .setLayoutID(R.id.pull_list_layout)
                .setLoadFailID(R.layout.pull_layout_load_fail)
                .setNodataID(R.layout.pull_layout_no_data)
                .setDataSource(request);
        // The builder wires the adapter, parser, list layout, load-fail and no-data views and data
        // source together; refreshDelay200 then starts the first load.
        helper = builder.build(this);
        helper.refreshDelay200();

        showFirstTip();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final NotificationBean notificationBean = adapter.getItem(position);
        showDialogConfirmDelete(notificationBean);
        // Returns false, so the long press is reported as not consumed.
        return false;
    }

    private void showDialogConfirmDelete(final NotificationBean notificationBean) {
        final RemindDialog dialog = new RemindDialog(this);
        dialog.setTitle("提示");
        dialog.setText("确认要将这条消息移除?");
        dialog.setSelect("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNotification(notificationBean);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteNotification(final NotificationBean notificationBean) {
        // The item leaves the list only on success; on failure it stays and the error goes to
        // handlerError. The loading dialog is dismissed in both cases.
        RequestHandle requestHandle = CommonRequest.deleteNotification(this, notificationBean, new ZResponseHandler() {
            @Override
            public void onSuccess(String data) {
                adapter.remove(notificationBean);
                ToastUtils.Short(getApplicationContext(),"删除成功");
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(ws_code code, String message) {
                dismissLoadingDialog();
                handlerError(NotificationManageActivity.this,code,message,true);
            }
        });
        showLoadingDialog(requestHandle);
    }
    private void showFirstTip() {
        // The flag is saved before the dialog is shown, so the tip appears only once for the
        // stored preferences, even if the activity closes before the tip displays.
        if(!SharePrefUtil.getBoolean(getApplicationContext(),"KEY_HAS_ENTER_NOTIFICATION_MANAGE",false)){
            SharePrefUtil.saveBoolean(getApplicationContext(),"KEY_HAS_ENTER_NOTIFICATION_MANAGE",true);
            showFirstTipDialog();
        }
    }

    private void showFirstTipDialog() {
        final RemindDialog dialog = new RemindDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setText("长按可以删除消息~");
        dialog.setButton("知道了",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown 100 ms later, posted through the title bar view so that it runs on the UI thread.
        titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        },100);
    }
}
