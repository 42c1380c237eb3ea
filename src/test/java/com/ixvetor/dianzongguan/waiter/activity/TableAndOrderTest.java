/*
 * Checks the table-orders screen for table 202, which holds the seeded order plus two posted
 * straight to the backend. The screen lists each order collapsed, expands two orders
 * independently, opens one order, and starts a new order for the same table. The h1200dp qualifier
 * gives a tall screen so more rows are laid out for visibleTexts to see. group finds a header row
 * by the order number it shows, and texts gathers the screen's visible strings.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TableAndOrderTest {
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
    public void listsTheTablesOrdersExpandsOneOpensItAndOpensAnother() throws Exception {
        AppDriver.signIn();
        // 芙蓉厅已有一单（种子），再下一单三个菜的
        String second = AppDriver.post("ixvetor.order.add", "shop_id", "11", "table_number", "202", "people_number", "2",
                "products", "[{\"id\":\"1001\",\"num\":\"1\"},{\"id\":\"1003\",\"num\":\"2\"},{\"id\":\"1005\",\"num\":\"2\"}]")
                .get("order_no").getAsString();
        String third = AppDriver.post("ixvetor.order.add", "shop_id", "11", "table_number", "202", "people_number", "2",
                "products", "[{\"id\":\"1003\",\"num\":\"1\"},{\"id\":\"1001\",\"num\":\"1\"},{\"id\":\"1006\",\"num\":\"1\"}]")
                .get("order_no").getAsString();
        Intent intent = new Intent(AppDriver.context(), TableAndOrder.class);   // 像 OpenTableFragment 那样
        intent.putExtra("TableName", "202");
        intent.putExtra("tableName", "包间·芙蓉厅");
        intent.putExtra("OrderCode", "");
        intent.putExtra("tableID", "202");
        final TableAndOrder screen = AppDriver.start(TableAndOrder.class, intent);
        // The posted order's number appearing means the list has loaded its data.
        AppDriver.waitFor(5000, () -> texts(screen).contains(second));
        List<String> texts = texts(screen);
        assertTrue(texts.containsAll(Arrays.asList("包间·芙蓉厅", "水煮鱼", "x4", "￥76.00", "宫保鸡丁", "麻婆豆腐", "展开", "￥68.00")));
        assertEquals(1, Collections.frequency(texts, "米饭"));   // 第二单只露出前两个菜

        ExpandableListView orders = (ExpandableListView) screen.findViewById(R.id.table_order_exp);
        // The header is found by order number rather than by position.
        View groupOfSecond = group(orders, second);
        AppDriver.click(groupOfSecond.findViewById(R.id.item_table_order_but));
        texts = texts(screen);
        assertTrue(texts.contains("收起"));
        // Expanding the second order reveals its remaining dishes, so the dish that was hidden now
        // appears a second time.
        assertEquals(2, Collections.frequency(texts, "米饭"));
        // 第三单的“展开”展开的是它自己，第二单仍展开着
        AppDriver.click(group(orders, third).findViewById(R.id.item_table_order_but));
        texts = texts(screen);
        // Two "collapse" labels show the third order's expansion did not close the second.
        assertEquals(2, Collections.frequency(texts, "收起"));
        assertTrue(texts.contains("鲜榨橙汁"));
        // The header is looked up again after the expand clicks, because the list may have rebound
        // its rows since.
        groupOfSecond = group(orders, second);

        int position = orders.getPositionForView(groupOfSecond);
        // The real flat position and id are passed, so the list's item listener sees a genuine
        // group tap.
        orders.performItemClick(groupOfSecond, position, orders.getItemIdAtPosition(position));
        final OrderShow show = (OrderShow) AppDriver.follow(1000);
        assertEquals("2", show.getIntent().getStringExtra("flagAs"));
        // The order page loads asynchronously, so the test waits until a total also seen on the
        // list shows there.
        AppDriver.waitFor(5000, () -> AppDriver.visibleTexts(show.getWindow().getDecorView()).contains("￥68.00"));

        AppDriver.click(screen.findViewById(R.id.table_order_go_kaizhuo));
        Intent another = AppDriver.nextStarted(1000);
        assertEquals(OrderMeal.class.getName(), another.getComponent().getClassName());
        // From display name "包间·芙蓉厅" the part before the dot becomes AreaName "包间", and TableName
        // is "202" from the extras.
        assertEquals("包间", another.getStringExtra("AreaName"));
        assertEquals("202", another.getStringExtra("TableName"));
    }

    /** 显示这个订单号的那一组的标题行。 */
    private static View group(ExpandableListView orders, String orderNo) {
        // Only rows currently laid out are scanned, so an order outside them is reported as
        // missing.
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (AppDriver.visibleTexts(orders.getChildAt(i)).contains(orderNo)) {
                return orders.getChildAt(i);
            }
        }
        throw new AssertionError("没有这一单：" + orderNo);
    }

    private static List<String> texts(TableAndOrder screen) {
        return AppDriver.visibleTexts(screen.getWindow().getDecorView());
    }

}
