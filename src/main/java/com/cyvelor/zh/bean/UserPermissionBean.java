/*
 * A serializable holder for a company's identifier, lock, certification and role values. All of
 * them are stored as long, and the getters and setters are plain, with no checks or links between
 * fields.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class UserPermissionBean implements Serializable {

	/**
	 * The fixed UID keeps instances serialized earlier readable; changing it, or a field's type,
	 * breaks deserializing stored data.
	 */
	private static final long serialVersionUID = -4512370620077605466L;
	/** 公司ID **/
	private long companyID;

	/** 锁定时间 **/
	private long companyLock;

	/** 是否认证 **/
	private long companyCertification;

	/** 角色 **/
	private long companyRole;

	public long getCompanyID() {
		return companyID;
	}

	public void setCompanyID(long companyID) {
		this.companyID = companyID;
	}

	public long getCompanyLock() {
		return companyLock;
	}

	public void setCompanyLock(long companyLock) {
		this.companyLock = companyLock;
	}

	public long getCompanyCertification() {
		return companyCertification;
	}

	public void setCompanyCertification(long companyCertification) {
		this.companyCertification = companyCertification;
	}

	public long getCompanyRole() {
		return companyRole;
	}

	public void setCompanyRole(long companyRole) {
		this.companyRole = companyRole;
	}

}
