package com.ixvetor.dianzongguan.waiter.activity;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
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
        assertFalse(PrefsCache.getConfigString(main, "ACCESS_TOKEN", "").isEmpty());
        assertFalse(PrefsCache.getString2(main, "waiter_id", "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsItsMessage() {
        LoginActivity login = AppDriver.start(LoginActivity.class);
        AppDriver.type(login, R.id.login_user, "lina");
        AppDriver.type(login, R.id.login_password, "000000");
        AppDriver.click(login.findViewById(R.id.login_tv_login));
        AppDriver.waitForToast("密码错误！", 5000);
        assertNull(shadowOf(AppDriver.context()).getNextStartedActivity());
    }
}
