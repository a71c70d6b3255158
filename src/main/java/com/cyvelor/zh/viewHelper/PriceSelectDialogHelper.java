/*
 * Wraps a single-choice SelectOneDialog over a list of ConditionBean and keeps the last pick and
 * its index. setSelects must run before Show, because Show does nothing while no dialog exists.
 * Each setSelects call builds a new dialog and resets the index to 0. A pick updates select and
 * index before it is passed on to the optional listener.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;

import com.cyvelor.zh.bean.ConditionBean;
import com.cyvelor.zh.view.SelectOneDialog;

import java.util.List;

public class PriceSelectDialogHelper {

	public PriceSelectDialogHelper(Context context) {
		super();
		this.context = context;
	}
	private Context context;
	/**
	 * The dialog receives this value once, when it is built, so setIndex afterwards changes only
	 * what getIndex returns.
	 */
	private int index = 0;

	private ConditionBean select;

	public void Show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public ConditionBean getSelect() {
		return select;
	}

	private List<ConditionBean> selects;

	private SelectOneDialog<ConditionBean> dialog = null;

	public List<ConditionBean> getSelects() {
		return selects;
	}

	public void setSelects(String title, List<ConditionBean> selects) {
		this.selects = selects;
		this.index = 0;
		// The title is put into the dialog caption after the word for "select".
		dialog = new SelectOneDialog<ConditionBean>(context, String.format("选择%s", title), this.selects, index);
		dialog.setOnSelectListener(new SelectOneDialog.OnSelectListener<ConditionBean>() {

			@Override
			public void onSelect(ConditionBean one, int currentIndex) {
				index = currentIndex;
				select = one;
				if (onSelectListener != null) {
					onSelectListener.onSelect(one, currentIndex);
				}
			}
		});
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public interface OnSelectListener {
		/**
		 * 点击事件初始回调
		 * 
		 * @param onebean
		 *            选中的实体
		 * @param position
		 *            索引
		 */
		public void onSelect(ConditionBean onebean, int position);
	}

	private OnSelectListener onSelectListener;

	/**
	 * 选中值回调
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		// A null argument is ignored, so this cannot clear a listener that was set earlier.
		if (onSelectListener != null)
			this.onSelectListener = onSelectListener;
	}
}
