/*
 * Splash screen that decides where the app goes next from flags in the "config" preferences. On
 * first launch it waits two seconds and opens the guidance screen. On later launches with auto
 * login off, it waits two seconds and opens LoginActivity. When "isZidong" is true, openNextPage
 * schedules nothing and onCreate calls autoLogin. autoLogin posts the saved credentials and opens
 * MainActivity on success, or LoginActivity through handler on any failure.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.LoginBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;

	/**
	 * Routes on "isFirst" (default true) and "isZidong" (default false).
	 */
	private void openNextPage() {
		preferences = getSharedPreferences("config", MODE_PRIVATE);
		Boolean isFirst = preferences.getBoolean("isFirst", true);
		if (isFirst) {
			editor = preferences.edit();
			editor.putBoolean("isFirst", false);
			// commit writes synchronously, so the flag is stored before the timer is scheduled and
			// the next launch skips the guidance screen.
			editor.commit();
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					startActivity(new Intent(WelcomeActivity.this,
							GuidanceAcitivity.class));
					finish();
					// Cancelling inside the task stops the Timer's thread after its single run.
					timer.cancel();
				}
			}, 2000);
		} else {

			// With auto login on, nothing is scheduled here; onCreate handles that path.
			Boolean isZidong = preferences.getBoolean("isZidong", false);
			if(!isZidong){
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                        timer.cancel();
                    }
                }, 2000);
            }
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		openNextPage();
		preferences = getSharedPreferences("config", MODE_PRIVATE);
		boolean isZidong = preferences.getBoolean("isZidong",false);
		// After the first launch, this check and the one in openNextPage read the same flag, so
		// either the timer or autoLogin runs.
		if(isZidong){
			autoLogin();
		}
	}

	/**
	 * Codes: 0 network failure, 2 login rejected, 3 unparseable reply. Each one shows a toast and
	 * replaces this screen with LoginActivity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					MessageHelper.showShortToast("请检查网络连接");
					startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
					finish();
					break;
				// Shows the server's info text from loginBean, which the callback sets just before
				// posting this code.
				case 2:
					MessageHelper.showShortToast(loginBean.getInfo());
					startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
					finish();
					break;
				case 3:
					MessageHelper.showShortToast("网络连接失败，请退出重试！");
					startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
					finish();
					break;
				default:
					break;
			}
		}
	};

	LoginBean loginBean;

	// 使用保存的账号信息自动登录
	private void autoLogin() {
		// Reads the saved values, falling back to the given defaults when a key is absent.
		String sLoginName = preferences.getString("sAcount", "user");
		String sLoginPwd = preferences.getString("sPassword", "userpassword");
		String shopId = preferences.getString("SHOP_ID", "");
		String merId = preferences.getString("mer_id", "");
		HttpUtils.postRequest("https://api.restaurant-service.example/", RequestParams.buildLoginParams("ixvetor.service.waiter.login")
						.add("username", sLoginName)
						.add("password", sLoginPwd)
						.add("shop_id", shopId)
						.add("mer_id", merId)
						.build(),
				new Callback() {
					@Override
					public void onFailure(Request request, IOException e) {
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onResponse(Response response) throws IOException {
						String result = response.body().string();
						Gson gson = new Gson();
						Log.e("onResponse: ", "********************");
						try {
							loginBean = gson.fromJson(result, LoginBean.class);
						} catch (JsonSyntaxException e) {
							loginBean = null;
						}

						// Unparseable JSON leaves loginBean null and posts code 3. Only code "1"
						// counts as success; any other code posts 2.
						if (loginBean == null) {
							handler.sendEmptyMessage(3);
						} else if ("1".equals(loginBean.getCode())) {
							// Stores the returned access token through PrefsCache, then replaces
							// this screen with MainActivity.
							PrefsCache.putConfigString(getApplicationContext(), "ACCESS_TOKEN", loginBean.getAccess_token());
							startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
							finish();
						} else {
							handler.sendEmptyMessage(2);

						}
					}
				}
		);
	}
}
