/*
 * Drives an expandable list where each group is a CompanyBean and each child is one of its
 * OrderBean entries, letting the user pick which orders need quality testing. Tapping a child
 * toggles that order and recomputes the company's all-selected flag. Tapping a header sets every
 * order of that company to the flipped flag. Both listeners change the beans in companyList in
 * place, then call notifyDataSetChanged to redraw and setTotalCheck to update the external
 * select-all checkbox, count text and apply button passed into the constructor.
 */
package com.cyvelor.zh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.CompanyBean;
import com.cyvelor.zh.bean.OrderBean;
import com.cyvelor.zh.bean.Unit;

import java.util.List;

public class QualityAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Held by reference from the constructor; the listeners change isNeedTesting and
	 * isAllQualityCheck on its beans directly.
	 */
	private List<CompanyBean> companyList;
	private CheckBox checkView;
	private TextView countView;
	private Button btnApply;
	
	public QualityAdapter(Context context,List<CompanyBean> companyList,TextView countView,CheckBox checkView,Button btnApply){
		this.companyList = companyList;
		this.context = context;
		this.countView = countView;
		this.checkView = checkView;
		this.btnApply = btnApply;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return companyList.get(groupPosition).getOrderList().get(childPosition);
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, and hasStableIds returns false, so the list does not rely on ids
		// surviving data changes.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return companyList.get(groupPosition).getOrderList().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		// Delegates to the private overload, which ignores convertView and inflates a fresh view
		// on every call.
		return getChildView(groupPosition,childPosition,isLastChild);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return companyList.get(groupPosition);
	}


	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	@Override
	public int getGroupCount() {
		return companyList.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		return getGroupView(groupPosition,isExpanded);
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private View getChildView(int groupPosition, int childPosition,boolean isLastChild) {
		OrderBean order = companyList.get(groupPosition).getOrderList().get(childPosition);
		// Because each call builds a new row, no check state or listener carries over from a
		// recycled view.
		View childView = LayoutInflater.from(context).inflate(R.layout.item_apply_quality_item_view, null);
		//是否需要质检
		TextView tvCheck = (TextView)childView.findViewById(R.id.tv_item_apply_quality_item_cb);
		// The selected state of a TextView stands in for a checkbox and follows the order's
		// testing flag.
		tvCheck.setSelected(order.isNeedTesting());
		//规格
		TextView tvProduct = (TextView)childView.findViewById(R.id.tv_item_apply_quality_product_info);
		tvProduct.setText(order.getVarietyName()+" " +order.getMaterialName()  + "/" + order.getSurfaceName()   + " " + order.getSpecCode());
		//价格
		TextView tvPrice = (TextView)childView.findViewById(R.id.tv_item_apply_quality_price);
		StringBuilder price = new StringBuilder("");
		// The same parsed price unit supplies both the price suffix (getUnitShow) and the quantity
		// unit name (getUnitName).
		price.append("￥" + order.getQuotePrice() + Unit.parserUnit(order.getPriceUnit()).getUnitShow());
		tvPrice.setText(price);
		//数量
		TextView tvCount = (TextView)childView.findViewById(R.id.tv_item_apply_quality_product_count);
		tvCount.setText(order.getVolume()+ Unit.parserUnit(order.getPriceUnit()).getUnitName());
		//公差
		TextView tvTolerance = (TextView)childView.findViewById(R.id.tv_item_apply_quality_tolerance);
		tvTolerance.setText("公差：" + order.getTolerance());
		//地区
		TextView tvArea = (TextView)childView.findViewById(R.id.tv_item_apply_quality_area);
		tvArea.setText(order.getSupplyProvinceName()+order.getSupplyCityName());
		//时间
		TextView tvTime = (TextView)childView.findViewById(R.id.tv_item_apply_quality_time);
		tvTime.setText(order.getOrderTime());
		//margin
		View childDivider = childView.findViewById(R.id.v_item_apply_quality_child_margin);
		// The last child of a group shows the wider group margin instead of the child divider, so
		// the two are always opposite.
		childDivider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
		View groupDivider = childView.findViewById(R.id.v_item_apply_quality_group_margin);
		groupDivider.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
		//click
		RelativeLayout childClick = (RelativeLayout)childView.findViewById(R.id.layout_quality_apply_click_container);
		// Positions are captured at bind time and used later to look the order up again in
		// companyList.
		childClick.setOnClickListener(new OnChildViewClickListener(groupPosition, childPosition, isLastChild, tvCheck));
		return childView;
	}
	
	public class OnChildViewClickListener implements android.view.View.OnClickListener{
		private int groupPosition;
		private int childPosition;
		private boolean isLastChild;
		private TextView childView;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_quality_apply_click_container:
				// Only the container id acts; the switch ignores any other view this listener
				// might be attached to.
				CompanyBean company = companyList.get(groupPosition);
				List<OrderBean> orders = company.getOrderList();
				//修改需要请检的item
				OrderBean order = orders.get(childPosition);
				order.setNeedTesting(! order.isNeedTesting());
				//全部选中时，修改全选按钮
				boolean allChecked = true;
				for(OrderBean orderBean:orders){
					if(!orderBean.isNeedTesting()){
						allChecked = false;
					}
				}
				// The flag is recomputed from every order rather than toggled, so the header
				// matches its children after any single tap.
				company.setAllQualityCheck(allChecked);
				notifyDataSetChanged();
				//设置底部 全选 已选按钮
				setTotalCheck();
				break;
			}
		}

		
		public OnChildViewClickListener(int groupPosition,int childPosition,boolean isLastChild,TextView childView){
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.isLastChild = isLastChild;
			this.childView = childView;
		}


		public View getChildView() {
			return childView;
		}


		public void setChildView(TextView childView) {
			this.childView = childView;
		}


		public int getGroupPosition() {
			return groupPosition;
		}


		public void setGroupPosition(int groupPosition) {
			this.groupPosition = groupPosition;
		}


		public int getChildPosition() {
			return childPosition;
		}


		public void setChildPosition(int childPosition) {
			this.childPosition = childPosition;
		}


		public boolean isLastChild() {
			return isLastChild;
		}


		public void setLastChild(boolean isLastChild) {
			this.isLastChild = isLastChild;
		}
	}
	
	public View getGroupView(int groupPosition, boolean isExpanded) {
		CompanyBean company = companyList.get(groupPosition);
		View groupView = LayoutInflater.from(context).inflate(R.layout.item_apply_quality_header_view, null);
		//click
		RelativeLayout groupClick = (RelativeLayout)groupView.findViewById(R.id.layout_quality_header_apply_click_container);
		//check
		TextView tvCheck = (TextView)groupView.findViewById(R.id.cb_item_apply_quality_header_cb);
		// The header check shows the company's stored flag, which the child listener keeps in step
		// with the orders.
		tvCheck.setSelected(company.isAllQualityCheck());
		groupClick.setOnClickListener(new OnGroupViewClickListener(groupPosition, isExpanded, tvCheck));
		//logo
		ImageView ivLogo = (ImageView)groupView.findViewById(R.id.iv_item_apply_quality_header_company_logo);
		String imgPath = company.getLogoPath();
		ImgLoader.setImageDefaulteEmpty(context, imgPath, ivLogo);
		//company name
		TextView tvName = (TextView)groupView.findViewById(R.id.tv_item_apply_quality_header_company_name);
		tvName.setText(company.getCompanyName());
		//status
		TextView tvStatus = (TextView)groupView.findViewById(R.id.tv_item_apply_quality_header_company_status);
		return groupView;
	}

	
	public class OnGroupViewClickListener implements android.view.View.OnClickListener{
		private int groupPosition;
		private boolean isExpanded;
		private TextView tvCheck;
		
		public OnGroupViewClickListener(int groupPosition,boolean isExpanded,TextView tvCheck){
			this.groupPosition = groupPosition;
			this.isExpanded = isExpanded;
			this.tvCheck = tvCheck;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_quality_header_apply_click_container:
				//公司级别
				CompanyBean company = companyList.get(groupPosition);
				// Flips the company flag and forces every order to match, so 3 orders with 2
				// selected and the flag false become all 3 selected.
				boolean isAllCheck = ! company.isAllQualityCheck();
				company.setAllQualityCheck(isAllCheck);
				//同步所有order的选中状态
				for(OrderBean order:company.getOrderList()){
					order.setNeedTesting(isAllCheck);
				}
				notifyDataSetChanged();
				setTotalCheck();
				break;
			}
		}
	}
	
	private void setTotalCheck(){
		// Does nothing for a null or empty list; it is called only from the two click listeners in
		// this class.
		if(companyList != null && companyList.size() > 0){
			int count = 0;
			int total = 0;
			// Counts selected orders across all companies: groups of 3 and 2 orders with 4
			// selected give total 5 and count 4, so select-all is unchecked, the text reads
			// "已选：x4" and apply is enabled.
			for(int i = 0; i < companyList.size(); i++){
				int childCount = companyList.get(i).getOrderList().size();
				for(int j = 0; j < childCount; j++){
					total ++;
					if(companyList.get(i).getOrderList().get(j).isNeedTesting()){
						count ++;
					}
				}
			}
			// If every company has zero orders, count and total are both 0, so select-all becomes
			// checked while apply stays disabled.
			checkView.setChecked(count == total);
			countView.setText("已选："+"x"+count);
			btnApply.setEnabled(count > 0);
		}
	}
	





}
