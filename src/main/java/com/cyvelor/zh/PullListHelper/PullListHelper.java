/*
 * Wires a pull-to-refresh frame and an XListView to a paged request source, parsing each answer
 * into a shared QuickAdapter. A pull or refresh() leads to onRefreshBegin, which requests
 * builder.startPage and replaces the adapter data. Reaching the list end leads to onLoadMore,
 * which requests page+1 and appends to the data. refreshCount is shared between the two paths: a
 * load-more answer that arrives after a newer refresh has started is ignored. Fail and no-data
 * overlays sit in the same root FrameLayout and are toggled by request errors and by the adapter's
 * data-change callback.
 */
package com.cyvelor.zh.PullListHelper;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvelor.zh.R;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.view.PtrMaterialFrameLayout;
import com.cyvelor.zh.view.XListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * Both the PTR frame and the list report to this one object, so the page, refreshCount and
 * totalCount fields are read and written by both paths.
 */
public class PullListHelper<T> implements PtrHandler, XListView.IXListViewListener
        , QuickAdapter.OnDataChangeListener
{
    /**
     * Only setTotalCount changes it, so it stays 0 until that call. At 0 the check
     * getCount()<totalCount is false and load more stays disabled.
     */
    private int totalCount;//总数据总数，来自报文
    /**
     * Reset to startPage only after a successful refresh, and raised only after a successful load
     * more. With startPage 1, a refresh sets it to 1 and the next load more asks for page 2.
     */
    int page;//当前已加载的页码
    private int refreshCount;//每次刷新加一，之前发出的加载更多的结果作废
    private Activity context;
    FrameLayout root;

    PtrMaterialFrameLayout ptr;
    XListView xListView;

    /**
     * Overlay views inflated from the builder's layout IDs and stacked over the list inside root.
     */
    public View loadFail;
    public View noData;
    LayoutInflater inflater;

    private Builder<T> builder;

    public interface OnLoadStatusChangeListener{
        public void onError(ws_code ws_error,String msg);
        public void onNoData();
    }
    
    /**
     * Protected, so instances come from Builder.build, which returns an anonymous subclass.
     */
    protected PullListHelper(Activity activity,Builder<T> builder)
    {
        this.builder = builder;
        this.context = activity;
        init();
    }

    /** 初始化必须的成分*/
    private void init()
    {
        inflater = LayoutInflater.from(context);
        // The view with layoutID must be a FrameLayout holding views with ids pull_layout_ptr and
        // pull_layout_xlist. The casts and all later calls depend on these views.
        root = (FrameLayout) context.findViewById(builder.layoutID);
        ptr = (PtrMaterialFrameLayout) root.findViewById(R.id.pull_layout_ptr);
        xListView = (XListView) root.findViewById(R.id.pull_layout_xlist);

        // Both overlays are inflated without a parent, so the MATCH_PARENT, centered params below
        // decide their size when they are added to root.
        loadFail = inflater.inflate(builder.loadFailID,null,false);
        noData = inflater.inflate(builder.noDataID,null,false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        root.addView(loadFail,params);
        root.addView(noData,params);

        loadFail.setVisibility(View.GONE);
        loadFail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the fail overlay retries from page one.
                PullListHelper.this.refresh();
            }
        });
        noData.setVisibility(View.GONE);
        // Load more stays off until a first page succeeds and shows there is more data.
        xListView.setPullLoadEnable(false);
        // Registering here makes the no-data overlay follow changes to the adapter data through
        // onDataChanged.
        builder.adapter.setOnDataChangeListener(this);
        xListView.setAdapter(builder.adapter);
        xListView.setXListViewListener(this);
        ptr.setLoadingMinTime(200);
        ptr.setDurationToCloseHeader(200);
        ptr.setPtrHandler(this);
        // This gives a z-order of noData, then ptr, then loadFail on top. noData comes forward
        // only when onDataChanged brings it to the front.
        ptr.bringToFront();
        loadFail.bringToFront();
    }

    /** 刷新第一页。数据源可能有变化，所以所有的状态都要恢复到最初*/
    public void refresh()
    {
        loadFail.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        // Scrolls back to the top so the pull header can show.
        xListView.setSelection(0);
        // Any refresh still showing is closed first. autoRefresh then starts a new one, which
        // reaches onRefreshBegin and issues the page-one request.
        if(ptr.isRefreshing())
        {
            ptr.refreshComplete();
        }
        ptr.autoRefresh();
    }

    public void refreshDelay200()
    {
        refreshDelay(200);
    }

    public void refreshDelay(int delay)
    {
        // Posting on root runs refresh on the UI thread after delay milliseconds.
        root.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                refresh();
            }
        },delay);
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
    {
        // A pull is allowed only when the list is at its top and no load more is running. Together
        // with onRefreshBegin turning load more off, this keeps the two requests from starting
        // together.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, xListView, header) && !xListView.isLoading();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        // Load more is turned off until the first page answers, so page+1 cannot be requested
        // during a refresh. A load more still running is ended, and its answer is dropped.
        xListView.setPullLoadEnable(false);
        xListView.stopLoadMore();
        refreshCount++;

        // 下拉刷新，加载第一页，并且清空所有的原数据
        builder.request.requestPage(builder.startPage,new ZResponseHandler()
        {
            @Override
            public void onSuccess(String data)
            {
                ptr.refreshComplete();
                List<T> onePage = builder.dataParser.parse(data);
                // Old pages are cleared before the new page is added. A null parse leaves the list
                // empty.
                builder.adapter.getData().clear();
                if(onePage!=null)
                {
                    builder.adapter.getData().addAll(onePage);
                }
                builder.adapter.notifyDataSetChanged();
                // Load more is enabled only when the list has items and holds fewer than
                // totalCount. With totalCount 25 and 10 items it is enabled; with totalCount still
                // 0 it stays off.
                if(builder.adapter.getCount()>0&&builder.adapter.getCount()<totalCount)
                {
                    xListView.setPullLoadEnable(true);
                } else
                {
                    xListView.setPullLoadEnable(false);
                }
                loadFail.setVisibility(View.GONE);
                // page is reset only on success. On failure it keeps its old value, while load
                // more remains disabled from onRefreshBegin.
                page = builder.startPage;
            }

            @Override
            public void onFailure(ws_code code, String msg)
            {
                ptr.refreshComplete();
                handlerError(context, code, msg,true);
                // The fail overlay and onError show only when nothing is listed. If older data is
                // still shown, handlerError alone reports the failure.
                if(builder.adapter.getCount()==0)
                {
                    loadFail.setVisibility(View.VISIBLE);
                    loadFail.bringToFront();
                    if(builder.onLoadStatusChangeListener!=null)
                    {
                        builder.onLoadStatusChangeListener.onError(code, msg);
                    }
                }
            }
        });
    }

    /** 这个方法用来模仿请求数据，验证数据逻辑、界面*/
    private void demoRequest(final boolean refresh)
    {
        xListView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                List<T> onePage = builder.dataParser.parse("");
                // In refresh mode this ends the pull header and clears the list. Otherwise it ends
                // the load-more footer. In both cases the parsed page is appended and load more is
                // re-enabled after 500 ms.
                if(refresh)
                {
                    ptr.refreshComplete();
                    builder.adapter.getData().clear();
                } else
                {
                    xListView.stopLoadMore();
                }
                builder.adapter.getData().addAll(onePage);
                builder.adapter.notifyDataSetChanged();
                xListView.setPullLoadEnable(true);
            }
        },500);
    }

    @Override
    public void onLoadMore()
    {
        // 请求成功后页码加一；请求失败时页码不变
        // 只有还有更多数据时才允许继续上拉加载
        final int count = refreshCount;
        // count holds the refreshCount value from when this request was sent, and the request asks
        // for the page after the last loaded one.
        builder.request.requestPage(page+1,new ZResponseHandler()
        {
            @Override
            public void onSuccess(String data)
            {
                // A refresh started since then has already stopped the footer and reloaded page
                // one, so this answer is dropped untouched.
                if(count!=refreshCount) return;
                xListView.stopLoadMore();
                List<T> onePage = builder.dataParser.parse(data);
                if(onePage!=null)
                {
                    builder.adapter.getData().addAll(onePage);
                }
                builder.adapter.notifyDataSetChanged();
                // Load more continues only for a full page while the list is still below the
                // total. With pageSize 10 and totalCount 25, page 2 gives 20 items and stays
                // enabled. Page 3 gives 5 items, reaching 25, which is not below 25, so load more
                // is turned off.
                if(onePage!=null&&builder.adapter.getCount()<totalCount&&onePage.size()>=builder.pageSize)
                {
                    xListView.setPullLoadEnable(true);
                } else
                {
                    xListView.setPullLoadEnable(false);
                }
                // The page counter advances after any successful answer, including a null parse.
                page ++ ;
            }

            @Override
            public void onFailure(ws_code code, String msg)
            {
                if(count!=refreshCount) return;
                xListView.stopLoadMore();
                handlerError(context, code, msg,true);
            }
        });
    }

    @Override
    public void onDataChanged()
    {
        // The no-data overlay shows only when the data is null or empty and the list has no header
        // views. onNoData fires each time this holds.
        if((builder. adapter.getData()==null||builder.adapter.getData().size()==0)
                &&xListView.getHeaderViewsCount()==0)
        {
            if(builder.onLoadStatusChangeListener!=null)
            {
                builder.onLoadStatusChangeListener.onNoData();
            }
            noData.setVisibility(View.VISIBLE);
            noData.bringToFront();
        } else
        {
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * Only pageSize and startPage have defaults. The adapter, request and parser are dereferenced
     * during init and the requests, and layoutID, loadFailID and noDataID are passed to
     * findViewById and inflate.
     */
    public static class Builder<T>
    {
        private int layoutID;
        private int loadFailID;
        private int noDataID;
        private QuickAdapter<T> adapter;
        private int pageSize = 10;
        /**
         * pageSize is read only in the load-more continuation check. startPage is both the first
         * page requested and the value page is reset to.
         */
        private int startPage = 1;//默认从1开始
        private AbstractRequest request;
        private DataParser<T> dataParser;

        private OnLoadStatusChangeListener onLoadStatusChangeListener;

        public Builder<T> setLayoutID(int layoutID)
        {
            this.layoutID = layoutID;
            return this;
        }

        public Builder<T> setLoadFailID(int loadFailID)
        {
            this.loadFailID = loadFailID;
            return this;
        }

        public Builder<T> setNodataID(int noDataID)
        {
            this.noDataID = noDataID;
            return this;
        }

        public Builder<T> setAdapter(QuickAdapter<T> adapter)
        {
            this.adapter = adapter;
            return this;
        }

        public Builder<T> setPageSize(int pageSize)
        {
            this.pageSize = pageSize;
            return this;
        }

        public Builder<T> setStartPage(int startPage)
        {
            this.startPage = startPage;
            return this;
        }

        public Builder<T> setDataSource(AbstractRequest request)
        {
            this.request = request;
            return this;
        }

        public Builder<T> setDataParser(DataParser<T> parser)
        {
            this.dataParser = parser;
            return this;
        }

        public Builder<T> setOnLoadStatusChangeListener(OnLoadStatusChangeListener onLoadStatusChangeListener)
        {
            this.onLoadStatusChangeListener = onLoadStatusChangeListener;
            return this;
        }

        /**
         * Building runs init at once, so the activity's content view, which holds layoutID, must
         * already be set.
         */
        public PullListHelper<T> build(Activity activity)
        {
            return new PullListHelper<T>(activity,this)
            {
            };
        }
    }

}
