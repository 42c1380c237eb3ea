/*
 * Verifies the system-notice tab. After urging and then cancelling the open order on table 202,
 * the tab lists both events newest first, each followed by its time, and the empty-state marker is
 * hidden. The test drives the real screens in turn: the tab, the table's orders, the order page,
 * its operation popup and the confirmation dialog. operate wraps that last three-tap sequence.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemInformFragmentTest {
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
    public void urgeAndCancelOfAnOrderAreListedNewestFirst() throws Exception {
        MainActivity main = AppDriver.signIn();
        AppDriver.click(main.findViewById(R.id.main_activity_im_function33));
        // Before any notice exists the data-size marker is visible, and it must be gone at the
        // end.
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag3_data_size).getVisibility());

        // 包间·芙蓉厅（202）上有一张未结的单：打开它，整单催菜，再撤单
        Intent intent = new Intent(main, TableAndOrder.class);
        intent.putExtra("tableName", "包间·芙蓉厅");
        intent.putExtra("tableID", "202");
        TableAndOrder tableOrders = AppDriver.start(TableAndOrder.class, intent);
        final ExpandableListView orders = (ExpandableListView) tableOrders.findViewById(R.id.table_order_exp);
        // The table's orders load asynchronously, so the first row appears only after the backend
        // replies.
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders.getChildCount() > 0;
            }
        });
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        final Activity orderShow = AppDriver.follow(5000);
        // Operations wait until the food price is filled in, which shows the order details have
        // loaded.
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) orderShow.findViewById(R.id.order_show_account_food_price)).getText().length() > 0;
            }
        });
        operate(orderShow, R.id.show_order_cuicai);
        // Waiting for the urge toast before cancelling keeps the two notices in a fixed order.
        AppDriver.waitForToast("催菜提交成功！", 5000);
        operate(orderShow, R.id.show_order_chedan);
        // A successful cancel finishes the order page.
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderShow.isFinishing();
            }
        });

        // A new main screen is started, so its tab loads the notices that now exist.
        MainActivity back = AppDriver.start(MainActivity.class);
        AppDriver.click(back.findViewById(R.id.main_activity_im_function33));
        final ListView list = ((PullToRefreshListView) back.findViewById(R.id.frag3_listview)).getRefreshableView();
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows can be counted by the adapter before the list has laid out any child, so
                // both counts are checked.
                return list.getAdapter().getCount() > 0 && list.getChildCount() > 0;
            }
        });
        List<String> texts = AppDriver.visibleTexts(list);
        // Texts alternate message and time. Index 0 is the newest message (the cancel), 1 is its
        // time, and 2 is the urge message.
        assertEquals(Arrays.asList("桌号包间·芙蓉厅,撤单成功", "桌号包间·芙蓉厅,整单催菜成功"),
                Arrays.asList(texts.get(0), texts.get(2)));
        // The time depends on the clock, so only its two-digits-colon-two-digits shape is checked.
        assertTrue(texts.get(1).matches("\\d\\d:\\d\\d"));
        assertEquals(View.GONE, back.findViewById(R.id.frag3_data_size).getVisibility());
    }

    /** 订单页“相关操作”弹框里的一项，再在确认框里点确定。 */
    private static void operate(Activity orderShow, int item) {
        AppDriver.click(orderShow.findViewById(R.id.order_show_xiangguancaozuo));
        // The popup is taken from the application context's shadow, which holds the latest popup
        // window shown.
        AppDriver.click(shadowOf(AppDriver.context()).getLatestPopupWindow().getContentView().findViewById(item));
        AppDriver.click(((MaterialDialog) AppDriver.latestDialog()).getActionButton(DialogAction.POSITIVE));
    }
}
