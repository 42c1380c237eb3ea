/*
 * Checks the shop list screen against a backend started from an edited copy of the seed data, so
 * that both seeded shops appear. shopsShown signs in, opens the list and waits for exactly two
 * rows. One test taps the second shop and expects its id and name stored and the main screen
 * started. The other checks the status text and colour of an open shop and of a resting one.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {
    private BackendServer server;

    /** 种子数据里滨江店（12）授权已过期，列表不显示它；这里让它授权有效、仍在休息。 */
    @Before
    public void setUp() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        // The replacement only matches this exact text. assertNotEquals stops the test if the
        // seed's formatting no longer matches, rather than running on an unchanged copy.
        String changed = seed.replace("\"auth_end\": \"1514736000\"", "\"auth_end\": \"2000000000\"");
        assertNotEquals(seed, changed);
        // The edited copy is written to its own file, so the shared seed file is never modified.
        File file = new File("target/seed-shop12-authorised.json");
        Files.write(file.toPath(), changed.getBytes(StandardCharsets.UTF_8));
        server = BackendServer.start(0, file.getPath());
        // The system property points HttpUtils at this server's base URL for the app's requests.
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView shopsShown() throws Exception {
        AppDriver.signIn();
        ShopListActivity shops = AppDriver.start(ShopListActivity.class);
        final RecyclerView list = (RecyclerView) shops.findViewById(R.id.activity_shop_list_shoplist);
        // Two rows means both shops are bound, including the resting one that only the edited seed
        // makes visible.
        AppDriver.waitFor(5000, () -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void aTapStoresTheShopAndOpensTheMainScreen() throws Exception {
        RecyclerView list = shopsShown();
        assertEquals(Arrays.asList("嘉禾餐厅(滨江店)", "10:00-21:00", "电话：", "021-55550102", "休息中"),
                AppDriver.visibleTexts(list.getChildAt(1)));
        // Tapping a resting shop still stores it and opens the main screen.
        AppDriver.click(list.getChildAt(1));
        assertEquals(MainActivity.class, AppDriver.activityClass(AppDriver.nextStarted(1000)));
        assertEquals("12", PrefsCache.getString(AppDriver.context(), "SHOP_ID", ""));
        assertEquals("嘉禾餐厅(滨江店)", PrefsCache.getString(AppDriver.context(), "SHOP_NAME", ""));
    }

    @Test
    public void aRestingShopsStatusIsGreyAndAnOpenShopsRed() throws Exception {
        RecyclerView list = shopsShown();
        TextView open = (TextView) list.getChildAt(0).findViewById(R.id.item_shop_list_shop_show_statue);
        TextView resting = (TextView) list.getChildAt(1).findViewById(R.id.item_shop_list_shop_show_statue);
        assertEquals("营业中", open.getText().toString());
        // An open shop's status is red and a resting shop's is grey, read from the same status
        // view in each row.
        assertEquals(Color.RED, open.getCurrentTextColor());
        assertEquals("休息中", resting.getText().toString());
        assertEquals(Color.GRAY, resting.getCurrentTextColor());
    }
}
