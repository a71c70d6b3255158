/*
 * Serializable holder for one company's profile: identity, location by both name and numeric ID,
 * contact details, paths to certificate and logo images, a rating with quote and deal counts, a
 * verification status and a list of orders. It does no validation or derivation, and every field
 * is read and written through plain accessors. The setters assign references and do not copy them,
 * so a list passed in stays shared with the caller.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyBean implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable after the class changes as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -1946085948021558252L;
    /**
     * Orders tied to this company; the getter returns the same list object that was set, and the
     * field stays null until set.
     */
    private List<OrderBean> orderList;
    private String companyId;// 公司Id
    private float score;// 评分
    private int quoteNum;// 报价数
    private int successNum;// 成交数
    private String place;// 地址(文字描述)
    private String parovinceName;// 省名
    private String cityName;// 市名
    private String logoPath;
    /**
     * Null until set; if it is filled from CompanyStatus.Parser, an unrecognised code leaves it
     * null.
     */
    private CompanyStatus status;
    private String companyName;
    /**
     * Numeric province and city identifiers, kept alongside parovinceName and cityName; the bean
     * does not keep the two forms in step.
     */
    private int provinceID;
    private int cityID;
    private String address;
    private String phone;
    /**
     * Paths of the organization code, business licence and tax registration certificate images,
     * stored exactly as given.
     */
    private String organizationCodePath;
    private String businessLicensePath;
    private String taxRegistrationCertificatePath;
    /**
     * Separate from companyId above: each has its own accessors, and setting one leaves the other
     * unchanged.
     */
    private String companyID;

    /**
     * Starts false, so a company counts as not fully quality-checked until
     * setAllQualityCheck(true) is called.
     */
    private boolean isAllQualityCheck = false;

    public boolean isAllQualityCheck() {
        return isAllQualityCheck;
    }

    public void setAllQualityCheck(boolean isAllQualityCheck) {
        this.isAllQualityCheck = isAllQualityCheck;
    }

    public List<OrderBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderBean> orderList) {
        this.orderList = orderList;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getParovinceName() {
        return parovinceName;
    }

    public void setParovinceName(String parovinceName) {
        this.parovinceName = parovinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public CompanyStatus getStatus() {
        return status;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setStatus(CompanyStatus status) {
        this.status = status;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBusinessLicensePath() {
        return businessLicensePath;
    }

    public void setBusinessLicensePath(String businessLicensePath) {
        this.businessLicensePath = businessLicensePath;
    }

    public String getTaxRegistrationCertificatePath() {
        return taxRegistrationCertificatePath;
    }

    public void setTaxRegistrationCertificatePath(String taxRegistrationCertificatePath) {
        this.taxRegistrationCertificatePath = taxRegistrationCertificatePath;
    }

    public String getOrganizationCodePath() {
        return organizationCodePath;
    }

    public void setOrganizationCodePath(String organizationCodePath) {
        this.organizationCodePath = organizationCodePath;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    /**
     * Returns 0.0 when no score was set, because float fields start at zero.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getQuoteNum() {
        return quoteNum;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }
}
