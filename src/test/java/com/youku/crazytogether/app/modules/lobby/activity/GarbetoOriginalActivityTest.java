package com.youku.crazytogether.app.modules.lobby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The older lobby's original list opens under its title bar and waits for its list; its address is set nowhere in
 * this version, so no request leaves and the list page stays under the waiting dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GarbetoOriginalActivityTest {

    @After
    public void restoreBackEnd() {
        WaitingProgressDialog.close();
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void opensUnderItsTitleAndWaitsForItsList() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            ActivityController<GarbetoOriginalActivity> page = Robolectric.buildActivity(GarbetoOriginalActivity.class).setup();
            TextView title = (TextView) page.get().getActionBar().getCustomView().findViewById(R.id.title);
            assertEquals(page.get().getString(R.string.lf_garbeto_original), title.getText().toString());
            assertTrue(WaitingProgressDialog.isShowingDialog());
            assertEquals(0, ((ViewFlipper) page.get().findViewById(R.id.garbeto_original_container)).getDisplayedChild());
            assertTrue(gateway.requests.isEmpty());
            page.pause().stop().destroy();
        }
    }
}
