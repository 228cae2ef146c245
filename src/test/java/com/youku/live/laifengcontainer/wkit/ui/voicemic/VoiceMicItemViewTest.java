/*
 * Builds a mic seat view outside any layout, gives it position 3 and feeds it two role models
 * through updateView. The first model holds a seated, muted speaker and the second is a fresh
 * model for the same position. Private view fields are read by reflection, so renaming them breaks
 * the test with no compile error.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A voice room's mic seat: taken, it shows who sits there and whether the mic is muted; left, it is empty again. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMicItemViewTest {

    @Test
    public void aTakenSeatShowsItsSpeakerAndMuteAndALeftSeatIsEmpty() {
        Activity room = Robolectric.setupActivity(Activity.class);
        VoiceMicItemView seat = new VoiceMicItemView(room);
        seat.initMicPosition(3);
        VoiceMicRoleModel speaker = new VoiceMicRoleModel(3);
        // Role 1 with a nickname makes the seat count as taken in this test.
        speaker.role = 1;
        speaker.nickname = "Amy";
        speaker.isMute = true;

        seat.updateView(speaker);
        // ReflectionHelpers reads the field by its name string, so the names must match the view's
        // fields exactly.
        TextView name = ReflectionHelpers.getField(seat, "mNicknameTv");
        View wave = ReflectionHelpers.getField(seat, "mSoundWaveIv");
        TextView number = ReflectionHelpers.getField(seat, "mRoleTv");
        assertEquals("Amy", name.getText().toString());
        assertEquals("3", number.getText().toString());
        // A muted speaker shows no sound wave.
        assertEquals(View.GONE, wave.getVisibility());

        // A fresh model for position 3 keeps its default fields, which updateView shows as an
        // empty seat: blank name and the position number hidden.
        seat.updateView(new VoiceMicRoleModel(3));
        assertEquals("", name.getText().toString());
        assertEquals(View.GONE, number.getVisibility());
    }
}
