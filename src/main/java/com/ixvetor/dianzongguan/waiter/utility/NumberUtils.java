/*
 * Rounding helpers: roundToInt rounds to the nearest int with ties away from zero, and
 * formatTwoDecimals formats a value to two decimal places.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * 四舍五入取整
     *
     * @param d
     * @return
     */
    public static int roundToInt(double d) {
        BigDecimal bigDecimal = new BigDecimal(d);
        // ROUND_HALF_UP moves ties away from zero: 2.5 gives 3 and -2.5 gives -3, where Math.round
        // would give -2.
        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.intValue();
    }

    public static String formatTwoDecimals(double d) {
        // Without a Locale argument the default locale applies, so the decimal separator may not
        // be a dot.
        return String.format("%.2f", d);
    }
}
