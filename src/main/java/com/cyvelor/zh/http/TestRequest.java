/*
 * Feedback request that replaces the default host. It sends a fixed picture size and one image
 * file from external storage to PostFeedBack on the SYS controller.
 */
package com.cyvelor.zh.http;

import android.content.Context;
import android.os.Environment;

import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZRequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class TestRequest extends AbstractRequest {

    public TestRequest(Context context) {
        super(context);
    }

    @Override
    public String getHost() {
        return "http://192.168.1.19:8081";
    }

    @Override
    public ZRequestParams getParams() {
        ZRequestParams params = new ZRequestParams();
        // Both sizes are sent as strings, not numbers.
        params.put("Pic_width", "720");
        params.put("Pic_height", "300");
        try {
            // The file path is relative to the external storage directory. If put throws
            // FileNotFoundException, the stack trace is printed and the params go back holding
            // only what was put before the failure.
            params.put("img", new File[]{new File(Environment.getExternalStorageDirectory(), "aes/image/支持.png")});
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public String getControllerName() {
        return "SYS";
    }

    @Override
    public String getMethodName() {
        return "PostFeedBack";
    }
}
