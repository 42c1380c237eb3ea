/*
 * Smoke test: the receipt screen starts without a backend or sign-in, and the collect-payment text
 * is among its visible texts.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import com.ixvetor.dianzongguan.waiter.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReceiptActivityTest {

    @Test
    public void opens() {
        ReceiptActivity receipt = AppDriver.start(ReceiptActivity.class);
        assertTrue(AppDriver.visibleTexts(receipt.getWindow().getDecorView()).contains("收款"));
    }
}
