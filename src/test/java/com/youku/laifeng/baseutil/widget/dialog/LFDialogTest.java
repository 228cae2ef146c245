/*
 * Shows an LFDialog over a set-up Activity, lays it out by idling the main looper, and checks that
 * both keys have a nonzero size and that the sure key starts at or to the right of the cancel
 * key's right edge, so the two keys are side by side rather than stacked.
 */
package com.youku.laifeng.baseutil.widget.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.youku.laifeng.baselib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two-key prompt that some 24 screens show (the gift panel's balance prompt among them). */
@RunWith(RobolectricTestRunner.class)
public class LFDialogTest {

    @Test
    public void aShownDialogShowsBothItsKeysSideBySide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Arguments in order: title, message, cancel label, sure label, context, style, and the
        // listener.
        LFDialog dialog = new LFDialog("余额不足", "您的星币余额不足，是否去充值？", "取消", "充值", activity, R.style.LF_DialogStyle,
                new LFDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
        dialog.show();
        // Layout happens on the main looper, so the widths read below are still 0 until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        View cancel = dialog.findViewById(R.id.btnCancel);
        View sure = dialog.findViewById(R.id.btnSure);
        assertTrue(cancel.getWidth() > 0 && cancel.getHeight() > 0);
        assertTrue(sure.getWidth() > 0 && sure.getHeight() > 0);
        assertTrue(sure.getLeft() >= cancel.getRight());
    }
}
