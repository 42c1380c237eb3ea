/*
 * Runs the test screen against a fake device printer service registered for the bind intent's
 * package and action. After the button is tapped, the test checks what reached the paper, the
 * font-size call and the printer-info query. It also checks that the serial and info read back
 * were logged under the tag "onClick: ".
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.ComponentName;
import android.content.Intent;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.ClickFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import printer.DevicePrinterService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void printsTwoLinesAndReadsThePrinterInfo() {
        DevicePrinterService device = new DevicePrinterService();
        Intent bind = new Intent().setPackage(DevicePrinterService.PACKAGE).setAction(DevicePrinterService.ACTION);
        // The shadow hands the fake service to any bindService call whose intent matches this
        // package and action.
        shadowOf(AppDriver.context()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(DevicePrinterService.PACKAGE, DevicePrinterService.class.getName()), device);
        // ClickFilter 的上次点击时间是静态的：新起的应用里它从 0 开始，不受前面测试的点击影响
        ReflectionHelpers.setStaticField(ClickFilter.class, "lastClickTime", 0L);
        TestActivity test = AppDriver.start(TestActivity.class);
        AppDriver.click(test.findViewById(R.id.button));

        // The paper holds the printed line twice, once for each of the two prints.
        assertEquals("我是你的魔鬼我是你的魔鬼", device.paper());
        assertTrue(device.calls().contains("setFontSize 50.0"));
        assertTrue(device.calls().contains("queryPrinterInfo"));
        // 读到的打印机信息（序列号、服务回调的结果）被逐条记进日志
        String logged = ShadowLog.getLogsForTag("onClick: ").toString();
        assertTrue(logged, logged.contains(DevicePrinterService.SERIAL));
        assertTrue(logged, logged.contains(DevicePrinterService.INFO));
    }
}
