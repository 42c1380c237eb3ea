/*
 * Covers where the welcome screen goes after its delay: the guide on first run, login on later
 * runs, and the main screen when auto-login succeeds. When auto-login is refused or its answer
 * cannot be read, it shows a toast with the reason and opens login. Each test starts its own
 * backend. The first-run flag is saved between starts within one test, which is why later-run
 * tests start the welcome screen twice.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Context;
import android.content.Intent;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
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
    public void firstRunOpensTheGuideAfterTwoSeconds() {
        AppDriver.start(WelcomeActivity.class);
        // Nothing starts at once; the next screen only appears after the delay, which nextStarted
        // waits up to 5 seconds for.
        assertNull(shadowOf(AppDriver.context()).getNextStartedActivity());
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(GuidanceAcitivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenTheLoginAfterTwoSeconds() {
        AppDriver.start(WelcomeActivity.class);
        // The first start uses up the first-run path, so the second start sees the saved flag.
        AppDriver.nextStarted(5000);
        AppDriver.start(WelcomeActivity.class);
        assertNull(shadowOf(AppDriver.context()).getNextStartedActivity());
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void autoLoginLogsInWithTheSavedAccountAndOpensTheMainScreen() throws Exception {
        AppDriver.start(WelcomeActivity.class);
        AppDriver.nextStarted(5000);
        AppDriver.signIn();
        String firstToken = PrefsCache.getConfigString(AppDriver.context(), "ACCESS_TOKEN", "");
        LoginActivity login = AppDriver.start(LoginActivity.class);
        AppDriver.type(login, R.id.login_user, "lina");
        AppDriver.type(login, R.id.login_password, "888888");
        // Ticking auto-login with these credentials is what lets the welcome screen log in by
        // itself below.
        AppDriver.click(login.findViewById(R.id.login_chekbox_zidong));

        // urlsAsked collects the URLs the backend received while the block ran, so index 0 is the
        // auto-login request.
        List<String> asked = AppDriver.urlsAsked(server, () -> {
            AppDriver.start(WelcomeActivity.class);
            Intent next = AppDriver.nextStarted(5000);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        });
        // A new token shows the welcome screen really logged in again rather than reusing the
        // stored one.
        assertNotEquals(firstToken, PrefsCache.getConfigString(AppDriver.context(), "ACCESS_TOKEN", ""));
        // 保存的账号密码不走明文 http
        assertTrue(asked.get(0), asked.get(0).startsWith("https://"));
    }

    @Test
    public void aRefusedOrUnreadableAutoLoginShowsWhyAndOpensTheLogin() throws Exception {
        // commit writes the preferences synchronously, so the values exist before the welcome
        // screen reads them.
        AppDriver.context().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirst", false).putBoolean("isZidong", true)
                .putString("sAcount", "lina").putString("sPassword", "000000").commit();
        AppDriver.start(WelcomeActivity.class);
        AppDriver.waitForToast("密码错误！", 5000);
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());

        // While the ErrorPage runs, auto-login ends in the network-failure toast. The finally
        // block stops it even when an assertion fails.
        AppDriver.ErrorPage page = new AppDriver.ErrorPage();
        try {
            AppDriver.start(WelcomeActivity.class);
            AppDriver.waitForToast("网络连接失败，请退出重试！", 5000);
            assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());
        } finally {
            page.stop();
        }
    }
}
