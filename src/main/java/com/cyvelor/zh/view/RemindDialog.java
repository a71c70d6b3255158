/*
 * Builds the prompt from the remin_dialog layout and looks up every view it changes once in the
 * constructor, so any setter can be called right after construction, before or after show().
 * setSelect and setButton each hide the other's button area, so the last one called decides the
 * buttons. The dismiss flags are read only when a button is clicked, so their setters may be
 * called in any order relative to setSelect or setButton.
 */
package com.cyvelor.zh.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;

/**
 * Prompt with a title, a message or a custom view, and either one button or a left/right pair.
 * Each button runs its listener and then dismisses the dialog, unless its set*Dismiss(false) was
 * called.
 */
public class RemindDialog extends Dialog {

	private TextView tvTitle;
	private View lineTop;
	private FrameLayout container;
	private TextView tvText;
	private Button btnSingle;
	private View btnLayout;
	private Button btnCancel;
	private Button btnOk;

	/**
	 * Each flag is checked inside the click handler at click time; false keeps the dialog open
	 * after that button's listener has run.
	 */
	private boolean okDismiss = true;
	private boolean cancelDismiss = true;
	private boolean singleDismiss = true;

	public RemindDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.remin_dialog);
		tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
		lineTop = findViewById(R.id.line_top);
		container = (FrameLayout) findViewById(R.id.layout_dialog_container);
		tvText = (TextView) findViewById(R.id.tv_dialog_container);
		btnSingle = (Button) findViewById(R.id.btn_dialog_single);
		btnLayout = findViewById(R.id.layout_dialog_btn_layout);
		btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
		btnOk = (Button) findViewById(R.id.btn_dialog_ok);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * The divider line is hidden together with the title, so no line is left above the content.
	 */
	public void setNotitle(boolean notitle) {
		tvTitle.setVisibility(notitle ? View.GONE : View.VISIBLE);
		lineTop.setVisibility(notitle ? View.GONE : View.VISIBLE);
	}

	public void setText(String text) {
		tvText.setText(text);
	}

	/** The custom view takes the message's place. */
	public void setView(View view) {
		tvText.setVisibility(View.GONE);
		// Each call adds another view to the container; views added by earlier calls stay in
		// place.
		container.addView(view);
	}

	public void setSelect(String leftText, final View.OnClickListener leftListener, String rightText,
			final View.OnClickListener rightListener) {
		btnSingle.setVisibility(View.GONE);
		btnLayout.setVisibility(View.VISIBLE);
		btnCancel.setText(leftText);
		btnOk.setText(rightText);
		// The caller's listener runs first and is called without a null check, then the dialog
		// closes if cancelDismiss is still true.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftListener.onClick(v);
				if (cancelDismiss) {
					dismiss();
				}
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightListener.onClick(v);
				if (okDismiss) {
					dismiss();
				}
			}
		});
	}

	public void setButton(String text, final View.OnClickListener listener) {
		btnLayout.setVisibility(View.GONE);
		btnSingle.setVisibility(View.VISIBLE);
		btnSingle.setText(text);
		btnSingle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				if (singleDismiss) {
					dismiss();
				}
			}
		});
	}

	public void setOkDismiss(boolean okDismiss) {
		this.okDismiss = okDismiss;
	}

	public void setCancelDismiss(boolean cancelDismiss) {
		this.cancelDismiss = cancelDismiss;
	}

	public void setSingleDismiss(boolean singleDismiss) {
		this.singleDismiss = singleDismiss;
	}

	/**
	 * Takes a colour resource id, resolved through the dialog's context, not a colour value.
	 */
	public void setSingleButtonTextColor(int colorResId) {
		btnSingle.setTextColor(getContext().getResources().getColor(colorResId));
	}
}
