/*
 * Order states, each with a numeric code, a Chinese label and a color resource ID for display;
 * Closed uses gray and every other state uses orange.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.R;

public enum OrderStatus {

	OK(20, "交易成功", R.color.orange), WaitingForReceive(10, "待收货", R.color.orange), Checking(5, "质检中",
			R.color.orange), WaitingForSend(0, "待发货", R.color.orange), Closed(-1, "交易关闭",
			R.color.gray), Undefind(-5, "未定义", R.color.orange), ;
	private int value;
	private String name;
	private int colorID;

	private OrderStatus(int value, String name, int colorID) {
		this.value = value;
		this.name = name;
		this.colorID = colorID;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColorID() {
		return colorID;
	}

	public void setColorID(int colorID) {
		this.colorID = colorID;
	}

	/**
	 * Starts from Undefind and has no default branch, so any code other than -1, 0, 5, 10 or 20
	 * returns Undefind rather than null.
	 */
	public static OrderStatus parse(int value) {
		OrderStatus status = Undefind;
		switch (value) {
		case -1:
			status = Closed;
			break;
		case 0:
			status = WaitingForSend;
			break;
		case 5:
			status = Checking;
			break;
		case 10:
			status = WaitingForReceive;
			break;
		case 20:
			status = OK;
			break;
		}
		return status;
	}
}
