/*
 * Extends UserBean with profile and company details: a logo path, a registration name and title,
 * two bill counts, points as text with a show flag, user and company ids, and a float score.
 */
package com.cyvelor.zh.bean;

/**
 * Its UserType, regMobile and the Serializable come from UserBean.
 */
public class UserDetailBean extends UserBean {

	/**
	 * This class has its own version id, separate from UserBean's. Each serializable class in the
	 * chain is checked against its own id when read back.
	 */
	private static final long serialVersionUID = 1L;
	private String logoPath;
	private String regName;
	private String regTitle;
	/**
	 * totalBill and okBill are separate counts. Nothing here keeps okBill at or below totalBill.
	 */
	private int totalBill;
	private int okBill;
	/**
	 * Points are text here, unlike the ints in PointsBean. showPoints is a separate flag and does
	 * not depend on the value.
	 */
	private String points;
	private boolean showPoints;
	/**
	 * userId is a string kept apart from the inherited long memberID. Neither is set from the
	 * other.
	 */
	private String userId;
	private String companyId;
	private float score;

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getRegName() {
		return regName;
	}

	public void setRegName(String regName) {
		this.regName = regName;
	}

	public String getRegTitle() {
		return regTitle;
	}

	public void setRegTitle(String regTitle) {
		this.regTitle = regTitle;
	}

	public int getTotalBill() {
		return totalBill;
	}

	public void setTotalBill(int totalBill) {
		this.totalBill = totalBill;
	}

	public int getOkBill() {
		return okBill;
	}

	public void setOkBill(int okBill) {
		this.okBill = okBill;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public boolean isShowPoints() {
		return showPoints;
	}

	public void setShowPoints(boolean showPoints) {
		this.showPoints = showPoints;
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

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
}
