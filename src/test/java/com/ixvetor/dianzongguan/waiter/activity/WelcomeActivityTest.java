package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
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
        assertNull(shadowOf(AppDriver.context()).getNextStartedActivity());
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(GuidanceAcitivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenTheLoginAfterTwoSeconds() {
        AppDriver.start(WelcomeActivity.class);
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
        AppDriver.click(login.findViewById(R.id.login_chekbox_zidong));

        AppDriver.start(WelcomeActivity.class);
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals(firstToken, PrefsCache.getConfigString(AppDriver.context(), "ACCESS_TOKEN", ""));
    }
}
