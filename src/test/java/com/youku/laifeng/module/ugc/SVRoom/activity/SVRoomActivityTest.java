/*
 * Robolectric tests of the short-video room SVRoomActivity and two of its list adapters. open
 * builds a room from a single ShortVideoModel.ArcModel. The swipe tests instead pass a list of
 * RecommendRoomInfo and let a LocalGateway answer the detail call and serve the video files. They
 * run the main looper by hand and send synthetic gestures through swipe. The sponsor and comment
 * tests bind adapter rows directly. The comment test listens on the default EventBus through
 * Replies, which records each reply event's type. Each test that builds the room first calls
 * AppContext.init.
 */
package com.youku.laifeng.module.ugc.SVRoom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.module.ugc.SVRoom.adapter.InteractCommentAdapter;
import com.youku.laifeng.module.ugc.SVRoom.adapter.InteractSponsorAdapter;
import com.youku.laifeng.module.ugc.SVRoom.model.SponsorListBean;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.Sponsor;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SVRoomActivityTest {

    /**
     * The verify flag goes into the intent as is_verify. businessId 5 and the video under info are
     * all the room gets, so it has its video from the start.
     */
    private SVRoomActivity open(boolean verify) {
        // as the Application does at start: the app context
        AppContext.init(RuntimeEnvironment.getApplication());
        ShortVideoModel.ArcModel video = new ShortVideoModel.ArcModel();
        video.vId = "v1";
        video.videoUrl = "http://localhost/v1.mp4";
        video.nickName = "anchor";
        video.anchorId = 9;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SVRoomActivity.class)
                .putExtra("businessId", 5L).putExtra("info", video).putExtra("is_verify", verify);
        // created only: onResume reports the page to the tracking service that the start part registers
        return Robolectric.buildActivity(SVRoomActivity.class, intent).create().get();
    }

    @Test
    public void roomWithTheVideoAtHandShowsItsInfoAtOnce() {
        // The bottom info layout is visible straight after create, before any request has been
        // answered.
        assertEquals(View.VISIBLE, open(false).findViewById(R.id.bottomInfoLayout).getVisibility());
    }

    /** A swipe up moves the room to the list's next video and a swipe down back, each asking for the video's detail. */
    @Test
    public void verticalSwipeMovesToTheNextAndPreviousVideo() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // try-with-resources closes the gateway after the test. The answers map holds the reply
        // for each key, and the requests map holds the request text last seen for each key.
        try (LocalGateway gateway = new LocalGateway(9L, "viewer")) {
            String detail = SVRoomActivity.MTOP_DETAIL_GET;
            gateway.answers.put(detail, "{\"pubYid\":\"9\",\"pubName\":\"anchor\",\"commentNum\":\"2\",\"likeNum\":\"5\"}");
            ArrayList<RecommendRoomInfo> videos = new ArrayList<>();
            // Two videos, bids 501 and 502, with vIds v501 and v502 and URLs on the gateway's
            // port, so playback requests reach the gateway.
            for (long bid = 501; bid <= 502; bid++) {
                RecommendRoomInfo video = new RecommendRoomInfo();
                video.bid = bid;
                video.mSVRoomBaseModel = new RecommendRoomInfo.SVRoomBaseModel();
                video.mSVRoomBaseModel.vId = "v" + bid;
                video.mSVRoomBaseModel.videoUrl = "http://127.0.0.1:" + gateway.port() + "/v" + bid + ".mp4";
                videos.add(video);
            }
            // businessId 501 equals the first video's bid, so the room opens on the list's first
            // entry, and a swipe up then leads to 502.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SVRoomActivity.class).putExtra("businessId", 501L)
                    .putExtra("tab_type", 2).putExtra("intent.data.come.in.room.tabdata", videos);
            SVRoomActivity room = Robolectric.buildActivity(SVRoomActivity.class, intent).create().get();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(detail));
            // the detail's answer builds the room's pager helper
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Clearing the record makes the next wait see only the request this swipe causes.
            gateway.requests.clear();
            // A finger moving from y=380 up to y=100 is a swipe up. The failure message of the
            // assertion is the request text itself.
            swipe(room, 380, 100);
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(detail));
            assertTrue(gateway.requests.get(detail), gateway.requests.get(detail).contains("502"));

            gateway.requests.clear();
            // From y=100 down to y=380, the reverse gesture, back to bid 501.
            swipe(room, 100, 380);
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(detail));
            assertTrue(gateway.requests.get(detail), gateway.requests.get(detail).contains("501"));
        }
    }

    /** After a swipe the room's player plays the next video: once it starts, the cover over it goes. */
    @Test
    public void theNextVideoPlaysAfterASwipe() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        try (LocalGateway gateway = new LocalGateway(9L, "viewer")) {
            String detail = SVRoomActivity.MTOP_DETAIL_GET;
            gateway.answers.put(detail, "{\"pubYid\":\"9\",\"pubName\":\"anchor\",\"commentNum\":\"2\",\"likeNum\":\"5\"}");
            ArrayList<RecommendRoomInfo> videos = new ArrayList<>();
            for (long bid = 501; bid <= 502; bid++) {
                RecommendRoomInfo video = new RecommendRoomInfo();
                video.bid = bid;
                video.mSVRoomBaseModel = new RecommendRoomInfo.SVRoomBaseModel();
                video.mSVRoomBaseModel.vId = "v" + bid;
                video.mSVRoomBaseModel.videoUrl = "http://127.0.0.1:" + gateway.port() + "/v" + bid + ".mp4";
                videos.add(video);
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SVRoomActivity.class).putExtra("businessId", 501L)
                    .putExtra("tab_type", 2).putExtra("intent.data.come.in.room.tabdata", videos);
            SVRoomActivity room = Robolectric.buildActivity(SVRoomActivity.class, intent).create().get();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(detail));
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            View cover = room.findViewById(R.id.uVideoMaskView);
            swipe(room, 380, 100);
            // the swipe covers the room until the next video starts
            shadowOf(Looper.getMainLooper()).idle();
            LocalGateway.waitUntil(() -> cover.getVisibility() == View.GONE);
            // The gateway must have been asked for the second video's file, keyed by v502.mp4.
            assertTrue(gateway.requests.containsKey("v502.mp4"));
            assertEquals(View.GONE, cover.getVisibility());
        }
    }

    /** The room's sponsor list: a row bound again for a sponsor who has no avatar shows that sponsor. */
    @Test
    public void aSponsorRowShownAgainForASponsorWithoutAvatarShowsThatSponsor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        List<SponsorListBean> rows = new ArrayList<>();
        rows.add(new SponsorListBean(sponsor("1", "first", "http://127.0.0.1/1.png"), 1));
        // a sponsor without a picture (the room adds one for the user when the user has none)
        rows.add(new SponsorListBean(sponsor("2", "second", null), 1));
        // replace loads both rows: the first with an avatar URL, the second with a null one.
        InteractSponsorAdapter adapter = new InteractSponsorAdapter(activity, 5L, 0);
        adapter.replace(rows);

        // Row 0 is bound for the first sponsor and then passed back as convertView for row 1.
        View row = adapter.getView(0, null, list);
        // the list scrolls: the same row is bound to the second sponsor
        assertSame(row, adapter.getView(1, row, list));
        // The reused row's name must now read second, even though that sponsor has no avatar.
        assertEquals("second", ((TextView) row.findViewById(R.id.textViewSVRoomSponsorName)).getText().toString());
    }

    /**
     * EventBus subscriber: the default bus finds the public onEvent method by reflection and calls
     * it with each DynamicDetailCommentEventObj posted while the subscriber is registered.
     */
    public static class Replies {
        final List<Integer> types = new ArrayList<>();

        public void onEvent(DynamicDetailCommentEventObj reply) {
            types.add(reply.type);
        }
    }

    /** The room's comment list: a tap on another viewer's comment asks for a reply of the room's video type. */
    @Test
    public void aReplyToAnotherViewersCommentCarriesTheVideosType() throws Exception {
        try (LocalGateway gateway = new LocalGateway(9L, "viewer")) {
            gateway.answers.put(SVRoomActivity.MTOP_DETAIL_GET, "{\"pubYid\":\"9\",\"pubName\":\"anchor\",\"commentNum\":\"2\",\"likeNum\":\"5\",\"dataType\":\"16\"}");
            SVRoomActivity room = open(false);
            // getRoomInfo stays null until the detail answer has been applied, and the adapter
            // reads the room's type from that answer.
            LocalGateway.waitUntil(() -> room.getRoomInfo() != null);
            InteractCommentAdapter adapter = new InteractCommentAdapter(room);
            CommentInfo comment = new CommentInfo();
            comment.uID = "7";
            comment.nn = "other";
            comment.setContent("nice");
            adapter.replace(Collections.singletonList(comment));
            Replies replies = new Replies();
            EventBus.getDefault().register(replies);
            // The subscriber is unregistered in finally, so it never stays on the shared default
            // bus for later tests. The assertion runs after performClick returns, so the event
            // must have been delivered during the click.
            try {
                adapter.getView(0, null, new ListView(room)).performClick();
            } finally {
                EventBus.getDefault().unregister(replies);
            }
            // Exactly one reply event, with type 16: none is missing and none is doubled.
            assertEquals(Collections.singletonList(16), replies.types);
        }
    }

    /**
     * Builds a sponsor with count 1 and the current time, and an avatar URL that may be null.
     */
    private static Sponsor sponsor(String uid, String nick, String avatar) {
        Sponsor s = new Sponsor();
        s.uid = uid;
        s.nn = nick;
        s.q = 1;
        s.tt = System.currentTimeMillis();
        s.furl = avatar;
        return s;
    }

    /**
     * Sends DOWN at fromY, one MOVE halfway, and UP at toY, all at x=300 and over 100 ms, sharing
     * one down time. For 380 to 100, the MOVE is at y=240.
     */
    private static void swipe(SVRoomActivity room, int fromY, int toY) {
        long now = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, fromY, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 300, (fromY + toY) / 2, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300, toY, 0));
    }
}
