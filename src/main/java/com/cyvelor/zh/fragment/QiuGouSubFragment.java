/*
 * Shows one pull-to-refresh list of purchase inquiries, filtered by the QiuGouStatus passed in
 * through the arguments, and keeps it in step with the parent QiugouFragment's tab counts.
 * createInstance stores the status, initView reads it back, and initData builds a PullListHelper
 * that fetches pages through QiuGouListRequest and turns each response into beans with dataParser.
 * Broadcasts named in filterActions, and pushed messages handed to dealWithPushBean, edit the
 * adapter in place rather than reloading it, and some of them adjust the parent's counters.
 * Tapping a row opens PublishDetailActivity with that row's bean.
 */
package com.cyvelor.zh.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.PullListHelper;
import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.PublishDetailActivity;
import com.cyvelor.zh.adapter.QiuGouAdapter;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.MessageBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QiuGouStatus;
import com.cyvelor.zh.http.QiuGouListRequest;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.utils.YunBaUtil;
import com.cyvelor.zh.view.XListView;
import com.cyvelor.zh.viewHelper.QiuGouNoDataHelper;

import java.util.List;

public class QiuGouSubFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static final String TYPE = "TYPE";
	XListView listView;
	QiuGouAdapter adapter;
	PullListHelper<QiuGouBean> helper;
	QiuGouListRequest request;
	QiuGouStatus mStatus;

	/**
	 * Stores the status value under TYPE so that initView can rebuild mStatus, including after the
	 * fragment is recreated. Create instances through this method, because initView reads the
	 * argument without a null check.
	 */
	public static QiuGouSubFragment createInstance(int type) {
		QiuGouSubFragment fragment = new QiuGouSubFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.pull_list_layout;
	}

	@Override
	public void initView() {
		mStatus = QiuGouStatus.parse(getArguments().getInt(TYPE));
		listView = (XListView) findViewById(R.id.pull_layout_xlist);
		listView.setDivider(new ColorDrawable(getResources()
				.getColor(R.color.transparent)));// 分割线设为透明色
		// Gap of 12 dp converted to pixels for the current screen density, so the spacing between
		// rows looks the same on each device.
		listView.setDividerHeight(DensityUtil.dip2px(mContext, 12));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The adapter, request and helper are built only the first time. When the view is
		// recreated, the same objects are reused and only the refresh below runs.
		if (adapter == null) {
			adapter = new QiuGouAdapter(mContext);
			request = new QiuGouListRequest(mContext, mStatus);
			PullListHelper.Builder<QiuGouBean> builder = new PullListHelper.Builder<QiuGouBean>();
			builder.setAdapter(adapter);
			builder.setDataParser(dataParser);
			builder.setLayoutID(R.id.pull_list_layout);
			builder.setLoadFailID(R.layout.pull_layout_load_fail);
			builder.setNodataID(R.layout.pull_layout_no_data_qiugou);
			builder.setDataSource(request);
			helper = builder.build(getActivity());
			// Fills the helper's no-data view with the message shown when the list comes back
			// empty.
			new QiuGouNoDataHelper(helper.noData,getActivity(),
					"您近三个月没有发布询单");
		}
		// Reloads the list after a short delay every time initData runs.
		helper.refreshDelay200();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The clicked position is passed straight to the adapter. The bean travels to the detail
		// screen in the bundle under "BEAN".
		QiuGouBean bean = adapter.getItem(position);
		bundle.putSerializable("BEAN", bean);
		jump2Activity(PublishDetailActivity.class, bundle);
	}

	/**
	 * The helper calls this with each raw response. It reads the list JSON and the total, writes
	 * the total into slot 1 ("其他") of the parent's counts and into the helper, and stamps each
	 * bean with the server's refresh time. Missing keys fall back to an empty string and 0. The
	 * parent fragment must be a QiugouFragment.
	 */
	DataParser<QiuGouBean> dataParser = new DataParser<QiuGouBean>() {

		@Override
		public List<QiuGouBean> parse(String data) {
			String listData = JSONUtils.getString(data, "PURCHASE_INFOS", "");
			int count = JSONUtils.getInt(data, "TOTAL_NUMS", 0);
			((QiugouFragment) getParentFragment()).setCount(1, count);
			helper.setTotalCount(count);
			long refreshTime = JSONUtils.getLong(data, "REFERSH_TIME", 0);
			return Parser.parseQiuGouBeans(listData, refreshTime);
		}
	};

	@Override
	public String[] filterActions() {
		// Only these two actions reach onReceive, and each is acted on only by the instance whose
		// mStatus matches it.
		return new String[] { Constants.BroadCastConstants.Action_QIUGOU_OTHERS, Constants.BroadCastConstants.Action_QIUGOU_WaitingForConfirm };
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		// A Delete removes the row whose purchase id equals the "id" extra, and an Add inserts the
		// "bean" extra at the top. In this branch mStatus is WaitingForConfirm, so parent slot 1
		// is the counter that changes.
		if (action.equals(Constants.BroadCastConstants.Action_QIUGOU_WaitingForConfirm)
				&& mStatus == QiuGouStatus.WaitingForConfirm) {
			List<QiuGouBean> data = adapter.getData();
			Constants.BroadCastConstants.ACTION_TYPE actionType = Constants.BroadCastConstants.ACTION_TYPE.parse(intent);
			QiuGouBean qiugouBean = null;
			if (intent.hasExtra("bean"))
				qiugouBean = (QiuGouBean) intent
						.getSerializableExtra("bean");
			String id = intent.getStringExtra("id");
			switch (actionType) {
			case Delete:
				if (!TextUtils.isEmpty(id)) {
					for (QiuGouBean bean : data)
						// 删除
						if (bean.getPurchaseId() != null
								&& bean.getPurchaseId().equals(id)) {
							adapter.remove(bean);
							((QiugouFragment) getParentFragment()).changeCount(
									mStatus == QiuGouStatus.WaitingForConfirm ? 1 : 2, -1);
							// Leaves the loop after the first match, so at most one row is removed
							// and the list is not iterated again after it changes.
							break;
						}
				}
				break;
			case Add:
				if (qiugouBean != null) {
					adapter.add(qiugouBean, 0);
					((QiugouFragment) getParentFragment())
							.changeCount(mStatus == QiuGouStatus.WaitingForConfirm ? 1 : 2, 1);
				}
				break;
			default:
				break;
			}
		} else if (action.equals(Constants.BroadCastConstants.Action_QIUGOU_OTHERS) && mStatus==QiuGouStatus.ALL) {
			List<QiuGouBean> data = adapter.getData();
			Constants.BroadCastConstants.ACTION_TYPE actionType = Constants.BroadCastConstants.ACTION_TYPE.parse(intent);
			QiuGouBean qiugouBean = null;
			if (intent.hasExtra("bean"))
				qiugouBean = (QiuGouBean) intent
						.getSerializableExtra("bean");
			String id = intent.getStringExtra("id");
			switch (actionType) {
			case Delete:
				if (!TextUtils.isEmpty(id)) {
					for (QiuGouBean bean : data)
						if (bean.getPurchaseId() != null
								&& bean.getPurchaseId().equals(id)) {
							adapter.remove(bean);
							((QiugouFragment) getParentFragment()).changeCount(1, -1);
							break;
						}
				}
				break;
			case Add:
				if (qiugouBean != null) {
					adapter.add(qiugouBean, 0);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 
	 * @param pushBean 询单删除（询单取消，询单成交），询单待确认
	 */
	public boolean dealWithPushBean(MessageBean pushBean){
//		询单取消、询单成交――都是删除，询单待确认――新增即可
		switch (pushBean.getMessageType()) {
		// Cancel and deal messages remove the first row whose id equals "purchaseID" in the
		// message data and return true at once. Counts are not touched here.
		case PurchaseCancel:
		case QuoteDeal:
			//删除
			 String purchaseId = JSONUtils.getString(pushBean.getData(),"purchaseID","");
			 List<QiuGouBean> list = adapter.getData();
			 for (QiuGouBean qiugouBean : list) {
				 if(qiugouBean.getPurchaseId().equals(purchaseId)){
					 adapter.remove(qiugouBean);
					 return true;
				 }
			 }
			break;
		// Only a WaitingForConfirm list accepts new confirmations. Once the bean has a non-empty
		// id, it is added at the top unless a row with the same purchase id already exists, and
		// true is returned in either case.
		case QuoteConfirm://新增
			//判断当前的对象是不是待确认，如果不是不需要刷新列表
			if(mStatus!=QiuGouStatus.WaitingForConfirm)
				return false;
			QiuGouBean pushQiugouBean = YunBaUtil.getQiuGouBean(pushBean);
			if(pushQiugouBean!=null && !TextUtils.isEmpty(pushQiugouBean.getPurchaseId())){
//				如果列表中没有这条数据
				 list = adapter.getData();
				 boolean has = false;
				 for (QiuGouBean qiugouBean: list) {
					 if(qiugouBean.getPurchaseId().equals(pushQiugouBean.getPurchaseId()))
						has = true;	 
				 }
				 if(!has)
					 adapter.add(pushQiugouBean,0);
				 return true;
			}
			break;
		default:
			break;
		}
		// Reached when no row matched, the pushed bean was unusable, or the message type is not
		// handled.
		return false;
	}
}
