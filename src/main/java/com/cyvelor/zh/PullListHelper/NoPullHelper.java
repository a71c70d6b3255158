/*
 * Loads one content view through a request inside a pull-to-refresh frame that the user cannot
 * pull. A load starts only when refresh or refreshDelay is called. Builder gathers the layout IDs,
 * content view, request and parser, and build constructs the helper. Its init finds the root and
 * the ptr frame, adds the content view plus the fail and empty views, and registers itself as the
 * frame's handler. refresh calls autoRefresh, the frame calls onRefreshBegin, and the request's
 * callback shows the content on success or the tappable fail view on failure.
 */
package com.cyvelor.zh.PullListHelper;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvelor.zh.R;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.view.PtrMaterialFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 无分页加载界面的助手
 */
public class NoPullHelper<T> implements PtrHandler {

    LayoutInflater inflater;
    /**
     * 根部局(传递参数给我的)
     */
    FrameLayout root;
    /**
     * 被刷新的局部(传递参数给我们的)
     */
    PtrMaterialFrameLayout ptr;
    FrameLayout contentContainer;
    View loadFail;
    View noData;
    private Builder<T> builder;
    View contentView;

    private Activity context;

    /**
     * contentView and the layout IDs are read once here. request and dataParser are read from the
     * builder again on every refresh.
     */
    NoPullHelper(Activity context, Builder<T> builder) {
        this.builder = builder;
        contentView = builder.contentView;
        this.context = context;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        // layoutID must name a FrameLayout already in the activity's view tree with children
        // pull_layout_ptr and pull_layout_content_container; otherwise a cast fails or a null is
        // dereferenced.
        root = (FrameLayout) context.findViewById(builder.layoutID);
        ptr = (PtrMaterialFrameLayout) root.findViewById(R.id.pull_layout_ptr);
        contentContainer = (FrameLayout) root.findViewById(R.id.pull_layout_content_container);

        // Inflated without a parent so they can be added to root with the centered params below.
        loadFail = inflater.inflate(builder.loadFailID, null, false);
        noData = inflater.inflate(builder.noDataID, null, false);


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        FrameLayout.LayoutParams fulllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // contentView must not have a parent yet, since addView throws for a view that already has
        // one.
        contentContainer.addView(contentView, fulllp);
        root.addView(loadFail, lp);
        root.addView(noData, lp);

        // Everything starts hidden; contentView becomes visible only after a successful load.
        contentView.setVisibility(View.GONE);
        loadFail.setVisibility(View.GONE);
        loadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        noData.setVisibility(View.GONE);

        // The header stays at least 200 ms and takes 200 ms to close, so a fast response still
        // shows the animation.
        ptr.setLoadingMinTime(200);
        ptr.setDurationToCloseHeader(200);
        ptr.setPtrHandler(this);
        // ptr is raised above the just-added noData, then loadFail above ptr, so the fail view can
        // be tapped over the frame.
        ptr.bringToFront();
        loadFail.bringToFront();
    }


    /**
     * 手动刷新
     */
    public void refresh() {
        loadFail.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        // A running refresh is ended first so autoRefresh can start a new one and reach
        // onRefreshBegin again.
        if (ptr.isRefreshing()) {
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
        // The Runnable goes through root's message queue and runs refresh on the UI thread after
        // millis ms; refreshDelay200 waits 200 ms.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, millis);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // With pulls refused, onRefreshBegin is reached only through autoRefresh in refresh.
        return false;  //防止下拉刷新
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        builder.request.request(new ZResponseHandler() {

            @Override
            public void onSuccess(String data) {
                builder.dataParser.parse(data);
                contentView.setVisibility(View.VISIBLE);
                // refreshComplete runs on both the success and the failure path, so the header
                // closes either way.
                ptr.refreshComplete();
                loadFail.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ws_code code, String message) {
                ptr.refreshComplete();
                handlerError(context, code, message, true);
                // The fail view appears even over earlier content; tapping it calls refresh.
                loadFail.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Layout IDs, contentView and request must be set before build or the first refresh.
     * setDataParser returns nothing, so it is called as a separate statement.
     */
    public static class Builder<T> {

        private int layoutID;
        private int loadFailID;
        private int noDataID;
        private View contentView;
        private AbstractRequest request;
        private DataParser<T>  dataParser;

        public Builder() {

        }

        public Builder<T> setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder<T> setLayoutID(int layoutID) {
            this.layoutID = layoutID;
            return this;
        }

        public Builder<T> setLoadFailID(int loadFail) {
            this.loadFailID = loadFail;
            return this;
        }

        public Builder<T> setNodataID(int nodata) {
            this.noDataID = nodata;
            return this;
        }

        public Builder<T> setDataSource(AbstractRequest req) {
            this.request = req;
            return this;
        }

        public NoPullHelper<T> build(Activity context) {
            return new NoPullHelper<T>(context, this) {
            };
        }

        public void setDataParser(DataParser<T> dataParser) {
            this.dataParser = dataParser;
        }
    }

}
