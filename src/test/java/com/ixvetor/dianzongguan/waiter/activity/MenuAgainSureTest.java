/*
 * Drives the order-confirmation screen from a prepared cart through to the printed kitchen
 * tickets, against a backend and a network printer that are started fresh for each test. The test
 * signs in, stores two printer configurations in the preference cache, and builds the screen from
 * the cart intent. It then switches kitchen printing on and places the order through placeOrder,
 * which returns once the new order screen has loaded its details. Finally it checks the stored
 * notices and the printer's tickets, and checks that opening and then cancelling the return-dish
 * dialog does not print again. The static helpers have package visibility and build the cart
 * intent, printer beans and order placement.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.AimMenuFoodsBean;
import com.ixvetor.dianzongguan.waiter.bean.PrintMachinBean;
import com.ixvetor.dianzongguan.waiter.bean.SystemInformBean;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import printer.NetworkPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuAgainSureTest {
    private BackendServer server;
    private NetworkPrinter printer;

    @Before
    public void setUp() throws Exception {
        // Both servers are created in setUp and stopped in tearDown in reverse order, so no test
        // sees tickets or orders left by another.
        server = AppDriver.startBackend();
        printer = NetworkPrinter.start();
    }

    @After
    public void tearDown() {
        printer.stop();
        server.stop();
    }

    @Test
    public void newOrderWithKitchenOnPrintsItsTicketsToEachSavedPrinter() throws Exception {
        AppDriver.signIn();
        // Both printers are created by printer() below: type 1 with per-dish cutting and type 2
        // with the whole-order count. The assertions below expect the first to produce the
        // per-dish tickets and the second the summary.
        savePrinters(printer("热菜档口", 1, true, false), printer("总单", 2, false, true));
        // setup() takes the activity through create, start and resume. The two pause/resume rounds
        // below must not add a second notice or order, as the notice-count check asserts.
        ActivityController<MenuAgainSure> controller = Robolectric.buildActivity(MenuAgainSure.class, cart()).setup();
        controller.pause().resume();                                  // 去选人数、写备注又回来，两次
        controller.pause().resume();
        MenuAgainSure sure = controller.get();
        // The kitchen switch starts unchecked (MenuFoodsTest asserts this), so one click turns
        // sending to the kitchen on.
        AppDriver.click(sure.findViewById(R.id.menu_again_sure_xiadandaochufang));
        OrderShow show = placeOrder(sure);
        controller.pause();
        // 消息列表里只有这一次下单，一条，已成功
        List<SystemInformBean> notices = PrefsCache.getList(AppDriver.context(), "SystemInfor");
        // Exactly one notice is expected despite the two resume rounds. Its tableOpt and status
        // joined by a space must read "下单 1".
        assertEquals(1, notices.size());
        assertEquals("下单 1", notices.get(0).getTableOpt() + " " + notices.get(0).getStatus());
        final NetworkPrinter received = printer;
        // Tickets arrive asynchronously, so the test polls for up to 5000 ms. A third ticket would
        // also fail the wait, because the check is equality with 2.
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return received.tickets().size() == 2;
            }
        });
        String dishes = ticketWith("厨房打印");
        String summary = ticketWith("厨房总单");
        // 热菜档口：一菜一切，热菜的单品与套餐里的热菜各一张
        assertEquals(4, dishes.split("厨房打印", -1).length - 1);
        assertTrue(dishes.contains("桌号：A01"));
        assertTrue(dishes.matches("(?s).*宫保鸡丁 +x2.*麻婆豆腐 +x1.*套餐名称双人套餐.*宫保鸡丁 +x1.*水煮鱼 +x1.*"));
        assertFalse(dishes.contains("米饭"));
        // 总单：整单一张
        assertTrue(summary.matches("(?s).*桌号：A01.*宫保鸡丁 +x2.*麻婆豆腐 +x1.*双人套餐 +x1.*  米饭 +x2.*"));

        // 随即打开退菜框又取消：订单重新载入，厨房单不再打一遍
        final ListView lines = (ListView) show.findViewById(R.id.order_show_list_view);
        // The adapter is kept so the wait below can detect the reload by a different adapter
        // instance.
        final ListAdapter before = lines.getAdapter();
        lines.performItemClick(lines.getChildAt(0), 0, 0);
        AppDriver.click(shadowOf(AppDriver.context()).getLatestPopupWindow().getContentView().findViewById(R.id.item_single_tuicai));
        AppDriver.click(AppDriver.latestDialog().findViewById(R.id.food_back_dis));
        AppDriver.waitFor(5000, () -> lines.getAdapter() != before);
        // No event signals a print that should not happen, so the test waits a fixed second before
        // checking that the count is still 2.
        Thread.sleep(1000);
        assertEquals(2, printer.tickets().size());
    }

    /**
     * Returns the plain text of the first ticket containing the title. If none matches, the
     * failure message lists every received ticket.
     */
    private String ticketWith(String title) {
        for (String ticket : printer.tickets()) {
            if (ticket.contains(title)) {
                return NetworkPrinter.plain(ticket);
            }
        }
        throw new AssertionError("no ticket with " + title + ": " + printer.tickets());
    }

    /** 打印设置里存下的网络打印机（IP 127.0.0.1），一个打印类别。 */
    static PrintMachinBean printer(String name, int type, boolean cut, boolean count) {
        // The print type goes into a one-element area array; width and length are both "48".
        PrintMachinBean bean = new PrintMachinBean();
        bean.setName(name);
        bean.setIP("127.0.0.1");
        bean.setAreaName(new Integer[]{type});
        bean.setFoodCut(cut);
        bean.setFoodCount(count);
        bean.setWidth("48");
        bean.setLeng("48");
        return bean;
    }

    static void savePrinters(PrintMachinBean... printers) {
        List<PrintMachinBean> list = new ArrayList<>();
        for (PrintMachinBean bean : printers) {
            list.add(bean);
        }
        // The list is stored under "printMachinBeanList", the key the printing code is expected to
        // read.
        PrefsCache.putList(AppDriver.context(), list, "printMachinBeanList");
    }

    /** 像 MenuFoodsDealOrder 那样把购物车交给确认下单：大厅 A01，2 人，宫保鸡丁×2、麻婆豆腐×1、双人套餐×1。 */
    static MenuAgainSure openCart() {
        return AppDriver.start(MenuAgainSure.class, cart());
    }

    static Intent cart() {
        // The items total 28.00×2 + 18.00 + 88.00 = 162.00, which matches the tablePrice extra.
        // The set meal is given product type "3" and the single dishes "1".
        ArrayList<AimMenuFoodsBean> cart = new ArrayList<>();
        cart.add(dish("1001", "宫保鸡丁", "10011", "28.00", 2, "1"));
        cart.add(dish("1003", "麻婆豆腐", "10031", "18.00", 1, "1"));
        cart.add(dish("1007", "双人套餐", "10071", "88.00", 1, "3"));
        Bundle bundle = new Bundle();
        // The cart travels as a Serializable list under the "sky" key, next to the table name,
        // party size, table id and total extras.
        bundle.putSerializable("sky", cart);
        Intent intent = new Intent(AppDriver.context(), MenuAgainSure.class);
        intent.putExtra("tableName", "大厅•A01");
        intent.putExtra("eatNum", "2");
        intent.putExtra("tableID", "101");
        intent.putExtra("tablePrice", "162.00");
        intent.putExtras(bundle);
        return intent;
    }

    /** 提交下单，返回打开的新订单界面（订单详情已载入）。 */
    static OrderShow placeOrder(MenuAgainSure sure) throws ClassNotFoundException {
        AppDriver.click(sure.findViewById(R.id.menu_again_sure_xiadan));
        // follow waits up to 5000 ms for the activity that the click started.
        final OrderShow show = (OrderShow) AppDriver.follow(5000);
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The set meal's name only appears once the order details have loaded, so it
                // serves as the load marker.
                return AppDriver.visibleTexts(show.getWindow().getDecorView()).contains("双人套餐");
            }
        });
        return show;
    }

    private static AimMenuFoodsBean dish(String id, String name, String specId, String price, int count, String type) {
        AimMenuFoodsBean bean = new AimMenuFoodsBean();
        bean.setChildID(id);
        bean.setChildName(name);
        bean.setSpecification_id(specId);
        // The price string is stored through setChildPic.
        bean.setChildPic(price);
        bean.setChildCount(count);
        bean.setProduct_type(type);
        bean.setIs_natures("0");
        return bean;
    }
}
