/*
 * Exercises the personal tab and the screens it opens: profile edits, validation helpers, sharing,
 * settings with the push tip, logout, notifications, blacklist, feedback with photos, the image
 * viewer and app updates. A backend instance is replaced before each test. Small helpers do the
 * repeated gestures: personalTab logs in and waits for the profile, choose and answer press the
 * picker popup and reply to the camera, gallery and crop requests in order, and takePhoto combines
 * them. Update tests change the backend's release and put version 1 back in finally; shadows and
 * reflection reach the download manager, process, package manager and two private singleton
 * fields.
 */
package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import com.cyvelor.zh.R;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.bean.MessageBean;
import com.cyvelor.zh.bean.VersionBean;
import com.cyvelor.zh.fragment.PersonalFragment;
import com.cyvelor.zh.utils.CropUtil;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.SoundUtil;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.FlowLayout;
import com.cyvelor.zh.view.GalleryWidget.GalleryViewPager;
import com.cyvelor.zh.viewHelper.PushTipHelper;
import io.yunba.android.manager.YunBaManager;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** Personal center, settings, notifications, blacklist, feedback, image viewer and update, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {
    /**
     * Written as the content of every photo and compared byte for byte with the uploaded avatar.
     */
    private static final byte[] PHOTO = "photo taken".getBytes(StandardCharsets.UTF_8);
    /**
     * Replaced in setUp before every test; the tests read its records and URL and change its
     * releases and messages.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    /** The personal tab of a logged-in user, once its profile is shown. */
    private static View personalTab(String mobile) {
        // Logs the given mobile in first, then opens its personal tab.
        return personalTab(logIn(mobile));
    }

    private static View personalTab(MainActivity main) {
        click(main, R.id.tv_personal);
        // Takes the first PersonalFragment in the manager; get() throws if the tab has not made
        // one. The wait ends once the profile row is visible, that is, once the profile has been
        // shown.
        View tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PersonalFragment).findFirst().get().getView();
        waitFor("the profile", () -> tab.findViewById(R.id.layout_persoanl_go_personal_info).getVisibility() == View.VISIBLE);
        return tab;
    }

    private static SettingActivity settings(String mobile) {
        click(personalTab(mobile), R.id.ibtn_left);
        return next(SettingActivity.class);
    }

    /**
     * Clicks a button found inside the dialog, then runs one step so its effects land.
     */
    private static void press(Dialog d, int button) {
        d.findViewById(button).performClick();
        step();
    }

    private static void longPress(ListView list, int position) {
        // Calls the long-click listener directly with the laid-out child at position as the view
        // and position as the id, so the row must be laid out.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        step();
    }

    private static void tapCell(GridView grid, int position) {
        // The cell may not be laid out until the adapter updates, so the wait comes first.
        waitFor("grid cell " + position, () -> grid.getChildAt(position) != null);
        grid.performItemClick(grid.getChildAt(position), position, position);
        step();
    }

    private static void choose(int button) {
        // Presses a button in the most recent popup, which here is the image source picker.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        step();
    }

    /** The camera, gallery or crop screen the app asked for answers with OK. */
    private static void answer(Activity a, int request, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Each answer must match the next request the screen made: 100 camera, 101 crop, 102
        // gallery, as used below; a mismatch shows the app asked in another order.
        assertEquals(request, asked.requestCode);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
        step();
    }

    /** Takes a photo with the camera and keeps the crop as it is. */
    private static void takePhoto(Activity a) throws Exception {
        choose(R.id.btn_pic_camera);
        // The photo file is written before the camera result is delivered, because the app goes on
        // from that result to the crop using this file.
        try (FileOutputStream o = new FileOutputStream(CropUtil.file)) {
            o.write(PHOTO);
        }
        answer(a, 100, null);
        answer(a, 101, null);
    }

    private static Intent nextStarted(String action) {
        // Drains started intents until one has the action; others are discarded, and null means
        // none was left.
        Intent i;
        while ((i = started()) != null && !action.equals(i.getAction())) {
        }
        return i;
    }

    @Test
    public void personalTabShowsTheProfileFromTheServer() {
        View tab = personalTab("13800000001");
        String seen = texts(tab);
        assertTrue(seen, seen.contains("张三\n13800000001\n" + user("13800000001").optInt("USER_SCORE") + "分"));
        ImageView badge = tab.findViewById(R.id.iv_company_state);
        waitFor("the company badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_company_state_apply, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        String m = newUser();
        click(personalTab(m), R.id.layout_persoanl_go_personal_info);
        PersonalActivity p = next(PersonalActivity.class);
        click(p, R.id.iv_login_headericon);
        choose(R.id.btn_pic_photo);
        File picked = new File(app().getCacheDir(), "gallery.jpg");
        try (FileOutputStream o = new FileOutputStream(picked)) {
            o.write(PHOTO);
        }
        answer(p, 102, new Intent().setData(Uri.fromFile(picked)));
        answer(p, 101, null);
        waitFor("the upload", () -> !user(m).optString("LOGO_PATH").isEmpty());
        assertArrayEquals(PHOTO, new URL(backend.url() + user(m).optString("LOGO_PATH")).openStream().readAllBytes());
    }

    /**
     * Opens the change screen for one row and checks its title to make sure the right kind of
     * change opened.
     */
    private PersonalChangeActivity change(PersonalActivity p, int row, String title) {
        click(p, row);
        PersonalChangeActivity c = next(PersonalChangeActivity.class);
        assertTrue(texts(c).contains(title));
        return c;
    }

    private static void submit(PersonalChangeActivity c) {
        // Success both finishes the change screen and toasts, so the wait on finishing comes
        // before the toast check.
        click(c, R.id.btn_ok);
        waitFor("the change saved", c::isFinishing);
        assertEquals("修改成功", toast());
    }

    @Test
    public void nameTitleMobileAndPasswordChangeAndShowOnReturn() throws Exception {
        String m = newUser(), newMobile = freshMobile();
        View tab = personalTab(m);
        assertTrue(texts(tab).contains("请填写姓名"));
        click(tab, R.id.layout_persoanl_go_personal_info);
        PersonalActivity p = next(PersonalActivity.class);

        PersonalChangeActivity c = change(p, R.id.layout_personal_info_real_name_change, "修改姓名");
        type(c, R.id.zet_realname, "王小明");
        submit(c);
        waitFor("the new name", () -> texts(p).contains("王小明") && texts(tab).contains("王小明"));

        c = change(p, R.id.layout_personal_info_station_change, "修改职位");
        type(c, R.id.zet_realname, "质检主管");
        submit(c);
        waitFor("the new title", () -> texts(p).contains("质检主管"));

        c = change(p, R.id.layout_personal_info_phone_change, "换绑手机号");
        type(c, R.id.zet_phone, newMobile);
        click(c, R.id.btn_send_code);
        waitForToast("验证码发送成功");
        // left and reopened during the countdown, the screen sends the number typed again
        click(c, R.id.ibtn_left);
        c = change(p, R.id.layout_personal_info_phone_change, "换绑手机号");
        // The send button is still disabled on the reopened screen, so the countdown outlives the
        // screen.
        assertFalse(c.findViewById(R.id.btn_send_code).isEnabled());
        type(c, R.id.zet_phone, newMobile);
        // checkCode returns the code the backend issued for the new mobile.
        type(c, R.id.zet_code, backend.checkCode(newMobile));
        submit(c);
        waitFor("the new mobile", () -> texts(p).contains(newMobile) && texts(tab).contains(newMobile));
        // Leaving to home and back to the personal tab makes it read the profile again, which must
        // show the new name and mobile.
        MainActivity main = (MainActivity) tab.getContext();
        click(main, R.id.tv_home);
        View again = personalTab(main);
        assertTrue(texts(again).contains("王小明") && texts(again).contains(newMobile));
        click(again, R.id.layout_persoanl_go_personal_info);
        assertTrue(texts(next(PersonalActivity.class)).contains("质检主管"));

        c = change(p, R.id.layout_personal_info_pwd_change, "更改密码");
        type(c, R.id.zet_old_pwd, "111111");
        type(c, R.id.zet_pwd, "654321");
        type(c, R.id.zet_confirm, "654321");
        click(c, R.id.btn_ok);
        waitForToast("原密码错误");
        type(c, R.id.zet_old_pwd, "123456");
        submit(c);

        // The user is looked up by the new mobile, since the mobile itself was changed.
        JSONObject u = user(newMobile);
        assertEquals("王小明|质检主管|654321", u.optString("REG_NAME") + "|" + u.optString("REG_TITLE") + "|" + u.optString("PASSWORD"));
    }

    @Test
    public void changeChecksToastEachFault() {
        Context ctx = app();
        String[][] pwd = {{"", "", "", "请输入旧密码"}, {"12345", "", "", "请输入6-20位密码"}, {"123456", "", "", "请输入新密码"},
                {"123456", "123456789012345678901", "", "请输入6-20位密码"}, {"123456", "654321", "", "请确认密码！"},
                {"123456", "654321", "654322", "两次密码不一致"}};
        for (String[] c : pwd) {
            assertFalse(Invoke.Validate.checkChangePwd(ctx, c[0], c[1], c[2]));
            assertEquals(c[3], toast());
        }
        assertTrue(Invoke.Validate.checkChangePwd(ctx, "123456", "65432109876543210987", "65432109876543210987"));

        EditText field = new EditText(ctx);
        assertFalse(Invoke.Validate.InputValidateNumber(ctx, field, "真实姓名", 10, true));
        assertEquals("请输入真实姓名", toast());
        field.setText("王小明王小");
        assertTrue(Invoke.Validate.InputValidateNumber(ctx, field, "真实姓名", 10, true));
        field.setText("王小明王小a");
        assertFalse(Invoke.Validate.InputValidateNumber(ctx, field, "真实姓名", 10, true));
        assertEquals("输入的真实姓名长度超出限制", toast());
        field.setText("质检主管质检主管质检");
        assertTrue(Invoke.Validate.InputValidateNumber(ctx, field, "职位", 20, true));
        field.setText("质检主管质检主管质检1");
        assertFalse(Invoke.Validate.InputValidateNumber(ctx, field, "职位", 20, true));
        assertEquals("输入的职位长度超出限制", toast());

        assertFalse(Invoke.Validate.CheckMobile(ctx, ""));
        assertEquals("请输入手机号", toast());
        assertFalse(Invoke.Validate.CheckMobile(ctx, "1380000000"));
        assertEquals("手机号格式有误!", toast());
        assertFalse(Invoke.Validate.CheckCode(ctx, ""));
        assertEquals("请输入验证码", toast());
    }

    @Test
    public void sharingTheAppEarnsThePointsOfThePickedPlatform() throws Exception {
        String m = newUser();
        View tab = personalTab(m);
        assertTrue(texts(tab).contains("0分"));
        click(tab, R.id.rl_personal_share);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        step();
        assertEquals("取消分享", toast());
        click(tab, R.id.rl_personal_share);
        ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("吆喝", share.getTitle().toString());
        share.clickOnItem(Arrays.asList(share.getItems()).indexOf("QQ"));
        Dialog d = dialog("分享成功，获得3积分");
        assertTrue(texts(d.getWindow().getDecorView()).contains("恭喜"));
        press(d, R.id.btn_dialog_single);
        waitFor("the new score", () -> texts(tab).contains("3分"));
        assertEquals(3, user(m).optInt("USER_SCORE"));
    }

    @Test
    public void helpAndAboutOpenTheirPages() {
        View tab = personalTab("13800000002");
        click(tab, R.id.rl_personal_help);
        WebActivity w = next(WebActivity.class);
        assertTrue(texts(w).contains("帮助中心"));
        // The web view's last loaded URL is the help page; the about page's URL carries the app's
        // version name.
        assertEquals("http://app.example/WEB/mobile/help_list_app.aspx", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        click(tab, R.id.rl_personal_about);
        w = next(WebActivity.class);
        assertTrue(texts(w).contains("关于"));
        assertEquals("http://app.example/WEB/mobile/about_us_app.aspx?versionName=1.0", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void settingsSoundSwitchIsHonouredByThePushTip() throws Exception {
        SettingActivity s = settings("13800000002");
        assertTrue(texts(s).contains("V1.0"));
        CompoundButton sound = s.findViewById(R.id.switch_button_sound);
        assertTrue(sound.isChecked());
        click(s, R.id.switch_button_sound);
        assertFalse(SharePrefUtil.getBoolean(s, "KEY_SOUND_NOTIFICATION", true));

        Field pool = SoundUtil.class.getDeclaredField("soundPool"), only = PushTipHelper.class.getDeclaredField("mPushHelper");
        pool.setAccessible(true);
        only.setAccessible(true);
        try {
            // The tip must be initialised with a host activity and inflater before newPush.
            PushTipHelper.getInstance().init(s, s.getLayoutInflater());
            PushTipHelper.getInstance().newPush(new MessageBean());
            assertFalse(shadowOf((android.media.SoundPool) pool.get(SoundUtil.Intence(s))).wasResourcePlayed(R.raw.ring));
            click(s, R.id.switch_button_sound);
            PushTipHelper.getInstance().newPush(new MessageBean());
            assertTrue(shadowOf((android.media.SoundPool) pool.get(SoundUtil.Intence(s))).wasResourcePlayed(R.raw.ring));
            assertTrue(texts(shadowOf(app()).getLatestPopupWindow().getContentView()).contains("您有新报价信息,点击查看"));
        } finally {
            PushTipHelper.getInstance().hide();
            only.set(null, null);
        }

        // The backend's release is 1.0, the version this settings screen shows, so the check
        // reports up to date.
        click(s, R.id.rl_checkversion);
        waitForToast("已是最新版本");
        click(s, R.id.rl_clearcache);
        assertEquals("缓存已清除", toast());
    }

    @Test
    public void logOutDropsThePushTopicsAndReturnsToLogin() {
        SettingActivity s = settings("13800000002");
        String id = user("13800000002").optString("USER_ID");
        assertTrue(topics().contains(id));
        click(s, R.id.btn_exit);
        next(LoginActivity.class);
        settle();
        assertEquals("[]", topics());
        assertFalse(SharePrefUtil.getBoolean(app(), "KEY_IS_LOGIN", true));
    }

    private static String topics() {
        // The listener fills the one-element array on success; on failure it stays null and the
        // wait does not pass.
        String[] seen = new String[1];
        YunBaManager.getTopicList(app(), new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                seen[0] = token.getResult().optJSONArray("topics").toString();
            }

            @Override
            public void onFailure(IMqttToken token, Throwable e) {
            }
        });
        waitFor("the topic list", () -> seen[0] != null);
        return seen[0];
    }

    @Test
    public void notificationsArePagedAndLongPressDeletes() throws Exception {
        String m = newUser(), id = user(m).optString("USER_ID");
        for (int i = 0; i < 12; i++) {
            backend.notify(id, 10, "系统通知" + i);
        }
        click(personalTab(m), R.id.ibtn_right);
        NotificationManageActivity n = next(NotificationManageActivity.class);
        press(dialog("长按可以删除消息~"), R.id.btn_dialog_single);
        ListView list = n.findViewById(R.id.pull_layout_xlist);
        // The list counts its footer as one item, hence the minus one.
        waitFor("the first page", () -> list.getCount() - 1 == 10);
        assertTrue(texts(list).startsWith("系统通知11\n"));
        click(n, R.id.xlistview_footer_content);
        waitFor("the second page", () -> list.getCount() - 1 == 12);

        longPress(list, 0);
        press(dialog("确认要将这条消息移除?"), R.id.btn_dialog_ok);
        waitForToast("删除成功");
        assertEquals(11, list.getCount() - 1);
        assertFalse(backend.messages.stream().anyMatch(x -> "系统通知11".equals(x.optString("CONTENT"))));

        Dialog tip = dialog();
        // assertSame holds only if starting the screen again made no new dialog.
        start(NotificationManageActivity.class);
        settle();
        assertSame(tip, dialog());
    }

    @Test
    public void blacklistedCompanyIsRemovedByLongPress() throws Exception {
        JSONObject company = find(backend.companies, "COMPANY_ID", "1003");
        JSONArray black = company.optJSONArray("BLACK");
        if (black == null) {
            company.put("BLACK", black = new JSONArray());
        }
        black.put("1001");
        click(settings("13800000001"), R.id.rl_blackList);
        BlackListActivity b = next(BlackListActivity.class);
        press(dialog("长按可以删除黑名单~"), R.id.btn_dialog_single);
        ListView list = b.findViewById(R.id.listview);
        waitFor("the blacklist", () -> texts(list).contains("无锡宏达不锈钢有限公司"));
        // Each row's text holds the grab-count label once, so splitting the text before the target
        // name on it gives one piece more than the rows above: two rows above give 3 pieces and
        // row 2, none above gives 1 piece and row 0.
        int row = texts(list).split("无锡宏达不锈钢有限公司")[0].split("共抢单").length - 1;
        longPress(list, row);
        press(dialog("确认要将[无锡宏达不锈钢有限公司]从黑名单列表中移除"), R.id.btn_dialog_ok);
        waitForToast("删除成功");
        assertFalse(texts(list).contains("无锡宏达不锈钢有限公司"));
        // The quoted form is checked so that no other id containing those digits could satisfy it.
        assertFalse(company.optJSONArray("BLACK").toString().contains("\"1001\""));
    }

    @Test
    public void feedbackNeedsATagAndSendsUpToFiveImages() throws Exception {
        click(settings("13800000002"), R.id.rl_feedback);
        FeedBackActivity f = next(FeedBackActivity.class);
        FlowLayout tags = f.findViewById(R.id.flowlayout);
        waitFor("the tags", () -> tags.getChildCount() == 3);
        assertTrue(texts(tags).equals("功能建议\n程序错误\n其他\n"));
        click(f, R.id.btn_submit);
        assertEquals("请选择反馈标签", toast());

        tags.getChildAt(1).performClick();
        type(f, R.id.et_content, "上传图片时闪退");
        GridView grid = f.findViewById(R.id.gv_img_select);
        // Each photo fills the cell tapped, so the add cell moves one right and tapping cell i
        // always hits it.
        for (int i = 0; i < 5; i++) {
            tapCell(grid, i);
            takePhoto(f);
        }
        assertEquals(6, grid.getCount());
        Object popup = shadowOf(app()).getLatestPopupWindow();
        tapCell(grid, 5);
        assertSame(popup, shadowOf(app()).getLatestPopupWindow());

        // The size before submitting is the index of the new feedback record.
        int before = backend.feedbacks.size();
        click(f, R.id.btn_submit);
        waitForToast("反馈成功");
        assertTrue(f.isFinishing());
        JSONObject sent = backend.feedbacks.get(before);
        assertEquals("2|上传图片时闪退|5", sent.optString("FEED_BACK_TYPE") + "|" + sent.optString("REMARK") + "|" + sent.optJSONArray("IMG_PATHS").length());
    }

    @Test
    public void imageViewerOpensAtTheTappedImagePagesAndCloses() throws Exception {
        FeedBackActivity f = start(FeedBackActivity.class);
        GridView grid = f.findViewById(R.id.gv_img_select);
        tapCell(grid, 0);
        takePhoto(f);
        tapCell(grid, 1);
        takePhoto(f);
        tapCell(grid, 1);
        ImageShowActivity v = next(ImageShowActivity.class);
        GalleryViewPager pager = v.findViewById(R.id.viewer);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        step();
        assertEquals(0, pager.getCurrentItem());
        click(v, R.id.ib_close);
        assertTrue(v.isFinishing());
    }

    /** A download request of an app that targets SDK 22 (legacy storage): any folder of external storage, as on a device. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The public folder is resolved and created, then stored as the destination; the real
            // Request is returned so calls chained on it keep working.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return ReflectionHelpers.getField(this, "realObject");
        }
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void optionalUpdateIsDownloadedByTheDownloadManager() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // A device's download ids start above 0 (Robolectric's at 0).
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/earlier")));
        // A non-forced 2.0 release makes login offer the update, and OK downloads it in the
        // background.
        backend.release(2, "2.0", "修复已知问题", false);
        try {
            logIn("13800000002");
            Dialog d = dialog("发现新版本V2.0");
            assertTrue(texts(d.getWindow().getDecorView()).contains("修复已知问题"));
            press(d, R.id.btn_dialog_ok);
            assertEquals("正在后台下载...", toast());
            // The count includes the earlier request, so the update's request is the one at index
            // 1.
            assertEquals(2, shadowOf(dm).getRequestCount());
            DownloadManager.Request r = shadowOf(dm).getRequest(1);
            assertEquals(backend.url() + "/files/zh.apk", shadowOf(r).getUri().toString());
            // The destination file name carries the released version.
            assertTrue(shadowOf(r).getDestination().toString().endsWith("/yaohe/apk/zh_2.0.apk"));
        } finally {
            // Putting version 1 back keeps later tests from seeing an update prompt.
            backend.release(1, "1.0", "", false);
        }
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsOnlyAPackageSignedAsTheApp() {
        File apk = new File(FileInvoke.getInstance().getApkFolder(), "zh_3.0.apk");
        PackageInfo ours = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        ours.signatures = new Signature[] {new Signature("0a0b0c")};
        PackageInfo downloaded = new PackageInfo();
        downloaded.packageName = app().getPackageName();
        downloaded.signatures = ours.signatures;
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getPath(), downloaded);
        backend.release(3, "3.0", "必须更新", true);
        try {
            logIn("13800000002");
            Dialog d = dialog("发现新版本V3.0");
            assertTrue(texts(d.getWindow().getDecorView()).contains("退出应用"));
            press(d, R.id.btn_dialog_ok);
            UpdateActivity u = next(UpdateActivity.class);
            TextView percent = u.findViewById(R.id.tv_percent);
            // The app kills its own process after the download in both signature cases, so this
            // wait marks the end of download handling.
            waitFor("the download", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
            assertEquals("100%", percent.getText().toString());
            Intent install = nextStarted(Intent.ACTION_VIEW);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("file://" + apk.getPath(), install.getDataString());
            // No activity is left current, so the app manager has closed every screen before the
            // kill.
            assertNull(AppManager.getAppManager().currentActivity());

            // Killed processes are cleared so the second wait needs a new kill.
            ShadowProcess.clearKilledProcesses();
            downloaded.signatures = new Signature[] {new Signature("0d0e0f")};
            shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getPath(), downloaded);
            start(UpdateActivity.class, u.getIntent());
            waitFor("the second download", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
            assertNull(nextStarted(Intent.ACTION_VIEW));

            // The same version bean is pointed at a file the test expects to fail downloading.
            VersionBean gone = (VersionBean) u.getIntent().getSerializableExtra("BEAN");
            gone.setUrl(backend.url() + "/files/gone.apk");
            UpdateActivity failed = start(UpdateActivity.class, new Intent(app(), UpdateActivity.class).putExtra("BEAN", gone));
            waitForToast("下载失败");
            assertTrue(failed.isFinishing());
        } finally {
            // Version 1 is restored so the forced release does not reach later tests.
            backend.release(1, "1.0", "", false);
        }
    }
}
