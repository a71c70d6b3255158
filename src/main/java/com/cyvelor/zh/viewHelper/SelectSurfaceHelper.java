/*
 * Lets the user pick a surface from a flat list and writes its title into the given TextView,
 * remembering the chosen position as a view tag. Options come from the cache when it yields a
 * non-empty list; otherwise they are requested, cached and shown once the response arrives. The
 * loading dialog is opened after the request starts and is closed by both the success and failure
 * callbacks.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.ConditionBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ACache;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.SelectOneDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectSurfaceHelper {
    SelectOneDialog<ConditionBean> selectOneDialog;
    Context context;
    TextView etSurface;
    /**
     * Stays 0 when the view has no tag or a non-numeric one, because the catch swallows the null
     * or parse failure.
     */
    int index =0;
    public SelectSurfaceHelper(Context mContext, TextView etSurface) {
        this.context = mContext;
        this.etSurface = etSurface;
        try {
            index = Integer.parseInt(etSurface.getTag(R.id.condition_tag).toString());
        }catch ( Exception e){
            // no previous selection stored on the view; keep the default
        }
        JSONArray array = ACache.get(mContext).getAsJSONArray("PUBLISH_SURFACE");
        List<ConditionBean> data = Parser.getConditionList(array);
        // An empty or null cached list is treated like a cache miss, so the options are fetched
        // instead.
        if(data==null||data.size()==0){
            Invoke();
        }else {
            showSelectDialog(index, data);
        }
    }

    private void showSelectDialog(int index, List<ConditionBean> data) {
        selectOneDialog = new SelectOneDialog<>(context, "选择表面", data, index);
        selectOneDialog.setOnSelectListener(new SelectOneDialog.OnSelectListener<ConditionBean>() {
            @Override
            public void onSelect(ConditionBean bean, int currentItemIndex) {
                if (bean != null) {
                    etSurface.setText(bean.getTitle());
                }
                // Stores the position as an Integer, whose toString parses back in the
                // constructor; for example, choosing the third entry stores 2.
                etSurface.setTag(R.id.condition_tag, currentItemIndex);
            }
        });
        selectOneDialog.show();
    }
    public void Invoke() {
        RequestHandle requestHandle = CommonRequest.requestSurface(context, new ZResponseHandler() {
            @Override
            public void onSuccess(String data) {
                JSONArray array;
                try {
                    // Invalid JSON is cached as an empty array, and the resulting empty list shows
                    // the no-data toast instead of the dialog.
                    array = new JSONArray(data);
                }catch (JSONException e){
                    array = new JSONArray();
                }
                ACache.get(context).put("PUBLISH_SURFACE",array,300);
                List<ConditionBean> list = Parser.getConditionList(array);
                if (list != null && list.size() > 0) {
                    showSelectDialog(index, list);
                } else {
                    ToastUtils.Short(context, "暂无表面数据");
                }
                // Runs on both branches so the loading dialog closes whether or not options
                // arrived.
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(ws_code code, String message) {
                handlerError(context, code, message, true);
                dismissLoadingDialog();
            }
        });
        showLoadingDialog(requestHandle);
    }

    private void dismissLoadingDialog() {
        if(context instanceof  BaseFragmentActivity){
            ((BaseFragmentActivity) context).dismissLoadingDialog();
        }else  if(context instanceof BaseActivity){
            ((BaseActivity) context).dismissLoadingDialog();
        }
    }

    private void showLoadingDialog(RequestHandle requestHandle) {
        if(context instanceof  BaseFragmentActivity){
            ((BaseFragmentActivity) context).showLoadingDialog(requestHandle);
        }else if(context instanceof BaseActivity){
            ((BaseActivity) context).showLoadingDialog(requestHandle);
        }
    }

}
