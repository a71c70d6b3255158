package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvelor.zh.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void logInChecksTheFieldsThenOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_mobile, "1380000000");
        click(login, R.id.btn_login);
        assertEquals("手机号格式有误!", toast());
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_psw, "123");
        click(login, R.id.btn_login);
        assertEquals("请输入6-20位密码", toast());
        type(login, R.id.et_psw, "654321");
        click(login, R.id.btn_login);
        waitFor("the server's refusal", () -> toast() != null && toast().contains("密码"));
        type(login, R.id.et_psw, "123456");
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        MainActivity main = next(MainActivity.class);
        settle();
        String seen = texts(main);
        assertTrue(seen, seen.contains("首页"));
    }
}
