/*
 * Producer multi-select for publishing. It writes the picked beans into a TextView as a
 * condition_tag list and as joined names. The constructor reads the producer list from the ACache
 * entry "PUBLISH_PRODUCER". When the parsed list is null or empty, setData calls Invoke, which
 * always requests producers, caches the raw array for 300 seconds and feeds the parsed beans back
 * into setData. Selection lives in each bean's flag: setData restores the flags from the view's
 * tag, and grid taps toggle them. The left button stores an empty selection.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.text.TextUtils;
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
import com.cyvelor.zh.bean.ConditionBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.PriceSearchBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ACache;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.RemindDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PublishProducerMultiSelectHelper {

	Context context;
	/**
	 * This view carries both the visible producer text and the selected list in its condition_tag
	 * tag.
	 */
	TextView etProducer;

	View root;
	RemindDialog dialog;

	List<ConditionBean> selected;
	List<ConditionBean> data = new ArrayList<ConditionBean>();

	QuickAdapter<ConditionBean> adapter;
	GridView gridview;

	public PublishProducerMultiSelectHelper(Context context, TextView etProducer) {
		this.etProducer = etProducer;
		this.context = context;
		root = LayoutInflater.from(context).inflate(R.layout.include_price_search_multi_select, null, false);
		gridview = (GridView) root.findViewById(R.id.gridView);
		dialog = new RemindDialog(context);
		dialog.setNotitle(true);
		dialog.setView(root);
		dialog.setSelect("不限", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Stores an empty list rather than null, so setData finds no names to restore and
				// the next dialog opens with nothing flagged.
				etProducer.setTag(R.id.condition_tag, new ArrayList<ConditionBean>());
				etProducer.setText("不限");
			}
		}, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data != null) {
					// Gathers the flagged beans in display order. An empty result still replaces
					// the old tag.
					List<ConditionBean> selected = new ArrayList<ConditionBean>();
					for (ConditionBean bean : data) {
						if (bean.isSelected()) {
							selected.add(bean);
						}
					}
					etProducer.setTag(R.id.condition_tag, selected);
					String producer = PriceSearchBean.getProducerNames(selected);
					// When the joined names are null or empty, for example with nothing flagged,
					// the text falls back to the same label the first button sets.
					etProducer.setText(TextUtils.isEmpty(producer) ? "不限" : producer);
				}
			}
		});

		List<ConditionBean> list = new ArrayList<ConditionBean>();
		JSONArray cache = ACache.get(context).getAsJSONArray("PUBLISH_PRODUCER");
		// An absent or expired cache entry that parses to a null or empty list makes setData fall
		// back to a network request.
		list = Parser.getConditionList(cache);
		setData(list);
	}

	private void setData(List<ConditionBean> beans) {
		// Unlike the price-search helper, Invoke here has no cache guard, so every empty list
		// triggers a request.
		if (beans == null || beans.size() == 0) {
			Invoke();
			return;
		}
		data = beans;

		Object obj = etProducer.getTag(R.id.condition_tag);
		try {
			selected = (List<ConditionBean>) obj;
		} catch (Exception e) {
			selected = null;
		}

		// Clears every flag first, so that only names found in the view's tag end up flagged.
		for (ConditionBean bean : data) {
			bean.setSelected(false);
		}
		if (selected != null) {
			for (ConditionBean selectedBean : selected) {
				for (ConditionBean bean : data) {
					// Names are compared rather than objects, because the beans are parsed anew
					// from the cache or network each time. With duplicate names, only the first
					// one is flagged.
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
						// Redraws the grid so that each cell's selected state follows the flag.
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		gridview.setAdapter(adapter);
		dialog.show();

		// Above 14 beans the grid is fixed at 7 rows: 7 × 29 dp + 8 × 8 dp = 267 dp, converted to
		// pixels. The cast requires a LinearLayout parent.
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
		RequestHandle requestHandle = CommonRequest.requestProducer(context, new ZResponseHandler() {
			@Override
			public void onSuccess(String response) {
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(response);
				} catch (JSONException e) {
					// A response that does not parse becomes an empty array instead of failing the
					// callback.
					jsonArray = new JSONArray();
				}
				// Caches the raw array for 300 seconds, so helpers built within that time skip the
				// request.
				ACache.get(context).put("PUBLISH_PRODUCER", jsonArray, 300);

				List<ConditionBean> beans = Parser.getConditionList(jsonArray);
				if (beans != null && beans.size() > 0) {
					setData(beans);
				} else {
					ToastUtils.Short(context, "暂无供应商数据");
				}
				dismissLoadingDialog();

			}

			@Override
			public void onFailure(ws_code error_code, String msg) {
				handlerError(context, error_code, msg, true);
				dismissLoadingDialog();
			}

		});
		showLoadingDialog(requestHandle);
	}

	private void dismissLoadingDialog() {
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
