/*
 * Robolectric tests of the room report page, which always opens through RoomReportActivity.start
 * with a ReportInfo. A plain host activity calls start, and the page is then built from the intent
 * recorded on the host's shadow. The first test checks that submit is disabled and does nothing
 * until a reason in the grid is tapped, and that a dialog appears afterwards. The second test has
 * no back end, so the upload fails; it waits for a toast with the failure text and checks that the
 * page stays open. clickFirstClickable performs the taps on reasons.
 */
package com.youku.laifeng.module.roomwidgets.report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.module.roomwidgets.report.bean.ReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reporting a room: the report is sent only once a reason is chosen. */
@RunWith(RobolectricTestRunner.class)
public class RoomReportActivityTest {

    @Test
    public void reportWithoutReasonIsRefusedAndGoesOutOnceOneIsChosen() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ReportInfo info = new ReportInfo();
        info.roomId = 1001;
        info.reportedUid = 7;
        info.reportedNickName = "anchor";
        RoomReportActivity.start(room, info);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomReportActivity.class.getName(), next.getComponent().getClassName());
        RoomReportActivity report = Robolectric.buildActivity(RoomReportActivity.class, next).setup().get();

        View submit = ((CommonToolBarLayout) report.findViewById(R.id.lf_rw_c_report)).getRightLayout();
        // With no reason chosen, submit is disabled, and a click on it opens no dialog.
        assertFalse(submit.isEnabled());
        submit.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        GridView reasons = (GridView) report.findViewById(R.id.lf_rw_n_report);
        // The first reason's view comes straight from the grid's adapter, not from the grid's
        // children.
        View first = reasons.getAdapter().getView(0, null, reasons);
        // The reason's click listener may sit on an inner view, so this searches for it.
        clickFirstClickable(first);
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aReportThatFailsSaysSoAndKeepsThePageOpen() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ReportInfo info = new ReportInfo();
        info.roomId = 1001;
        info.reportedUid = 7;
        info.reportedNickName = "anchor";
        RoomReportActivity.start(room, info);
        RoomReportActivity report = Robolectric.buildActivity(RoomReportActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();

        GridView reasons = (GridView) report.findViewById(R.id.lf_rw_n_report);
        clickFirstClickable(reasons.getAdapter().getView(0, null, reasons));
        ((CommonToolBarLayout) report.findViewById(R.id.lf_rw_c_report)).getRightLayout().performClick();

        // No back-end here: the upload fails.
        LocalGateway.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "举报失败"));
        assertFalse(report.isFinishing());
    }

    /**
     * Depth-first, parent before children: clicks the first view that has a click listener. It
     * returns performClick's result, so a false result lets the search move on to later siblings,
     * and it returns false when no view has a listener.
     */
    private static boolean clickFirstClickable(View v) {
        if (v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickFirstClickable(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
