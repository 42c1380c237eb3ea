/*
 * Serves as the base for the app's activities. Each instance tints the status bar, registers
 * itself with MyApplication for its lifetime, and reports pause and resume to MobclickAgent. It
 * also turns the back key into a plain finish, or into a double-press exit on the last remaining
 * activity.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ixvetor.dianzongguan.waiter.my_application.MyApplication;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    SystemBarTintManager systemBarTintManager;
    private long lastBackPressTime;

    /**
     * On API 19 and above the status bar is made translucent, so the tint view from
     * SystemBarTintManager shows through it in the fixed red color.
     */
    private void initStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintColor(Color.parseColor("#EC3F53"));
    }

    /**
     * lastBackPressTime starts at 0, so the first press always shows the toast. Example: a press
     * at 10,000 ms stores 10,000. A second press at 11,500 is within 2,000 ms, so the activity
     * finishes and the process exits. A second press at 12,500 would instead show the toast again
     * and store 12,500.
     */
    public void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            MessageHelper.showShortToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MobclickAgent.setDebugMode(true);
        super.onCreate(savedInstanceState);
        initStatusBar();
        // Registering here and removing in onDestroy keep the list that isLastActivity checks in
        // step with live activities.
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // A repeat count of 0 ignores auto-repeat events from a held key, so holding back cannot
        // count as the second press of the exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (MyApplication.getInstance().isLastActivity()) {
                Log.e("onKeyDown: ", "BASEACTIVITY");
                exitOnDoubleBack();
                consumed = true;
            } else {
                finish();
                consumed = true;
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.openActivityDurationTrack(true);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
