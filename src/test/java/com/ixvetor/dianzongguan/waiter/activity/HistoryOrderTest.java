/*
 * Follows a paid order into sales history. The test looks up the order seeded for table 202 and
 * pays it through direct backend calls. It then opens the history screen and checks the row count,
 * the summed total, the opened order and searches by date. search drives the calendar dialog,
 * dayView finds a day cell inside it, and text reads a TextView by id. The last part checks that a
 * failed query after the token was replaced empties the list and the totals.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrderTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTodaysSalesWithCountAndSumOpensOneAndSearchesAnotherDay() throws Exception {
        MainActivity main = AppDriver.signIn();
        // 顾客刚付了种子里芙蓉厅那一单（76 元），它就是今天的一笔
        String orderNo = AppDriver.post("ixvetor.order.get.by.table", "shop_id", "11", "table_number", "202")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("order_no").getAsString();
        // The pay call and the guest/pay request are both made before history is opened. The page
        // stream is closed at once, since only the request matters.
        AppDriver.post("ixvetor.order.pay", "shop_id", "11", "order_no", orderNo, "pay_type", "Wechat", "true_pay", "", "auth_code", "");
        new URL(server.getBaseUrl() + "guest/pay?order_no=" + orderNo).openStream().close();

        AppDriver.click(main.findViewById(R.id.main_activity_im_function44));
        AppDriver.click(main.findViewById(R.id.frag4_ly_lishi));
        final HistoryOrder history = (HistoryOrder) AppDriver.follow(1000);
        final ListView list = (ListView) history.findViewById(R.id.history_order_list);
        AppDriver.waitFor(5000, () -> AppDriver.visibleTexts(list).contains(orderNo));
        BigDecimal sum = BigDecimal.ZERO;
        View sold = null;
        // Adds up every visible row's amount so the header total can be compared exactly. For
        // example, a single row of 76.00 gives "￥ 76.00".
        for (int i = 0; i < list.getChildCount(); i++) {
            sum = sum.add(new BigDecimal(text(list.getChildAt(i), R.id.history_pic)));
            if (text(list.getChildAt(i), R.id.history_order).equals(orderNo)) {
                sold = list.getChildAt(i);
            }
        }
        assertEquals("76.00", text(sold, R.id.history_pic));
        assertEquals(String.valueOf(list.getChildCount()), text(history.getWindow().getDecorView(), R.id.history_order_size));
        // setScale(2) matches the two-decimal display; BigDecimal keeps the sum exact.
        assertEquals("￥ " + sum.setScale(2), text(history.getWindow().getDecorView(), R.id.history_order_money));

        list.performItemClick(sold, list.getPositionForView(sold), 0);
        final OrderShow show = (OrderShow) AppDriver.follow(1000);
        AppDriver.waitFor(5000, () -> AppDriver.visibleTexts(show.getWindow().getDecorView()).contains("￥76.00"));
        assertEquals(orderNo, text(show.getWindow().getDecorView(), R.id.order_show_table_code));

        AppDriver.click(history.findViewById(R.id.history_order_menu));
        Calendar day = Calendar.getInstance();
        // For example, on the 2nd the test 2 > 2 fails, so the day moves forward to the 4th.
        day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) > 2 ? -2 : 2);   // 同月里隔两天，那天没有卖出
        search(history, day);
        // 新的一天的应答已到、列表还没换时点旧的那一行：打开的仍是这一行的订单
        Thread.sleep(1500);
        list.performItemClick(sold, list.getPositionForView(sold), 0);
        // The started intent must carry the clicked row's order number, not anything from the
        // newer answer.
        assertEquals(orderNo, AppDriver.nextStarted(1000).getStringExtra("OrderCode"));
        // The chosen day had no sales, so the count is 0 and the total is zero.
        AppDriver.waitFor(5000, () -> text(history.getWindow().getDecorView(), R.id.history_order_size).equals("0"));
        assertEquals("￥ 0.00", text(history.getWindow().getDecorView(), R.id.history_order_money));
        // The date button shows the searched day formatted as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
                text(history.getWindow().getDecorView(), R.id.history_order_serch).trim());

        // 回到今天；再有人在别处用这个账号登录，本机令牌失效后查那一天：提示失败，不再显示今天的订单
        search(history, null);
        AppDriver.waitFor(5000, () -> list.getChildCount() > 0);
        AppDriver.post("ixvetor.service.waiter.login", "username", "lina", "password", "888888");
        search(history, day);
        AppDriver.waitForToast("读取服务器数据失败,请检查网络连接！", 5000);
        assertEquals("0", text(history.getWindow().getDecorView(), R.id.history_order_size));
        assertEquals("￥ 0.00", text(history.getWindow().getDecorView(), R.id.history_order_money));
        // The failed query must leave none of today's rows behind.
        assertEquals(0, list.getChildCount());
    }

    /** 点日期，在日历里选这一天（null 为日历选好的今天），点“搜索”；不等应答。 */
    private static void search(HistoryOrder history, Calendar day) {
        AppDriver.click(history.findViewById(R.id.history_order_serch));
        // The date button must open a MaterialDialog, since the latest dialog is cast to one.
        MaterialDialog calendar = (MaterialDialog) AppDriver.latestDialog();
        if (day != null) {
            // With no day given, the calendar keeps the day it had preselected.
            AppDriver.click(dayView(calendar.getWindow().getDecorView(), String.valueOf(day.get(Calendar.DAY_OF_MONTH))));
        }
        calendar.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 日历当前这一月里写着这一天的格子。 */
    private static View dayView(View root, String day) {
        // The cell must also be shown and have a visible rectangle, so cells with the same number
        // that are not on screen are skipped.
        if (root instanceof CheckedTextView && ((TextView) root).getText().toString().equals(day)
                && root.isShown() && root.getGlobalVisibleRect(new Rect())) {
            return root;
        }
        // Searches the children depth-first in order and returns the first match, or null when
        // none is found.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = dayView(((ViewGroup) root).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
