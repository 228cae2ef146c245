/*
 * Checks, under Robolectric, that the followed-and-live dialog fetches its list from a local
 * gateway and shows a count and a cover flow without the room's own anchor. The test marks the
 * application debuggable, points the back-end at the gateway's port and registers a canned answer
 * for the online-anchors path. It then opens the dialog on a bare activity with anchor 7 as the
 * current one and polls until the count label fills. The @After hook puts the back-end and the
 * debuggable bit back, so later tests start from the same state.
 */
package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.FocusLivingDialog;
import com.youku.crazytogether.app.widgets.twowaygallery.CoverFlow;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The control panel's dialog of the followed anchors who are live: it asks the back-end for them and shows them
 * in its cover flow, counted, leaving out the anchor of the room it is opened in.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusLivingDialogTest {

    /**
     * Runs after the test even when an assertion fails, so the back-end redirection and the
     * debuggable bit set inside the test do not carry into later tests in the same run.
     */
    @After
    public void restore() {
        AppTestState.restoreBackEnd();
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @Test
    public void theDialogShowsTheFollowedAnchorsWhoAreLiveButTheRoomsOwn() throws Exception {
        // Only this bit is set, and restore() clears the same bit with &= ~, so every other
        // application flag is left as it was.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Try-with-resources closes the gateway even if an assertion inside throws.
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Three anchors are live, and 7 matches setCurrentAnchorId below, so only 8 and 9
            // should reach the dialog: 3 - 1 = 2, the count asserted later.
            gateway.answers.put("/v1/anchors/getOnline", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":["
                    + "{\"anchorId\":7,\"nickName\":\"this room\",\"link\":\"lf://room?id=1\"},"
                    + "{\"anchorId\":8,\"nickName\":\"Ann\",\"link\":\"lf://room?id=2\"},"
                    + "{\"anchorId\":9,\"nickName\":\"Bo\",\"link\":\"lf://room?id=3\"}]}}");
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            FocusLivingDialog dialog = new FocusLivingDialog(room);
            // Set before show() so the id is already in place when the request that showing starts
            // is answered.
            dialog.setCurrentAnchorId(7);
            dialog.show();

            // The dialog Robolectric last showed, used to look up the views the dialog inflated.
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView count = (TextView) shown.findViewById(R.id.tv_focus_living_count);
            // The reply arrives asynchronously, so the test polls until the label is non-empty
            // rather than reading the blank label shown before the answer.
            LocalGateway.waitUntil(() -> count.getText().length() > 0);
            assertEquals("我关注的TA在直播：2", count.getText().toString());
            ViewFlipper pages = (ViewFlipper) shown.findViewById(R.id.vf_focus_living);
            // Displayed child 1 means the flipper has moved to the cover-flow page once the list
            // arrived.
            assertEquals(1, pages.getDisplayedChild());
            // Two adapter entries, anchors 8 and 9, agree with the count in the label.
            assertEquals(2, ((CoverFlow) pages.getChildAt(1)).getAdapter().getCount());
            // Dismissed inside the try, so the dialog is gone before the gateway closes.
            dialog.dismiss();
        }
    }
}
