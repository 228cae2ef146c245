/*
 * Lazily created singleton that wraps three vote requests: listing a room's votes, listing one
 * vote's options and casting a vote. Each method builds a map of string parameters, sends it
 * asynchronously with no context and maps the reply to the listener. A SUCCESS code leads to a
 * completion callback; any other code, or a client exception, leads to onError with the response
 * message. No state is kept between calls, so the methods can be called in any order.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.VoteListInfo;
import com.youku.laifeng.libcuteroom.model.data.VoteOptionsInfo;
import com.youku.laifeng.libcuteroom.model.factory.DataFactory;
import com.youku.laifeng.libcuteroom.model.listener.OnGetVoteListListener;
import com.youku.laifeng.libcuteroom.model.listener.OnGetVoteListener;
import com.youku.laifeng.libcuteroom.model.listener.OnGetVoteOptionsListener;
import com.youku.laifeng.baselib.support.data.RestAPI;

import java.util.HashMap;
import java.util.Map;

public class VoteLoader {
    private static VoteLoader instance = null;

    private VoteLoader() {

    }

    public static VoteLoader getInstance() {
        if (instance == null) {
            synchronized (VoteLoader.class) {
                // The check is repeated under the lock so a thread that waited on it does not make
                // another instance.
                if (instance == null) {
                    instance = new VoteLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 获取投票列表
     */
    public void GetVoteList(String roomId, final OnGetVoteListListener l) {
        // The room id is the only parameter. On SUCCESS, the parsed VoteListInfo goes to
        // OnGetVoteListCompletion.
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomId);
        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().USER_VOTE_LIST_GET, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.responseCode.equals("SUCCESS")) {
                    VoteListInfo info = DataFactory.getFactory().make(VoteListInfo.class, response.responseData);
                    l.OnGetVoteListCompletion(info);
                } else {
                    l.onError(response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                l.onError(error.responseMessage);
            }
        });
    }

    /**
     * 获取投票项列表
     */
    public void GetVoteOption(String voteId, final OnGetVoteOptionsListener l) {
        // Takes a vote id rather than a room id and parses the reply into VoteOptionsInfo for
        // OnGetVoteOptionsCompletion.
        Map<String, String> params = new HashMap<String, String>();
        params.put("voteId", voteId);
        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().USER_VOTE_OPTIONS_GET, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.responseCode.equals("SUCCESS")) {
                    VoteOptionsInfo info = DataFactory.getFactory().make(VoteOptionsInfo.class, response.responseData);
                    l.OnGetVoteOptionsCompletion(info);
                } else {
                    l.onError(response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                l.onError(error.responseMessage);
            }
        });
    }

    /**
     * 开始投票
     */
    public void Vote(String roomId, String optionId, String quantity, final OnGetVoteListener l) {
        // Unlike the two reads, this is a POST. quantity travels as a string and is neither parsed
        // nor checked here, so a value such as 3 is sent as the text 3.
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomId);
        params.put("optionId", optionId);
        params.put("quantity", quantity);
        LFHttpClient.getInstance().postAsync(null, RestAPI.getInstance().USER_VOTE_POST, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Success carries no data to the listener; only the response code is examined.
                if (response.responseCode.equals("SUCCESS")) {
                    l.OnGetVoteCompletion();
                } else {
                    l.onError(response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                // Transport failures and non-SUCCESS codes share onError, and both pass
                // responseMessage.
                l.onError(error.responseMessage);
            }
        });
    }
}
