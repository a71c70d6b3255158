/*
 * Serializable record of one supplier quote on a purchase request. It holds the request and quote
 * ids, the quoting user and company, the price as text with an int unit code, a remark, a score,
 * contact details, and flags for the blacklist and for recommendation. setStatus(int) converts a
 * server code through QuoteStatus.parse, while the enum overload stores a status directly. getUnit
 * turns priceUnit into a Unit on each call. QiuGouBean keeps a list of these in its priceList, so
 * each quote is serialized with its request.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class QuotePriceBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Links the quote back to its purchase request by id. Nothing here checks that the id matches
	 * the containing QiuGouBean.
	 */
	private String purchaseId;
	private String quoteId;
	private String userId;
	private String companyId;
	private String companyName;
	private String companyLogo;
	/**
	 * The price is text and is not parsed here. Its unit comes from priceUnit.
	 */
	private String quotePrice;
	private int priceUnit;
	private String remark;
	/**
	 * A float score stored as given, with no range check.
	 */
	private float score;
	private String userName;
	private String mobile;
	private boolean addBlackList;
	private long lastModifyTime;
	private QuoteStatus status;
	/**
	 * Set only once the quote has an order id. It stays null otherwise.
	 */
	private String orderID;
	private boolean recommend;

	/**
	 * Converts at set time, so getStatus returns the parsed QuoteStatus and the raw int is not
	 * kept.
	 */
	public void setStatus(int status) {
		this.status = QuoteStatus.parse(status);
	}

	/**
	 * Null for a unit code Unit does not know.
	 */
	public Unit getUnit() {
		// Parses priceUnit on each call, so setPriceUnit takes effect at once.
		return Unit.parserUnit(priceUnit);
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}

	public String getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isAddBlackList() {
		return addBlackList;
	}

	public void setAddBlackList(boolean addBlackList) {
		this.addBlackList = addBlackList;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public QuoteStatus getStatus() {
		return status;
	}

	public void setStatus(QuoteStatus status) {
		this.status = status;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}
}
