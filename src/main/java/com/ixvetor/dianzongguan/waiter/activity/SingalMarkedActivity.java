/*
 * Point-mark list screen that only inflates the activity_singal_marked layout and adds no
 * behaviour of its own.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.os.Bundle;

import com.ixvetor.dianzongguan.waiter.R;

//点标记列表
public class SingalMarkedActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singal_marked);
	}
}
