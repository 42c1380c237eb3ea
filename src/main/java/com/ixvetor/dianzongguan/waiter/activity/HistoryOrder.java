/*
 * Lists the shop's paid orders for one day and shows their count and total amount. On opening it
 * loads today's orders. The menu button swaps the title for a date field, and tapping that field
 * opens a calendar whose chosen date reloads the list. Replies are parsed on the OkHttp callback
 * thread and passed to the handler in a message. The handler rebuilds the adapter, click handler,
 * count and sum from that one bean. Tapping an order opens OrderShow with its table name and order
 * number.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.skw.calculator.EquationEvaluator;
import cn.skw.calculator.UnparsableEquationException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.HistoryOrderAdapter;
import com.ixvetor.dianzongguan.waiter.bean.HistoryOrderBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.NumberUtils;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 历史订单界面
 */

public class HistoryOrder extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these annotated fields; the other views are looked up
     * with findViewById.
     */
    @BindView(R.id.history_order_back)
    ImageView historyOrderBack;
    @BindView(R.id.history_order_title)
    TextView historyOrderTitle;
    @BindView(R.id.history_order_menu)
    TextView historyOrderMenu;
    @BindView(R.id.history_order_serch)
    TextView historyOrderSerch;
    @BindView(R.id.history_order_serch_back)
    TextView historyOrderSerchBack;
    @BindView(R.id.relativeLayout7)
    LinearLayout relativeLayout7;
    @BindView(R.id.history_order_list)
    ListView historyOrderList;
    ImageView backButton;

    TextView menuText, searchText, titleText, searchBackText, sizeText, moneyText;
    /**
     * Last successful reply. It is only replaced on the main thread, so the rows and the clicks
     * always refer to the same list.
     */
    HistoryOrderBean orderBean;
    HistoryOrderAdapter orderAdapter;


    /**
     * date must be in yyyy-MM-dd form. A value D is sent as a range from "D 00:00:00" to "D
     * 23:59:59", with fixed pay_status and order_type filters and empty paging fields.
     */
    private void loadOrders(String date) {
        String shopId = getSharedPreferences("config1", Context.MODE_PRIVATE).getString("SHOP_ID", "");
        HttpUtils.postRequest("https://api.waiter-service.example/",
                RequestParams.buildAuthParams("ixvetor.order.sold.get", this)
                        .add("shop_id", shopId)
                        .add("start_date", date + " 00:00:00")
                        .add("end_date", date + " 23:59:59")
                        .add("key", "")
                        .add("pay_status", "1")
                        .add("pay_type", "")
                        .add("order_type", "2")
                        .add("page_no", "")
                        .add("page_size", "")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Log.e("onResponse: 1", "收到的数据：" );
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String json = response.body().string();
                            Log.e("onResponse: ", "收到的数据：" + json);
                            Gson gson = new Gson();
                            // 在主线程里才换下 orderBean，列表与点击读的是同一份数据
                            HistoryOrderBean bean = gson.fromJson(json, HistoryOrderBean.class);
                            Log.e("onResponse: ", (bean.getData() == null ? 0 : bean.getData().size()) + "  ");
                            // "1".equals avoids a null pointer when the code is missing. Any other
                            // code is handled like a network failure.
                            if ("1".equals(bean.getCode())) {
                                // The parsed bean travels in msg.obj, so no field is written from
                                // the callback thread.
                                handler.obtainMessage(0, bean).sendToTarget();
                            } else {
                                handler.sendEmptyMessage(1);
                            }

                    }
                }
        );

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    orderBean = (HistoryOrderBean) msg.obj;
                    // Each load builds a new adapter rather than updating the old one.
                    orderAdapter = new HistoryOrderAdapter(HistoryOrder.this, orderBean.getData());
                    historyOrderList.setAdapter(orderAdapter);
                    historyOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.setClass(HistoryOrder.this,OrderShow.class);
                            // position indexes into the same orderBean that the adapter was built
                            // from.
                            intent.putExtra("tableName",orderBean.getData().get(position).getTable_name());
                            intent.putExtra("OrderCode",orderBean.getData().get(position).getOrder_no());
                            intent.putExtra("flagActivity",true);
                            startActivity(intent);
                        }
                    });
                    sizeText.setText(orderBean.getData().size() + "");
                    // 逐单累加订单金额
                    String sum="0";
                    String order_amt;
                    for (int i = 0; i < orderBean.getData().size(); i++) {
                        try {
                            order_amt = orderBean.getData().get(i).getOrder_amt() + "+" + sum;
                            sum = EquationEvaluator.evaluate(order_amt);
                        } catch (UnparsableEquationException e) {
                            e.printStackTrace();
                        }
                    }
                    moneyText.setText("￥ " + NumberUtils.formatTwoDecimals(Double.valueOf(sum)));
                    break;
                case 1:
                    // 读取失败：不再在新日期下显示上一次的订单
                    MessageHelper.showShortToast("读取服务器数据失败,请检查网络连接！");
                    // Clears the list, count and total so that a new date does not show the
                    // previous day's orders.
                    historyOrderList.setAdapter(null);
                    sizeText.setText("0");
                    moneyText.setText("￥ 0.00");
                    break;

            }
        }
    };

    /**
     * Opens a calendar dialog with today preselected. The "搜索" button formats the selected day and
     * reloads the list for it.
     */
    private void showDatePicker() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.item_dialog_data_picker, null);
        final MaterialCalendarView calendarView = (MaterialCalendarView) v.findViewById(R.id.calendarView);
        calendarView.setDateSelected(new Date(), true);//选中当天
        builder.customView(v, false)
                .positiveText("搜索")
                .negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                CalendarDay calendarDay = calendarView.getSelectedDate();
                SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
                String time = formatDate.format(calendarDay.getDate());
                Log.e("onClick: ", calendarDay.getDate() + "     " + time);
                // The leading spaces match the text set in onCreate.
                searchText.setText("     "+time);
                loadOrders(time);
            }
        })
                .build()
                .show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        ButterKnife.bind(this);
        backButton = (ImageView) findViewById(R.id.history_order_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.history_order_title);
        menuText = (TextView) findViewById(R.id.history_order_menu);
        searchText = (TextView) findViewById(R.id.history_order_serch);
        searchBackText = (TextView) findViewById(R.id.history_order_serch_back);
        sizeText = (TextView) findViewById(R.id.history_order_size);
        moneyText = (TextView) findViewById(R.id.history_order_money);
        // The menu button hides the title and itself and shows the date field and the back text;
        // the back text reverses this.
        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuText.setVisibility(View.GONE);
                searchText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                searchBackText.setVisibility(View.VISIBLE);


            }
        });
        searchBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuText.setVisibility(View.VISIBLE);
                searchText.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                searchBackText.setVisibility(View.GONE);

            }
        }); 
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        String dateString;
        
        // Today's date uses the same format as the date picker and is loaded as soon as the screen
        // opens.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        dateString = formatDate.format(date);
        Log.e("yyt", "这是时间：" + dateString);
        searchText.setText("     " + dateString);
        loadOrders(dateString);




    }
}
