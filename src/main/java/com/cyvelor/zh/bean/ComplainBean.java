/*
 * Serializable container for one complaint about a seller. It holds the order concerned, the
 * seller's user ID, company ID and company name, the complaint text, image paths and the selected
 * tags. The accessors only store and return references, so lists set here are shared with whoever
 * built them, and each field stays null until set.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;
import java.util.List;

public class ComplainBean implements Serializable {

    private static final long serialVersionUID = 1795828358924031541L;
    private String orderId; // 订单ID
    private String sellerUserId;// 卖家userID
    /**
     * The seller's company ID and name travel with the complaint alongside sellerUserId.
     */
    private String sellerCompanyId;
    private String sellerCompanyName;
    private String complainText; // 投诉内容
    /**
     * Null until set, so callers must check before iterating.
     */
    private List<String> complainImagePaths; // 投诉图片
    private List<TagBean> tagList;// 投诉标签列表

    public String getSellerCompanyName() {
        return sellerCompanyName;
    }

    public void setSellerCompanyName(String sellerCompanyName) {
        this.sellerCompanyName = sellerCompanyName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public String getSellerCompanyId() {
        return sellerCompanyId;
    }

    public void setSellerCompanyId(String sellerCompanyId) {
        this.sellerCompanyId = sellerCompanyId;
    }

    public String getComplainText() {
        return complainText;
    }

    public void setComplainText(String complainText) {
        this.complainText = complainText;
    }

    public List<String> getComplainImagePaths() {
        return complainImagePaths;
    }

    public void setComplainImagePaths(List<String> complainImagePaths) {
        this.complainImagePaths = complainImagePaths;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }

}
