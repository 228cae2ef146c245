/*
 * Drives two video-call screens under Robolectric: the artist plaza's first-use guide and the
 * video preview's apply button. The guide test opens the plaza once, dismisses the guide, and then
 * opens a second plaza; the guide is expected to stay hidden because the dismissal is stored
 * through SharedPreferencesUtil. The preview test starts the preview on a small local file and
 * checks the result code and extras the preview hands back when it finishes. hasText lets both
 * tests find a toolbar title anywhere under a view.
 */
package com.youku.laifeng.facetime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.facetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Video call: the artist plaza opens with its first-use guide, which stays away once dismissed;
 * the video preview hands a video that needs no transcoding back to the skill page.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceTimeTest {

    /**
     * Searches depth-first and returns on the first TextView whose whole text equals the given
     * text, so a label "酷聊聊" does not match "酷聊"; a view that is neither a TextView nor a
     * ViewGroup gives false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theArtistPlazaOpensWithItsGuideOnce() {
        ArtistPlazaActivity plaza = Robolectric.buildActivity(ArtistPlazaActivity.class).setup().get();
        // Runs any work posted to the main looper during setup, so the toolbar title and the
        // guide's visibility are final before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(plaza.findViewById(R.id.layoutCommonToolBar), "酷聊"));
        View guide = plaza.findViewById(R.id.videochatguide);
        assertEquals(View.VISIBLE, guide.getVisibility());

        guide.findViewById(R.id.btnSure).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // The confirm click is expected to both hide the guide and set the stored flag; the second
        // plaza below reads only that flag.
        assertTrue(SharedPreferencesUtil.getInstance().getVideoChatGuide());

        // A fresh activity instance shares no views with the first, so a hidden guide here can
        // only come from the stored preference.
        ArtistPlazaActivity again = Robolectric.buildActivity(ArtistPlazaActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.videochatguide).getVisibility());
    }

    @Test
    public void thePreviewReturnsAVideoThatNeedsNoTranscoding() throws Exception {
        // Four zero bytes are enough here because the preview is only expected to pass the path
        // through, not play the file.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "skill.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[]{0, 0, 0, 0});
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                .putExtra("videoPath", video.getAbsolutePath())
                .putExtra("videoCover", "file://" + video.getAbsolutePath())
                .putExtra("fullScreen", false);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        assertTrue(hasText(preview.findViewById(R.id.layoutCommonToolBar), "视频预览"));

        preview.findViewById(R.id.applyBtn).performClick();
        assertTrue(preview.isFinishing());
        // 1001 is the result code the skill page receives for an accepted video; videoDelete is
        // read with a default of true, so the assert passes only if the preview actually put false
        // in the result.
        assertEquals(1001, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(video.getAbsolutePath(), result.getStringExtra("videoPath"));
        assertFalse(result.getBooleanExtra("videoDelete", true));
    }
}
