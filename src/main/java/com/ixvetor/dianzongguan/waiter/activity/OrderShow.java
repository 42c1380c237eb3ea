/*
 * Shows one order for a restaurant table and lets staff act on it. onCreate wires the views, reads
 * the table, order code and navigation flags from the launching Intent, and then requests the full
 * order. The response is parsed into orderShowBean and handed to the handler by message code.
 * Message 0 fills the header and item list and caches the table's open state in PrefsCache; the
 * other codes report the results of cancelling, urging and returning dishes. Each such action
 * first calls recordOperation, and saveSystemInform later appends that entry, with its outcome, to
 * a persisted log.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.ComboDetailAdapter;
import com.ixvetor.dianzongguan.waiter.adapter.OrderDetailAdapter;
import com.ixvetor.dianzongguan.waiter.bean.BaseInfoBean;
import com.ixvetor.dianzongguan.waiter.bean.CombosDetilBean;
import com.ixvetor.dianzongguan.waiter.bean.OrderShowBean;
import com.ixvetor.dianzongguan.waiter.bean.OrderTableShowBean;
import com.ixvetor.dianzongguan.waiter.bean.SystemInformBean;
import com.ixvetor.dianzongguan.waiter.self_view.SkrollList;
import com.ixvetor.dianzongguan.waiter.utility.DateUtils;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.KitchenPrinter;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.NumberUtils;
import com.ixvetor.dianzongguan.waiter.utility.OrderPrinter;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.PrinterHelper;
import com.ixvetor.dianzongguan.waiter.utility.ProgressDialogHelper;
import com.ixvetor.dianzongguan.waiter.utility.ReceiptPrinter;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单展示
 **/
public class OrderShow extends BaseActivity implements View.OnClickListener {
    /**
     * Only the fromActivity path in message 0 changes this view and orderCodeView: the order-code
     * row is shown and the bottom menu is hidden.
     */
    View bootMenuView;
    View orderCodeView;
    /**
     * Order number taken from the "OrderCode" extra; it is sent as order_no in every request this
     * screen makes and passed on to the payment screen.
     */
    String orderCode;
    /**
     * Bound once in onResume and later used by printReceipt; the null check there keeps it from
     * being bound again on each resume.
     */
    PrinterHelper printerManager;
    /**
     * Shared by the single-dish popup and the operation popup, so it always refers to whichever of
     * the two was opened last. Message 8, the cancel option and onResume dismiss that one. The
     * combo popup uses its own local window instead.
     */
    PopupWindow popupWindow;
    /**
     * Holds the last parsed reply from removeProduct or cancelOrder; message 9 shows its info
     * text, so it must be set before that message is sent.
     */
    BaseInfoBean baseInfo;
    /**
     * The return-dish dialog. Messages 10, 13 and 14 dismiss it if it exists, and dismissing it
     * reloads the order.
     */
    AlertDialog dialog;
    /**
     * Set from the "flagActivity" extra. When true, the screen shows a read-only layout: rows open
     * no popup, timestamps use the minute format, the elapsed-time line is hidden, and the back
     * key always just finishes.
     */
    boolean fromActivity;
    TextView tableCodeView;
    private ImageView backView;
    private TextView tableNameView;
    private TextView peopleNumView;
    private TextView orderCountView;
    private TextView openTimeView;
    private TextView eatTimeView;
    private TextView remarkView;
    private TextView foodCountView;
    private TextView amountView;
    private TextView orderTimeView;
    private SkrollList listView;
    private TextView addFoodText;
    private ImageView addFoodImage;
    private View relatedOpsView;
    private String tableName;
    /**
     * Reloaded from the "SystemInfor" preference on every save, so it is only a working copy of
     * the persisted log.
     */
    private List<SystemInformBean> systemInformList;
    /**
     * The pending log entry built by recordOperation and completed by saveSystemInform; the same
     * instance is reused and overwritten for each action.
     */
    private SystemInformBean systemInform;
    /**
     * Reply to the last urge request; message 12 shows its info text.
     */
    private BaseInfoBean pushFoodBean;

    private String tableId;
    private ScrollView scrollView;
    private OrderShowBean orderShowBean;
    private OrderDetailAdapter orderDetailAdapter;
    private String shopId;
    /**
     * Per-instance guard so that reloading the order, such as after the return-dish dialog closes,
     * does not send the kitchen ticket again.
     */
    private boolean kitchenPrinted;
    /**
     * Created as a field initializer during activity construction, so it is bound to the main
     * looper. The network callbacks post message codes here so that all view changes run on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message codes are: 0 order loaded, 1 load or cancel failed, 8 cancel succeeded,
            // 9 cancel refused, 10 network failure of a remove or urge call, 11 and 12 urge
            // accepted or refused, 13 and 14 dish return succeeded or failed.
            switch (msg.what) {
                case 0:
                    // In read-only mode, the order code replaces the action menu, and the add-dish
                    // image is hidden on every reload.
                    if (fromActivity) {
                        orderCodeView.setVisibility(View.VISIBLE);
                        bootMenuView.setVisibility(View.GONE);
                        addFoodImage.setVisibility(View.GONE);
                    }

                    // A new adapter is built on each reload, so the list always reflects the
                    // newest orderShowBean, including combo lists that loadOrderInfo attached
                    // before sending this message.
                    if (orderShowBean != null) {
                        Log.e("tyy---", "获得商品个数=" + orderShowBean.getData().getDetail().size());
                        orderDetailAdapter = new OrderDetailAdapter(getApplicationContext(), orderShowBean.getData().getDetail());
                        listView.setAdapter(orderDetailAdapter);
                        orderDetailAdapter.setImageClickListener(new OrderDetailAdapter.OnImageClickListener() {
                            @Override
                            public void onImageClick(int position) {
                                showComboPopup(position);
                            }
                        });
                        // The position passed to the click listeners indexes straight into
                        // getDetail(), so the popups depend on the adapter keeping the server's
                        // row order.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (!fromActivity) {
                                    showSingleFoodPopup(position);
                                }
                            }
                        });
                        peopleNumView.setText(orderShowBean.getData().getPeople_number());
                        // The editable view shows only the time of day, while the read-only view
                        // shows a minute-precision timestamp and also writes the order number into
                        // the table-code slot.
                        if (!fromActivity) {
                            openTimeView.setText(DateUtils.formatTimeOfDay(orderShowBean.getData().getCreate_time()));
                            orderTimeView.setText(DateUtils.formatTimeOfDay(orderShowBean.getData().getCreate_time()));
                        } else {
                            openTimeView.setText(DateUtils.formatMinuteTimestamp(orderShowBean.getData().getCreate_time()));
                            orderTimeView.setText(DateUtils.formatMinuteTimestamp(orderShowBean.getData().getCreate_time()));
                            tableCodeView.setText(orderShowBean.getData().getOrder_no());
                        }

                        // Shows the daily sequence number as "NO." plus getDay_number; the amount
                        // is shown with a yuan sign and the dish count is the number of detail
                        // rows.
                        orderCountView.setText("NO." + orderShowBean.getData().getDay_number());
                        amountView.setText("￥" + orderShowBean.getData().getOrder_amt());
                        foodCountView.setText(orderShowBean.getData().getDetail().size() + "");
                        remarkView.setText(orderShowBean.getData().getMemo());
                        if (!fromActivity) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
                            Log.e("时间格式", DateUtils.formatTimestamp(orderShowBean.getData().getConfirm_time()) + " | |" + format.format(new Date()));
                            // Compares the order's create time with the current time, both
                            // formatted as strings, using DateUtils.secondsBetween.
                            int timeMin = DateUtils.secondsBetween(DateUtils.formatTimestamp(orderShowBean.getData().getCreate_time()), format.format(new Date()));
                            Log.e("---tyy---", "-----------相差的时间--------------" + timeMin);
                            // For results below 3 the order counts as new: the kitchen ticket may
                            // print and the label is fixed at one minute.
                            if (timeMin < 3) {
                                // 新单的厨房单只打一次，重新载入时不再打
                                if (!kitchenPrinted && PrefsCache.getBoolean(OrderShow.this, "Gochufang", false)) {
                                    kitchenPrinted = true;
                                    KitchenPrinter kitchenPrinter = new KitchenPrinter();
                                    // The flag is set before printing is attempted, so the print
                                    // is tried once per activity instance, whatever its outcome.
                                    kitchenPrinter.print(getApplicationContext(), "192.168.105.40", 9100, false, orderShowBean);
                                }
                                eatTimeView.setText("已开桌1分钟");
                            } else {
                                // Integer division by 60 turns the difference into whole minutes;
                                // for example, 150 gives 2 and 59 would give 0, but values under 3
                                // never reach this branch.
                                eatTimeView.setText("已开桌" + timeMin / 60 + "分钟");
                            }
                        } else {
                            eatTimeView.setVisibility(View.GONE);
                        }
                        //保存开台信息
                        OrderTableShowBean orderTableShowBean = new OrderTableShowBean();
                        // Saved under tableId as the key with order status "1". The cancel paths
                        // and the cancelled-status check below remove the same key, so the table
                        // no longer appears open.
                        orderTableShowBean.setEatPeople(orderShowBean.getData().getPeople_number());
                        orderTableShowBean.setEatTime(DateUtils.formatTimestamp(orderShowBean.getData().getCreate_time()));
                        Log.e("时间间隔", DateUtils.formatTimestamp(orderShowBean.getData().getConfirm_time()));
                        orderTableShowBean.setOrderStatus("1");
                        orderTableShowBean.setOrderCode(orderShowBean.getData().getOrder_no());
                        PrefsCache.putObject(getApplicationContext(), orderTableShowBean, tableId);
                    }
                    Log.e("tyy************","订单的状态"+orderShowBean.getData().getStatus());
                    // A status of "-4" means the server has cancelled the order. The cached table
                    // state is dropped and the screen leaves by the same flagAs rule the back
                    // button uses.
                    if (orderShowBean.getData().getStatus().equals("-4")) {
                        MessageHelper.showShortToast("订单被取消了");
                        PrefsCache.remove(getApplicationContext(),tableId);
                        if (flagAs == null) {
                            startActivity(new Intent(OrderShow.this, MainActivity.class));
                            finish();
                        } else {
                            if (flagAs.equals("2")) {
                                finish();
                            }
                        }
                    }
                    break;
                // Also used when cancelling fails at the network level, so a failed cancel closes
                // the whole screen, not just the popup.
                case 1:
                    MessageHelper.showShortToast("读取服务器数据失败,请检查网络连接！");
                    finish();
                    break;
                // Dismisses the operation popup that started the cancel, clears the table's cached
                // state, then navigates by the flagAs rule.
                case 8:
                    popupWindow.dismiss();
                    PrefsCache.remove(getApplicationContext(), tableId);
                    MessageHelper.showShortToast("撤单成功！");
                    if (flagAs == null) {
                        startActivity(new Intent(OrderShow.this, MainActivity.class));
                        finish();
                    } else {
                        if (flagAs.equals("2")) {
                            finish();
                        }
                    }
                    break;
                case 9:
                    MessageHelper.showShortToast(baseInfo.getInfo());
                    break;
                // Shared by the remove and urge network failures. The dialog check matters because
                // an urge can fail when no return-dish dialog was ever created.
                case 10:
                    MessageHelper.showShortToast("请检查网络连接！");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case 11:
                    MessageHelper.showShortToast("催菜提交成功！");
                    break;
                case 12:
                    MessageHelper.showShortToast(pushFoodBean.getInfo());
                    break;
                // Dismissing the dialog on both outcomes triggers its onDismiss listener, which
                // reloads the order so the list shows the server's current quantities.
                case 13:
                    MessageHelper.showShortToast("退菜成功");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case 14:
                    MessageHelper.showShortToast("退菜失败，请重试！");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lists the parts of a combo row in a centred popup. The parts come from getCombosList, which
     * loadOrderInfo fills only for product type "3".
     */
    private void showComboPopup(int position) {
        View view = View.inflate(this, R.layout.order_show_food_combos, null);
        ListView comboListView = (ListView) view.findViewById(R.id.show_order_taocan_list);
        TextView comboNameView = (TextView) view.findViewById(R.id.show_order_taocan_name);
        // Unlike the single-dish popup, the total shown here is the row price alone, not
        // multiplied by the quantity.
        String totalPriceStr = NumberUtils.formatTwoDecimals(Double.valueOf(orderShowBean.getData().getDetail().get(position).getPrice()));
        comboNameView.setText(orderShowBean.getData().getDetail().get(position).getProduct_name() + "(总价:" + totalPriceStr + ")");
        comboListView.setAdapter(new ComboDetailAdapter(this, orderShowBean.getData().getDetail().get(position).getCombosList()));
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //获得屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeigt = displayMetrics.heightPixels;
        Log.e("tyy___---", "获得的屏幕高宽:高" + screenHeigt + "宽：" + screenWidth);
        // Both sizes are derived from the screen width; for a 1080-pixel-wide screen the popup is
        // 1026 pixels tall and 810 wide.
        popupWindow.setHeight(screenWidth * 19 / 20);
        popupWindow.setWidth(screenWidth * 3 / 4);
        popupWindow.setAnimationStyle(R.style.dialog_animations);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.backcolorhui));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Dims the activity window to 30% opacity behind the popup; the dismiss listener puts the
        // opacity back to full, but the dim-behind flag stays set.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });

    }

    /**
     * The "1" default lasts only until loadIntentData overwrites it with the "flagAs" extra, which
     * may be null. Every exit path treats null as "open MainActivity and finish", "2" as "just
     * finish", and any other value as "stay".
     */
    String flagAs = "1";

    /**
     * Must run before any call to saveSystemInform, which reads systemInform without a null check.
     * It stamps the current minute, the table and the action text, and starts the entry at status
     * "0".
     */
    private void recordOperation(String operation) {
        if (systemInform == null) {
            systemInform = new SystemInformBean();
        }
        systemInform.setTime(DateUtils.nowFormattedMinute());
        systemInform.setTableID(tableId);
        systemInform.setTableName(tableName);
        systemInform.setTableOpt(operation);
        systemInform.setStatus("0");
    }

    /**
     * Posts a dish return for this order. productRemoveJson is a one-element array built by the
     * return dialog, and index is the row position, passed on to the printer on success.
     */
    private void removeProduct(String productRemoveJson, final String index) {
        ProgressDialogHelper.showDialog(this);
        HttpUtils.postRequest("https://api.ordering.example/",
                RequestParams.buildAuthParams("ixvetor.order.remove.product", this)
                        .add("shop_id", shopId)
                        .add("order_no", orderCode)
                        .add("product_remove", productRemoveJson)
                        .add("refund_mode", "")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // The progress dialog is closed from the callback directly; only the toast
                        // and the dialog dismissal go through the handler.
                        ProgressDialogHelper.dismissDialog();
                        handler.sendEmptyMessage(10);
                        saveSystemInform(false);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String result = response.body().string();
                        Gson gson = new Gson();
                        ProgressDialogHelper.dismissDialog();
                        baseInfo = gson.fromJson(result, BaseInfoBean.class);
                        Log.e("onResponse:sss ", result);
                        Log.e("onResponse: skytt", baseInfo.getCode() + baseInfo.getInfo());
                        // Code "1" is success and "-3001" is passed to
                        // MessageHelper.showAccountConflict, which skips both the log entry and
                        // the handler message. Any other code logs a failure and sends message 14.
                        if (baseInfo.getCode().equals("1")) {
                            handler.sendEmptyMessage(13);
                            saveSystemInform(true);
                            OrderPrinter orderPrinter = new OrderPrinter();
                            // Prints with mode 2 and the row index, using the orderShowBean loaded
                            // before the return; the reload triggered by the dialog's dismissal
                            // happens separately.
                            orderPrinter.printOrder(getApplicationContext(), "192.168.105.40", 9100, orderShowBean, 2, index);
                        } else if (baseInfo.getCode().equals("-3001")) {
                            MessageHelper.showAccountConflict(OrderShow.this);
                        } else {
                            handler.sendEmptyMessage(14);
                            saveSystemInform(false);
                        }
                    }
                });
    }

    /**
     * Reads the stored list fresh, treats a missing list as empty, stamps the pending entry "1"
     * for success or "0" for failure, appends it and writes the whole list back. Two calls after
     * the same recordOperation would append the same object twice.
     */
    private void saveSystemInform(boolean isSuccess) {
        systemInformList = PrefsCache.getList(this, "SystemInfor");
        if (systemInformList == null) {
            systemInformList = new ArrayList<SystemInformBean>();
        }
        if (isSuccess) {
            systemInform.setStatus("1");
        } else {
            systemInform.setStatus("0");
        }
        systemInformList.add(systemInform);
        PrefsCache.putList(this, systemInformList, "SystemInfor");
    }

    /**
     * Must run after initViews, because it writes the table name into tableNameView. shopId comes
     * from the "config1" preferences and is empty when SHOP_ID was never stored.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        flagAs = intent.getStringExtra("flagAs");
        tableName = intent.getStringExtra("tableName");
        tableNameView.setText(tableName);
        fromActivity = intent.getBooleanExtra("flagActivity", false);
        tableId = intent.getStringExtra("tableID");
        SharedPreferences preferences = getSharedPreferences("config1", Context.MODE_PRIVATE);
        shopId = preferences.getString("SHOP_ID", "");

        orderCode = intent.getStringExtra("OrderCode");
        Log.e("tyy--3-", "得到的orderCode" + orderCode);
        // A blank order code skips the request, so the screen stays with only the table name
        // filled in.
        if (orderCode.trim().length() != 0) {
            loadOrderInfo();
        }
    }

    /**
     * 点击单品的弹窗
     */
    private void showSingleFoodPopup(final int position) {
        // Bottom popup with actions for one dish row. position is the list row and indexes
        // straight into getDetail() in every listener below.
        View view = View.inflate(this, R.layout.item_single_food_opi, null);
        TextView foodNameText = (TextView) view.findViewById(R.id.item_single_name);
        // Line total is unit price times quantity; for example, price "12.5" and num "2" give
        // 25.0, formatted by NumberUtils.formatTwoDecimals.
        String totalPriceStr = NumberUtils.formatTwoDecimals(Double.valueOf(orderShowBean.getData().getDetail().get(position).getPrice()) * (Integer.valueOf(orderShowBean.getData().getDetail().get(position).getNum())));
        //显示商品名称
        String singleGuige;
        // Builds the bracketed suffix from whichever of specification and natures are non-blank,
        // always ending with the total. For example, spec "L" and natures "hot" give
        // "(L,hot,总价:…)", and neither gives "(总价:…)".
        if (orderShowBean.getData().getDetail().get(position).getSpecification().trim().length() > 0) {
            if (orderShowBean.getData().getDetail().get(position).getNatures_name().trim().length() > 0) {
                singleGuige = "(" + orderShowBean.getData().getDetail().get(position).getSpecification().trim() + "," + orderShowBean.getData().getDetail().get(position).getNatures_name().trim() + ",总价:" + totalPriceStr + ")";
            } else {
                singleGuige = "(" + orderShowBean.getData().getDetail().get(position).getSpecification().trim() + ",总价:" + totalPriceStr + ")";
            }
        } else {
            if (orderShowBean.getData().getDetail().get(position).getNatures_name().trim().length() > 0) {
                singleGuige = "(" + orderShowBean.getData().getDetail().get(position).getNatures_name().trim() + ",总价:" + totalPriceStr + ")";
            } else {
                singleGuige = "(总价:" + totalPriceStr + ")";
            }
        }
        foodNameText.setText(" " + orderShowBean.getData().getDetail().get(position).getProduct_name() + singleGuige);
        //已上菜
        final TextView yishangcaiView = (TextView) view.findViewById(R.id.item_single_food_yishangcai);
        //催菜
        final TextView cuicaiView = (TextView) view.findViewById(R.id.item_single_cuicai);
        //退菜
        final TextView tuicaiView = (TextView) view.findViewById(R.id.item_single_tuicai);
        //取消
        final TextView quxiaoView = (TextView) view.findViewById(R.id.item_single_quxiao);
        // Each of the four options uses the same pattern: the tapped option gets the tui_bg
        // background and red text, and the other three are reset to white with the menu colour.
        yishangcaiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yishangcaiView.setBackgroundResource(R.mipmap.tui_bg);
                yishangcaiView.setTextColor(Color.parseColor("#ef3e4e"));
                cuicaiView.setBackgroundResource(R.color.white);
                cuicaiView.setTextColor(getResources().getColor(R.color.single_food_menu));
                tuicaiView.setBackgroundResource(R.color.white);
                tuicaiView.setTextColor(getResources().getColor(R.color.single_food_menu));
                quxiaoView.setBackgroundResource(R.color.white);
                quxiaoView.setTextColor(getResources().getColor(R.color.single_food_menu));
                MessageHelper.showShortToast("功能尚未添加，待续。。");
            }
        });
        cuicaiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cuicaiView.setBackgroundResource(R.mipmap.tui_bg);
                cuicaiView.setTextColor(Color.parseColor("#ef3e4e"));
                yishangcaiView.setBackgroundResource(R.color.white);
                yishangcaiView.setTextColor(getResources().getColor(R.color.single_food_menu));
                tuicaiView.setBackgroundResource(R.color.white);
                tuicaiView.setTextColor(getResources().getColor(R.color.single_food_menu));
                quxiaoView.setBackgroundResource(R.color.white);
                quxiaoView.setTextColor(getResources().getColor(R.color.single_food_menu));
                // Urging waits for confirmation in a MaterialDialog; cancelling the dialog sends
                // nothing and records nothing.
                new MaterialDialog.Builder(OrderShow.this)
                        .title("催菜提示")
                        .titleGravity(GravityEnum.CENTER)
                        .content("您确定要催菜吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .contentGravity(GravityEnum.CENTER)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (orderShowBean != null) {
                                    // The log entry is prepared before the request so that
                                    // urgeFood's callbacks have a systemInform to complete.
                                    recordOperation(orderShowBean.getData().getDetail().get(position).getProduct_name() + "" + "催菜");
                                    urgeFood("Single", orderShowBean.getData().getDetail().get(position).getDetail_id());
                                    Log.e("onClisssssck: ",orderShowBean.getData().getDetail().get(position).getProduct_name());
                                    OrderPrinter orderPrinter = new OrderPrinter();
                                    // The print is started right away with mode 1 and the row
                                    // position, without waiting for the server's reply to the
                                    // urge.
                                    orderPrinter.printOrder(getApplicationContext(), "192.168.105.40", 9100, orderShowBean, 1, position + "");
                                }
                            }
                        })
                        .show();

            }
        });
        tuicaiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tuicaiView.setBackgroundResource(R.mipmap.tui_bg);
                tuicaiView.setTextColor(Color.parseColor("#ef3e4e"));
                cuicaiView.setBackgroundResource(R.color.white);
                cuicaiView.setTextColor(getResources().getColor(R.color.single_food_menu));
                yishangcaiView.setBackgroundResource(R.color.white);
                yishangcaiView.setTextColor(getResources().getColor(R.color.single_food_menu));
                quxiaoView.setBackgroundResource(R.color.white);
                quxiaoView.setTextColor(getResources().getColor(R.color.single_food_menu));
                // Return-dish dialog. It keeps its own counter and does not touch the list until
                // the server confirms and the dialog is dismissed.
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderShow.this);
                View view = getLayoutInflater().inflate(R.layout.dialog_food_back, null);
                TextView backFoodName = (TextView) view.findViewById(R.id.food_back_name);
                backFoodName.setText(orderShowBean.getData().getDetail().get(position).getProduct_name() + "");
                //可退数量
                final TextView kuituishuliang = (TextView) view.findViewById(R.id.food_back_num);
                final String kuituishu = orderShowBean.getData().getDetail().get(position).getNum();
                // One-element arrays let the anonymous listeners change these counts. The limit is
                // the row's ordered quantity, and the count starts at 1.
                final int back_countLimit[] = {Integer.valueOf(kuituishu)};
                kuituishuliang.setText(kuituishu);
                TextView minus = (TextView) view.findViewById(R.id.food_back_min);
                final int backCount[] = {1};
                TextView plus = (TextView) view.findViewById(R.id.food_back_add);
                final TextView backNum = (TextView) view.findViewById(R.id.food_back_back_num);
                Button disagree = (Button) view.findViewById(R.id.food_back_dis);
                Button agree = (Button) view.findViewById(R.id.food_back_sure);
                // Increments only while below the limit; with num "3" the count goes 1, 2, 3 and
                // then stays at 3.
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (back_countLimit[0] > backCount[0]) {
                            backCount[0] = backCount[0] + 1;
                            backNum.setText(String.valueOf(backCount[0]));
                        }
                    }
                });

                // Never goes below 1, so a return always asks for at least one unit.
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (backCount[0] > 1) {
                            backCount[0] = backCount[0] - 1;
                            backNum.setText(String.valueOf(backCount[0]));
                        }
                    }
                });
                builder.setView(view);
                dialog = builder.create();
                dialog.show();
                // Any dismissal, including the cancel button, reloads the whole order and rebuilds
                // the list through message 0.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadOrderInfo();
                    }
                });
                disagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //提交服务器数据，
                        final String jsonData = "[{\"detail_id\":" + orderShowBean.getData().getDetail().get(position).getDetail_id() + ",\"num\":" + backNum.getText().toString() + "}]";
                        Log.e("onClick: tyy", jsonData);
                        recordOperation(orderShowBean.getData().getDetail().get(position).getProduct_name() + "" + "退菜");
                        removeProduct(jsonData, position + "");

                    }
                });
            }
        });
        // Besides updating the highlight, this closes the popup through the shared field, which at
        // this point refers to this same popup.
        quxiaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quxiaoView.setBackgroundResource(R.mipmap.tui_bg);
                quxiaoView.setTextColor(Color.parseColor("#ef3e4e"));
                cuicaiView.setBackgroundResource(R.color.white);
                cuicaiView.setTextColor(getResources().getColor(R.color.single_food_menu));
                tuicaiView.setBackgroundResource(R.color.white);
                tuicaiView.setTextColor(getResources().getColor(R.color.single_food_menu));
                yishangcaiView.setBackgroundResource(R.color.white);
                yishangcaiView.setTextColor(getResources().getColor(R.color.single_food_menu));
                popupWindow.dismiss();
            }
        });
        // Stored in the shared field so that onResume, and the cancel option above, can close it.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //获得屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeigt = displayMetrics.heightPixels;
        Log.e("tyy___---", "获得的屏幕高宽:高" + screenHeigt + "宽：" + screenWidth);
        // Full screen width and three sevenths of the height; on a 1920-pixel-tall screen that is
        // 822 pixels, anchored to the bottom.
        popupWindow.setHeight(screenHeigt * 3 / 7);
        popupWindow.setWidth(screenWidth);
        popupWindow.setAnimationStyle(R.style.dialog_animations);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.backcolorhui));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * Posts an urge request with status "0". type is "Single" with a detail_id for one dish, or
     * "Full" with an empty id for the whole order.
     */
    private void urgeFood(String type, final String detailId) {
        ProgressDialogHelper.showDialog(this);
        HttpUtils.postRequest("https://api.ordering.example/",
                RequestParams.buildAuthParams("ixvetor.order.urge.request.add", this)
                        .add("type", type)
                        .add("shop_id", shopId)
                        .add("order_no", orderCode)
                        .add("detail_id", detailId)
                        .add("status", "0")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                        // Unlike removeProduct, failure sends message 10 before the progress
                        // dialog is closed; the order of these steps has no effect on the result.
                        handler.sendEmptyMessage(10);
                        saveSystemInform(false);
                        ProgressDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String result = response.body().string();
                        Log.e("onResponse: 催菜", result);
                        ProgressDialogHelper.dismissDialog();
                        Gson gson = new Gson();
                        pushFoodBean = gson.fromJson(result, BaseInfoBean.class);
                        // Same code handling as removeProduct: "1" gives message 11 and a success
                        // log entry, "-3001" goes to the account-conflict handler with no log, and
                        // anything else gives message 12.
                        if (pushFoodBean.getCode().equals("1")) {
                            handler.sendEmptyMessage(11);
                            saveSystemInform(true);
                        } else if (pushFoodBean.getCode().equals("-3001")) {
                            MessageHelper.showAccountConflict(OrderShow.this);
                        } else {
                            handler.sendEmptyMessage(12);
                            saveSystemInform(false);
                        }
                    }
                });
    }

    /**
     * @desc 获取订单信息
     */
    private void loadOrderInfo() {

        // Fetches the full order. It is called at start-up and after every return dialog closes,
        // and each call replaces orderShowBean entirely before message 0 redraws from it.
        HttpUtils.postRequest("https://api.ordering.example/",
                RequestParams.buildAuthParams("ixvetor.order.fullinfo.get", getApplicationContext())
                        .add("shop_id", shopId)
                        .add("order_no", orderCode)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onResponse(Response response) {
                        // A body read failure is reported as a load failure (message 1), which
                        // closes the screen.
                        String result = null;
                        try {
                            result = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                            return;
                        }
                        Log.e("tyy__#######__--__", result);
                        Gson gson = new Gson();
                        orderShowBean = new OrderShowBean();
                        orderShowBean = gson.fromJson(result, OrderShowBean.class);
                        // Counts as loaded only when the code is "1" and the reply carries no name
                        // field; a "1" reply with a name falls through to message 1.
                        if (orderShowBean.getCode().equals("1") && orderShowBean.getName() == null) {//获取到数据
                            for (int i = 0; i < orderShowBean.getData().getDetail().size(); i++) {
                                // Rows of product type "3" carry their parts as a JSON string. It
                                // is parsed with fastjson into an array, and each element is then
                                // re-parsed with Gson into CombosDetilBean.
                                if (orderShowBean.getData().getDetail().get(i).getProduct_type().equals("3")) {
                                    List<CombosDetilBean> combosDetilList = new ArrayList<>();
                                    JSONArray jsonArray = JSON.parseArray(orderShowBean.getData().getDetail().get(i).getCombos_json());
                                    if (jsonArray != null) {
                                        for (int j = 0; j < jsonArray.size(); j++) {
                                            Gson gsoni = new Gson();
                                            CombosDetilBean combosDetilBean = gsoni.fromJson(jsonArray.get(j).toString(), CombosDetilBean.class);
                                            String num = combosDetilBean.getProduct_num();
                                            // Drops an all-zero fraction from the part quantity:
                                            // "2.00" splits into "2" and "00", which parses to 0,
                                            // giving "2"; "1.50" keeps its fraction and stays
                                            // "1.50".
                                            int index = num.indexOf(".");
                                            String num1 = num.substring(0, index);
                                            String num2 = num.substring(index + 1, num.length());
                                            if (Integer.valueOf(num2) > 0) {
                                                num = num1 + "." + num2;
                                            } else {
                                                num = num1;
                                            }
                                            combosDetilBean.setProduct_num(num);
                                            combosDetilList.add(combosDetilBean);
                                        }
                                    }
                                    // Attached even when combos_json parsed to null, so every
                                    // combo row ends up with a list, possibly empty, before the
                                    // popup reads it.
                                    orderShowBean.getData().getDetail().get(i).setCombosList(combosDetilList);
                                }
                            }
                            handler.sendEmptyMessage(0);
                        } else if (orderShowBean.getCode().equals("-3001")) {

                            MessageHelper.showAccountConflict(OrderShow.this);

                        } else {
                            Log.e("tyy----", "接收数据失败");
                            handler.sendEmptyMessage(1);
                        }
                    }
                });

    }

    /**
     * Looks up every view that message 0 and the popups write to. The back image follows the same
     * flagAs rule as the cancel paths, but, unlike the hardware back key, it ignores fromActivity.
     */
    private void initViews() {
        orderCodeView = findViewById(R.id.show_order_code);
        tableCodeView = (TextView) findViewById(R.id.order_show_table_code);
        bootMenuView = findViewById(R.id.show_order_boot_menu);

        backView = (ImageView) this.findViewById(R.id.order_show_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagAs == null) {
                    startActivity(new Intent(OrderShow.this, MainActivity.class));
                    finish();
                } else {
                    if (flagAs.equals("2")) {
                        finish();
                    }
                }
            }
        });
        tableNameView = (TextView) this.findViewById(R.id.order_show_table_name);
        peopleNumView = (TextView) this.findViewById(R.id.order_show_people_num);
        orderCountView = (TextView) this.findViewById(R.id.order_show_order_count);
        openTimeView = (TextView) this.findViewById(R.id.order_show_open_table_time);
        eatTimeView = (TextView) this.findViewById(R.id.oder_show_eat_food_time);
        remarkView = (TextView) this.findViewById(R.id.order_show_beizhu);
        foodCountView = (TextView) this.findViewById(R.id.order_show_food_count);
        amountView = (TextView) this.findViewById(R.id.order_show_account_food_price);
        orderTimeView = (TextView) this.findViewById(R.id.order_show_diancaidan_time);
        listView = (SkrollList) this.findViewById(R.id.order_show_list_view);
        scrollView = (ScrollView) this.findViewById(R.id.order_show_scroll);
        // Posted so that it runs after the current layout pass; scrolling before the nested list
        // is measured would not land reliably at the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });


        addFoodText = (TextView) findViewById(R.id.order_show_add_food);
        addFoodText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        addFoodImage = (ImageView) findViewById(R.id.order_show_add_food_im);
        addFoodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnfinishedTip();
            }
        });

        relatedOpsView = findViewById(R.id.order_show_xiangguancaozuo);
        // Opens the order-wide action popup, whose option views all route clicks to this
        // activity's onClick.
        relatedOpsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperationPopup();
            }
        });

    }

    /**
     * 显示订单操作弹出框
     */
    private void showOperationPopup() {
        // Centred popup of order actions. Each option's view id is matched in onClick, so a new
        // option needs both a listener here and a case there.
        View view = View.inflate(this, R.layout.show_order_operation, null);

        View dayin1View = view.findViewById(R.id.show_order_dayin1);
        dayin1View.setOnClickListener(this);
        View dayin2View = view.findViewById(R.id.show_order_dayin2);
        View gaidanView = view.findViewById(R.id.show_order_gaidan);
        View chedanView = view.findViewById(R.id.show_order_chedan);
        View cuicaiView = view.findViewById(R.id.show_order_cuicai);

        dayin2View.setOnClickListener(this);
        gaidanView.setOnClickListener(this);
        chedanView.setOnClickListener(this);
        cuicaiView.setOnClickListener(this);


        // Replaces the shared popup field, so message 8 dismisses this popup once a cancel started
        // from it succeeds.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        //获得屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeigt = displayMetrics.heightPixels;
        Log.e("tyy___---", "获得的屏幕高宽:高" + screenHeigt + "宽：" + screenWidth);

        // Four fifths of the width and three fifths of the height; on a 1080 by 1920 screen that
        // is 864 by 1152 pixels.
        popupWindow.setHeight(screenHeigt * 3 / 5);
        popupWindow.setWidth(screenWidth * 4 / 5);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.backcolorhui));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });

    }

    private void showUnfinishedTip() {
        MessageHelper.showShortToast("此功能尚未完成！静待后续...");
    }


    private void showNotAddedTip() {
        MessageHelper.showShortToast("此功能尚未添加");
    }

    /**
     * Dispatches the operation popup's options. Printing, cancelling and urging the whole order
     * each ask for confirmation in a MaterialDialog first; payment opens at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_order_dayin1: {

                new MaterialDialog.Builder(this)
                        .title("打印提示")
                        .titleGravity(GravityEnum.CENTER)
                        .content("您确定要打印点菜吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .contentGravity(GravityEnum.CENTER)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                printReceipt();

                            }
                        }).show();

                break;
            }

            // Passes the order code, shop, table and current order amount to PayMoneyActivity. It
            // needs a loaded orderShowBean, because the amount is read from it.
            case R.id.show_order_dayin2: {
                Intent intentPay = new Intent();
                intentPay.setClass(OrderShow.this, PayMoneyActivity.class);
                intentPay.putExtra("orderCode", orderCode);
                intentPay.putExtra("shopID", shopId);
                intentPay.putExtra("tableName", tableName);
                intentPay.putExtra("tableID", tableId);
                intentPay.putExtra("countPrice", orderShowBean.getData().getOrder_amt());
                startActivity(intentPay);

                break;
            }

            case R.id.show_order_gaidan: {
                showNotAddedTip();
                break;
            }

            // Confirmation only leads to cancelOrder, which records the operation itself.
            case R.id.show_order_chedan: {
                new MaterialDialog.Builder(this)
                        .title("撤单提示")
                        .titleGravity(GravityEnum.CENTER)
                        .content("您确定要撤消订单吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .contentGravity(GravityEnum.CENTER)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                cancelOrder();
                            }
                        }).show();
                break;
            }

            case R.id.show_order_cuicai: {

                new MaterialDialog.Builder(this)
                        .title("催菜提示")
                        .titleGravity(GravityEnum.CENTER)
                        .content("您确定要整单催菜吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .contentGravity(GravityEnum.CENTER)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Whole-order urge: it logs "整单催菜", sends type "Full" with an
                                // empty detail id, and prints with mode 0 without waiting for the
                                // reply.
                                if (orderShowBean != null) {
                                    recordOperation("整单催菜");

                                    urgeFood("Full", "");
                                    OrderPrinter orderPrinter = new OrderPrinter();
                                    orderPrinter.printOrder(getApplicationContext(), "192.168.105.40", 9100, orderShowBean, 0, "");

                                }
                            }
                        }).show();
                break;

            }
            default:
                break;
        }
    }

    /**
     * 打印小票
     */
    private void printReceipt() {


        // Printing is allowed only when manufacturer plus model equals one specific model string;
        // any other device gets a toast and no print.
        String deviceModel = Build.MANUFACTURER + Build.MODEL;
        if (deviceModel.equals("SUNMIV1")) {
            ReceiptPrinter contentPrinter = new ReceiptPrinter();

            contentPrinter.printReceipt(this, printerManager, orderShowBean);


        } else {
            MessageHelper.showShortToast("不是V1设备无法打印小票！");
        }
        Log.e("onDayin: tyy ----", deviceModel);
    }

    /**
     * Asks the server to cancel the order. recordOperation runs first so that both callbacks can
     * complete the log entry.
     */
    private void cancelOrder() {
        ProgressDialogHelper.showDialog(this);
        recordOperation("撤单");
        HttpUtils.postRequest("https://api.ordering.example/",
                RequestParams.buildAuthParams("ixvetor.order.cancel", getApplicationContext())
                        .add("shop_id", shopId)
                        .add("order_no", orderCode)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ProgressDialogHelper.dismissDialog();
                        // A network failure sends message 1, which shows the load-failure toast
                        // and finishes the activity.
                        handler.sendEmptyMessage(1);
                        saveSystemInform(false);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String result = response.body().string();
                        Log.e(" ---tyy--", "撤单的结果" + result);
                        ProgressDialogHelper.dismissDialog();
                        Gson gson = new Gson();
                        baseInfo = new BaseInfoBean();
                        baseInfo = gson.fromJson(result, BaseInfoBean.class);
                        // On code "1" the handler clears the table cache and leaves, and a print
                        // in mode 3 follows. "-3001" goes to the conflict handler, and any other
                        // code shows the server's info text through message 9.
                        if (baseInfo != null) {
                            if (baseInfo.getCode().equals("1")) {
                                handler.sendEmptyMessage(8);
                                saveSystemInform(true);
                                //打印厨房小票
                                OrderPrinter orderPrinter = new OrderPrinter();
                                orderPrinter.printOrder(getApplicationContext(), "192.168.105.40", 9100, orderShowBean, 3, "");
                            } else if (baseInfo.getCode().equals("-3001")) {
                                MessageHelper.showAccountConflict(OrderShow.this);
                            } else {
                                handler.sendEmptyMessage(9);
                                saveSystemInform(false);
                            }
                        }

                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come first, because loadIntentData writes to tableNameView and may start
        // the request whose handler fills the other views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_show);
        initViews();
        loadIntentData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the first back press. Read-only mode always finishes; otherwise the flagAs
        // rule applies, and for values other than null or "2" the key is swallowed and nothing
        // happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (fromActivity) {
                finish();
            } else {
                if (flagAs == null) {
                    startActivity(new Intent(OrderShow.this, MainActivity.class));
                    finish();
                } else {
                    if (flagAs.equals("2")) {
                        finish();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Closes whichever shared popup was left open, for example after returning from the
        // payment screen.
        if (popupWindow!=null) {
            popupWindow.dismiss();
        }
        // The printer service is bound lazily on the first resume and reused afterwards;
        // printReceipt relies on this having run.
        if (printerManager == null) {
            printerManager = PrinterHelper.getInstance();
            printerManager.bindPrinterService(this);
        }

    }
}
