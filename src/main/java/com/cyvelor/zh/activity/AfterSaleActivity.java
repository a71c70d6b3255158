/*
 * Shows a summary of one purchase request (image, spec line, place and amount, order time) from a
 * serialized QiuGouBean in the launching intent. It then hosts either the comment or the complaint
 * fragment, chosen by the OrderDetailActivity.AFTERSALEOPERA extra. initData uses the title bar
 * and text views found in initView. The matching bean is passed to the chosen fragment through a
 * Bundle under the same key used for the intent extra.
 */
package com.cyvelor.zh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.base.ImgLoader;
import com.cyvelor.zh.bean.CategoryEnum;
import com.cyvelor.zh.bean.CommentBean;
import com.cyvelor.zh.bean.ComplainBean;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.fragment.CommentFragment;
import com.cyvelor.zh.fragment.ComplainFragment;
import com.cyvelor.zh.utils.ImgOptionUtil;
import com.cyvelor.zh.view.ZTitleBar;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AfterSaleActivity extends BaseFragmentActivity{
    /**
     * These keys name the intent extras, and COMMENT and COMPLAIN also serve as the fragment
     * argument keys.
     */
    public static String QIUGOU = "QIUGOU";
    public static String COMPLAIN = "COMPLAIN";
    public static String COMMENT = "COMMENT";

    private ZTitleBar titleBar ;
    private ImageView ivImgLogo;
    private TextView tvProductInfo;
    //产地
    private TextView tvProductPlace;
    //下单时间
    private TextView tvOrderTime;
	/**
	 * Both fragments are created with the activity; only the one picked in initData receives
	 * arguments and is attached.
	 */
	private CommentFragment commentFragment = new CommentFragment(); 
	private ComplainFragment complainFragment = new ComplainFragment();

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_after_sale;
    }

    @Override
    public void initView()
    {
        titleBar = (ZTitleBar)findViewById(R.id.titlebar);
        titleBar.setOnClickListener(this);

        //初始化求购子项点view
        ivImgLogo = (ImageView)findViewById(R.id.iv_after_product_img);
        tvProductInfo = (TextView)findViewById(R.id.tv_after_product_info);
        tvProductPlace = (TextView)findViewById(R.id.tv_after_production_place);
        tvOrderTime = (TextView)findViewById(R.id.vt_after_order_time);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to complainFragment, whichever fragment is showing.
		complainFragment.onActivityResult(requestCode, resultCode, data);
	}

    private void setQiugou(QiuGouBean qiugou)
    {
        // A null bean hides only the image; the text views keep their layout content.
        if (qiugou != null)
        {
        	
        	setImage(this, qiugou.getImagePath(),ivImgLogo);

            StringBuilder productInfo = new StringBuilder();
            //铝和碳钢显示牌号，其余显示材质
            productInfo.append(qiugou.getCategoryName() + "  ");
            CategoryEnum categoryEnum = qiugou.getCategoryEnum();
            if(categoryEnum == CategoryEnum.Aluminium || categoryEnum == CategoryEnum.CarbonSteel)
            {
                // Example spec line: "category  tradeMark/surface  standard", with two spaces
                // between parts. Other categories put the material where the trade mark would go.
                productInfo.append(qiugou.getTradeMark()+"/" + qiugou.getSurface() + "  ");
            } else
            {
            	productInfo.append(qiugou.getMaterial()+"/" + qiugou.getSurface() + "  ");
            }
            productInfo.append(qiugou.getStandard());
            tvProductInfo.setText(productInfo.toString());

            // Joined as "province city  amount  " in a single text view.
            String place = qiugou.getProvinceName()+" "+qiugou.getCityName()+"  ";
            String amount = qiugou.getAmount()+"  ";
            tvProductPlace.setText(place+amount);
            // 更新下单时间
            tvOrderTime.setText(qiugou.getCreateTime());
        }else
        {
            ivImgLogo.setVisibility(View.GONE);
        }
    }

	/**
	 * The view is hidden when the path is empty, when loading fails, or when loading completes
	 * with a null bitmap. Otherwise ImgLoader shows the image. The method is public static, so it
	 * can be called without an instance.
	 */
	public static void setImage(Context context,String imgPath,final ImageView imageView)
	{
		if (TextUtils.isEmpty(imgPath))
		{
			imageView.setVisibility(View.GONE);
		}else
		{
			ImgLoader.DisplayImage(context, imgPath,imageView, ImgOptionUtil.emptyOption(), new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					imageView.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					if (loadedImage == null)
						imageView.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{

				}
			});
		}
	}

    @Override
    public void initData(Bundle savedInstanceState)
    {
    	String aftersale = getIntent().getStringExtra(OrderDetailActivity.AFTERSALEOPERA);
		// Without an operation extra nothing is filled in, not even the product summary.
		if (aftersale == null || TextUtils.isEmpty(aftersale))
			return;
		QiuGouBean qiugou = (QiuGouBean)getIntent().getSerializableExtra(QIUGOU);
        setQiugou(qiugou);
		//填入已评论信息
		if (aftersale.equals(OrderDetailActivity.COMMENT))
        {
			titleBar.setText("评论");
			Bundle arg = new Bundle();
            CommentBean comment = (CommentBean)getIntent().getSerializableExtra(COMMENT);
			arg.putSerializable(COMMENT, comment);
			commentFragment.setArguments(arg);
			// Any operation value other than COMMENT or COMPLAIN leaves the frame container empty
			// and the title unchanged.
			replaceFragment(commentFragment, R.id.frame_container);
		}else if (aftersale.equals(OrderDetailActivity.COMPLAIN))//填入已投诉信息
		{
            Bundle arg = new Bundle();
            ComplainBean complain = (ComplainBean)getIntent().getSerializableExtra(COMPLAIN);
			arg.putSerializable(COMPLAIN, complain);
			complainFragment.setArguments(arg);
			replaceFragment(complainFragment, R.id.frame_container);
			titleBar.setText("投诉");
		}
    }

    @Override
    public void onClick(View v)
    {
        // Only a view with id ibtn_left finishes the activity; other clicks do nothing.
        switch(v.getId())
        {
            case R.id.ibtn_left:
                finish();
                break;
        }
    }
}
