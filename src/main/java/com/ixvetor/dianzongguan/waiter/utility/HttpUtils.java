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
            final Request copy = request.g().a();
            final Buffer buffer = new Buffer();
            copy.f().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
    public static void postRequest(String url, RequestBody body, Callback callback) {
        Request request = new Request.Builder()
                .a(url).a(body)
                .a();
        Log.e("REQ=",bodyToString(request));
        HttpUtils.getClient().newCall(request).enqueue(callback);
    }
}
