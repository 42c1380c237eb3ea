/*
 * Checks the four-page introduction pager: the test pages forward to the last page, taps its
 * button, and expects device binding to start and the guide to finish.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.support.v4.view.ViewPager;

import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuidanceAcitivityTest {

    @Test
    public void fourPagesAndTheLastPagesButtonOpensDeviceBinding() throws Exception {
        GuidanceAcitivity guide = AppDriver.start(GuidanceAcitivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidance_view_page);
        assertEquals(4, pager.getAdapter().getCount());
        // Steps through pages 1 to 3 one at a time, letting pending work run after each, so the
        // last page is current before its button is tapped.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            AppDriver.idle();
        }
        AppDriver.click(guide.findViewById(R.id.guidance_pic_4_experience));
        assertEquals(BindFacilityActivity.class, AppDriver.activityClass(AppDriver.nextStarted(1000)));
        assertTrue(guide.isFinishing());
    }
}
