/*
 * Builds the home screen from one response: a separately inflated content view holding a banner
 * carousel and a two-tab pager inside a sticky nav layout is handed to a PullHelper that loads it
 * from HomeRequest. initView must run first, because initData passes that content view to the
 * helper, builds the helper once and starts a delayed refresh. The helper's parser calls fillView
 * with the raw response, which fills the banner, rebuilds both tab fragments and selects the
 * default tab. After the first successful load it asks for the user's permissions and may open a
 * company dialog. changeTab keeps the tab highlight in step with both swipes and tab clicks.
 */
package com.cyvelor.zh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvelor.zh.PullListHelper.DataParser;
import com.cyvelor.zh.PullListHelper.PullHelper;
import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.CreateCompanyActivity;
import com.cyvelor.zh.activity.PriceSearchActivity;
import com.cyvelor.zh.adapter.BannerAdapter;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.base.ParentFragment;
import com.cyvelor.zh.bean.BannerBean;
import com.cyvelor.zh.bean.NewsBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.RecommendBean;
import com.cyvelor.zh.bean.UserPermissionBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.HomeRequest;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.view.StickyNavLayout;
import com.cyvelor.zh.view.ZTitleBar;
import com.cyvelor.zh.view.banner.CBPageAdapter;
import com.cyvelor.zh.view.banner.CBViewHolderCreator;
import com.cyvelor.zh.view.banner.ConvenientBanner;
import com.cyvelor.zh.viewHelper.ApplyCompanyDialogHelper;
import com.cyvelor.zh.viewHelper.CreateCompanyDialogHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似抽屉的效果 从顶部拖动
 * 轮播图
 * tab栏 图文 推荐
 */
@SuppressWarnings("ConstantConditions")
public class HomeFragment extends ParentFragment {

    private ZTitleBar titleBar;
    private ConvenientBanner<BannerBean> banner;
    List<BannerBean> bannerData = new ArrayList<>();
    private View contentView;
    private StickyNavLayout stickyNavLayout;

    PullHelper<String> helper;

    private ViewPager mViewPager;
    List<Fragment> fragments = new ArrayList<>();

    private TextView tvNews, tvRecommend;

    private View indicatorNews, indicatorRecommend;

    FragmentPagerAdapter tabAdapter;

    private View tab1, tab2;
    UserPermissionBean userPermissionBean;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // Inflated with no parent and not attached here; it becomes visible only once the
        // PullHelper builder receives it as its content view.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.include_fragment_home, null, false);
        stickyNavLayout = (StickyNavLayout) contentView.findViewById(R.id.sticky_nav_layout);
        // The title bar comes from the fragment's own layout, while every other view below comes
        // from contentView.
        titleBar = (ZTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(this);

        banner = (ConvenientBanner) contentView.findViewById(R.id.banner);
        banner.setPageIndicator(new int[]{R.drawable.banner_indicator_normal, R.drawable.banner_indicator_focused});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        mViewPager = (ViewPager) contentView.findViewById(R.id.id_stickynavlayout_viewpager);
        // Clears any child views from the pager before an adapter is set in fillView.
        mViewPager.removeAllViews();

        // Swipes update the tab highlight here; tab clicks do the same in onClick.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tvNews = (TextView) contentView.findViewById(R.id.tv_news);
        tvRecommend = (TextView) contentView.findViewById(R.id.tv_recommend);

        indicatorNews = contentView.findViewById(R.id.tab_indicator_news);
        indicatorRecommend = contentView.findViewById(R.id.tab_indicator_recommend);

        tab1 = contentView.findViewById(R.id.tab_1);
        tab2 = contentView.findViewById(R.id.tab_2);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The null check means the helper is built and the first refresh started only once per
        // fragment instance, even if initData runs again.
        if(helper == null){
            PullHelper.Builder<String> builder = new PullHelper.Builder<>();
            builder.setLayoutID(R.id.no_pull_layout);
            builder.setLoadFailID(R.layout.pull_layout_load_fail);
            builder.setNodataID(R.layout.pull_layout_no_data);
            // The parser is used only for its side effect of filling the screen; it always returns
            // null, and any exception from fillView is caught here so the parser still returns.
            builder.setDataParser(new DataParser<String>() {
                @Override
                public List<String> parse(String data) {
                    try{
                        fillView(data);
                    }catch (Exception e) {
                    }
                    return null;
                }
            });
            builder.setDataSource(new HomeRequest(mContext));
            builder.setContentView(contentView);
            builder.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Pull-to-refresh starts only when the sticky layout is scrolled fully to the
                    // top and the banner pager reports isAbortScroll, so dragging inside the
                    // banner or the scrolled list does not trigger a refresh.
                    return stickyNavLayout.getScrollY() == 0 && banner.getViewPager().isAbortScroll();
                }
            });
            helper = builder.build(getActivity());
            helper.refreshDelay200();
        }
    }

    /**
     * Position 0 selects the news tab; any other value selects the recommend tab.
     */
    private void changeTab(int tab) {
        if (tab == 0) {
            tvNews.setSelected(true);
            tvRecommend.setSelected(false);
            indicatorNews.setVisibility(View.VISIBLE);
            indicatorRecommend.setVisibility(View.INVISIBLE);
        } else {
            tvNews.setSelected(false);
            tvRecommend.setSelected(true);
            indicatorNews.setVisibility(View.INVISIBLE);
            indicatorRecommend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Missing keys fall back to an empty string or 0. The default tab is clamped to 0..1, so a
     * TABDEFAULT of 3 becomes 1 and -2 becomes 0.
     */
    private void fillView(String data) {
        String bannerListStr = JSONUtils.getString(data, "BANNER", "");
        String newsListStr = JSONUtils.getString(data, "HOT", "");
        String recommendListStr = JSONUtils.getString(data, "RECOMMEND", "");
        int defaultTab = JSONUtils.getInt(data, "TABDEFAULT", 0);
        if(defaultTab > 1) {
            defaultTab = 1;
        } else if (defaultTab < 0){
            defaultTab = 0;
        }
        bannerData = Parser.parseBannerBean(bannerListStr);
        List<NewsBean> listNewsBean = Parser.parseNewsBean(newsListStr);
        List<RecommendBean> listRecommendBean = Parser.parseRecommendBean(recommendListStr);

        banner.setPages(new CBViewHolderCreator<CBPageAdapter.Holder>() {
            @Override
            public CBPageAdapter.Holder createHolder() {
                return new BannerAdapter();
            }
        }, bannerData);
        // With two or more banners the carousel turns automatically with 4000 as its interval and
        // shows its page points; with one or none, turning is stopped if running and the points
        // are hidden.
        if(bannerData.size() > 1){
            banner.startTurning(4000);
            banner.setPointViewVisible(true);
        }else {
            if(banner.isTurning()){
                banner.stopTurning();
            }
            banner.setPointViewVisible(false);
        }

        // mContext must be a BaseFragmentActivity. Fragments from the previous load are removed
        // and the transaction is executed at once, so the new adapter does not pick up stale
        // fragments still held by the manager.
        FragmentManager fm = ((BaseFragmentActivity)mContext).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for(Fragment f : fragments){
            ft.remove(f);
        }
        ft.commit();
        fm.executePendingTransactions();

        fragments.clear();
        fragments.add(NewsFragment.createInstence(listNewsBean));
        fragments.add(RecommendFragment.createInstance(listRecommendBean));
        // The count is fixed at 2 to match the two fragments just added, and POSITION_NONE makes
        // the pager drop and recreate its pages whenever the adapter changes.
        tabAdapter = new FragmentPagerAdapter(fm) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        mViewPager.setAdapter(tabAdapter);
        // The highlight is set explicitly because setCurrentItem fires onPageSelected only when
        // the page actually changes, e.g. a default of 0 while already on page 0.
        changeTab(defaultTab);
        // Permissions are requested until a bean has been parsed; a failed request leaves it null,
        // so the next refresh asks again.
        if(userPermissionBean == null){
            requestPermission();
        }
        mViewPager.setCurrentItem(defaultTab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_1:
                mViewPager.setCurrentItem(0, true);
                changeTab(0);
                break;
            case R.id.tab_2:
                mViewPager.setCurrentItem(1, true);
                changeTab(1);
                break;
            // Opens the price search screen when the title bar's right button is clicked.
            case R.id.ibtn_right:
                jump2Activity(PriceSearchActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * A company ID of 0 or less opens the create-company dialog; a certification value of 5 opens
     * the apply dialog; any other result shows nothing, and failures are ignored.
     */
    private void requestPermission() {
        CommonRequest.RequestUserPermission(mContext, new ZResponseHandler() {
            @Override
            public void onSuccess(String data) {
                userPermissionBean = Parser.parseUserPermissionBean(data);
                if(userPermissionBean.getCompanyID() <= 0){
                    // 未绑定企业
                    new CreateCompanyDialogHelper(mContext, CreateCompanyActivity.FROM_MAIN);
                } else if(userPermissionBean.getCompanyCertification() == 5) {
                    new ApplyCompanyDialogHelper(mContext);
                }
            }
            @Override
            public void onFailure(ws_code code, String message) {
            }
        });
    }
}
