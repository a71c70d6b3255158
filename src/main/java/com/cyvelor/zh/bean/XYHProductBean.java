/*
 * Describes one in-stock product listing as a serializable bean. It covers classification,
 * material, factory, spec, warehouse, price, quantity and weight fields, plus a remark and a
 * preferential flag. The integer priceUnit and the XYHUnit field unit stay in step only through
 * setPriceUnit, which converts the code with XYHUnit.parserUnit. Until that setter runs, priceUnit
 * is 0 while unit stays KG.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

/**
 * 现有货产品信息
 */
public class XYHProductBean implements Serializable {

	/**
	 * The fixed UID keeps instances serialized earlier readable; changing a field's type breaks
	 * that.
	 */
	private static final long serialVersionUID = 1202787427471898038L;
	/** 代销模式 */
	private int saleMode;
	/** 品种 */
	private String topCategoryName;
	/** 品名 */
	private String categoryName;
	/** 产品ID **/
	private long productID;

	/** 牌号 **/
	private String materialCode;

	/** 表面 **/
	private String surfaceCode;

	/** 厂家 **/
	private String factoryName;

	/** 规格 **/
	private String specCode;

	/** 基准厚度 **/
	private float referenceThick;

	/** 包装 */
	private String packageName;
	/** 材质等级 **/
	private String levelName;

	/** 边部 **/
	private String edgeName;

	/** 二级库名称 **/
	private String cityName;

    private String houseName;

	/** 价格 **/
	private float price;

	/** 数量 **/
	private int quantity;
	/** 单支/张重量(千克)**/
    private float unitWeight;
	/** 总重量 **/
	private float totalWeight;

	/** 发布日期 */
	private String releaseTime;

	/** 计价单位 **/
	private int priceUnit;
	/**
	 * Defaults to KG so getUnit is non-null before setPriceUnit runs. A later setPriceUnit with an
	 * unmatched code, such as 0, sets it to null.
	 */
	private XYHUnit unit = XYHUnit.KG;
	/**
	 * 备注
 	 */
	private String remark;
	/**
	 * 是否优惠
	 */
	private boolean isPreferential;


	public int getSaleMode() {
		return saleMode;
	}

	public void setSaleMode(int saleMode) {
		this.saleMode = saleMode;
	}
	public String getTopCategoryName() {
		return topCategoryName;
	}

	public void setTopCategoryName(String topCategoryName) {
		this.topCategoryName = topCategoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public String getMaterialCode() {
		return materialCode;
	}

	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}

	public String getSurfaceCode() {
		return surfaceCode;
	}

	public void setSurfaceCode(String surfaceCode) {
		this.surfaceCode = surfaceCode;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getSpecCode() {
		return specCode;
	}

	public void setSpecCode(String specCode) {
		this.specCode = specCode;
	}

	public float getReferenceThick() {
		return referenceThick;
	}

	public void setReferenceThick(float referenceThick) {
		this.referenceThick = referenceThick;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getEdgeName() {
		return edgeName;
	}

	public void setEdgeName(String edgeName) {
		this.edgeName = edgeName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getUnitWeight() {
        return unitWeight;
    }

    public void setUnitWeight(float unitWeight) {
        this.unitWeight = unitWeight;
    }

    /**
     * Stored independently; nothing here computes it from quantity and unitWeight.
     */
    public float getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(float totalWeight) {
		this.totalWeight = totalWeight;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public int getPriceUnit() {
		return priceUnit;
	}

	/**
	 * Takes XYHUnit codes, not Unit codes: 20 gives PIECE and 40 gives SHEET, whereas in Unit 40
	 * means PIECE.
	 */
	public void setPriceUnit(int priceUnit) {
		this.priceUnit = priceUnit;
		// Re-derives unit on every call; priceUnit keeps the raw code even when the lookup gives
		// null.
		this.unit = XYHUnit.parserUnit(priceUnit);
	}

	/**
	 * There is no setter for unit, so it changes only through setPriceUnit.
	 */
	public XYHUnit getUnit() {
		return unit;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isPreferential() {
		return isPreferential;
	}

	/**
	 * Under JavaBeans naming these accessors form a property called preferential, not
	 * isPreferential.
	 */
	public void setPreferential(boolean preferential) {
		isPreferential = preferential;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
