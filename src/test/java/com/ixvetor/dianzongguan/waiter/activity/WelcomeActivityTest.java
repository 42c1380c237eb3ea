package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;

import com.ixvetor.dianzongguan.waiter.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunOpensTheGuideAfterTwoSeconds() {
        AppDriver.start(WelcomeActivity.class);
        assertNull(shadowOf(AppDriver.context()).getNextStartedActivity());
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(GuidanceAcitivity.class.getName(), next.getComponent().getClassName());
    }
}
