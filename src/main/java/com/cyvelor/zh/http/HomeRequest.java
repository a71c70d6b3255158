/*
 * Describes a request with no parameters to the PostQueryHome method of the AppOpenHome
 * controller; each override supplies one part of the call to its AbstractRequest base.
 */
package com.cyvelor.zh.http;

import android.content.Context;

import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZRequestParams;

public class HomeRequest extends AbstractRequest {

    public HomeRequest(Context context) {
        super(context);
    }

    @Override
    public ZRequestParams getParams() {
        return new ZRequestParams();
    }

    @Override
    public String getControllerName() {
        return "AppOpenHome";
    }

    @Override
    public String getMethodName() {
        return "PostQueryHome";
    }
}
