/*
 * Carries one result as a ws_code, an untyped data payload and a message, and toString joins all
 * three.
 */
package com.cyvelor.zh.bean;

public class WS_RET {
	ws_code WS_RET_CODE ;
	/**
	 * Typed as Object, so callers must cast the payload to the type they expect.
	 */
	Object  WS_RET_DATA;
	String WS_RET_MSG;
	
	
	public ws_code getWS_RET_CODE() {
		return WS_RET_CODE;
	}
	public void setWS_RET_CODE(ws_code wS_RET_CODE) {
		WS_RET_CODE = wS_RET_CODE;
	}
	public Object getWS_RET_DATA() {
		return WS_RET_DATA;
	}
	public void setWS_RET_DATA(Object wS_RET_DATA) {
		WS_RET_DATA = wS_RET_DATA;
	}
	public String getWS_RET_MSG() {
		return WS_RET_MSG;
	}
	public void setWS_RET_MSG(String wS_RET_MSG) {
		WS_RET_MSG = wS_RET_MSG;
	}
	@Override
	public String toString() {
		// Concatenation prints null for unset fields instead of throwing.
		return "code:"+WS_RET_CODE+",data:"+WS_RET_DATA+",msg:"+WS_RET_MSG;
	}
	

}
