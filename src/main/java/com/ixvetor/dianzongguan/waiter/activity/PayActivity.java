/*
 * Runs the checkout screen for one order. It reads the order, shop, table, price and pay type from
 * the launching Intent, shows the total, and posts a pay request whose reply carries a QR code
 * image; showing that image starts a status poll. OkHttp callbacks run off the UI thread and only
 * pass results to messageHandler as message numbers: 0 for a code reply, 1 for a refused pay, 3
 * for a status reply, 6 for a poll tick and 7 for a network failure. The handler updates views and
 * schedules the next tick through PollScheduler every 2 seconds until the status is "1". Pausing
 * clears the queue and resuming restarts the poll. A scanned customer code is sent with the
 * current scanType, and the first confirmed payment shows a dialog whose dismissal saves a notice
 * and opens MainActivity.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.PayBean;
import com.ixvetor.dianzongguan.waiter.bean.PaySatusBean;
import com.ixvetor.dianzongguan.waiter.bean.SystemInformBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.LoadingDialogHelper;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.NumberUtils;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.ixvetor.dianzongguan.waiter.utility.DateUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PayActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleText;
    private ImageView searchButton;
    private TextView menuButton;

    private TextView feeText;
    private ImageView qrCodeImage;
    private TextView descriptionText;
    private TextView scanButton;
    private View weixinButton;
    private View zhifubaoButton;
    private View yvebaoButton;

    private ImageView weixinIcon;
    private ImageView zhifubaoIcon;
    private ImageView yvebaoIcon;

    /**
     * These four extras are sent unchanged with every request; countPrice is also parsed as a
     * number in initViews.
     */
    private String orderCode;
    private String shopId;
    private String tableId;
    private String countPrice;

    /**
     * Starts as the extra, then each method button overwrites it. It is the pay_type sent with a
     * scanned auth code, so the last tapped method decides how a scanned code is charged.
     */
    private String scanType;
    private String tableName;
    /**
     * Both beans are written on the OkHttp callback thread and read by the handler on the main
     * thread, so cases 0, 1 and 3 see the latest reply, whichever request produced it.
     */
    private PayBean payBean;
    private PaySatusBean payStatusBean;

    private List<SystemInformBean> systemInformList;
    /**
     * One reused record: recordPayInform refreshes it before each status query, and
     * saveSystemInform appends this same object to the stored list.
     */
    private SystemInformBean systemInform;

    private MaterialDialog.Builder paySuccessDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        Intent intent = getIntent();
        // The extra keys are case-sensitive ("shopID", "tableID"). The scanType extra must be
        // present, because the checks below call equals on it.
        orderCode = intent.getStringExtra("orderCode");
        shopId = intent.getStringExtra("shopID");
        tableId = intent.getStringExtra("tableID");
        countPrice = intent.getStringExtra("countPrice");
        tableName = intent.getStringExtra("tableName");
        scanType = intent.getStringExtra("scanType");


        // The search is scoped to the included pay_activity_title layout, so the shared title ids
        // resolve to this screen's copy.
        backButton = (ImageView) findViewById(R.id.pay_activity_title).findViewById(R.id.includ_title_imageView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.pay_activity_title).findViewById(R.id.includ_title_tv_title);
        titleText.setText("结账");


        searchButton = (ImageView) findViewById(R.id.pay_activity_title).findViewById(R.id.includ_title_iv_search);
        searchButton.setVisibility(View.GONE);
        menuButton = (TextView) findViewById(R.id.pay_activity_title).findViewById(R.id.includ_title_tv_menu);
        menuButton.setVisibility(View.GONE);


        // 1.初始化views
        initViews();

        // post for qr url
        requestPay(scanType);


        // requestPay above is asynchronous, so these icon updates happen before its reply arrives.
        // A scanType matching none of the three values still sends its request but leaves the
        // icons as the layout sets them.
        if (scanType.equals("Wechat")) {
            // 微信扫码支付
            showPayMethod(1);
        }

        if (scanType.equals("Alipay")) {
            // 支付宝扫码支付
            showPayMethod(2);
        }

        if (scanType.equals("BalanceQrcode")) {
            // 余额扫码支付
            showPayMethod(3);
        }

    }

    private void initViews() {
        weixinIcon = (ImageView) findViewById(R.id.img_pay_weixin);
        zhifubaoIcon = (ImageView) findViewById(R.id.img_pay_zhifubao);
        yvebaoIcon = (ImageView) findViewById(R.id.img_pay_yvebao);

        // 1.显示费用
        feeText = (TextView) findViewById(R.id.pay_activity_feiyong);
        // Double.valueOf fails on a null or non-numeric countPrice, which would stop the screen
        // from opening.
        feeText.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(countPrice)));

        // 2.二维码
        qrCodeImage = (ImageView) findViewById(R.id.im_erweima);

        // 3.说明
        descriptionText = (TextView) findViewById(R.id.pay_activity_shuoming);

        scanButton = (TextView) findViewById(R.id.pay_activity_saoyisao);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner runs as a separate activity and its result comes back through
                // onActivityResult. Opening it pauses this screen, which clears the poll queue;
                // onResume restarts the poll on return.
                IntentIntegrator integrator = new IntentIntegrator(PayActivity.this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                integrator.setPrompt("将二维码/条码放入框内，即可自动扫描");
                integrator.setOrientationLocked(false);
                integrator.setCaptureActivity(CustomScanActProduct.class);
                integrator.initiateScan();


            }
        });

        // 4.微信支付扫码
        weixinButton = findViewById(R.id.pay_weixin);
        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request uses the plain "Wechat" type to obtain a QR code. scanType then
                // becomes "WechatScan", so a code scanned afterwards is sent as a scan payment.
                // The loading dialog shown here is closed by requestPay's callbacks.
                showPayMethod(1);
                requestPay("Wechat");
                scanType = "WechatScan";
                LoadingDialogHelper.showDialogIfNeeded(PayActivity.this);
            }
        });

        // 5.支付宝支付扫码
        zhifubaoButton = findViewById(R.id.pay_zhifubao);
        zhifubaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayMethod(2);
                requestPay("Alipay");
                scanType = "AlipayScan";
                LoadingDialogHelper.showDialogIfNeeded(PayActivity.this);
            }
        });

        // 6.余额支付扫码
        yvebaoButton = findViewById(R.id.pay_yvebao);
        yvebaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayMethod(3);
                // A code scanned afterwards is paid from the balance, as when the screen opens with
                // balance.
                requestPay("BalanceQrcode");
                scanType = "BalanceQrcode";
                LoadingDialogHelper.showDialogIfNeeded(PayActivity.this);
            }
        });

    }


    // 显示支付图标
    public void showPayMethod(int showType) {
        // Types 1 to 3 match the three buttons. The chosen method gets its plain icon and the
        // others get the "_h" variant; type 4 gives all three the "_h" variant and shows the cash
        // text.
        switch (showType) {
            // 微信支付
            case 1:
                weixinIcon.setImageResource(R.mipmap.pay01);
                zhifubaoIcon.setImageResource(R.mipmap.pay02_h);
                yvebaoIcon.setImageResource(R.mipmap.pay03_h);
                descriptionText.setText("请使用微信扫码支付");
                break;
            // 支付宝支付
            case 2:
                weixinIcon.setImageResource(R.mipmap.pay01_h);
                zhifubaoIcon.setImageResource(R.mipmap.pay02);
                yvebaoIcon.setImageResource(R.mipmap.pay03_h);
                descriptionText.setText("请使用支付宝扫码支付");
                break;
            // 余额支付
            case 3:
                weixinIcon.setImageResource(R.mipmap.pay01_h);
                zhifubaoIcon.setImageResource(R.mipmap.pay02_h);
                yvebaoIcon.setImageResource(R.mipmap.pay03);
                descriptionText.setText("请使用微信余额扫码支付");
                break;
            case 4:
                weixinIcon.setImageResource(R.mipmap.pay01_h);
                zhifubaoIcon.setImageResource(R.mipmap.pay02_h);
                yvebaoIcon.setImageResource(R.mipmap.pay03_h);
                descriptionText.setText("现金支付");
                break;
            default:
                break;
        }
    }

    // 扫码结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that do not belong to the scanner,
        // and those fall through to super. Null contents mean the scan was cancelled, so nothing
        // is sent.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            Log.e("pay___--", "运行了");
            if (intentResult.getContents() == null) {
                Log.e("pay-scan____", "intentResult.getContents() == null");
            } else {
                payWithAuthCode(intentResult.getContents());
                Log.e("scan**********", "auth code received");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 使用扫到的付款码支付
     *
     * @param authCode 付款码
     */
    private void payWithAuthCode(String authCode) {
        // Unlike requestPay, this sends the scanned auth_code with the current scanType and does
        // not close the loading dialog; the reply is routed the same way.
        HttpUtils.postRequest("https://api.ordering.example/",
                RequestParams.buildAuthParams("ixvetor.order.pay", getApplicationContext())
                        // 商户编号
                        .add("shop_id", shopId)
                            // 订单号
                        .add("order_no", orderCode)
                            // 支付方式
                        .add("pay_type", scanType)
                            // 真实支付费用
                        .add("true_pay", "")
                        // 授权码(支付码)
                        .add("auth_code", authCode).build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A failure only triggers the network toast through message 7; the request
                        // is not retried.
                        messageHandler.sendEmptyMessage(7);
                    }


                    @Override
                    public void onResponse(Response response) throws IOException {
                        // string() reads the whole body on the callback thread. The view work is
                        // therefore posted to the handler, while showAccountConflict is called
                        // directly from this thread.
                        String resultStr = response.body().string();
                        Log.e("--pay--", "支付测试的结果" + resultStr);
                        Gson gson = new Gson();
                        payBean = gson.fromJson(resultStr, PayBean.class);
                        // Code "1" leads to case 0 (show the code or report paid), "-3001" to the
                        // account conflict prompt, and any other code to case 1.
                        if (payBean.getCode().equals("1")) {
                            messageHandler.sendEmptyMessage(0);
                        } else if (payBean.getCode().equals("-3001")) {
                            MessageHelper.showAccountConflict(PayActivity.this);

                        } else {
                            messageHandler.sendEmptyMessage(1);

                        }
                    }
                });
    }

    /**
     * Stays 0 until a refused pay reply (case 1) or the success dialog sets it to 2. The dialog
     * therefore appears at most once, and never after a refused reply.
     */
    private int payFlowState = 0;
    /**
     * A Handler built without a Looper binds to the constructing thread, here the main thread, so
     * handleMessage may touch views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 已经将二维码返回给用户了
                case 0:
                    // A pay_status of "1" in the pay reply means the order is already paid: only a
                    // toast appears, with no image and no polling.
                    if (payBean != null) {
                        //已经支付
                        if (payBean.getPay_status().equals("1")) {
                            MessageHelper.showShortToast("支付完成！");
                        } else {
                            Glide.with(PayActivity.this)
                                    .load(payBean.getQrcode())
                                    .centerCrop()
                                    .into(qrCodeImage);
                            // 开始轮询
                            if (pollScheduler == null) {
                                pollScheduler = new PollScheduler();
                                pollScheduler.scheduleQuery();
                            }
                        }
                    }
                    break;

                case 1:
                    // A refused pay still checks the status once, in case the order is already
                    // paid. That reply is handled in case 3; it keeps polling only if a chain was
                    // started before.
                    payFlowState = 2;
                    queryPayStatus();
                    MessageHelper.showShortToast(payBean.getInfo());
                    break;

                case 3:

                    // On a paid status, the table's cache entry is removed and every queued
                    // message is dropped, so no tick remains and polling ends. On an unpaid
                    // status, the next tick is queued 2 seconds after this reply is handled, so a
                    // 1-second reply makes each cycle about 3 seconds.
                    if (payStatusBean.getPay_status().equals("1")) {
                        MessageHelper.showShortToast("支付成功！");
                        PrefsCache.remove(getApplicationContext(), tableId);
                        //移除所有通过send和post加入到队列的runnable通知消息等消息
                        messageHandler.removeCallbacksAndMessages(null);
                        if (payFlowState == 0) {
                            showPaySuccessDialog();
                            payFlowState = 2;
                        }
                    } else {
                        if (pollScheduler != null) pollScheduler.scheduleQuery();
                    }
                    break;

                case 6:
                    // The chain only continues when the reply has code "1" and reaches case 3. A
                    // network failure (7) or any other code queues no new tick, so polling stops
                    // until onResume.
                    queryPayStatus();
                    break;

                case 7:
                    MessageHelper.showShortToast("请检查网络连接！");
                    break;

                default:
                    break;
            }
        }
    };

    class PollScheduler {
        public void scheduleQuery() {
            // Queues message 6 on the main thread's queue after 2000 ms; the handler then runs
            // queryPayStatus.
            messageHandler.sendEmptyMessageDelayed(6, 2000L);
        }

    }

    private PollScheduler pollScheduler;

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("pay---", "onPause()");
        // Drops any pending poll tick; onResume starts polling again.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到界面（如扫码返回）时继续轮询
        if (pollScheduler != null) pollScheduler.scheduleQuery();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("pay---", "onDestroy()");
        messageHandler.removeCallbacksAndMessages(null);
        // 销毁后在途的状态应答不再续约轮询
        pollScheduler = null;
    }


    private void requestPay(String payType) {
        // Asks for a payment QR code: true_pay carries the full countPrice and auth_code is empty,
        // unlike the scanned-code request.
        HttpUtils.postRequest("https://api.ordering.example/",
                RequestParams.buildAuthParams("ixvetor.order.pay", getApplicationContext()).add("shop_id", shopId).add("order_no", orderCode).add("pay_type", payType)
                        .add("true_pay", countPrice).add("auth_code", "").build(), new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        LoadingDialogHelper.dismissDialog();
                        messageHandler.sendEmptyMessage(7);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String queryPay = response.body().string();
                        Log.e("--pay--", "支付测试的结果" + queryPay);
                        Gson gson = new Gson();
                        // The loading dialog is closed on a reply as on a failure.
                        LoadingDialogHelper.dismissDialog();
                        payBean = gson.fromJson(queryPay, PayBean.class);
                        if (payBean.getCode().equals("1")) {
                            messageHandler.sendEmptyMessage(0);
                        } else if (payBean.getCode().equals("-3001")) {
                            MessageHelper.showAccountConflict(PayActivity.this);

                        } else {
                            messageHandler.sendEmptyMessage(1);
                        }

                    }
                });
    }

    /**
     * 轮询查询订单的支付状态
     */
    private void queryPayStatus() {
        // 保存轮询查看的状态信息
        recordPayInform();
        // recordPayInform runs before every status request, so systemInform's time is that of the
        // latest query.
        HttpUtils.postRequest("https://api.ordering.example/",
                RequestParams.buildAuthParams("ixvetor.order.pay.status.get", getApplicationContext()).add("shop_id", shopId).add("order_no", orderCode).build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        messageHandler.sendEmptyMessage(7);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String payState = response.body().string();
                        Gson gson = new Gson();
                        // The parsed reply goes into the shared payStatusBean, which case 3 and
                        // the success dialog's dismiss listener read later.
                        payStatusBean = gson.fromJson(payState, PaySatusBean.class);
                        Log.e("查询订单状态", payStatusBean.getCode() + "   " + payStatusBean.getPay_status());
                        if (payStatusBean.getCode().equals("1")) {
                            Log.e("onResponse: ", "进入 了");
                            messageHandler.sendEmptyMessage(3);
                        } else if (payStatusBean.getCode().equals("-3001")) {
                            MessageHelper.showAccountConflict(PayActivity.this);
                        }

                    }
                });

    }

    private void recordPayInform() {
        // Created once and overwritten on each call. Because the same object is appended by
        // saveSystemInform, it holds whatever this call last set.
        if (systemInform == null) systemInform = new SystemInformBean();
        systemInform.setTime(DateUtils.nowFormattedMinute());
        systemInform.setTableID(tableId);//桌号ID
        systemInform.setTableName(tableName);//桌号
        systemInform.setTableOpt("支付");// 操作状态
        systemInform.setStatus("0");// 默认是未查看的,查看之后就需要更新这个状态到缓存了
    }

    private void showPaySuccessDialog() {
        // The positive button's callback is empty. Closing the dialog in any way (button, back or
        // outside tap) runs the dismiss listener below.
        paySuccessDialog = new MaterialDialog.Builder(PayActivity.this);
        paySuccessDialog.title("支付提示")
                .titleGravity(GravityEnum.CENTER)
                .content("支付成功！")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Checks the paid status again before acting. The notice is saved with
                        // status "1", replacing the "0" set by recordPayInform; then MainActivity
                        // opens and this screen finishes.
                        if (payStatusBean != null && payStatusBean.getPay_status().equals("1")) {//关闭时保存支付完成通知并跳转首页
                            saveSystemInform(true);
                            startActivity(new Intent(PayActivity.this, MainActivity.class));
                            finish();
                        }

                    }
                }).show();
    }

    /**
     * 保存反馈状态的消息
     *
     * @param status 为 true 时状态记为 "1"，否则为 "0"
     */
    private void saveSystemInform(boolean status) {
        // A read-modify-write of the list stored under "SystemInfor": a missing list becomes
        // empty, one record is added, and the list is written back, so a stored list of 2 notices
        // becomes 3. systemInform is never null here, because payStatusBean is only set after
        // recordPayInform has run.
        systemInformList = PrefsCache.getList(this, "SystemInfor");
        if (systemInformList == null) systemInformList = new ArrayList<>();
        if (status) {
            systemInform.setStatus("1");
        } else {
            systemInform.setStatus("0");
        }
        systemInformList.add(systemInform);
        PrefsCache.putList(this, systemInformList, "SystemInfor");
    }

}
