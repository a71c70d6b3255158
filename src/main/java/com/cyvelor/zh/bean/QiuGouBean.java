/*
 * Serializable record of one purchase request: the product wanted, weight and amount, hour and
 * minute values, the supply place, invoice and image data, counters for quotes and reads, and the
 * quotes received as QuotePriceBean objects. Status has two setters: the int one maps a server
 * code through QiuGouStatus.parse, and the other stores an enum directly. Category and weight unit
 * are derived on read. getCategoryEnum parses categoryName on each call, and getWeightSumUnit
 * falls back to a unit computed from that category and varietyName whenever none was stored.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;
import java.util.List;

public class QiuGouBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String purchaseId;
	private String varietyId;
	private String varietyName;
	private String categoryName;
	private String material;
	private String surface;
	private String standard;
	private String tolerance;
	private String totalWeight;
	private String amount;
	private String tradeMark;
	private String nationalStandard;
	private String producer;
	private String remark;
	/**
	 * Hour and minute are separate ints with no range check here.
	 */
	private int hour;
	private int minute;
	private String supplyPlace;
	/**
	 * The ids are ints and the names are strings, each set on its own. Nothing keeps them in step.
	 */
	private int provinceId;
	private int cityID;
	private String provinceName;
	private String cityName;
	private boolean needInvoice;
	private String imagePath;
	/**
	 * images is independent of imagePath. Setting one does not fill the other.
	 */
	private List<String> images;
	private QiuGouStatus status;
	private String createTime;
	/**
	 * Time values kept as longs and stored as given. Their unit is not fixed in this class.
	 */
	private long totalSeconds;
	private long expireTime;
	private int sendCount;
	private int quoteNum;
	private int passCount;
	private float minPrice;
	private long lastModifyTime;
	private int readNum;
	/**
	 * QuotePriceBean objects, held by reference. The list must hold Serializable elements for this
	 * bean to serialize, which QuotePriceBean satisfies.
	 */
	private List<QuotePriceBean> priceList;
	private long refreshTime;
	private boolean isNew;
	/**
	 * When null, the unit is derived from category and variety. See getWeightSumUnit.
	 */
	private WeightSumUnit weightSumUnit;
	private String referencePrice;

	/**
	 * Converts at set time, so only the parsed QiuGouStatus is kept and the raw code is lost. For
	 * an int argument, overload resolution picks this method over the enum setter.
	 */
	public void setStatus(int status) {
		this.status = QiuGouStatus.parse(status);
	}

	/**
	 * Null for a category name CategoryEnum does not know.
	 */
	public CategoryEnum getCategoryEnum() {
		// Parsed anew on each call, so it follows later setCategoryName changes.
		return CategoryEnum.parse(categoryName);
	}

	/**
	 * Unless one was set, the units follow the category and variety.
	 */
	public WeightSumUnit getWeightSumUnit() {
		// The derived unit is recomputed on every call and never cached. For example, with nothing
		// stored, changing varietyName changes the result. After setWeightSumUnit(u) with a
		// non-null u, u is returned whatever the category. Setting null restores the derived path.
		if (weightSumUnit == null)
			return WeightSumUnit.parse(getCategoryEnum(), varietyName);
		return weightSumUnit;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}

	public String getVarietyId() {
		return varietyId;
	}

	public void setVarietyId(String varietyId) {
		this.varietyId = varietyId;
	}

	public String getVarietyName() {
		return varietyName;
	}

	public void setVarietyName(String varietyName) {
		this.varietyName = varietyName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getSurface() {
		return surface;
	}

	public void setSurface(String surface) {
		this.surface = surface;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getTolerance() {
		return tolerance;
	}

	public void setTolerance(String tolerance) {
		this.tolerance = tolerance;
	}

	public String getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTradeMark() {
		return tradeMark;
	}

	public void setTradeMark(String tradeMark) {
		this.tradeMark = tradeMark;
	}

	public String getNationalStandard() {
		return nationalStandard;
	}

	public void setNationalStandard(String nationalStandard) {
		this.nationalStandard = nationalStandard;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public String getSupplyPlace() {
		return supplyPlace;
	}

	public void setSupplyPlace(String supplyPlace) {
		this.supplyPlace = supplyPlace;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public boolean isNeedInvoice() {
		return needInvoice;
	}

	public void setNeedInvoice(boolean needInvoice) {
		this.needInvoice = needInvoice;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	/**
	 * Null until either setStatus has run.
	 */
	public QiuGouStatus getStatus() {
		return status;
	}

	public void setStatus(QiuGouStatus status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public long getTotalSeconds() {
		return totalSeconds;
	}

	public void setTotalSeconds(long totalSeconds) {
		this.totalSeconds = totalSeconds;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public int getSendCount() {
		return sendCount;
	}

	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}

	public int getQuoteNum() {
		return quoteNum;
	}

	public void setQuoteNum(int quoteNum) {
		this.quoteNum = quoteNum;
	}

	public void setPassCount(int passCount) {
		this.passCount = passCount;
	}

	public float getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public List<QuotePriceBean> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<QuotePriceBean> priceList) {
		this.priceList = priceList;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}

	/**
	 * The field isNew gives the accessor pair isNew and setNew, the bean form for a boolean
	 * property called new.
	 */
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setWeightSumUnit(WeightSumUnit weightSumUnit) {
		this.weightSumUnit = weightSumUnit;
	}

	public String getReferencePrice() {
		return referencePrice;
	}
}
