/*
 * Loads one content view through a request inside a pull-to-refresh frame that the user can pull.
 * Whether a pull may start is decided by an optional PtrHandler from the builder, and is allowed
 * when none is set. Builder gathers the layout IDs, content view, request, parser and that
 * handler; build runs init, which adds the content, fail and empty views and registers this helper
 * on the frame. A pull or refresh leads to onRefreshBegin, whose callback shows the content on
 * success. The success field keeps later failures from covering loaded content with the fail view.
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
 * 下拉刷新界面助手
 */
public class PullHelper<T> implements PtrHandler {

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
    /**
     * Set true by the first successful load and never reset; once true, failures no longer show
     * loadFail.
     */
    boolean success;

    View loadFail;
    View noData;
    private Builder<T> builder;
    View contentView;

    private Activity context;

    PullHelper(Activity context, Builder<T> builder) {
        this.builder = builder;
        contentView = builder.contentView;
        this.context = context;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        // layoutID must name a FrameLayout in the activity with pull_layout_ptr and
        // pull_layout_content_container children, or a cast fails or a null is dereferenced.
        root = (FrameLayout) context.findViewById(builder.layoutID);
        ptr = (PtrMaterialFrameLayout) root.findViewById(R.id.pull_layout_ptr);
        contentContainer = (FrameLayout) root.findViewById(R.id.pull_layout_content_container);

        loadFail = inflater.inflate(builder.loadFailID, null, false);
        noData = inflater.inflate(builder.noDataID, null, false);


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        FrameLayout.LayoutParams fulllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // contentView must not have a parent yet, since addView throws for a view that already has
        // one.
        contentContainer.addView(contentView, fulllp);
        root.addView(loadFail, lp);
        root.addView(noData, lp);

        // Everything starts hidden; contentView appears only after a successful load.
        contentView.setVisibility(View.GONE);
        loadFail.setVisibility(View.GONE);
        loadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        noData.setVisibility(View.GONE);

        // The header stays at least 200 ms and takes 200 ms to close.
        ptr.setLoadingMinTime(200);
        ptr.setDurationToCloseHeader(200);
        ptr.setPtrHandler(this);
        // ptr is raised above noData, then loadFail above ptr, so the fail view can be tapped.
        ptr.bringToFront();
        loadFail.bringToFront();
    }


    /**
     * 手动刷新
     */
    public void refresh() {
        loadFail.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        // A running refresh is ended first so autoRefresh can start again.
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
        // Posts refresh to root's queue to run on the UI thread after millis ms.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, millis);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Only the optional handler's checkCanDoRefresh is consulted; loading still runs through
        // onRefreshBegin here. Without a handler, every pull may start.
        return builder.ptrHandler != null ? builder.ptrHandler.checkCanDoRefresh(frame, content, header) : true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        builder.request.request(new ZResponseHandler() {

            @Override
            public void onSuccess(String data) {
                success=true;
                builder.dataParser.parse(data);
                contentView.setVisibility(View.VISIBLE);
                // refreshComplete runs on both paths, so the header always closes.
                ptr.refreshComplete();
                loadFail.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ws_code code, String message) {
                ptr.refreshComplete();
                handlerError(context, code, message, true);
                // After a success, a later failure closes the header and leaves the content shown
                // with no fail view. A failure before any success shows the fail view.
                if(!success){
                    loadFail.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Layout IDs, contentView and request must be set before build or the first refresh. The
     * PtrHandler is optional, and setDataParser is called as a separate statement.
     */
    public static class Builder<T> {

        private int layoutID;
        private int loadFailID;
        private int noDataID;
        private View contentView;
        private AbstractRequest request;
        private  PtrHandler ptrHandler;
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

        public Builder<T> setPtrHandler(PtrHandler ptrHandler){
            this.ptrHandler = ptrHandler;
            return this;
        }

        public PullHelper<T> build(Activity context) {
            return new PullHelper<T>(context, this) {
            };
        }

        public void setDataParser(DataParser<T> dataParser) {
            this.dataParser = dataParser;
        }
    }

}
