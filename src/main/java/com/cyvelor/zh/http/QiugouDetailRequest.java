/*
 * Detail request for one purchase: the ID given at construction goes out as purchase_id to
 * PostQueryPurchaseDetail on the AppPurchaseInfo controller.
 */
package com.cyvelor.zh.http;

import android.content.Context;

import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZRequestParams;

public class QiugouDetailRequest extends AbstractRequest {
    private String purchaseId;

    public QiugouDetailRequest(Context context,String purchaseId) {
        super(context);
        this.purchaseId = purchaseId;
    }

    @Override
    public ZRequestParams getParams() {
        ZRequestParams params = new ZRequestParams();
        // The ID is sent unchanged, which is null if the constructor received null.
        params.put("purchase_id",purchaseId);
        return params;
    }

    @Override
    public String getControllerName() {
        return "AppPurchaseInfo";
    }

    @Override
    public String getMethodName() {
        return "PostQueryPurchaseDetail";
    }
}
