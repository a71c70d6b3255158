/*
 * Recovery screen for a program error: it switches to fullscreen, shows a long toast saying the
 * app will restart, then finishes at once and relaunches StartActivity.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.utils.ToastUtils;

public class ErrorActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_error;
    }

    @Override
    public void initView() {
        ToastUtils.Long(this, "很抱歉,程序出现异常,正在重新启动");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // finish is called before startActivity, so this screen leaves the back stack and only the
        // toast stays visible while StartActivity opens.
        finish();
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

}
