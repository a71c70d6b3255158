package com.cyvelor.zh.bean;

/**
 * WS_RET_CODE values. The server sends SUCCESS, FAIL and NO_LOGIN; the others are set on the
 * client. Any other number parses to FAIL.
 */
public enum ws_code {
	SUCCESS(100), FAIL(101), NO_LOGIN(102), SLOWNET(103), NONET(104), JSONERROR(105);

	private int value;

	private ws_code(int value) {
		this.value = value;
	}

	public static ws_code parse(int value) {
		for (ws_code code : values()) {
			if (code.value == value)
				return code;
		}
		return FAIL;
	}
}
