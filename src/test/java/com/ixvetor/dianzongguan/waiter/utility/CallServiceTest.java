/*
 * Checks that a customer call made at a table reaches the waiter through CallService, which
 * signing in starts. The test clears the backend's pending calls, starts the service by hand and
 * waits for its first fill of callRecord, then has table 101 call and expects exactly one
 * notification. The notification must reopen MainActivity on page 1, listing only that call. The
 * server and service fields are shared with tearDown, which ends the polling thread if a test
 * fails before it destroys the service.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
    private BackendServer server;
    /**
     * Set only once the test builds the service, so tearDown's null check skips the polling
     * cleanup when a failure comes earlier.
     */
    private CallService service;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            // 测试中途失败、服务没有销毁时，让轮询线程退出
            service.running = false;
            Thread polling = (Thread) service.pollingThread;
            polling.interrupt();
            // The join comes before server.stop so the polling thread does not outlive the server
            // it polls.
            polling.join();
        }
        server.stop();
    }

    @Test
    public void aCallMadeAtATableIsPostedAndOpensTheCallsTab() throws Exception {
        MainActivity main = AppDriver.signIn();
        // Robolectric only records the intent that signIn used to start the service; the test
        // later builds the service from that same intent.
        Intent started = shadowOf(AppDriver.context()).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());

        // 先把种子里待处理的呼叫都处理掉（直接发给后台替身）
        for (JsonElement call : AppDriver.post("ixvetor.waiter.call.log.list.get", "shop_id", "11",
                "status", "0", "page_size", "20", "last_call_id", "").getAsJsonArray("data")) {
            // Only the first 20 pending calls of shop 11 are listed, so more than 20 seeded ones
            // would leave some unhandled and add rows or notifications.
            AppDriver.post("ixvetor.waiter.call.handle", "shop_id", "11",
                    "call_id", call.getAsJsonObject().get("id").getAsString());
        }

        // startCommand(0, 1) passes flags 0 and start id 1, as a first start would.
        ServiceController<CallService> controller = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1);
        service = controller.get();
        final ShadowNotificationManager notifications =
                shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        AppDriver.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.callRecord != null;
            }
        });
        // With every earlier call already handled, the first poll has nothing to notify.
        assertEquals(0, notifications.size());

        guestCall("101", "加水");
        AppDriver.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications.size() == 1;
            }
        });
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("呼叫服务员", notification.extras.getString(Notification.EXTRA_TITLE));

        // This starts the activity from the intent saved in the notification's PendingIntent, as
        // tapping the notification would.
        MainActivity opened = AppDriver.start(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(1, ((ViewPager) opened.findViewById(R.id.main_activity_vp_function)).getCurrentItem());
        ListView pending = (ListView) opened.findViewById(R.id.fragment2_message_content_list);
        waitForPendingRow(pending);
        // A row shows the table id joined to the content, so "101" and "加水" give "101加水".
        assertEquals("101加水", AppDriver.visibleTexts(pending).get(0));
        // There is one row because the seeded pending calls were handled before the service
        // started.
        assertEquals(1, pending.getChildCount());

        // 系统停下服务：轮询随之结束
        Thread polling = (Thread) service.pollingThread;
        controller.destroy();
        // The timed join makes a thread that keeps polling fail the next assert instead of hanging
        // the test.
        polling.join(5000);
        assertFalse(polling.isAlive());
    }

    private static void waitForPendingRow(final ListView list) {
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits for a row holding frag2_ok, so an empty or still-loading list
                // does not count.
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.frag2_ok) != null;
            }
        });
    }

    /** 客人在桌上按呼叫：替身的客人一侧 GET /guest/call */
    private void guestCall(String tableId, String content) throws Exception {
        // The content is URL-encoded as UTF-8 because it is Chinese; the table id is sent as it
        // stands.
        URL url = new URL(server.getBaseUrl() + "guest/call?table_id=" + tableId + "&content=" + URLEncoder.encode(content, "UTF-8"));
        try (InputStream in = url.openStream()) {
            // Success is the string code "1" in the JSON answer.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"code\":\"1\""));
        }
    }
}
