/*
 * Tests PayActivity, the QR-code payment screen. setUp signs in, reads the order already on table
 * 202 from the backend, opens PayActivity for WeChat with 76.00, and waits up to 10 s for the QR
 * image. The tests complete payment in three ways: the guest paying through the server's guest/pay
 * URL, a wallet code returned by the scanner screen, or a code scanned after switching to balance.
 * All end in closeSuccessDialog, which checks the success dialog, the return to MainActivity, the
 * "支付" notice and that table 202 has no order left.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.SystemInformBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private BackendServer server;
    private String orderNo;
    /**
     * Kept so tests can drive the lifecycle around the scanner screen.
     */
    private ActivityController<PayActivity> controller;
    private PayActivity pay;

    /** 像结账界面选了微信那样打开收款：种子里芙蓉厅的单，76 元。 */
    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
        AppDriver.signIn();
        // Takes order_no from the first entry of table 202's order list.
        orderNo = AppDriver.post("ixvetor.order.get.by.table", "shop_id", "11", "table_number", "202")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("order_no").getAsString();
        Intent intent = new Intent(AppDriver.context(), PayActivity.class);
        intent.putExtra("orderCode", orderNo);
        intent.putExtra("shopID", "11");
        intent.putExtra("tableName", "包间·芙蓉厅");
        intent.putExtra("tableID", "202");
        intent.putExtra("scanType", "Wechat");
        intent.putExtra("countPrice", "76.00");
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        pay = controller.get();
        final ImageView qr = (ImageView) pay.findViewById(R.id.im_erweima);
        // The QR image is set only after the backend answers, so setup waits for it.
        AppDriver.waitFor(10000, () -> qr.getDrawable() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheQrCodeAndNoticesWhenTheGuestPays() throws Exception {
        assertTrue(AppDriver.visibleTexts(pay.getWindow().getDecorView()).contains("￥76.00"));
        // The server marks the order paid, and the open screen must notice the payment by itself.
        new URL(server.getBaseUrl() + "guest/pay?order_no=" + orderNo).openStream().close();   // 顾客扫码付款
        closeSuccessDialog();
    }

    @Test
    public void sendsTheScannedWalletCodeAndNoticesThePaymentAfterTheScannerReturns() throws Exception {
        AppDriver.click(pay.findViewById(R.id.pay_activity_saoyisao));
        // The scanner launch is the next started activity.
        Intent scan = shadowOf(AppDriver.context()).getNextStartedActivity();
        assertEquals(CustomScanActProduct.class.getName(), scan.getComponent().getClassName());
        controller.pause().stop();                                    // 扫码界面盖住收款界面
        controller.restart();
        // The scan result arrives after restart and before resume, as Android delivers results to
        // a returning activity.
        shadowOf(pay).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "134567890123456789"));
        controller.resume();
        closeSuccessDialog();
    }

    @Test
    public void aCodeScannedAfterSwitchingToBalanceIsPaidFromTheBalance() throws Exception {
        for (int method : new int[]{R.id.pay_zhifubao, R.id.pay_yvebao}) {             // 先选支付宝，再改余额
            AppDriver.click(pay.findViewById(method));
            // Waits until HttpUtils' client has no running calls, so each method switch's request
            // finishes before the next click.
            AppDriver.waitFor(5000, () -> HttpUtils.getClient().getDispatcher().getRunningCallCount() == 0);
        }
        AppDriver.click(pay.findViewById(R.id.pay_activity_saoyisao));
        Intent scan = shadowOf(AppDriver.context()).getNextStartedActivity();
        // Here the result is delivered without any lifecycle steps.
        shadowOf(pay).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "134567890123456789"));
        closeSuccessDialog();
        // The backend records "BalanceQrcode" as pay_way, showing the code went through the
        // balance path and not Alipay.
        assertEquals("BalanceQrcode", AppDriver.post("ixvetor.order.pay.status.get", "shop_id", "11", "order_no", orderNo)
                .get("pay_way").getAsString());
    }

    /** 等支付成功的提示，点确定：回主界面，记下通知，桌台空出。 */
    private void closeSuccessDialog() throws IOException {
        // Only a MaterialDialog that is showing counts; until then the latest dialog may be
        // another one.
        AppDriver.waitFor(10000, () -> {
            Dialog dialog = AppDriver.latestDialog();
            return dialog instanceof MaterialDialog && dialog.isShowing();
        });
        MaterialDialog dialog = (MaterialDialog) AppDriver.latestDialog();
        assertTrue(AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains("支付成功！"));
        AppDriver.click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());
        assertTrue(pay.isFinishing());
        List<SystemInformBean> notices = PrefsCache.getList(pay, "SystemInfor");
        // The first cached notice must be the payment.
        assertEquals("支付", notices.get(0).getTableOpt());
        // After payment, table 202 has no open orders.
        assertEquals(0, AppDriver.post("ixvetor.order.get.by.table", "shop_id", "11", "table_number", "202")
                .getAsJsonArray("data").size());
    }

}
