/*
 * Checks the main screen. Its four-page pager must switch both by tab tap and by swipe, with each
 * tab icon tracking the current page. Every resume must refresh the per-table multi-order marks
 * stored under "table_order_more". The second test binds and logs in through the screens, then
 * builds the main activity from the started intent so it can be paused and resumed.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the drawable resource the view's background was created from, so it can be compared
     * with the selected and plain mipmaps.
     */
    private static int icon(MainActivity main, int id) {
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theFourTabsSwitchByTapAndBySwipe() throws Exception {
        MainActivity main = AppDriver.signIn();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_activity_vp_function);
        assertEquals(4, pager.getAdapter().getCount());

        // Tapping the fourth tab selects page 3: the fourth icon turns to its selected form and
        // the first stays plain.
        AppDriver.click(main.findViewById(R.id.main_activity_im_function44));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.mipmap.wode2, icon(main, R.id.main_activity_im_function4));
        assertEquals(R.mipmap.kaizhuo, icon(main, R.id.main_activity_im_function1));

        pager.setCurrentItem(1); // 滑到“呼叫”
        AppDriver.idle();
        // A swipe to page 1 must update the icons too, and the fourth tab returns to plain.
        assertEquals(R.mipmap.hujiao2, icon(main, R.id.main_activity_im_function2));
        assertEquals(R.mipmap.wode, icon(main, R.id.main_activity_im_function4));
    }

    @Test
    public void eachResumeRefreshesTheTablesMultiOrderMarks() throws Exception {
        BindFacilityActivity bind = AppDriver.start(BindFacilityActivity.class);
        AppDriver.type(bind, R.id.bind_user, "8001");
        AppDriver.type(bind, R.id.bind_password, "JH0001");
        AppDriver.click(bind.findViewById(R.id.bind_tv_login));
        LoginActivity login = (LoginActivity) AppDriver.follow(5000);
        AppDriver.type(login, R.id.login_user, "lina");
        AppDriver.type(login, R.id.login_password, "888888");
        AppDriver.click(login.findViewById(R.id.login_tv_login));
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted(5000)).setup();
        // Table 202 starts with one order, and its mark is "0".
        waitForMark("202", "0");

        addOrder("202"); // 202 桌（已有一单）再开一单
        // Pause then resume must trigger the refresh; with a second order the mark becomes "1".
        main.pause().resume();
        waitForMark("202", "1");
    }

    private static void waitForMark(final String table, final String mark) {
        // Polls until the stored map holds the expected mark for the table; a missing map counts
        // as not ready yet.
        AppDriver.waitFor(5000, () -> {
            Map<?, ?> marks = PrefsCache.getMap(AppDriver.context(), "table_order_more");
            return marks != null && mark.equals(marks.get(table));
        });
    }

    /** 不经界面，直接向后台替身为这张桌下一单。 */
    private static void addOrder(String table) throws IOException {
        JsonObject answer = AppDriver.post("ixvetor.order.add", "shop_id", "11", "table_number", table,
                "people_number", "2", "products", "[{\"id\":\"1005\",\"num\":\"1\"}]");
        // On failure the whole answer is shown as the message; code "1" means the order was added.
        assertEquals(answer.toString(), "1", answer.get("code").getAsString());
    }
}
