package com.cyvelor.zh.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cyvelor.zh.bean.TextColorful;

import java.util.ArrayList;

public class SpannableUtil {

	/** A link that keeps the link colour but has no underline. */
	public static abstract class NoUnderlineClickableSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}

	private static SpannableString span(CharSequence text, Object what, int start, int end) {
		SpannableString s = new SpannableString(text);
		s.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	/**
	 * Applies each colorful's colour, size (sp, -1 keeps it), click span (may be null) and flags
	 * (-1 = SPAN_EXCLUSIVE_EXCLUSIVE) to its range; a range outside the text is skipped.
	 */
	public static CharSequence setTextColorful(Context context, CharSequence text, ArrayList<TextColorful> colorfuls) {
		SpannableString s = new SpannableString(text);
		for (TextColorful c : colorfuls) {
			if (c.start < 0 || c.start > c.end || c.end > s.length()) {
				continue;
			}
			int flags = c.flags == -1 ? Spanned.SPAN_EXCLUSIVE_EXCLUSIVE : c.flags;
			s.setSpan(new ForegroundColorSpan(c.color), c.start, c.end, flags);
			if (c.size != -1) {
				s.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(context, c.size)), c.start, c.end, flags);
			}
			if (c.click != null) {
				s.setSpan(c.click, c.start, c.end, flags);
			}
		}
		return s;
	}

	/** The whole text in one colour, at size sp (-1 keeps the size). */
	public static CharSequence setTextColorful(Context context, String text, int color, int size) {
		SpannableString s = span(text, new ForegroundColorSpan(color), 0, text.length());
		if (size != -1) {
			s.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(context, size)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	public static CharSequence setFontSize(CharSequence text, int sizePx, int start, int end) {
		return span(text, new AbsoluteSizeSpan(sizePx), start, end);
	}

	public static CharSequence setColor(CharSequence text, int color, int start, int end) {
		return span(text, new ForegroundColorSpan(color), start, end);
	}

	public static CharSequence setClickableSpan(ClickableSpan clickableSpan, CharSequence text, int start, int end) {
		return span(text, clickableSpan, start, end);
	}

	public static CharSequence setColorAndFontSize(String text, int sizePx, int color, int start, int end) {
		return setColor(setFontSize(text, sizePx, start, end), color, start, end);
	}

	/** Appends text to the TextView as a link that runs clickableSpan. */
	public static void setLinkSpannable(TextView textView, ClickableSpan clickableSpan, String text) {
		textView.append(span(text, clickableSpan, 0, text.length()));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
