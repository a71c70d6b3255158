/*
 * Builds a centred, full-width selection dialog with a title, OK and cancel buttons and an empty
 * FrameLayout container. Only the cancel button gets a listener here, which closes the dialog; the
 * views are protected fields, so subclasses can fill the container and wire the OK button. The
 * nested interfaces describe items by title, with a parent type holding a typed list of child
 * items.
 */
package com.cyvelor.zh.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;

import java.util.List;

public class ZSelectDialog extends Dialog {

	protected Context mContext;
	protected TextView mTvTitle;
	protected TextView mTvOK;
	protected TextView mTvCancel;
	protected FrameLayout mFlContainer;

	public interface ZSelectBean {
		public String getTitle();
	}
	public interface ZSelectParentBean<T extends ZSelectBean> extends ZSelectBean{
		public List<T> getItems();
	}

	public ZSelectDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		setContentView(R.layout.dialog_select);
		mTvTitle = (TextView) findViewById(R.id.tv_select_title);
		mTvOK = (TextView) findViewById(R.id.tv_ok);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mFlContainer = (FrameLayout) findViewById(R.id.ll_container);

		// Called from the constructor after the views are found, so an override already sees them
		// but runs before any subclass field initializers.
		setupListener();

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		// Full width with wrapped height; with the centre gravity the dialog stretches across the
		// screen and sits vertically centred.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
	}

	protected void setupListener() {
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setPositiveBtnText(String text) {
		mTvOK.setText(text);
	}

	public void setNegativeBtnText(String text) {
		mTvCancel.setText(text);
	}

	public void setSelectTitle(String text){
		mTvTitle.setText(text);
	}
}
