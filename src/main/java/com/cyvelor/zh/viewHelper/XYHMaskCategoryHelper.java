/*
 * Shows a full-screen, semi-transparent overlay below the anchor view and closes it on any tap on
 * the overlay. Each show also saves false under a shared-preference key, recording that the
 * overlay has been displayed.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyvelor.zh.R;
import com.cyvelor.zh.utils.SharePrefUtil;

public class XYHMaskCategoryHelper {
    private Context mContext;
    View anchor;
    View include;
    PopupWindow popWindow;

    /**
     * The layout is inflated once here, and its root click listener is what lets a tap anywhere
     * close the overlay.
     */
    public XYHMaskCategoryHelper(Context context, View anchor) {
        this.mContext = context;
        this.anchor = anchor;
        include = LayoutInflater.from(context).inflate(R.layout.pop_xyh_mask_category, null, false);
        include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        if (popWindow == null) {
            // Built only on the first show and reused after that; 0x99000000 is an ARGB black with
            // partial alpha that dims the screen behind.
            popWindow = new PopupWindow(include, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(0x99000000);
            popWindow.setBackgroundDrawable(dw);
            popWindow.setTouchable(true);
        }
        popWindow.showAsDropDown(anchor);
        // Saved on every show, not only the first, so the flag stays false after the first
        // display.
        SharePrefUtil.saveBoolean(mContext, "KEY_FIRST_XYH_PRODUCT",false);
    }

    private void dismiss() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }
}
