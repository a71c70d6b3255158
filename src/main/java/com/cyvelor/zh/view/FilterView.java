/*
 * Builds a filter block with a title, a grid of ConditionBean options, expand and collapse icons,
 * and min and max fields. Both setData overloads insert a leading catch-all entry whose value is
 * empty. The plain overload matches the selection against each item's value. The range overload
 * sets isRange, so the selection is matched against item names and picks are copied into the min
 * and max fields. The grid's height is computed in code from the item count and the open flag, and
 * is recomputed after each data change, toggle or reset.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.bean.ConditionBean;
import com.cyvelor.zh.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * This is true when the grid shows every row and false when it shows only the first.
     */
    boolean open = false;
    /**
     * This holds an item's value in plain mode and an item's name in range mode. convert compares
     * each item against it to highlight the selection.
     */
    String mSelectedValue = "";
    /**
     * Only the range setData sets this. Nothing here sets it back to false.
     */
    boolean isRange = false;
    private Context mContext;
    GridView grid;
    ImageView ivArrow,ivMore;
    TextView tvTitle;
    EditText etMin, etMax;
    LinearLayout linRange;
    QuickAdapter<ConditionBean> adapter;
    View root;

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // With attachToRoot true, inflate returns this view, so root is the FilterView itself.
        root = LayoutInflater.from(mContext).inflate(R.layout.include_filter_view, this, true);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        grid = (GridView) root.findViewById(R.id.gridView);
        ivArrow = (ImageView) root.findViewById(R.id.iv_arrow);
        ivMore = (ImageView) root.findViewById(R.id.iv_more);
        ivArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ivArrow collapses the grid to one row and ivMore expands it. Each handler flips
                // open, swaps the icons and resizes the grid.
                open = false;
                rotateArrow(ivArrow, open);
                setGridViewHeight();
            }
        });
        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open = true;
                rotateArrow(ivArrow, open);
                setGridViewHeight();
            }
        });
        linRange= (LinearLayout) root.findViewById(R.id.lin_range);
        etMax = (EditText) root.findViewById(R.id.et_max_thick);
        etMin = (EditText) root.findViewById(R.id.et_min_thick);
        initAdapter();
    }

    public String getSelectedValue(){
        return mSelectedValue;
    }

    /**
     * Returns an empty list when both fields are empty. Otherwise it returns two entries, using
     * "0" for a missing min and "10000" for a missing max. For example, min "" and max "5" give
     * ["0","5"].
     */
    public List<String> getRange(){
        List<String> list = new ArrayList<>();
        String min = etMin.getText().toString();
        String max = etMax.getText().toString();
        if(!TextUtils.isEmpty(min)||!TextUtils.isEmpty(max)){
            if(!TextUtils.isEmpty(etMin.getText().toString())){
                list.add(etMin.getText().toString());
            }else{
                list.add("0");
            }
            if(!TextUtils.isEmpty(etMax.getText().toString())){
                list.add(etMax.getText().toString());
            }else {
                list.add("10000");
            }
        }

        return list;
    }

    public void setData(String title, List<ConditionBean> data, String selectedValue) {
        // The range inputs are hidden in plain mode.
        linRange.setVisibility(GONE);
        mSelectedValue = selectedValue;
        tvTitle.setText(title);
        ConditionBean conditionBean = new ConditionBean();
        conditionBean.setName("不限");
        conditionBean.setValue("");
        // The catch-all entry is inserted into the caller's own list, which therefore gains it as
        // its first element.
        data.add(0, conditionBean);
        adapter.replaceAll(data);
        // Four or fewer items fit in one row of four, as setGridViewHeight counts rows, so the
        // expand icon is hidden and disabled.
        if (adapter.getCount() <= 4) {
            ivMore.setVisibility(INVISIBLE);
            ivMore.setEnabled(false);
        } else {
            ivMore.setVisibility(VISIBLE);
            ivMore.setEnabled(true);
        }
        setGridViewHeight();
    }

    /**
     * This overload uses range mode; range is in the form getRange returns. A single entry fills
     * both fields and becomes the selection. With two entries, an item is selected only when min
     * equals max, and a max of "10000" is shown as an empty field, which undoes getRange's
     * default. An empty list clears the fields and selects by the catch-all's name. A null range
     * leaves the fields and the selection as they were.
     */
    public void setData(String title, List<ConditionBean> data,List<String> range) {
        isRange = true;
        tvTitle.setText(title);
        ConditionBean conditionBean = new ConditionBean();
        conditionBean.setName("不限");
        conditionBean.setValue("");
        data.add(0, conditionBean);
        if(range != null){
            if(range.size()==1){
                mSelectedValue = range.get(0);
                etMin.setText(mSelectedValue);
                etMax.setText(mSelectedValue);
            }else if(range.size()>1){
                if(range.get(0).equals(range.get(1))){
                    mSelectedValue = range.get(0);
                }
                etMin.setText(range.get(0));
                if(range.get(1).equals("10000")){
                    etMax.setText("");
                }else{
                    etMax.setText(range.get(1));
                }
            }else{
                etMin.setText("");
                etMax.setText("");
                mSelectedValue="不限";
            }
        }
        adapter.replaceAll(data);
        if (adapter.getCount() <= 4) {
            ivMore.setVisibility(INVISIBLE);
            ivMore.setEnabled(false);
        } else {
            ivMore.setVisibility(VISIBLE);
            ivMore.setEnabled(true);
        }
        setGridViewHeight();
    }

    private void initAdapter() {
        if (adapter == null) {
            // This is created once. convert runs for each cell it binds and marks the cell's text
            // selected when it matches mSelectedValue, so the item layout can style it.
            adapter = new QuickAdapter<ConditionBean>(mContext, R.layout.item_filter) {
                @Override
                protected void convert(BaseAdapterHelper helper, ConditionBean item) {
                    boolean selected = false;
                    if (isRange) {
                        selected = mSelectedValue.equals(item.getName());
                    } else {
                        selected = mSelectedValue.equals(item.getValue());
                    }
                    TextView tv = helper.getView(R.id.tv_content);
                    tv.setText(item.getName());
                    if (selected) {
                        tv.setSelected(true);
                    } else {
                        tv.setSelected(false);
                    }
                }
            };
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(this);
        }
    }

    private void setGridViewHeight() {
        int count = adapter.getCount();
        // Rounds up to whole rows of four. For example, 9 items give (9+3)/4 = 3 rows. A collapsed
        // grid is forced to one row.
        int rows = (count + 3) / 4;
        if (!open) {
            rows = 1;
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        // Each row takes 38dp and 10dp is taken off the total. At density 2, 3 rows give 76*3 - 20
        // = 208px.
        params.height = DensityUtil.dip2px(mContext, 38) * rows - DensityUtil.dip2px(mContext, 10);
        grid.setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * This only swaps icons with no animation. An open grid shows ivArrow and hides ivMore, and a
     * collapsed grid does the reverse. The view argument is not read.
     */
    private void rotateArrow(final View view, final boolean open) {
        ivMore.setVisibility(open?GONE:VISIBLE);
        ivArrow.setVisibility(open?VISIBLE:GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConditionBean bean = adapter.getItem(position);
        // Position 0 is the catch-all entry, and picking it clears both fields. Any other pick
        // copies the item's name into min and max, so getRange then returns that name twice, for
        // example ["3","3"].
        mSelectedValue = isRange?bean.getName():bean.getValue();
        if(position == 0){
            etMin.setText("");
            etMax.setText("");
        }else{
            etMin.setText(bean.getName());
            etMax.setText(bean.getName());
        }
        // Rebinding every cell moves the highlight to the new selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Collapses the grid, clears the fields and resets the selection to whatever matches the
     * catch-all entry: its name in range mode, or its empty value in plain mode.
     */
    public void reset(){
        if(open) {
            open = false;
            rotateArrow(ivArrow, open);
        }
        etMin.setText("");
        etMax.setText("");
        if(isRange){
            mSelectedValue="不限";
        }else{
            mSelectedValue="";
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        setGridViewHeight();
    }


}
