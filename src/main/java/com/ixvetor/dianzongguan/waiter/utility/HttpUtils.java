/*
 * Sends POST requests through one lazily created OkHttpClient shared by all callers, logging each
 * request body first. postRequest enqueues the call, so it returns at once and the Callback runs
 * later on OkHttp's worker thread.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;

public class HttpUtils {
    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");

    private static OkHttpClient client;
    public static OkHttpClient getClient() {
        if(client==null){
            client=new OkHttpClient();
        }
        return client;
    }
    private static String bodyToString(final Request request){

        try {
            // Writes the body into an in-memory buffer to log it as UTF-8 text. If writing fails,
            // a fixed message is returned instead of breaking the request.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
    /** 设置：系统属性 waiter.server 有值时，所有请求都发到这个地址，不用调用处写的服务器。 */
    public static final String SERVER_PROPERTY = "waiter.server";

    public static void postRequest(String url, RequestBody body, Callback callback) {
        Request request = new Request.Builder()
                .url(System.getProperty(SERVER_PROPERTY, url)).post(body)
                .build();
        Log.e("REQ=",bodyToString(request));
        HttpUtils.getClient().newCall(request).enqueue(callback);
    }
}
