/*
 * Combines a title, a star RatingBar and a label naming the chosen whole-star score, inflated from
 * one layout and configured from the zTitle and zDesShow XML attributes. Each rating change goes
 * through onRatingChanged to setScore, which shows a fixed label for scores 1 to 5 and hides the
 * label for 0. Switching the label off also disables the bar, so it only displays a rating.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;

public class ZRatingbar extends RelativeLayout implements RatingBar.OnRatingBarChangeListener{
	private Context context;
	private LayoutInflater inflter;
	private View view;
	private TextView tvTitle;
	private TextView tvScore;
	private RatingBar ratingbar;
	/**
	 * True by default; when false, setScore hides the label and onRatingChanged skips it.
	 */
	private boolean ratingbarDesShow = true;
	

	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	
	public ZRatingbar(Context context) {
		super(context);
		initView(context,null);
		initData();
	}

	public ZRatingbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
		initData();
	}

	public boolean isRatingbarDesShow() {
		return ratingbarDesShow;
	}

	/**
	 * Passing true only sets the flag; it does not re-enable the bar or make the label visible.
	 */
	public void setRatingbarDesShow(boolean ratingbarDesShow) {
		this.ratingbarDesShow = ratingbarDesShow;
		if(!ratingbarDesShow){
			tvScore.setVisibility(View.GONE);
			ratingbar.setEnabled(false);
			ratingbar.setClickable(false);
		}
	}
	public void setRating(float rating){
		ratingbar.setRating(rating);
	}
	public float getRating(){
		return ratingbar.getRating();
	}

	/**
	 * 1	很差
	 * 2	不喜欢
	 * 3	一般
	 * 4	还不错
	 * 5	很给力
	 */
	private void setScore(float score) {
		if(!ratingbarDesShow){
			tvScore.setVisibility(View.GONE);
			return;
		}
		// Zero means no stars, so the label is hidden.
		if(score == 0){
			tvScore.setVisibility(View.GONE);
			return;
		}else{
			tvScore.setVisibility(View.VISIBLE);
		}
		// The step size of 1 keeps ratings whole, so the exact float comparisons below match; e.g.
		// 3.0 picks the third label. Any other non-zero value leaves the label visible with empty
		// text.
		String scoreDes = "";
		if (score == 1) {
			scoreDes = "很差";
		} else if (score == 2) {
			scoreDes = "不喜欢";
		} else if (score == 3) {
			scoreDes = "一般";
		} else if (score == 4) {
			scoreDes = "还不错";
		} else if (score == 5) {
			scoreDes = "很给力";
		}
		tvScore.setText(scoreDes);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		inflter = LayoutInflater.from(context);
		view = inflter.inflate(R.layout.view_rating, null);
		tvTitle = (TextView) view.findViewById(R.id.tv_label);
		tvScore = (TextView) view.findViewById(R.id.tv_des);
		tvScore.setVisibility(View.GONE);
		ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
		ratingbar.setStepSize(1);
		ratingbar.setOnRatingBarChangeListener(this);
		//init attribute
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZRatingbar, 0, 0);
		if(typedArray != null){
			// Only attributes present in the XML are visited, so without zDesShow the flag keeps
			// its true default, and without zTitle the title keeps the layout's text.
			int count = typedArray.getIndexCount();
			int attr;
			for(int i=0;i<count;i++){
				attr = typedArray.getIndex(i);
				switch (attr) {
				case R.styleable.ZRatingbar_zTitle:
					tvTitle.setText(typedArray.getString(attr));
					break;
				case R.styleable.ZRatingbar_zDesShow:
					setRatingbarDesShow(typedArray.getBoolean(attr, false));
					break;
				default:
					break;
				}
			}
		}
		typedArray.recycle();
		// Inflated with no parent, so explicit params give full width and wrapped height.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void initData() {

	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		if(ratingbarDesShow){
			setScore(rating);
		}
	}
}
