/*
 * Binds this device to a shop. The user enters a merchant ID and shop serial, and the activity
 * posts them with the device's brand, model and serial number. On success it stores the shop
 * identifiers and moves on to LoginActivity. Network callbacks arrive on an OkHttp worker thread
 * and hand off to the handler by message code: 0 for success, 1 for a server rejection, 2 for a
 * network failure. The handler reads result and the two values saved in onClick, so these must be
 * assigned before any message is sent.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.BindDeviceBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Method;

public class BindFacilityActivity extends BaseActivity implements View.OnClickListener {

    EditText userEdit;
    EditText passwordEdit;
    TextView loginText;
    String shopMerId, shopSn;
    BindDeviceBean result;
    private SharedPreferences preferences;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Saves both the server-issued IDs and the typed pair in "config". initViews
                    // later reads the typed pair back into the form.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("mer_id", result.getMer_id());
                    editor.putString("shop_mer_id", shopMerId);
                    editor.putString("shop_sn", shopSn);
                    editor.putString("SHOP_ID", result.getShop_id());
                    editor.commit();
                    //当新绑定的店ID和存储的店ID不同时，清除缓存的数据。
                    Log.e("handleMessage:ttt ", result.getShop_id());

                    // The default " " makes a missing entry count as different, so the first
                    // binding also clears the cache. Example: with "12" stored and "15" returned,
                    // the cache is cleared, then "15" and the new mer_id are written back.
                    if (!PrefsCache.getString(getApplicationContext(), "SHOP_ID", " ").equals(result.getShop_id())) {
                        PrefsCache.clear(getApplicationContext());
                        PrefsCache.putString(getApplicationContext(), "SHOP_ID", result.getShop_id());
                        PrefsCache.putString(getApplicationContext(), "mer_id", result.getMer_id());
                    }
                    startActivity(new Intent(BindFacilityActivity.this, LoginActivity.class));
                    // Finishing after starting LoginActivity takes the binding screen off the back
                    // stack.
                    finish();
                    break;
                case 1:
                    MessageHelper.showShortToast(result.getInfo());
                    break;
                case 2:
                    MessageHelper.showShortToast("网络连接失败！");
                    break;
            }
        }
    };

    private void initViews() {
        userEdit = (EditText) findViewById(R.id.bind_user);
        passwordEdit = (EditText) findViewById(R.id.bind_password);
        preferences = getSharedPreferences("config", 0);
        // Prefills only when an earlier successful binding saved a merchant ID; the saved serial
        // goes into the password field.
        if (preferences.getString("shop_mer_id", "").length() > 0) {
            userEdit.setText(preferences.getString("shop_mer_id", ""));
            passwordEdit.setText(preferences.getString("shop_sn", ""));
        }
        loginText = (TextView) findViewById(R.id.bind_tv_login);
        loginText.setOnClickListener(this);
    }
    //通过设备的serialno绑定店铺
    private void bindDevice() {

        // android.os.SystemProperties is not public API, so it is read through reflection. Any
        // failure leaves serialno as the empty string, and the request is still sent.
        String serialno = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialno = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.postRequest("https://api.service.example/",
                RequestParams.buildAuthParams("ixvetor.service.device.relation.shop", getApplicationContext())
                .add("mer_id", shopMerId)
                .add("shop_sn", shopSn)
                .add("device_brand", Build.BRAND)
                .add("device_model", Build.MODEL)
                .add("device_sn", serialno)
                .build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String responseString = response.body().string();
                Log.e("onResponse:xyz ", responseString);
                Gson gson = new Gson();
                result = gson.fromJson(responseString, BindDeviceBean.class);

                // result is assigned before either message is sent, so the handler always reads
                // this response.
                if (result.getCode().equals("1")) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Kept in fields because the handler saves them after a successful bind.
        shopMerId = userEdit.getText().toString().trim();
        shopSn = passwordEdit.getText().toString().trim();
        // If either trimmed field is empty, the tap does nothing and shows no message.
        if (shopMerId.length() > 0 && shopSn.length() > 0) {
            bindDevice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_facility);
        initViews();
    }
}
