/*
 * Covers login. A normal sign-in must save a token and a waiter id. A wrong password and an error
 * page must each produce their own toast without starting anything. The remember-password and
 * auto-login boxes must be saved. A waiter of two merchants picks one from a dialog, and that
 * choice decides which shop's tables the main screen loads. Each test gets its own backend,
 * started before and stopped after.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
    public void logsInAndOpensTheMainScreenWithTheTokenSaved() throws Exception {
        MainActivity main = AppDriver.signIn();
        // The token is read from the config store and the waiter id from the general store; both
        // must be non-empty.
        assertFalse(PrefsCache.getConfigString(main, "ACCESS_TOKEN", "").isEmpty());
        assertFalse(PrefsCache.getString(main, "waiter_id", "").isEmpty());
    }

    @Test
    public void wrongPasswordOrAnErrorPageShowsItsMessage() throws Exception {
        LoginActivity login = AppDriver.start(LoginActivity.class);
        AppDriver.type(login, R.id.login_user, "lina");
        AppDriver.type(login, R.id.login_password, "000000");
        AppDriver.click(login.findViewById(R.id.login_tv_login));
        // 登录时的加载框只有一份转圈和“加载中……”
        ViewGroup loading = (ViewGroup) AppDriver.latestDialog().findViewById(android.R.id.content);
        assertEquals(1, loading.getChildCount());
        assertEquals(Arrays.asList("加载中……"), AppDriver.visibleTexts(loading));
        AppDriver.waitForToast("密码错误！", 5000);
        // A rejected login starts no activity.
        assertNull(shadowOf(AppDriver.context()).getNextStartedActivity());

        AppDriver.ErrorPage page = new AppDriver.ErrorPage();
        try {
            // Same credentials as before, but now the ErrorPage answers, so the network-failure
            // toast is expected instead of the password one.
            AppDriver.click(login.findViewById(R.id.login_tv_login));
            AppDriver.waitForToast("网络连接失败，请退出重试！", 5000);
        } finally {
            page.stop();
        }
    }

    @Test
    public void withoutRememberPasswordThePasswordIsNotKeptAndTheBoxStaysOff() throws Exception {
        MainActivity main = AppDriver.signIn();
        // With the box off, nothing is stored under sPassword, and a fresh login screen shows the
        // box unchecked and the password empty.
        assertEquals("", main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("sPassword", ""));
        LoginActivity again = AppDriver.start(LoginActivity.class);
        assertFalse(((CheckBox) again.findViewById(R.id.login_chekbox_remeber12)).isChecked());
        assertEquals("", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void aWaiterOfTwoMerchantsPicksOneAndItIsSentWithTheNextLogin() throws Exception {
        LoginActivity login = AppDriver.start(LoginActivity.class);
        AppDriver.type(login, R.id.login_user, "wangwei");
        AppDriver.type(login, R.id.login_password, "123456");
        AppDriver.click(login.findViewById(R.id.login_tv_login));
        // Waits until a dialog holding the shop list exists, since the merchant choice follows the
        // login answer.
        AppDriver.waitFor(5000, () -> AppDriver.latestDialog() != null
                && AppDriver.latestDialog().findViewById(R.id.dialog_login_shop) != null);
        Dialog merchants = AppDriver.latestDialog();
        // A title, then one entry per merchant.
        assertEquals(Arrays.asList("请选择店铺", "嘉禾餐饮", "味之道"), AppDriver.visibleTexts(merchants.getWindow().getDecorView()));
        ListView list = (ListView) merchants.findViewById(R.id.dialog_login_shop);

        // Picks the second merchant at position 1; the main screen must follow within 5 s.
        list.performItemClick(list.getChildAt(1), 1, 1);
        MainActivity main = (MainActivity) AppDriver.follow(5000);
        // 以商户 8002 登录：主界面取到的是它的店铺 21 的桌位
        AppDriver.waitFor(5000, () -> PrefsCache.getMap(main, "table_order_more") != null);
        Map<?, ?> marks = PrefsCache.getMap(main, "table_order_more");
        // table_order_more is keyed by table number, so only 301 and 302 may appear, not the
        // tables of shop 11.
        assertEquals(new HashSet<>(Arrays.asList("301", "302")), marks.keySet());
    }

    @Test
    public void theRememberPasswordAndAutoLoginBoxesAreSaved() {
        LoginActivity login = AppDriver.start(LoginActivity.class);
        AppDriver.type(login, R.id.login_user, "lina");
        AppDriver.type(login, R.id.login_password, "888888");
        // The boxes are only ticked, with no login tap. Reopening the screen must still restore
        // both boxes, the user name and the password.
        AppDriver.click(login.findViewById(R.id.login_chekbox_remeber12));
        AppDriver.click(login.findViewById(R.id.login_chekbox_zidong));

        LoginActivity again = AppDriver.start(LoginActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.login_chekbox_remeber12)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.login_chekbox_zidong)).isChecked());
        assertEquals("lina", ((EditText) again.findViewById(R.id.login_user)).getText().toString());
        assertEquals("888888", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
    }
}
