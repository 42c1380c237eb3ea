/*
 * Seeds one stored notice under the "SystemInfor" key through PrefsCache, then opens the
 * clear-data screen twice. The cancel button must close the screen and leave the list intact. The
 * confirm button must close it and remove the list. No backend is involved, since only local
 * storage is touched.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.SystemInformBean;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClearDataActivityTest {

    @Test
    public void cancelKeepsTheNoticesAndConfirmRemovesThem() {
        SystemInformBean notice = new SystemInformBean();
        notice.setTableName("A01");
        notice.setTableOpt("下单");
        List<SystemInformBean> notices = new ArrayList<>();
        notices.add(notice);
        PrefsCache.putList(AppDriver.context(), notices, "SystemInfor");

        ClearDataActivity clear = AppDriver.start(ClearDataActivity.class);
        AppDriver.click(clear.findViewById(R.id.clear_data_dis));
        assertTrue(clear.isFinishing());
        // Cancel kept the single seeded notice.
        assertEquals(1, PrefsCache.getList(AppDriver.context(), "SystemInfor").size());

        clear = AppDriver.start(ClearDataActivity.class);
        AppDriver.click(clear.findViewById(R.id.clear_data_sure));
        assertTrue(clear.isFinishing());
        // After confirm the key is gone altogether, so getList returns null rather than an empty
        // list.
        assertNull(PrefsCache.getList(AppDriver.context(), "SystemInfor"));
    }
}
