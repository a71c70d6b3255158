/*
 * Verification states of a company, each pairing the numeric code used in data with a display
 * title; Parser converts a code back to its constant.
 */
package com.cyvelor.zh.bean;

// 0:未认证,5:认证失败,10:已认证
public enum CompanyStatus {
    OK(10, "已认证"), CHECKFAIL(5, "认证不通过"), UNCHECK(0, "未认证");

    private int value;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private CompanyStatus(int val, String title) {
        this.value = val;
        this.title = title;
    }

    /**
     * Only 0, 5 and 10 are recognised; any other code, such as 3, returns null rather than a
     * default.
     */
    public static CompanyStatus Parser(int value) {
        CompanyStatus status = null;
        switch (value) {
            case 0:
                status = CompanyStatus.UNCHECK;
                break;
            case 5:
                status = CompanyStatus.CHECKFAIL;
                break;
            case 10:
                status = CompanyStatus.OK;
                break;
            default:
                break;
        }
        return status;
    }
}
