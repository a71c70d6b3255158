/*
 * Robolectric tests of the shop tab's product list, the home banner that leads into it, and the
 * product detail screen, all against the fake backend that setUp installs. The list test walks one
 * chain of state: the first-visit hint popup, then sorting, then the filter popup whose choices
 * apply only on OK, then a category switch that changes which filter groups show. It ends at the
 * empty result and its publish button. The local rows() and row() read the adapter instead of
 * laid-out children, and shown() waits for the newest popup to be visible before returning its
 * content view.
 */
package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.cyvelor.zh.R;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.utils.ACache;
import com.cyvelor.zh.utils.SharePrefUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void shopListsProductsThroughCategorySortAndFilters() {
        MainActivity main = logIn("13800000001");
        click(main, R.id.tv_order);
        ListView list = main.findViewById(R.id.pull_layout_xlist);
        // Each wait pairs the expected row count with headerClosed(list), so the steps after it
        // start from a finished load.
        waitFor("the products", () -> rows(list) == 3 && headerClosed(list));
        // The first visit shows a hint popup about switching variety; tapping it closes it and
        // stores KEY_FIRST_XYH_PRODUCT as false.
        PopupWindow mask = shadowOf(app()).getLatestPopupWindow();
        assertTrue(mask.isShowing());
        assertTrue(texts(mask.getContentView()).contains("点击这里切换品种"));
        mask.getContentView().performClick();
        assertFalse(mask.isShowing());
        assertFalse(SharePrefUtil.getBoolean(app(), "KEY_FIRST_XYH_PRODUCT", true));
        click(main, R.id.tv_home);
        click(main, R.id.tv_order);
        // Coming back to the tab creates no new popup and leaves the old one hidden.
        assertSame(mask, shadowOf(app()).getLatestPopupWindow());
        assertFalse(mask.isShowing());
        // The default order puts the discounted 304 product at 15800 first and a 201 product last.
        assertTrue(texts(row(list, 0)).startsWith("冷轧卷  304/2B\n特价\n￥15800.0元/吨"));
        assertTrue(texts(row(list, 2)).startsWith("冷轧卷  201/2B"));

        // The second sort control brings the cheapest, the 201 product, to the top.
        click(main, R.id.filter_2);
        waitFor("the cheapest first", () -> texts(row(list, 0)).startsWith("冷轧卷  201/2B") && headerClosed(list));

        click(main, R.id.filter_3);
        View filter = shown("the filter");
        // Opening the filter caches the material options under the key "PUBLISH_MATERIAL卷".
        assertNotNull(ACache.get(app()).getAsString("PUBLISH_MATERIAL卷"));
        assertTrue(texts(filter).contains("材质\n不限\n304\n201"));
        // Choosing 304 plus discount-only narrows the three products to one.
        choose(filter, R.id.filter_1, "304");
        click(filter, R.id.tv_is_only_discount);
        click(filter, R.id.btn_ok);
        waitFor("the discounted 304", () -> rows(list) == 1 && headerClosed(list));
        assertTrue(texts(row(list, 0)).startsWith("冷轧卷  304/2B\n特价"));

        click(main, R.id.filter_3);
        filter = shown("the filter from the cache");
        // Reset then OK clears both choices and brings back all three products.
        click(filter, R.id.btn_reset_filter);
        click(filter, R.id.btn_ok);
        waitFor("all again", () -> rows(list) == 3 && headerClosed(list));

        click(main, R.id.filter_3);
        filter = shown("the filter");
        click(filter, R.id.tv_is_only_discount);
        // Dismissing without OK discards the toggle: the reopened filter shows discount-only
        // unselected, and OK still lists three.
        shadowOf(app()).getLatestPopupWindow().dismiss();
        click(main, R.id.filter_3);
        filter = shown("the filter again");
        assertFalse(filter.findViewById(R.id.tv_is_only_discount).isSelected());
        click(filter, R.id.btn_ok);
        settle();
        assertEquals(3, rows(list));

        click(main, R.id.filter_3);
        filter = shown("the filter");
        choose(filter, R.id.filter_1, "304");
        click(filter, R.id.tv_is_only_discount);
        click(filter, R.id.btn_ok);
        waitFor("the discounted 304", () -> rows(list) == 1 && headerClosed(list));
        click(main, R.id.filter_1);
        ListView categories = shown("the categories").findViewById(R.id.listview);
        // The popup's list may not be laid out, so the row view is built from the adapter; item 2
        // is 管材.
        categories.performItemClick(categories.getAdapter().getView(2, null, categories), 2, 2);
        assertEquals("管材", ((TextView) main.findViewById(R.id.tv_filter_1)).getText().toString());
        // Switching to tubes gives one product at 17500, even though 304 and discount-only were
        // set before.
        waitFor("the tubes", () -> rows(list) == 1 && texts(row(list, 0)).contains("17500") && headerClosed(list));
        click(main, R.id.filter_3);
        filter = shown("the tube filter");
        // The tube filter hides the filter_2 group.
        assertEquals(View.GONE, filter.findViewById(R.id.filter_2).getVisibility());
        click(filter, R.id.tv_is_only_discount);
        click(filter, R.id.btn_ok);
        // Discount-only on tubes finds nothing, and the no-data button opens MainActivity at tab
        // index 2.
        waitFor("the no-data view", () -> texts(main).contains("没有找到符合条件的现货"));
        click(main, R.id.btn_no_data);
        Intent publish = started();
        assertEquals(MainActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(2, publish.getIntExtra("TabIndex", 0));
    }

    @Test
    public void aProductBannerOpensTheShopWithItsSearch() {
        MainActivity main = logIn("13800000001");
        // Both banner pages must exist before they can be clicked; each is clicked, and a new
        // MainActivity is expected.
        waitFor("the banners", () -> ((ViewGroup) main.findViewById(R.id.cbLoopViewPager)).getChildCount() == 2);
        ViewGroup pager = main.findViewById(R.id.cbLoopViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        MainActivity shop = next(MainActivity.class);
        ListView list = shop.findViewById(R.id.pull_layout_xlist);
        // That screen opens on the shop tab with only the banner's product.
        waitFor("the banner's products", () -> rows(list) == 1);
        assertTrue(shop.findViewById(R.id.tv_order).isSelected());
        assertTrue(texts(row(list, 0)).startsWith("冷轧卷  304/2B\n特价"));
    }

    @Test
    public void productDetailShowsTheProductCallsAndRequestsIt() {
        MainActivity main = logIn("13800000001");
        click(main, R.id.tv_order);
        ListView list = main.findViewById(R.id.pull_layout_xlist);
        waitFor("the products", () -> rows(list) == 3 && headerClosed(list));
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        XYHProductDetailActivity detail = next(XYHProductDetailActivity.class);
        String seen = texts(detail);
        for (String s : new String[] {"￥15800.0元/吨", "冷轧卷", "304/2B", "1.0*1219*C(1.0)", "4/20.5kg", "毛边", "太钢", "无锡宏达仓 - 无锡", "一级", "标准包装"}) {
            assertTrue(s + " in " + seen, seen.contains(s));
        }
        click(detail, R.id.btn_call_saler);
        assertEquals("tel:4000000000", started().getDataString());
        click(detail, R.id.btn_qiugou);
        Intent publish = started();
        assertEquals(PublishProductActivity1.class.getName(), publish.getComponent().getClassName());
        QiuGouBean bean = (QiuGouBean) publish.getSerializableExtra("BEAN");
        // The request form gets a bean built from the product: category 卷材, standard "1.0*1219*C"
        // cut from "1.0*1219*C(1.0)", and amount 4 and weight 20.5 from "4/20.5kg".
        assertEquals("卷材 304 2B 1.0*1219*C 太钢 4 20.5", bean.getCategoryName() + " " + bean.getMaterial() + " " + bean.getSurface() + " "
                + bean.getStandard() + " " + bean.getProducer() + " " + bean.getAmount() + " " + bean.getTotalWeight());
        assertTrue(detail.isFinishing());
    }

    /** The popup window the app shows last, once it is showing. */
    static View shown(String what) {
        // Both checks are needed, because a popup from an earlier step may exist but already be
        // dismissed.
        waitFor(what, () -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** Taps an option of a filter group by its name. */
    static void choose(View filter, int group, String name) {
        GridView grid = filter.findViewById(group).findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View option = grid.getAdapter().getView(i, null, grid);
            // texts() ends each text with a newline, so "304" must match "304\n" exactly and not a
            // longer name.
            if (texts(option).equals(name + "\n")) {
                grid.performItemClick(option, i, i);
                return;
            }
        }
        fail("no option " + name);
    }

    static int rows(ListView list) {
        // Returns -1 before the list has an adapter, so waitFor conditions stay false instead of
        // throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int i) {
        // Builds a fresh view for the row from the adapter, so it works for rows that are not laid
        // out; it is not the view shown on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }
}
