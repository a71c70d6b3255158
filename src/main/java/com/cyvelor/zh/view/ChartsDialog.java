/*
 * Shows a dialog with a title, a close icon and a container that callers fill with a chart view.
 * The window is made full width, centered and undimmed in initView, which runs right after the
 * layout is set.
 */
package com.cyvelor.zh.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;

public class ChartsDialog extends Dialog implements View.OnClickListener {
	/**
	 * Kept only so initView can read the transparent colour resource.
	 */
	private Context context ;

	private TextView title;
	private ImageView dismiss;
	private LinearLayout container;

	public ChartsDialog(Context context) {
		super(context, R.style.ChartsDialog);
		setContentView(R.layout.charts_dialog);
		this.context = context;
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.charts_dialog_title);
		dismiss = (ImageView) findViewById(R.id.charts_dialog_dismiss);
		container= (LinearLayout) findViewById(R.id.charts_dialog_container);
		dismiss.setOnClickListener(this);

		Window window = this.getWindow();
		// A transparent background and a dim amount of zero leave the screen behind the dialog
		// undarkened, and only the layout's own drawing shows.
		window.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		window.setDimAmount(0);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		// Width spans the screen and height follows the content, with x and y zeroed so the
		// centered window is not shifted.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
	
	public void setTitle(String titleStr){
		title.setText(titleStr);
	}

	public void setView(View view){
		// Each call appends, so views added earlier stay in the container.
		container.addView(view);
	}

	public void Dismiss(){
		// Dismisses only while shown, so calling this on a hidden dialog does nothing.
		if(isShowing()){
			dismiss() ;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charts_dialog_dismiss:
			Dismiss();
			break;
		default:
			break;
		}
	}
}
