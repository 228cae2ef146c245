package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteStatusMessage;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older room's chat data models: the vote messages of the room's socket, parsed into what the
 * vote tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMessagesTest {

    @Test
    public void voteMessagesParseTheirBodyAndTheVoteItem() {
        VoteStatusMessage status = new VoteStatusMessage("{\"type\":\"voteStatus\",\"roomid\":\"1162539\",\"body\":{\"st\":1,\"vi\":7,"
                + "\"v\":{\"id\":7,\"title\":\"who sings\",\"price\":2,\"status\":2,\"isFree\":1,\"voted\":true}}}");
        assertEquals(7, status.getVi());
        assertEquals("2", status.getBodyValueByKey("price"));
        assertEquals("0", status.getBodyValueByKey("owner"));
        VoteListInfo.VoteListItem item = status.getVoteListItem();
        assertEquals(7, item.getId());
        assertEquals("who sings", item.getTitle());
        assertEquals(1, item.getIsFree());
        assertTrue(item.isVoted());

        VoteMessage vote = new VoteMessage("{\"roomid\":\"9\",\"body\":{\"vi\":1,\"q\":10,\"options\":[{\"oi\":1,\"q\":10,\"pc\":40},{\"oi\":2,\"q\":15,\"pc\":60}]}}");
        assertEquals(10, vote.getQ());
        assertEquals(2, vote.getOptions().length);
        assertEquals(2, vote.getVoteOptionsList().size());
    }

    @Test
    public void aVoteStatusWithoutAVoteFallsBackToEmptyValues() {
        VoteStatusMessage status = new VoteStatusMessage("{\"roomid\":\"1\",\"body\":{\"st\":0}}");
        assertEquals("", status.getBodyValueByKey("price"));
        assertFalse(status.getVoted());
        assertEquals(0, status.getVoteListItem().getId());
    }
}
