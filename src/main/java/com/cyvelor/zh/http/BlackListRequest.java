/*
 * Describes a request with no parameters to the PostQueryBlackList method of the AppUserCenter
 * controller; each override supplies one part of the call to its AbstractRequest base.
 */
package com.cyvelor.zh.http;

import android.content.Context;

import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZRequestParams;

public class BlackListRequest extends AbstractRequest {

    public BlackListRequest(Context context) {
        super(context);
    }

    @Override
    public ZRequestParams getParams() {
        return new ZRequestParams();
    }

    @Override
    public String getControllerName() {
        return "AppUserCenter";
    }

    @Override
    public String getMethodName() {
        return "PostQueryBlackList";
    }
}
