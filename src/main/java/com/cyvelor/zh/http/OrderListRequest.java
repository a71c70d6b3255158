/*
 * Sale-order list request that sends the user and company IDs set through its setters. It picks
 * the server method from orderType: MIAN selects PostQueryAllSaleOrder, and NORMAL and the initial
 * DEFAULT both select PostQuerySaleOrder.
 */
package com.cyvelor.zh.http;

import android.content.Context;

import com.cyvelor.zh.http.base.AbstractRequest;
import com.cyvelor.zh.http.base.ZRequestParams;

public class OrderListRequest extends AbstractRequest {
    private String userID;
    private String companyID;

    public enum OrderType {
        /**
         * 查询所有订单
         */
        MIAN,
        NORMAL,
        /**
         * 表示未赋值
         */
        DEFAULT
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    /**
     * Starts as DEFAULT, so a request whose type was never set queries the same method as NORMAL.
     */
    private OrderType orderType = OrderType.DEFAULT;

    public OrderListRequest(Context context) {
        super(context);
    }

    @Override
    public ZRequestParams getParams() {
        ZRequestParams params = new ZRequestParams();
        // Both IDs are put as they stand, which is null for any ID whose setter was never called
        // before getParams.
        params.put("user_id", userID);
        params.put("company_id", companyID);
        return params;
    }

    @Override
    public String getControllerName() {
        return "AppSaleOrder";
    }

    @Override
    public String getMethodName() {
        String methodName;
        switch (orderType) {
            case MIAN:
                methodName = "PostQueryAllSaleOrder";
                break;
            case NORMAL:
                methodName = "PostQuerySaleOrder";
                break;
            // Catches DEFAULT, the only value not named above, and treats it like NORMAL.
            default:
                methodName = "PostQuerySaleOrder";
                break;
        }
        return methodName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }
}
