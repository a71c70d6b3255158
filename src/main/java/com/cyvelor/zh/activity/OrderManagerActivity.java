/*
 * Hosts one OrderFragment in its content frame, passing the launching intent's extras straight
 * through as the fragment's arguments.
 */
package com.cyvelor.zh.activity;

import android.os.Bundle;
import android.view.View;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.fragment.OrderFragment;

public class OrderManagerActivity extends BaseFragmentActivity {



    private OrderFragment fragementOrder =new OrderFragment();



    int type;




    @Override
    public int getLayoutId() {
        return R.layout.activity_order_manager;
    }

    @Override
    public void initView() {
        // getExtras returns null when the intent carries no extras, and the fragment then gets
        // null arguments.
        Bundle bundle = getIntent().getExtras();//得到传过来的bundle

        fragementOrder.setArguments(bundle);
        replaceFragment(fragementOrder, R.id.flayout_order_manager_content);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

}
