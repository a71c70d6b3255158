package com.cyvelor.zh.bean;

import com.cyvelor.zh.view.ZSelectDialog;
import java.util.List;

public class HourBean implements ZSelectDialog.ZSelectParentBean<MinuteBean> {

	private int tick;

	@Override
	public String getTitle() {
		return tick + "小时";
	}

	/**
	 * Hours hold no minutes of their own; the dialog is given the minutes apart.
	 */
	@Override
	public List<MinuteBean> getItems() {
		return null;
	}

	public int getTick() {
		return tick;
	}

	public void setTick(int tick) {
		this.tick = tick;
	}
}
