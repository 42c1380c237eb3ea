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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import com.ixvetor.dianzongguan.waiter.activity.BindFacilityActivity;
import com.ixvetor.dianzongguan.waiter.activity.LoginActivity;
import com.ixvetor.dianzongguan.waiter.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.FormEncodingBuilder;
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

    /** 在空闲端口起一个新的后台替身（种子数据 stubs/backend/seed.json），并让应用指向它。 */
    public static BackendServer startBackend() throws IOException {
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
        LoginActivity login = (LoginActivity) follow(5000);
        type(login, R.id.login_user, "lina");
        type(login, R.id.login_password, "888888");
        click(login.findViewById(R.id.login_tv_login));
        return (MainActivity) follow(5000);
    }

    /** 像应用那样签名（用它保存的令牌），不经界面直接向后台替身发一个请求，返回应答。 */
    public static JsonObject post(String job, String... fields) throws IOException {
        FormEncodingBuilder form = RequestParams.buildAuthParams(job, context());
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty(HttpUtils.SERVER_PROPERTY)).post(form.build()).build();
        return new Gson().fromJson(HttpUtils.getClient().newCall(request).execute().body().string(), JsonObject.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(context(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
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
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** 运行主线程上已到期的消息。 */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 边推进主线程（时钟随真实时间前进）边等条件成立；超时则失败。 */
    public static void waitFor(long timeoutMs, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                idle();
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
        view.performClick();
        idle();
    }

    /** 根视图下所有看得见的文字，按出现顺序。 */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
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
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            out.write(String.join("\n", visibleTexts(view)).getBytes("UTF-8"));
        }
    }
}
