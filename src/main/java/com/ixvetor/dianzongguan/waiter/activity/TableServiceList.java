/*
 * Screen for the tables the waiter serves. It sets the shared title bar's text to "我服务的桌位" and
 * hides the bar's search and menu items, and it loads no list content of its own.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;

//我服务的桌位列表
public class TableServiceList extends BaseActivity {

	// 返回
	private ImageView backImage;
	// 标题
	private TextView titleText;
	// 搜索
	private ImageView searchImage;
	// 菜单
	private TextView menuText;

	/**
	 * Each title widget is found inside the included activity_table_service_list_title view, so
	 * ids shared with other screens' title bars resolve to this bar.
	 */
	private void initTitle() {
		// 返回
		backImage = (ImageView) findViewById(
				R.id.activity_table_service_list_title).findViewById(
				R.id.includ_title_imageView);
		// 标题
		titleText = (TextView) findViewById(
				R.id.activity_table_service_list_title).findViewById(
				R.id.includ_title_tv_title);
		// 搜索
		searchImage = (ImageView) findViewById(
				R.id.activity_table_service_list_title).findViewById(
				R.id.includ_title_iv_search);
		searchImage.setVisibility(View.GONE);
		// 菜单
		menuText = (TextView) findViewById(
				R.id.activity_table_service_list_title).findViewById(
				R.id.includ_title_tv_menu);
		menuText.setVisibility(View.GONE);
		titleText.setText("我服务的桌位");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table_service_list);
		initTitle();
	}
}
