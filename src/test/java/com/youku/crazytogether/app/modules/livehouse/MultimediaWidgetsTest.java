/*
 * Drives two of the older room's multimedia screens under Robolectric and checks only
 * visibilities. The first test gives a player state panel an audio background, opens the panel
 * with the audio flag and then closes it. The second test starts the full-screen guide activity
 * and taps its root.
 */
package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.activity.LiveRoomGuide_F_L_Activity;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.AudioBKView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.PlayerStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older room's multimedia widgets: the player state panel switches between the notice and the audio-only
 * panel, and takes the audio background with it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultimediaWidgetsTest {

    @Test
    public void theStatePanelShowsTheAudioNoticeAndHidesItsBackgroundWhenGone() {
        // The plain activity only supplies a context, and neither view is put into its layout, so
        // each visibility is read straight off the view.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerStateView state = new PlayerStateView(room);
        AudioBKView background = new AudioBKView(room);
        state.setAudioBackground(background);
        // Starting from GONE shows that the audio flag by itself is what makes the panel visible.
        state.setVisibility(View.GONE);

        state.setPlayerStateViewVisible(PlayerStateView.FLAG_AUDIO);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.VISIBLE, state.findViewById(R.id.player_notice_audio_layout).getVisibility());
        // INVISIBLE rather than GONE is expected, so the message keeps its place in the layout
        // while the audio notice shows.
        assertEquals(View.INVISIBLE, state.findViewById(R.id.player_message).getVisibility());

        state.setPlayerStateViewGone();
        assertEquals(View.GONE, state.getVisibility());
        // Hiding the panel is expected to hide the background too, which is why the background is
        // handed over before the panel is shown.
        assertEquals(View.INVISIBLE, background.getVisibility());
    }

    @Test
    public void theFullScreenGuideHidesTheDanmuHintsWhileDanmuIsOffAndClosesOnATap() {
        // setup() takes the guide through create, start and resume, so the hints' visibility is
        // the one chosen at start-up.
        Activity guide = Robolectric.buildActivity(LiveRoomGuide_F_L_Activity.class).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.imageView_danmu_id).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.imageView_danmu_poin_id).getVisibility());
        // The click goes to the root view, so any tap on the screen is expected to finish the
        // guide.
        guide.findViewById(R.id.root_l).performClick();
        assertTrue(guide.isFinishing());
    }
}
