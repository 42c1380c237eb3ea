/*
 * Tests the calculator screen PaySelfeActivity by pressing its keys and reading the expression and
 * result texts after each group of presses.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PaySelfeActivityTest {

    @Test
    public void keypadBuildsTheExpressionAndShowsItsResult() {
        PaySelfeActivity calculator = AppDriver.start(PaySelfeActivity.class);
        // 第二个小数点不收；"+" 后再按 "×" 换掉运算符
        keys(calculator, R.id.pay_self_one, R.id.pay_self_two, R.id.pay_self_point, R.id.pay_self_five, R.id.pay_self_point,
                R.id.pay_self_add, R.id.pay_self_multiplication, R.id.pay_self_three);
        // 12.5 x 3 gives 37.5.
        assertShows(calculator, "12.5x3", "37.5");
        keys(calculator, R.id.pay_self_division, R.id.pay_self_four);
        // 37.5 ÷ 4 gives 9.375.
        assertShows(calculator, "12.5x3÷4", "9.375");
        keys(calculator, R.id.pay_self_del);
        // Deleting the 4 leaves a trailing operator, and the result falls back to 37.5.
        assertShows(calculator, "12.5x3÷", "37.5");
        keys(calculator, R.id.pay_self_clear, R.id.pay_self_seven, R.id.pay_self_min, R.id.pay_self_nine);
        // Clear empties the expression, and 7 - 9 gives -2.
        assertShows(calculator, "7-9", "-2");
    }

    private static void keys(PaySelfeActivity calculator, int... ids) {
        for (int id : ids) {
            AppDriver.click(calculator.findViewById(id));
        }
    }

    /**
     * Reads the expression line pay_self_course and the result line pay_self_result.
     */
    private static void assertShows(PaySelfeActivity calculator, String expression, String result) {
        assertEquals(expression, ((TextView) calculator.findViewById(R.id.pay_self_course)).getText().toString());
        assertEquals(result, ((TextView) calculator.findViewById(R.id.pay_self_result)).getText().toString());
    }
}
