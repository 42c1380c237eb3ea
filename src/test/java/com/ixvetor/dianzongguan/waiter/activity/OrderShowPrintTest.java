/*
 * Tests that order actions on OrderShow produce printed slips. A NetworkPrinter started beside the
 * backend collects the tickets, and the MenuAgainSureTest helpers save a printer setup, open a
 * cart and place an order that lands on OrderShow. operation picks an item from the
 * related-operations popup, confirm presses the dialog's positive button, and nextTicket waits for
 * the n-th ticket. The receipt test instead binds a DevicePrinterService and changes ShadowBuild's
 * manufacturer and model to check that receipts print only on that device.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.Callable;

import backend.BackendServer;
import printer.DevicePrinterService;
import printer.NetworkPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderShowPrintTest {
    private BackendServer server;
    private NetworkPrinter printer;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
        printer = NetworkPrinter.start();
    }

    @After
    public void tearDown() {
        printer.stop();
        server.stop();
    }

    @Test
    public void urgeAndReturnSlipsReachTheSavedPrinter() throws Exception {
        AppDriver.signIn();
        // Saves a single printer setup; every slip from this test reaches the NetworkPrinter.
        MenuAgainSureTest.savePrinters(MenuAgainSureTest.printer("热菜档口", 1, true, true));
        OrderShow show = MenuAgainSureTest.placeOrder(MenuAgainSureTest.openCart());

        operation(show, R.id.show_order_cuicai);
        confirm();
        AppDriver.waitForToast("催菜提交成功！", 5000);
        String urge = NetworkPrinter.plain(nextTicket(1));
        // (?s) lets . match across line breaks; the whole-order urge slip must name table A01 and
        // every dish with its quantity.
        assertTrue(urge.matches("(?s)-------整单催菜-------.*桌号：A01.*宫保鸡丁 +x2.*麻婆豆腐 +x1.*双人套餐 +x1.*"));

        // 点麻婆豆腐，退菜，退 1 份
        ListView dishes = show.findViewById(R.id.order_show_list_view);
        // Row 1 is 麻婆豆腐; clicking it opens the per-dish popup.
        dishes.performItemClick(dishes.getChildAt(1), 1, 1);
        AppDriver.click(shadowOf(AppDriver.context()).getLatestPopupWindow().getContentView().findViewById(R.id.item_single_tuicai));
        // Confirms the return dialog without changing its count, which returns one portion.
        AppDriver.click(AppDriver.latestDialog().findViewById(R.id.food_back_sure));
        AppDriver.waitForToast("退菜成功", 5000);
        // The return slip is the second ticket, after the urge slip.
        String back = NetworkPrinter.plain(nextTicket(2));
        assertTrue(back.matches("(?s)单品退菜\n.*桌号：A01.*麻婆豆腐 +x1.*"));
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts the
        // headings; exactly one means the slip is not repeated.
        assertEquals(1, back.split("单品退菜", -1).length - 1);
    }

    @Test
    public void aSingleDishUrgeToAPrinterWithoutPerDishSlipsClosesItsConnection() throws Exception {
        AppDriver.signIn();
        MenuAgainSureTest.savePrinters(MenuAgainSureTest.printer("总单", 1, false, true));
        OrderShow show = MenuAgainSureTest.placeOrder(MenuAgainSureTest.openCart());

        // 点麻婆豆腐，催菜：这台只打总单，单品催菜不出单，连接随即关上
        ListView dishes = show.findViewById(R.id.order_show_list_view);
        dishes.performItemClick(dishes.getChildAt(1), 1, 1);
        AppDriver.click(shadowOf(AppDriver.context()).getLatestPopupWindow().getContentView().findViewById(R.id.item_single_cuicai));
        confirm();
        AppDriver.waitForToast("未打开，打印菜单~", 5000);
        // One ticket arrives and it is empty: the printer saw a connection that carried no data.
        assertEquals("", nextTicket(1));
    }

    @Test
    public void receiptPrintsOnlyOnThePosDevice() throws Exception {
        DevicePrinterService device = new DevicePrinterService();
        // Maps the bind intent's package and action to the DevicePrinterService instance, so the
        // app binds to it and device.paper() records what it prints.
        Intent bind = new Intent().setPackage(DevicePrinterService.PACKAGE).setAction(DevicePrinterService.ACTION);
        shadowOf(AppDriver.context()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(DevicePrinterService.PACKAGE, DevicePrinterService.class.getName()), device);
        AppDriver.signIn();
        OrderShow show = MenuAgainSureTest.placeOrder(MenuAgainSureTest.openCart());

        operation(show, R.id.show_order_dayin1);
        confirm();
        // With the default Build values, the app refuses with a toast and nothing reaches the
        // device.
        assertEquals("不是V1设备无法打印小票！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("", device.paper());

        // After the manufacturer and model are set, the same operation prints.
        ShadowBuild.setManufacturer("SUNMI");
        ShadowBuild.setModel("V1");
        operation(show, R.id.show_order_dayin1);
        confirm();
        // Each dish shows quantity and price, the set meal also lists its contents, and the total
        // 162.00 is 56.00 + 18.00 + 88.00.
        assertTrue(device.paper().matches("(?s)小二打印桌号：A01.*宫保鸡丁 *x2  ￥56.00.*麻婆豆腐 *x1  ￥18.00"
                + ".*双人套餐 *x1  ￥88.00  宫保鸡丁 *x1.*合计：162.00.*"));
    }

    /** 相关操作 -> 弹出的订单操作里点一项。 */
    private static void operation(OrderShow show, int id) {
        AppDriver.click(show.findViewById(R.id.order_show_xiangguancaozuo));
        PopupWindow popup = shadowOf(AppDriver.context()).getLatestPopupWindow();
        AppDriver.click(popup.getContentView().findViewById(id));
    }

    private static void confirm() {
        AppDriver.click(((MaterialDialog) AppDriver.latestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /**
     * count is 1-based and must match exactly; if more tickets than count arrive, the wait times
     * out.
     */
    private String nextTicket(final int count) {
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return printer.tickets().size() == count;
            }
        });
        return printer.tickets().get(count - 1);
    }
}
