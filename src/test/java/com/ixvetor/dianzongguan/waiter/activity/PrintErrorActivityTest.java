/*
 * Exercises the print-error list end to end. One kitchen printer is saved but nothing listens for
 * it, so two whole-order urges each fail to print and are saved under the PrintError key. The app
 * then offers to open the error list. From that list one ticket is reprinted to a printer started
 * partway through, and the other is deleted. urgeWholeOrder walks the order page's popup and
 * confirmation, and waitForErrors polls the saved list until it reaches a given size.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Dialog;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import printer.NetworkPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintErrorActivityTest {
    private BackendServer server;
    private NetworkPrinter printer;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        // The printer is null when the test fails before it is started, so it is only stopped when
        // it exists.
        if (printer != null) {
            printer.stop();
        }
        server.stop();
    }

    @Test
    public void failedTicketsAreListedReprintedAndDeleted() throws Exception {
        AppDriver.signIn();
        MenuAgainSureTest.savePrinters(MenuAgainSureTest.printer("热菜档口", 1, true, true));
        // 打印机不应答：含套餐的订单两次整单催菜，两张催菜单都失败
        OrderShow show = MenuAgainSureTest.placeOrder(MenuAgainSureTest.openCart());
        urgeWholeOrder(show);
        // Waiting for the first saved error before urging again keeps the two failures apart.
        // Counting to 2 afterwards shows the second failure adds a row rather than replacing the
        // first.
        waitForErrors(1);
        urgeWholeOrder(show);
        waitForErrors(2);
        // The prompt appears asynchronously, so the test polls for a showing MaterialDialog with
        // this title rather than grabbing whatever dialog came last.
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = AppDriver.latestDialog();
                return latest instanceof MaterialDialog && latest.isShowing() && ((MaterialDialog) latest).getTitleView().getText().toString().equals("异常提示");
            }
        });
        MaterialDialog error = (MaterialDialog) AppDriver.latestDialog();
        assertEquals("订单打印异常是否进入打印异常列表？", error.getContentView().getText().toString());
        AppDriver.click(error.getActionButton(DialogAction.POSITIVE));

        PrintErrorActivity list = (PrintErrorActivity) AppDriver.follow(3000);
        ListView rows = list.findViewById(R.id.print_error_list);
        // There is one row per failed urge ticket.
        assertEquals(2, rows.getChildCount());
        assertTrue(AppDriver.visibleTexts(rows.getChildAt(0)).contains("热菜档口"));

        // Starting the printer only now makes the reprint the first ticket it ever receives, so a
        // tickets() size of 1 means exactly that reprint.
        printer = NetworkPrinter.start();
        long tapped = System.currentTimeMillis();
        AppDriver.click(rows.getChildAt(0).findViewById(R.id.item_print_error_child_print));
        assertTrue(System.currentTimeMillis() - tapped < 3000);   // 重印不让界面停住
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return printer.tickets().size() == 1;
            }
        });
        // (?s) lets .* span newlines. The pattern requires the summary header, table A01, both
        // dishes with their counts, the set meal with its indented component, and the footer, in
        // that order.
        assertTrue(NetworkPrinter.plain(printer.tickets().get(0))
                .matches("(?s)-------厨房总单-------.*桌号：A01.*宫保鸡丁 +x2.*双人套餐 +x1.*  水煮鱼 +x1.*厨房打印.*"));
        // idle runs the queued main-looper work, after which the reprinted row has left the list.
        AppDriver.idle();
        assertEquals(1, rows.getChildCount());

        AppDriver.click(rows.getChildAt(0).findViewById(R.id.item_print_error_child_del));
        assertEquals(0, rows.getChildCount());
        // Deleting must also shrink the persisted PrintError list, not just the adapter.
        assertEquals(0, PrefsCache.getList(list, "PrintError").size());
    }

    private static void urgeWholeOrder(OrderShow show) {
        AppDriver.click(show.findViewById(R.id.order_show_xiangguancaozuo));
        AppDriver.click(shadowOf(AppDriver.context()).getLatestPopupWindow().getContentView().findViewById(R.id.show_order_cuicai));
        AppDriver.click(((MaterialDialog) AppDriver.latestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    private static void waitForErrors(final int count) {
        AppDriver.waitFor(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getList can return null before anything has been saved, hence the null check
                // before the size comparison.
                List<?> saved = PrefsCache.getList(AppDriver.context(), "PrintError");
                return saved != null && saved.size() == count;
            }
        });
    }
}
