/*
 * A titled row that shows a value and an operation icon. Tapping either the row or the icon
 * reports the click through one OnOperaClickListener. The title text and the divider line's
 * visibility come from XML attributes, and setText and getText write and read the value text.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;

public class SelectInputView extends RelativeLayout implements
		View.OnClickListener {
	private TextView tvTitle;
	private TextView tv_content;
	private ImageView ivOpera;
	private OnOperaClickListener onOperaClick;
	private View vLine;
	private Context context;

	public TextView getTextView(){
		return tv_content;
	}

	public SelectInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView(this.context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		RelativeLayout mView=(RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.view_select_input, null);
		tvTitle = (TextView) mView.findViewById(R.id.view_select_input_tv_title);
		tv_content = (TextView) mView.findViewById(R.id.view_select_input_et_text);
		ivOpera = (ImageView) mView.findViewById(R.id.view_select_input_iv_opera);
		// The same onClick serves both the icon and the whole view, so callers cannot tell which
		// was tapped; they receive this view itself.
		ivOpera.setOnClickListener(this);
		this.setOnClickListener(this);
		vLine = mView.findViewById(R.id.view_select_input_v_line);
		// 获取自定义属性和默认值
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.SelectInputView, 0, 0);
		if (typedArray != null) {
			int n = typedArray.getIndexCount();
			// 迭代对TypedArray中的自定义属性进行处理
			for (int i = 0; i < n; i++) {
				int attr = typedArray.getIndex(i);
				switch (attr) {
				case R.styleable.SelectInputView_select_title:
					tvTitle.setText(typedArray
							.getText(R.styleable.SelectInputView_select_title));
					break;
				case R.styleable.SelectInputView_select_line:
					boolean vilisible = typedArray.getBoolean(R.styleable.SelectInputView_select_line, false);
					// The divider is changed only when select_line appears in the XML. A value of
					// false hides it with GONE, so it takes no space.
					vLine.setVisibility(vilisible ? VISIBLE: GONE);
					break;
				default:
					break;
				}
			}
		}
		typedArray.recycle();
		this.addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setText(String text) {
		if (tv_content != null) {
			tv_content.setText(text);
		}
	}

	public String getText() {
		// Returns an empty string rather than null when the value view was not found.
		return tv_content != null ? tv_content.getText().toString() : "";
	}

	public interface OnOperaClickListener {
		public void OnOperaClick(SelectInputView v);
	}

	public void setOnOperaClickListener(
			OnOperaClickListener onOperaClickListener) {
		// A null argument is ignored, so once a listener is set it cannot be removed through this
		// method.
		if (onOperaClickListener != null) {
			this.onOperaClick = onOperaClickListener;
		}
	}

	@Override
	public void onClick(View v) {
		if (onOperaClick != null) {
			onOperaClick.OnOperaClick(this);
		}
	}
}
