/*
 * Binds PriceSearchItemBean entries to price-search rows and wires two actions on each row: a
 * chart button that shows a line chart in a ChartsDialogHelper dialog, and a buy button that opens
 * PublishProductActivity1 prefilled from the row. Chart data already on the item is shown
 * directly. Otherwise it is fetched with CommonRequest, handed to Parser.setChartData and then
 * shown. Meanwhile a loading dialog tied to the request handle is shown and dismissed on the
 * hosting activity.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.PublishProductActivity1;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.PriceSearchItemBean;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.Unit;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.viewHelper.ChartsDialogHelper;

public class PriceSearchItemAdapter extends QuickAdapter<PriceSearchItemBean>{
	private Context context;

	public PriceSearchItemAdapter(Context context) {
		super(context, R.layout.item_price_search_view);
		this.context = context;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final PriceSearchItemBean item) {
			helper.setText(R.id.item_price_search_info, item.getFactoryName()+" "+item.getThickName()+"");
			StringBuilder price = new StringBuilder("");
			// An empty price or the value "-1" shows the fixed text "封盘" instead of an amount;
			// otherwise the price gets a "￥" prefix and, when the unit enum is known, its display
			// suffix.
			if(!TextUtils.isEmpty(item.getPrice()) && !item.getPrice().equals("-1")){
				price.append("￥"+item.getPrice());
				Unit unit = item.getUnitEnum();
				if(unit != null){
					price.append(unit.getUnitShow());
				}
			}else{
				price.append("封盘");
			}
			helper.setText(R.id.item_price_search_price, price.toString());
			helper.setText(R.id.item_price_search_remark, item.getRemark()+"");
			ImageView chart = helper.getView(R.id.item_price_search_chart_show);
			chart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A request is made only when the item has no x values yet; otherwise the
					// stored values are shown at once.
					if(item.getxVals() != null && item.getxVals().size() > 0){
						showChart(item);
					}else{
						requestChartData(item);
					}
				}
			});
			helper.setOnClickListener(R.id.item_price_search_buy, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QiuGouBean qiugouBean = new QiuGouBean();
					// The category gets "材" appended, and the standard is thickness and width
					// joined by "*", so "2.0" and "1250" give "2.0*1250".
					qiugouBean.setCategoryName(item.getCategory()+"材");
					qiugouBean.setMaterial(item.getMaterialName());
					qiugouBean.setStandard(item.getThickName()+"*"+item.getWidthName());
					qiugouBean.setSurface(item.getSurfaceName());
					qiugouBean.setProducer(item.getFactoryName());
					qiugouBean.setRemark(item.getRemark());
					Intent intent = new Intent(context,PublishProductActivity1.class);
					intent.putExtra("BEAN",qiugouBean);
					context.startActivity(intent);
				}
			});
	}
	
	private void showChart(PriceSearchItemBean item){
		ChartsDialogHelper chart = new ChartsDialogHelper(context);
		// Falls back to a fixed default title when the item has none.
		chart.setTitle((TextUtils.isEmpty(item.getChartTitle()) ? "市场近七日报价" : item.getChartTitle()));
		chart.setData(item.getxVals(), item.getyVals());
		chart.Show();
	}
	
	/**请求折线图的数据**/
	private void requestChartData(final PriceSearchItemBean item){
		// The handle returned by the request is passed to the loading dialog, which is shown after
		// the request starts; both callbacks dismiss it.
		RequestHandle requestHandle = CommonRequest.requestChartData(context, item, new ZResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The response is parsed onto the same item before showChart reads its x and y
				// values.
				Parser.setChartData(item, response);
				showChart(item);
				dismissLoadingDialog();
			}
			@Override
			public void onFailure(ws_code code, String message) {
				handlerError(context,code,message,true);
				dismissLoadingDialog();
			}
		});
		showLoadingDialog(requestHandle);
	}
	
	private void dismissLoadingDialog(){
		// BaseFragmentActivity is checked first, then BaseActivity; any other context gets no
		// dialog.
		if(context instanceof BaseFragmentActivity){
			((BaseFragmentActivity)context).dismissLoadingDialog();
		}else if(context instanceof BaseActivity){
			((BaseActivity)context).dismissLoadingDialog();
		}
	}
	
	private void showLoadingDialog(RequestHandle requestHandle){
		if(context instanceof BaseFragmentActivity){
			((BaseFragmentActivity)context).showLoadingDialog(requestHandle);
		}else if(context instanceof BaseActivity){
			((BaseActivity)context).showLoadingDialog(requestHandle);
		}		
	}

}
