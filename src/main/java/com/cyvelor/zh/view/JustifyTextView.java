/*
 * Draws text of three or more characters with its glyphs spread across the full measured width.
 * The first character sits at the left edge, the last two sit flush right, and the characters
 * between them are spaced by a computed gap.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

// 自定义TextView
public class JustifyTextView extends TextView {
	private float textWidth;
	private String text;

	// 带布局属性的构造函数
	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	// 重写onDraw函数。
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = this.getPaint();

		textWidth = getMeasuredWidth();
		text = getText().toString();

		if (text != null) {

			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			// 保存字体归一化后y方向的位置
			int y = (this.getMeasuredHeight() - fm.bottom + fm.top) / 2
					- fm.top;
			char[] textData = text.toCharArray();
			int length = textData.length;
			// Text shorter than 3 characters is drawn by TextView itself.
			if (length >= 3) {
				float first = getPaint().measureText(textData, 0, 1);
				float prv_last = getPaint().measureText(textData, length - 2, 1);
				float last = getPaint().measureText(textData, length - 1, 1);
				// 中间字符为下标1到length-3
				float residual = textWidth
						- (first
								+ prv_last
								+ last + getPaint().measureText(textData, 1, length- 3));
				// The spare width is split into length - 2 equal gaps. For "abcd" with 10 px
				// glyphs in a 100 px view, residual is 60 and interval is 30, so b lands at 40
				// plus the left padding, c at 80 and d at 90.
				float interval = residual / (length - 2);


				canvas.drawText(textData, 0, 1, 0, y, paint);
				float desWidth = first + getPaddingLeft();

				float drawedWidth = interval;
				for (int i = 1; i < length - 2; i++) {

					float len = getPaint().measureText(textData, i, 1);
					// If the running offset leaves less room than the character needs, the offset
					// restarts at 0.
					if (textWidth - drawedWidth < len) {
						drawedWidth = 0.0f;
					}
					canvas.drawText(textData, i, 1, desWidth + drawedWidth, y,
							paint);

					drawedWidth += interval + len;

				}

				canvas.drawText(textData, length - 2, 1, textWidth
						- (prv_last + last), y, paint);
				canvas.drawText(textData, length - 1, 1, textWidth - (last),
						y, paint);
			} else {
				super.onDraw(canvas);
			}
		}
	}

}
