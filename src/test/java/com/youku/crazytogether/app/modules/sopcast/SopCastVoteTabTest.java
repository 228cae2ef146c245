/*
 * Opens the anchor's room as type 3, switches to its vote tab, and checks the ExpandableListView
 * of votes against canned answers from a LocalGateway. openVoteRoom builds the room from the
 * enter-room extra, idles the looper, taps the vote tab and idles again. Each test fills list_cons
 * with the room's votes and list_options with one vote's options, then polls until groups, an
 * expanded group or a request appear. gateway.requests keeps a request text per path, which the
 * tests search for room, vote and option ids, and vote pushes are posted on the default EventBus.
 */
package com.youku.crazytogether.app.modules.sopcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;
import com.youku.crazytogether.app.modules.sopcast.activity.SopCastRoomActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The anchor's room's vote tab: in a vote room (type 3) the tab lists the room's votes, opens a single one with its
 * options (a tapped one of several opens with its options), and a tap on a free option sends the vote and turns its
 * button to "voted"; the room socket's vote pushes put a begun vote on top and an ended one at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class SopCastVoteTabTest {

    @After
    public void tearDown() {
        AppTestState.restoreBackEnd();
    }

    private static ActivityController<SopCastRoomActivity> openVoteRoom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SopCastRoomActivity.class);
        intent.putExtra("intent.data.come.in.room", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
                + "\"room\":{\"id\":\"88\",\"type\":\"3\",\"notice\":\"hi\"},"
                + "\"anchor\":{\"id\":\"7\",\"nickName\":\"Mia\",\"faceUrl\":\"\",\"level\":\"1\"},"
                + "\"user\":{\"id\":\"1001\",\"guizuLevel\":\"0\",\"coins\":\"100\"}}}}");
        ActivityController<SopCastRoomActivity> controller = Robolectric.buildActivity(SopCastRoomActivity.class, intent).setup();
        // Idling before the click lets setup's posted work run, so the tab is in place when it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.room_vote).performClick();
        // Idling after the click runs the tab switch and any work it posted before a test looks at
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ExpandableListView voteList(SopCastRoomActivity room) {
        return (ExpandableListView) room.findViewById(R.id.vote_list_view);
    }

    @Test
    public void aSingleFreeVoteOpensWithItsOptionsAndATapVotes() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // A single free vote with status 1. With only this one vote, the test expects the list
            // to open it without a tap.
            gateway.answers.put("/v1/vote/list_cons", "{\"response\":{\"code\":\"SUCCESS\",\"data\":"
                    + "{\"list\":[{\"id\":5,\"title\":\"Best song?\",\"isFree\":1,\"status\":1}]}}}");
            // Two options, so group 0 should get two children, with Sun in second place.
            gateway.answers.put("/v1/vote/list_options", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"totalNum\":3,\"list\":["
                    + "{\"id\":11,\"description\":\"Rain\",\"url\":\"\",\"num\":2,\"percent\":\"40\",\"quantity\":0},"
                    + "{\"id\":12,\"description\":\"Sun\",\"url\":\"\",\"num\":1,\"percent\":\"20\",\"quantity\":0}]}}}");
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/vote/do", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            ActivityController<SopCastRoomActivity> controller = openVoteRoom();
            ExpandableListView list = voteList(controller.get());
            // Group 0 expands only once the options answer has come back, so the test polls for
            // that.
            LocalGateway.waitUntil(() -> list.isGroupExpanded(0));

            assertTrue(gateway.requests.get("/v1/vote/list_cons").contains("roomId=88"));
            assertTrue(gateway.requests.get("/v1/vote/list_options").contains("voteId=5"));
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            assertEquals(2, adapter.getChildrenCount(0));
            // The row for option index 1 is built straight from the adapter with no convertView,
            // so it is a fresh view.
            View row = adapter.getChildView(0, 1, true, null, list);
            assertEquals("Sun", ((TextView) row.findViewById(R.id.vote_option_name_label)).getText().toString());
            // Option rows are lettered by index: index 1 shows B, as index 0 would show A.
            assertEquals("B", ((TextView) row.findViewById(R.id.vote_option_index_label)).getText().toString());

            // The option button is a ViewFlipper. A tap goes to child 0, and after voting the
            // flipper is expected to show child 1.
            ViewFlipper button = (ViewFlipper) row.findViewById(R.id.vote_option_vf);
            long now = SystemClock.uptimeMillis();
            // A down event and an up event 50 ms later, both at (1,1), are sent by hand to child 0
            // so its own touch handling sees a tap.
            button.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            button.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/vote/do"));
            String vote = gateway.requests.get("/v1/vote/do");
            // The vote request must carry the room, the tapped option's id 12 and a quantity of 1.
            // The full request text serves as the failure message.
            assertTrue(vote, vote.contains("roomId=88") && vote.contains("optionId=12") && vote.contains("quantity=1"));
            // The flip happens on the main looper after the answer arrives, so each poll advances
            // the looper by 100 ms before reading the shown child.
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return button.getDisplayedChild() == 1;
            });
            assertEquals(1, button.getDisplayedChild());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aTappedVoteOfSeveralOpensWithItsOptions() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Two votes, the second one paid at price 10, so the test taps the second group
            // itself.
            gateway.answers.put("/v1/vote/list_cons", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"list\":["
                    + "{\"id\":5,\"title\":\"Best song?\",\"isFree\":1,\"status\":1},"
                    + "{\"id\":6,\"title\":\"Next city?\",\"isFree\":0,\"price\":10,\"status\":1}]}}}");
            gateway.answers.put("/v1/vote/list_options", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"totalNum\":2,\"list\":["
                    + "{\"id\":11,\"description\":\"Rain\",\"url\":\"\",\"num\":2,\"percent\":\"100\",\"quantity\":0}]}}}");
            ActivityController<SopCastRoomActivity> controller = openVoteRoom();
            ExpandableListView list = voteList(controller.get());
            LocalGateway.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);

            // The group view is built fresh from the adapter and clicked at flat position 1, which
            // is the second group only while group 0 is collapsed.
            View group = list.getExpandableListAdapter().getGroupView(1, false, null, list);
            list.performItemClick(group, 1, list.getItemIdAtPosition(1));
            LocalGateway.waitUntil(() -> list.isGroupExpanded(1));
            // The options request must name vote 6, the group that was tapped.
            assertTrue(gateway.requests.get("/v1/vote/list_options").contains("voteId=6"));
            assertTrue(list.isGroupExpanded(1));
            // The answer holds one option, so the tapped group has one child.
            assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aBegunVoteGoesOnTopAndAnEndedOneToTheBottom() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/vote/list_cons", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"list\":["
                    + "{\"id\":5,\"title\":\"Best song?\",\"isFree\":1,\"status\":1},"
                    + "{\"id\":6,\"title\":\"Next city?\",\"isFree\":0,\"price\":10,\"status\":1}]}}}");
            // An empty options answer leaves every group childless, so only the order of the
            // groups is checked.
            gateway.answers.put("/v1/vote/list_options", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"totalNum\":0,\"list\":[]}}}");
            ActivityController<SopCastRoomActivity> controller = openVoteRoom();
            ExpandableListView list = voteList(controller.get());
            LocalGateway.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);

            // A push with st 2 carrying the full vote 9 is expected to add that vote as the first
            // group.
            EventBus.getDefault().post(new ImDownEvents.VoteStatusEvent(
                    "{\"roomid\":\"88\",\"body\":{\"st\":2,\"vi\":9,\"v\":{\"id\":9,\"title\":\"Encore?\",\"isFree\":1,\"status\":1}}}"));
            // A push with st 3 and vi 5 is expected to move vote 5 to the end and set its status
            // to 3.
            EventBus.getDefault().post(new ImDownEvents.VoteStatusEvent("{\"roomid\":\"88\",\"body\":{\"st\":3,\"vi\":5}}"));
            shadowOf(Looper.getMainLooper()).idle();

            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            // Two listed votes plus the pushed one make three groups, in the order 9, 6, 5.
            assertEquals(3, adapter.getGroupCount());
            assertEquals("Encore?", ((VoteListInfo.VoteListItem) adapter.getGroup(0)).getTitle());
            assertEquals(6, ((VoteListInfo.VoteListItem) adapter.getGroup(1)).getId());
            VoteListInfo.VoteListItem ended = (VoteListInfo.VoteListItem) adapter.getGroup(2);
            assertEquals(5, ended.getId());
            assertEquals(3, ended.getStatus());
            // The pushed vote's options are fetched afterwards. getOrDefault keeps the poll from
            // failing with a null while no options request is recorded yet.
            LocalGateway.waitUntil(() -> gateway.requests.getOrDefault("/v1/vote/list_options", "").contains("voteId=9"));
            controller.pause().stop().destroy();
        }
    }
}
