/*
 * Shows a pull-to-refresh list of employees and lets the user invite new staff or open one
 * employee's details. initView reads an optional UserPermissionBean from the "BEAN" extra.
 * initData builds a PullListHelper once; it pulls data from EmployeeListRequest, parses it with
 * Parser.parserEmployee and fills EmployeeAdapter. Tapping a row starts EmployeeDetailActivity for
 * a result. A RESULT_OK reply carries a user id whose row is then removed locally, so the list
 * changes without a reload.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.PullListHelper;
import com.cyvelor.zh.R;
import com.cyvelor.zh.adapter.EmployeeAdapter;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.UserDetailBean;
import com.cyvelor.zh.bean.UserPermissionBean;
import com.cyvelor.zh.http.EmployeeListRequest;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.XListView;
import com.cyvelor.zh.view.ZTitleBar;

import java.util.List;

/**
 * 员工列表
 */
public class EmployeeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ZTitleBar titleBar;
    private XListView listView;

    private EmployeeListRequest request;
    private EmployeeAdapter adapter;
    private PullListHelper<UserDetailBean> pullListHelper;
    /**
     * Null unless the starting intent supplied a "BEAN" extra. It gates the invite action and
     * supplies the company ID shown as the invitation code.
     */
    private UserPermissionBean userPermissionBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_manager;
    }

    @Override
    public void initView() {
        // Both checks are needed because the key can be present with a null value. Without a bean
        // the invite button does nothing.
        if (getIntent().hasExtra("BEAN")
                && getIntent().getSerializableExtra("BEAN") != null) {
            this.userPermissionBean = (UserPermissionBean) getIntent().getSerializableExtra("BEAN");
        }
        titleBar = (ZTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.pull_layout_xlist);
        // A transparent divider, so rows are drawn without separator lines.
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.transparent)));
        listView.setOnItemClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getEmployeeList();
    }


    private void getEmployeeList() {
        // The adapter doubles as a built-once guard: a second call reuses the existing helper
        // instead of creating another request and adapter.
        if (adapter == null) {
            adapter = new EmployeeAdapter(this);
            request = new EmployeeListRequest(this);
            PullListHelper.Builder<UserDetailBean> builder = new PullListHelper.Builder<UserDetailBean>();
            builder.setAdapter(adapter);
            builder.setDataParser(new DataParser<UserDetailBean>() {

                @Override
                public List<UserDetailBean> parse(String data) {
                    return Parser.parserEmployee(data);
                }
            });
            // Layout ids the helper is given for the list container and for its load-failed and
            // no-data views.
            builder.setLayoutID(R.id.pull_list_layout);
            builder.setLoadFailID(R.layout.pull_layout_load_fail);
            builder.setNodataID(R.layout.pull_layout_no_data);
            builder.setDataSource(request);
            pullListHelper = builder.build(this);
            // The initial load starts only on this first build, and the adapter stays empty until
            // the helper delivers parsed data.
            pullListHelper.refreshDelay200();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_titlebar_right:
                // Without a permission bean, taps on the right title button are ignored.
                if (userPermissionBean != null) {
                    showDialogAddEmployee();
                }
                break;
        }
    }

    /**
     * 邀请职员对话框
     */
    private void showDialogAddEmployee() {
        RemindDialog dialog = new RemindDialog(this);
        dialog.setTitle("邀请职员:");
        // The company ID is shown as the invitation code; %s formats it whatever its type.
        String text = String.format("请将公司的邀请码复制一份发给职员，您可通过QQ、微信、短信等聊天软件发送。\n邀请码: %s", userPermissionBean.getCompanyID());
        dialog.setText(text);
        dialog.setSelect("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }, "复制", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Appending "" turns the company ID into a String for copying, whatever type
                // getCompanyID returns.
                Invoke.copy(userPermissionBean.getCompanyID() + "",
                        EmployeeListActivity.this);
                ToastUtils.Short(getApplicationContext(), "复制成功");
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reply is treated as a removal: the EmployeeDetailActivity.KEY extra names
        // the user id whose row is dropped.
        if (resultCode == RESULT_OK) {
            String userId = data.getStringExtra(EmployeeDetailActivity.KEY);
            // This is a linear scan by user id, and only the first match is removed. The break
            // stops the loop right after the list is modified.
            for (UserDetailBean employee : adapter.getData()) {
                if (employee.getUserId().equals(userId)) {
                    adapter.remove(employee);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // If getItem returns null, the tap is ignored.
        UserDetailBean user = adapter.getItem(position);
        if (user != null) {
            Intent intent = new Intent();
            intent.putExtra("BEAN", user);
            intent.setClass(this, EmployeeDetailActivity.class);
            // The result lands in onActivityResult, which removes this row when the detail screen
            // answers RESULT_OK with the user id.
            startActivityForResult(intent, EmployeeDetailActivity.requestCode);
        }
    }
}
