/*
 * Both the signed-in user (id 1001) and the room's anchor (id 7) must be set before any
 * ChatMessage is built, since the sender checks compare against them. Two messages from those two
 * ids then show the flags each one gets. UserInfo and RoomInfo are shared instances, so the
 * teardown signs out.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.data.RoomInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A room chat message of the older library tells who sent it: the signed-in user, the room's anchor, or someone else, and whether it is a gift. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest {

    @After
    public void signOut() {
        // Drops the signed-in user 1001 so later tests do not see it.
        AppTestState.signOut();
    }

    @Test
    public void theSenderIsTheUserTheAnchorOrAnotherViewer() {
        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        // The user is both updated and saved from the same login answer, giving the signed-in id
        // 1001.
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        // Sets the room's anchor id to 7, which the second message matches.
        RoomInfo.getInstance().builderRoomInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"anchor\":{\"id\":\"7\"}}}}");

        // Its body carries 1001, the signed-in user's id, and the message yields type 16, identity
        // 2 and isAnchor false.
        ChatMessage own = new ChatMessage("{\"roomid\":\"88\",\"body\":{\"i\":\"1001\",\"m\":\"hi\",\"l\":\"3\",\"gf\":\"0\"}}");
        assertEquals(16, own.type);
        assertEquals("88", own.roomId);
        assertEquals("hi", own.message);
        assertEquals(2, own.identity);
        assertFalse(own.isAnchor);

        // Its body carries 7, the anchor's id, and has 1 under gf where the first message has 0;
        // isGift is true and identity becomes 0.
        ChatMessage anchor = new ChatMessage("{\"roomid\":\"88\",\"body\":{\"i\":\"7\",\"m\":\"thanks\",\"l\":\"12\",\"gf\":\"1\"}}");
        assertTrue(anchor.isAnchor);
        assertTrue(anchor.isGift);
        assertEquals(0, anchor.identity);
    }
}
