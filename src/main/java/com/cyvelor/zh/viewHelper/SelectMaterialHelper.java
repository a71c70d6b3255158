/*
 * Lets the user pick a material from a two-level list and writes the choice into the given
 * TextView. The constructor restores the last parent and item positions from the view's tags. It
 * then opens the dialog from cached options or, if the cache yields none, fetches them and opens
 * it from the response. A confirmed choice sets the text and stores the new positions as tags, so
 * a later helper on the same view reopens at the same place.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.ConditionBean;
import com.cyvelor.zh.bean.ConditionParentBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ACache;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.SelectTwoDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectMaterialHelper {
    SelectTwoDialog<ConditionParentBean,ConditionBean> selectTwoDialog;
    Context context;
    TextView etMaterial;
    /**
     * Stay 0 and 0 when the view has no usable tags; read once here, they are also used when the
     * dialog opens later after a network load.
     */
    int parentIndex=0;
    int index =0;
    public SelectMaterialHelper(Context mContext, TextView etMaterial) {
        this.context = mContext;
        this.etMaterial = etMaterial;
        // A missing tag makes toString throw, and a non-numeric tag makes parseInt throw. If the
        // item tag parses but the parent tag fails, index keeps its value and parentIndex stays 0.
        // Example: tags parent 1 and item 3 reopen the dialog at parent 1, item 3.
        try {
            index = Integer.parseInt(etMaterial.getTag(R.id.condition_tag).toString());
            parentIndex = Integer.parseInt(etMaterial.getTag(R.id.condition_parent_tag).toString());
        }catch ( Exception e){
            // no previous selection stored on the view; keep the defaults
        }
        JSONArray array = ACache.get(mContext).getAsJSONArray("PUBLISH_MATERIAL");
        List<ConditionParentBean> data = Parser.getMultiConditionList(array);
        // A null or empty cached list goes to the network rather than opening an empty dialog.
        if(data==null||data.size()==0){
            Invoke();
        }else {
            showSelectDialog(parentIndex,index, data);
        }
    }

    private void showSelectDialog(int parentIndex,int index, List<ConditionParentBean> data) {
        selectTwoDialog = new SelectTwoDialog<>(context);
        selectTwoDialog.setData("选择材质", data,parentIndex,index);
        selectTwoDialog.setOnSelectListener(new SelectTwoDialog.OnSelectListener<ConditionParentBean, ConditionBean>() {
            @Override
            public void onSelect(ConditionParentBean parentBean, int currentParentIndex, ConditionBean bean, int currentItemIndex) {
                if (bean != null) {
                    etMaterial.setText(bean.getTitle());
                }
                // The tags are rewritten even when bean is null, in which case the text stays as
                // it was.
                etMaterial.setTag(R.id.condition_parent_tag, currentParentIndex);
                etMaterial.setTag(R.id.condition_tag, currentItemIndex);
            }
        });
        selectTwoDialog.show();
    }
    public void Invoke() {
        RequestHandle requestHandle = CommonRequest.requestMaterial(context, new ZResponseHandler() {
            @Override
            public void onSuccess(String data) {
                JSONArray array;
                // A body that is not a JSON array becomes an empty one, which is still cached and
                // then leads to the no-data toast.
                try {
                    array = new JSONArray(data);
                }catch (JSONException e){
                    array = new JSONArray();
                }
                ACache.get(context).put("PUBLISH_MATERIAL",array,300);
                List<ConditionParentBean> list = Parser.getMultiConditionList(array);
                if (list != null && list.size() > 0) {
                    showSelectDialog(parentIndex,index, list);
                } else {
                    ToastUtils.Short(context, "暂无材质数据");
                }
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
        // Only the two base activity types have a loading dialog; for any other context this and
        // showLoadingDialog do nothing.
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
