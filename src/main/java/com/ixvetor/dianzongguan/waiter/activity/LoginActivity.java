/*
 * Signs a waiter in against the remote login service and remembers the login form between
 * launches. initViews restores the checkbox states and saved credentials from the private "config"
 * preferences, and the login button saves the account and then calls login with an empty mer_id.
 * login posts the form and parses the reply into the shared loginBean field on the OkHttp callback
 * thread, then posts a result number to handler. On the main thread, handler either stores the
 * token and waiter id and opens MainActivity, shows a toast, or (result 2) opens the shop dialog,
 * whose item click calls login again with the chosen shop's mer_id.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.ShopListAdapter;
import com.ixvetor.dianzongguan.waiter.bean.LoginBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.ProgressDialogHelper;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText userEdit, passwordEdit;
    private CheckBox rememberCheckBox, autoLoginCheckBox;
    private TextView loginButton;
    private SharedPreferences preferences;
    /**
     * Holds the most recent parsed login reply, written on the callback thread and read later by
     * handler and the shop dialog, so it must be set before the message is sent.
     */
    private LoginBean loginBean;
    /**
     * Stays null until the first result-2 reply opens the shop dialog; every other result
     * dismisses it if it exists.
     */
    AlertDialog shopDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_self);
        initViews();

    }

    /**
     * 登录
     *
     * @param account
     * @param password
     */
    private void login(String account, String password, String mer_id) {
        ProgressDialogHelper.showDialog(LoginActivity.this);
        // shop_id falls back to an empty string when "SHOP_ID" was never cached.
        String shop_id = PrefsCache.getString(getApplicationContext(), "SHOP_ID", "");
        String merId = PrefsCache.getString(getApplicationContext(), "mer_id", "");
        FormEncodingBuilder params = RequestParams
                .buildLoginParams("ixvetor.service.waiter.login")
                .add("username", account)
                .add("password", password)
                .add("shop_id", shop_id)
                .add("mer_id", mer_id);
        // The callbacks run off the main thread, so every outcome is passed to handler as a
        // message number rather than touching views here.
        HttpUtils.postRequest("https://api.waiter-service.example/", params.build(), new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // A transport failure shares result 3 with an unreadable body, so both show the
                // same network toast.
                handler.sendEmptyMessage(3);//登录失败
                ProgressDialogHelper.dismissDialog();
                Log.e("onFailure: ", request.body().toString());
            }

            @Override
            public void onResponse(Response response) {
                ProgressDialogHelper.dismissDialog();
                try {
                    // The body can be read only once, and its IOException is caught below as
                    // result 3.
                    String jsonData = response.body().string();

                    Log.e("dev_onResponse: ", "response received");
                    if (jsonData != null) {
                        Gson gson = new Gson();
                        loginBean = new LoginBean();
                        // The fresh LoginBean from the line above is replaced at once; if Gson
                        // yields null (for example for an empty body), no message is sent and only
                        // the progress dialog closes.
                        loginBean = gson.fromJson(jsonData, LoginBean.class);

                        if (loginBean != null) {

                            // Codes are compared as strings: "1" gives 1, "-2003" gives 2, "-2002"
                            // gives 4, and any other code gives 0, which toasts the reply's info
                            // text.
                            if (loginBean.getCode().equals("1")) {
                                handler.sendEmptyMessage(1);
                            } else if (loginBean.getCode().equals("-2003")) {  //需要弹出来选择主店的对话框
                                handler.sendEmptyMessage(2);
                            } else if (loginBean.getCode().equals("-2002")) {
                                handler.sendEmptyMessage(4);
                            } else {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    }
                } catch (IOException | JsonSyntaxException e) {
                    handler.sendEmptyMessage(3);
                    Log.e("onResponse: ", "bad json！");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may change views and start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (shopDialog != null) {
                        shopDialog.dismiss();
                    }
                    // Shows the server's own info text from the reply that produced result 0.
                    MessageHelper.showShortToast(loginBean.getInfo());
                    break;
                case 1:
                    if (shopDialog != null) {
                        shopDialog.dismiss();
                    }
                    // The token and waiter id are saved before MainActivity starts, so the next
                    // screen's requests find them already stored.
                    PrefsCache.putConfigString(getApplicationContext(), "ACCESS_TOKEN",  //登录接口返回的token值
                            loginBean.getAccess_token());
                    PrefsCache.putString(getApplicationContext(), "waiter_id",//服务员id
                            loginBean.getWaiter_id());
                    Log.e("handleMessage: dev", "login success");
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen, so pressing back from MainActivity does
                    // not return here.
                    finish();
                    break;
                case 2:
                    Log.e("dev_handleMessage: ","运行了这个方法");
                    showShopDialog();
                    break;
                case 3:
                    if (shopDialog != null) {
                        shopDialog.dismiss();
                    }
                    MessageHelper.showShortToast("网络连接失败，请退出重试！");
                    break;
                case 4:
                    if (shopDialog != null) {
                        shopDialog.dismiss();
                    }
                    MessageHelper.showShortToast("密码错误！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 弹出选择主店的对话框
     */
    private void showShopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_login_shop, null);
        builder.setView(layout);

        ListView shopListView = (ListView) layout.findViewById(R.id.dialog_login_shop);

        // Rows follow the order of loginBean.getData(), which lets the click position index
        // straight back into the same list.
        ShopListAdapter shopListAdapter = new ShopListAdapter(this, loginBean.getData());
        shopListView.setAdapter(shopListAdapter);
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads loginBean at click time, so it still holds the reply that opened this
                // dialog unless another reply has arrived since.
                String mer_id = loginBean.getData().get(position).getMer_id();
                String account = userEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                Log.e("onItemClick:dev ", " 得到的position" + position + "  " + loginBean.getData().get(position).getMer_id() + "  " + mer_id+"  "+account);

                try {
                    // The retry takes the current text of the fields, so edits made after the
                    // first attempt are sent.
                    login(account, password, mer_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        shopDialog = builder.create();
        // The window animation is set after create and before show, so it applies when the dialog
        // opens.
        shopDialog.getWindow().setWindowAnimations(R.style.dialog_animations);
        shopDialog.show();

    }

    /**
     * 初始化界面
     */
    private void initViews() {


        userEdit = (EditText) findViewById(R.id.login_user);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        rememberCheckBox = (CheckBox) findViewById(R.id.login_chekbox_remeber12);
        autoLoginCheckBox = (CheckBox) findViewById(R.id.login_chekbox_zidong);
        loginButton = (TextView) findViewById(R.id.login_tv_login);

        loginButton.setOnClickListener(this);

        preferences = getSharedPreferences("config", Activity.MODE_PRIVATE);//记住密码使用sharedPreferences
        rememberCheckBox.setChecked(preferences.getBoolean("isChecked", false)); //设置"记住密码"的选中状态
        autoLoginCheckBox.setChecked(preferences.getBoolean("isZidong", false));
        // Fields are filled only when the remember flag is stored; the defaults "user" and
        // "userpassword" appear only if the keys are missing.
        if (preferences.getBoolean("isChecked", false)) {
            userEdit.setText(preferences.getString("sAcount", "user"));
            passwordEdit.setText(preferences.getString("sPassword", "userpassword"));
            //光标位置
            userEdit.setSelection(userEdit.length());
        } else {
            // With remember off, whatever the freshly inflated fields hold overwrites the stored
            // account and password, so earlier remembered values are cleared on every start.
            Log.e("dev---登录", "运行测试");
            String account = userEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();//以上为账户控件和密码控件
            SharedPreferences.Editor localEditor = preferences.edit();  //配置首选项接口
            localEditor.putString("sAcount", account);
            localEditor.putString("sPassword", password);
            localEditor.putBoolean("isChecked", false);
            localEditor.commit();
        }

        // Listeners are attached after the setChecked calls above, so restoring the saved states
        // does not fire onCheckedChanged and rewrite the preferences.
        rememberCheckBox.setOnCheckedChangeListener(this);
        autoLoginCheckBox.setOnCheckedChangeListener(this);
        loginButton.setOnClickListener(this);


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            // Checking the box saves the current field text with the flag set; unchecking only
            // clears the flag and leaves the stored account and password in place.
            case R.id.login_chekbox_remeber12://记住密码check工具
                //如果选中，保存账号和密码
                if (isChecked) {
                    Log.e("sdfadasdad: ", "edit111111111111");
                    String account = userEdit.getText().toString().trim();
                    String password = passwordEdit.getText().toString().trim();
                    SharedPreferences.Editor localEditor = preferences.edit();
                    localEditor.putString("sAcount", account);
                    localEditor.putString("sPassword", password);
                    localEditor.putBoolean("isChecked", true);
                    localEditor.commit();
                } else {
                    SharedPreferences.Editor localEditor = preferences.edit();
                    localEditor.putBoolean("isChecked", false);
                    Log.e("asdas: ", "edit222222222222");
                    localEditor.commit();
                }

                break;

            // Auto-login mirrors remember: checking saves the current credentials and sets
            // isZidong, and unchecking clears only the flag.
            case R.id.login_chekbox_zidong:
                if (isChecked) {
                    String password = passwordEdit.getText().toString().trim();
                    String account = userEdit.getText().toString().trim();
                    SharedPreferences.Editor localEditor = preferences.edit();
                    localEditor.putString("sAcount", account);
                    localEditor.putString("sPassword", password);
                    localEditor.putBoolean("isZidong", true);//是否自动登录的check工具
                    localEditor.commit();
                } else {
                    SharedPreferences.Editor localEditor = preferences.edit();
                    localEditor.putBoolean("isZidong", false);
                    localEditor.commit();
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login_tv_login:
                String account = userEdit.getText().toString().trim();  //用户名
                String password = passwordEdit.getText().toString().trim();//密码

                Log.e("onClick: ", "denglule");

                //登录
                SharedPreferences.Editor localEditor = preferences.edit();
                // The account is always saved; the password is saved only when either box is
                // checked, so with both unchecked "sPassword" becomes "".
                localEditor.putString("sAcount", account);
                //只在记住密码或自动登录时保存密码
                localEditor.putString("sPassword", rememberCheckBox.isChecked() || autoLoginCheckBox.isChecked() ? password : "");
                localEditor.commit();

                // The account is also copied to PrefsCache, a separate store from the "config"
                // preferences.
                PrefsCache.putString(this, "sAcount", account);

                try {
                    // The first attempt sends an empty mer_id; a shop's mer_id is supplied only by
                    // the retry from the shop dialog.
                    login(account, password, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
