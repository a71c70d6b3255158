/*
 * Order-review screen with three rating bars, tag chips fetched from the server into a flow
 * layout, and optional text. initData stores any CommentBean passed in and requests the tag list.
 * Clicking a chip toggles the check flag on its TagBean, and getComment later reads those flags.
 * getComment fills the bean from the current views, or shows a toast and returns null when input
 * is missing. Submit posts the comment. On success, it returns the comment to the caller under
 * COMMENT with result code COMMENTRESULTCODE and finishes.
 */
package com.cyvelor.zh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.AfterSaleActivity;
import com.cyvelor.zh.activity.OrderDetailActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.cyvelor.zh.adapter.base.QuickAdapter;
import com.cyvelor.zh.base.BaseFragment;
import com.cyvelor.zh.bean.CommentBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.TagBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.view.FlowLayout;
import com.cyvelor.zh.view.ZRatingbar;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment {

	private ZRatingbar zrbProductScore;
	private ZRatingbar zrbCreditScore;
	private ZRatingbar zrbLogisticsScore;
	private FlowLayout flowlayout;
	private EditText etCommentText;
	private Button btnSubmit;

	private CommentBean comment;
	/**
	 * Holds the tag list from the server. It stays empty when loading fails or no tags come back,
	 * and then getComment does not require a tag.
	 */
	private List<TagBean> tagList = new ArrayList<TagBean>();
	/**
	 * Extra key for the comment in the result intent.
	 */
	public static String COMMENT = "COMMENT";
	private QuickAdapter<TagBean> commentTagAdapter = null;
	/**
	 * Result code passed to setResult when a comment is posted successfully.
	 */
	public static int COMMENTRESULTCODE = 2;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_comment;
	}

	@Override
	public void initView() {
		zrbProductScore = (ZRatingbar) findViewById(R.id.zrb_goods);
		zrbCreditScore = (ZRatingbar) findViewById(R.id.zrb_saler);
		zrbLogisticsScore = (ZRatingbar) findViewById(R.id.zrb_goods_circulation);
		flowlayout = (FlowLayout) findViewById(R.id.comment_flowlayout);
		flowlayout.setAlign(true);
		etCommentText = (EditText) findViewById(R.id.et_order_comment_text);
		btnSubmit = (Button) findViewById(R.id.btn_comment_submit);
		btnSubmit.setOnClickListener(this);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// This local shadows the field, and setComment stores it. If the argument is absent, the
		// value is null, and getComment later creates a fresh bean.
		CommentBean comment = (CommentBean) getArguments()
				.getSerializable(AfterSaleActivity.COMMENT);
		setComment(comment);
		getCommentTags();
	}

	private void getCommentTags() {
		RequestHandle requestHandle = CommonRequest.commentType(getActivity(),
				new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						List<TagBean> commentTags = Parser
								.parseOrderTags(data);
						// Made visible here, but setCommentTagAdapterData hides it again when the
						// parsed list is empty.
						flowlayout.setVisibility(View.VISIBLE);
						setCommentTagAdapterData(commentTags);
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						// On failure the chips are hidden and tagList is left as it was, so the
						// tag requirement in getComment does not apply.
						flowlayout.setVisibility(View.GONE);
						dismissLoadingDialog();
					}

				});
		showLoadingDialog(requestHandle);
	}

	private void setCommentTagAdapterData(final List<TagBean> tagList) {
		flowlayout.setVisibility(View.VISIBLE);

		// A null or empty list hides the layout and keeps the previous tagList, so no tag becomes
		// required.
		if (tagList == null || tagList.size() == 0) {
			flowlayout.setVisibility(View.GONE);
			return;
		}
		// Keeps the same TagBean objects that the adapter binds. The check flags that the click
		// listener toggles are therefore the ones getComment reads.
		this.tagList = tagList;
		commentTagAdapter = new QuickAdapter<TagBean>(mContext,
				R.layout.item_tag, tagList) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					final TagBean item) {
				final TextView txt = helper.getView(R.id.tv_tag_txt);
				final LinearLayout container = helper
						.getView(R.id.layout_tag);
				txt.setText(item.getText());
				container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips the item's check flag, then mirrors it onto both the container and
						// the text, so the selected styling follows the flag.
						item.setCheck(!item.isCheck());
						v.setSelected(item.isCheck());
						txt.setSelected(item.isCheck());
					}
				});
			}
		};

		flowlayout.setAdapter(commentTagAdapter);
	}

	/**
	 * Builds the comment from the current views, reusing the same bean on every call. A rating is
	 * copied only when it is above zero. For example, product 4 with service and logistics at 0
	 * sets only the product score and passes. All three at 0 shows a toast and returns null. A
	 * zero rating also leaves any earlier score in the bean as it was.
	 */
	public CommentBean getComment() {
		if (comment == null) {
			comment = new CommentBean();
		}
		boolean isGoods = false;
		if (zrbProductScore.getRating() > 0) {
			comment.setProductScore(zrbProductScore.getRating());
			isGoods = true;
		}
		boolean isSaler = false;
		if (zrbCreditScore.getRating() > 0) {
			comment.setServiceScore(zrbCreditScore.getRating());
			isSaler = true;
		}
		boolean isGoodsCirculation = false;
		if (zrbLogisticsScore.getRating() > 0) {
			comment.setLogisticsScore(zrbLogisticsScore.getRating());
			isGoodsCirculation = true;
		}
		if (!(isGoods || isSaler || isGoodsCirculation)) {
			ToastUtils.Long(mContext, "请选择评论分数");
			return null;
		}

		// Tags are required only when some were loaded. With a non-empty list and no chip checked,
		// the method shows a toast and returns null.
		if (tagList != null && tagList.size() > 0) {
			List<TagBean> tags = new ArrayList<TagBean>();
			for (TagBean tag : tagList) {
				if (tag.isCheck()) {
					tags.add(tag);
				}
			}
			if (tags.size() <= 0) {
				ToastUtils.Long(mContext, "请选择评论标签");
				return null;
			}
			comment.setTagList(tags);
		}
		String commentText = etCommentText.getText().toString().trim();

		// Text that is empty after trimming is not set, so the bean keeps any earlier value.
		if (!TextUtils.isEmpty(commentText)) {
			comment.setCommentText(commentText);
		}
		return comment;
	}

	public void setComment(CommentBean comment) {
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment_submit:
			// Posts only when getComment returns a bean, and invalid input has already shown its
			// toast at that point.
			if (getComment() != null) {
				PostCommentOpera();
			}

			break;

		default:
			break;
		}
	}

	private void PostCommentOpera() {
		RequestHandle requestHandle = CommonRequest.commentOrder(mContext,
				getComment(), new ZResponseHandler() {

					@Override
					public void onSuccess(String data) {
						ToastUtils.Long(mContext, "评论成功");
						Intent intent = new Intent();
						intent.setClass(getActivity(), OrderDetailActivity.class);
						// The returned comment carries the scores, checked tags and text that were
						// just posted.
						intent.putExtra(COMMENT, getComment());
						getActivity().setResult(COMMENTRESULTCODE, intent); // 将意图传送给结果

						
						getActivity().finish();
						
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(ws_code code, String message) {
						handlerError(mContext, code, message, true);
						dismissLoadingDialog();
					}
				});
		showLoadingDialog(requestHandle);
	}

}
