/*
 * Pages through the image paths given in the "IMAGES" extra in a GalleryViewPager, opening at the
 * "POSITION" extra, as FeedBackActivity sends them. The close button finishes the screen.
 */
package com.cyvelor.zh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.view.GalleryWidget.GalleryViewPager;
import com.cyvelor.zh.view.GalleryWidget.TouchViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends BaseActivity {
    private GalleryViewPager gallery = null;
    private ImageButton ibClose = null;

    private TouchViewAdapter adapter;
    private int defaultPosition = 0;
    List<String> items = new ArrayList<String>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_show;
    }

    @Override
    public void initView() {
        gallery = (GalleryViewPager) findViewById(R.id.viewer);
        ibClose = (ImageButton) findViewById(R.id.ib_close);
        ibClose.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringArrayListExtra returns null when the extra is missing. The null and empty
        // checks below then leave the pager without an adapter.
        items = getIntent().getStringArrayListExtra("IMAGES");

        defaultPosition = getIntent().getIntExtra("POSITION", 0);
        if (items != null && items.size() > 0) {
            adapter = new TouchViewAdapter(this, items);
            adapter.setOnItemChangeListener(new TouchViewAdapter.OnItemChangeListener() {
                @Override
                public void onItemChange(int currentPosition) {
                }
            });
            // Keeps up to three pages on each side of the current one alive, so nearby images are
            // not rebuilt while swiping.
            gallery.setOffscreenPageLimit(3);
            gallery.setAdapter(adapter);
            // Position 0 is the pager's default, so only later positions need setCurrentItem.
            if (defaultPosition > 0 && defaultPosition <= items.size()) {
                gallery.setCurrentItem(defaultPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                finish();
                break;
        }
    }
}
