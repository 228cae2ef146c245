/*
 * Parses one follow-list answer twice with Follow, once as a guest and once after signing in user
 * 1001 through UserInfo, and compares the resulting item lists. The signed-in state is shared
 * between tests, so the after-method signs out.
 */
package com.youku.laifeng.libcuteroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.data.SelfData;
import com.youku.laifeng.libcuteroom.model.data.bean.Follow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older library reads the session of the signed-in user: its user, and its account, which decides whether the follow list has the user's own section. */
@RunWith(RobolectricTestRunner.class)
public class OlderSessionTest {
    /**
     * One followed anchor (7) and one recommended anchor (8).
     */
    private static final String FOLLOWS = "{\"response\":{\"data\":{\"timestamp\":5,"
            + "\"anchors\":[{\"anchorId\":\"7\",\"nickName\":\"followed\"}],"
            + "\"rec\":[{\"anchorId\":\"8\",\"nickName\":\"recommended\"}]}}}";

    @After
    public void signOut() {
        AppTestState.signOut();
    }

    @Test
    public void aSignedInUserGetsTheFollowedSectionAGuestOnlyTheRecommended() {
        Follow guest = new Follow();
        guest.parser(FOLLOWS);
        // As a guest there are two items, and the recommended anchor is the second.
        assertEquals(2, guest.getFollows().size());
        assertEquals("recommended", ((Follow.FollowItem) guest.getFollows().get(1)).getNickName());

        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        // LibAppApplication now reports the same user the base library stored.
        assertEquals("me", LibAppApplication.getInstance().getUserInfo().getNickName());

        Follow user = new Follow();
        user.parser(FOLLOWS);
        // Signed in there are five items for the same answer. They start with a count item holding
        // 1, then the followed anchor, then an end placeholder; items 3 and 4 are not checked.
        assertEquals(5, user.getFollows().size());
        assertEquals(1, ((SelfData.NameCount) user.getFollows().get(0)).getCount());
        assertEquals("followed", ((Follow.FollowItem) user.getFollows().get(1)).getNickName());
        assertTrue(user.getFollows().get(2) instanceof SelfData.EndPlaceholder);
    }
}
