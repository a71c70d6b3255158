package com.cyvelor.zh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * Pull-to-refresh frame with ultra-ptr's Material spinner as its header; its one XML child is the
 * content.
 */
public class PtrMaterialFrameLayout extends PtrFrameLayout {

	private MaterialHeader header;

	public PtrMaterialFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new MaterialHeader(context);
		int pad = (int) (15 * getResources().getDisplayMetrics().density);
		header.setPadding(0, pad, 0, pad);
		setHeaderView(header);
		addPtrUIHandler(header);
	}

	/** The header's scroll steps (posted through here) run once per display frame. */
	@Override
	public boolean post(Runnable action) {
		postOnAnimation(action);
		return true;
	}

	public View getHeader() {
		return header;
	}
}
