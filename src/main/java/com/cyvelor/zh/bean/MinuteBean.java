/*
 * Minute choice for ZSelectDialog, titled by tick plus the minute suffix, so tick 15 shows as
 * "15分钟"; index is stored separately.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.view.ZSelectDialog;

public class MinuteBean implements ZSelectDialog.ZSelectBean {
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private int index;
	private int tick;

	public int getTick() {
		return tick;
	}

	public void setTick(int tick) {
		this.tick = tick;
	}

	@Override
	public String getTitle() {
		return tick + "分钟";
	}
}
