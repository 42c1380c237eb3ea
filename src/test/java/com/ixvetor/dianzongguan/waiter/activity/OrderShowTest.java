/*
 * Tests OrderShow on an order placed straight through the backend: table 203, three diners, one
 * set meal and three mild 麻婆豆腐, opened with the extras MenuAgainSure passes. setUp waits until the
 * total 142.00 shows, so every test starts from a loaded order. Per-dish actions go through
 * dishMenu (row click, then a popup item), and whole-order actions go through operation (the
 * related-operations popup). Both end with confirm on a MaterialDialog. notices reads the
 * "SystemInfor" list cached in PrefsCache, which records each table operation in order.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.SystemInformBean;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderShowTest {
    private BackendServer server;
    /**
     * A new OrderShow is opened in setUp for each test.
     */
    private OrderShow show;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
        show = openPlacedOrder();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheOrderUrgesADishAndReturnsPartOfIt() {
        // 142.00 is 88.00 for the set meal plus 3 × 18.00.
        assertTrue(texts().containsAll(Arrays.asList("包间·兰花厅", "3", "双人套餐", "1份", "￥88.00",
                "麻婆豆腐(微辣)", "3份", "￥18.00")));
        ListView lines = (ListView) show.findViewById(R.id.order_show_list_view);
        // Tapping the set meal's picture pops up its contents with the meal's total price.
        AppDriver.click(lines.getChildAt(0).findViewById(R.id.item_order_show_child_pic));
        assertEquals(Arrays.asList("双人套餐(总价:88.00)", "宫保鸡丁", "x1", "水煮鱼", "x1", "米饭", "x2"),
                AppDriver.visibleTexts(latestPopup().getContentView()));
        // Closed so that latestPopup in the next step returns the dish menu.
        latestPopup().dismiss();

        dishMenu(lines, 1, R.id.item_single_cuicai);
        confirm();
        AppDriver.waitFor(5000, () -> ShadowToast.showedToast("催菜提交成功！"));

        dishMenu(lines, 1, R.id.item_single_tuicai);
        Dialog chooser = AppDriver.latestDialog();
        TextView count = (TextView) chooser.findViewById(R.id.food_back_back_num);
        for (int i = 0; i < 3; i++) {
            AppDriver.click(chooser.findViewById(R.id.food_back_add));
        }
        assertEquals("3", count.getText().toString());   // 不超过点的份数
        // Taking one off the cap of 3 returns two portions.
        AppDriver.click(chooser.findViewById(R.id.food_back_min));
        AppDriver.click(chooser.findViewById(R.id.food_back_sure));
        // Returning two at 18.00 lowers the total from 142.00 to 106.00.
        AppDriver.waitFor(5000, () -> texts().contains("￥106.00"));
        assertTrue(ShadowToast.showedToast("退菜成功"));
        assertTrue(!texts().contains("3份"));
        // Notices are kept in the order done: the urge first, then the return.
        AppDriver.waitFor(5000, () -> notices().equals(Arrays.asList("麻婆豆腐催菜", "麻婆豆腐退菜")));
    }

    @Test
    public void urgesTheWholeOrderOpensCheckoutAndCancels() throws Exception {
        operation(R.id.show_order_cuicai);
        confirm();
        AppDriver.waitFor(5000, () -> ShadowToast.showedToast("催菜提交成功！"));

        operation(R.id.show_order_dayin2);
        // Checkout starts PayMoneyActivity with the total as "142.00" and the same order code.
        Intent checkout = AppDriver.nextStarted(1000);
        assertEquals(PayMoneyActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("142.00", checkout.getStringExtra("countPrice"));
        assertEquals(show.getIntent().getStringExtra("OrderCode"), checkout.getStringExtra("orderCode"));

        // Cancelling the order returns to MainActivity, finishes OrderShow and leaves table 203
        // with no orders on the backend.
        operation(R.id.show_order_chedan);
        confirm();
        Intent main = AppDriver.nextStarted(5000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(show.isFinishing());
        assertEquals(0, AppDriver.post("ixvetor.order.get.by.table", "shop_id", "11", "table_number", "203")
                .getAsJsonArray("data").size());
        AppDriver.waitFor(5000, () -> notices().equals(Arrays.asList("整单催菜", "撤单")));
    }

    /** 像 MenuAgainSure 下单后那样打开订单界面：兰花厅三位，一份双人套餐、三份微辣麻婆豆腐。 */
    private static OrderShow openPlacedOrder() throws Exception {
        AppDriver.signIn();
        // nature_name carries the chosen spice level for product 1003.
        String orderNo = AppDriver.post("ixvetor.order.add", "shop_id", "11", "table_number", "203", "people_number", "3",
                "products", "[{\"id\":\"1007\",\"num\":\"1\"},{\"id\":\"1003\",\"num\":\"3\",\"nature_name\":\"微辣\"}]")
                .get("order_no").getAsString();
        Intent intent = new Intent(AppDriver.context(), OrderShow.class);
        intent.putExtra("tableName", "包间·兰花厅");
        intent.putExtra("tableID", "203");
        intent.putExtra("OrderCode", orderNo);
        final OrderShow show = AppDriver.start(OrderShow.class, intent);
        // The total appears only after the order is loaded from the backend.
        AppDriver.waitFor(5000, () -> AppDriver.visibleTexts(show.getWindow().getDecorView()).contains("￥142.00"));
        return show;
    }


    private List<String> texts() {
        return AppDriver.visibleTexts(show.getWindow().getDecorView());
    }

    private static PopupWindow latestPopup() {
        return shadowOf(AppDriver.context()).getLatestPopupWindow();
    }

    private static void dishMenu(ListView lines, int position, int item) {
        lines.performItemClick(lines.getChildAt(position), position, position);
        AppDriver.click(latestPopup().getContentView().findViewById(item));
    }

    private void operation(int item) {
        AppDriver.click(show.findViewById(R.id.order_show_xiangguancaozuo));
        AppDriver.click(latestPopup().getContentView().findViewById(item));
    }

    private static void confirm() {
        AppDriver.click(((MaterialDialog) AppDriver.latestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /**
     * An empty list comes back while nothing is cached, so equality checks keep waiting rather
     * than failing on null.
     */
    @SuppressWarnings("unchecked")
    private static List<String> notices() {
        List<String> ops = new ArrayList<>();
        List<SystemInformBean> list = PrefsCache.getList(AppDriver.context(), "SystemInfor");
        if (list != null) {
            for (SystemInformBean notice : list) {
                ops.add(notice.getTableOpt());
            }
        }
        return ops;
    }
}
