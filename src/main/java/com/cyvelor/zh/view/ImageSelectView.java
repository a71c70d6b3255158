/*
 * Shows one picture that the user picks, with a small signal icon over it that clears the picture
 * when tapped, plus an optional title. The constructor inflates image_select_view and applies the
 * ImageSelectView XML attributes to the inner image, signal and title views. It then adds the
 * inflated layout as its only child. setPath records the chosen file or URL, toggles the selected
 * state and the signal's visibility, and loads the picture through ImgLoader. onMeasure then sizes
 * the image height from the measured width and the side margins, and places the title when
 * title_show is set.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.ImgLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageSelectView extends RelativeLayout {
    private ImageView image;
    private  ImageView point;        //信号灯
    private  TextView  title; //标题
    private  SetType    type;   //设置文件的标识
    private static    int height = 0;
    private String mTitle="";      //标题
    private boolean mIsStatus=false;   //是否已有图片
    private  String mPath ="";    //设置的路径
    /**
     * Title side margins in pixels. -1 means not yet known, and onMeasure then fills them from the
     * title's current left and right positions.
     */
    private int title_left=-1;
    private int title_right=-1;
    private boolean title_show=false;
    /**
     * Image margins in pixels read from XML. -1 means the attribute was absent, and onMeasure then
     * counts that side as 0 when computing the image height.
     */
    private int icon_top=-1;
    private int icon_right=-1;
    private int icon_left=-1;
    private boolean isPointShow=false;
    private Context context;

    /**
     * Sets the click handling of the main image, so the caller decides what tapping the picture
     * does.
     */
    public void setImageLister(OnClickListener lister){
        image.setOnClickListener(lister);
    }

    /**
     * Replaces the listener set in initView, so after this call tapping the signal no longer
     * clears the path unless the new listener does so.
     */
    public void setPointLister(OnClickListener lister){
        point.setOnClickListener(lister);
    }

    public ImageView getIcon() {
        return image;
    }

    public void setIcon(ImageView image) {
        this.image = image;
    }

    public ImageView getSignal() {
        return point;
    }

    public void setSignal(ImageView point) {
        this.point = point;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title =title;
    }

    public SetType getType() {
        return type;
    }

    public void setType(SetType type) {
        this.type =type;
    }

    public String getThisTitle() {
        return mTitle;
    }

    public void setThisTitle(String title) {
        this.mTitle =title;
    }

    public boolean IsStatus() {
        return mIsStatus;
    }

    public void setIsStatus(boolean status) {
        this.mIsStatus =status;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        String uri;
        if (TextUtils.isEmpty(path)){
            setIsStatus(false);
            point.setVisibility(GONE);
            image.setSelected(false);
            uri="file://";
        }else {
            setIsStatus(true);
            point.setVisibility(VISIBLE);
            image.setSelected(true);
            if (!path.startsWith("http")){
                uri = "file://"+path;
            }else{
                uri =path;
            }
        }
        // The raw path is stored, not the URI, so getPath returns what the caller passed and
        // setEditable tests that value for emptiness.
        mPath =path;
        DisplayImageOptions option=new DisplayImageOptions.Builder().build();
        ImgLoader.DisplayImage(context,uri, image, option, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // When a load fails, the default selector drawable is put back, replacing whatever
                // the image showed before.
                image.setImageResource(R.drawable.selector_img_select_default_src);
            }
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }
            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    public enum SetType{
        FILE,
        HTTP
    }

    public ImageSelectView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView(this.context, attrs);
    }

    /**
     * Unlike setPath, this shows the signal only when the view is editable and a path is already
     * set, so disabling the view hides the signal even when a picture is present. Call order
     * matters: a later setPath with a non-empty path makes the signal visible again whatever this
     * flag was.
     */
    public void setEditable(boolean isEdit){
        image.setEnabled(isEdit);
        point.setEnabled(isEdit);
        if(isEdit && !TextUtils.isEmpty(mPath)){
            isPointShow=true;
            point.setVisibility(VISIBLE);
        }else{
            isPointShow=false;
            point.setVisibility(GONE);
        }
    }



    private void initView(Context context, AttributeSet attrs) {
        int icon_padding;
        // The layout is inflated without a parent and attached below with MATCH_PARENT width and
        // WRAP_CONTENT height. The LayoutParams casts in the attribute loop require iv_main and
        // iv_signal to sit directly inside a RelativeLayout in that layout.
        RelativeLayout mView=(RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.image_select_view, null);
        image =(ImageView) mView.findViewById(R.id.iv_main);
        point =(ImageView) mView.findViewById(R.id.iv_signal);
        point.setVisibility(GONE);
        title = (TextView) mView.findViewById(R.id.tv_title);
        title.setVisibility(GONE);
        // 获取自定义属性和默认值
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ImageSelectView, 0, 0);
        if (typedArray != null) {
            // Only attributes actually present in the XML are visited, so the views keep their
            // layout defaults for anything not set.
            int n = typedArray.getIndexCount();
            // 迭代对TypedArray中的自定义属性进行处理
            for (int i = 0; i < n; i++) {
                // getIndex returns the attribute's index in the ImageSelectView styleable, which
                // the case labels name.
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    case R.styleable.ImageSelectView_image_src:
                        image.setImageDrawable(typedArray.getDrawable(R.styleable.ImageSelectView_image_src));
                        break;
                    case R.styleable.ImageSelectView_point_src:
                        point.setImageDrawable(typedArray.getDrawable(R.styleable.ImageSelectView_point_src));
                        break;
                    case R.styleable.ImageSelectView_title_ztext:
                        title.setText(typedArray.getText(R.styleable.ImageSelectView_title_ztext));
                        break;
                    case R.styleable.ImageSelectView_title_textSize:
                        // The dimension is already in pixels, hence COMPLEX_UNIT_PX. The fallback
                        // 12 is also treated as 12 px.
                        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray
                                .getDimension(R.styleable.ImageSelectView_title_textSize, 12));
                        break;
                    case R.styleable.ImageSelectView_title_textColor:
                        title.setTextColor(typedArray.getColor(
                                R.styleable.ImageSelectView_title_textColor, 0xFFFFFFFF));
                        break;
                    case R.styleable.ImageSelectView_title_show:
                        // title_show also decides whether the margin cases below copy the image
                        // margins to the title. That copy happens only when title_show was read
                        // before those margins in the loop's attribute order.
                        title_show=typedArray.getBoolean(R.styleable.ImageSelectView_title_show, false);
                        break;
                    case R.styleable.ImageSelectView_image_marginTop:
                        RelativeLayout.LayoutParams i_top=(LayoutParams) image.getLayoutParams();
                        icon_top= (int) typedArray.getDimension(R.styleable.ImageSelectView_image_marginTop,0);
                        i_top.topMargin=icon_top;
                        image.setLayoutParams(i_top);
                        break;
                    case R.styleable.ImageSelectView_image_marginRight:
                        RelativeLayout.LayoutParams i_right=(LayoutParams) image.getLayoutParams();
                        icon_right=(int) typedArray.getDimension(R.styleable.ImageSelectView_image_marginRight,0);
                        i_right.rightMargin=icon_right;
                        image.setLayoutParams(i_right);
                        if(title_show){
                            title_right=icon_right;
                        }
                        break;
                    case R.styleable.ImageSelectView_image_marginLeft:
                        RelativeLayout.LayoutParams i_left=(LayoutParams) image.getLayoutParams();
                        icon_left =(int) typedArray.getDimension(R.styleable.ImageSelectView_image_marginLeft,0);
                        i_left.leftMargin=icon_left;
                        image.setLayoutParams(i_left);
                        if(title_show){
                            title_left=icon_left;
                        }
                        break;
                    case R.styleable.ImageSelectView_image_height:
                        RelativeLayout.LayoutParams i_height=(LayoutParams) image.getLayoutParams();
                        i_height.height =(int) typedArray.getDimension(R.styleable.ImageSelectView_image_height,0);
                        image.setLayoutParams(i_height);
                        break;
                    case R.styleable.ImageSelectView_image_width:
                        RelativeLayout.LayoutParams i_width=(LayoutParams) image.getLayoutParams();
                        i_width.width=(int) typedArray.getDimension(R.styleable.ImageSelectView_image_width,0);
                        image.setLayoutParams(i_width);
                        break;
                    case R.styleable.ImageSelectView_image_padding:
                        // A single dimension pads all four sides of the image equally.
                        icon_padding =(int) typedArray.getDimension(R.styleable.ImageSelectView_image_padding,0);
                        image.setPadding(icon_padding,icon_padding,icon_padding,icon_padding);
                        break;
                    case R.styleable.ImageSelectView_image_marginBottom:
                        RelativeLayout.LayoutParams i_bottom=(LayoutParams) image.getLayoutParams();
                        int i_m_bottom=(int) typedArray.getDimension(R.styleable.ImageSelectView_image_marginBottom,0);
                        i_bottom.bottomMargin=i_m_bottom;
                        image.setLayoutParams(i_bottom);
                        break;
                    case R.styleable.ImageSelectView_image_backgroud:
                        image.setBackgroundDrawable(typedArray.getDrawable(R.styleable.ImageSelectView_image_backgroud));
                        break;
                    case R.styleable.ImageSelectView_point_height:
                        RelativeLayout.LayoutParams p_layout_height=(LayoutParams) point.getLayoutParams();
                        p_layout_height.height=(int) typedArray.getDimension(R.styleable.ImageSelectView_point_height,0);
                        point.setLayoutParams(p_layout_height);
                        break;
                    case R.styleable.ImageSelectView_point_width:
                        RelativeLayout.LayoutParams p_layout_width=(LayoutParams) point.getLayoutParams();
                        p_layout_width.width=(int) typedArray.getDimension(R.styleable.ImageSelectView_point_width,0);
                        point.setLayoutParams(p_layout_width);
                        break;
                    case R.styleable.ImageSelectView_point_marginTop:
                        RelativeLayout.LayoutParams p_top=(LayoutParams) point.getLayoutParams();
                        int p_m_top=(int) typedArray.getDimension(R.styleable.ImageSelectView_point_marginTop,0);
                        // Only the top margin comes from the attribute. The other three are set
                        // from the signal's and title's current positions rather than from
                        // attributes.
                        p_top.setMargins(point.getLeft(),p_m_top,title.getRight(),title.getBottom());
                        point.setLayoutParams(p_top);
                        break;
                    case R.styleable.ImageSelectView_point_marginLeft:
                        RelativeLayout.LayoutParams p_left=(LayoutParams) point.getLayoutParams();
                        int p_m_left=(int) typedArray.getDimension(R.styleable.ImageSelectView_point_marginLeft,0);
                        p_left.setMargins(p_m_left, title.getTop(), title.getRight(), title.getBottom());
                        point.setLayoutParams(p_left);
                        break;
                    default:
                        break;
                }
            }
        }
        // By default, tapping the signal clears the picture through setPath(""), which also hides
        // the signal.
        point.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPath("");
            }
        });
        typedArray.recycle();
        this.addView(mView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first. The layout-param changes below request a new layout rather
        // than altering this measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int icon_width;
        int width= MeasureSpec.getSize(widthMeasureSpec);
        if (width>0){
            // The image becomes as tall as the view is wide, minus its side margins, with -1
            // counted as 0. For example, a width of 300 px with margins of 20 and 20 gives an
            // image height of 260 px.
            icon_width =width-((icon_left==-1?0:icon_left)+(icon_right==-1?0:icon_right));
            RelativeLayout.LayoutParams icon_params =(LayoutParams) image.getLayoutParams();
            icon_params.height=icon_width;
            height =width;
            image.setLayoutParams(icon_params);
            // The title is made visible only here, once a positive width has been measured. Its
            // margins come from the image margins copied during attribute parsing or, if those
            // were not copied, from the title's own left and right edges.
            if (title_show){
                title.setVisibility(VISIBLE);
                if(title_left==-1){
                    title_left= title.getLeft();
                }
                if(title_right==-1){
                    title_right =title.getRight();
                }
                LayoutParams t_params =(LayoutParams) title.getLayoutParams();
                t_params.leftMargin=title_left;
                t_params.rightMargin=title_right;
                title.setLayoutParams(t_params);
            }

        }

    }

}
