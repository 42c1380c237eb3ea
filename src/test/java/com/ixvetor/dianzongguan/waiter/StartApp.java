/*
 * Starts the app from its launcher intent against a fresh backend, then saves every screen as it
 * opens. Files are named by a running number from 1 and the activity's simple class name. Each
 * screen's visible texts are also printed to the console.
 */
package com.ixvetor.dianzongguan.waiter;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

/**
 * 启动命令（不是测试）：mvn -q test -Dtest=StartApp
 * 起后台替身并让应用指向它，按清单里的 LAUNCHER 启动应用，之后跟着每个被打开的界面，
 * 把每屏的截图和可见文字存到 target/screens/。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        BackendServer server = AppDriver.startBackend();
        System.out.println("后台替身：" + server.getBaseUrl());
        File dir = new File("target/screens");
        Intent launch = AppDriver.context().getPackageManager()
                .getLaunchIntentForPackage(AppDriver.context().getPackageName());
        Activity screen = AppDriver.start(AppDriver.activityClass(launch), launch);
        for (int i = 1; screen != null; i++) {
            String name = i + "-" + screen.getClass().getSimpleName();
            AppDriver.saveScreen(screen, dir, name);
            System.out.println("界面 " + name + "：" + AppDriver.visibleTexts(screen.getWindow().getDecorView()));
            try {
                // The loop ends when follow throws AssertionError on timeout. waiter.screenWait,
                // in milliseconds and 5000 by default, therefore sets how long the last screen
                // holds the run open before the backend stops.
                screen = AppDriver.follow(Long.getLong("waiter.screenWait", 5000));
            } catch (AssertionError noMoreScreens) {
                screen = null;
            }
        }
        server.stop();
    }
}
