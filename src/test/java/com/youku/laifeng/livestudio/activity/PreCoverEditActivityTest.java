/*
 * Writes a 720 by 1280 magenta JPEG into the cache folder and opens PreCoverEditActivity on it
 * through the coverPath extra. One test checks that all three cover views get a picture, and that
 * back then asks to save instead of finishing. The other test taps save and checks that a failed
 * upload closes the saving dialog, enables the save button again and leaves the editor open.
 */
package com.youku.laifeng.livestudio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import com.youku.laifeng.baseutil.widget.dialog.RingLoadingDialog;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.dialog.LFCoverSaveDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The studio's cover editor: a chosen picture is cut into the landscape, portrait and square
 * covers, and leaving with unsaved covers asks whether to save them.
 */
@RunWith(RobolectricTestRunner.class)
public class PreCoverEditActivityTest {

    @Test
    public void aChosenPictureBecomesTheThreeCovers() throws Exception {
        // Both tests use the same file name, and each writes it again first, so neither depends on
        // the other's file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        Bitmap source = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreCoverEditActivity.class)
                .putExtra("coverPath", picture.getAbsolutePath());
        PreCoverEditActivity editor = Robolectric.buildActivity(PreCoverEditActivity.class, intent).setup().get();
        // Idles a second so work posted during setup runs before the cover views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNotNull(((ImageView) editor.findViewById(R.id.iv_cover_horizontal)).getDrawable());
        assertNotNull(((ImageView) editor.findViewById(R.id.iv_cover_vertical)).getDrawable());
        assertNotNull(((ImageView) editor.findViewById(R.id.iv_cover_square)).getDrawable());

        // With unsaved covers, back shows LFCoverSaveDialog and leaves the editor open.
        editor.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LFCoverSaveDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void aFailedCoverUploadClosesTheSavingDialog() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        Bitmap source = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreCoverEditActivity.class)
                .putExtra("coverPath", picture.getAbsolutePath());
        PreCoverEditActivity editor = Robolectric.buildActivity(PreCoverEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the upload of the first cover fails (there is no object storage here)
        editor.findViewById(R.id.btn_cover_save).performClick();
        // Read right after the click, so the loading dialog is the one shown for the save.
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving instanceof RingLoadingDialog);
        // Idling lets the failed upload report back and close the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(saving.isShowing());
        // The button comes back enabled, so the save can be tried again.
        assertTrue(editor.findViewById(R.id.btn_cover_save).isEnabled());
        assertFalse(editor.isFinishing());
    }
}
