package com.youku.laifeng.module.room.livehouse.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.viewer.show.ShowViewerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/**
 * The viewer room, opened with the extras a room entry carries (EnterRoomLogic's names): its role
 * decides the page (the player's native libraries are no-ops in the host, see robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerLiveHouseActivityTest {

    private ViewerLiveHouseActivity open(String roles) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerLiveHouseActivity.class)
                .putExtra("intent.room.id", "1001")
                .putExtra("intent.data.come.in.room.roles", roles);
        return Robolectric.buildActivity(ViewerLiveHouseActivity.class, intent).setup().get();
    }

    @Test
    public void showRoomOpensTheViewerPage() {
        ViewerLiveHouseActivity room = open("actor");
        Fragment page = room.getSupportFragmentManager().findFragmentById(R.id.viewerContainer);
        assertTrue(page instanceof ShowViewerFragment);
        assertNotNull(page.getView().findViewById(R.id.watcherView));
        assertNotNull(page.getView().findViewById(R.id.chatBox));
        // The exit key shows beside the watcher bar, on none of it.
        Rect exit = new Rect(), bar = new Rect();
        page.getView().findViewById(R.id.imageViewExit).getHitRect(exit);
        page.getView().findViewById(R.id.watcherView).getHitRect(bar);
        assertFalse(exit.isEmpty() || bar.isEmpty() || Rect.intersects(exit, bar));
        assertFalse(room.isFinishing());
    }

    @Test
    public void peopleRoomGetsNoShowPage() {
        assertNull(open("people").getSupportFragmentManager().findFragmentById(R.id.viewerContainer));
    }

    @Test
    public void aFollowTapForAnAnchorTheViewerBlockedLeavesTheFollowKeyUsable() {
        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        try {
            Fragment page = open("actor").getSupportFragmentManager().findFragmentById(R.id.viewerContainer);
            // the viewer has blocked the anchor (the user card's block posts this)
            EventBus.getDefault().post(new ViewerLiveEvents.laheiAvtorEvent(true));
            View follow = page.getView().findViewById(R.id.lf_rw_text_follow);
            follow.performClick();
            // no follow is sent, a toast says why, and the key can be tapped again
            assertTrue(follow.isEnabled());
        } finally {
            AppTestState.signOut();
        }
    }
}
