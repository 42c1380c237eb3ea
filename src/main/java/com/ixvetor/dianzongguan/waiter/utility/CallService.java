/*
 * Background service that polls the server for waiter calls and raises a notification when there
 * are any. onCreate starts CallPollingThread, which calls requestCallLog every 3 seconds. That
 * method posts an authenticated request asynchronously; the HTTP callback stores the parsed
 * CallRecordBean in callRecord and sends a message to handler, which runs on the thread that
 * created the service. The handler shows the notification when the call list is non-empty.
 * onDestroy clears running and interrupts the thread to end the loop.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.activity.MainActivity;
import com.ixvetor.dianzongguan.waiter.bean.CallRecordBean;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CallService extends Service {
    private SharedPreferences prefs;

    private NotificationManager notificationManager;
    /**
     * Written on the HTTP callback thread and read later in handleMessage, so it holds the most
     * recently parsed response.
     */
    CallRecordBean callRecord;
    CallPollingThread pollingThread;

    public CallService() {
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (pollingThread != null)
            pollingThread.start();
        else {
            pollingThread = new CallPollingThread();
            pollingThread.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * volatile, so the write from onDestroy on the main thread is seen by the polling loop without
     * further synchronization.
     */
    volatile boolean running = true;//控制轮询线程是否继续的标志

    private class CallPollingThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    // Sleeping first means the first request goes out 3 seconds after start. An
                    // interrupt from onDestroy ends the sleep early; the exception is caught, the
                    // loop re-checks running, which is now false, and the thread exits.
                    Thread.sleep(3000);
                    Log.e("run:dbg ", "线程测试");
                    requestCallLog();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;//服务销毁时停止轮询
        pollingThread.interrupt();
    }

    private void requestCallLog() {
        // Request fields: shop_id comes from the "config1" preferences and is a single space when
        // absent, waiter_id comes from PrefsCache and is empty when absent, status is "0", and
        // page_size and last_call_id are empty.
        prefs = getSharedPreferences("config1", MODE_PRIVATE);
        final RequestBody params = RequestParams.buildAuthParams("ixvetor.waiter.call.log.list.get", getApplicationContext())
                .add("shop_id", prefs.getString("SHOP_ID", " "))

                .add("waiter_id", PrefsCache.getString(getApplicationContext(), "waiter_id", ""))
                .add("status", "0")
                .add("page_size", "")
                .add("last_call_id", "")
                .build();
        HttpUtils.postRequest("https://api.example/", params, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Message codes: 0 for a response whose code is "1", 1 for any other or
                // unparseable body, and 3 for a network failure. Only 0 is acted on in handler.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // string() reads the whole body. This runs on OkHttp's background thread, so UI
                // work is handed to handler instead of being done here.
                String responseBody = response.body().string();
                Log.e("onResponse:dbgg ", responseBody);
                Gson gson = new Gson();
                try {
                    // A malformed body throws and is mapped to null, and an empty body also parses
                    // to null; both take the failure branch below.
                    callRecord = gson.fromJson(responseBody, CallRecordBean.class);
                } catch (JsonSyntaxException e) {
                    callRecord = null;
                }
                if (callRecord != null && "1".equals(callRecord.getCode())) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }

    /**
     * A Handler built with no Looper argument binds to the thread constructing the service, the
     * main thread, so handleMessage and the notification run there.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.e("handleMessage:dbg ", "成功了");
                    // Only a non-empty data list raises the notification; a successful response
                    // with an empty list does nothing.
                    if (callRecord.getData().size() > 0) {
                        showCallNotification();
                    }
                    break;
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showCallNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // 设置下拉列表中的图标(大图标)
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        // 设置状态栏的小图标
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // 设置下拉列表里的标题
        builder.setContentTitle("呼叫服务员");
        // 设置要显示的内容
        builder.setContentText("你的顾客需要你的服务");

        Intent intent = new Intent(this, MainActivity.class);
        // 在Activity的Intent中加入Flag
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The "callFlag" extra marks the launch as coming from this notification. CLEAR_TOP closes
        // any activities above an existing MainActivity in the task.
        intent.putExtra("callFlag", "callFlag");
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 0 and refreshes its
        // extras on each notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//点击跳转到主页面
        builder.setContentIntent(pendingIntent);
        builder.setFullScreenIntent(pendingIntent, true);
        notification = builder.build();
        // 点击后取消
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 1 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1, notification);
    }
}
