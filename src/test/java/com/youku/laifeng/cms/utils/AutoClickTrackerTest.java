package com.youku.laifeng.cms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.youku.android.ykgodviewtracker.track.CommonHelper;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.view.AbsPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Auto click tracking as the cms cards wire it: a card's presenter binds its report's params to its
 * view (bindAutoTracker, module "all_tracker"); the tracker tags the view and reports its clicks to
 * UT once its init config switches tracking on, and leaves the view alone while it is off.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoClickTrackerTest {

    private int ownClicks;

    @After
    public void restore() {
        // the tracker's switches as no init config has set them (all off)
        CommonHelper.parseInitConfig(new HashMap<String, String>());
        ShadowLog.clear();
    }

    private View boundCard() {
        View card = new View(RuntimeEnvironment.getApplication());
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ownClicks++;
            }
        });
        ReportExtend report = new ReportExtend();
        report.spm = "a2h0f.lf_home.drawer.1";
        report.scm = "20140669.manual.1.1";
        AbsPresenter.bindAutoTracker(card, TrackerUtils.merge(report, null, null), "all_tracker");
        return card;
    }

    private static int clickHits() {
        int hits = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UTTracker")) {
            if (item.msg.contains("autoclk=1") && item.msg.contains("spm=a2h0f.lf_home.drawer.1")) {
                hits++;
            }
        }
        return hits;
    }

    @Test
    public void aClickOnATrackedCardIsReportedAndStillOpensTheCard() {
        Map<String, String> initConfig = new HashMap<>();
        initConfig.put("trackerOpen", "true");
        initConfig.put("trackerClickOpen", "true");
        CommonHelper.parseInitConfig(initConfig);

        View card = boundCard();
        assertEquals("a2h0f.lf_home.drawer.1_", card.getTag(-9002));

        card.performClick();

        assertEquals(1, ownClicks);
        assertTrue(clickHits() >= 1);
    }

    @Test
    public void withTrackingSwitchedOffTheCardIsNotTaggedNorReported() {
        View card = boundCard();
        assertNull(card.getTag(-9002));

        card.performClick();

        assertEquals(1, ownClicks);
        assertFalse(clickHits() > 0);
    }
}
