/*
 * Builds OkHttp form bodies for the waiter API. Both builders send job, appid, the shared
 * LaunchTimestamp.timestamp, version fields, and an Md5Utils signature over a job name and that
 * timestamp.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.content.Context;
import android.os.Build;

public class RequestParams {

    public static com.squareup.okhttp.FormEncodingBuilder buildLoginParams(String job) {
        // Login adds device_info as "Android-" plus manufacturer and model, and signs a fixed job
        // name instead of the job argument.
        String device = Build.MANUFACTURER + Build.MODEL;
        return new com.squareup.okhttp.FormEncodingBuilder()
                .add("job", job)
                .add("appid", "YOUR_APP_ID")
                .add("time", LaunchTimestamp.timestamp)
                .add("version", "1.0")
                .add("device_info", "Android-" + device)
                .add("app_version", "1.0.3")
                .add("sign", Md5Utils.sign("ixvetor.service.waiter.login", LaunchTimestamp.timestamp));
    }

    /**
     * Authenticated calls add the saved ACCESS_TOKEN, with "" passed as the default, and sign the
     * given job.
     */
    public static com.squareup.okhttp.FormEncodingBuilder buildAuthParams(String job, Context context) {
        return new com.squareup.okhttp.FormEncodingBuilder()
                .add("job", job)
                .add("appid", "YOUR_APP_ID")
                .add("time", LaunchTimestamp.timestamp)
                .add("version", "1.0")
                .add("app_version", "1.0.3")
                .add("access_token", PrefsCache.getConfigString(context, "ACCESS_TOKEN", ""))
                .add("sign", Md5Utils.sign(job, LaunchTimestamp.timestamp));
    }
}
