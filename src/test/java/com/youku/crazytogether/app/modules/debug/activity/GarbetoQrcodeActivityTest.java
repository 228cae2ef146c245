/*
 * Checks the debug scanner page's round trip. With the camera permission granted, the page starts
 * the zxing CaptureActivity for a result. The test hands back a result holding the read link and
 * expects the page to open that link and finish.
 */
package com.youku.crazytogether.app.modules.debug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug scanner, the page garbeto://qrcode: with the camera allowed it opens the scanner, and opens the link it read. */
@RunWith(RobolectricTestRunner.class)
public class GarbetoQrcodeActivityTest {

    @Test
    public void theLinkThatWasScannedIsOpened() {
        // The permission is granted before the page is built, so it goes straight to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GarbetoQrcodeActivity screen = Robolectric.buildActivity(GarbetoQrcodeActivity.class).setup().get();
        // The scanner is started for a result. The intent recorded with it is also the one
        // receiveResult needs below.
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        Intent read = new Intent();
        // The extras the capture library returns: a result type and the text that was read.
        read.putExtra("result_type", 1);
        read.putExtra("result_string", "garbeto://debug_kit");
        // Delivers the result to onActivityResult, matched to the scan's request.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, read);

        // The read text is opened as the data of a new intent.
        assertEquals("garbeto://debug_kit", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }
}
