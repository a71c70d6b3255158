/*
 * Robolectric tests that drive the account screens end to end against the backend from
 * TestSupport. They cover the first-run guide, the login form checks, registration with a sent
 * code, the three-step password reset, the main tabs, the prompts shown to a user with no company,
 * and session expiry. Each test opens a screen, types into views by id, clicks, and then checks
 * toasts, screen texts and the stored user records. The backend handle is fetched again in setUp
 * before every test. Server replies arrive asynchronously, so tests wait with waitFor or
 * waitForToast before asserting.
 */
package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import backend.Backend;
import com.cyvelor.zh.R;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.utils.UserUtil;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Used to read the check code sent to a mobile, to read user records and to end sessions on
     * the server side.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensLogin() {
        start(StartActivity.class);
        GuideActivity guide = next(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages without animation so that settle can finish the
        // page change.
        pager.setCurrentItem(2, false);
        settle();
        // Finds the page on screen, which is the child whose left edge equals the pager's scroll
        // offset, and clicks it; a click on the last page opens login.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                pager.getChildAt(i).performClick();
        }
        settle();
        assertTrue(guide.isFinishing());
        LoginActivity login = next(LoginActivity.class);
        String seen = texts(login);
        assertTrue(seen, seen.contains("登录") && seen.contains("注册"));
        // A second start skips the guide and goes straight to login, so the guide appears only on
        // the first run.
        start(StartActivity.class);
        next(LoginActivity.class);
    }

    @Test
    public void logInChecksTheFieldsThenOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        assertTrue("the hint says what the check takes", texts(login).contains("请输入6-20位密码"));
        click(login, R.id.btn_login);
        // The checks run in order (empty mobile, then mobile format, then password length), and
        // each failure shows a toast before any request is sent.
        assertEquals("请输入手机号", toast());
        // This number has ten digits and fails the format check; the 11-digit number typed below
        // passes it.
        type(login, R.id.et_mobile, "1380000000");
        click(login, R.id.btn_login);
        assertEquals("手机号格式有误!", toast());
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_psw, "123");
        click(login, R.id.btn_login);
        assertEquals("请输入6-20位密码", toast());
        type(login, R.id.et_psw, "654321");
        click(login, R.id.btn_login);
        // A wrong six-digit password passes the local checks, so the refusal here comes from the
        // server.
        waitFor("the server's refusal", () -> toast() != null && toast().contains("密码"));
        type(login, R.id.et_psw, "123456");
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        MainActivity main = next(MainActivity.class);
        settle();
        String seen = texts(main);
        assertTrue(seen, seen.contains("首页"));
    }

    @Test
    public void registerWithTheSentCodeEndsOnTheSuccessScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_register);
        RegisterActivity reg = next(RegisterActivity.class);
        String mobile = freshMobile();
        type(reg, R.id.zet_phone, mobile);
        click(reg, R.id.btn_send_code);
        waitForToast("验证码发送成功");
        // Types a code that differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000, so the server must reject it.
        type(reg, R.id.zet_code, "000000".equals(backend.checkCode(mobile)) ? "111111" : "000000");
        type(reg, R.id.zet_pwd, "abcdef");
        // The mismatched confirmation is caught locally, before the code reaches the server.
        type(reg, R.id.zet_confirm, "abcdeg");
        click(reg, R.id.btn_register_ok);
        assertEquals("两次密码不一致", toast());
        type(reg, R.id.zet_confirm, "abcdef");
        click(reg, R.id.btn_register_ok);
        waitForToast("验证码错误");
        type(reg, R.id.zet_code, backend.checkCode(mobile));
        click(reg, R.id.btn_register_ok);
        // The success screen replaces the form inside the same activity, so the test waits for one
        // of its buttons to appear.
        waitFor("the success screen", () -> reg.findViewById(R.id.btn_join_company) != null);
        String seen = texts(reg);
        assertTrue(seen, seen.contains("创建公司") && seen.contains("加入公司"));
        JSONObject user = user(mobile);
        assertEquals("abcdef", user.optString("PASSWORD"));
        // The logged-in user's member id equals the stored USER_ID, which shows that registering
        // also logs the user in.
        assertEquals(user.optLong("USER_ID"), UserUtil.getUser(reg).getMemberID());
    }

    @Test
    public void resetThePasswordInThreeStepsThenLogInWithIt() {
        String mobile = newUser();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_reback_psw);
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.et_mobile, mobile);
        click(reset, R.id.btn_send_code);
        waitForToast("验证码发送成功");
        // Without a code, Next shows a toast and does not move to step 2.
        click(reset, R.id.btn_next);
        assertEquals("请输入验证码", toast());
        type(reset, R.id.et_code, backend.checkCode(mobile));
        click(reset, R.id.btn_next);
        // Each step swaps views inside the same activity, so the test waits for a view that
        // belongs to that step.
        waitFor("step 2", () -> reset.findViewById(R.id.et_pwd) != null);
        type(reset, R.id.et_pwd, "newpass1");
        type(reset, R.id.et_confirm, "newpass1");
        click(reset, R.id.btn_submit);
        waitFor("step 3", () -> reset.findViewById(R.id.btn_ok) != null);
        assertTrue(texts(reset).contains("新密码登录"));
        click(reset, R.id.btn_ok);
        // OK finishes the reset screen; the login instance from above is still alive and is
        // reused.
        assertTrue(reset.isFinishing());
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_psw, "123456");
        click(login, R.id.btn_login);
        // The old password 123456 must now be refused.
        waitForToast("手机号或密码错误");
        type(login, R.id.et_psw, "newpass1");
        click(login, R.id.btn_login);
        waitForToast("登录成功");
    }

    @Test
    public void mainShowsItsFiveTabs() {
        MainActivity main = logIn("13800000001", "123456");
        // Each row holds a tab's view id name and two texts expected after tapping it. The names
        // are resolved through getIdentifier, so the table can stay as plain strings.
        String[][] tabs = { { "tv_qiugou", "报价中(", "其他(" }, { "iv_publish", "选择品种，填写求购信息", "拍照发布" },
                { "tv_order", "筛选", "元/吨" }, { "tv_personal", "个人中心", "13800000001" }, { "tv_home", "资讯", "本周不锈钢" } };
        for (String[] tab : tabs) {
            click(main, main.getResources().getIdentifier(tab[0], "id", main.getPackageName()));
            settle();
            String seen = texts(main);
            assertTrue(tab[0] + ": " + seen, seen.contains(tab[1]) && seen.contains(tab[2]));
        }
    }

    @Test
    public void withoutACompanyTheRequestTabsAskToCreateOrJoinOne() {
        // A new user belongs to no company, so both request tabs answer with a dialog instead of
        // their content.
        MainActivity main = logIn(newUser(), "123456");
        int[] tabs = { R.id.tv_qiugou, R.id.iv_publish };
        String[] what = { "查看求购", "发布求购" };
        for (int i = 0; i < 2; i++) {
            click(main, tabs[i]);
            Dialog d = dialog(what[i]);
            String seen = texts(d.getWindow().getDecorView());
            assertTrue(seen, seen.contains("您还没有“创建/加入”一家公司") && seen.contains("加入公司") && seen.contains("创建公司"));
            d.dismiss();
        }
    }

    @Test
    public void anExpiredSessionFinishesEveryScreenAndOpensLogin() {
        MainActivity main = logIn("13800000002", "123456");
        click(main, R.id.tv_personal);
        settle();
        // Opens settings on top of main, so two screens are open when the session dies.
        click(main, R.id.ibtn_left);
        SettingActivity setting = next(SettingActivity.class);
        // Ends every session on the server; the next request, made by the request tab, gets
        // refused.
        backend.endSessions();
        click(main, R.id.tv_qiugou);
        waitForToast("登录已失效，请重新登录");
        settle();
        // Every open screen finishes, the AppManager stack is empty, the login state and stored
        // user are cleared, and login opens.
        assertTrue(main.isFinishing() && setting.isFinishing());
        assertNull(AppManager.getAppManager().currentActivity());
        assertFalse(main.isLogin());
        assertNull(UserUtil.getUser(main));
        next(LoginActivity.class);
    }
}
