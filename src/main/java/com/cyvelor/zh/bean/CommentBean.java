/*
 * Holds one order review: three float scores for product, service and logistics, chosen tags, the
 * comment text, and the ids of the order and seller. The seller's company name is kept alongside.
 * It is Serializable, so a review can travel between screens in an Intent or Bundle.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The scores are floats, so half-star values are held as is.
	 */
	private float productScore;
	private float serviceScore;
	private float logisticsScore;
	/**
	 * Held by reference; null until set.
	 */
	private List<TagBean> tagList;
	private String commentText;
	private String orderId;
	private String sellerUserId;
	private String sellerCompanyId;
	private String sellerCompanyName;

	public float getProductScore() {
		return productScore;
	}

	public void setProductScore(float productScore) {
		this.productScore = productScore;
	}

	public float getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(float serviceScore) {
		this.serviceScore = serviceScore;
	}

	public float getLogisticsScore() {
		return logisticsScore;
	}

	public void setLogisticsScore(float logisticsScore) {
		this.logisticsScore = logisticsScore;
	}

	public List<TagBean> getTagList() {
		return tagList;
	}

	public void setTagList(List<TagBean> tagList) {
		this.tagList = tagList;
	}

	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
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

	public String getSellerCompanyName() {
		return sellerCompanyName;
	}

	public void setSellerCompanyName(String sellerCompanyName) {
		this.sellerCompanyName = sellerCompanyName;
	}
}
