/*
 * Purchase-info list request whose single status parameter comes from the QiuGouStatus given at
 * construction. Quotation and WaitingForConfirm each send their own getValue(), and every other
 * status sends -5.
 */
package com.cyvelor.zh.http;

import android.content.Context;

import com.cyvelor.zh.bean.QiuGouStatus;
import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZRequestParams;

public class QiuGouListRequest extends AbstractRequest {
    QiuGouStatus mStatus;
    public QiuGouListRequest(Context context,QiuGouStatus status) {
        super(context);
        this.mStatus = status;
    }

    @Override
    public ZRequestParams getParams() {
        ZRequestParams params = new ZRequestParams();
        // Switching on a null status throws a NullPointerException before any parameter is put, so
        // the constructor must receive a non-null status.
        switch (mStatus){
            case Quotation:
                params.put("status",QiuGouStatus.Quotation.getValue());
                break;
            case WaitingForConfirm:
                params.put("status",QiuGouStatus.WaitingForConfirm.getValue());
                break;
            default:
                params.put("status",-5);
        }
        return params;
    }

    @Override
    public String getControllerName() {
        return "AppPurchaseInfo";
    }

    @Override
    public String getMethodName() {
        return "PostQueryPurchaseInfo";
    }
}
