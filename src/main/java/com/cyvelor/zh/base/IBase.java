/*
 * Contract shared by BaseActivity and BaseFragment: layout id, view and data setup hooks,
 * broadcast registration driven by filterActions, a saved login flag, and helpers to start
 * activities; it also requires onClick.
 */
package com.cyvelor.zh.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface IBase extends View.OnClickListener{

	public int getLayoutId();
	
	public void initView();

	public void initData(Bundle savedInstanceState);

	public void register();

	public void unRegister();
	
	public String[] filterActions();

	public void onReceive(Context context, Intent intent);
	
	public boolean isLogin();
	
	public void setIsLogin(boolean isLogin);
	
	public void jump2Activity(Class<?> _class);

	public void jump2Activity(Class<?> _class, Bundle extra);

}
