/*
 * First-run guide that shows three fullscreen image pages, each on its own background color. Only
 * the last page responds to taps. Either that tap or the back key records "KEY_HAS_GUIDE_SHOW" as
 * true, then opens MainActivity or LoginActivity depending on isLogin.
 */
package com.cyvelor.zh.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.view.banner.salvage.RecyclingPagerAdapter;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {
    ViewPager viewPager;
    int[] imgIds = new int[]{R.drawable.guide_01, R.drawable.guide_02,
            R.drawable.guide_03};

    /**
     * Indexed in step with imgIds, so it needs at least as many entries.
     */
    String[] bgColors = new String[]{"#FFFFFFFF", "#FFDCF6FF", "#FFF3F3F3"};

    @Override
    public int getLayoutId() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new RecyclingPagerAdapter() {

            @Override
            public int getCount() {
                return imgIds.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                ImageView iv = null;
                // Recycled page views are reused through convertView, so each call must reset the
                // image, background and listener.
                if (convertView == null) {
                    iv = new ImageView(GuideActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    convertView = iv;
                } else {
                    iv = (ImageView) convertView;
                }
                iv.setImageResource(imgIds[position]);
                iv.setBackgroundColor(Color.parseColor(bgColors[position]));
                if (position == imgIds.length - 1) {
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jump();
                        }
                    });
                } else {
                    // Earlier pages get an explicit empty listener because views are recycled. A
                    // view reused from the last page would otherwise keep its jump listener.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                return convertView;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
    }

    private void jump() {
        // The flag is written before leaving, so both exits, the last-page tap and back, mark the
        // guide as shown.
        SharePrefUtil.saveBoolean(this, "KEY_HAS_GUIDE_SHOW", true);
        if (isLogin()) {
            jump2Activity(MainActivity.class);
        } else {
            jump2Activity(LoginActivity.class);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the guide; it takes the same exit as tapping the last page.
        jump();
    }

}
