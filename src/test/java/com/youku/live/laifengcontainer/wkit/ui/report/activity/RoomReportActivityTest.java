/*
 * Opens the report screen the way a room would, through launch with a filled ReportInfo, then
 * works its toolbar and reasons list. The first test checks that the toolbar's right-hand submit
 * area stays disabled until the first reason's text is clicked. The second clicks a reason and
 * then submit with no back-end, and waits for the failure toast. Both tests repeat the same
 * set-up, so a change to launch or to the intent it builds touches both.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.report.bean.ReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reporting the room's anchor: no submit before a reason is chosen. */
@RunWith(RobolectricTestRunner.class)
public class RoomReportActivityTest {

    @Test
    public void aReportCanBeSubmittedOnlyOnceAReasonIsChosen() {
        Activity room = Robolectric.setupActivity(Activity.class);
        ReportInfo info = new ReportInfo();
        info.roomId = 12345;
        info.reportedNickName = "anchor";
        RoomReportActivity.launch(room, info);
        // Takes the intent that launch gave the room from Robolectric's record and uses it to
        // build the screen.
        RoomReportActivity report = Robolectric.buildActivity(RoomReportActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        // Idling the main looper lets work that the screen posted during setup run before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();

        CommonToolBarLayout toolBar = report.findViewById(R.id.lf_rw_c_report);
        // Submit starts disabled, since no reason has been picked yet.
        assertFalse(toolBar.getRightLayout().isEnabled());

        ViewGroup reasons = report.findViewById(R.id.lf_rw_n_report);
        // The click goes to the text view inside the first row, because that view takes the tap in
        // the reasons list.
        reasons.getChildAt(0).findViewById(R.id.lf_rw_t_reportReasonAdapter).performClick();
        assertTrue(toolBar.getRightLayout().isEnabled());
    }

    @Test
    public void aReportThatDoesNotGoThroughSaysItFailed() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        ReportInfo info = new ReportInfo();
        info.roomId = 12345;
        info.reportedNickName = "anchor";
        RoomReportActivity.launch(room, info);
        RoomReportActivity report = Robolectric.buildActivity(RoomReportActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup reasons = report.findViewById(R.id.lf_rw_n_report);
        reasons.getChildAt(0).findViewById(R.id.lf_rw_t_reportReasonAdapter).performClick();
        ((CommonToolBarLayout) report.findViewById(R.id.lf_rw_c_report)).getRightLayout().performClick();

        // No back-end here: the upload fails.
        LocalGateway.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // Looks for the failure text inside the toast's view through LocalGateway.withText; a null
        // result means no such text was found.
        assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "举报失败"));
    }
}
