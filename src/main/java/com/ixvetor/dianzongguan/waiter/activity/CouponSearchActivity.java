/*
 * Shows the coupons a member can use and attaches the one the waiter taps to the current order.
 * Shop, member and order identifiers arrive as Intent extras. If a member id is present, the list
 * loads at once; otherwise the waiter types a mobile number and searches with the text button or
 * the Enter key. Network callbacks parse each reply into a shared field and post a message code to
 * the handler. The handler refreshes the adapter, shows a toast, or returns the new receivable
 * total and coupon name to the caller with result code 103 and closes.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.CouponAdapter;
import com.ixvetor.dianzongguan.waiter.bean.CouponListBean;
import com.ixvetor.dianzongguan.waiter.bean.OrderAndVipBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 优惠查询
 */

public class CouponSearchActivity extends BaseActivity {

    private EditText searchEdit;
    private TextView couponSearchText;
    private ImageView backButton;
    private PullToRefreshListView couponListView;
    private CouponAdapter couponAdapter;
    /**
     * Last parsed coupon-list reply. The network callback writes it, and the handler and item
     * clicks read it, so it stays null until the first reply arrives.
     */
    private CouponListBean couponList;
    private String shopId, vipId;
    private String orderCode;
    /**
     * Parsed reply from binding a coupon. Message 7 reads its info text and message 8 reads its
     * receivable total.
     */
    OrderAndVipBean orderInfo;

    /**
     * Name of the tapped coupon, saved before the bind request is sent so the handler can return
     * it once the bind succeeds.
     */
    private String couponName;

    private void initViews() {
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopID");
        vipId = intent.getStringExtra("vipID");
        orderCode = intent.getStringExtra("orderCode");
        searchEdit = (EditText) findViewById(R.id.et_search_shop);
        couponSearchText = (TextView) findViewById(R.id.coupon_search_tv);
        backButton = (ImageView) findViewById(R.id.about_us_sure_back);
        couponListView = (PullToRefreshListView) findViewById(R.id.prlv_nomal);
        // Pull-to-refresh is turned off, so the list only changes when a search finishes.
        couponListView.setMode(PullToRefreshBase.Mode.DISABLED);
        couponAdapter = new CouponAdapter(this);
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("onItemClick:yy ", "点击了" + position + "ddddddddd" + id);
                // The row id is used as the index into the last loaded data, so the name and the
                // coupon_id sent to bindCoupon come from the same entry.
                couponName = couponList.getData().get((int)id).getName();
                bindCoupon(couponList.getData().get((int) id).getCoupon_id());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        couponSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ", "sysout");
                String name = searchEdit.getText().toString().trim();
                // A blank entry sends no request and leaves the keyboard open.
                if (name.length() > 0) {
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The window token of the focused view is what hideSoftInputFromWindow needs
                    // to close the keyboard.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // A typed search sends an empty member id and puts the text in the mobile
                    // parameter.
                    loadCoupons("", name);
                }
            }
        });

        // When the screen opens with a member id, that member's coupons are listed straight away
        // with an empty mobile.
        if (vipId.length() > 0) {
            loadCoupons(vipId, "");
        }
    }


    /**
     * Runs on the thread that created the activity, so the OkHttp callbacks pass results here
     * instead of touching views. The codes are 1 for a network failure, 2 for a loaded list, 3 for
     * a server error, 7 for a refused bind and 8 for a completed bind.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    MessageHelper.showShortToast("请检查网络连接！");
                    break;
                case 2:
                    // The adapter receives the data list of the reply that the callback has
                    // already stored in couponList.
                    couponAdapter.setCoupons(couponList.getData());
                    break;
                case 3:
                    MessageHelper.showShortToast("读取服务器数据失败,请检查网络连接！");
                    break;
                case 7:
                    MessageHelper.showShortToast(orderInfo.getInfo());
                    break;
                case 8:
                    //绑定成功关闭当前界面返回成功
                    Intent intent = new Intent();
                    intent.putExtra("price",orderInfo.getReceivable_total());
                    intent.putExtra("name" , couponName);
                    // On success the caller gets the receivable total under "price" and the coupon
                    // name under "name", with result code 103, before this screen closes.
                    setResult(103 , intent);
                    finish();
                    break;
            }
        }
    };


    /**
     * Requests the coupon list for this shop. id fills mem_id and phone fills mobile; the callers
     * here set only one of the two, and status is always empty.
     */
    private void loadCoupons(String id, String phone) {
        HttpUtils.postRequest("https://api.waiter-service.example/",
                RequestParams.buildAuthParams("ixvetor.member.coupon.list.get", this)
                        .add("shop_id", shopId)
                        .add("mem_id", id)
                        .add("mobile", phone)
                        .add("status", "")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String json = response.body().string();
                        Log.e("onResponse:tt ", json);
                        Gson gson = new Gson();
                        couponList = gson.fromJson(json, CouponListBean.class);
                        // Only code "1" counts as success; any other code maps to message 3.
                        if (couponList.getCode().equals("1")) {
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }
                });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_search);
        initViews();
    }

    /**
     * 绑定优惠券
     */
    private void bindCoupon(String id) {
        // Sends the shop id, the order number from the Intent and the chosen coupon id. The parsed
        // reply then decides between message 8 and message 7.
        HttpUtils.postRequest("https://api.waiter-service.example/",
                RequestParams.buildAuthParams("ixvetor.order.relation.coupon", getApplicationContext())
                        .add("shop_id", this.shopId)
                        .add("order_no",orderCode)
                        .add("coupon_id", id)
                        .build()
                , new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String json = response.body().string();
                        Log.e("onResponse: ", json);
                        Gson gson = new Gson();
                        // The field is written before the message is sent, so the handler reads
                        // this reply.
                        orderInfo = gson.fromJson(json, OrderAndVipBean.class);
                        if (orderInfo.getCode().equals("1")) {
                            handler.sendEmptyMessage(8);
                        } else {
                            handler.sendEmptyMessage(7);
                        }
                    }
                }
        );
    }

    /**
     * Enter is intercepted for the whole activity and consumed on both key-down and key-up; other
     * keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // 按下与抬起都会来，只在抬起时查一次
            if (event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Unlike the text button, this path also sends a search when the trimmed text is
                // empty.
                loadCoupons("", searchEdit.getText().toString().trim());
            }
            return  true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }
}
