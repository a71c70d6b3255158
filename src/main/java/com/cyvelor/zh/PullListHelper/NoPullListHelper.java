/*
 * Fills a ListView through a QuickAdapter from a request. It shows a fail view when a load fails
 * on an empty list and an empty view when the list has no rows. Builder gathers the layout IDs,
 * adapter, request, parser and an optional change listener. build runs init, which adds the fail
 * and empty views to root, binds the adapter, and registers this helper as both the frame's
 * PtrHandler and the adapter's data-change listener. A pull at the list top, or a call to refresh,
 * reaches onRefreshBegin, whose success callback replaces the adapter data with one parsed page;
 * onDataChanged then toggles the empty view and forwards to the builder's listener.
 */
package com.cyvelor.zh.PullListHelper;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.adapter.base.QuickAdapter.OnDataChangeListener;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.view.PtrMaterialFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 下拉刷新界面助手
 */
public class NoPullListHelper<T> implements PtrHandler, OnDataChangeListener {

    LayoutInflater inflater;

    /**
     * 根部局(传递参数给我的)
     */
    FrameLayout root;

    /**
     * 被刷新的局部(传递参数给我们的)
     */
    PtrMaterialFrameLayout ptr;

    /**
     * Found by R.id.listview inside root; it also decides whether a pull may start.
     */
    ListView listview;

    View loadFail;
    public  View noData;


    private Builder<T> builder;

    private Activity context;

    protected NoPullListHelper(Activity context,Builder<T> builder){
        this.builder=builder;
        this.context=context;
        init();
    }

    private void init()
    {
        inflater = LayoutInflater.from(context);
        // layoutID must name a FrameLayout in the activity holding pull_layout_ptr and listview
        // children, or a cast fails or a null is dereferenced.
        root = (FrameLayout) context.findViewById(builder.layoutID);
        ptr = (PtrMaterialFrameLayout)root.findViewById(R.id.pull_layout_ptr);
        listview=(ListView)root.findViewById(R.id.listview);
        loadFail = inflater.inflate(builder.loadFailID, null, false);
        noData = inflater.inflate(builder.noDataID, null,false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        root.addView(loadFail, lp);
        root.addView(noData, lp);
        loadFail.setVisibility(View.GONE);
        loadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        noData.setVisibility(View.GONE);

        // The adapter must be set on the builder before build, or this line dereferences null.
        // Registering here lets the adapter report changes to onDataChanged.
        builder.adapter.setOnDataChangeListener(this);
        listview.setAdapter(builder.adapter);

        ptr.setLoadingMinTime(200);
        ptr.setDurationToCloseHeader(200);
        ptr.setPtrHandler(this);
        // ptr is raised above noData, then loadFail above ptr, so the fail view stays tappable.
        ptr.bringToFront();
        loadFail.bringToFront();
    }



    /**
     * 手动刷新
     */
    public void refresh() {
        loadFail.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        listview.setSelection(0);
        // A running refresh is ended first so autoRefresh can start a new one.
        if (ptr.isRefreshing()){
            ptr.refreshComplete();
        }
        ptr.autoRefresh();
    }

    /**
     * 延迟200ms手动刷新
     */
    public void refreshDelay200() {
        refreshDelay(200);
    }

    /**
     * 延迟xxms手动刷新
     */
    public void refreshDelay(int millis) {
        // Posts refresh to root's queue to run on the UI thread after millis ms; refreshDelay200
        // uses 200 ms.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, millis);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The given content view is replaced by listview. A pull may start only when the list
        // cannot scroll further up, that is, when its first row is at the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        builder.request.request(new ZResponseHandler() {

            @Override
            public void onSuccess(String data) {
                ptr.refreshComplete();
               // Each success replaces all rows with the parsed page. A null page leaves the list
               // empty, so 20 old rows and a null result give 0 rows.
               List<T> onePage = builder.dataParser.parse(data);
               builder.adapter.getData().clear();
               if(onePage!=null)
                   builder.adapter.getData().addAll(onePage);
               builder.adapter.notifyDataSetChanged();
               loadFail.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(ws_code code, String message) {
                ptr.refreshComplete();  // 动画结束了
                handlerError(context, code, message, true);
                // Existing rows stay visible after a failed reload. The fail view appears only
                // when the list holds no rows, so 0 rows shows it and 5 rows does not.
                if(builder.adapter.getData().size()==0) {
                    loadFail.setVisibility(View.VISIBLE);
                    loadFail.bringToFront();
                }
            }
        });
    }

    /**
     * 请求数据的demo
     */
    private  void demoRequest()
    {
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<T> onePage = builder.dataParser.parse("");
                ptr.refreshComplete();
                builder.adapter.getData().clear();
                builder.adapter.getData().addAll(onePage);
                builder.adapter.notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public void onDataChanged() {
        // The empty view shows only when there are no rows and no header views; 0 rows with 1
        // header keeps it hidden. After noData is raised, the frame's header is raised within its
        // own parent.
        if (builder.adapter.getData().size() == 0&&listview.getHeaderViewsCount() == 0) {
            noData.setVisibility(View.VISIBLE);
            noData.bringToFront();
            ptr.getHeader().bringToFront();
        } else {
            noData.setVisibility(View.GONE);
        }
        // The optional builder listener is called on every change, after the empty view has been
        // updated.
        if(builder.onDataChangeListener!=null){
            builder.onDataChangeListener.onDataChanged();
        }
    }

    /**
     * adapter, request, parser and the layout IDs must be set before build or the first refresh;
     * the data-change listener may stay null.
     */
    public static class Builder<T> {

        private int layoutID;
        private int loadFailID;
        private int noDataID;
        private QuickAdapter<T> adapter;
        private AbstractRequest request;//请求网络数据的，继承此类
        private DataParser<T>  dataParser;
        private OnDataChangeListener onDataChangeListener;

        public Builder() {

        }

        public Builder<T> setLayoutID(int layoutID) {
            this.layoutID = layoutID;
            return this;
        }

        public Builder<T>  setLoadFailID(int loadFail) {
            this.loadFailID = loadFail;
            return this;
        }

        public Builder<T>  setNodataID(int nodata) {
            this.noDataID = nodata;
            return this;
        }

        public Builder<T>  setAdapter(QuickAdapter<T> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder<T> setDataSource(AbstractRequest req){
            this.request=req;
            return this;
        }

        public Builder<T> setDataParser(DataParser<T>  parser){
            this.dataParser=parser;
            return this;
        }

        public Builder<T> setDataChangeListener(OnDataChangeListener dataChangeListener){
            onDataChangeListener=dataChangeListener;
            return this;
        }

        public NoPullListHelper<T> build(Activity context){
            return new NoPullListHelper<T>(context,this){};
        }
    }

}
