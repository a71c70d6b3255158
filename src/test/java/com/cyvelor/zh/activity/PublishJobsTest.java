/*
 * Drives the publish screens of the app under Robolectric and checks what a fake backend records
 * for each request. Each test first logs in and opens the publish tab through logInToPublishTab,
 * then reaches a form with openForm or by starting an activity with a "BEAN" extra. The private
 * helpers act as the user: pickOne and pickTwo turn wheel dialogs, addImage answers the picker and
 * crop activities, and publishSays taps publish and returns the resulting toast. Results are read
 * back from the backend field's purchases and quickPublishes lists, found by a remark made unique
 * with freshMobile.
 */
package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import backend.Backend;
import com.cyvelor.zh.R;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.QiugouDetailRequest;
import com.cyvelor.zh.view.wheel.WheelView;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * Relative path, so it resolves against the working directory; its bytes stand in for every
     * camera shot, gallery pick and repurchase image.
     */
    private static final File IMAGE = new File("src/main/res/drawable/ic_zh_camera.png");
    /**
     * Fake server state that the assertions read, such as purchases, quickPublishes and
     * certification.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Runs before each test, so each test reads the backend returned by backend().
        backend = backend();
    }

    @Test
    public void publishFromTheTabStoresTheRequestAndOffersTheList() throws Exception {
        // The tv_juan tile opens the coil form: category hidden, length prefilled with "C", count
        // 1 and a default valid date of 2 hours.
        PublishProductActivity1 form = openForm(logInToPublishTab(), R.id.tv_juan);
        assertEquals("发布求购*卷材", ((TextView) form.findViewById(R.id.tv_titlebar_title)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.layout_publish_category).getVisibility());
        assertEquals("C", text(form, R.id.et_standard_length));
        assertEquals("1", text(form, R.id.et_publish_count));
        assertEquals("2小时0分钟(默认)", text(form, R.id.et_publish_valid_date));
        // Material wheel rows 0 and 1 give "304".
        pickTwo(form, R.id.et_publish_material, 0, 1);
        assertEquals("304", text(form, R.id.et_publish_material));
        pickOne(form, R.id.et_publish_surface, 1);
        type(form, R.id.et_standard_thick, "1.5");
        type(form, R.id.et_standard_width, "1219");
        type(form, R.id.et_publish_tolerance, "1.25-1.31");
        type(form, R.id.et_publish_gross, "8");
        // Supply rows 1 and 1 show 江苏省-无锡市, which is stored as province 320000 and city 320200.
        pickTwo(form, R.id.et_publish_supply, 1, 1);
        assertEquals("江苏省-无锡市", text(form, R.id.et_publish_supply));
        // Hour row 5 and minute row 3 show 5小时15分钟, stored as EFFECTIVE_HOUR 5 and
        // EFFECTIVE_MINUTE 15.
        pickTwo(form, R.id.et_publish_valid_date, 5, 3);
        assertEquals("5小时15分钟", text(form, R.id.et_publish_valid_date));
        click(form, R.id.iv_extends);
        click(form, R.id.et_publish_producer);
        Dialog producers = waitForDialog(R.id.gridView);
        GridView grid = producers.findViewById(R.id.gridView);
        // The producer grid fills after the dialog shows; getChildAt would return null before its
        // 4 cells exist.
        waitFor("the producers", () -> grid.getChildCount() == 4);
        // Cells 0 and 2 are ticked, and the field shows them joined by a comma, "太钢,张浦".
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        click(producers.findViewById(R.id.btn_dialog_ok), R.id.btn_dialog_ok);
        assertEquals("太钢,张浦", text(form, R.id.et_publish_producer));
        pickOne(form, R.id.et_publish_invoice, 0);
        // Toggling this switch shows up as FREE_MODEL 1 in the stored request.
        click(form, R.id.switch_button);
        addImage(form, false);
        addImage(form, true);
        // Two images plus the add cell that stays last in the grid give a count of 3.
        assertEquals(3, ((GridView) form.findViewById(R.id.gv_img_select)).getAdapter().getCount());
        // The freshMobile suffix makes the remark unique, so find picks this test's record out of
        // the backend's purchases.
        String remark = "卷材求购" + freshMobile();
        type(form, R.id.et_remark, remark);
        click(form, R.id.btn_publish);

        // Waits for the dialog with an ok button, past any loading dialog shown while the request
        // is sent.
        Dialog done = waitForDialog(R.id.btn_dialog_ok);
        assertTrue(texts(done.getWindow().getDecorView()).contains("询单发布成功，您是要查看询单，还是继续发布询单？"));
        JSONObject p = find(backend.purchases, "REMARK", remark);
        assertEquals("201", p.optString("VARIETY_ID"));
        // SPEC_CODE joins thickness, width and length with "*"; surface row 1 is stored as BA and
        // the count keeps its default of 1.
        assertEquals("304|BA|1.5*1219*C|1.25-1.31|太钢,张浦|8|1",
                String.join("|", p.optString("MATERIAL_NAME"), p.optString("SURFACE_NAME"), p.optString("SPEC_CODE"), p.optString("TOLERANCE"),
                        p.optString("MANUFACTURER_NAME"), p.optString("WEIGHT"), p.optString("QUANTITY")));
        // Invoice row 0 is stored as 0, and "2" counts the gallery image and the camera image.
        assertEquals("320000 320200 5 15 0 1 2", p.optInt("SUPPLY_PROVINCE_ID") + " " + p.optInt("SUPPLY_CITY_ID") + " " + p.optInt("EFFECTIVE_HOUR")
                + " " + p.optInt("EFFECTIVE_MINUTE") + " " + p.optInt("IS_NNED_INVOICE") + " " + p.optInt("FREE_MODEL") + " " + p.optJSONArray("imgs").length());
        // The cancel button of the success dialog opens MainActivity on TabIndex 1, SubTabIndex 0
        // and finishes the form.
        click(done.findViewById(R.id.btn_dialog_cancel), R.id.btn_dialog_cancel);
        Intent list = started();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("TabIndex", -1));
        assertEquals(0, list.getIntExtra("SubTabIndex", -1));
        assertTrue(form.isFinishing());
    }

    @Test
    public void quickPublishByPhoto() throws Exception {
        MainActivity main = logInToPublishTab();
        // The camera tile on the publish tab leads to PictureActivity instead of the form.
        click(main, R.id.rl_zh_camera);
        PictureActivity picture = next(PictureActivity.class);
        // Publishing with no image gives only the 请添加图片 toast.
        click(picture, R.id.btn_publish);
        assertEquals("请添加图片", toast());
        addImage(picture, true);
        String remark = "照片求购" + freshMobile();
        type(picture, R.id.et_remark, remark);
        click(picture, R.id.btn_publish);
        // Publishing runs asynchronously, so the test waits for the toast before checking that the
        // screen finished.
        waitForToast("发布成功");
        assertTrue(picture.isFinishing());
        // The last quick publish recorded is taken as the one made by this test.
        JSONObject q = backend.quickPublishes.get(backend.quickPublishes.size() - 1);
        assertEquals(remark, q.optString("REMARK"));
        assertEquals(1, q.optJSONArray("IMG_PATHS").length());
    }

    @Test
    public void callTheHotlineToPublish() {
        MainActivity main = logInToPublishTab();
        click(main, R.id.rl_zh_phone);
        Intent dial = started();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call; the
        // form's call icon must start the same number.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
        PublishProductActivity1 form = openForm(main, R.id.tv_guan);
        click(form, R.id.iv_publish_call);
        assertEquals("tel:4000000000", started().getData().toString());
    }

    @Test
    public void repurchaseOpensTheFormFilledIn() throws Exception {
        MainActivity main = logInToPublishTab();
        File img = File.createTempFile("old", ".png");
        // Copying to a temporary file gives the old request an image path outside the resources.
        Files.copy(IMAGE.toPath(), img.toPath(), StandardCopyOption.REPLACE_EXISTING);
        QiuGouBean old = new QiuGouBean();
        old.setVarietyId("102");
        old.setMaterial("304");
        old.setSurface("2B");
        old.setStandard("2*1250*1500");
        old.setTolerance("1.15");
        old.setProducer("太钢");
        old.setTotalWeight("5");
        old.setAmount("20");
        old.setRemark("热轧板求购" + freshMobile());
        old.setProvinceId(320000);
        old.setCityID(320500);
        old.setHour(3);
        old.setMinute(25);
        old.setImages(List.of(img.getPath()));
        // Publishes the seed request straight through CommonRequest, without any form, so a stored
        // purchase exists to be repurchased.
        call(h -> CommonRequest.publish(main, old, false, h));
        // The server assigns PURCHASE_ID, so it is looked up again by the unique remark.
        String id = find(backend.purchases, "REMARK", old.getRemark()).optString("PURCHASE_ID");
        // Fetches and parses the detail, giving the bean that is then passed to the form as
        // "BEAN".
        QiuGouBean shown = Parser.parseQiuGouDetailBeans(call(h -> new QiugouDetailRequest(main, id).request(h)));
        // What the detail's 重新采购 sends; its varieties are not loaded yet, as after a restart.
        ZApplication.categoryList.clear();
        PublishProductActivity1 form = start(PublishProductActivity1.class, new Intent(app(), PublishProductActivity1.class).putExtra("BEAN", shown));
        // The form fills its fields after it starts, so the test waits until thickness has text.
        waitFor("the filled form", () -> text(form, R.id.et_standard_thick).length() > 0);
        assertEquals("发布求购*板材", ((TextView) form.findViewById(R.id.tv_titlebar_title)).getText().toString());
        // The spec "2*1250*1500" is split into thickness, width and length; city 320500 shows as
        // 江苏省-苏州市 and hour 3, minute 25 as 3小时25分钟.
        assertEquals("2*1250*1500|304|2B|1.15|太钢|5|20|不需要|江苏省-苏州市|3小时25分钟|" + old.getRemark(),
                String.join("|", text(form, R.id.et_standard_thick) + "*" + text(form, R.id.et_standard_width) + "*" + text(form, R.id.et_standard_length),
                        text(form, R.id.et_publish_material), text(form, R.id.et_publish_surface), text(form, R.id.et_publish_tolerance),
                        text(form, R.id.et_publish_producer), text(form, R.id.et_publish_gross), text(form, R.id.et_publish_count),
                        text(form, R.id.et_publish_invoice), text(form, R.id.et_publish_supply), text(form, R.id.et_publish_valid_date), text(form, R.id.et_remark)));
        // One carried-over image plus the add cell.
        assertEquals(2, ((GridView) form.findViewById(R.id.gv_img_select)).getAdapter().getCount());
        click(form, R.id.btn_publish);
        // The ok button of the success dialog leads to a fresh form, checked below.
        click(waitForDialog(R.id.btn_dialog_ok).getWindow().getDecorView(), R.id.btn_dialog_ok);
        // The test expects the republished request at index 0 of purchases.
        JSONObject p = backend.purchases.get(0);
        assertEquals(old.getRemark(), p.optString("REMARK"));
        // Republishing creates a new record with a new id, not an update of the old one.
        assertNotEquals(id, p.optString("PURCHASE_ID"));
        // The old image is sent again, so imgs has length 1.
        assertEquals("102 2*1250*1500 320500 3 25 1", p.optString("VARIETY_ID") + " " + p.optString("SPEC_CODE") + " " + p.optInt("SUPPLY_CITY_ID")
                + " " + p.optInt("EFFECTIVE_HOUR") + " " + p.optInt("EFFECTIVE_MINUTE") + " " + p.optJSONArray("imgs").length());
        PublishProductActivity1 fresh = next(PublishProductActivity1.class);
        settle();
        assertEquals("发布求购*板材", ((TextView) fresh.findViewById(R.id.tv_titlebar_title)).getText().toString());
        // The fresh form keeps the 板材 title but starts with empty material, thickness and remark.
        assertEquals("", text(fresh, R.id.et_publish_material) + text(fresh, R.id.et_standard_thick) + text(fresh, R.id.et_remark));
    }

    @Test
    public void formChecksGiveTheirToastsInOrder() {
        MainActivity main = logInToPublishTab();
        PublishProductActivity1 form = openForm(main, R.id.tv_xing);
        // Each publishSays returns only the first failing check, so the asserts below pin the
        // order: category, material, spec, supply, valid date, count length.
        assertEquals("请选择类别", publishSays(form));
        pickOne(form, R.id.et_publish_category, 0);
        assertEquals("角钢", text(form, R.id.et_publish_category));
        // Category row 0 (角钢) sets the spec hint to 边宽*边厚*长度.
        assertEquals("边宽*边厚*长度", ((TextView) form.findViewById(R.id.et_publish_standard)).getHint().toString());
        assertEquals("请输入材质", publishSays(form));
        pickTwo(form, R.id.et_publish_material, 0, 0);
        assertEquals("请输入规格", publishSays(form));
        type(form, R.id.et_publish_standard, "50*5*6000");
        assertEquals("请选择供货地", publishSays(form));
        pickTwo(form, R.id.et_publish_supply, 0, 0);
        pickTwo(form, R.id.et_publish_valid_date, 0, 0);
        assertEquals("0小时0分钟", text(form, R.id.et_publish_valid_date));
        // A valid date of 0小时0分钟 counts as missing; minute row 1 is then enough to pass.
        assertEquals("请选择有效期", publishSays(form));
        pickTwo(form, R.id.et_publish_valid_date, 0, 1);
        // A count of 51 digits is over the length limit.
        type(form, R.id.et_publish_count, "1".repeat(51));
        assertEquals("输入的数量长度超出限制", publishSays(form));
        // Going back returns to the main screen, so the next openForm can tap another tile.
        form.onBackPressed();

        form = openForm(main, R.id.tv_ban);
        pickTwo(form, R.id.et_publish_material, 0, 0);
        // Each string is passed as the assertion message, so a failure names the tolerance that
        // slipped through.
        for (String wrong : new String[] {"1.2--1.3", "-1.2", "1.2-", "abc"}) {
            type(form, R.id.et_publish_tolerance, wrong);
            assertEquals(wrong, "公差格式错误\n只允许格式如1.15或者1.25-1.31", publishSays(form));
        }
        type(form, R.id.et_publish_tolerance, "1.15");
        // Once tolerance is valid, the plate form asks for thickness, width and length one at a
        // time.
        assertEquals("请输入厚度", publishSays(form));
        type(form, R.id.et_standard_thick, "2");
        assertEquals("请输入宽度", publishSays(form));
        type(form, R.id.et_standard_width, "1250");
        assertEquals("请输入长度", publishSays(form));
        form.onBackPressed();

        form = openForm(main, R.id.tv_aluminium);
        // The aluminium form hides the material row and uses 张 as the count hint until a category
        // is chosen.
        assertEquals("张", ((TextView) form.findViewById(R.id.et_publish_count)).getHint().toString());
        assertEquals(View.GONE, form.findViewById(R.id.rl_material).getVisibility());
        assertEquals("请选择类别", publishSays(form));
        pickOne(form, R.id.et_publish_category, 0);
        // Category row 0 (卷板) fills the length with "C" and changes the count hint to 个.
        assertEquals("卷板 C 个", text(form, R.id.et_publish_category) + " " + text(form, R.id.et_standard_length) + " "
                + ((TextView) form.findViewById(R.id.et_publish_count)).getHint());
        assertEquals("请输入牌号", publishSays(form));
        pickOne(form, R.id.et_publish_national_standard, 1);
        assertEquals("新国标", text(form, R.id.et_publish_national_standard));
        form.onBackPressed();

        QiuGouBean other = new QiuGouBean(); // a request of a category the form does not list
        other.setCategoryName("不锈钢");
        form = start(PublishProductActivity1.class, new Intent(app(), PublishProductActivity1.class).putExtra("BEAN", other));
        click(form, R.id.et_publish_category);
        // The unlisted category from the bean does not count as a choice, so publishing still asks
        // for one.
        assertEquals("请选择类别", publishSays(form));
    }

    @Test
    public void anUncertifiedMainAccountIsOfferedCertification() {
        // The finally block restores certification, so the change does not outlast this test.
        backend.certify("1003", false);
        try {
            MainActivity main = logInToPublishTab();
            PublishProductActivity1 form = openForm(main, R.id.tv_ban);
            pickTwo(form, R.id.et_publish_material, 1, 0);
            type(form, R.id.et_standard_thick, "3");
            type(form, R.id.et_standard_width, "1500");
            type(form, R.id.et_standard_length, "3000");
            pickTwo(form, R.id.et_publish_supply, 0, 0);
            click(form, R.id.btn_publish);
            Dialog done = waitForDialog(R.id.btn_dialog_ok);
            // Publishing from the uncertified account gives a certification dialog instead of the
            // success dialog; its ok opens CompanyInfoActivity and finishes the form.
            assertTrue(texts(done.getWindow().getDecorView()).contains("您所在的公司还没申请认证"));
            click(done.findViewById(R.id.btn_dialog_ok), R.id.btn_dialog_ok);
            assertEquals(CompanyInfoActivity.class.getName(), started().getComponent().getClassName());
            assertTrue(form.isFinishing());
        } finally {
            backend.certify("1003", true);
        }
    }

    /** Logs in from the launcher, which loads the province list, and opens the publish tab. */
    private MainActivity logInToPublishTab() {
        start(StartActivity.class);
        // The guide is left with back so that LoginActivity follows.
        next(GuideActivity.class).onBackPressed();
        MainActivity main = logIn(next(LoginActivity.class), "13800000001", "123456");
        click(main, R.id.iv_publish);
        // The tab's tiles exist only after it has loaded, so tests wait for tv_juan.
        waitFor("the publish tab", () -> main.findViewById(R.id.tv_juan) != null);
        return main;
    }

    private static PublishProductActivity1 openForm(MainActivity main, int tile) {
        click(main, tile);
        PublishProductActivity1 form = next(PublishProductActivity1.class);
        // Lets the form finish its start-up work before fields are read or clicked.
        settle();
        return form;
    }

    private static String publishSays(Activity form) {
        // Clearing earlier toasts makes toast() return the one from this click.
        ShadowToast.reset();
        click(form, R.id.btn_publish);
        return toast();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dialog on top once it shows the given view (not the loading dialog before it). */
    private static Dialog waitForDialog(int id) {
        Dialog[] d = new Dialog[1];
        // The one-slot array lets the lambda keep the dialog it found; the view check skips
        // dialogs that lack the wanted view.
        waitFor("a dialog", () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(id) != null);
        return d[0];
    }

    /** Opens a wheel picker, turns its wheels to the given rows and confirms. */
    private static void pickTwo(Activity a, int field, int left, int right) {
        click(a, field);
        Dialog d = waitForDialog(R.id.wheel_left);
        ((WheelView) d.findViewById(R.id.wheel_left)).setCurrentItem(left);
        ((WheelView) d.findViewById(R.id.wheel_right)).setCurrentItem(right);
        click(d.findViewById(R.id.tv_ok), R.id.tv_ok);
    }

    private static void pickOne(Activity a, int field, int row) {
        click(a, field);
        Dialog d = waitForDialog(R.id.wheel_left);
        ((WheelView) d.findViewById(R.id.wheel_left)).setCurrentItem(row);
        click(d.findViewById(R.id.tv_ok), R.id.tv_ok);
    }

    /** Taps the add cell, chooses camera or gallery, and answers as the camera or gallery and then the crop screen would. */
    private static void addImage(Activity a, boolean camera) throws Exception {
        GridView grid = a.findViewById(R.id.gv_img_select);
        // The add cell is the last adapter item.
        int last = grid.getAdapter().getCount() - 1;
        // Clicking before the cell is laid out would pass a null view.
        waitFor("the add cell", () -> grid.getChildCount() > last);
        grid.performItemClick(grid.getChildAt(last), last, last);
        // The popup offers camera and gallery buttons.
        View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
        click(pop, camera ? R.id.btn_pic_camera : R.id.btn_pic_photo);
        ShadowActivity sa = shadowOf(a);
        // The chosen button starts an activity for result, which the test answers itself.
        Intent pick = sa.getNextStartedActivityForResult().intent;
        if (camera) {
            Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera writes to the EXTRA_OUTPUT location and returns no data, so the image is
            // copied there before the result is sent.
            Files.copy(IMAGE.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            sa.receiveResult(pick, Activity.RESULT_OK, null);
        } else {
            // A gallery result carries the picked image's uri as its data.
            sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(IMAGE.getAbsoluteFile())));
        }
        // Either answer leads to a crop request, which must be answered too before the image
        // reaches the grid.
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        sa.receiveResult(crop, Activity.RESULT_OK, null);
        // Runs the pending work so the grid shows the new image.
        step();
    }
}
