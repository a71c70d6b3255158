/*
 * Shows the company-creation help rules, each styled so its first two characters are coloured and
 * its bracketed 【…】 segment is a blue, tappable link. initView finds the three rule views, and
 * initData then passes each one, with its string resource, through setTextColorful. The title
 * bar's right item opens the login screen and the back button closes the screen.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.bean.TextColorful;
import com.cyvelor.zh.utils.SpannableUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.ZTitleBar;

import java.util.ArrayList;

/**
 *@Description: 创建公司帮助界面
 */
public class CreateCompanyHelpActivity extends BaseActivity {

	private ZTitleBar mZTitlwBar;
	private TextView mTVRule_1, mTVRule_2, mTVRule_3;
	
	/**
	 * 获得activity布局文件id
	 * @return
	 */
	public int getLayoutId(){
		return R.layout.activity_create_company_help;
	}
	
	/**
	 * 初始化控件
	 */
	public void initView(){
		mZTitlwBar = (ZTitleBar) findViewById(R.id.titlebar);
		mZTitlwBar.setOnClickListener(this);
		
		mTVRule_1 = (TextView) findViewById(R.id.tv_rule_1);
		mTVRule_2 = (TextView) findViewById(R.id.tv_rule_2);
		mTVRule_3 = (TextView) findViewById(R.id.tv_rule_3);
		
	}
	
	/**
	 * 获得activity数据的方法
	 * @param savedInstanceState
	 */
	public void initData(Bundle savedInstanceState){
		setTextColorful(mTVRule_1,R.string.create_company_rule_1);
		setTextColorful(mTVRule_2,R.string.create_company_rule_2);
		setTextColorful(mTVRule_3,R.string.create_company_rule_3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Starts login without finishing this screen, so going back returns here.
			case R.id.tv_titlebar_right: {
				// 登录界面
				Intent login = new Intent(this,LoginActivity.class);
				startActivity(login);
			} 
			break;
			
			case R.id.ibtn_left:{
				finish();
			}
			break;
		}
	}

	/**
	 * A link span that keeps the paint's link colour but drops the underline. Its click handler
	 * tells the rules apart by the id of the TextView that was tapped.
	 */
	public class NoUnderlineClickableSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_rule_1:
				ToastUtils.Short(getApplicationContext(), "-1-");
				break;
			case R.id.tv_rule_2:
				ToastUtils.Short(getApplicationContext(), "-2-");
				break;
			case R.id.tv_rule_3:
				ToastUtils.Short(getApplicationContext(), "-3-");
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Builds two styles over the resource text: the first covers characters 0 to 2 in the
	 * send_normal colour, and the second covers the bracketed part, both brackets included. For
	 * example, 【 at index 5 and 】 at index 9 give start 5 and end 10. Both use size 15, and the
	 * bracketed span is clickable.
	 */
	public void setTextColorful(TextView textView,int stringId){
		ArrayList<TextColorful> textColorfuls = new ArrayList<>();
		CharSequence text = getResources().getString(stringId);
		TextColorful textColorful = new TextColorful();
		textColorful.color = getResources().getColor(R.color.send_normal);
		textColorful.start = 0;
		textColorful.end = 2;
		textColorful.flags = -1;
		textColorful.size = 15;
		textColorfuls.add(textColorful);
		
		TextColorful textColorful2;
		ClickableSpan click = new NoUnderlineClickableSpan();
		textColorful2 = new TextColorful();
		textColorful2.color = getResources().getColor(R.color.blue);
		textColorful2.start =text.toString().indexOf('【');
		textColorful2.end =text.toString().indexOf('】') + 1;
		textColorful2.flags = -1;
		textColorful2.click = click;
		textColorful2.size = 15;
		textColorfuls.add(textColorful2);
		
		textView.setText(SpannableUtil.setTextColorful(getApplicationContext(),
					text, textColorfuls));
		// LinkMovementMethod is what passes touches to the ClickableSpan; without it the bracketed
		// text would not respond to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setFocusable(false);
		textView.setClickable(false);
		textView.setLongClickable(false);
    }
}
