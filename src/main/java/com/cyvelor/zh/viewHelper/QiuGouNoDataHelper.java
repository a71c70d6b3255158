/*
 * Fills the qiugou no-data view with the given message and shows its button, which opens the
 * publish tab.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.MainActivity;

/**
 * Fills the qiugou no-data view: its message, and its button that opens the publish tab.
 */
public class QiuGouNoDataHelper {

	/**
	 * noDataView must contain a TextView tv_no_data and a view btn_no_data. Neither lookup is
	 * checked, so a missing view fails here.
	 */
	public QiuGouNoDataHelper(View noDataView, final Context context, String message) {
		((TextView) noDataView.findViewById(R.id.tv_no_data)).setText(message);
		View btnNoData = noDataView.findViewById(R.id.btn_no_data);
		btnNoData.setVisibility(View.VISIBLE);
		btnNoData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MainActivity.class);
				// The extra "TabIndex" with value 2 tells MainActivity which tab to open.
				intent.putExtra("TabIndex", 2);
				context.startActivity(intent);
			}
		});
	}
}
