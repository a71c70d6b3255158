/*
 * Robolectric tests that drive the buyer's purchase-request screens against a fake backend held in
 * the static server field, which setUp replaces before each test. Requests are created through the
 * same CommonRequest.publish call the app uses. The backend is then changed directly (quotes
 * added, requests expired, reviewed or given deadlines), and the tests check what MainActivity's
 * two tabs and PublishDetailActivity show. The static helpers find rows, dialogs, started intents
 * and backend records; they read server, so they only work after setUp has run. A parser test at
 * the end checks JSON decoding without any screen.
 */
package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import com.cyvelor.zh.R;
import com.cyvelor.zh.TestSupport;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QiuGouStatus;
import com.cyvelor.zh.bean.QuotePriceBean;
import com.cyvelor.zh.bean.QuoteStatus;
import com.cyvelor.zh.bean.Unit;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.base.AsyncHttpClientUtil;
import com.cyvelor.zh.utils.Constants;
import com.cyvelor.zh.view.wheel.WheelView;
import com.loopj.android.http.AsyncHttpClient;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tall window matters: row() only finds rows that are laid out as children, so a smaller size
 * can make it fail with "no row".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PurchaseJobsTest {
    /**
     * An image file from the app's own resources, passed as a local path when a request is
     * published with pictures.
     */
    static final String IMAGE = new File("src/main/res/drawable/ic_tip.png").getAbsolutePath();
    /**
     * Public and static so the static helpers can read it; setUp replaces it before each test.
     */
    public static Backend server;

    @Before
    public void setUp() {
        // A fresh backend per test lets publish() rely on index 0 of server.purchases being the
        // request just sent.
        server = backend();
    }

    /** The buyer publishes a board request; returns its id (reviewed when it is the company's first). */
    public static String publish(String remark) {
        // A 60-minute deadline becomes hour 1, minute 0 in the overload below.
        return publish(remark, 60);
    }

    /**
     * Builds a fixed board request that differs only by remark, deadline and images, then sends
     * it; minutes 90 gives hour 1 and minute 30, minutes 1 gives hour 0 and minute 1.
     */
    public static String publish(String remark, int minutes, String... images) {
        QiuGouBean b = new QiuGouBean();
        b.setVarietyId("101");
        b.setCategoryName("板材");
        b.setStandard("1.0*1250*2500");
        b.setMaterial("SPCC");
        b.setSurface("光面");
        b.setTotalWeight("20");
        b.setRemark(remark);
        b.setHour(minutes / 60);
        b.setMinute(minutes % 60);
        b.setImages(Arrays.asList(images));
        call(h -> CommonRequest.publish(app(), b, false, h));
        // The backend keeps the newest request at index 0; the remark assertion confirms the
        // record read is the one just sent.
        JSONObject p = server.purchases.get(0);
        assertEquals(remark, p.optString("REMARK"));
        // A record still at STATUS 0 is approved here, so the returned request shows up as a live
        // one in the lists.
        if (p.optInt("STATUS") == 0)
            server.review(p.optString("PURCHASE_ID"), true);
        return p.optString("PURCHASE_ID");
    }

    /** A row of a list as the user sees it (the window is tall enough to lay out every row). */
    public static View row(ListView list, int i) {
        // Adapter positions count header views, while child indexes start at the first visible
        // position; with one header, row 2 and first visible position 0, the child is at index 3.
        View v = list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
        assertNotNull("no row " + i, v);
        return v;
    }

    public static int rows(ListView list) {
        // The adapter also counts header and footer views, such as the load-more footer, so they
        // are subtracted to leave only data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static <T extends Activity> T open(ListView list, int i, Class<T> screen) {
        // The click position includes the headers, matching what the list's item-click handler
        // receives; next() then returns the screen that the click started.
        list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0);
        return next(screen);
    }

    static View dialog() {
        // Returns the decor view so texts(), click() and type() can search the whole dialog; fails
        // when the newest dialog has already been dismissed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog open", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** The next screen the app asked to start, once the backend is quiet. */
    static Intent started() {
        // Settling first lets navigation triggered by a finished request happen before the last
        // started intent is read.
        settle();
        return TestSupport.started();
    }

    static String tab(Activity main, int id) {
        // Tab labels carry their count in brackets, e.g. "报价中(2)".
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    public static PublishDetailActivity detailOf(MainActivity main, int row) {
        // R.id.listview holds the quoting requests, so the row index passed here refers to that
        // tab.
        click(main, R.id.tv_qiugou);
        settle();
        return open((ListView) main.findViewById(R.id.listview), row, PublishDetailActivity.class);
    }

    /** A quoting request with the quotes of seed suppliers 1 and 2, opened from the list. */
    static PublishDetailActivity quotedRequest(MainActivity main) {
        String id = publish("求购带报价");
        // Supplier 1 quotes 3500 with a remark and supplier 2 quotes 3400 without one, both for
        // 10; the tests find the rows by these prices.
        server.quote(id, "1", "3500", 10, "现货，三天到");
        server.quote(id, "2", "3400", 10, "");
        PublishDetailActivity detail = detailOf(main, 0);
        // The second settle waits for the detail screen's own load of the request and its quotes.
        settle();
        return detail;
    }

    static JSONObject quote(String supplier) {
        return find(server.quotes, "USER_ID", supplier);
    }

    static JSONObject purchase(String id) {
        return find(server.purchases, "PURCHASE_ID", id);
    }

    static View quoteRow(Activity detail, String price) {
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // Matching "3500 元/吨" picks the quote wherever it sits in the list; on failure the whole
        // list text goes into the error.
        for (int i = 0; i < rows(list); i++)
            if (texts(row(list, i)).contains(price + " 元/吨"))
                return row(list, i);
        throw new AssertionError("no quote of " + price + " in\n" + texts(list));
    }

    @Test
    public void browseTheTwoTabsAndOpenARow() {
        MainActivity main = logIn(newBuyer());
        click(main, R.id.tv_qiugou);
        settle();
        // Before anything is published, both tabs show their empty-state messages.
        assertTrue(texts(main).contains("您没有正在求购的询单数据"));
        click(main, R.id.tv_tab_2);
        settle();
        assertTrue(texts(main).contains("您近三个月没有发布询单"));
        publish("一号");
        publish("二号");
        // 21 expired requests fill two pages of 10 and leave one for a third page.
        for (int i = 0; i < 21; i++)
            server.expire(publish("过期" + i));
        // Leaving for the home tab and coming back reloads both lists and their tab counts.
        click(main, R.id.tv_home);
        click(main, R.id.tv_qiugou);
        click(main, R.id.tv_tab_1);
        settle();
        assertEquals("报价中(2)", tab(main, R.id.tv_tab_1));
        assertEquals("其他(21)", tab(main, R.id.tv_tab_2));
        ListView quoting = (ListView) main.findViewById(R.id.listview);
        assertEquals(2, rows(quoting));
        // The row reads 冷轧板 even though the request was sent with category name 板材.
        assertTrue(texts(row(quoting, 0)), texts(row(quoting, 0)).contains("冷轧板 SPCC/光面 1.0*1250*2500\n"));
        click(main, R.id.tv_tab_2);
        settle();
        ListView others = (ListView) main.findViewById(R.id.pull_layout_xlist);
        // The other tab pages 10 requests at a time: 10 after opening, 20 after one footer click.
        assertEquals(10, rows(others));
        assertTrue(texts(row(others, 0)).startsWith("已过期"));
        click(main, R.id.xlistview_footer_content);
        settle();
        assertEquals(20, rows(others));
        // page 3 is still under way when the tab comes back and refreshes: that late page is dropped
        AsyncHttpClient client = ReflectionHelpers.getStaticField(AsyncHttpClientUtil.class, "client");
        ExecutorService pool = client.getThreadPool();
        List<Runnable> held = new ArrayList<>();
        client.setThreadPool(new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            @Override
            public void execute(Runnable request) {
                held.add(request);
            }
        });
        click(main, R.id.xlistview_footer_content);
        // The real pool goes back before the tab switch, so the refresh that follows runs
        // normally.
        client.setThreadPool(pool);
        click(main, R.id.tv_tab_1);
        click(main, R.id.tv_tab_2);
        settle();
        // After the held request finally runs, the list must still show the refreshed 10 rows, and
        // the next footer click must load page 2 again to reach 20.
        held.forEach(pool::execute);
        settle();
        assertEquals(10, rows(others));
        click(main, R.id.xlistview_footer_content);
        settle();
        assertEquals(20, rows(others));
        PublishDetailActivity detail = open(others, 0, PublishDetailActivity.class);
        settle();
        // The status label appears twice in the detail text, hence the doubled "已过期".
        assertTrue(texts(detail), texts(detail).startsWith("已过期\n已过期\n"));
    }

    @Test
    public void detailShowsStatusCountdownHeaderImagesAndQuotes() {
        MainActivity main = logIn(newBuyer());
        // A 1-minute deadline (hour 0, minute 1) lets the countdown run out below; the same image
        // is attached twice.
        String id = publish("带图的单", 1, IMAGE, IMAGE);
        server.quote(id, "1", "3500", 10, "现货，三天到");
        PublishDetailActivity detail = detailOf(main, 0);
        settle();
        String seen = texts(detail);
        // Hours, minutes and seconds are separate texts: hours 00, minutes 00 or 01 depending on
        // whether a second has passed, and any seconds; (?s) lets the trailing .* span lines.
        assertTrue(seen, seen.matches("(?s)报价中\n报价中\n剩余\n00\n:\n0[01]\n:\n\\d\\d\n.*"));
        assertTrue(seen, seen.contains("冷轧板\n材质/表面:\nSPCC/光面\n"));
        assertTrue(seen, seen.contains(",1条报价,1人看过,最低价3500.0\n"));
        assertTrue(seen, seen.contains("3500 元/吨\n现货，三天到\n王经理  13900000001\n锁定报价\n直接成交\n取消求购\n"));
        GridView images = (GridView) detail.findViewById(R.id.gv_img_show);
        // Tapping the second image must start the viewer with both image paths and POSITION 1.
        images.performItemClick(images.getChildAt(1), 1, 1);
        Intent viewer = started();
        assertEquals(ImageShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getStringArrayListExtra("IMAGES").size());
        assertEquals(1, viewer.getIntExtra("POSITION", -1));
        click(detail, R.id.iv_publish_call);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // Running the main looper 61 seconds passes the 1-minute deadline; afterwards the status
        // reads 待处理, the countdown is gone and the three actions remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        step();
        seen = texts(detail);
        assertTrue(seen, seen.startsWith("待处理\n待处理\n") && !seen.contains("剩余"));
        assertTrue(seen, seen.contains("锁定报价\n直接成交\n取消求购\n"));
    }

    @Test
    public void closeARequestFromEitherTab() {
        MainActivity main = logIn(newBuyer());
        // This request is quoted and then expired, so it waits in the other tab as 待处理 instead of
        // in the quoting tab.
        String waiting = publish("等确认的单");
        server.quote(waiting, "1", "3300", 10, "");
        server.expire(waiting);
        // Published last, so it is row 0 and the only row of the quoting list.
        String quoting = publish("要关闭的单");
        PublishDetailActivity detail = detailOf(main, 0);
        assertEquals("报价中(1)", tab(main, R.id.tv_tab_1));
        // Cancelling goes through two dialogs: a hotline notice, then the reason picker.
        click(detail, R.id.btn_publish);
        assertTrue(texts(dialog()).contains("您可拨打我们的客服热线"));
        click(dialog(), R.id.btn_dialog_ok);
        settle();
        View reasons = dialog();
        assertTrue(texts(reasons), texts(reasons).contains("不需要了\n已在别处采购\n报价太高\n其他\n"));
        click(reasons, R.id.btn_dialog_ok);
        assertEquals("请选择取消原因", toast());
        // Entry 3 of the reason list is 其他, which refuses to confirm until a reason is typed.
        click(reasons, 3);
        click(reasons, R.id.btn_dialog_ok);
        assertEquals("选择其他,请输入具体原因", toast());
        type(reasons, R.id.et_reason_detail, "已经买到了");
        click(reasons, R.id.btn_dialog_ok);
        waitFor("the detail to close", detail::isFinishing);
        JSONObject p = purchase(quoting);
        // The backend record ends at STATUS 15, with REASON_TYPE "100" and the typed text for the
        // 其他 reason.
        assertEquals(15, p.optInt("STATUS"));
        assertEquals("100", p.optString("REASON_TYPE"));
        assertEquals("已经买到了", p.optString("REASON_REMARK"));
        settle();
        assertEquals("报价中(0)", tab(main, R.id.tv_tab_1));
        assertEquals(0, rows((ListView) main.findViewById(R.id.listview)));

        click(main, R.id.tv_tab_2);
        settle();
        // The other tab now holds the waiting request and the one just cancelled; the waiting one
        // is row 1.
        assertEquals("其他(2)", tab(main, R.id.tv_tab_2));
        ListView others = (ListView) main.findViewById(R.id.pull_layout_xlist);
        detail = open(others, 1, PublishDetailActivity.class);
        settle();
        assertTrue(texts(detail).startsWith("待处理\n"));
        click(detail, R.id.btn_publish);
        click(dialog(), R.id.btn_dialog_ok);
        settle();
        reasons = dialog();
        // The first reason needs no text, so confirming closes the detail.
        click(reasons, 0);
        click(reasons, R.id.btn_dialog_ok);
        waitFor("the detail to close", detail::isFinishing);
        assertEquals(15, purchase(waiting).optInt("STATUS"));
        settle();
        // After the second cancel, the other tab drops to a single request.
        assertEquals("其他(1)", tab(main, R.id.tv_tab_2));
        assertEquals(1, rows(others));
    }

    @Test
    public void expiredOrInvalidRequestsOpenThePublishFormFilled() {
        MainActivity main = logIn(newBuyer());
        server.expire(publish("过期的单"));
        String invalid = publish("填错的单");
        server.review(invalid, false);
        click(main, R.id.tv_qiugou);
        settle();
        click(main, R.id.tv_tab_2);
        settle();
        ListView others = (ListView) main.findViewById(R.id.pull_layout_xlist);
        PublishDetailActivity detail = open(others, 0, PublishDetailActivity.class);
        settle();
        // A request rejected at review is shown as void, and its button offers editing.
        assertTrue(texts(detail), texts(detail).contains("目前已被作废"));
        assertEquals("编辑询单", ((TextView) detail.findViewById(R.id.btn_publish)).getText().toString());
        click(detail, R.id.btn_publish);
        // Editing starts the publish form with the old request in BEAN and no IS_NEW extra, and
        // closes the detail.
        Intent form = started();
        assertEquals(PublishProductActivity1.class.getName(), form.getComponent().getClassName());
        assertEquals("填错的单", ((QiuGouBean) form.getSerializableExtra("BEAN")).getRemark());
        assertFalse(form.hasExtra("IS_NEW"));
        assertTrue(detail.isFinishing());
        // The expired request is row 1 because the invalid one was published later; its button
        // re-purchases with that request's bean.
        detail = open(others, 1, PublishDetailActivity.class);
        settle();
        assertEquals("重新采购", ((TextView) detail.findViewById(R.id.btn_publish)).getText().toString());
        click(detail, R.id.btn_publish);
        assertEquals("过期的单", ((QiuGouBean) started().getSerializableExtra("BEAN")).getRemark());
    }

    @Test
    public void lockAQuoteThenGiveTheLockUp() {
        MainActivity main = logIn(newBuyer());
        PublishDetailActivity detail = quotedRequest(main);
        // Locking first shows a notice; ticking the never-show box before confirming keeps the
        // later lock attempt from showing it again.
        click(quoteRow(detail, "3500"), R.id.ll_lock);
        View notice = dialog();
        assertTrue(texts(notice).startsWith("锁货提示：\n请联系供货商沟通货品信息"));
        click(notice, R.id.cb_never_show);
        click(notice, R.id.btn_dialog_single);
        waitForToast("操作成功");
        // STATUS 20 on the backend quote is what a successful lock leaves.
        assertEquals(20, quote("1").optInt("STATUS"));
        settle();
        assertTrue(texts(quoteRow(detail, "3500")).contains("放弃锁定\n确认交易\n"));

        // Once the supplier withdraws it, the 3400 quote can no longer be locked, so the attempt
        // fails.
        server.withdrawQuote(quote("2").optString("QUOTE_ID"));
        click(quoteRow(detail, "3400"), R.id.ll_lock);
        waitForToast("操作失败");
        // Counts every dialog shown in this test that carried the notice; 1 shows the ticked box
        // suppressed it on the second lock.
        long notices = ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains("锁货提示")).count();
        assertEquals(1, notices);

        // Giving up the lock returns the quote to STATUS 10, and the row then reads 报价已失效.
        click(quoteRow(detail, "3500"), R.id.btn_qiugou_unlock);
        waitFor("the lock given up", () -> quote("1").optInt("STATUS") == 10);
        settle();
        assertTrue(texts(quoteRow(detail, "3500")).contains("报价已失效"));
    }

    @Test
    public void confirmATradeIntoAnOrder() {
        MainActivity main = logIn(newBuyer());
        PublishDetailActivity detail = quotedRequest(main);
        click(quoteRow(detail, "3500"), R.id.btn_qiugou_confirm_directly);
        View confirm = dialog();
        assertTrue(texts(confirm), texts(confirm).startsWith("确认交易：\n成交价：\n3500元/吨\n成交量：\n请输入成交量\n吨\n"));
        // Tapping the hint opens a unit wheel; item 2 is the unit shown as 千克.
        click(confirm, R.id.tv_confirm_trading_volume_fake_hint);
        View units = dialog();
        ((WheelView) units.findViewById(R.id.wheel_left)).setCurrentItem(2);
        click(units, R.id.tv_ok);
        type(confirm, R.id.et_confirm_trading_volume, "20");
        click(confirm, R.id.confirm_check_argee);
        assertTrue(texts(confirm).contains("20\n千克\n"));
        click(confirm, R.id.btn_dialog_single);
        waitForToast("提交成功");
        // The order must point at supplier 1's quote and carry the typed volume, CONFIRM_UNIT 30
        // for the chosen unit, and IS_NEED_TESTING 1.
        JSONObject order = server.orders.get(0);
        assertEquals(quote("1").optString("QUOTE_ID"), order.optString("QUOTE_ID"));
        assertEquals("20", order.optString("VOLUME"));
        assertEquals(30, order.optInt("CONFIRM_UNIT"));
        assertEquals(1, order.optInt("IS_NEED_TESTING"));
        settle();
        View row = quoteRow(detail, "3500");
        assertTrue(texts(row).contains("已成交\n查看订单\n"));
        // The traded row's button opens the order detail with the new ORDER_ID.
        click(row, R.id.btn_qiugou_order_detail);
        Intent next = started();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.optString("ORDER_ID"), next.getStringExtra(OrderDetailActivity.ORDERID));
    }

    @Test
    public void callASupplierAndBlacklistIt() {
        MainActivity main = logIn(newBuyer());
        PublishDetailActivity detail = quotedRequest(main);
        TextView operator = (TextView) quoteRow(detail, "3500").findViewById(R.id.tv_item_qiugou_operator);
        // The operator text carries a ClickableSpan; calling its onClick directly dials supplier
        // 1's number.
        Spanned link = (Spanned) operator.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(operator);
        assertEquals("tel:13900000001", started().getDataString());
        // Blacklisting asks by company name; once confirmed, the row is labelled 已黑 and the
        // company appears in the backend's blacklist query.
        click(quoteRow(detail, "3500"), R.id.tv_add_blacklist);
        View ask = dialog();
        assertTrue(texts(ask), texts(ask).contains("你确定要将“无锡宏达不锈钢有限公司”加入黑名单？"));
        click(ask, R.id.btn_dialog_ok);
        waitFor("the label", () -> texts(quoteRow(detail, "3500")).contains("已黑"));
        assertTrue(call(h -> CommonRequest.queryBlackList(app(), h)).contains("无锡宏达不锈钢有限公司"));
        // The 3400 quote, from supplier 2, keeps its 黑名单 text.
        assertTrue(texts(quoteRow(detail, "3400")).contains("黑名单"));
    }

    @Test
    public void quotingRowsLeaveWhenTheirTimeRunsOut() throws Exception {
        MainActivity main = logIn(newBuyer());
        // Two live requests; only the second gets a near deadline.
        String lasting = publish("还早的单");
        String soon = publish("快到期的单");
        long deadline = System.currentTimeMillis() + 4000;
        // Writes a wall-clock deadline straight into the backend record, 4 seconds from now.
        purchase(soon).put("deadline", deadline);
        click(main, R.id.tv_qiugou);
        settle();
        ListView quoting = (ListView) main.findViewById(R.id.listview);
        assertEquals(2, rows(quoting));
        // The deadline is real wall-clock time, which idleFor does not advance, so the test
        // actually sleeps until 100 ms past it before running a minute of looper time.
        Thread.sleep(Math.max(0, deadline - System.currentTimeMillis()) + 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        step();
        assertEquals(1, rows(quoting));
        // The remaining row is the request without the early deadline.
        assertEquals(lasting, ((QiuGouBean) quoting.getItemAtPosition(0)).getPurchaseId());
        assertEquals("报价中(1)", tab(main, R.id.tv_tab_1));
        // A quoting broadcast with type 17 that names the request already gone from the list must
        // not remove a row or lower the count again.
        app().sendBroadcast(new Intent(Constants.BroadCastConstants.Action_QIUGOU_Quoting).putExtra("type", 17).putExtra("id", soon));
        settle();
        assertEquals(1, rows(quoting));
        assertEquals("报价中(1)", tab(main, R.id.tv_tab_1));
    }

    @Test
    public void parserReadsRequestsAndTheirQuotes() throws Exception {
        // A detail record that mixes usable and unusable parts: of three image paths only one is
        // kept, and of two quote entries only one.
        String json = new JSONObject().put("PURCHASE_ID", "7").put("STATUS", 20).put("TOTAL_SECONDS", 90)
                .put("LAST_OPERATOR_TIME", "/Date(1500000000000)/").put("IS_NNED_INVOICE", 1)
                .put("IMG_PATHS", new JSONArray().put("http://h/a.png").put("").put("/b.png"))
                .put("QUOTE_INFOS", new JSONArray().put("坏的").put(new JSONObject().put("QUOTE_ID", "q1").put("STATUS", 20)
                        .put("IS_ADD_BLACK", 1).put("LAST_OPERATOR_TIME", 1500000001L))).toString();
        long before = System.currentTimeMillis();
        QiuGouBean b = Parser.parseQiuGouDetailBeans(json);
        assertEquals(QiuGouStatus.WaitingForConfirm, b.getStatus());
        // TOTAL_SECONDS is remaining time: 90 becomes an expire time 90 000 ms after parsing,
        // bounded by clock readings taken before and after.
        assertTrue(b.getExpireTime() >= before + 90_000 && b.getExpireTime() <= System.currentTimeMillis() + 90_000);
        // The "/Date(ms)/" form is cut to seconds: 1500000000000 ms gives 1500000000.
        assertEquals(1500000000L, b.getLastModifyTime());
        assertTrue(b.isNeedInvoice());
        // Only the absolute http path survives; the empty string and "/b.png" are dropped.
        assertEquals(Arrays.asList("http://h/a.png"), b.getImages());
        // The string entry "坏的" in QUOTE_INFOS is skipped, leaving the single object.
        assertEquals(1, b.getPriceList().size());
        QuotePriceBean q = b.getPriceList().get(0);
        // A quote takes PURCHASE_ID from its request, defaults to Unit.TON when no unit is given,
        // and keeps a numeric LAST_OPERATOR_TIME unchanged.
        assertEquals("7", q.getPurchaseId());
        assertEquals(QuoteStatus.Locked, q.getStatus());
        assertTrue(q.isAddBlackList());
        assertEquals(Unit.TON, q.getUnit());
        assertEquals(1500000001L, q.getLastModifyTime());
        // An unknown STATUS such as 42 is read as TimeUP.
        assertEquals(QiuGouStatus.TimeUP, Parser.parseQiuGouDetailBeans("{\"STATUS\":42}").getStatus());
        // Each list element is parsed, even an empty object, and gets the refresh time passed in
        // (99).
        List<QiuGouBean> list = Parser.parseQiuGouBeans("[" + json + ",{}]", 99);
        assertEquals(2, list.size());
        assertEquals(99, list.get(1).getRefreshTime());
        // Text that is not a JSON array gives an empty list rather than an error.
        assertTrue(Parser.parseQiuGouBeans("不是列表", 99).isEmpty());
        // A quote parsed on its own keeps its own PURCHASE_ID, with price unit 0 and Normal
        // status.
        QuotePriceBean single = Parser.parseQuotePriceBean("{\"QUOTE_ID\":\"q2\",\"PURCHASE_ID\":\"8\",\"COMPANY_NAME\":\"甲\"}");
        assertEquals("8", single.getPurchaseId());
        assertEquals(0, single.getPriceUnit());
        assertEquals(QuoteStatus.Normal, single.getStatus());
    }
}
