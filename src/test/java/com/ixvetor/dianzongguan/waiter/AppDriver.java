/*
 * Drives the app inside Robolectric for tests and for StartApp. startBackend launches the
 * in-process BackendServer and points HttpUtils at it through a system property. The screen
 * helpers start activities, type, click and follow each newly started activity, running the main
 * looper after each action. Several helpers change process-wide state, namely the server property
 * and the shared OkHttp client's interceptors, and put it back in stop, a finally block or the
 * Runnable they return.
 */
package com.ixvetor.dianzongguan.waiter;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;

import com.ixvetor.dianzongguan.waiter.activity.BindFacilityActivity;
import com.ixvetor.dianzongguan.waiter.activity.LoginActivity;
import com.ixvetor.dianzongguan.waiter.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试与启动命令共用：在进程内起后台替身、把应用指向它、像服务员一样一屏一屏地走。
 */
public final class AppDriver {
    private AppDriver() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** 应用的后台线程（网络回调等）里没接住的异常：waitFor 见到它就让测试失败。 */
    private static volatile Throwable backgroundCrash;

    /** 在空闲端口起一个新的后台替身（种子数据 stubs/backend/seed.json），并让应用指向它。 */
    public static BackendServer startBackend() throws IOException {
        // Clears any crash left by an earlier run. The handler is installed for the whole JVM and
        // keeps only the most recent uncaught exception from any thread.
        backgroundCrash = null;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> backgroundCrash = e);
        // Port 0 lets the system choose a free port, and getBaseUrl then reports the actual
        // address.
        BackendServer server = BackendServer.start(0, "stubs/backend/seed.json");
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** 像服务员那样：绑定设备（商户 8001、店铺编号 JH0001），再以 lina 登录；返回打开的主界面。 */
    public static MainActivity signIn() throws ClassNotFoundException {
        BindFacilityActivity bind = start(BindFacilityActivity.class);
        type(bind, R.id.bind_user, "8001");
        type(bind, R.id.bind_password, "JH0001");
        click(bind.findViewById(R.id.bind_tv_login));
        // Each follow waits up to 5000 ms for the activity the previous click started; the cast
        // throws ClassCastException if a different one opened.
        LoginActivity login = (LoginActivity) follow(5000);
        type(login, R.id.login_user, "lina");
        type(login, R.id.login_password, "888888");
        click(login.findViewById(R.id.login_tv_login));
        return (MainActivity) follow(5000);
    }

    /** 像网关出错时那样只回 502 错误页（HTML，不是 JSON）的服务端；起来后应用指向它，stop 后指回原处。 */
    public static final class ErrorPage {
        private final HttpServer http;
        /**
         * Read when the object is built, before the constructor overwrites the property, so stop
         * restores whatever address was active then.
         */
        private final String previous = System.getProperty(HttpUtils.SERVER_PROPERTY);
        /** 已经回过的请求数。 */
        public final AtomicInteger served = new AtomicInteger();

        public ErrorPage() throws IOException {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // Every path under the root gets the same HTML 502 page, so any request the app sends
            // receives a body that is not JSON.
            http.createContext("/", exchange -> {
                byte[] page = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                exchange.sendResponseHeaders(502, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
                served.incrementAndGet();
            });
            http.start();
            System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        }

        public void stop() {
            System.setProperty(HttpUtils.SERVER_PROPERTY, previous);
            http.stop(0);
        }
    }

    /** 走一遍这些步骤，记下应用请求的原地址（不经 waiter.server 设置），请求照样送到后台替身。 */
    public static List<String> urlsAsked(BackendServer server, Runnable steps) {
        // Copy-on-write because the interceptor may add entries from OkHttp's threads while the
        // test reads the list.
        final List<String> asked = new CopyOnWriteArrayList<>();
        final String base = server.getBaseUrl();
        // Records the URL the request carried, then sends the request on to the backend's base URL
        // instead, so every step still gets a real reply.
        final Interceptor record = chain -> {
            asked.add(chain.request().urlString());
            return chain.proceed(chain.request().newBuilder().url(base).build());
        };
        // The property stays cleared only while the steps run. The finally block removes the
        // interceptor and sets the property to the backend's base URL, not its earlier value, even
        // if a step throws.
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
        HttpUtils.getClient().interceptors().add(record);
        try {
            steps.run();
        } finally {
            HttpUtils.getClient().interceptors().remove(record);
            System.setProperty(HttpUtils.SERVER_PROPERTY, base);
        }
        return asked;
    }

    /** 像网很慢时那样：之后发出的请求都停住，直到调用返回的 Runnable 才发出去。 */
    public static Runnable holdRequests() {
        // One latch holds every request: each waits on it inside the interceptor, and a single
        // countDown releases them all at once.
        final CountDownLatch released = new CountDownLatch(1);
        final Interceptor hold = chain -> {
            try {
                released.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        };
        HttpUtils.getClient().interceptors().add(hold);
        // The interceptor is removed before the latch opens, so later requests pass straight
        // through. await has no timeout, so held calls wait until this Runnable runs.
        return () -> {
            HttpUtils.getClient().interceptors().remove(hold);
            released.countDown();
        };
    }

    /** 像应用那样签名（用它保存的令牌），不经界面直接向后台替身发一个请求，返回应答。 */
    public static JsonObject post(String job, String... fields) throws IOException {
        FormEncodingBuilder form = RequestParams.buildAuthParams(job, context());
        // Fields come as name, value pairs: post(job, "a", "1", "b", "2") adds a=1 and b=2. An odd
        // count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty(HttpUtils.SERVER_PROPERTY)).post(form.build()).build();
        // Runs synchronously on the calling thread and parses the whole body as a JsonObject; a
        // body that is not JSON makes Gson throw.
        return new Gson().fromJson(HttpUtils.getClient().newCall(request).execute().body().string(), JsonObject.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(context(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible; the idle after it
        // runs whatever those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** 下一个被启动的界面的 Intent（等到它出现为止），没有则失败。 */
    public static Intent nextStarted(long timeoutMs) {
        final Intent[] next = new Intent[1];
        waitFor(timeoutMs, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** 打开下一个被启动的界面，像系统那样把它建起来。 */
    public static Activity follow(long timeoutMs) throws ClassNotFoundException {
        Intent intent = nextStarted(timeoutMs);
        return start(activityClass(intent), intent);
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Needs an intent with an explicit component; for an implicit intent getComponent returns
        // null.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** 运行主线程上已到期的消息。 */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 边推进主线程（时钟随真实时间前进）边等条件成立；超时则失败。 */
    public static void waitFor(long timeoutMs, Callable<Boolean> condition) {
        // Each round runs due messages, checks for a background crash, tests the condition and
        // checks the deadline. It then sleeps 25 ms of real time and moves the looper clock by the
        // same 25 ms. For example, a 5000 ms timeout allows at most about 200 rounds.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                idle();
                // Checked before the condition, so a background crash fails the wait even when the
                // condition has also become true.
                if (backgroundCrash != null) {
                    throw new AssertionError("后台线程崩溃：" + backgroundCrash, backgroundCrash);
                }
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("等待超时，最近的 Toast：" + ShadowToast.getTextOfLatestToast());
                }
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            }
        } catch (AssertionError e) {
            // AssertionErrors from the checks above pass through unchanged. Any other exception,
            // from the condition or the sleep, is wrapped, so callers only ever see
            // AssertionError.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 等到这段文字的 Toast 出现过（之后可能已被别的 Toast 盖掉）。 */
    public static void waitForToast(final String text, long timeoutMs) {
        waitFor(timeoutMs, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(View view) {
        // performClick runs the listener at once, and the idle then runs anything the listener
        // posted to the main looper.
        view.performClick();
        idle();
    }

    /** 根视图下所有看得见的文字，按出现顺序。 */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    /** 看得见的文字，去掉首尾空格。 */
    public static List<String> trimmedTexts(View root) {
        List<String> texts = new ArrayList<>();
        for (String text : visibleTexts(root)) {
            texts.add(text.trim());
        }
        return texts;
    }

    /** 列表中显示这段文字（去掉首尾空格）的那一行。 */
    public static View row(ViewGroup list, String text) {
        // Only direct children of the list are searched, and the first one whose trimmed visible
        // texts contain the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (trimmedTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("没有这一行：" + text);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all of its children, so text under a
        // GONE or INVISIBLE container is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** 存下一个界面所显示的：PNG 截图与其可见文字（同名 .txt）。 */
    public static void saveScreen(Activity activity, File dir, String name) throws IOException {
        saveView(activity.getWindow().getDecorView(), dir, name);
    }

    public static void saveView(View view, File dir, String name) throws IOException {
        dir.mkdirs();
        // A view that has not been laid out has zero size and cannot back a bitmap, so then only
        // the text file is written.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            // The texts are joined with newlines and written as UTF-8, replacing any file of the
            // same name.
            out.write(String.join("\n", visibleTexts(view)).getBytes("UTF-8"));
        }
    }
}
