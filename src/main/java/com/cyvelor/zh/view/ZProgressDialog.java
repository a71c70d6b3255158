/*
 * Shows a loading dialog with a spinning wheel and a message, tied to a request handle from the
 * loopj async HTTP client. The layout is built in onCreate, which runs on the first show().
 * Cancelling the dialog cancels the request, and dismiss stops the wheel.
 */
package com.cyvelor.zh.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.loopj.android.http.RequestHandle;

public class ZProgressDialog extends ProgressDialog {

	private String content;
	
	private TextView progressDialogContent;

	private RequestHandle requestHandle;

	private ProgressWheel progressWheel;

	public ZProgressDialog(Context context, String content, RequestHandle requestHandle) {
		super(context, R.style.LoadingDialog);
		this.content = content;
		this.requestHandle = requestHandle;
		setCanceledOnTouchOutside(false);
		// Outside touches are ignored, so cancelling comes from back and the like; the handle
		// field is read at cancel time, so a handle swapped in by setContent is the one cancelled,
		// with interruption allowed.
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (ZProgressDialog.this.requestHandle != null) {
					ZProgressDialog.this.requestHandle.cancel(true);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();		
	}

	private void initData() {
		progressDialogContent.setText(content);
	}
	
	/**
	 * Needs onCreate to have run, since the text view is looked up there; the new handle is the
	 * one a later cancel will stop.
	 */
	public void setContent(String content, RequestHandle requestHandle) {
		progressDialogContent.setText(content);	
		this.requestHandle = requestHandle;
	}
	
	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		super.setOnCancelListener(listener);
	}

	
	private void initView() {
		setContentView(R.layout.zprogress_dialog);
		progressDialogContent = (TextView) findViewById(R.id.content);
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
	}
	@Override
	public void show() {
		// super.show() triggers onCreate on the first call, which finds progressWheel, so the
		// wheel is started only afterwards.
		super.show();
		progressWheel.start();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The wheel exists only once the dialog has been shown.
		if (progressWheel != null) {
			progressWheel.stop();
		}
	}
}
