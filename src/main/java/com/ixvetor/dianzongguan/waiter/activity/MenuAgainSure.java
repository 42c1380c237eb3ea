/*
 * Shows the final confirmation screen for a table's order and posts it to the order-add API.
 * loadIntentData fills the table name, head count, table id, total price and picked dishes from
 * the launching intent, and loads the saved system-notice list from PrefsCache. A submit tap turns
 * each picked dish into a ProductsBean, sends the list as JSON, and the OkHttp callback passes the
 * outcome to messageHandler, which shows toasts or opens OrderShow. The same tap fills informBean
 * with an order notice, which onPause adds to the notice list and saves. Head count and remark are
 * edited in PeopleNum and OrderMarked and come back through onActivityResult.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.AddOrderBean;
import com.ixvetor.dianzongguan.waiter.bean.AimMenuFoodsBean;
import com.ixvetor.dianzongguan.waiter.bean.ProductsBean;
import com.ixvetor.dianzongguan.waiter.bean.SystemInformBean;
import com.ixvetor.dianzongguan.waiter.utility.DateUtils;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.ProgressDialogHelper;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MenuAgainSure extends BaseActivity {
    private ImageView backButton;
    private TextView tableNameView;
    private TextView peopleNumView;
    private TextView remarkView;
    private ImageView remarkImage;
    private Intent intent;
    /**
     * Dishes chosen on the previous screen, read from the "sky" extra; submitOrder walks this list
     * to build the products sent to the server.
     */
    private List<AimMenuFoodsBean> foods;
    private String tableName;
    private String eatNum;
    private String tableID;
    /**
     * Table total, passed in as a string and sent unchanged as both order_total and order_pay.
     */
    private String tablePrice;
    private Button submitButton;
    private View peopleNumLayout;
    private View remarkLayout;
    private List<ProductsBean> products;
    /**
     * Parsed reply of the last submit, written on the OkHttp callback and read by messageHandler
     * cases 0 and 1; set to null when the body is not valid JSON.
     */
    private AddOrderBean orderResult;
    private View kitchenLayout;
    private Switch kitchenSwitch;
    private Boolean sendFlag = true;
    /**
     * Mirrors the kitchen switch; its starting value is read from the "zidongdanyin" preference in
     * initView, defaulting to false.
     */
    private Boolean goKitchenFlag = false;
    /**
     * Saved notices loaded under "SystemInfor"; loadIntentData guarantees it is never null
     * afterwards.
     */
    private List<SystemInformBean> systemInforms;
    /**
     * Notice for the current order, created by recordInform on the first submit tap and null until
     * then, so onPause saves nothing new before a submit.
     */
    private SystemInformBean informBean;

    /**
     * Full whole-order remark sent with the order; the on-screen label may show a shortened copy.
     */
    private String remarkText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_again_sure);
        // initView must run first, because loadIntentData writes into the text views that initView
        // looks up.
        initView();

        // 获取跳转传递的数据
        loadIntentData();
    }

    private void loadIntentData() {
        intent = getIntent();
        // 已点菜品
        foods = (List<AimMenuFoodsBean>) intent.getSerializableExtra("sky");
        tableName = intent.getStringExtra("tableName");
        // 显示就餐桌台名
        tableNameView.setText(tableName);
        // 桌台下就餐人数
        eatNum = intent.getStringExtra("eatNum");
        // 显示就餐人数
        peopleNumView.setText(eatNum);
        // 就餐桌台ID
        tableID = intent.getStringExtra("tableID");
        // 桌台下全部金额
        tablePrice = intent.getStringExtra("tablePrice");

        // 从本地文件加载消息通知
        systemInforms = PrefsCache.getList(MenuAgainSure.this, "SystemInfor");
        // A missing list is replaced by an empty one so onPause can call contains and add on it.
        if (systemInforms == null) {
            systemInforms = new ArrayList<>();
        }
    }

    private void initView() {
        // 返回按钮
        backButton = (ImageView) findViewById(R.id.menu_again_sure_back);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 返回上一页
                finish();
            }
        });

        // 下单按钮
        submitButton = (Button) findViewById(R.id.menu_again_sure_xiadan);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dev_____",   "测试点击");
                // recordInform runs on every tap, even when submitOrder only shows the head-count
                // toast, and resets the notice status to "0"; a successful response later sets
                // that same bean to "1".
                submitOrder();
                recordInform();
            }
        });

        // 桌台名
        tableNameView = (TextView) findViewById(R.id.menu_again_sure_name);

        // 就餐人数view
        peopleNumView = (TextView) findViewById(R.id.menu_again_sure_people_num);
        peopleNumLayout = findViewById(R.id.menu_again_sure_people_num_view);
        // The row and the text view both open the same head-count picker.
        peopleNumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到就餐人数选择
                showPeopleNumPicker();
            }
        });
        peopleNumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到就餐人数选择
                showPeopleNumPicker();
            }
        });

        // 备注view
        remarkView = (TextView) findViewById(R.id.menu_again_sure_beizhu);
        remarkLayout = findViewById(R.id.menu_again_sure_beizhulayout);
        remarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens OrderMarked with the full current remark; flag "zheng" selects the
                // whole-order title there, and the reply arrives as request 10005 with result
                // 10006.
                Intent intent = new Intent();
                intent.setClass(MenuAgainSure.this, OrderMarked.class);
                intent.putExtra("remark", remarkText);
                intent.putExtra("flag", "zheng");
                startActivityForResult(intent, 10005);
            }
        });

        // 下单到厨房查看 =====================================
        kitchenLayout = findViewById(R.id.menu_again_sure_xiadandaochufang);
        goKitchenFlag = PrefsCache.getBoolean(MenuAgainSure.this, "zidongdanyin", false);
        Log.e("initiView: ", "这里查看数据" + goKitchenFlag);
        kitchenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and pushes it to the switch; because the switch state changes,
                // its listener also fires and stores the value.
                goKitchenFlag = !goKitchenFlag;
                applyGoKitchen(sendFlag, goKitchenFlag);
            }
        });

        kitchenSwitch = (Switch) findViewById(R.id.menu_again_sure_go_kitchen_flag);
        kitchenSwitch.setChecked(goKitchenFlag);
        // Switch changes are stored under "Gochufang" and kept in goKitchenFlag for the row tap.
        kitchenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                goKitchenFlag = isChecked;
                kitchenSwitch.setChecked(isChecked);
                PrefsCache.putBoolean(MenuAgainSure.this, "Gochufang", isChecked);
            }
        });
        // Message 7 is handled after onCreate returns and calls applyGoKitchen with the current
        // flag.
        messageHandler.sendEmptyMessage(7);

        // 备注 根据状态改变图标显示 ===========================
        remarkImage = (ImageView) findViewById(R.id.menu_again_sure_beizhu_im);

    }

    /**
     * Puts the switch into the given state and saves that state under "Gochufang".
     */
    private void applyGoKitchen(Boolean sendFlag, Boolean goKitchenFlag) {
        kitchenSwitch.setChecked(goKitchenFlag);
        PrefsCache.putBoolean(MenuAgainSure.this, "Gochufang", goKitchenFlag);
    }


    private void showPeopleNumPicker() {
        // Passes the current count so PeopleNum can show it; the choice comes back as request
        // 10003 with result 10004.
        Intent intent = new Intent();
        intent.setClass(MenuAgainSure.this, PeopleNum.class);
        intent.putExtra("peopleNum", peopleNumView.getText().toString().trim());
        startActivityForResult(intent, 10003);
    }

    private void submitOrder() {
        // The order is built only when the head-count label has text after trimming; otherwise a
        // toast asks for it.
        if ((peopleNumView.getText().toString().trim()).length() > 0) {
            eatNum = peopleNumView.getText().toString().trim();
            // Shop id comes from the "config1" preferences, defaulting to an empty string.
            SharedPreferences shared = getSharedPreferences("config1", 0);
            String shopId = shared.getString("SHOP_ID", "");

            products = new ArrayList<>();
            // Each dish becomes one product entry: price and original price both take the dish
            // price, the modify-price and box fields are fixed at "0", and the dish's norms list
            // is nested as its own JSON string.
            for (int i = 0; i < foods.size(); i++) {
                ProductsBean mPB = new ProductsBean();
                mPB.setId(foods.get(i).getChildID());
                mPB.setNum(String.valueOf(foods.get(i).getChildCount()));
                mPB.setSpecification_id(foods.get(i).getSpecification_id());
                mPB.setSpecification_name(foods.get(i).getSpecification_name());

                mPB.setName(foods.get(i).getChildName());
                mPB.setNature_name(foods.get(i).getNature_name());
                mPB.setPrice(foods.get(i).getChildPic());
                mPB.setOriginal_price(foods.get(i).getChildPic());
                mPB.setRemark(foods.get(i).getMarked());
                mPB.setIs_modify_price("0");
                mPB.setBox_num("0");
                mPB.setBox_price("0");
                mPB.setProduct_type(foods.get(i).getProduct_type());
                String natureList = com.alibaba.fastjson.JSON.toJSONString(foods.get(i).getNormslist());
                mPB.setNatureList(natureList);
                products.add(mPB);
            }

            // The whole product list goes to the server as one JSON string in the products field.
            String goodsContents = com.alibaba.fastjson.JSON.toJSONString(products);
            Log.e("onG_________ ", goodsContents);
            // The progress dialog shown here is dismissed in both the failure and the response
            // callback.
            ProgressDialogHelper.showDialog(this);
            // 下单网络连接
            HttpUtils.postRequest("https://api.waiter-service.example/",
                    RequestParams.buildAuthParams("ixvetor.order.add", getApplicationContext())
                            .add("shop_id", shopId)
                            .add("type", "2")
                            .add("out_order_no", "")
                            .add("mem_id", "")
                            .add("create_time", getCreateTime())
                            .add("address", "")
                            .add("products", goodsContents)
                            .add("coupon", "")
                            .add("reward", "")
                            .add("appointment", "")
                            .add("order_total", tablePrice)
                            .add("order_pay", tablePrice)
                            .add("send_money", "")
                            .add("remark", remarkText)
                            .add("table_number", tableID)
                            .add("people_number", eatNum)
                            .build(), new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            Log.e("dev___dev", "sss");
                            // Sends message 2 so the connection toast is shown through
                            // messageHandler.
                            messageHandler.sendEmptyMessage(2);
                            ProgressDialogHelper.dismissDialog();
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The response body can be read only once, so the string is kept for
                            // both logging and parsing.
                            String responseString = response.body().string();
                            Log.e("dev___dev", "&&&&&&&&&&&&&&&&&&&&&&&&&&" + responseString);
                            ProgressDialogHelper.dismissDialog();
                            Gson gson = new Gson();
                            try {
                                orderResult = gson.fromJson(responseString, AddOrderBean.class);
                            } catch (JsonSyntaxException e) {
                                orderResult = null;
                            }
                            // Success needs both code "1" and a null name. Code "-3001" shows the
                            // account-conflict prompt, and anything else shows the server's info
                            // text via message 1. An empty or non-JSON body shows the network
                            // toast (message 2), as a failed request does.
                            if (orderResult == null) {
                                messageHandler.sendEmptyMessage(2);
                            } else if ("1".equals(orderResult.getCode()) && (orderResult.getName() == null)) {
                                // Marks this tap's notice as succeeded before message 0 finishes
                                // the screen, so onPause saves it with status "1".
                                informBean.setStatus("1");
                                messageHandler.sendEmptyMessage(0);
                            } else if ("-3001".equals(orderResult.getCode())) {
                                // The conflict prompt is shown straight from the callback; no
                                // handler message is sent for this case.
                                MessageHelper.showAccountConflict(MenuAgainSure.this);
                            } else {
                                messageHandler.sendEmptyMessage(1);
                            }
                        }
                    });
        } else {
            MessageHelper.showShortToast("请填写就餐人数");
        }
    }

    /**
     * 下单时间,格式为 年-月-日 时:分:秒
     */
    public String getCreateTime() {
        // Calendar months start at zero, hence the +1. Fields are not zero-padded, so 9 hours, 5
        // minutes and 3 seconds come out as "9:5:3".
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
    }

    /**
     * 记录下单的系统消息
     */
    private void recordInform() {
        // The bean is reused across taps, so repeated submits update one notice instead of adding
        // new ones.
        if (informBean == null) {
            informBean = new SystemInformBean();
        }
        informBean.setTime(DateUtils.nowFormattedMinute());
        informBean.setTableID(tableID);
        informBean.setTableName(tableName);
        informBean.setTableOpt("下单");
        informBean.setStatus("0");
    }


    /**
     * 活动暂停时,存入本地加载到消息列表
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause. The whole list is written back under "SystemInfor", the key
        // loadIntentData reads. The notice is added once, and only after submit made it.
        if (informBean != null && !systemInforms.contains(informBean)) {
            systemInforms.add(informBean);
        }
        PrefsCache.putList(MenuAgainSure.this, systemInforms, "SystemInfor");
    }

    /**
     * Created with the activity on the main thread, so messages sent from the OkHttp callback are
     * handled there and can update views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MessageHelper.showShortToast("下单成功!");
                    // Case 0 is only sent after the callback has stored a successful orderResult.
                    String order_no = orderResult.getOrder_no();
                    // Stores the server's day number, trimmed and parsed as an int, under
                    // "order_code"; MenuFoodsDealOrder shows that value plus one, so a day number
                    // of "7" makes its next screen show "NO.8".
                    PrefsCache.putInt(MenuAgainSure.this.getApplicationContext(), "order_code", Integer.valueOf((orderResult.getDay_number()).trim()));
                    Intent intent = new Intent();
                    intent.setClass(MenuAgainSure.this, OrderShow.class);
                    intent.putExtra("tableName", tableName);
                    intent.putExtra("tableID", tableID);
                    intent.putExtra("OrderCode", order_no);
                    startActivity(intent);
                    // Finishing here removes this screen, so going back from OrderShow does not
                    // return to it.
                    finish();
                    break;

                case 1:
                    // Shows the server's own info text for any reply that is neither success nor
                    // "-3001".
                    MessageHelper.showShortToast(orderResult.getInfo());
                    break;
                case 2:
                    MessageHelper.showShortToast("网络连接失败，请检查网络连接");
                    break;
                case 7:
                    Log.e("handleMessage: ", "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                    applyGoKitchen(sendFlag, goKitchenFlag);
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PeopleNum's reply replaces the displayed count, which submitOrder reads as the head
        // count.
        if (requestCode == 10003 && resultCode == 10004) {
            String peopleNum = data.getStringExtra("peopleNum");
            peopleNumView.setText(peopleNum);
        }
        if (requestCode == 10005 && resultCode == 10006) {
            String mark = data.getStringExtra("remark");
            // The remark icon is visible only while the remark is empty.
            if (mark.length() == 0) {
                remarkImage.setVisibility(View.VISIBLE);
            } else {
                remarkImage.setVisibility(View.GONE);
            }
            // The full text is kept for the request before the label copy is shortened.
            remarkText = mark;
            // The label keeps 12 characters plus "...": a 15-character remark shows its first 12
            // followed by "...".
            if (mark.length() > 12) {
                mark = mark.substring(0, 12) + "...";
            }
            remarkView.setText(mark);
        }
    }

}
