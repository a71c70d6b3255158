/*
 * Result of a points change: how many points were added, the resulting total and a message.
 */
package com.cyvelor.zh.bean;

public class PointsBean {

	/**
	 * incPoint is a plain int and may be zero or negative. Nothing here limits it.
	 */
	private int incPoint;
	private int point;
	private String message;

	public int getIncPoint() {
		return incPoint;
	}

	public void setIncPoint(int incPoint) {
		this.incPoint = incPoint;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
