/*
 * Drives the app's dialogs, wheel pickers, custom views and paged purchase list under Robolectric
 * against a fake backend, going through the same activities and helpers the app itself uses. Each
 * test takes the backend in setUp. It then logs in or starts an activity through the shared
 * test-support helpers, acts on views by id, and waits for toasts, dialogs or text. drag is the
 * one gesture helper, and both the wheel checks and the pull-to-refresh step rely on its step
 * count and timing.
 */
package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import backend.Backend;
import com.cyvelor.zh.R;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.CityBean;
import com.cyvelor.zh.bean.InvoiceBean;
import com.cyvelor.zh.bean.ProvinceBean;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.view.FlowLayout;
import com.cyvelor.zh.view.JustifyTextView;
import com.cyvelor.zh.view.SelectOneDialog;
import com.cyvelor.zh.view.SelectTwoDialog;
import com.cyvelor.zh.view.ZProgressDialog;
import com.cyvelor.zh.view.wheel.WheelView;
import com.cyvelor.zh.viewHelper.ReasonDialoghelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dialogs, wheels and paged lists, through the app's own callers. */
@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {
    /**
     * The fake server; the list test reads its stored purchases and expires them directly.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Taken before each test so the list test can reach the purchases the app publishes.
        backend = backend();
    }

    /** A finger moving from y0 to y1 over the view, in small slow steps. */
    private static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        // x stays at the horizontal centre, so only vertical distance counts; an 80 px drag moves
        // 4 px per step.
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 20; i++) {
            t += 50;
            // Each move lands at y0 plus i twentieths of the distance, so the twentieth move
            // reaches exactly y1.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 20, 0));
        }
        // The pause before lifting, with the finger still at y1, means the release carries no
        // fresh movement.
        t += 300;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y1, 0));
        // Lets pending scrolling and posted work finish before the caller reads the result.
        settle();
    }

    @Test
    public void joinCompanyKeepsItsDialogUntilACodeIsAccepted() {
        String mobile = newUser();
        MainActivity main = logIn(mobile);
        // Outside a company, tapping the purchase tab first shows a '查看求购' dialog; cancelling it
        // brings up the join-company dialog.
        click(main, R.id.tv_qiugou);
        Dialog ask = dialog("查看求购");
        click(ask.getWindow().getDecorView(), R.id.btn_dialog_cancel);
        assertFalse(ask.isShowing());
        Dialog dialog = dialog("加入公司：");
        View join = dialog.getWindow().getDecorView();
        // An empty code only yields the prompt toast.
        click(join, R.id.btn_dialog_ok);
        assertEquals("请输入公司邀请码", toast());
        ((EditText) join.findViewById(R.id.et_company_code)).setText("99");
        click(join, R.id.btn_dialog_ok);
        // A rejected code leaves the dialog open for another try.
        waitForToast("邀请码无效");
        assertTrue(dialog.isShowing());
        ((EditText) join.findViewById(R.id.et_company_code)).setText("1003");
        click(join, R.id.btn_dialog_ok);
        // The accepted code closes the dialog, and the backend now holds the company on the user.
        waitForToast("加入公司成功");
        assertFalse(dialog.isShowing());
        assertEquals(1003L, user(mobile).optLong("COMPANY_ID"));
        // Once the user is in a company, the same tap opens the purchase tab, whose '报价中(' label
        // shows it loaded.
        click(main, R.id.tv_qiugou);
        waitFor("the purchase tab", () -> texts(main).contains("报价中("));
    }

    @Test
    public void wheelsReportEveryChangeToTheirDialogs() {
        LoginActivity host = start(LoginActivity.class);
        // Loads provinces and cities from city.db so the dialog has real data.
        ZApplication.initProvinceList(host);
        List<ProvinceBean> provinces = ZApplication.provinceList;
        SelectTwoDialog<ProvinceBean, CityBean> area = new SelectTwoDialog<ProvinceBean, CityBean>(host);
        area.setData("选择城市", provinces, 0, 0);
        String[] picked = new String[1];
        SelectTwoDialog.OnSelectListener<ProvinceBean, CityBean> report = (p, i, c, j) -> picked[0] = p.getTitle() + "-" + c.getTitle() + " " + i + "/" + j;
        area.setOnSelectListener(report);
        area.show();
        settle();
        WheelView left = (WheelView) area.findViewById(R.id.wheel_left), right = (WheelView) area.findViewById(R.id.wheel_right);
        // Assumes five rows fill the wheel's height, so one row is a fifth of it.
        int item = left.getHeight() / 5;
        assertTrue(item > 0);
        // Dragging up two rows moves the province wheel to index 2 and resets the city wheel to
        // its first city.
        drag(left, left.getHeight() / 2f, left.getHeight() / 2f - 2 * item);
        assertEquals(2, left.getCurrentItem());
        assertEquals(0, right.getCurrentItem());
        drag(right, right.getHeight() / 2f, right.getHeight() / 2f - item);
        assertEquals(1, right.getCurrentItem());
        // Dragging down five rows from index 1 stops at 0 rather than wrapping.
        drag(right, right.getHeight() / 2f, right.getHeight() / 2f + 5 * item);
        assertEquals(0, right.getCurrentItem());
        // Nine rows up overshoots the end and stops on the last city; the later result '2/10'
        // means this province has 11 cities.
        drag(right, right.getHeight() / 2f, right.getHeight() / 2f - 9 * item);
        assertEquals(provinces.get(2).getItems().size() - 1, right.getCurrentItem());
        click(area.getWindow().getDecorView(), R.id.tv_ok);
        assertFalse(area.isShowing());
        // The listener gets both titles and both indexes as they were when OK was pressed.
        assertEquals("浙江省-丽水市 2/10", picked[0]);

        ProvinceBean bare = new ProvinceBean();
        bare.setName("无城市");
        SelectTwoDialog<ProvinceBean, CityBean> partial = new SelectTwoDialog<ProvinceBean, CityBean>(host);
        // A province without cities: choosing it and pressing OK must not call the listener, so
        // picked stays null.
        partial.setData("选择城市", Arrays.asList(provinces.get(0), bare), 0, 0);
        partial.setOnSelectListener(report);
        picked[0] = null;
        ((WheelView) partial.findViewById(R.id.wheel_left)).setCurrentItem(1);
        click(partial.getWindow().getDecorView(), R.id.tv_ok);
        assertNull(picked[0]);

        List<InvoiceBean> invoices = new ArrayList<>();
        for (String t : new String[] { "不需要发票", "需要发票" }) {
            InvoiceBean b = new InvoiceBean();
            b.setTitle(t);
            invoices.add(b);
        }
        // Starts on index 1; one row down selects index 0.
        SelectOneDialog<InvoiceBean> one = new SelectOneDialog<InvoiceBean>(host, "是否需要发票", invoices, 1);
        one.setOnSelectListener((b, i) -> picked[0] = b.getTitle() + " " + i);
        one.show();
        settle();
        WheelView wheel = (WheelView) one.findViewById(R.id.wheel_left);
        drag(wheel, wheel.getHeight() / 2f, wheel.getHeight() / 2f + wheel.getHeight() / 5f);
        click(one.getWindow().getDecorView(), R.id.tv_ok);
        assertEquals("不需要发票 0", picked[0]);
        InvoiceBean vat = new InvoiceBean();
        vat.setTitle("增值税发票");
        // New data on the same dialog resets its choice, so OK reports the single item at index 0.
        one.setData(Arrays.asList(vat), 0);
        click(one.getWindow().getDecorView(), R.id.tv_ok);
        assertEquals("增值税发票 0", picked[0]);
    }

    @Test
    public void viewsMeasureAndDrawWhatTheyAreGiven() {
        LoginActivity host = start(LoginActivity.class);
        FlowLayout flow = new FlowLayout(host, null);
        // Pins the tags FlowLayout writes on its children: with align on and 20 px left padding in
        // a 300 px width, children 100 and 140 wide get 113 and 158.
        flow.setAlign(true);
        flow.setPadding(20, 0, 0, 0);
        for (int w : new int[] { 100, 140 }) {
            flow.addView(new View(host) {
                @Override
                protected void onMeasure(int widthSpec, int heightSpec) {
                    setMeasuredDimension(w, 20);
                }
            });
        }
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        assertEquals(Arrays.asList(113, 158), Arrays.asList(flow.getChildAt(0).getTag(), flow.getChildAt(1).getTag()));

        JustifyTextView label = new JustifyTextView(host, null);
        label.setText("发票");
        label.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        label.layout(0, 0, 200, label.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888));
        // JustifyTextView must draw this short label in one text call holding the whole string.
        label.draw(canvas);
        assertEquals(1, shadowOf(canvas).getTextHistoryCount());
        assertEquals("发票", shadowOf(canvas).getDrawnTextEvent(0).text);

        // Creating and dismissing a never-shown progress dialog, with an empty message and a null
        // third argument, must not throw.
        new ZProgressDialog(host, "", null).dismiss();
    }

    @Test
    public void aReasonDialogShownAgainListsEachReasonOnceAndNothingChosen() {
        newUser();
        ReasonDialoghelper helper = new ReasonDialoghelper(start(LoginActivity.class), "1");
        helper.showDialog();
        View reasons = dialog("不需要了").getWindow().getDecorView();
        // Clicks the view with id 3 inside the dialog and then shows it again, so the reopened
        // dialog must start clean.
        click(reasons, 3);
        helper.showDialog();
        settle();
        RadioGroup group = (RadioGroup) reasons.findViewById(R.id.rg_reason);
        // After two shows there are still four reason buttons, none checked, with the detail field
        // hidden.
        assertEquals(4, group.getChildCount());
        assertEquals(-1, group.getCheckedRadioButtonId());
        assertEquals(View.GONE, reasons.findViewById(R.id.et_reason_detail).getVisibility());
        // With no reason chosen, OK is refused with the prompt toast.
        click(reasons, R.id.btn_dialog_ok);
        assertEquals("请选择取消原因", toast());
    }

    @Test
    public void aLongListLoadsMorePagesAndRefreshesFromTheFirst() {
        String mobile = newUser();
        // Puts the user in company 1003, which the purchase tab requires.
        call(h -> CommonRequest.joinCompany(app(), "1003", h));
        QiuGouBean q = new QiuGouBean();
        q.setVarietyId("201");
        q.setHour(1);
        // The same bean is sent twelve times with a new remark, giving twelve purchases, two more
        // than a page of ten.
        for (int i = 0; i < 12; i++) {
            q.setRemark("r" + i);
            call(h -> CommonRequest.publish(app(), q, false, h));
        }
        String uid = user(mobile).optString("USER_ID");
        // Expires every purchase of this user so all of them fall under the '其他' tab, counted as
        // 12.
        backend.purchases.stream().filter(p -> uid.equals(p.optString("USER_ID"))).forEach(p -> backend.expire(p.optString("PURCHASE_ID")));

        MainActivity main = logIn(mobile);
        click(main, R.id.tv_qiugou);
        waitFor("the purchase tab", () -> main.findViewById(R.id.tv_tab_2) != null);
        click(main, R.id.tv_tab_2);
        ListView list = (ListView) main.findViewById(R.id.pull_layout_xlist);
        // The adapter holds one row beyond the purchases, so count minus one is the number of
        // purchases loaded.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() - 1 == 10);
        assertTrue(texts(main).contains("其他(12)"));
        View more = main.findViewById(R.id.xlistview_footer_content);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The footer click fetches the next page; once all 12 are loaded, the footer hides.
        more.performClick();
        waitFor("the second page", () -> list.getAdapter().getCount() - 1 == 12);
        assertEquals(View.GONE, more.getVisibility());

        q.setRemark(null);
        call(h -> CommonRequest.publish(app(), q, false, h));
        // Adds a thirteenth purchase and expires the first stored one, so the refresh has new data
        // to show.
        backend.expire(backend.purchases.get(0).optString("PURCHASE_ID"));
        list.setSelection(0);
        settle();
        // The list must be at its top for a downward drag on the pull layout to start a refresh.
        drag(main.findViewById(R.id.pull_layout_ptr), 100, 700);
        waitFor("the refreshed first page", () -> texts(main).contains("其他(13)"));
        // A refresh starts again from page one, with ten rows and the footer visible once more.
        assertEquals(10, list.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, more.getVisibility());
    }
}
