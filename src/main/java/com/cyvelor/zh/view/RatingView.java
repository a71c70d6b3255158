/*
 * Inflates view_rating into itself, attaching it as a child, and keeps references to its rating
 * bar and two text views. The fields are package-visible, and nothing here sets their content.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvelor.zh.R;

public class RatingView extends FrameLayout {
    RatingBar ratingBar;
    TextView tvLabel;
    TextView tvDes;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_rating, this, true);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvDes = (TextView) findViewById(R.id.tv_des);
    }
}
