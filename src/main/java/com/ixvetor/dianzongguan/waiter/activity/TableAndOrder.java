/*
 * Shows the orders of one table, received as tableName and tableID extras, and leads on to order
 * details or to ordering food for that table. loadOrders reads SHOP_ID from "config1" and posts
 * "ixvetor.order.get.by.table". On code "1" it hands the parsed bean to messageHandler, which
 * stores it in orderBean, caches its data, rebuilds the fully expanded list, and attaches
 * listeners that open OrderShow for the tapped order. onCreate and onResume both load, so a first
 * show sends two requests and each return from another screen refreshes the list.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.TableOrderAdapter;
import com.ixvetor.dianzongguan.waiter.bean.TableAndOrderBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

//空台/清台/开台/订单明细
public class TableAndOrder extends BaseActivity{
	ImageView backImage;
	TextView tableNameText;
	ExpandableListView orderListView;
	TableOrderAdapter orderAdapter;
	TextView clearTableText;
	TextView openTableText;
	String tableName;
    String tableId;
	/**
	 * Read by both click listeners, which index its data by group position; it is only replaced on
	 * the main thread.
	 */
	TableAndOrderBean orderBean;

	//通过网路请求获得数据
	private void loadOrders() {
		String url = "https://api.shopdesk.example/";
		// SHOP_ID is the shop chosen on the shop list screen; it is "" if none was stored.
		SharedPreferences sp = getSharedPreferences("config1", Context.MODE_PRIVATE);
       String ShopID =  sp.getString("SHOP_ID","");
		// The request carries the shop and the table id. The failure callback is empty, so a
		// failed request leaves the current list and shows nothing.
		HttpUtils.postRequest(url, RequestParams
				.buildAuthParams("ixvetor.order.get.by.table",this)
				.add("shop_id", ShopID)
				.add("table_number", tableId).build(), new Callback() {
			// 网络连接失败
			@Override
			public void onFailure(Request request, IOException e) {

			}
			// 服务器端返回的数据的json解析
			@Override
			public void onResponse(Response response) throws IOException {
				String json = response.body().string();
				Gson gson = new Gson();
				// Only a successful response replaces orderBean, on the main thread together with
				// the list, so both click listeners read the orders shown.
				TableAndOrderBean bean = gson.fromJson(json, TableAndOrderBean.class);
				Log.e("onResponse: ", bean+"  *"+json);
				if (bean.getCode().equals("1")) {
					Log.e("onResponse:tyy ", "成功了");
					messageHandler.obtainMessage(0, bean).sendToTarget();
				}else if (bean.getCode().equals("-3001")) {
					// "-3001" shows the account conflict prompt; any other code is only logged.
					MessageHelper.showAccountConflict(TableAndOrder.this);
				}else {
					Log.e("onResponse:tyy ss", "失败了");
				}
			}
		});
	}

	private Handler messageHandler  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					orderBean = (TableAndOrderBean) msg.obj;
					// Stores the order data under the "TableList" key of PrefsCache before the
					// list is redrawn.
					PrefsCache.putList(TableAndOrder.this, orderBean.getData(), "TableList");
					// A new adapter is built for each successful load, so the list always reflects
					// the latest orderBean.
					orderAdapter = new TableOrderAdapter(TableAndOrder.this,orderBean.getData());
					orderListView.setAdapter(orderAdapter);
					//取消自带的指示器，将项目全部展开
					orderListView.setGroupIndicator(null);
					// Every group is expanded after the indicator is removed. Because the group
					// click listener returns true, groups are never collapsed by a tap.
					for(int i=0;i<orderAdapter.getGroupCount();i++)
						orderListView.expandGroup(i);
					orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						 
						@Override
						public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
								long id) {
                            // A group tap opens OrderShow for that group's order with flagAs "2".
                            // Returning true consumes the click so the group does not toggle.
                            Intent intent = new Intent();
							intent.setClass(TableAndOrder.this, OrderShow.class);
							intent.putExtra("tableName",tableName);
							intent.putExtra("OrderCode", orderBean.getData().get(groupPosition).getOrder_no());
							intent.putExtra("tableID", tableId);
							intent.putExtra("flagAs", "2");
							startActivity(intent);
							return true;
						}
					});
					
					orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						
						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
								int childPosition, long id) {
							// A child tap opens the same order screen as its group. Returning
							// false leaves the click unconsumed.
							Intent intent = new Intent();
							intent.setClass(TableAndOrder.this, OrderShow.class);
							intent.putExtra("flagAs", "2");
							intent.putExtra("tableName",tableName);
							intent.putExtra("OrderCode", orderBean.getData().get(groupPosition).getOrder_no());
							intent.putExtra("tableID", tableId);
							startActivity(intent);
							return false;
						}
					});
					break;


			}
		}

	};
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table_and_order);
		backImage = (ImageView) findViewById(R.id.table_order_back);
		backImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tableNameText = (TextView) findViewById(R.id.table_order_table_name);
		Intent intent = getIntent();
		tableName = intent.getStringExtra("tableName");
		// tableID comes from the caller and is sent as table_number in every load.
		tableId = intent.getStringExtra("tableID");
		tableNameText.setText(tableName);
		orderListView = (ExpandableListView) findViewById(R.id.table_order_exp);
		clearTableText = (TextView) findViewById(R.id.table_order_go_qingtai);
		openTableText = (TextView) findViewById(R.id.table_order_go_kaizhuo);
		clearTableText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MessageHelper.showShortToast("功能尚未添加");
			}
		});
		openTableText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
						Intent intent_ = new Intent();
						intent_.setClass(TableAndOrder.this, OrderMeal.class);
						// AreaName is the part of tableName before "·", so "大厅·3" gives "大厅"; this
						// expects tableName to contain "·". The TableName extra carries tableId.
						intent_.putExtra("AreaName",tableName.substring(0,tableName.indexOf("·")));
						intent_.putExtra("TableName",tableId);
						startActivity(intent_);

			}
		});
		// First load; onResume loads again straight after it.
		loadOrders();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so orders changed in OrderShow or OrderMeal
		// appear.
		loadOrders();
	}
}
