/*
 * Lets the user pick several conditions from a grid inside a dialog, then writes the picks back
 * into a SelectInputView as a list tagged under condition_tag and as display text. The constructor
 * builds the dialog and hands the list to setData. When that list is null or empty, setData calls
 * Invoke, which requests the shared price-search lists only if ZApplication's copy is empty, and
 * feeds the producer entry back into setData. Each bean's selected flag holds the current choice:
 * setData rebuilds the flags from the view's tag, and taps on the grid toggle them.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.ConditionBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.PriceSearchBean;
import com.cyvelor.zh.bean.PriceSelect;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.SelectInputView;

import java.util.ArrayList;
import java.util.List;

public class PriceSearchMultiSelectHelper {

	Context context;
	SelectInputView selectInputView;
	View root;
	RemindDialog dialog;

	/**
	 * Holds the earlier selection read from the view's tag; it is only used to restore the flags
	 * in setData.
	 */
	List<ConditionBean> selected;
	/**
	 * Holds the beans shown in the grid, which setData replaces. The confirm button scans this
	 * same list, so its flags must be the ones the adapter toggles.
	 */
	List<ConditionBean> data = new ArrayList<ConditionBean>();

	QuickAdapter<ConditionBean> adapter;
	GridView gridview;

	public PriceSearchMultiSelectHelper(Context context, List<ConditionBean> beans, SelectInputView selectInputView) {
		this.selectInputView = selectInputView;
		this.context = context;
		root = LayoutInflater.from(context).inflate(R.layout.include_price_search_multi_select, null, false);
		gridview = (GridView) root.findViewById(R.id.gridView);
		dialog = new RemindDialog(context);
		dialog.setNotitle(true);
		dialog.setView(root);
		dialog.setSelect("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data != null) {
					// Collects the flagged beans in list order. When nothing is flagged, an empty
					// list is stored, which replaces any earlier selection on the view.
					List<ConditionBean> selected = new ArrayList<ConditionBean>();
					for (ConditionBean bean : data) {
						if (bean.isSelected()) {
							selected.add(bean);
						}
					}
					selectInputView.setTag(R.id.condition_tag, selected);
					selectInputView.setText(PriceSearchBean.getProducerNames(selected));
				}
			}
		});
		// setData shows the dialog itself, so construction shows it at once, or after a network
		// load.
		setData(beans);
	}

	private void setData(List<ConditionBean> beans) {
		// When the shared list is already filled, Invoke makes no request and no dialog appears.
		if (beans == null || beans.size() == 0) {
			Invoke();
			return;
		}
		data = beans;

		Object obj = selectInputView.getTag(R.id.condition_tag);
		try {
			selected = (List<ConditionBean>) obj;
		} catch (Exception e) {
			selected = null;
		}

		// The beans can come from the shared ZApplication map and keep flags from an earlier
		// dialog, so all flags are cleared before the selection is restored.
		for (ConditionBean bean : data) {
			bean.setSelected(false);
		}
		if (selected != null) {
			for (ConditionBean selectedBean : selected) {
				for (ConditionBean bean : data) {
					// Matches by name rather than by object, so a selection survives when the
					// beans are reloaded as new objects. With duplicate names, the break flags
					// only the first match.
					if (selectedBean.getName().equals(bean.getName())) {
						bean.setSelected(true);
						break;
					}
				}
			}
		}

		adapter = new QuickAdapter<ConditionBean>(context, R.layout.item_multi_select, data) {
			@Override
			protected void convert(BaseAdapterHelper helper, final ConditionBean item) {
				TextView tv = helper.getView(R.id.tv_name);
				tv.setText(item.getName());
				tv.setSelected(item.isSelected());
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						item.setSelected(!item.isSelected());

						// Redraws the grid so that each TextView's selected state follows the
						// toggled flag.
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		gridview.setAdapter(adapter);
		dialog.show();

		// 4 * 3 + 2 = 14, so a list of 15 beans or more is capped. The height is 7 rows of 29 dp
		// plus 8 margins of 8 dp, that is 203 + 64 = 267 dp in pixels. The cast requires the
		// grid's parent to be a LinearLayout.
		if (beans != null && beans.size() > 4 * 3 + 2) {// 超过14项时限制为7行高度
			final int maxLine = 7;
			int itemMargin = DensityUtil.dip2px(context, 8);
			int height = DensityUtil.dip2px(context, 29) * maxLine + itemMargin * (1 + maxLine);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridview.getLayoutParams();
			layoutParams.height = height;
			gridview.setLayoutParams(layoutParams);
		}
	}

	public void Invoke() {
		if (ZApplication.priceSearchList.size() == 0) {
			RequestHandle requestHandle = CommonRequest.checkPriceSearch(context, new ZResponseHandler() {
				@Override
				public void onSuccess(String response) {
					// Replaces the shared map for every user of ZApplication. Only the producer
					// entry is used here.
					ZApplication.priceSearchList = Parser.parseSelectOneList(response);
					List<ConditionBean> list = ZApplication.priceSearchList.get(PriceSelect.PRODUCTER.getName());
					if (list != null && list.size() > 0) {
						setData(list);
					}
					// The loading dialog is closed whether or not a usable list arrived.
					dismissLoadingDialog();
				}

				@Override
				public void onFailure(ws_code error_code, String msg) {
					handlerError(context, error_code, msg, true);
					dismissLoadingDialog();
				}

			});
			// Passes the request handle to the host activity's loading dialog.
			showLoadingDialog(requestHandle);
		}
	}

	private void dismissLoadingDialog() {
		// Checks BaseFragmentActivity before BaseActivity. Any other context gets no loading
		// dialog, and the request still runs.
		if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).dismissLoadingDialog();
		} else if (context instanceof BaseActivity) {
			((BaseActivity) context).dismissLoadingDialog();
		}
	}

	private void showLoadingDialog(RequestHandle requestHandle) {
		if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).showLoadingDialog(requestHandle);
		} else if (context instanceof BaseActivity) {
			((BaseActivity) context).showLoadingDialog(requestHandle);
		}
	}

}
