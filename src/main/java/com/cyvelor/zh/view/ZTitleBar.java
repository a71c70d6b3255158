/*
 * Provides a title bar with optional left and right icon buttons, a centre title and a right-hand
 * text, inflated straight into this FrameLayout and set up from ZTitleBar XML attributes. Each
 * setter hides its view when given a null drawable or empty text and shows it otherwise, so unset
 * attributes leave those parts hidden. One click listener is shared by the bar and its three
 * clickable children.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvelor.zh.R;

public class ZTitleBar extends FrameLayout {

	private Context mContext = null;
	private View root = null;
	private ImageButton ibLeft;
	private ImageButton ibRight;
	private TextView tvTitleRight;
	private TextView tvTitle;

	public ZTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setBackgroundColor(Color.TRANSPARENT);
		// init() must run before the attributes are applied, since every setter below writes to
		// the views it finds.
		init();
		/**
		 * set style
		 */
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZTitleBar, 0, 0);

		setLeftDrawable(typedArray.getDrawable(R.styleable.ZTitleBar_title_ic_left));
		setRightDrawable(typedArray.getDrawable(R.styleable.ZTitleBar_title_ic_right));
		setBackground(typedArray.getDrawable(R.styleable.ZTitleBar_title_background));
		setText(typedArray.getString(R.styleable.ZTitleBar_title_text));
		// Missing colour attributes fall back to the titlebar colour resources.
		tvTitle.setTextColor(typedArray.getColor(R.styleable.ZTitleBar_title_text_color, getResources().getColor(R.color.titlebar_tv_title)));
		tvTitleRight.setTextColor(typedArray.getColor(R.styleable.ZTitleBar_title_text_color_right, getResources().getColor(R.color.titlebar_tv_title_right)));
		setTextRight(typedArray.getString(R.styleable.ZTitleBar_title_text_right));
		typedArray.recycle();
	}
	private void init(){
		// attachToRoot is true, so the layout's views become children of this bar and findViewById
		// on this view finds them.
		LayoutInflater.from(mContext).inflate(R.layout.ztitlebar, this, true);
		root = findViewById(R.id.zroot);
		tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ibLeft = (ImageButton) findViewById(R.id.ibtn_left);
		ibRight = (ImageButton) findViewById(R.id.ibtn_right);
		tvTitleRight = (TextView) findViewById(R.id.tv_titlebar_right);
	}
	public void setLeftDrawable(int res) {
		 setLeftDrawable(getResources().getDrawable(res));
	}
	public void setLeftDrawable(Drawable d) {
		setImageButtonDrawable(ibLeft,d);
	}
	public void setRightDrawable(int res){
		setRightDrawable(getResources().getDrawable(res));
	}
	public void setRightDrawable(Drawable d) {
		setImageButtonDrawable(ibRight,d);
	}
	private void setImageButtonDrawable(ImageButton ib, Drawable d) {
		if (d == null) {
			ib.setVisibility(GONE);
		} else {
			ib.setVisibility(VISIBLE);
			ib.setImageDrawable(d);
			
		}
	}
	public void setBackground(int res){
		setBackground(getResources().getDrawable(res));
	}
	@Override
	public void setBackground(Drawable d) {
		// The drawable goes on the inner root view, not on this FrameLayout. root is null until
		// init() runs, so a drawable given before then is ignored; null restores the titlebar_bg
		// colour.
		if (d != null && root != null) {
			root.setBackgroundDrawable(d);
		} else if (d == null) {
				root.setBackgroundResource(R.color.titlebar_bg);
		}
	}
	public void setText(CharSequence s) {
		if (TextUtils.isEmpty(s)) {
			tvTitle.setVisibility(GONE);
		} else {
			tvTitle.setVisibility(VISIBLE);
			tvTitle.setText(s);
		}
	}
	public void setTextRight(CharSequence s) {
		if (TextUtils.isEmpty(s)) {
			tvTitleRight.setVisibility(GONE);
		} else {
			tvTitleRight.setVisibility(VISIBLE);
			tvTitleRight.setText(s);
		}
	}
	@Override
	public void setOnClickListener(OnClickListener l) {
		// The same listener receives clicks from the bar, both icon buttons and the right text, so
		// it must tell them apart by the clicked view, for example by its id.
		super.setOnClickListener(l);
		ibLeft.setOnClickListener(l);
		tvTitleRight.setOnClickListener(l);
		ibRight.setOnClickListener(l);
	}
	
}
