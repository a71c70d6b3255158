/*
 * Shows a points-award message in a reminder dialog and reports its dismissal to the caller's
 * listener. needShow is the guard to call first, because show reads the bean's message without
 * checking it for null.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.cyvelor.zh.bean.PointsBean;
import com.cyvelor.zh.utils.ACache;
import com.cyvelor.zh.view.RemindDialog;

public class PointsHelper {

	/**
	 * Returns true only for a non-null bean whose increment is above zero, so an increment of 0 or
	 * a negative one shows nothing.
	 */
	public static boolean needShow(PointsBean pointsBean) {
		if (pointsBean == null)
			return false;
		if (pointsBean.getIncPoint() <= 0)
			return false;

		return true;
	}
	public static RemindDialog show(Context context, PointsBean pointsBean, DialogInterface.OnDismissListener dialogDismiss) {
		if (context == null)
			return null;

		final RemindDialog remindDialog = new RemindDialog(context);
		remindDialog.setOnDismissListener(dialogDismiss);
		remindDialog.setText(pointsBean.getMessage());
		remindDialog.setTitle("恭喜");
		remindDialog.setButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// Removes the cached user details before showing, so the next read of that key misses the
		// cache.
		ACache.get(context).remove("UserDetailBean");
		remindDialog.show();
		return remindDialog;
	}
}
