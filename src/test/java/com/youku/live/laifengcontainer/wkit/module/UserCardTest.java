/*
 * Opens a UserCard for user "77" twice from a WeexInstance over the room's widget engine. Before
 * any room info is in the engine, the first open must start no activity. After room info is put
 * under the getLfRoomInfoV2 key, the second open must start NewUserCardActivity.
 */
package com.youku.live.laifengcontainer.wkit.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.widgets.weex.WeexInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** A user's card from the room: it opens for the room the page knows, not before. */
@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

    @Test
    public void aUsersCardOpensOnceTheRoomIsKnown() {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        UserCard card = new UserCard();
        card.mWXSDKInstance = new WeexInstance(room, engine);
        // Activities started while the room was set up are cleared, so only starts caused by open
        // are seen.
        shadowOf(room).clearNextStartedActivities();

        card.open(Collections.singletonMap(UserCard.KEY_USER_ID, "77"), null);
        // getNextStartedActivity returns null here, meaning the first open started nothing.
        assertNull(shadowOf(room).getNextStartedActivity());

        LaifengRoomInfoData info = new LaifengRoomInfoData();
        info.room = new LaifengRoomInfoData.RoomData();
        info.room.id = 12345L;
        info.room.screenId = 2L;
        info.room.type = 1;
        info.anchor = new LaifengRoomInfoData.AnchorData();
        info.anchor.id = 9L;
        // This key ends in V2, unlike the getLfRoomInfo key used by the other room tests; the card
        // opens only once info is under this key.
        engine.putData("mtop.youku.laifeng.ilm.getLfRoomInfoV2", info);
        card.open(Collections.singletonMap(UserCard.KEY_USER_ID, "77"), null);

        // The intent that the second open started is checked by its target class name.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(NewUserCardActivity.class.getName(), next.getComponent().getClassName());
    }
}
