/*
 * Lists blacklisted companies through a NoPullListHelper fed by BlackListRequest and parsed with
 * Parser.parseCompanyList. Each row shows a logo, score, rating and quote and success counts. A
 * long press asks for confirmation, then sends a delete request and removes the row locally when
 * it succeeds. On the first visit, tracked by a shared-preferences flag, a one-time hint explains
 * the long press.
 */
package com.cyvelor.zh.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.NoPullListHelper;
import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.CompanyBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.BlackListRequest;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.ImgOptionUtil;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.SpannableUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.ZTitleBar;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class BlackListActivity extends BaseActivity
        implements AdapterView.OnItemLongClickListener
{
    ZTitleBar titleBar;
    ListView listView;

    NoPullListHelper<CompanyBean> helper;
    QuickAdapter<CompanyBean> adapter;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_black_list;
    }

    @Override
    public void initView()
    {
        titleBar = (ZTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.light_gray)));
        // The divider height is given as 0.5 dp and converted to pixels for this screen.
        listView.setDividerHeight(DensityUtil.dip2px(this, 0.5f));
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        adapter = new QuickAdapter<CompanyBean>(this, R.layout.item_black_list)
        {
            @Override
            protected void convert(BaseAdapterHelper helper, CompanyBean item)
            {
                helper.setText(R.id.tv_company_name, item.getCompanyName());
                // The same score fills both the text, turned into a string by concatenation, and
                // the rating bar.
                helper.setText(R.id.tv_score, item.getScore() + "");

                helper.setRating(R.id.ratingbar, item.getScore());

                final ImageView ivLogo = (ImageView) helper.getView(R.id.iv_company_logo);
                // The default head image is shown while loading and after a failure. On success
                // the loaded bitmap replaces it.
                ImgLoader.DisplayImage(BlackListActivity.this, item.getLogoPath(), ivLogo, ImgOptionUtil.userLogo, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {// 开始加载
                        ivLogo.setImageResource(R.drawable.ic_default_head);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {// 加载失败
                        ivLogo.setImageResource(R.drawable.ic_default_head);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {// 加载成功
                        ivLogo.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {// 加载取消

                    }
                });

                TextView tvSaleSummary = (TextView) helper.getView(R.id.tv_sale_summary);
                // The text is cleared first because rows are reused. The appends then rebuild
                // "共抢单N次  成功M次" with N and M in orange at 11 sp. For a quote count of 12 the span
                // covers indices 0 to 2, so it spans exactly the digits.
                tvSaleSummary.setText("");
                CharSequence quoteNum = SpannableUtil.setColorAndFontSize(item.getQuoteNum() + "", DensityUtil.sp2px(BlackListActivity.this, 11), getResources().getColor(R.color.orange), 0, String.valueOf(item.getQuoteNum()).length());
                CharSequence successNum = SpannableUtil.setColorAndFontSize(item.getSuccessNum() + "", DensityUtil.sp2px(BlackListActivity.this, 11), getResources().getColor(R.color.orange), 0, String.valueOf(item.getSuccessNum()).length());
                tvSaleSummary.append("共抢单");
                tvSaleSummary.append(quoteNum);
                tvSaleSummary.append("次  ");
                tvSaleSummary.append("成功");
                tvSaleSummary.append(successNum);
                tvSaleSummary.append("次");
            }
        };

        // The adapter must exist before the builder, since it is passed in here and attached by
        // the helper on build.
        NoPullListHelper.Builder<CompanyBean> builder = new NoPullListHelper.Builder<>();
        builder.setLayoutID(R.id.no_pull_list_layout);
        builder.setLoadFailID(R.layout.pull_layout_load_fail);
        builder.setNodataID(R.layout.pull_layout_no_data_blacklist);
        builder.setAdapter(adapter);
        builder.setDataParser(new DataParser<CompanyBean>()
        {
            @Override
            public List<CompanyBean> parse(String data)
            {
                return Parser.parseCompanyList(data);
            }
        });
        builder.setDataSource(new BlackListRequest(this));
        helper = builder.build(this);
        helper.refreshDelay200();

        // The hint check runs on each creation, but the dialog appears only once.
        showFirstTip();
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.ibtn_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        CompanyBean companyBean = adapter.getItem(position);
        showDialogConfirmDelete(companyBean);
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /** 显示确认删除的dialog*/
    private void showDialogConfirmDelete(final CompanyBean companyBean)
    {
        final RemindDialog dialog = new RemindDialog(this);
        dialog.setTitle("提示");
        // The company name is inserted into the confirmation text.
        dialog.setText(String.format("确认要将[%s]从黑名单列表中移除",companyBean.getCompanyName()));
        dialog.setSelect("取消",new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        },"确认",new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The request is sent before the dialog closes. Its outcome is reported later by a
                // toast or by handlerError.
                deleteBlackList(companyBean);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 发送删除黑名单的请求*/
    private void deleteBlackList(final CompanyBean companyBean)
    {
        // The returned handle goes to showLoadingDialog, and both callbacks dismiss that dialog.
        RequestHandle requestHandle = CommonRequest.deleteBlackList(BlackListActivity.this,companyBean.getCompanyID(),new ZResponseHandler()
        {
            @Override
            public void onSuccess(String data)
            {
                // Only the local row is removed; the list is not reloaded from the server.
                adapter.remove(companyBean);
                ToastUtils.Short(getApplicationContext(),"删除成功");
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(ws_code code, String msg)
            {
                dismissLoadingDialog();
                handlerError(BlackListActivity.this, code, msg,true);
            }
        });

        showLoadingDialog(requestHandle);
    }

    /** 显示首次进入页面的提示*/
    private void showFirstTip()
    {
        boolean hasflag = SharePrefUtil.getBoolean(getApplicationContext(),"KEY_HAS_ENTER_BLACKLIST",false);
        if(hasflag==false)
        {
            // The flag is saved before the dialog is shown, so the hint never repeats, even if the
            // dialog is not read.
            SharePrefUtil.saveBoolean(getApplicationContext(),"KEY_HAS_ENTER_BLACKLIST",true);
            showFirstTipDialog();
        }
    }

    /** 显示首次进入页面的提示 */
    private void showFirstTipDialog()
    {
        final RemindDialog dialog = new RemindDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setText("长按可以删除黑名单~");
        dialog.setButton("知道了", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        // Posting on the title bar shows the dialog on the UI thread after 100 ms.
        titleBar.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                dialog.show();
            }
        },100);
    }
}
