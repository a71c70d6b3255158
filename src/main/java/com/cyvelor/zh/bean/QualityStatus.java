package com.cyvelor.zh.bean;

import com.cyvelor.zh.R;

/**
 * color holds a color resource id, not a resolved color value.
 */
public enum QualityStatus {
	Apply(0, "质检申请中", R.color.orange), Ing(5, "质检中", R.color.blue), OK(10, "质检完成",
			R.color.green), Cancel(-1, "质检关闭", R.color.gray);

	private int value;
	private String name;
	private int color;

	private QualityStatus(int value, String name, int color) {
		this.value = value;
		this.name = name;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Returns null for an unknown code.
	 */
	public static QualityStatus parseStatus(int value) {
		for (QualityStatus status : values()) {
			if (status.value == value)
				return status;
		}
		return null;
	}
}
