/*
 * Robolectric tests of the table-opening list on MainActivity, run against a BackendServer started
 * fresh for each test. Each test first runs serveTables, which walks the add-served-tables
 * screens, ticks the given areas and waits until the "table_order_more" map is cached. The test
 * then taps rows through tapRow and takes over whichever activity the tap starts. The first test
 * checks the row texts and that disabled or in-use tables only raise a toast while a free table
 * opens OrderMeal. The second checks that a table with several orders opens TableAndOrder, and
 * with one order left opens OrderShow directly.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs with a screen 1200dp high, which gives the expandable list room for all the rows whose
 * texts are compared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OpenTableFragmentTest {
    /**
     * Started in setUp and stopped in tearDown, so every test begins from the backend's starting
     * data.
     */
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
    public void showsTheServedTablesAndOpensAFreeOne() throws Exception {
        // signIn returns the MainActivity that serveTables drives; both areas are served, so both
        // group headers must appear.
        serveTables(AppDriver.signIn(), "大厅", "包间");
        MainActivity main = AppDriver.start(MainActivity.class);
        ExpandableListView tables = main.findViewById(R.id.fragment1_expand_list_view);
        // The second group header only appears once the table data has loaded, so it marks the
        // list as ready.
        AppDriver.waitFor(2000, () -> AppDriver.trimmedTexts(tables).contains("包间"));
        // Each table row reads name, diners, order state, table state. The hall group is expanded
        // with A01 to A04, where A04 is disabled, and the private-room group is still collapsed to
        // its header.
        assertEquals(Arrays.asList("大厅", "A01", "无人用餐", "未开桌", "空闲", "A02", "无人用餐", "未开桌", "空闲",
                "A03", "无人用餐", "未开桌", "空闲", "A04", "无人用餐", "未开桌", "禁用", "包间"), AppDriver.trimmedTexts(tables));
        // Tapping the group header expands it, and its rows show up once 兰花厅 is present.
        tapRow(tables, "包间");
        AppDriver.waitFor(2000, () -> AppDriver.trimmedTexts(tables).contains("兰花厅"));
        assertEquals(Arrays.asList("芙蓉厅", "无人用餐", "未开桌", "使用中"), AppDriver.trimmedTexts(AppDriver.row(tables, "芙蓉厅")));

        // Tapping a disabled table or one in use only shows a toast and starts no activity.
        tapRow(tables, "A04");
        AppDriver.waitForToast("桌子禁用中", 1000);
        tapRow(tables, "芙蓉厅");
        AppDriver.waitForToast("桌子使用中", 1000);
        // 多单标记还没取到（或已被清掉）时，点空闲桌照样开桌
        PrefsCache.remove(main, "table_order_more");
        tapRow(tables, "A01");
        // follow hands back the activity the tap started; its title joins the area and table as
        // "area· table".
        OrderMeal meal = (OrderMeal) AppDriver.follow(2000);
        assertEquals("大厅· A01", text(meal, R.id.order_meal_table_name));
    }

    @Test
    public void theOrderScreensShowTheAreaOfTheTappedTable() throws Exception {
        // 只服务包间：它在开桌页是第 0 组，区域下标却是 1
        serveTables(AppDriver.signIn(), "包间");
        // Two orders on table 203 are placed straight through the backend; kept is the one that
        // survives, other is cancelled later.
        String kept = addOrder("203");
        String other = addOrder("203");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // "1" in the cached map marks table 203 as holding more than one order.
        AppDriver.waitFor(5000, () -> "1".equals(moreOrders().get("203")));

        // With several orders, the tap opens TableAndOrder, whose title must name the tapped
        // table's own area even though that area sits at group 0 here.
        tapRow(main.get().findViewById(R.id.fragment1_expand_list_view), "兰花厅");
        TableAndOrder several = (TableAndOrder) AppDriver.follow(2000);
        assertEquals("包间· 兰花厅", text(several, R.id.table_order_table_name));
        ExpandableListView orders = several.findViewById(R.id.table_order_exp);
        AppDriver.waitFor(5000, () -> orders.getChildCount() > 0);
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        OrderShow show = (OrderShow) AppDriver.follow(2000);
        // Waits until OrderShow has cached data under the table id "203", which shows it loaded
        // the chosen order.
        AppDriver.waitFor(5000, () -> PrefsCache.getObject(show, "203") != null);

        // 另一单撤了：回到主界面，它刷新多单标记；再回来一次，开桌页按新标记重画
        AppDriver.post("ixvetor.order.cancel", "shop_id", "11", "order_no", other);
        main.pause().resume();
        AppDriver.waitFor(5000, () -> "0".equals(moreOrders().get("203")));
        main.pause().resume();
        ExpandableListView tables = main.get().findViewById(R.id.fragment1_expand_list_view);
        AppDriver.waitFor(2000, () -> AppDriver.trimmedTexts(tables).contains("兰花厅"));
        // After the redraw, the row shows the two diners from addOrder and how many minutes the
        // order has been open.
        List<String> row = AppDriver.trimmedTexts(AppDriver.row(tables, "兰花厅"));
        assertEquals("2人用餐", row.get(1));
        assertTrue(row.get(2), row.get(2).matches("已开单\\d+分钟"));

        // With a single order left, the tap skips the order list and opens OrderShow for the kept
        // order.
        tapRow(tables, "兰花厅");
        OrderShow again = (OrderShow) AppDriver.follow(2000);
        assertEquals("包间· 兰花厅", text(again, R.id.order_show_table_name));
        assertEquals(kept, again.getIntent().getStringExtra("OrderCode"));
    }

    /** 开桌页“添加服务桌位” → 桌位列表 → 勾上这些区域 → 保存 → 完成。 */
    private static void serveTables(MainActivity main, String... areas) throws Exception {
        AppDriver.click(main.findViewById(R.id.fragment1_service_table_add_table));
        Activity menu = AppDriver.follow(3000);
        AppDriver.click(menu.findViewById(R.id.choose_table_menu_list_click));
        Activity choose = AppDriver.follow(3000);
        ExpandableListView list = choose.findViewById(R.id.activity_choose_table_expandable_list);
        // 兰花厅 only appears once the choose-table list has loaded from the backend.
        AppDriver.waitFor(5000, () -> AppDriver.trimmedTexts(list).contains("兰花厅"));
        for (String area : areas) {
            // Ticks the checkbox inside each area's group row.
            AppDriver.click(AppDriver.row(list, area).findViewById(R.id.item_choose_table_choose));
        }
        // Save is the menu text inside the included title bar.
        AppDriver.click(choose.findViewById(R.id.activity_choose_table_title).findViewById(R.id.includ_title_tv_menu));
        AppDriver.click(AppDriver.follow(3000).findViewById(R.id.activity_service_table_ok));
        // The served tables are saved once MainActivity has cached the table_order_more map, which
        // later steps read.
        AppDriver.waitFor(5000, () -> moreOrders() != null);
    }

    /**
     * Returns null until the map is cached; values are the strings "0" or "1" keyed by table id.
     */
    private static Map moreOrders() {
        return PrefsCache.getMap(AppDriver.context(), "table_order_more");
    }

    /** 另一台设备在这张桌上下的单（直接发给后台替身），返回订单号。 */
    private String addOrder(String tableId) throws IOException {
        // Orders one of product 1005 for two people and returns the "order_no" field of the JSON
        // reply.
        return AppDriver.post("ixvetor.order.add", "shop_id", "11", "table_number", tableId, "people_number", "2",
                "products", "[{\"id\":\"1005\",\"num\":\"1\"}]").get("order_no").getAsString();
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 像手指点那样点列表中显示这段文字的那一行。 */
    private static void tapRow(AdapterView<?> list, String text) {
        AppDriver.waitFor(2000, () -> AppDriver.trimmedTexts(list).contains(text));
        View row = AppDriver.row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppDriver.idle();
    }
}
