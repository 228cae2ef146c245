package com.youku.laifeng.baselib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The login A/B test: ABTestV asks the Ant SDK for the bucket of its login experiment; with no
 * experiment config (no server here) the SDK answers no bucket and the app stays on version A.
 */
@RunWith(RobolectricTestRunner.class)
public class ABTestVTest {

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(ABTestV.class, "bucket", "");
        ReflectionHelpers.setStaticField(ABTestV.class, "version", ABTestV.VERSION_A);
    }

    @Test
    public void withoutExperimentConfigTheLoginTestStaysOnVersionA() {
        ABTestV.synchronizeData();

        assertNull(ABTestV.getBucket());
        assertEquals(ABTestV.VERSION_A, ABTestV.getABVersion());
        assertTrue(ABTestV.isVserionA());
    }
}
