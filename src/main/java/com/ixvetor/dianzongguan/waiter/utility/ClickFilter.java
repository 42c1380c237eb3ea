/*
 * Static click throttle: isClickAllowed returns false when it is called less than 500 ms after the
 * previous call.
 */
package com.ixvetor.dianzongguan.waiter.utility;

/**
 * 限制按钮点击
 */
public class ClickFilter {
    private static long lastClickTime;

    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        long passedTime = time - lastClickTime;
        // The time is updated on every call, allowed or not, so taps 300 ms apart are all rejected
        // after the first; calls at 1000 and 1300 give a gap of 300 and false. A zero or negative
        // gap is allowed.
        lastClickTime = time;
        return 0 >= passedTime || passedTime >= 500;
    }
}
