/*
 * Tests PayMoneyActivity, the checkout screen. The keypad test checks how a discount rate or a
 * discounted amount is accepted against a 76.00 bill. The member-and-coupon test links a member
 * and a coupon and checks the amount handed on to PayActivity. checkoutOf builds the intent
 * OrderShow's checkout would send. offer opens a picker from the discount popup, and each picker
 * is started by hand with that intent. returnResult waits for the picker to finish and delivers
 * its result as the system would. pullUp fakes drag gestures to trigger the member list's
 * load-more.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayMoneyActivityTest {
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
    public void keypadDiscountsByARateUpTo99OrByAnAmountUpToTheBill() {
        PayMoneyActivity pay = AppDriver.start(PayMoneyActivity.class, checkoutOf("202600000001"));
        keys(pay, R.id.pay_money_eight, R.id.pay_money_five);
        // A rate of 85 turns 76.00 into 64.60.
        assertShows(pay, "85", "64.60", "￥64.60");
        keys(pay, R.id.pay_money_nine);                                  // 859 超过 99：不收
        assertShows(pay, "85", "64.60", "￥64.60");
        // Clear, then 9 three times: the third 9 is dropped, and 99 gives 76 × 0.99 = 75.24.
        keys(pay, R.id.pay_money_clear, R.id.pay_money_nine, R.id.pay_money_nine, R.id.pay_money_nine);
        assertShows(pay, "99", "75.24", "￥75.24");

        // With the amount field focused, keys edit the discounted amount instead of the rate.
        pay.findViewById(R.id.pay_money_discount_price).requestFocus();  // 点折后金额一栏
        keys(pay, R.id.pay_money_seven, R.id.pay_money_seven);           // 77 超过账单 76
        assertEquals("折扣金额大于账单金额", ShadowToast.getTextOfLatestToast());
        // The first 7 was taken: 7 is about 9.2% of 76, shown as rate 9, and the payable amount
        // follows as 7.00.
        assertShows(pay, "9", "7", "￥7.00");
        keys(pay, R.id.pay_money_point, R.id.pay_money_five, R.id.pay_money_point);   // 第二个小数点：不收
        // "7" then "." then "5" gives 7.5; the second point is ignored.
        assertEquals("7.5", text(pay, R.id.pay_money_discount_price));
    }

    @Test
    public void linksAMemberAndACouponAndPaysTheLowestAmount() throws Exception {
        AppDriver.signIn();
        String orderNo = AppDriver.post("ixvetor.order.get.by.table", "shop_id", "11", "table_number", "202")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("order_no").getAsString();   // 种子里芙蓉厅的单，76 元
        PayMoneyActivity pay = AppDriver.start(PayMoneyActivity.class, checkoutOf(orderNo));

        // The discount popup's member item starts VipSearchActivity for a result.
        Intent vipIntent = offer(pay, R.id.rl_choose_vip);
        final VipSearchActivity vip = (VipSearchActivity) AppDriver.start(VipSearchActivity.class, vipIntent);
        // The search box is focused, as after typing, before the search is pressed.
        shadowOf(vip).setCurrentFocus(vip.findViewById(R.id.ev_search));
        AppDriver.click(vip.findViewById(R.id.tv_right));
        final PullToRefreshListView members = (PullToRefreshListView) vip.findViewById(R.id.rl_vip);
        AppDriver.waitFor(5000, () -> rows(members.getRefreshableView()) == 10);   // 一页十位
        pullUp(members);
        AppDriver.waitFor(5000, () -> rows(members.getRefreshableView()) == 11);   // 第二页：陈晨
        // Scrolls back to the top so 张三's row is a laid-out child that clickRow can find.
        members.getRefreshableView().setSelection(0);
        AppDriver.idle();
        clickRow(members.getRefreshableView(), "张三");
        returnResult(pay, vipIntent, vip);
        // The linked member's phone number shows on the checkout screen.
        assertEquals("13800000001", text(pay, R.id.pay_money_discount_vip));

        Intent couponIntent = offer(pay, R.id.rl_sao);
        final CouponSearchActivity coupons = (CouponSearchActivity) AppDriver.start(CouponSearchActivity.class, couponIntent);
        final PullToRefreshListView list = (PullToRefreshListView) coupons.findViewById(R.id.prlv_nomal);
        AppDriver.waitFor(5000, () -> AppDriver.visibleTexts(list).contains("满100减20"));   // 会员的券
        // 68.40 is 76.00 at the member rate of 90%.
        clickRow(list.getRefreshableView(), "满100减20");                                  // 会员价 68.40 不够 100
        AppDriver.waitForToast("订单金额未满100.00元，不能使用该优惠券", 5000);
        // A refused coupon leaves the picker open.
        assertFalse(coupons.isFinishing());
        shadowOf(coupons).setCurrentFocus(coupons.findViewById(R.id.et_search_shop));
        AppDriver.type(coupons, R.id.et_search_shop, "13800000002");                    // 按手机号找
        AppDriver.click(coupons.findViewById(R.id.coupon_search_tv));
        AppDriver.waitFor(5000, () -> AppDriver.visibleTexts(list).contains("无门槛5元"));
        clickRow(list.getRefreshableView(), "无门槛5元");
        returnResult(pay, couponIntent, coupons);
        assertEquals("无门槛5元", text(pay, R.id.pay_money_discount_youhui));
        // 68.40 less the 5.00 coupon leaves 63.40 to pay.
        assertEquals("￥63.40", text(pay, R.id.pay_money_price));

        AppDriver.click(pay.findViewById(R.id.pay_money_sure));
        // The ll_zhi item of the pay popup chooses Alipay.
        AppDriver.click(shadowOf(AppDriver.context()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_zhi));
        Intent payment = AppDriver.nextStarted(1000);
        assertEquals(PayActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("Alipay", payment.getStringExtra("scanType"));
        // The amount is passed as "63.4", without the trailing zero.
        assertEquals("63.4", payment.getStringExtra("countPrice"));
    }

    /** OrderShow 的"结账"所带的数据：芙蓉厅，76 元。 */
    private static Intent checkoutOf(String orderNo) {
        Intent intent = new Intent(AppDriver.context(), PayMoneyActivity.class);
        intent.putExtra("orderCode", orderNo);
        intent.putExtra("shopID", "11");
        intent.putExtra("tableName", "包间·芙蓉厅");
        intent.putExtra("tableID", "202");
        intent.putExtra("countPrice", "76.00");
        return intent;
    }

    private static void keys(Activity activity, int... ids) {
        for (int id : ids) {
            AppDriver.click(activity.findViewById(id));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks the rate field, the discounted-amount field and the payable text together.
     */
    private static void assertShows(PayMoneyActivity pay, String rate, String amount, String toPay) {
        assertEquals(rate, text(pay, R.id.pay_money_discount));
        assertEquals(amount, text(pay, R.id.pay_money_discount_price));
        assertEquals(toPay, text(pay, R.id.pay_money_price));
    }

    /** "优惠"弹窗里的一项，返回它为结果而启动的界面。 */
    private static Intent offer(PayMoneyActivity pay, int item) {
        AppDriver.click(pay.findViewById(R.id.pay_money_youhui));
        AppDriver.click(shadowOf(AppDriver.context()).getLatestPopupWindow().getContentView().findViewById(item));
        return AppDriver.nextStarted(1000);
    }

    /** 等界面带着结果关闭，像系统那样把结果交回给结账界面。 */
    private static void returnResult(PayMoneyActivity pay, Intent request, final Activity screen) {
        // Waits up to 5 s for the picker to call finish after setting its result.
        AppDriver.waitFor(5000, screen::isFinishing);
        ShadowActivity finished = shadowOf(screen);
        // Hands the picker's own result code and intent to the checkout screen, then idles so it
        // handles them.
        shadowOf(pay).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
        AppDriver.idle();
    }

    private static int rows(ListView list) {
        // Header and footer views are subtracted, leaving only data rows, for example 10 members
        // on the first page.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void clickRow(ListView list, String text) {
        // Only laid-out children are searched, so the row must be on screen; otherwise an
        // AssertionError names the missing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.visibleTexts(row).contains(text)) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("没有这一行：" + text);
    }

    /** 手指往上划，直到划到列表底、再拉出"加载更多"为止（PullToRefresh 在手指松开时才通知上拉）。 */
    private static void pullUp(PullToRefreshListView view) {
        // Starts at the middle, 10 px above the bottom edge.
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        int before = rows(view.getRefreshableView());
        // At most five drags, stopping early once the list is refreshing or its row count has
        // changed.
        for (int drag = 0; drag < 5 && !view.isRefreshing() && rows(view.getRefreshableView()) == before; drag++) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 20; i++) {
                // Twenty moves 15 px apart and 50 ms apart carry the finger 300 px up over one
                // second.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * 15, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 300, 0));
            // Advances the main looper 500 ms so the released pull can act before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

}
