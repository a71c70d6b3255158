package com.cyvelor.zh.bean;

import android.text.style.ClickableSpan;

/**
 * One span for SpannableUtil.setTextColorful: a resolved color over [start, end), flags -1 for
 * the default, size -1 to keep the text size, and an optional click.
 */
public class TextColorful {
	public int color;
	public int start;
	public int end;
	public int flags;
	public int size;
	public ClickableSpan click;
}
