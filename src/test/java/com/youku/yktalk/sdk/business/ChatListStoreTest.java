/*
 * Starts the IM SDK over an ImTestEnv whose answers map API names to canned JSON, then asks for
 * the chat view three times. The first time the server answers. The second time the getChats
 * answer is removed, and the same chat must come from the local database. The third time skipDb is
 * set, and the failure code comes through. setUp and tearDown bracket the SDK's life around the
 * environment, and the test ends by checking that uninit drops the database manager.
 */
package com.youku.yktalk.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.youku.laifeng.im.ImTestEnv;
import com.youku.laifeng.messagesupport.imsdk.LFChatIMManager;
import com.youku.yktalk.sdk.base.core.DbManager;
import com.youku.yktalk.sdk.business.request.ChatViewRequest;
import com.youku.yktalk.sdk.business.response.ChatViewResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IM SDK keeps the chat list in the user's IM database and answers from it when the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class ChatListStoreTest {
    private static final String GET_CHATS = "mtop.youku.im.chat.getChats";
    /**
     * A new environment is made for each test in setUp and closed in tearDown after the SDK is
     * uninitialised.
     */
    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
        // The SDK is initialised after the environment exists, so it starts against that
        // environment.
        LFChatIMManager.getInstance().initIMSDK();
    }

    @After
    public void tearDown() {
        // The SDK is uninitialised before the environment closes. The test already calls
        // unInitIMSDK itself, so this second call must be accepted.
        LFChatIMManager.getInstance().unInitIMSDK();
        env.close();
    }

    /**
     * Sends one chat view request and returns the response on success or the error code string on
     * failure. The array lets the anonymous callback store its result. ImTestEnv.waitFor(1) runs
     * before out[0] is read, and if the callback has not run by then, null is returned.
     */
    private static Object chatView(boolean skipDb) {
        final Object[] out = new Object[1];
        ChatViewRequest request = new ChatViewRequest();
        request.setSkipDb(skipDb);
        RequestManager.getInstance().getChatView(request, new RequestCallback<ChatViewResponse>() {
            public void onSuccess(ChatViewResponse response) { out[0] = response; }
            public void onFail(String code, String message) { out[0] = code; }
        });
        ImTestEnv.waitFor(1);
        return out[0];
    }

    @Test
    public void theKeptListAnswersWhenTheServerCannotBeReached() {
        assertNotNull(DbManager.getInstance().getDataMgr());
        // The server answers with one chat, c1, named Peer with 2 unread; this first request is
        // where the list gets kept in the database.
        env.answers.put(GET_CHATS, "{\"model\":{\"dataViews\":[{\"chatId\":\"c1\",\"chatName\":\"Peer\",\"unreadNum\":2,\"lastUpdateTs\":100}]}}");
        assertEquals("Peer", ((ChatViewResponse) chatView(false)).getChatEntityList().get(0).getChatName());

        // With the getChats answer removed, the server call fails, so a request without skipDb
        // must answer from the kept list.
        env.answers.remove(GET_CHATS);
        ChatViewResponse kept = (ChatViewResponse) chatView(false);
        assertEquals("c1", kept.getChatEntityList().get(0).getChatId());
        assertEquals(2, kept.getChatEntityList().get(0).getUnreadNum());
        // With skipDb true the kept list is not used, so the request fails with the environment's
        // not-found code.
        assertEquals("FAIL_SYS_API_NOT_FOUNDED", chatView(true));

        LFChatIMManager.getInstance().unInitIMSDK();
        assertNull(DbManager.getInstance().getDataMgr());
    }
}
