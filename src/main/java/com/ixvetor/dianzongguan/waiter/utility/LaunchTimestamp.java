/*
 * Holds, as a decimal string, the millisecond clock reading taken at class initialization.
 */
package com.ixvetor.dianzongguan.waiter.utility;

/**
 * 类首次加载时的时间戳（毫秒）
 */

public class LaunchTimestamp {

    public static final String timestamp = System.currentTimeMillis() + "";
}
