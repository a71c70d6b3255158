/*
 * Robolectric tests of how the app handles YunBa push messages and crashes, driven by the backend
 * stub. The stub records each push in server.pushes; lastPush reads the newest one and deliver
 * replays it as the SDK's broadcast. The app's response is then read from shadows: the popup tip,
 * the played ring sound, list rows and posted notifications. showing() sets which package the
 * system reports on top, which decides between the in-app tip and a notification. setUp hands the
 * same backend to PurchaseJobsTest, so its statically imported helpers act on it.
 */
package com.cyvelor.zh.receiver;

import static com.cyvelor.zh.TestSupport.*;
import static com.cyvelor.zh.activity.PurchaseJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import backend.Backend;
import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.ErrorActivity;
import com.cyvelor.zh.activity.MainActivity;
import com.cyvelor.zh.activity.PublishDetailActivity;
import com.cyvelor.zh.activity.PurchaseJobsTest;
import com.cyvelor.zh.activity.StartActivity;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.utils.SoundUtil;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import io.yunba.android.manager.YunBaManager;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PushJobsTest {
    /**
     * Replaced by a fresh backend before each test, so pushes, logs and ids never carry over
     * between tests.
     */
    Backend server;

    @Before
    public void setUp() {
        server = backend();
        // The statically imported helpers from PurchaseJobsTest read their own static server, so
        // it must point at this test's backend before they are called.
        PurchaseJobsTest.server = server;
        // Each test starts with the app in front; only the background test switches this.
        showing(true);
        // Stored before any activity starts, so every test runs with the guide flag already saved
        // as true.
        SharePrefUtil.saveBoolean(app(), "KEY_HAS_GUIDE_SHOW", true);
    }

    /** Whether the system has the app's task on top. */
    static void showing(boolean front) {
        // The only task the shadow ActivityManager reports. Its top package is the app's own when
        // front is true, or the launcher's when it is false.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(front ? app().getPackageName() : "com.android.launcher", "Top");
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
    }

    /** The server's latest push, as it was published. */
    JSONObject lastPush() throws Exception {
        // The stub publishes each push under the purchase owner's id as topic, so this also checks
        // that the push went to the logged-in user. The message is stored as JSON text and is
        // parsed here.
        JSONObject p = server.pushes.get(server.pushes.size() - 1);
        assertEquals(String.valueOf(UserUtil.getUser(app()).getMemberID()), p.optString("topic"));
        return new JSONObject(p.optString("message"));
    }

    /** Delivers a message as the push SDK does. */
    static void deliver(JSONObject message) {
        // Sends the message as a string extra, in the form the push SDK broadcasts. settle() then
        // lets the receiver and any UI work it posts finish before the caller asserts.
        app().sendBroadcast(new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION).putExtra("topic", "t")
                .putExtra(YunBaManager.MQTT_MSG, message.toString()));
        settle();
    }

    static PopupWindow tip() {
        // The newest popup the shadow application has seen; this is null until any popup is
        // created.
        return shadowOf(app()).getLatestPopupWindow();
    }

    static boolean tipShown() {
        return tip() != null && tip().isShowing();
    }

    static boolean rang() {
        // Reads the private soundPool of the SoundUtil instance by reflection, then asks its
        // shadow whether the ring resource was played.
        return shadowOf((SoundPool) ReflectionHelpers.getField(SoundUtil.Intence(app()), "soundPool")).wasResourcePlayed(R.raw.ring);
    }

    static int quotes(PublishDetailActivity detail) {
        // The detail screen's list holds one row per quote, so its row count is the number of
        // quotes shown.
        return rows((ListView) detail.findViewById(R.id.listview));
    }

    @Test
    public void aNewQuoteUpdatesTheOpenScreensAndShowsTheTip() throws Exception {
        MainActivity main = logIn(newBuyer());
        String id = publish("推送的单");
        PublishDetailActivity detail = detailOf(main, 0);
        settle();
        Thread.sleep(1000);
        // Quotes with unit 10, which the detail screen shows as 元/吨 in the check below.
        server.quote(id, "1", "3500", 10, "新报价");
        deliver(lastPush());
        assertTrue(texts(detail), texts(detail).contains("3500 元/吨\n新报价\n"));
        assertTrue(tipShown());
        assertEquals("您有新报价信息,点击查看\n", texts(tip().getContentView()));
        assertTrue(rang());
        // The first row of the main list also takes the new quote count.
        assertTrue(texts(row((ListView) main.findViewById(R.id.listview), 0)).contains("1条报价"));

        // Clears the played record so the next rang() sees only the second delivery. With the
        // sound setting off, that delivery adds a row but does not ring.
        shadowOf((SoundPool) ReflectionHelpers.getField(SoundUtil.Intence(app()), "soundPool")).clearPlayed();
        SharePrefUtil.saveBoolean(app(), "KEY_SOUND_NOTIFICATION", false);
        server.quote(id, "2", "3400", 10, "");
        deliver(lastPush());
        assertEquals(2, quotes(detail));
        assertFalse(rang());

        // Tapping the tip opens MainActivity on tab 1, sub-tab 0, and dismisses the tip.
        click(tip().getContentView(), R.id.rl_tip);
        Intent requests = started();
        assertEquals(MainActivity.class.getName(), requests.getComponent().getClassName());
        assertEquals(1, requests.getIntExtra("TabIndex", -1));
        assertEquals(0, requests.getIntExtra("SubTabIndex", -1));
        assertFalse(tipShown());
    }

    @Test
    public void inTheBackgroundAMessageBecomesANotificationThatOpensTheRequests() throws Exception {
        MainActivity main = logIn(newBuyer());
        String id = publish("后台的单");
        // From here on the launcher is on top, so messages should become notifications rather than
        // the tip.
        showing(false);
        server.quote(id, "2", "3300", 10, "");
        JSONObject quote = lastPush();
        deliver(quote);
        // A copy with a new ID and Type 5. The new ID keeps it from counting as a repeat of the
        // first message.
        deliver(new JSONObject(quote.toString()).put("ID", System.nanoTime()).put("Type", 5));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications appear asynchronously, so the loop steps for up to 15 s until both have
        // been posted.
        long deadline = System.currentTimeMillis() + 15_000;
        while (shadowOf(manager).getAllNotifications().size() < 2 && System.currentTimeMillis() < deadline)
            step();
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        // The two notifications can be posted in either order, so the quote one is found by its
        // text.
        int quoteAt = String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)).contains("新报价") ? 0 : 1;
        Notification n = shown.get(quoteAt);
        assertEquals(5, shadowOf(shown.get(1 - quoteAt).contentIntent).getSavedIntent().getIntExtra("MessageType", -1));
        assertEquals("新消息", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("您有1条求购有新报价", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_qiugou_tip).getVisibility());

        // The app is back in front before the tap, as it would be once the user opens it.
        showing(true);
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tapped.getComponent().getClassName());
        // MessageType 4 matches the type the stub gives a new-quote push.
        assertEquals(4, tapped.getIntExtra("MessageType", -1));
        start(StartActivity.class, tapped);
        MainActivity opened = next(MainActivity.class);
        settle();
        assertTrue(texts(opened), texts(opened).contains("报价中(1)"));
    }

    @Test
    public void messagesForOthersOfOtherTypesOrRepeatedAreNotShown() throws Exception {
        MainActivity main = logIn(newBuyer());
        String id = publish("过滤的单");
        PublishDetailActivity detail = detailOf(main, 0);
        settle();
        server.quote(id, "1", "3500", 10, "");
        JSONObject message = lastPush();
        long me = UserUtil.getUser(app()).getMemberID();
        // Each variant below gets its own ID above this base, so none is dropped as a repeat. Each
        // one is ignored only for the field it changes.
        long fresh = System.nanoTime();
        // Addressed only to another member id.
        deliver(new JSONObject(message.toString()).put("ID", ++fresh).put("To", new JSONArray().put(me + 1)));
        // Published by the user's own session.
        deliver(new JSONObject(message.toString()).put("ID", ++fresh).put("Publisher", UserUtil.getUser(app()).getSessionID()));
        // A receiver type other than the 1 the stub sends.
        deliver(new JSONObject(message.toString()).put("ID", ++fresh).put("ReceiverType", 2));
        assertFalse(tipShown());
        assertEquals(0, quotes(detail));
        // Type 0 is the stub's review-approval type, which shows neither a tip nor a quote row on
        // this screen.
        deliver(new JSONObject(message.toString()).put("ID", ++fresh).put("Type", 0));
        assertFalse(tipShown());
        assertEquals(0, quotes(detail));

        deliver(message);
        assertTrue(tipShown());
        assertEquals(1, quotes(detail));
        click(tip().getContentView(), R.id.iv_close);
        assertFalse(tipShown());
        // After the tip is closed, the same message with the same ID shows nothing again.
        deliver(message);
        assertFalse(tipShown());
    }

    @Test
    public void aCrashIsKeptRestartsTheAppAndItsLogReachesTheServer() throws Exception {
        logIn(newBuyer());
        // Counts the logs already on the server, so the wait below sees only the upload caused by
        // this crash.
        int sent = server.logs.size();
        // The exception is thrown on its own thread, so it goes to the app's default
        // uncaught-exception handler rather than into the test.
        Thread crash = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("测试用的崩溃");
            }
        });
        crash.start();
        crash.join();
        File[] kept = FileInvoke.getInstance().getCrashFolder().listFiles();
        assertEquals(1, kept.length);
        assertTrue(new String(Files.readAllBytes(kept[0].toPath()), "UTF-8").contains("测试用的崩溃"));
        // The shadow process records that the handler killed the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // ErrorActivity toasts the restart text, finishes, and leads to StartActivity.
        ErrorActivity error = next(ErrorActivity.class);
        assertEquals("很抱歉,程序出现异常,正在重新启动", toast());
        assertTrue(error.isFinishing());
        next(StartActivity.class);
        // The log is uploaded in the background, so both the upload and the deletion of the kept
        // file are awaited.
        waitFor("the log on the server", () -> server.logs.size() > sent);
        JSONObject log = server.logs.get(server.logs.size() - 1);
        assertEquals(String.valueOf(UserUtil.getUser(app()).getMemberID()), log.optString("USER_ID"));
        assertEquals(1, log.optJSONArray("FILES").length());
        waitFor("the kept log deleted", () -> FileInvoke.getInstance().getCrashFolder().listFiles().length == 0);
        next(MainActivity.class);
    }
}
