package com.ixvetor.dianzongguan.waiter.utility;

import android.content.Context;
import android.os.Build;

public class RequestParams {

    /**
     * The signature covers a fixed method name, not the job argument, together with the launch
     * timestamp also sent as time.
     */
    public static com.squareup.okhttp.n buildLoginParams(String job) {
        String printer = Build.MANUFACTURER + Build.MODEL;
        return new com.squareup.okhttp.n()
                .a("job", job)
                .a("appid", "YOUR_APP_ID")
                .a("time", LaunchTimestamp.timestamp)
                .a("version", "1.0")
                .a("device_info", "Android-" + printer)
                .a("app_version", "1.0.3")
                .a("sign", Md5Utils.sign("ixvetor.service.waiter.login", LaunchTimestamp.timestamp));
    }

    /**
     * Signed over job itself. access_token is sent as an empty string when none has been saved.
     */
    public static com.squareup.okhttp.n buildAuthParams(String job, Context context) {
        return new com.squareup.okhttp.n()
                .a("job", job)
                .a("appid", "YOUR_APP_ID")
                .a("time", LaunchTimestamp.timestamp)
                .a("version", "1.0")
                .a("app_version", "1.0.3")
                .a("access_token", PrefsCache.getConfigString(context, "ACCESS_TOKEN", ""))
                .a("sign", Md5Utils.sign(job, LaunchTimestamp.timestamp));
    }
}
