/*
 * Creates orders through the app's own request calls and the backend's staff and seller steps,
 * then drives the order list, order detail, comment, complaint and quality-testing screens. Each
 * test checks what those screens show and what the backend's order and company records hold
 * afterwards. order(buyer, seller, needTesting) is the shared setup: publish, approve, quote and
 * confirm, returning the order id that detail, field and the JSON lookups key on. tap and withText
 * press a view by its visible text, and returnResult hands a finished AfterSaleActivity's result
 * to the detail by hand before the detail's labels are checked.
 */
package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import backend.Backend;
import com.cyvelor.zh.R;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.fragment.OrderFragment;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.utils.CropUtil;
import com.cyvelor.zh.utils.JSONUtils;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Orders, after-sale and quality testing, run as a buyer runs them. Orders are made as the app makes them. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Bytes written into CropUtil.file as each photo's content before the camera result is
     * delivered.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /**
     * Static because the static helpers below read it; reassigned in setUp so each test sees a
     * fresh backend.
     */
    private static Backend server;

    @Before
    public void setUp() {
        server = backend();
        ZApplication.initProvinceList(app()); // as the launcher, StartActivity, does
    }

    @Test
    public void myAndCompanyOrdersListRowsThatOpenTheDetail() {
        String buyer = newBuyer();
        MainActivity main = logIn(buyer);
        click(main, R.id.tv_personal);
        click(main, R.id.rl_personal_order_list);
        OrderManagerActivity empty = next(OrderManagerActivity.class);
        waitFor("the empty list", () -> texts(empty).contains("您近三个月没有下单"));
        empty.finish();

        // Seller user 1, no quality testing; the code is read from the backend's record to find
        // the row.
        String id = order(buyer, "1", 0);
        String code = field(id, "ORDER_CODE");
        click(main, R.id.rl_personal_order_list);
        OrderManagerActivity mine = next(OrderManagerActivity.class);
        waitFor("the order row", () -> texts(mine).contains(code));
        String seen = texts(mine);
        // The row shows the published variety and standard, the province and city ids as names,
        // and the 20 tonnes confirmed in order().
        assertTrue(seen, seen.contains("我的订单") && seen.contains("冷轧板  304/2B  1.0*1219*2438") && seen.contains("上海市上海市")
                && seen.contains("20吨"));
        ListView list = mine.findViewById(R.id.pull_layout_xlist);
        // The first child is the only order row here, tapped at position 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(id, next(OrderDetailActivity.class).getIntent().getStringExtra(OrderDetailActivity.ORDERID));

        // TYPE 1 makes the same screen list the company's orders under the company title.
        Intent company = new Intent(app(), OrderManagerActivity.class).putExtra(OrderFragment.TYPE, 1);
        OrderManagerActivity all = start(OrderManagerActivity.class, company);
        waitFor("the company's order row", () -> texts(all).contains(code));
        assertTrue(texts(all).contains("公司订单"));
    }

    @Test
    public void orderDetailShowsTheDealAndBlacklistsOrCallsTheSeller() {
        String buyer = newBuyer();
        String id = order(buyer, "1", 0);
        logIn(buyer);
        OrderDetailActivity detail = detail(id);
        String seen = texts(detail);
        for (String s : new String[] {"￥4500元/吨", "含税到厂", "4.6分", "王经理", "13900000001", "冷轧板", field(id, "ORDER_CODE"), buyer})
            assertTrue(s + " in " + seen, seen.contains(s));
        // The 0.5 delta accepts any rating from 4.1 to 5.1, so the bar may round 4.6 to its star
        // step.
        assertEquals(4.6f, ((RatingBar) detail.findViewById(R.id.ratingbar_order_score)).getRating(), 0.5f);

        click(detail, R.id.tv_order_add_blacklist);
        Dialog dialog = dialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("你确定要将“无锡宏达不锈钢有限公司”加入黑名单？"));
        tap(dialog.getWindow().getDecorView(), "确定");
        waitForToast("添加成功");
        assertTrue(texts(detail).contains("已加入黑名单"));
        // The BLACK array of the buyer's company on the backend now includes 1001, the seller
        // company named in the dialog.
        assertTrue(company(buyer).optJSONArray("BLACK").toString().contains("1001"));
        click(detail, R.id.tv_order_add_blacklist);
        // No blacklist confirmation appears once the seller is already blacklisted.
        assertFalse(dialogTexts().contains("黑名单提示"));

        click(detail, R.id.btn_order_call_saler);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // Id "0" matches no order, so the detail toasts and its buttons start nothing and do not
        // close the screen.
        OrderDetailActivity refused = start(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra(OrderDetailActivity.ORDERID, "0"));
        waitForToast("订单不存在");
        for (int button : new int[] {R.id.tv_order_add_blacklist, R.id.btn_order_call_saler, R.id.btn_order_reback_qiugou})
            click(refused, button);
        assertEquals(null, started());
        assertFalse(refused.isFinishing());
    }

    @Test
    public void commentNeedsStarsAndATagAndIsShownOnTheOrder() {
        String buyer = newBuyer();
        String id = order(buyer, "2", 0);
        logIn(buyer);
        OrderDetailActivity detail = detail(id);
        // The comment block stays hidden until the order has a comment.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_comment_container).getVisibility());
        click(detail, R.id.btn_order_comment);
        AfterSaleActivity after = next(AfterSaleActivity.class);
        waitFor("the comment tags", () -> texts(after).contains("发货快"));
        assertTrue(texts(after).contains("评论"));
        click(after, R.id.btn_comment_submit);
        assertEquals("请选择评论分数", toast());
        // Stars are set straight on the inner rating bars rather than dragged.
        stars(after, R.id.zrb_goods, 4);
        stars(after, R.id.zrb_saler, 5);
        click(after, R.id.btn_comment_submit);
        assertEquals("请选择评论标签", toast());
        tap(after.findViewById(R.id.comment_flowlayout), "质量好");
        tap(after.findViewById(R.id.comment_flowlayout), "服务周到");
        type(after, R.id.et_order_comment_text, "货好，发货快");
        click(after, R.id.btn_comment_submit);
        waitForToast("评论成功");
        assertTrue(after.isFinishing());
        JSONObject o = order(id);
        assertEquals(4, o.optInt("PRODUCT_SCORE"));
        assertEquals(5, o.optInt("SERVICE_SCORE"));
        assertEquals(0, o.optInt("LOGISTICS_SCORE"));
        assertEquals("1,3", o.optString("EVALUATION_TITLE"));
        assertEquals("1002", o.optString("SELLER_COMPANY_ID"));

        // The detail updates from the returned result without reloading: it shows the comment and
        // the commented label, and refuses a second comment with a toast.
        returnResult(after, detail);
        String seen = texts(detail.findViewById(R.id.layout_comment_container));
        assertTrue(seen, seen.contains("服务周到") && seen.contains("货好，发货快"));
        assertTrue(texts(detail).contains("已评论"));
        click(detail, R.id.btn_order_comment);
        assertEquals("已评论，不能再次评论", toast());

        // A fresh detail loads the comment back from the server, goods stars included.
        OrderDetailActivity again = detail(id);
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.zrb_goods).findViewById(R.id.ratingbar)).getRating(), 0f);
        seen = texts(again.findViewById(R.id.layout_comment_container));
        assertTrue(seen, seen.contains("质量好") && seen.contains("服务周到") && seen.contains("货好，发货快"));
    }

    @Test
    public void complaintNeedsATagTakesPhotosAndIsShownOnTheOrder() throws Exception {
        String buyer = newBuyer();
        String id = order(buyer, "1", 0);
        logIn(buyer);
        OrderDetailActivity detail = detail(id);
        click(detail, R.id.btn_order_complain);
        AfterSaleActivity after = next(AfterSaleActivity.class);
        waitFor("the complaint tags", () -> texts(after).contains("发货延迟"));
        assertTrue(texts(after).contains("投诉"));
        click(after, R.id.btn_order_complain_sumbit);
        assertEquals("请选择投诉标签", toast());

        android.widget.GridView grid = after.findViewById(R.id.gv_img_select);
        // Each round taps the last cell, the add cell at count - 1, picks the camera in the popup,
        // writes the bytes where the app reads the photo, then answers the camera request and the
        // crop request with OK. settle first so count reflects the previous photo.
        for (int i = 0; i < 5; i++) {
            settle();
            int add = grid.getCount() - 1;
            grid.performItemClick(grid.getChildAt(add), add, add);
            tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "拍照");
            Intent camera = shadowOf(after).getNextStartedActivityForResult().intent;
            Files.write(CropUtil.file.toPath(), PNG);
            shadowOf(after).receiveResult(camera, Activity.RESULT_OK, null);
            shadowOf(after).receiveResult(shadowOf(after).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        }
        settle();
        // Five photos plus the add cell make six cells; tapping cell 5 after that leaves the
        // latest popup closed, so no picker opened.
        assertEquals(6, grid.getCount());
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());

        tap(after.findViewById(R.id.complain_flowlayout), "发货延迟");
        tap(after.findViewById(R.id.complain_flowlayout), "服务态度差");
        type(after, R.id.et_order_complain_text, "晚到三天");
        click(after, R.id.btn_order_complain_sumbit);
        waitForToast("投诉成功");
        JSONObject o = order(id);
        assertEquals("2,3", o.optString("COMPLAINT_TYPE"));
        assertEquals("晚到三天", o.optString("COMPLAINT_REMARK"));
        assertEquals(5, o.optJSONArray("COMPLAINT_IMG").length());

        returnResult(after, detail);
        assertTrue(texts(detail).contains("已投诉"));
        click(detail, R.id.btn_order_complain);
        assertEquals("已投诉，不能再次投诉", toast());
        // A fresh detail shows the complaint's tags, remark and all five images from the server.
        OrderDetailActivity again = detail(id);
        String seen = texts(again.findViewById(R.id.layout_complain_container));
        assertTrue(seen, seen.contains("发货延迟") && seen.contains("服务态度差") && seen.contains("晚到三天"));
        assertEquals(5, ((android.widget.GridView) again.findViewById(R.id.gv_order_img_show)).getCount());
    }

    @Test
    public void qualityReportOrClosingCauseOpensFromTheOrderDetail() {
        String buyer = newBuyer();
        String tested = order(buyer, "1", 1), closed = order(buyer, "2", 1);
        // The items named for each order are the ones the report screen lists with their results.
        server.startTesting(tested, "厚度", "表面");
        server.startTesting(closed, "厚度");
        logIn(buyer);
        OrderDetailActivity detail = detail(tested);
        TextView button = detail.findViewById(R.id.btn_order_quality_testing);
        assertEquals("质检中", button.getText().toString());
        assertFalse(button.hasOnClickListeners());

        server.writeReport(tested, "合格", "厚度1.0，合格", "无划伤");
        // The detail reads the testing state when it loads, so it is opened again after each
        // backend change.
        detail = detail(tested);
        assertEquals("质检报告", ((TextView) detail.findViewById(R.id.btn_order_quality_testing)).getText().toString());
        click(detail, R.id.btn_order_quality_testing);
        QualityDetailActivity report = next(QualityDetailActivity.class);
        waitFor("the report", () -> texts(report).contains("无划伤"));
        String seen = texts(report);
        assertTrue(seen, seen.contains("厚度：") && seen.contains("厚度1.0，合格") && seen.contains("表面：") && seen.contains("合格"));
        assertEquals(View.INVISIBLE, report.findViewById(R.id.layout_quality_fail_container).getVisibility());

        server.closeTesting(closed, "样品不足");
        detail = detail(closed);
        click(detail, R.id.btn_order_quality_testing);
        QualityDetailActivity cause = next(QualityDetailActivity.class);
        waitFor("the closing cause", () -> texts(cause).contains("样品不足"));
        assertTrue(texts(cause).contains("取消质检原因"));
        assertEquals(View.INVISIBLE, cause.findViewById(R.id.layout_quality_detail_container).getVisibility());
    }

    @Test
    public void applyForQualityTestingPicksRowsGroupsOrAll() {
        String buyer = newBuyer();
        MainActivity main = logIn(buyer);
        click(main, R.id.tv_personal);
        click(main, R.id.rl_personal_testing);
        QualityManagerActivity none = next(QualityManagerActivity.class);
        waitFor("the empty view", () -> none.findViewById(R.id.layout_quality_manage_empty).getVisibility() == View.VISIBLE);
        click(none, R.id.btn_go_publish);
        assertEquals(2, next(MainActivity.class).getIntent().getIntExtra("TabIndex", 0));

        String a = order(buyer, "1", 0), b = order(buyer, "1", 0), c = order(buyer, "2", 0);
        order(buyer, "2", 1);
        click(main, R.id.rl_personal_testing);
        QualityManagerActivity apply = next(QualityManagerActivity.class);
        waitFor("the orders by seller", () -> texts(apply).contains("佛山联众钢材有限公司"));
        String seen = texts(apply);
        assertTrue(seen, seen.contains("无锡宏达不锈钢有限公司") && seen.contains("￥4500元/吨") && seen.contains("20吨"));
        TextView total = apply.findViewById(R.id.tv_item_apply_quality_header_send_total);
        View send = apply.findViewById(R.id.btn_quality_total_send);
        // Send stays disabled while nothing is selected.
        assertFalse(send.isEnabled());

        click(apply, R.id.layout_quality_manage_check);
        assertEquals("已选：x3", total.getText().toString());
        click(apply, R.id.layout_quality_manage_check);
        assertEquals("已选：x0", total.getText().toString());
        assertFalse(send.isEnabled());
        tap(apply.getExpandableListView(), "无锡宏达不锈钢有限公司");
        assertEquals("已选：x2", total.getText().toString());
        tapRow(apply, 1);
        assertEquals("已选：x1", total.getText().toString());
        assertTrue(send.isEnabled());
        click(apply, R.id.btn_quality_total_send);
        waitForToast("申请质检成功");
        assertTrue(apply.isFinishing());
        assertEquals(1, order(a).optInt("IS_NEED_TESTING"));
        assertEquals(0, order(b).optInt("IS_NEED_TESTING"));
        assertEquals(0, order(c).optInt("IS_NEED_TESTING"));
    }

    // ---- what the buyer's other screens and the other parties did before ----

    /** The buyer publishes, staff passes it, the seller quotes 4500 元/吨 and the buyer confirms 20 吨; returns the order id. */
    static String order(String buyer, String sellerUserId, int needTesting) {
        // Variety 101, the standard, the province and city ids and the 20 tonnes confirmed below
        // are what the list and detail screens later print.
        QiuGouBean q = new QiuGouBean();
        q.setVarietyId("101");
        q.setMaterial("304");
        q.setSurface("2B");
        q.setStandard("1.0*1219*2438");
        q.setTotalWeight("20");
        q.setProvinceId(310000);
        q.setCityID(310100);
        q.setHour(2);
        q.setRemark("急用");
        // call passes a handler into the request and yields its answer; publishing goes through
        // CommonRequest as the app's publish screen does.
        call(h -> CommonRequest.publish(app(), q, false, h));
        String purchase = find(server.purchases, "USER_ID", user(buyer).optString("USER_ID")).optString("PURCHASE_ID");
        // Staff approval must come before the seller's quote, which in turn must exist before the
        // buyer confirms it.
        server.review(purchase, true);
        String quote = server.quote(purchase, sellerUserId, "4500", 10, "含税到厂");
        // Confirms the quote for 20 tonnes with the given testing flag; an answer without ORDER_ID
        // yields "".
        return JSONUtils.getString(call(h -> CommonRequest.confirmQiugou(app(), purchase, quote, needTesting, "20", 10, h)), "ORDER_ID", "");
    }

    /** The order detail as an order row opens it, once the server has answered. */
    static OrderDetailActivity detail(String orderId) {
        // Opened the way an order row opens it, then held until the order code from the backend
        // record appears.
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra(OrderDetailActivity.ORDERID, orderId));
        waitFor("the order detail", () -> texts(d).contains(field(orderId, "ORDER_CODE")));
        return d;
    }

    static JSONObject company(String mobile) {
        // The buyer's company record, found by the COMPANY_ID on the buyer's user record.
        return find(server.companies, "COMPANY_ID", user(mobile).optString("COMPANY_ID"));
    }

    static JSONObject order(String id) {
        return find(server.orders, "ORDER_ID", id);
    }

    static String field(String orderId, String key) {
        // optString returns "" for a missing key, so a wait on a missing field looks for empty
        // text.
        return order(orderId).optString(key);
    }

    /** The user taps a text: the tap lands on the nearest clickable view holding it. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        // Walks up to the first clickable ancestor, so text in a plain label inside a clickable
        // row clicks the row; if none is found the assert fails.
        while (v != null && !v.isClickable())
            v = (View) v.getParent();
        assertTrue("nothing to tap at " + text, v != null);
        v.performClick();
        step();
    }

    private static View withText(View v, String text) {
        // Depth-first in child order, so the first exact match in layout order wins; partial
        // matches are not found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** Taps the n-th order row (0-based, across the groups) of the quality list. */
    static void tapRow(QualityManagerActivity a, int n) {
        ViewGroup list = a.getExpandableListView();
        // Only laid-out children are scanned. Children without the row container, such as group
        // headers, are skipped, and rows counts order rows only, so n = 1 is the second order row
        // even when both sit in the first group.
        for (int i = 0, rows = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.layout_quality_apply_click_container);
            if (row != null && rows++ == n) {
                row.performClick();
                step();
                return;
            }
        }
        throw new AssertionError("no row " + n);
    }

    /**
     * Each star widget wraps an inner bar with id ratingbar, which is the one rated.
     */
    static void stars(Activity a, int ratingbar, int n) {
        ((RatingBar) a.findViewById(ratingbar).findViewById(R.id.ratingbar)).setRating(n);
    }

    /** Android hands a finished screen's result to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        // The result code and intent are read from the finished screen; the request intent only
        // names its class.
        shadowOf(to).receiveResult(new Intent(app(), from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        step();
    }
}
