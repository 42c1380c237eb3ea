/*
 * Tests the "mine" tab of the main screen against a fresh backend: the account and shop shown, the
 * screen each row opens, refreshing tables, exiting, and switching shop. openMineTab signs in,
 * opens the tab and waits until the shop name from shop.info is listed, which every test needs
 * before clicking a row. One test holds backend requests while the main screen is destroyed, to
 * check that a late shop-name reply is still stored in the preference cache.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.self_view.LoadingDialog;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 登录后点“我的”，等店铺名从 shop.info 到来。 */
    private static MainActivity openMineTab() throws Exception {
        final MainActivity main = AppDriver.signIn();
        AppDriver.click(main.findViewById(R.id.main_activity_im_function44));
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mineTexts(main).contains("嘉禾餐厅(人民路店)");
            }
        });
        return main;
    }

    private static List<String> mineTexts(MainActivity main) {
        View list = main.findViewById(R.id.fragment4_list);
        // Before the fragment's list exists this returns an empty list, so the polling wait does
        // not fail on a null view.
        return list == null ? Collections.<String>emptyList() : AppDriver.visibleTexts(list);
    }

    private static void assertOpens(MainActivity main, int rowId, Class<?> screen) {
        AppDriver.click(main.findViewById(rowId));
        // Only the started Intent's class name is compared, so the main screen stays in front for
        // the next row.
        assertEquals(screen.getName(), AppDriver.nextStarted(2000).getComponent().getClassName());
    }

    @Test
    public void showsAccountAndShopAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = openMineTab();
        assertTrue(mineTexts(main).contains("lina"));
        assertOpens(main, R.id.frag4_ly_geren, PersonalInforActivity.class);
        assertOpens(main, R.id.frag4_ly_table, ServiceTableAcitivty.class);
        assertOpens(main, R.id.frag4_ly_dayin, PrintSetActivity.class);
        assertOpens(main, R.id.frag4_ly_lishi, HistoryOrder.class);
        assertOpens(main, R.id.frag4_ly_qingkong, ClearDataActivity.class);
        assertOpens(main, R.id.frag4_ly_guanyv, AboutUsActivity.class);
        assertOpens(main, R.id.frag4_ly_yijian, FeedbackActivity.class);
    }

    @Test
    public void updateFetchesTheTablesAgain() throws Exception {
        final MainActivity main = openMineTab();
        Callable<Boolean> tablesSaved = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefsCache.getMap(main, "table_order_more") != null;
            }
        };
        AppDriver.waitFor(5000, tablesSaved);  // 主界面自己那次取桌位已经回来
        // The map is removed so that only the refresh can write it again.
        PrefsCache.remove(main, "table_order_more");
        AppDriver.click(main.findViewById(R.id.frag4_ly_genxin));
        // The loading dialog must show as soon as the refresh is clicked.
        assertTrue(AppDriver.latestDialog() instanceof LoadingDialog);
        AppDriver.waitFor(5000, tablesSaved);
        AppDriver.idle();
        // The dialog must be dismissed once the tables have been saved.
        assertFalse(AppDriver.latestDialog().isShowing());
        assertEquals("0", PrefsCache.getMap(main, "table_order_more").get("101"));
    }

    @Test
    public void aShopNameArrivingAfterTheMainScreenClosedIsStillSaved() throws Exception {
        AppDriver.signIn();
        PrefsCache.remove(AppDriver.context(), "SHOP_NAME");
        // Requests are held while the screen is built, the tab is opened and the screen is
        // destroyed. The finally block releases them even if a step throws.
        Runnable release = AppDriver.holdRequests();
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            AppDriver.click(main.get().findViewById(R.id.main_activity_im_function44));
            main.pause().stop().destroy();
        } finally {
            release.run();
        }
        // The shop name must reach the cache after its screen is gone.
        AppDriver.waitFor(5000, () -> "嘉禾餐厅(人民路店)".equals(PrefsCache.getString(AppDriver.context(), "SHOP_NAME", null)));
    }

    @Test
    public void exitTurnsAutoLoginOffAndLeaves() throws Exception {
        MainActivity main = openMineTab();
        SharedPreferences config = main.getSharedPreferences("config", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is set before exiting.
        config.edit().putBoolean("isZidong", true).commit();
        AppDriver.click(main.findViewById(R.id.frag4_ly_tuichu));
        AppDriver.click(AppDriver.latestDialog().findViewById(R.id.tv_confirm));
        // The default is true, so reading false proves that exiting wrote the flag.
        assertFalse(config.getBoolean("isZidong", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchShopConfirmsThenBindsTheOtherShop() throws Exception {
        MainActivity main = openMineTab();
        AppDriver.click(main.findViewById(R.id.frag4_ly_shop));
        MaterialDialog dialog = (MaterialDialog) AppDriver.latestDialog();
        assertTrue(AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains("您确定要切换店铺吗？"));
        AppDriver.click(dialog.getActionButton(DialogAction.POSITIVE));
        BindFacilityActivity bind = (BindFacilityActivity) AppDriver.follow(2000);
        AppDriver.type(bind, R.id.bind_password, "JH0002");
        AppDriver.click(bind.findViewById(R.id.bind_tv_login));
        // Binding with the other password leads to the login screen. It leaves shop id "12" stored
        // and no shop name, which the null default reveals.
        assertTrue(AppDriver.follow(5000) instanceof LoginActivity);
        assertEquals("12", PrefsCache.getString(main, "SHOP_ID", ""));
        assertNull(PrefsCache.getString(main, "SHOP_NAME", null));
    }
}
