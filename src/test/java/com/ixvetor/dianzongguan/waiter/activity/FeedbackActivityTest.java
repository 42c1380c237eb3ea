/*
 * Checks the feedback screen. With a signed-in session and the content and contact fields filled,
 * tapping send must lead to the success toast and the screen finishing. With empty content, the
 * screen must show its own message at once and stay open.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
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
    public void sendsTheFeedbackAndCloses() throws Exception {
        AppDriver.signIn();
        FeedbackActivity feedback = AppDriver.start(FeedbackActivity.class);
        AppDriver.type(feedback, R.id.feedback_content, "点菜界面希望能按拼音搜索");
        AppDriver.type(feedback, R.id.feedback_email, "13800000000");
        AppDriver.click(feedback.findViewById(R.id.feedback_sure));
        // Waited for, because the toast follows the server's answer.
        AppDriver.waitForToast("已经反馈成功", 5000);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyContentShowsItsMessage() {
        FeedbackActivity feedback = AppDriver.start(FeedbackActivity.class);
        AppDriver.click(feedback.findViewById(R.id.feedback_sure));
        // Read immediately after the tap, since no request is made when the content is empty.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
