/*
 * Lets a signed-in user change their password. The confirm button checks three trimmed text
 * fields, then posts the old password and both new entries together with the auth params built by
 * RequestParams. The OkHttp callback runs off the main thread, so it reports back through the
 * handler: message 0 for a network failure, and message 1 after any parsed response, which empties
 * all three fields. The server's code then decides whether to show its info text or the
 * account-conflict prompt.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.BaseInfoBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.ProgressDialogHelper;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class AlterPassword extends BaseActivity {

    ImageView backButton;
    Button sureButton;
    EditText newPassword;
    EditText confirmPassword;
    EditText oldPassword;

    BaseInfoBean result;

    /**
     * Created while the activity is built on the main thread, so it is bound to the main looper.
     * Messages posted from the OkHttp worker thread are handled on the UI thread, where the
     * EditText fields can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MessageHelper.showShortToast("请检查网络连接！");
                    break;
                case 1:
                    // Runs for every parsed response, success or not, so a rejected old password
                    // also clears what the user typed.
                    clearInputs();
                    break;
            }
        }
    };

    private void submitPasswordChange() {
        String newPsw1 = newPassword.getText().toString().trim();
        String newPsw2 = confirmPassword.getText().toString().trim();
        String oldPwd = oldPassword.getText().toString().trim();

        // Checks run in order, so a missing old password is reported first and only one toast
        // appears per tap. The two new entries are never compared here; both are sent as typed.
        if (oldPwd.length() == 0) {
            MessageHelper.showShortToast("请填写旧密码！");
        } else if ((newPsw1.length() == 0) | (newPsw2.length() == 0)) {
            MessageHelper.showShortToast("请填写新密码");
        } else {
            // Shown before the request and dismissed in both callbacks, so each callback path has
            // to keep its dismissDialog call.
            ProgressDialogHelper.showDialog(this);
            HttpUtils.postRequest("https://api.service.example/",
                    RequestParams.buildAuthParams("ixvetor.service.password.update", getApplicationContext())
                    .add("password_old", oldPwd)
                    .add("password_new", newPsw1)
                    .add("password_new1", newPsw2)
                    .build(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // The inputs are not cleared on failure, so the user can retry with the same
                    // text.
                    handler.sendEmptyMessage(0);
                    ProgressDialogHelper.dismissDialog();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String responseString = response.body().string();
                    result = new BaseInfoBean();
                    Gson gson = new Gson();
                    // The dialog closes as soon as a body has been read, before the JSON is
                    // parsed.
                    ProgressDialogHelper.dismissDialog();
                    result = gson.fromJson(responseString, BaseInfoBean.class);
                    Log.e("xyz_alter", responseString);
                    handler.sendEmptyMessage(1);

                    // Code "1" means the change succeeded and "-3001" hands this activity to the
                    // account-conflict handling. Any other code shows the server's info message.
                    if (result.getCode().equals("1")) {
                        MessageHelper.showShortToast(result.getInfo());
                    } else if (result.getCode().equals("-3001")) {
                        MessageHelper.showAccountConflict(AlterPassword.this);
                    } else {
                        MessageHelper.showShortToast(result.getInfo());
                    }
                }
            });
        }
    }

    private void clearInputs() {
        newPassword.setText("");
        confirmPassword.setText("");
        oldPassword.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);

        backButton = (ImageView) findViewById(R.id.alter_password_back);
        sureButton = (Button) findViewById(R.id.alter_password_sure);
        newPassword = (EditText) findViewById(R.id.alter_password_newpassword1);
        confirmPassword = (EditText) findViewById(R.id.alter_password_newpassword2);
        oldPassword = (EditText) findViewById(R.id.alter_password_old);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPasswordChange();
            }
        });
    }
}
