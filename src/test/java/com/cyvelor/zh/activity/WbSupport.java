package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import backend.Backend;
import com.cyvelor.zh.R;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the home, price search and shop job tests: logging in and accounts made as their owners would. */
final class WbSupport {
    private WbSupport() {
    }

    static MainActivity logIn(String mobile) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_psw, "123456");
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        return next(MainActivity.class);
    }

    /** A new account without a company, registered through the server's own path; returns its mobile. */
    static String registerWithoutCompany(Backend b) {
        String m = freshMobile();
        post(b, null, "AppLoginRegister/PostSendRegisterCheckCode", "MOBILE", m);
        post(b, null, "AppLoginRegister/PostRegister", "MOBILE", m, "PASSWORD", "123456", "CHECK_CODE", b.checkCode(m));
        return m;
    }

    /** Posts a form to the server as the app would, logged in as mobile when it is given; returns WS_RET_DATA. */
    static String post(Backend b, String mobile, String route, String... kv) {
        String cookie = mobile == null ? null : session(b, mobile);
        return call(b, cookie, route, kv)[0];
    }

    static String session(Backend b, String mobile) {
        return call(b, null, "AppLoginRegister/PostLogin", "MOBILE", mobile, "PASSWORD", "123456")[1];
    }

    private static String[] call(Backend b, String cookie, String route, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(b.url() + "/api/" + route + "?from=app").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                JSONObject r = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                assertEquals(r.optString("WS_RET_MSG"), 100, r.getInt("WS_RET_CODE"));
                String set = c.getHeaderField("Set-Cookie");
                return new String[] {r.opt("WS_RET_DATA").toString(), set == null ? null : set.split(";")[0]};
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogTexts() {
        Dialog d = dialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }
}
