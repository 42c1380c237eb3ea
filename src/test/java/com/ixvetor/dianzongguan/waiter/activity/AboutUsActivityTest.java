/*
 * Checks that the about screen reached from the main screen lists the app name and the version
 * line. Each test gets a fresh backend in setUp and stops it in tearDown, because signIn binds and
 * logs in through it.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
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
    public void aboutRowShowsTheAppNameAndVersion() throws Exception {
        MainActivity main = AppDriver.signIn();
        // Two clicks on the main screen lead to the about row. follow then waits up to 2000 ms for
        // the activity they start, and the cast fails if any other one opened.
        AppDriver.click(main.findViewById(R.id.main_activity_im_function44));
        AppDriver.click(main.findViewById(R.id.frag4_ly_guanyv));
        AboutUsActivity about = (AboutUsActivity) AppDriver.follow(2000);
        List<String> texts = AppDriver.visibleTexts(about.getWindow().getDecorView());
        assertTrue(texts.contains("服务员"));
        assertTrue(texts.contains("版本号：1.0.3"));
    }
}
