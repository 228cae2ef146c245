/*
 * Shows each dialog fragment on a bare activity's fragment manager and then drives the dialog's
 * own views. The exception dialog's stop button is tapped. The permission dialog gets flags
 * through its arguments and is read back through its button labels and the bind button's
 * visibility. After each show, executePendingTransactions is run, because show only queues the
 * transaction and getDialog returns null until it is committed.
 */
package com.youku.crazytogether.app.modules.livehouse_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.CheckPermissionDialogFragment;
import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.SopCastExceptionDialog;
import com.youku.laifeng.baselib.support.AppTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The anchor's broadcast dialogs: stopping from the exception dialog ends the broadcast page, and the permission
 * dialog shows what is enabled and offers to bind a mobile only while none is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class SopCastDialogsTest {

    @Test
    public void stoppingFromTheExceptionDialogEndsTheBroadcastPage() {
        Activity sopCast = Robolectric.buildActivity(Activity.class).setup().get();
        SopCastExceptionDialog dialog = new SopCastExceptionDialog();
        dialog.show(sopCast.getFragmentManager(), "exception");
        sopCast.getFragmentManager().executePendingTransactions();

        // The tap state is set after the dialog is up and just before the click. The dialog gives
        // no result of its own, so the check is the host activity's finishing flag.
        AppTestState.letBoundTapsThrough();
        dialog.getDialog().findViewById(R.id.btnStop).performClick();
        assertTrue(sopCast.isFinishing());
    }

    @Test
    public void thePermissionDialogShowsWhatIsEnabled() {
        Activity sopCast = Robolectric.buildActivity(Activity.class).setup().get();
        CheckPermissionDialogFragment dialog = new CheckPermissionDialogFragment();
        Bundle args = new Bundle();
        // Only the camera and mobile flags are set, and no mic flag is. The camera and mic buttons
        // are expected to carry different labels, and the bind button is expected to be gone
        // because the mobile flag is true.
        args.putBoolean("cameraPermission", true);
        args.putBoolean("mobilePermission", true);
        dialog.setArguments(args);
        dialog.show(sopCast.getFragmentManager(), "permission");
        sopCast.getFragmentManager().executePendingTransactions();

        assertEquals("已启用相机", ((Button) dialog.getDialog().findViewById(R.id.btnEnableCamera)).getText().toString());
        assertEquals("启用麦克风", ((Button) dialog.getDialog().findViewById(R.id.btnEnableMic)).getText().toString());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.btnBindMobile).getVisibility());
    }
}
