/*
 * Exercises device binding: the test types a merchant number and shop serial and taps the button.
 * A successful bind must open login and store the shop id and merchant number, readable both from
 * the "config" preferences and through PrefsCache. Cached shop data must survive rebinding the
 * same shop but be wiped when the shop changes. Blank or unknown input must start nothing. In the
 * backend's data, as the assertions show, serial JH0001 gives shop id 11 and JH0002 gives 12.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.SharedPreferences;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindFacilityActivityTest {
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
     * Starts a fresh binding screen on every call, so each bind in a test goes through a new
     * activity.
     */
    private static void bind(String merId, String shopSn) {
        BindFacilityActivity bind = AppDriver.start(BindFacilityActivity.class);
        AppDriver.type(bind, R.id.bind_user, merId);
        AppDriver.type(bind, R.id.bind_password, shopSn);
        AppDriver.click(bind.findViewById(R.id.bind_tv_login));
    }

    @Test
    public void bindsTheShopSavesItsIdsAndOpensLogin() throws Exception {
        bind("8001", "JH0001");
        // nextStarted waits up to 5 s for the started intent, because the bind answer comes back
        // asynchronously.
        assertEquals(LoginActivity.class, AppDriver.activityClass(AppDriver.nextStarted(5000)));
        SharedPreferences config = AppDriver.context().getSharedPreferences("config", 0);
        assertEquals("11", config.getString("SHOP_ID", ""));
        assertEquals("8001", config.getString("mer_id", ""));
        // The same values must also be readable through PrefsCache, not only straight from the
        // "config" file.
        assertEquals("11", PrefsCache.getString(AppDriver.context(), "SHOP_ID", ""));
        assertEquals("8001", PrefsCache.getString(AppDriver.context(), "mer_id", ""));
    }

    @Test
    public void theShopsCacheIsClearedOnlyWhenTheShopChanges() {
        bind("8001", "JH0001");
        AppDriver.nextStarted(5000);
        // Seeds a shop-specific entry so the next two binds can show whether the cache was kept or
        // wiped.
        PrefsCache.putString(AppDriver.context(), "SHOP_NAME", "嘉禾餐厅(人民路店)");

        // 再次打开：上次的商户号与店铺编号已填好，绑定同一家店，缓存保留
        BindFacilityActivity again = AppDriver.start(BindFacilityActivity.class);
        AppDriver.click(again.findViewById(R.id.bind_tv_login));
        // Consumes the login start from this bind, so later waits see only later starts.
        AppDriver.nextStarted(5000);
        assertEquals("嘉禾餐厅(人民路店)", PrefsCache.getString(AppDriver.context(), "SHOP_NAME", ""));

        bind("8001", "JH0002");
        AppDriver.nextStarted(5000);
        assertEquals("12", PrefsCache.getString(AppDriver.context(), "SHOP_ID", ""));
        // The different serial yields shop 12, and the old shop name is gone: it reads back as the
        // "" default.
        assertEquals("", PrefsCache.getString(AppDriver.context(), "SHOP_NAME", ""));
    }

    @Test
    public void emptyFieldsSendNothingAndAnUnknownSerialShowsTheServersMessage() {
        BindFacilityActivity bind = AppDriver.start(BindFacilityActivity.class);
        // This first tap happens with both fields blank.
        AppDriver.click(bind.findViewById(R.id.bind_tv_login));
        AppDriver.type(bind, R.id.bind_user, "8001");
        AppDriver.type(bind, R.id.bind_password, "JH9999");
        AppDriver.click(bind.findViewById(R.id.bind_tv_login));
        AppDriver.waitForToast("商户号或店铺序列号错误", 5000);
        // Exactly one toast in total, the server's, so the blank-field tap showed none.
        assertEquals(1, ShadowToast.shownToastCount());
        // A failed bind must not have queued any activity start.
        assertNull(shadowOf(AppDriver.context()).getNextStartedActivity());
    }
}
