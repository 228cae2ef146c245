/*
 * Wraps three vote endpoints behind a lazily created singleton: fetching a room's vote list,
 * fetching one vote's options, and posting a vote. Each method builds a string parameter map,
 * sends it asynchronously through the shared HTTP client, and answers through its own listener. A
 * response counts as success only when its response code equals "SUCCESS", and the list and option
 * calls then parse the body with FastJsonTools. Any other code, and any transport exception, goes
 * to the listener's onError with the response message.
 */
package com.youku.crazytogether.app.modules.livehouse.model.loader;

import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteOptionsInfo;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnGetVoteListListener;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnGetVoteListener;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnGetVoteOptionsListener;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.util.HashMap;
import java.util.Map;

public class VoteLoader {

    private static VoteLoader instance = null;

    private VoteLoader() {

    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test, run under the class lock, keeps a second thread that also saw null from building
     * another instance.
     */
    public static VoteLoader getInstance() {
        if (instance == null) {
            synchronized (VoteLoader.class) {
                if (instance == null) {
                    instance = new VoteLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is used inside the client callbacks with no null check, so callers must pass
     * one; the room id is sent as the roomId parameter.
     */
    public void GetVoteList(String roomId, final OnGetVoteListListener l) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomId);

        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().USER_VOTE_LIST_GET, params, new LFHttpClient.RequestListener<String>() {

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                l.onError(error.responseMessage);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Only an exact "SUCCESS" code is parsed; responseData is deserialized into
                // VoteListInfo before the completion callback runs.
                if (response.responseCode.equals("SUCCESS")) {
                    VoteListInfo info = FastJsonTools.deserialize(response.responseData, VoteListInfo.class);
                    l.OnGetVoteListCompletion(info);
                } else {
                    l.onError(response.responseMessage);
                }
            }
        });
    }

    /**
     * Same flow as GetVoteList, keyed by voteId and parsed into VoteOptionsInfo.
     */
    public void GetVoteOption(String voteId, final OnGetVoteOptionsListener l) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("voteId", voteId);

        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().USER_VOTE_OPTIONS_GET, params, new LFHttpClient.RequestListener<String>() {

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                l.onError(error.responseMessage);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.responseCode.equals("SUCCESS")) {
                    VoteOptionsInfo info = FastJsonTools.deserialize(response.responseData, VoteOptionsInfo.class);
                    l.OnGetVoteOptionsCompletion(info);
                } else {
                    l.onError(response.responseMessage);
                }
            }
        });
    }

    /**
     * Posts one vote; quantity is sent as the string given, with no numeric check made here.
     */
    public void Vote(String roomId, String optionId, String quantity, final OnGetVoteListener l) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomId);
        params.put("optionId", optionId);
        params.put("quantity", quantity);

        LFHttpClient.getInstance().postAsync(null, RestAPI.getInstance().USER_VOTE_POST, params, new LFHttpClient.RequestListener<String>() {

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                l.onError(error.responseMessage);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // A successful vote carries no payload, so the response body is ignored and the
                // callback takes no arguments.
                if (response.responseCode.equals("SUCCESS")) {
                    l.OnGetVoteCompletion();
                } else {
                    l.onError(response.responseMessage);
                }
            }
        });
    }

}
