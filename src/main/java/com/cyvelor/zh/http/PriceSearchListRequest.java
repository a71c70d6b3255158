/*
 * Builds price-list query parameters from the PriceSearchBean held since construction, sending
 * only the conditions that are set. Each of the six condition objects adds its name under its own
 * key when it is non-null. The producer names go out as FactoryName only when non-empty, so a
 * search with nothing set sends no parameters at all.
 */
package com.cyvelor.zh.http;

import android.content.Context;
import android.text.TextUtils;

import com.cyvelor.zh.bean.ConditionBean;
import com.cyvelor.zh.bean.PriceSearchBean;
import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZRequestParams;

public class PriceSearchListRequest extends AbstractRequest {
    PriceSearchBean priceSearchBean;
    public PriceSearchListRequest(Context context,PriceSearchBean priceSearchBean) {
        super(context);
        this.priceSearchBean = priceSearchBean;
    }

    @Override
    public ZRequestParams getParams() {
        // The held bean is read on each call, so changes made to it after construction show up in
        // the next request.
        ZRequestParams params = new ZRequestParams();
        // One local variable is reused for each condition in turn; every null check applies to the
        // value just fetched.
        ConditionBean bean = priceSearchBean.getCategory();
        if(bean!=null){
            params.put("TypeName",bean.getName()); 
        }
        bean = priceSearchBean.getMarket();
        if(bean!=null){
            params.put("MarketName",bean.getName());
        }
        bean = priceSearchBean.getMaterical();
        if(bean!=null){
            params.put("MaterialName",bean.getName());

        }
        bean = priceSearchBean.getSurface();
        if(bean!=null){
            params.put("SurfaceName",bean.getName());

        }
        bean = priceSearchBean.getThickiness();
        if(bean!=null){
            params.put("ThickName",bean.getName());

        }
        bean = priceSearchBean.getWidth();
        if(bean!=null){
            params.put("WidthName",bean.getName());

        }
        String producters = priceSearchBean.getProducerNames();
        // TextUtils.isEmpty treats null and "" alike, so either one leaves FactoryName out.
        if(!TextUtils.isEmpty(producters)){
            params.put("FactoryName",producters);

        }
        return params;
    }

    @Override
    public String getControllerName() {
        return "AppPriceSearch";
    }

    @Override
    public String getMethodName() {
        return "QueryPriceList";
    }
}
