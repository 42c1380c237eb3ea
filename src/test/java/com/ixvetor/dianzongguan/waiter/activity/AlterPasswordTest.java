/*
 * Drives the password-change screen under Robolectric and checks which toast each submission
 * produces. A backend is started before each test and stopped after it. Blank fields are caught by
 * the screen itself, so the first test needs no sign-in. The server-side rejections need a
 * signed-in session, and their toasts are waited for because the answer arrives asynchronously.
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

@RunWith(RobolectricTestRunner.class)
public class AlterPasswordTest {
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
     * Fills the old, new and repeated-new fields in that order, then taps confirm. The screen is
     * reused across calls, so every call overwrites all three fields.
     */
    private static void submit(AlterPassword alter, String old, String new1, String new2) {
        AppDriver.type(alter, R.id.alter_password_old, old);
        AppDriver.type(alter, R.id.alter_password_newpassword1, new1);
        AppDriver.type(alter, R.id.alter_password_newpassword2, new2);
        AppDriver.click(alter.findViewById(R.id.alter_password_sure));
    }

    @Test
    public void emptyFieldsShowTheScreensOwnMessages() {
        AlterPassword alter = AppDriver.start(AlterPassword.class);
        // Here the old password is empty and the new ones match. The toast is read right after the
        // click with no wait, since no request is expected.
        submit(alter, "", "666666", "666666");
        assertEquals("请填写旧密码！", ShadowToast.getTextOfLatestToast());
        submit(alter, "888888", "666666", "");
        assertEquals("请填写新密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRejectionsShowItsInfo() throws Exception {
        AppDriver.signIn();
        AlterPassword alter = AppDriver.start(AlterPassword.class);
        submit(alter, "000000", "666666", "666666");
        AppDriver.waitForToast("旧密码错误", 5000);
        // The old password is correct here, so this toast about the two new passwords differing
        // comes from the server's answer, not from the screen.
        submit(alter, "888888", "666666", "777777");
        AppDriver.waitForToast("两次输入的新密码不一致", 5000);
    }
}
