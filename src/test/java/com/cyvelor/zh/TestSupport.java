package com.cyvelor.zh;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import backend.Backend;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.http.base.AsyncHttpClientUtil;
import com.cyvelor.zh.view.ClearableEditText;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
            Intent i = shadowOf(app()).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !expected.getName().equals(i.getComponent().getClassName()))) {
                i = shadowOf(app()).getNextStartedActivity();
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
}
