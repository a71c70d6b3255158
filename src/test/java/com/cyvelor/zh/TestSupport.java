package com.cyvelor.zh;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import backend.Backend;
import com.cyvelor.zh.activity.LoginActivity;
import com.cyvelor.zh.activity.MainActivity;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.bean.CompanyBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.http.base.AsyncHttpClientUtil;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.view.ClearableEditText;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shared by the job tests: the backend replacement, the looper, and a user's clicks and typing. */
public final class TestSupport {
    private static Backend backend;
    private static int mobiles;

    private TestSupport() {
    }

    /** The one backend of this sandbox; the app reaches it through zh.api.host. Clears what earlier tests left in the app's statics. */
    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start();
        }
        System.setProperty("zh.api.host", backend.url());
        AppManager.getAppManager().finishAllActivity();
        // finished screens are never destroyed here, so a fresh AppManager drops their fragments
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        AsyncHttpClientUtil.clearSession(app());
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A mobile number no earlier test used. */
    public static String freshMobile() {
        return String.format("1370000%04d", ++mobiles);
    }

    /** Runs the main looper (and the frames it waits for) a little, letting HTTP answers arrive. */
    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void waitFor(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            step();
        }
    }

    /** Lets pending requests finish: runs the looper until the backend has been quiet for 400 ms. */
    public static void settle() {
        long start = System.currentTimeMillis(), deadline = start + 10_000;
        do {
            step();
        } while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - Math.max(start, backend.lastServed) < 400);
    }

    /** Whether the pull-to-refresh header around a list has closed again: until then a new refresh is ignored. */
    public static boolean headerClosed(View inside) {
        View v = inside;
        while (!(v instanceof PtrFrameLayout)) {
            v = (View) v.getParent();
        }
        PtrFrameLayout ptr = (PtrFrameLayout) v;
        return !ptr.isRefreshing() && ptr.getContentView().getTop() == 0;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        step();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    /** Waits for the app to start its next screen and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] seen = new Intent[1];
        waitFor("a started " + expected.getSimpleName(), () -> {
            Intent i = started();
            while (i != null && (i.getComponent() == null || !expected.getName().equals(i.getComponent().getClassName()))) {
                i = started();
            }
            seen[0] = i;
            return i != null;
        });
        return start(expected, seen[0]);
    }

    public static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        EditText edit = v instanceof ClearableEditText ? ((ClearableEditText) v).getEditText() : (EditText) v;
        edit.setText(text);
    }

    public static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        step();
    }

    public static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** The texts a user sees under a view, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                sb.append(s).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The next screen the app asked to start, or null. */
    public static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The latest dialog, or null. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the latest dialog, "" when it is not showing. */
    public static String dialogTexts() {
        Dialog d = dialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** The latest dialog, once it is showing this text. */
    public static Dialog dialog(String text) {
        waitFor("a dialog with " + text, () -> dialogTexts().contains(text));
        return dialog();
    }

    /** Logs in with the seed password through a new login screen. */
    public static MainActivity logIn(String mobile) {
        return logIn(mobile, "123456");
    }

    /** Logs in through a new login screen. */
    public static MainActivity logIn(String mobile, String password) {
        return logIn(start(LoginActivity.class), mobile, password);
    }

    /** Logs in on this login screen: waits for 登录成功, then returns the main screen once the backend is quiet. */
    public static MainActivity logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_psw, password);
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        MainActivity main = next(MainActivity.class);
        settle();
        return main;
    }

    /** Calls the server through the app's own request code and waits; fails on an error, else returns WS_RET_DATA. */
    public static String call(Consumer<ZResponseHandler> request) {
        String[] answer = new String[2];
        request.accept(new ZResponseHandler() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(ws_code code, String message) {
                answer[1] = message;
            }
        });
        waitFor("the server", () -> answer[0] != null || answer[1] != null);
        assertNull(answer[1]);
        return answer[0];
    }

    /** Registers a fresh mobile without a company through the app's calls, which leaves the app's session on it; returns the mobile. */
    public static String newUser() {
        String m = freshMobile();
        call(h -> CommonRequest.sendRegisterCode(app(), m, h));
        call(h -> CommonRequest.register(app(), m, null, "123456", backend.checkCode(m), h));
        return m;
    }

    /** The session's user creates a company in 上海市 with these certificate files ("" for none); returns its id. */
    public static String newCompany(String name, String certificates) {
        CompanyBean c = new CompanyBean();
        c.setCompanyName(name);
        c.setProvinceID(310000);
        c.setCityID(310100);
        c.setAddress("宝山区1号");
        c.setPhone("021-66668888");
        c.setBusinessLicensePath(certificates);
        c.setTaxRegistrationCertificatePath(certificates);
        c.setOrganizationCodePath(certificates);
        call(h -> CommonRequest.createCompany(app(), c, h));
        return find(backend.companies, "COMPANY_NAME", name).optString("COMPANY_ID");
    }

    /** A new user with a company of its own, its certificates sent; returns the mobile. */
    public static String newBuyer() {
        String m = newUser();
        newCompany("测试金属" + m, new File("src/main/res/drawable/ic_tip.png").getAbsolutePath());
        return m;
    }

    /** The first record whose key has this value; fails when there is none. */
    public static JSONObject find(List<JSONObject> records, String key, String value) {
        for (JSONObject o : records)
            if (o.optString(key).equals(value))
                return o;
        throw new AssertionError("no " + key + "=" + value);
    }

    /** The backend's user of this mobile. */
    public static JSONObject user(String mobile) {
        return find(backend.users, "REG_MOBILE", mobile);
    }
}
