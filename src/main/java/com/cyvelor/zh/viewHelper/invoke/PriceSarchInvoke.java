/*
 * Lazily fetches price search options from the server into the application-wide cache
 * ZApplication.priceSearchList, then opens a PriceSelectDialogHelper with the options listed under
 * the given PriceSelect's name. Show stores its target view and PriceSelect before it checks the
 * cache, so the fetch callback can call Show again with the same arguments. A selection is written
 * back to the stored SelectInputView, and its index is kept so the next Show passes it to the
 * helper.
 */
package com.cyvelor.zh.viewHelper.invoke;

import android.content.Context;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.ConditionBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.PriceSelect;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.view.SelectInputView;
import com.cyvelor.zh.viewHelper.PriceSelectDialogHelper;

import java.util.HashMap;
import java.util.List;

public class PriceSarchInvoke implements PriceSelectDialogHelper.OnSelectListener {

    private PriceSelectDialogHelper helper = null;
    private SelectInputView view;
    private PriceSelect priceSelect;
    private HashMap<String, List<ConditionBean>> selectOneList;
    private Context context;
    /**
     * Index of the last option chosen in the dialog; it is handed to the helper each time the
     * dialog opens.
     */
    private int index = 0;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public PriceSarchInvoke(Context context) {
        this.context = context;
        init();
        initData();
    }

    private void init() {

        if (helper == null) {
            helper = new PriceSelectDialogHelper(context);
            helper.setOnSelectListener(this);
        }
    }

    private void initData() {

        // Starts the fetch at construction, so the cache may already be filled when Show is first
        // called.
        Invoke();
    }

    public void Show(PriceSelect priceSelect,
                     SelectInputView view) {
        if (priceSelect == null || view == null) {
            return;
        }
        this.priceSelect = priceSelect;
        this.view = view;
        selectOneList = ZApplication.priceSearchList;
        // With an empty cache the dialog is not opened here; it opens from the fetch callback
        // instead.
        if (selectOneList.size() > 0) {
            helper.setIndex(index);
            helper.setSelects(priceSelect.getShowName(),
                    selectOneList.get(priceSelect.getName()));
            helper.Show();
        } else {
            Invoke();
        }
    }

    public void Invoke() {
        // A request is sent only while the shared cache is empty; otherwise this call does
        // nothing.
        if (ZApplication.priceSearchList.size() == 0) {
            RequestHandle requestHandle = CommonRequest.checkPriceSearch(context, new ZResponseHandler() {

                @Override
                public void onSuccess(String data) {
                    ZApplication.priceSearchList = Parser.parseSelectOneList(data);
                    // After the fetch started by the constructor, priceSelect and view are still
                    // null, so Show returns without opening anything.
                    Show(priceSelect, view);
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
    }

    private void dismissLoadingDialog() {
        // If the context is neither base activity type, no loading dialog is shown or dismissed.
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).dismissLoadingDialog();
        } else if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoadingDialog();
        }
    }

    private void showLoadingDialog(RequestHandle requestHandle) {
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).showLoadingDialog(requestHandle);
        } else if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog(requestHandle);
        }
    }

    @Override
    public void onSelect(ConditionBean select, int currentIndex) {
        view.getTextView().setText(select.getTitle());
        // Stores the chosen ConditionBean itself on the view under R.id.condition_tag, next to the
        // title shown as text.
        view.setTag(R.id.condition_tag, select);
        index = currentIndex;
    }

}
