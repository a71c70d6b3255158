/*
 * Holds one order as a flat, serializable record. It covers the product (variety, material,
 * surface, spec, trade mark, weight, quantity, volume, tolerance), where it ships from, the
 * seller's quote, the buyer's and seller's contact details, a credit score, and linked records for
 * the purchase request, quality check, comment and complaint. Serializing an order also writes
 * every nested object it references: QiuGouBean is Serializable, and the other nested types must
 * be too whenever they are non-null. Each accessor simply stores or returns its field, with no
 * checks or conversion, so nulls and zeros pass through unchanged.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Two separate string ids. Setting one never changes the other.
	 */
	private String orderID;
	private String orderCode;
	/**
	 * Kept as a raw int. QiuGouBean and QuotePriceBean parse their status codes into enums on set,
	 * but this class does not.
	 */
	private int orderStatus;
	private String varietyName;
	private String materialName;
	private String surfaceName;
	private String specCode;
	private String tradeMark;
	private String nationalStandard;
	/**
	 * Weight, quote price, volume and tolerance are text, so any arithmetic needs parsing by the
	 * caller. A null or non-numeric value reaches that parsing unchanged.
	 */
	private String weight;
	private int quantity;
	private String imgPath;
	private boolean needTesting;
	/**
	 * Written with the order when serialized, so QualityBean must be Serializable whenever this is
	 * set.
	 */
	private QualityBean quality;
	/**
	 * Province and city are kept both as ids and as display names. Setting one never updates the
	 * other, so callers must keep the pairs consistent.
	 */
	private String supplyProvinceId;
	private String supplyCityId;
	private String supplyProvinceName;
	private String supplyCityName;
	/**
	 * The price is text and its unit is a raw int code. They are meant to be read together, but
	 * nothing here combines them, unlike QuotePriceBean.getUnit.
	 */
	private String quotePrice;
	private int priceUnit;
	private String quoteRemark;
	private String orderTime;
	private String mobile;
	private String userName;
	private String sellerUserId;
	private String sellerUserName;
	private String sellerMobile;
	private String sellerCommpanyName;
	private String sellerCompanyID;
	/**
	 * A float score stored as given, with no range check here.
	 */
	private float creditScore;
	private boolean addBlack;
	/**
	 * The linked QiuGouBean travels with this order when serialized. Its derived category and
	 * weight unit are computed inside QiuGouBean, not here.
	 */
	private QiuGouBean qiugou;
	/**
	 * Comment and complaint may be null. When set, each is serialized with the order, so their
	 * classes must implement Serializable.
	 */
	private CommentBean comment;
	private ComplainBean complain;
	private String categoryName;
	private String tolerance;
	private String volume;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getVarietyName() {
		return varietyName;
	}

	public void setVarietyName(String varietyName) {
		this.varietyName = varietyName;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getSurfaceName() {
		return surfaceName;
	}

	public void setSurfaceName(String surfaceName) {
		this.surfaceName = surfaceName;
	}

	public String getSpecCode() {
		return specCode;
	}

	public void setSpecCode(String specCode) {
		this.specCode = specCode;
	}

	public String getTradeMark() {
		return tradeMark;
	}

	public void setTradeMark(String tradeMark) {
		this.tradeMark = tradeMark;
	}

	public void setNationalStandard(String nationalStandard) {
		this.nationalStandard = nationalStandard;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public boolean isNeedTesting() {
		return needTesting;
	}

	public void setNeedTesting(boolean needTesting) {
		this.needTesting = needTesting;
	}

	public QualityBean getQuality() {
		return quality;
	}

	public void setQuality(QualityBean quality) {
		this.quality = quality;
	}

	public void setSupplyProvinceId(String supplyProvinceId) {
		this.supplyProvinceId = supplyProvinceId;
	}

	public void setSupplyCityId(String supplyCityId) {
		this.supplyCityId = supplyCityId;
	}

	public String getSupplyProvinceName() {
		return supplyProvinceName;
	}

	public void setSupplyProvinceName(String supplyProvinceName) {
		this.supplyProvinceName = supplyProvinceName;
	}

	public String getSupplyCityName() {
		return supplyCityName;
	}

	public void setSupplyCityName(String supplyCityName) {
		this.supplyCityName = supplyCityName;
	}

	public String getQuotePrice() {
		return quotePrice;
	}

	public void setQuotePrice(String quotePrice) {
		this.quotePrice = quotePrice;
	}

	public int getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(int priceUnit) {
		this.priceUnit = priceUnit;
	}

	public String getQuoteRemark() {
		return quoteRemark;
	}

	public void setQuoteRemark(String quoteRemark) {
		this.quoteRemark = quoteRemark;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSellerUserId() {
		return sellerUserId;
	}

	public void setSellerUserId(String sellerUserId) {
		this.sellerUserId = sellerUserId;
	}

	public String getSellerUserName() {
		return sellerUserName;
	}

	public void setSellerUserName(String sellerUserName) {
		this.sellerUserName = sellerUserName;
	}

	public String getSellerMobile() {
		return sellerMobile;
	}

	public void setSellerMobile(String sellerMobile) {
		this.sellerMobile = sellerMobile;
	}

	public String getSellerCommpanyName() {
		return sellerCommpanyName;
	}

	public void setSellerCommpanyName(String sellerCommpanyName) {
		this.sellerCommpanyName = sellerCommpanyName;
	}

	public String getSellerCompanyID() {
		return sellerCompanyID;
	}

	public void setSellerCompanyID(String sellerCompanyID) {
		this.sellerCompanyID = sellerCompanyID;
	}

	public float getCreditScore() {
		return creditScore;
	}

	public void setCreditScore(float creditScore) {
		this.creditScore = creditScore;
	}

	public boolean isAddBlack() {
		return addBlack;
	}

	public void setAddBlack(boolean addBlack) {
		this.addBlack = addBlack;
	}

	public QiuGouBean getQiugou() {
		return qiugou;
	}

	public void setQiugou(QiuGouBean qiugou) {
		this.qiugou = qiugou;
	}

	/**
	 * Returns the nested object itself, not a copy, so edits through it change this order.
	 */
	public CommentBean getComment() {
		return comment;
	}

	public void setComment(CommentBean comment) {
		this.comment = comment;
	}

	public ComplainBean getComplain() {
		return complain;
	}

	public void setComplain(ComplainBean complain) {
		this.complain = complain;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getTolerance() {
		return tolerance;
	}

	public void setTolerance(String tolerance) {
		this.tolerance = tolerance;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}
}
