/*
 * Drives the home tab, the start screen and the price search under Robolectric against a backend
 * rebuilt in setUp, checking what screens show and which intents they start. Each test logs in,
 * waits for server-fed text to appear, then taps views. The static helpers pick and producers fill
 * the search form's wheel and multi-select dialogs, while row, fragment and list reach into list
 * and fragment views. The price tests depend on the search form keeping its selections while a
 * result screen is open, so a later pick changes one field before resubmitting. The counted-search
 * test also reads the remaining count kept in shared preferences.
 */
package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import com.cyvelor.zh.R;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.PriceSearchBean;
import com.cyvelor.zh.bean.PriceSearchItemBean;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.XYHProductSearchBean;
import com.cyvelor.zh.fragment.NewsFragment;
import com.cyvelor.zh.fragment.RecommendFragment;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.view.wheel.WheelView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePriceJobsTest {
    /**
     * Replaced in setUp before every test; homePromptsForACompanyUntilToldNeverAgain uses it
     * directly to change the new user's company on the server between two starts.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    /**
     * A logged-in user's home is filled from the server, and each tap is followed to the intent it
     * starts: a news row and a recommend row open WebActivity with URL and TITLE extras, and each
     * banner page opens either a notice page or a product search preset to one factory and
     * material with only discounts.
     */
    @Test
    public void homeFillsFromTheServerAndOpensWhatIsTapped() {
        MainActivity main = logIn("13800000001");
        // Home content arrives asynchronously, so every later step waits on the news text; the
        // assert then requires that no prompt dialog covers the home for this user.
        waitFor("the news", () -> texts(main).contains("本周不锈钢冷轧价格小幅上涨"));
        assertFalse(dialogTexts(), dialog() != null && dialog().isShowing());

        ListView news = list(main, NewsFragment.class);
        // Position 1 is the second news row; only the intent it starts is checked, not the id
        // passed.
        news.performItemClick(news.getAdapter().getView(1, null, news), 1, 1);
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/WEB/mobile/news.aspx?id=2", web.getStringExtra("URL"));
        assertEquals("镍价走强，304现货成交转好", web.getStringExtra("TITLE"));

        click(main, R.id.tab_2);
        // Switching to the second tab marks the recommend label selected, and its first row shows
        // a days-left label before it is tapped.
        assertTrue(main.findViewById(R.id.tv_recommend).isSelected());
        ListView recommend = list(main, RecommendFragment.class);
        assertTrue(texts(recommend.getAdapter().getView(0, null, recommend)).contains("剩7天"));
        recommend.performItemClick(recommend.getAdapter().getView(0, null, recommend), 0, 0);
        assertEquals("http://app.example/WEB/mobile/activity.aspx?id=1", started().getStringExtra("URL"));

        ViewGroup pager = main.findViewById(R.id.banner).findViewById(R.id.cbLoopViewPager);
        // Banner pages are clicked in child order and each started intent is sorted by target
        // class: anything that is not WebActivity is taken as the product search, and the asserts
        // below need at least one page of each kind or they fail on a null intent.
        Intent link = null, product = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent started = started();
            if (started.getComponent().getClassName().equals(WebActivity.class.getName())) {
                link = started;
            } else {
                product = started;
            }
        }
        assertEquals("平台公告", link.getStringExtra("TITLE"));
        assertEquals("http://app.example/WEB/mobile/notice.aspx", link.getStringExtra("URL"));
        // TabIndex 3 plus the search bean under BEAN is how a banner opens the product tab already
        // filtered.
        assertEquals(3, product.getIntExtra("TabIndex", 0));
        XYHProductSearchBean search = (XYHProductSearchBean) product.getSerializableExtra("BEAN");
        assertEquals("f1", search.getFactoryCode());
        assertEquals("m304", search.getMaterialCode());
        assertTrue(search.isOnlyDiscount());

        // The current NewsFragment is kept so the wait can tell that a reload happened: it passes
        // only once an added NewsFragment exists that is a different object.
        Fragment before = fragment(main, NewsFragment.class);
        pull(main.findViewById(R.id.pull_layout_ptr));
        waitFor("the home reloaded", () -> fragment(main, NewsFragment.class) != before && fragment(main, NewsFragment.class) != null);
        // After the rebuild settles, the news text must be present again, coming from the reloaded
        // fragment.
        settle();
        assertTrue(texts(main).contains("本周不锈钢冷轧价格小幅上涨"));
    }

    @Test
    public void homePromptsForACompanyUntilToldNeverAgain() {
        String mobile = newUser();
        MainActivity main = logIn(mobile);
        dialog("您还没有“创建/加入”一家公司，无法发布求购。");
        assertTrue(dialogTexts().contains("加入公司"));
        // The box is ticked before OK because OK both closes the dialog and starts
        // CreateCompanyActivity; the saved choice is what keeps the prompt from the next start.
        click(dialog().getWindow().getDecorView(), R.id.cb_never_show);
        click(dialog().getWindow().getDecorView(), R.id.btn_dialog_ok);
        assertEquals(CreateCompanyActivity.class.getName(), started().getComponent().getClassName());
        // Finishing and starting a fresh MainActivity replays the start-up checks with the stored
        // choice in place.
        main.finish();
        MainActivity again = start(MainActivity.class);
        waitFor("the news", () -> texts(again).contains("本周不锈钢冷轧价格小幅上涨"));
        settle();
        assertFalse(dialogTexts().contains("无法发布求购"));

        // certify is called with false, so the company created for this user stays uncertified,
        // which the third start's dialog reports.
        backend.certify(newCompany("公司" + mobile, ""), false);
        again.finish();
        MainActivity third = start(MainActivity.class);
        dialog("您所在公司还没有申请认证。");
        click(dialog().getWindow().getDecorView(), R.id.btn_dialog_single);
        assertEquals(CompanyInfoActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * The ZApplication statics are cleared first so the wait cannot pass on an area left by an
     * earlier test, and the guide flag is saved as shown so StartActivity goes on to LoginActivity
     * after resolving the current province and city from the server.
     */
    @Test
    public void aScreensStartSetsTheCurrentProvinceAndCityFromTheServer() {
        ZApplication.currentProvinceBean = null;
        ZApplication.currentCityBean = null;
        SharePrefUtil.saveBoolean(app(), "KEY_HAS_GUIDE_SHOW", true);
        start(StartActivity.class);
        waitFor("the area", () -> ZApplication.currentCityBean != null);
        assertEquals("上海市", ZApplication.currentProvinceBean.getName());
        assertEquals("上海市", ZApplication.currentCityBean.getName());
        // assertSame requires provinceIndex to point at the very object chosen as current province
        // in provinceList, not an equal copy.
        assertSame(ZApplication.currentProvinceBean, ZApplication.provinceList.get(ZApplication.provinceIndex));
        next(LoginActivity.class);
    }

    @Test
    public void priceSearchListsPricesWithTheirChartAndBuy() {
        MainActivity main = logIn("13800000001");
        waitFor("the news", () -> texts(main).contains("本周不锈钢冷轧价格小幅上涨"));
        click(main, R.id.ibtn_right);
        PriceSearchActivity search = next(PriceSearchActivity.class);
        settle();
        // The remaining-searches line stays hidden for this user, unlike the company-less user of
        // the next test.
        assertEquals(View.GONE, search.findViewById(R.id.tv_left_price_search_times).getVisibility());
        click(search, R.id.btn_price_search_sumit);
        assertEquals("请选择市场", toast());
        // Index 0 on each wheel takes its first option; the form text asserted below shows which
        // values those are.
        pick(search, R.id.et_price_search_market, "选择市场", 0);
        pick(search, R.id.et_price_search_materical, "选择材质", 0);
        pick(search, R.id.et_price_search_surface, "选择表面", 0);
        pick(search, R.id.et_price_search_width, "选择宽度", 0);
        click(search, R.id.btn_price_search_sumit);
        // Submit checks fields in form order, so with market through width filled the complaint
        // moves on to thickness, and after thickness to producer.
        assertEquals("请选择厚度", toast());
        pick(search, R.id.et_price_search_thickiness, "选择厚度", 0);
        click(search, R.id.btn_price_search_sumit);
        assertEquals("请选择生产商", toast());
        // Producers at grid positions 0 and 2 are ticked; the form shows them as one field joined
        // by a comma.
        producers(search, 0, 2);
        String form = texts(search);
        // texts puts each view's text on its own line, so the form reads as label and value pairs
        // in layout order.
        assertTrue(form, form.contains("品类\n卷\n市场\n无锡\n材质\n304\n表面\n2B\n宽度\n1219\n厚度\n1.0\n生产商\n太钢,联众"));
        click(search, R.id.btn_price_search_sumit);

        PriceSearchListActivity result = next(PriceSearchListActivity.class);
        // The search bean this result screen received is kept to reopen the form with it at the
        // end.
        PriceSearchBean asked = (PriceSearchBean) result.getIntent().getSerializableExtra("BEAN");
        ListView list = result.findViewById(R.id.pull_layout_xlist);
        // The adapter count includes headers and footers, so both are subtracted to require
        // exactly the two data rows.
        waitFor("the prices", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertTrue(texts(result).contains("搜索内容：卷 304/2B 1219"));
        View first = row(list, 0), second = row(list, 1);
        assertEquals("太钢 1.0\n￥15800元/吨\n我要买\n", texts(first));
        // The second producer's row shows a closed-market label where the first shows its price
        // per tonne.
        assertEquals("联众 1.0\n封盘\n我要买\n", texts(second));

        click(first, R.id.item_price_search_chart_show);
        // The chart dialog is found by its title, built from market, producer, material, surface
        // and thickness*width.
        dialog("无锡 太钢 304 2B 1.0*1219");
        // The item at the header count is the first data row: its chart has 7 points, from 15550
        // to 15800, the last equal to the listed price.
        PriceSearchItemBean item = (PriceSearchItemBean) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals(7, item.getxVals().size());
        assertEquals(15550f, item.getyVals().get(0).getVal(), 0f);
        assertEquals(15800f, item.getyVals().get(6).getVal(), 0f);
        click(dialog().getWindow().getDecorView(), R.id.charts_dialog_dismiss);
        assertFalse(dialog().isShowing());

        // Buy opens the publish screen with a QiuGouBean whose category, material, surface,
        // thickness*width standard and producer come from this row.
        click(first, R.id.item_price_search_buy);
        Intent buy = started();
        assertEquals(PublishProductActivity1.class.getName(), buy.getComponent().getClassName());
        QiuGouBean bean = (QiuGouBean) buy.getSerializableExtra("BEAN");
        assertEquals("卷材 304 2B 1.0*1219 太钢", bean.getCategoryName() + " " + bean.getMaterial() + " " + bean.getSurface() + " "
                + bean.getStandard() + " " + bean.getProducer());

        // The title bar's right button finishes the result screen, returning to the form with its
        // picks intact; only thickness moves to index 2, for which the server has no prices.
        click(result, R.id.tv_titlebar_right);
        assertTrue(result.isFinishing());
        pick(search, R.id.et_price_search_thickiness, "选择厚度", 2);
        click(search, R.id.btn_price_search_sumit);
        PriceSearchListActivity none = next(PriceSearchListActivity.class);
        // An empty result replaces the search-content line with a no-data message that repeats the
        // searched category, material, surface and width.
        waitFor("the no-data view", () -> texts(none).contains("抱歉！系统没有收录“卷 304/2B 1219” 的价格。"));
        assertFalse(texts(none).contains("搜索内容"));
        // The no-data view's call button starts a tel: intent, and its refilter button finishes
        // the screen back to the form.
        click(none, R.id.view_price_search_empty_no_data_iv_call);
        assertEquals("tel:4000000000", started().getDataString());
        click(none, R.id.view_price_search_empty_no_data_btn_refilter);
        assertTrue(none.isFinishing());

        // the form reopened with a search it sent sends that search again
        PriceSearchActivity again = start(PriceSearchActivity.class, new Intent(app(), PriceSearchActivity.class).putExtra("BEAN", asked));
        click(again, R.id.btn_price_search_sumit);
        PriceSearchBean resent = (PriceSearchBean) next(PriceSearchListActivity.class).getIntent().getSerializableExtra("BEAN");
        // The fields are joined in form order; getProducerNames returns both picked producers
        // joined by a comma, so the resent bean equals the one first sent.
        assertEquals("卷 无锡 304 2B 1219 1.0 太钢,联众", String.join(" ", resent.getCategory().getName(), resent.getMarket().getName(),
                resent.getMaterical().getName(), resent.getSurface().getName(), resent.getWidth().getName(), resent.getThickiness().getName(),
                resent.getProducerNames()));
    }

    @Test
    public void aUserWithoutACompanyHasCountedSearchesAndAtZeroIsRefused() {
        String mobile = newUser();
        MainActivity main = logIn(mobile);
        waitFor("the news", () -> texts(main).contains("本周不锈钢冷轧价格小幅上涨"));
        click(main, R.id.ibtn_right);
        PriceSearchActivity search = next(PriceSearchActivity.class);
        TextView left = search.findViewById(R.id.tv_left_price_search_times);
        // The counter appears only after the screen has learned this user's state, so the test
        // waits for it to become visible.
        waitFor("the counter", () -> left.getVisibility() == View.VISIBLE);
        assertEquals("开通买家身份,每天市场价格免费查询.\n未开通买家身份只可查询20次。  [立即开通买家]", left.getText().toString());
        pick(search, R.id.et_price_search_market, "选择市场", 0);
        pick(search, R.id.et_price_search_materical, "选择材质", 0);
        pick(search, R.id.et_price_search_surface, "选择表面", 0);
        pick(search, R.id.et_price_search_width, "选择宽度", 0);
        pick(search, R.id.et_price_search_thickiness, "选择厚度", 0);
        producers(search, 1);
        // Each successful submit lowers the stored count by one, so after submit number done it
        // holds 20 - done: 19 after the first, 0 after the twentieth. The -9 default makes a
        // missing key fail rather than match any expected count.
        for (int done = 1; done <= 20; done++) {
            click(search, R.id.btn_price_search_sumit);
            assertEquals(PriceSearchListActivity.class.getName(), started().getComponent().getClassName());
            assertEquals(20 - done, SharePrefUtil.getInt(app(), "KEY_PRICE_SEARCH_LEFT_TIMES", -9));
            // The counter wording changes with the count; the checks sample it at 19 left and at 1
            // left.
            if (done == 1) {
                assertTrue(left.getText().toString().startsWith("您还有19次查询市场价格的权限。"));
            } else if (done == 19) {
                assertTrue(left.getText().toString().startsWith("您只有1次查询市场价权限了。"));
            }
        }
        assertTrue(left.getText().toString().startsWith("您没有查询市场价权限了。"));
        // At zero the submit toasts a refusal and starts no screen.
        click(search, R.id.btn_price_search_sumit);
        assertEquals("您没有权限查询市场价，请申请买家", toast());
        assertNull(started());

        // The bracketed part of the counter is a ClickableSpan; calling onClick on the first span
        // does what a tap on it does.
        Spanned text = (Spanned) left.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(left);
        assertTrue(dialogTexts(), dialogTexts().contains("您还没有“创建/加入”一家公司"));
        // The prompt's cancel button leads to the join choice: the dialog shown next takes a
        // company code.
        click(dialog().getWindow().getDecorView(), R.id.btn_dialog_cancel);
        type(dialog().getWindow().getDecorView(), R.id.et_company_code, "1003");
        click(dialog().getWindow().getDecorView(), R.id.btn_dialog_ok);
        waitForToast("加入公司成功");
        // Joining stores the typed code as the user's COMPANY_ID on the server, after which the
        // counter is hidden and the next submit opens results.
        assertEquals("1003", user(mobile).optString("COMPANY_ID"));
        assertEquals(View.GONE, left.getVisibility());
        click(search, R.id.btn_price_search_sumit);
        assertEquals(PriceSearchListActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Opens a field's wheel, turns it to an option and confirms. */
    static void pick(PriceSearchActivity search, int field, String title, int index) {
        click(search, field);
        // The wheel dialog is looked up by its title, so title must match the dialog the field
        // opens; only the left wheel is turned.
        WheelView wheel = dialog(title).findViewById(R.id.wheel_left);
        wheel.setCurrentItem(index);
        click(dialog().getWindow().getDecorView(), R.id.tv_ok);
    }

    /** Ticks producers in the multi-select and confirms. */
    static void producers(PriceSearchActivity search, int... which) {
        click(search, R.id.et_price_search_producter);
        // The dialog is located by a producer name it lists; cells are built from the adapter and
        // clicked rather than looked up among laid-out children, so the given positions are
        // adapter positions.
        GridView grid = dialog("太钢").findViewById(R.id.gridView);
        for (int i : which) {
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        click(dialog().getWindow().getDecorView(), R.id.btn_dialog_ok);
    }

    /**
     * Adding the header count turns i into a data-row index, so 0 is the first data row whatever
     * headers the list has.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /**
     * Returns the first fragment of cls that is added, or null; fragments of that class in the
     * manager but no longer added are skipped, which is how the pull test notices a replaced
     * NewsFragment.
     */
    private static Fragment fragment(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    private static ListView list(MainActivity main, Class<?> cls) {
        // The fragment must be found and have its view, otherwise this throws a
        // NullPointerException.
        return (ListView) fragment(main, cls).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    /** A finger pulls the page down from its top and lets go. */
    private static void pull(View v) {
        // The previous load's header must close first, or the new drag could land on a header that
        // is still open.
        waitFor("the last load to close", () -> headerClosed(v));
        long t = SystemClock.uptimeMillis();
        // One down at y 100, then a move every 20 px from 120 to 700 (30 moves) timed y ms after
        // the down, then the up at 700 after 800 ms: a 600 px downward drag from the top.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 200, 700, 0));
        step();
    }
}
