/*
 * Tests the call tab of the main screen. The test signs in, opens the call page and waits for the
 * pending calls loaded from the backend. It then handles one call with its confirm button and
 * switches between the pending and handled lists. It also checks that every URL requested
 * meanwhile uses https. A handle request or list request answered by an error page must leave the
 * loaded calls in place and show a failure toast. A list answer held back until after the main
 * activity is destroyed must still reach the list.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.widget.ListView;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void handlingAPendingCallMovesItToTheHandledList() throws Exception {
        final MainActivity main = AppDriver.signIn();
        final ListView list = (ListView) main.findViewById(R.id.fragment2_message_content_list);
        // urlsAsked runs the block and returns the list of URLs the server was asked for during
        // it; the scheme of each is checked below.
        List<String> asked = AppDriver.urlsAsked(server, () -> {
            AppDriver.click(main.findViewById(R.id.main_activity_im_function22));
            waitForRows(list, 3);
            List<String> pending = AppDriver.visibleTexts(list);
            // Each pending row yields three visible texts, the third being the confirm label, so
            // the rows start at indexes 0, 3 and 6.
            assertEquals(Arrays.asList("202加餐具", "103加水", "101呼叫服务员"),
                    Arrays.asList(pending.get(0), pending.get(3), pending.get(6)));
            assertEquals("确定", pending.get(2));

            // Handles the first pending call. The wait then requires two rows with no confirm
            // button, which is how the handled list looks.
            AppDriver.click(list.getChildAt(0).findViewById(R.id.frag2_ok));
            AppDriver.waitFor(5000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.frag2_ok) == null;
                }
            });
        });
        // 令牌与呼叫都不走明文 http
        for (String url : asked) {
            assertTrue(url, url.startsWith("https://"));
        }
        // 已处理的呼叫：处理过的行，没有确定按钮
        List<String> handled = AppDriver.visibleTexts(list);
        // Two handled rows with two texts each give four texts; no confirm label is among them.
        assertEquals(4, handled.size());
        assertTrue(handled.contains("202加餐具") && handled.contains("102结账"));
        assertNull(list.getChildAt(1).findViewById(R.id.frag2_ok));

        // Back on the pending list: one of the three calls was handled, so two rows remain and the
        // first is now the one for table 103.
        AppDriver.click(main.findViewById(R.id.fragment2_no_message));
        waitForRows(list, 2);
        assertEquals("103加水", AppDriver.visibleTexts(list).get(0));
    }

    @Test
    public void anErrorPageForTheHandleOrTheListShowsTheFailureAndKeepsTheCalls() throws Exception {
        MainActivity main = AppDriver.signIn();
        AppDriver.click(main.findViewById(R.id.main_activity_im_function22));
        ListView list = (ListView) main.findViewById(R.id.fragment2_message_content_list);
        waitForRows(list, 3);
        // served counts the requests this page answered. The test waits until the handle request
        // has reached it before asking for the list. stop in finally runs even when a wait fails.
        final AppDriver.ErrorPage page = new AppDriver.ErrorPage();
        try {
            AppDriver.click(list.getChildAt(0).findViewById(R.id.frag2_ok));
            AppDriver.waitFor(5000, () -> page.served.get() > 0);
            AppDriver.click(main.findViewById(R.id.fragment2_message));
            AppDriver.waitForToast("接收数据失败！", 5000);
        } finally {
            page.stop();
        }
        // Neither failure may drop the three calls already loaded.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aCallListArrivingAfterTheMainScreenClosedIsStillTakenIn() throws Exception {
        AppDriver.signIn();
        // The returned Runnable releases the held requests; it runs in finally so the backend is
        // never left holding them if setup throws.
        Runnable release = AppDriver.holdRequests();
        final ListView list;
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            AppDriver.click(main.get().findViewById(R.id.main_activity_im_function22));
            list = (ListView) main.get().findViewById(R.id.fragment2_message_content_list);
            // The activity is fully torn down while the call-list request is still held, so its
            // answer arrives after destroy.
            main.pause().stop().destroy();
        } finally {
            release.run();
        }
        // The list was captured before destroy; its adapter reaching three rows shows the late
        // answer was still applied.
        AppDriver.waitFor(5000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }

    /**
     * Polls for up to 5 s until the list has exactly the given number of rows and its first row
     * has a confirm button, meaning the pending list is showing rather than the handled one.
     */
    private static void waitForRows(final ListView list, final int rows) {
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == rows && list.getChildAt(0).findViewById(R.id.frag2_ok) != null;
            }
        });
    }
}
