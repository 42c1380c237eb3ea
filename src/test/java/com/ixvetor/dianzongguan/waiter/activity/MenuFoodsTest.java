/*
 * Walks the ordering flow through the menu screens against a fresh backend: picking a table and
 * party size, adding dishes with specifications, natures, set meals and remarks, reviewing the
 * cart, and placing the order. Each screen is driven by clicks. A launched activity is fetched
 * with AppDriver.follow, and its result is handed back to the caller through returnResult, which
 * passes the result Intent through a Parcel. Popups are read from the latest popup window, and
 * list rows are located by their visible texts through row and tapRow. The tests share no state
 * beyond what the backend and the preference cache hold during a single test.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h1200dp qualifier gives a tall screen, so more list rows are laid out as children where
 * row() can find them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MenuFoodsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // MenuFoods 调用 Fresco.initialize：测试里没有原生库，让 SoLoader 不去找它们
        SoLoader.setInTestMode();
        server = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensATableAndTakesDishesWithSpecsNaturesSetMealAndRemarks() throws Exception {
        // All tables are marked as served first, so that table A01 is listed on the open-table
        // page.
        serveAllTables(AppDriver.signIn());
        MainActivity main = AppDriver.start(MainActivity.class);
        // The row text starts with a space; the matching " A01" is also the TableName extra used
        // in openMenu.
        tapRow(main.findViewById(R.id.fragment1_expand_list_view), " A01");
        OrderMeal meal = (OrderMeal) AppDriver.follow(2000);
        // Submitting before a party size is entered only shows a toast and opens nothing.
        AppDriver.click(meal.findViewById(R.id.order_meal_xiadan));
        AppDriver.waitForToast("请填写就餐人数", 1000);
        AppDriver.click(meal.findViewById(R.id.order_meal_people_num));
        PeopleNum keypad = (PeopleNum) AppDriver.follow(2000);
        AppDriver.click(keypad.findViewById(R.id.people_num_sure));
        AppDriver.waitForToast("您尚未选择人数", 1000);
        // Typing 1, 0, 0 stops at "10": the third digit is rejected with the too-many toast.
        for (int key : new int[]{R.id.people_num_1, R.id.people_num_0, R.id.people_num_0}) {
            AppDriver.click(keypad.findViewById(key));
        }
        AppDriver.waitForToast("您输入的人数太多了！", 1000);
        assertEquals("10", text(keypad, R.id.people_num_result));
        // Two deletes clear the "10", then 4 is entered and confirmed.
        for (int key : new int[]{R.id.people_num_del, R.id.people_num_del, R.id.people_num_4, R.id.people_num_sure}) {
            AppDriver.click(keypad.findViewById(key));
        }
        returnResult(meal, keypad);
        AppDriver.click(meal.findViewById(R.id.order_meal_xiadan));
        MenuFoods foods = (MenuFoods) AppDriver.follow(2000);
        ListView dishes = foods.findViewById(R.id.menu_foods_food_list);

        tapRow(dishes, "宫保鸡丁");
        // This tap adds nothing, since the totals still show one dish at 28.00.
        tapRow(dishes, "清蒸鲈鱼");
        assertEquals("1 ￥28.00", totals(foods));
        tapRow(dishes, "麻婆豆腐");
        View norms = popup();
        AppDriver.click(withText(norms, "中辣"));
        // The specification popup needs both a choice ("中辣") and an add before confirming.
        AppDriver.click(norms.findViewById(R.id.menu_foods_duoguige_add));
        remark(foods, norms.findViewById(R.id.menu_foods_duoguige_mark), "少放辣椒油");
        assertEquals("备注：少放辣椒油", text(norms, R.id.menu_foods_duoguige_content));
        AppDriver.click(norms.findViewById(R.id.menu_foods_duoguige_sure));
        tapRow(dishes, "水煮鱼");
        View specs = popup();
        AppDriver.click(withText(specs, "大份"));
        AppDriver.click(specs.findViewById(R.id.menu_foods_duoguige_add));
        // Choosing the large portion sets the popup price to 68.00.
        assertEquals("￥68.00", text(specs, R.id.menu_foods_duoguige_price));
        AppDriver.click(specs.findViewById(R.id.menu_foods_duoguige_sure));
        // Tapping the picture of a dish already in the cart opens its quantity popup, where one
        // add brings it to 2.
        AppDriver.click(row(dishes, "宫保鸡丁").findViewById(R.id.item_menu_foods_child_pic));
        View single = popup();
        AppDriver.click(single.findViewById(R.id.iv_set_add));
        assertEquals("2", text(single, R.id.tv_set_num));
        remark(foods, single.findViewById(R.id.item_single_food_marked_mark), "不要花生");
        AppDriver.click(single.findViewById(R.id.iv_set_close));

        tapRow(foods.findViewById(R.id.menu_foods_class_list), "套餐");
        AppDriver.click(row(dishes, "双人套餐").findViewById(R.id.item_menu_foods_child_pic));
        View combo = popup();
        // The set meal popup lists each component with its original price and count, followed by
        // the remark button, price, count and confirm.
        assertEquals(Arrays.asList("双人套餐", "宫保鸡丁", "原价：28.00", "x1", "水煮鱼(小份)", "原价：48.00", "x1",
                "米饭", "原价：2.00", "x2", "+ 添加备注", "￥88.00", "0", "确定"), AppDriver.visibleTexts(combo));
        AppDriver.click(combo.findViewById(R.id.menu_foods_taocan_add));
        remark(foods, combo.findViewById(R.id.menu_foods_taocan_mark), "米饭晚点上");
        AppDriver.click(combo.findViewById(R.id.menu_foods_taocan_sure));
        // The total is 28×2 + 18 + 68 + 88 = 230.00 over 2+1+1+1 = 5 items.
        assertEquals("5 ￥230.00", totals(foods));

        AppDriver.click(foods.findViewById(R.id.menu_foods_food_car));
        ListView cart = foods.findViewById(R.id.menu_foods_car_detail);
        AppDriver.waitFor(2000, () -> AppDriver.visibleTexts(cart).equals(Arrays.asList("宫保鸡丁", "￥28.00", "－", "2", "＋",
                "麻婆豆腐(中辣)", "￥18.00", "－", "1", "＋", "水煮鱼(大份)", "￥68.00", "－", "1", "＋",
                "双人套餐", "￥88.00", "－", "1", "＋")));
        AppDriver.click(row(cart, "水煮鱼(大份)").findViewById(R.id.item_shop_car_add_tv));
        // One more large fish: 230 + 68 = 298.00 and 6 items.
        assertEquals("6 ￥298.00", totals(foods));
        AppDriver.click(row(cart, "双人套餐").findViewById(R.id.item_shop_car_minus_tv));
        // One set meal fewer: 298 − 88 = 210.00 and 5 items.
        assertEquals("5 ￥210.00", totals(foods));
        AppDriver.click(foods.findViewById(R.id.menu_foods_car_clear));
        assertEquals("0 ￥0.00", totals(foods));
        AppDriver.click(foods.findViewById(R.id.menu_foods_sure));
        // With an empty cart, confirming only shows a toast.
        AppDriver.waitForToast("请先选择商品！", 1000);
    }

    @Test
    public void placesTheReviewedCartAndOpensTheNewOrder() throws Exception {
        AppDriver.signIn();
        MenuFoods foods = openMenu();
        AdapterView<?> dishes = foods.findViewById(R.id.menu_foods_food_list);
        AdapterView<?> types = foods.findViewById(R.id.menu_foods_class_list);
        tapRow(dishes, "宫保鸡丁");
        tapRow(types, "主食饮品");
        // The juice needs a size and a nature chosen in its popup. The backend records it at
        // 16.00, as the final detail check shows.
        tapRow(dishes, "鲜榨橙汁");
        View popup = popup();
        AppDriver.click(withText(popup, "大杯"));
        AppDriver.click(withText(popup, "加冰"));
        AppDriver.click(popup.findViewById(R.id.menu_foods_duoguige_add));
        remark(foods, popup.findViewById(R.id.menu_foods_duoguige_mark), "少糖");
        AppDriver.click(popup.findViewById(R.id.menu_foods_duoguige_sure));
        tapRow(types, "套餐");
        AppDriver.click(row(dishes, "双人套餐").findViewById(R.id.item_menu_foods_child_pic));
        popup = popup();
        AppDriver.click(popup.findViewById(R.id.menu_foods_taocan_add));
        remark(foods, popup.findViewById(R.id.menu_foods_taocan_mark), "米饭晚点上");
        AppDriver.click(popup.findViewById(R.id.menu_foods_taocan_sure));

        // 购物车开着去确认订单页，加一份宫保鸡丁，返回：改动还在，购物车也跟着交回的清单再加一份
        AppDriver.click(foods.findViewById(R.id.menu_foods_food_car));
        AppDriver.click(foods.findViewById(R.id.menu_foods_sure));
        Activity review = AppDriver.follow(2000);
        AppDriver.click(row(review.findViewById(R.id.menu_foods_deal_order_ex), "宫保鸡丁").findViewById(R.id.item_querenorder_add));
        // Leaving the review screen returns its edited list. The cart must now hold two 宫保鸡丁: 28×2
        // + 16 + 88 = 160.00 over 4 items.
        AppDriver.click(review.findViewById(R.id.menu_foods_left_back));
        returnResult(foods, review);
        assertEquals("4 ￥160.00", totals(foods));
        ViewGroup cart = foods.findViewById(R.id.menu_foods_car_detail);
        assertEquals("2", text(row(cart, "宫保鸡丁"), R.id.item_shop_car_num));
        // Adding one more gives three 宫保鸡丁, so the review shows 3 kinds, 5 items and 84 + 16 + 88
        // = 188.00.
        AppDriver.click(row(cart, "宫保鸡丁").findViewById(R.id.item_shop_car_add_tv));
        AppDriver.click(foods.findViewById(R.id.menu_foods_sure));
        review = AppDriver.follow(2000);
        ViewGroup lines = review.findViewById(R.id.menu_foods_deal_order_ex);
        assertEquals(Arrays.asList("点餐汇总 ：3种", "共", "5", "份  合计：￥", "188.00"), AppDriver.visibleTexts(row(lines, "点餐汇总 ：3种")));
        tapRow((AdapterView<?>) lines, "下单");   // 点在按钮旁边：这一行没有可展开的
        AppDriver.click(withText(lines, "下单"));

        MenuAgainSure sure = (MenuAgainSure) AppDriver.follow(2000);
        // The kitchen switch starts unchecked on this path.
        assertFalse(((Switch) sure.findViewById(R.id.menu_again_sure_go_kitchen_flag)).isChecked());
        AppDriver.click(sure.findViewById(R.id.menu_again_sure_people_num));
        Activity keypad = AppDriver.follow(2000);
        // One delete clears the 4 passed from openMenu, so the party size becomes 6.
        for (int key : new int[]{R.id.people_num_del, R.id.people_num_6, R.id.people_num_sure}) {
            AppDriver.click(keypad.findViewById(key));
        }
        returnResult(sure, keypad);
        // 整单备注较长时只显示前 12 个字；再编辑时从整段备注改起
        String memo = "请先上凉菜再上热菜谢谢大家";
        remark(sure, sure.findViewById(R.id.menu_again_sure_beizhu), memo);
        // The memo has 13 characters, so the label shows the first 12 followed by "...".
        assertEquals("请先上凉菜再上热菜谢谢大...", text(sure, R.id.menu_again_sure_beizhu));
        AppDriver.click(sure.findViewById(R.id.menu_again_sure_beizhu));
        Activity marked = AppDriver.follow(2000);
        // The remark screen is opened with the full memo, not the shortened label.
        assertEquals(memo, text(marked, R.id.order_marked_content));
        AppDriver.click(marked.findViewById(R.id.order_marked_sure));
        returnResult(sure, marked);

        AppDriver.click(sure.findViewById(R.id.menu_again_sure_xiadan));
        OrderShow show = (OrderShow) AppDriver.follow(5000);
        // The wait ends once the order screen shows 188.00, the total reached on the review
        // screen.
        AppDriver.waitFor(5000, () -> text(show, R.id.order_show_account_food_price).equals("￥188.00"));
        assertEquals(memo, text(show, R.id.order_show_beizhu));
        // The order number comes from the "OrderCode" extra that opened the order screen. It is
        // used to read the stored order back from the backend.
        JsonObject order = orderOnServer(show.getIntent().getStringExtra("OrderCode"));
        // The backend stores the table id (101), not the table name, together with the party size
        // and the full memo.
        assertEquals("101 6 " + memo, order.get("table_number").getAsString() + " "
                + order.get("people_number").getAsString() + " " + order.get("memo").getAsString());
        List<String> got = new ArrayList<>();
        for (JsonElement element : order.getAsJsonArray("detail")) {
            JsonObject line = element.getAsJsonObject();
            got.add(line.get("product_name").getAsString() + "|" + line.get("specification").getAsString() + "|"
                    + line.get("natures_name").getAsString() + "|" + line.get("num").getAsString() + "|"
                    + line.get("price").getAsString() + "|" + line.get("remark").getAsString());
        }
        // Each detail line is name|specification|natures|num|price|remark, with empty fields for
        // dishes that have none.
        assertEquals(Arrays.asList("宫保鸡丁|||3|28.00|", "鲜榨橙汁|大杯|加冰|1|16.00|少糖", "双人套餐|||1|88.00|米饭晚点上"), got);
    }

    @Test
    public void deletingAllOnTheReviewEmptiesTheCart() throws Exception {
        AppDriver.signIn();
        MenuFoods foods = openMenu();
        tapRow(foods.findViewById(R.id.menu_foods_food_list), "宫保鸡丁");
        AppDriver.click(foods.findViewById(R.id.menu_foods_sure));
        Activity review = AppDriver.follow(2000);
        // Deleting everything on the review screen needs the positive button of the confirmation
        // dialog, after which the empty list is returned.
        AppDriver.click(review.findViewById(R.id.menu_foods_delte));
        ((MaterialDialog) AppDriver.latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        returnResult(foods, review);
        assertEquals("0 ￥0.00", totals(foods));
    }

    @Test
    public void anEditedRemarkStaysWithItsOwnDish() throws Exception {
        AppDriver.signIn();
        MenuFoods foods = openMenu();
        ListView dishes = foods.findViewById(R.id.menu_foods_food_list);
        tapRow(dishes, "宫保鸡丁");
        tapRow(dishes, "麻婆豆腐");
        View norms = popup();
        AppDriver.click(norms.findViewById(R.id.menu_foods_duoguige_add));
        remark(foods, norms.findViewById(R.id.menu_foods_duoguige_mark), "少放辣椒油");
        AppDriver.click(norms.findViewById(R.id.menu_foods_duoguige_sure));
        AppDriver.click(row(dishes, "宫保鸡丁").findViewById(R.id.item_menu_foods_child_pic));
        View single = popup();
        remark(foods, single.findViewById(R.id.item_single_food_marked_mark), "不要花生");
        AppDriver.click(single.findViewById(R.id.iv_set_close));

        // 改麻婆豆腐的备注，宫保鸡丁的不变
        tapRow(dishes, "麻婆豆腐");
        norms = popup();
        // Once a remark exists, the popup's alter button edits it, and the edit must not reach the
        // other dish's remark.
        remark(foods, norms.findViewById(R.id.menu_foods_duoguige_alter), "不要辣");
        AppDriver.click(norms.findViewById(R.id.menu_foods_duoguige_sure));
        AppDriver.click(row(dishes, "宫保鸡丁").findViewById(R.id.item_menu_foods_child_pic));
        single = popup();
        assertEquals("备注：不要花生", text(single, R.id.item_single_food_marked_content));
        // 改宫保鸡丁的，麻婆豆腐的不变
        remark(foods, single.findViewById(R.id.item_single_food_marked_alter), "多放花生");
        AppDriver.click(single.findViewById(R.id.iv_set_close));
        AppDriver.click(row(dishes, "宫保鸡丁").findViewById(R.id.item_menu_foods_child_pic));
        assertEquals("备注：多放花生", text(popup(), R.id.item_single_food_marked_content));
        AppDriver.click(popup().findViewById(R.id.iv_set_close));
        tapRow(dishes, "麻婆豆腐");
        assertEquals("备注：不要辣", text(popup(), R.id.menu_foods_duoguige_content));
        AppDriver.click(popup().findViewById(R.id.menu_foods_duoguige_sure));

        // 套餐：先写备注再加入，再改
        tapRow(foods.findViewById(R.id.menu_foods_class_list), "套餐");
        AppDriver.click(row(dishes, "双人套餐").findViewById(R.id.item_menu_foods_child_pic));
        View combo = popup();
        // The set meal's remark can be written before the meal is added, then changed through the
        // alter button afterwards.
        remark(foods, combo.findViewById(R.id.menu_foods_taocan_mark), "米饭晚点上");
        AppDriver.click(combo.findViewById(R.id.menu_foods_taocan_add));
        remark(foods, combo.findViewById(R.id.menu_foods_taocan_marked_alter), "米饭先上");
        AppDriver.click(combo.findViewById(R.id.menu_foods_taocan_sure));
        AppDriver.click(row(dishes, "双人套餐").findViewById(R.id.item_menu_foods_child_pic));
        assertEquals("备注：米饭先上", text(popup(), R.id.menu_foods_taocanmarked_content));
    }

    /** 开桌页“添加服务桌位” → 桌位列表 → 全选 → 保存 → 完成。 */
    private static void serveAllTables(MainActivity main) throws Exception {
        AppDriver.click(main.findViewById(R.id.fragment1_service_table_add_table));
        AppDriver.click(AppDriver.follow(3000).findViewById(R.id.choose_table_menu_list_click));
        Activity choose = AppDriver.follow(3000);
        ExpandableListView list = choose.findViewById(R.id.activity_choose_table_expandable_list);
        // The table list loads from the backend, so the select-all click waits until it has rows.
        AppDriver.waitFor(5000, () -> list.getChildCount() > 0);
        AppDriver.click(choose.findViewById(R.id.activity_choose_table_all_choose));
        AppDriver.click(choose.findViewById(R.id.activity_choose_table_title).findViewById(R.id.includ_title_tv_menu));
        AppDriver.click(AppDriver.follow(3000).findViewById(R.id.activity_service_table_ok));
        // Finishing ends once the table map has been written under "table_order_more".
        AppDriver.waitFor(5000, () -> PrefsCache.getMap(AppDriver.context(), "table_order_more") != null);
    }

    /** 像开台点餐页那样打开点菜页：大厅 A01，4 人。 */
    private static MenuFoods openMenu() {
        // These extras match what the open-table page passes: area, table name with its leading
        // space, table id and party size.
        Intent intent = new Intent(AppDriver.context(), MenuFoods.class).putExtra("AreaName", "大厅")
                .putExtra("TableName", " A01").putExtra("TableID", "101").putExtra("eatNum", "4");
        return AppDriver.start(MenuFoods.class, intent);
    }

    /** 后台替身上这张订单的详情（ixvetor.order.fullinfo.get）。 */
    private JsonObject orderOnServer(String orderNo) throws Exception {
        // Returns the order's "data" object, read from the backend's fullinfo response for shop
        // "11".
        return AppDriver.post("ixvetor.order.fullinfo.get", "shop_id", "11", "order_no", orderNo).getAsJsonObject("data");
    }

    private static String totals(MenuFoods foods) {
        // The item count and the money total, joined by a space, e.g. "5 ￥230.00".
        return text(foods, R.id.menu_foods_food_num) + " " + text(foods, R.id.menu_foods_counts);
    }

    /** 点“添加备注”或“修改”，在备注页写下这段文字并确定。 */
    private static void remark(Activity caller, View button, String remark) throws Exception {
        AppDriver.click(button);
        // The remark screen opens from the click, and its result is returned to the caller like
        // any other launched screen.
        Activity marked = AppDriver.follow(2000);
        AppDriver.type(marked, R.id.order_marked_content, remark);
        AppDriver.click(marked.findViewById(R.id.order_marked_sure));
        returnResult(caller, marked);
    }

    /** 像系统那样把被启动的界面的结果交回：结果 Intent 经过一次 Parcel。 */
    private static void returnResult(Activity caller, Activity callee) {
        ShadowActivity result = shadowOf(callee);
        Parcel parcel = Parcel.obtain();
        // Writing the Intent to a Parcel and reading it back marshals the extras as a real result
        // would, so the caller gets deserialized copies and not the callee's objects.
        result.getResultIntent().writeToParcel(parcel, 0);
        // The read must start from position 0, because writing leaves the position at the end.
        parcel.setDataPosition(0);
        Intent data = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        shadowOf(caller).receiveResult(callee.getIntent(), result.getResultCode(), data);
        // Idling runs whatever the caller posted while handling the result before the test reads
        // its views.
        AppDriver.idle();
    }

    private static View popup() {
        // Uses the most recent popup window, so it must be called right after the click that opens
        // it.
        return shadowOf(AppDriver.context()).getLatestPopupWindow().getContentView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view whose text matches; found.get(0) throws IndexOutOfBoundsException
        // when nothing matches.
        return found.get(0);
    }

    private static View row(ViewGroup list, String text) {
        // Rows can appear after data loads, so it waits up to 5000 ms for the text anywhere in the
        // list, then returns the first child that shows it.
        AppDriver.waitFor(5000, () -> AppDriver.visibleTexts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("没有这一行：" + text);
    }

    /** 像手指点那样点列表中显示这段文字的那一行。 */
    private static void tapRow(AdapterView<?> list, String text) {
        View row = row(list, text);
        // The adapter position and item id are looked up from the row, so the click listener
        // receives the values a real tap would give.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppDriver.idle();
    }
}
