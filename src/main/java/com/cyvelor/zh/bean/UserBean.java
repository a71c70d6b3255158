/*
 * Serializable user record: member id and name, registered mobile, a session id and an account
 * type.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private long memberID;
	private String memberName;
	private String regMobile;
	/**
	 * Null until a setUserType overload runs. The int overload never leaves it null.
	 */
	private UserType userType;
	/**
	 * Stored as given, with no check for null or empty.
	 */
	private String sessionID;

	/**
	 * REGTYPE codes: 10 a sub account, 20 the company's main account. Unknown codes give Normal.
	 */
	public enum UserType {
		Normal(10, "子账号"), Main(20, "主账号");

		private int value;
		private String name;

		private UserType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}

		/**
		 * Only an exact match with Main's value differs. For example, parse(20) gives Main, while
		 * parse(10), parse(0) and parse(-1) all give Normal.
		 */
		public static UserType parse(int value) {
			return value == Main.value ? Main : Normal;
		}
	}

	public long getMemberID() {
		return memberID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getRegMobile() {
		return regMobile;
	}

	public void setRegMobile(String regMobile) {
		this.regMobile = regMobile;
	}

	public UserType getUserType() {
		return userType;
	}

	/**
	 * Maps the code through UserType.parse, so the result is Main or Normal and never null. The
	 * enum overload below can store null.
	 */
	public void setUserType(int userType) {
		this.userType = UserType.parse(userType);
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
}
