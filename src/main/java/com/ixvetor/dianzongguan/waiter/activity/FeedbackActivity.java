/*
 * Collects feedback text, checks that it is not blank, and posts it with the stored shop id to the
 * feedback service. The optional email is appended onto the content, because the request carries
 * only one content field. A progress dialog shows while the request runs, and the callback
 * dismisses it before reporting a message code to the handler. The handler toasts and closes on
 * success or shows the server's info text otherwise. Code "-3001" goes straight from the callback
 * to MessageHelper.showAccountConflict.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.BaseInfoBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MaxLengthWatcher;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.ProgressDialogHelper;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 意见与反馈
 */

public class FeedbackActivity extends BaseActivity {

    ImageView backView;
    Button submitButton;
    EditText contentEdit, emailEdit;
    /**
     * Parsed reply, kept in a field so that message 2 can show its info text.
     */
    BaseInfoBean baseInfo;

    private void submitFeedback() {
        String content = contentEdit.getText().toString().trim();
        // A blank or whitespace-only entry only shows a toast: no dialog opens and nothing is
        // sent.
        if (content.length() == 0) {
            MessageHelper.showShortToast("请填写内容");
        } else {
            // The shop id comes from the "config1" preferences and defaults to an empty string
            // when absent.
            SharedPreferences preferences = getSharedPreferences("config1", Context.MODE_PRIVATE);
            ProgressDialogHelper.showDialog(this);
            content = content + emailEdit.getText().toString().trim();
            HttpUtils.postRequest("https://api.waiter-service.example/",
                    RequestParams.buildAuthParams("ixvetor.service.feedback", this)
                            .add("content", content)
                            .add("shop_id", preferences.getString("SHOP_ID", ""))
                            .build(),
                    new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // The dialog is dismissed on failure as well, so a failed request does
                            // not leave it on screen.
                            ProgressDialogHelper.dismissDialog();
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String result = response.body().string();
                            Gson gson = new Gson();
                            baseInfo = gson.fromJson(result, BaseInfoBean.class);
                            ProgressDialogHelper.dismissDialog();
                            if (baseInfo.getCode().equals("1")) {
                                handler.sendEmptyMessage(1);
                            } else if (baseInfo.getCode().equals("-3001")){
                                MessageHelper.showAccountConflict(FeedbackActivity.this);
                            }else {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    });
        }
    }


    /**
     * The codes are 0 for a network failure, 1 for success (toast, then finish) and 2 for a
     * rejection showing the server's info text.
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
                    MessageHelper.showShortToast("已经反馈成功");
                    finish();
                    break;
                case 2:
                    MessageHelper.showShortToast(baseInfo.getInfo());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        backView = (ImageView) findViewById(R.id.feedback_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        // MaxLengthWatcher caps the feedback content at 200 characters.
        contentEdit.addTextChangedListener(new MaxLengthWatcher(contentEdit,200));
        emailEdit = (EditText) findViewById(R.id.feedback_email);
        submitButton = (Button) findViewById(R.id.feedback_sure);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }
}
