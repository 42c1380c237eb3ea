/*
 * Drives the personal-information screen against a backend started before and stopped after each
 * test. It checks that the signed-in account is shown, changes the password through the screen
 * that the change row opens, and then proves the new password works by logging in with it.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalInforActivityTest {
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
    public void showsTheAccountAndChangesThePassword() throws Exception {
        AppDriver.signIn();
        PersonalInforActivity info = AppDriver.start(PersonalInforActivity.class);
        assertEquals("lina", ((TextView) info.findViewById(R.id.personal_infor_shojihao)).getText().toString());
        AppDriver.click(info.findViewById(R.id.personal_xiugai_password));
        // The click starts the change-password screen, and follow hands it back so it can be cast
        // and filled in.
        AlterPassword alter = (AlterPassword) AppDriver.follow(2000);
        AppDriver.type(alter, R.id.alter_password_old, "888888");
        AppDriver.type(alter, R.id.alter_password_newpassword1, "666666");
        AppDriver.type(alter, R.id.alter_password_newpassword2, "666666");
        AppDriver.click(alter.findViewById(R.id.alter_password_sure));
        AppDriver.waitForToast("密码修改成功", 5000);
        // After a successful change the form clears its fields, and an empty old-password box is
        // the evidence checked here.
        assertEquals("", ((TextView) alter.findViewById(R.id.alter_password_old)).getText().toString());

        // 新密码能登录
        LoginActivity login = AppDriver.start(LoginActivity.class);
        AppDriver.type(login, R.id.login_user, "lina");
        AppDriver.type(login, R.id.login_password, "666666");
        AppDriver.click(login.findViewById(R.id.login_tv_login));
        // Only a login with the new password that reaches the main screen shows the backend stored
        // the change, not just that a toast appeared.
        assertTrue(AppDriver.follow(5000) instanceof MainActivity);
    }
}
