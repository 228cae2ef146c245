package com.youku.laifeng.module.room.multibroadcast.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.youku.laifeng.module.room.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The multi-anchor room, opened with the room id a room entry carries (EnterRoomLogic's extra names). */
@RunWith(RobolectricTestRunner.class)
public class MultiBroadcastActivityTest {

    @Test
    public void roomOpensWithItsBarsAndPlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiBroadcastActivity.class)
                .putExtra("intent.room.id", "1001");
        MultiBroadcastActivity room = Robolectric.buildActivity(MultiBroadcastActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(room.findViewById(R.id.topbar));
        assertNotNull(room.findViewById(R.id.bottomBar));
        assertNotNull(room.findViewById(R.id.uVideoView));
        assertFalse(room.isFinishing());
    }
}
