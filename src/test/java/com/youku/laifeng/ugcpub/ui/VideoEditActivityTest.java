/*
 * Tests VideoEditActivity's OK button under two free-space settings on external storage that is
 * mounted and shadowed by ShadowStatFs. With 1 GiB free, the editor is reached from
 * PictureVideoPreviewActivity's button and confirmed. The test then polls for the started
 * VideoRecordPreviewActivity, whose intent must carry an existing output path plus the topic id
 * and name given to the preview. With exactly 50 MiB free, the editor is started directly; OK
 * shows a toast and the button stays clickable.
 */
package com.youku.laifeng.ugcpub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.model.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Editing a picked video (the preview's cut button): the chosen range is cut (the codec work is a stand-in) and the clip goes to the preview with its topic. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    @Test
    public void pickedVideoIsCutAndGoesToThePreviewWithItsTopic() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // the device has room (4 KiB blocks, 1 GiB free)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // registerStats takes block count, free blocks and available blocks; 2^18 blocks of 4096
        // bytes is 2^30 bytes, 1 GiB.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[2048]);
        }
        LocalMedia media = new LocalMedia(picked.getPath(), 0, 20000, 2);
        media.setSourcePath(picked.getPath());

        // the gallery's picked video, shown in its preview with the topic it was picked for; its cut button opens the editor
        android.app.Activity gallery = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Topic name travel and id 7 given here must reach VideoRecordPreviewActivity's extras
        // after the edit.
        PictureVideoPreviewActivity.startPreviewWithTopic(gallery, media, 1, "travel", 7L);
        PictureVideoPreviewActivity shown = Robolectric.buildActivity(PictureVideoPreviewActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        // The shadow hands over the intent this click started, so the editor is built with the
        // same extras.
        shown.findViewById(R.id.id_left_layout_1).performClick();
        Intent edit = shadowOf(shown).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        VideoEditActivity page = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
        page.findViewById(R.id.id_tv_ok).performClick();
        Intent preview = null;
        // Cutting finishes off the main thread. Up to 60 rounds of idle plus 50 ms wait for the
        // preview intent.
        for (int i = 0; i < 60 && preview == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            preview = shadowOf(page).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(preview);
        assertEquals(VideoRecordPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The path extra names the output file, which must exist on disk.
        assertTrue(new File(preview.getStringExtra("path")).exists());
        assertEquals(7L, preview.getLongExtra("intentTopicId", 0));
        assertEquals("travel", preview.getStringExtra("intentTopicName"));
    }

    @Test
    public void editIsRefusedWithoutFiftyMegabytesFree() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // exactly 50 MiB free (4 KiB blocks)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // 12800 blocks of 4096 bytes is 52,428,800 bytes, exactly 50 MiB, and that amount must
        // still be refused.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 12800, 12800);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[2048]);
        }
        LocalMedia media = new LocalMedia(picked.getPath(), 0, 20000, 2);
        media.setSourcePath(picked.getPath());
        // Built straight from an intent holding only the localMedia extra; no preview or topic is
        // needed for the refusal.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class);
        edit.putExtra("localMedia", media);
        VideoEditActivity page = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
        page.findViewById(R.id.id_tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("存储空间不足,无法处理!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The button is still clickable after the refusal.
        assertTrue(page.findViewById(R.id.id_tv_ok).isClickable());
    }
}
