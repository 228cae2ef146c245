/*
 * Implements the vote model with HTTP GET requests through the shared LFHttpClient, sending the
 * room or vote ID as the single query parameter to an endpoint taken from RestAPI. Each successful
 * response body is deserialized with FastJsonTools and handed to the caller's listener. A response
 * that completes without success and a transport exception end in the same failure callback, so
 * listeners cannot tell them apart.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.model;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.module.roomwidgets.multilive.vote.presenter.OnVoteLoadListener;
import com.youku.laifeng.module.roomwidgets.multilive.vote.presenter.OnVoteOptionLoadListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteModelImpl implements VoteModel {
    /**
     * Log tag for the response bodies written through MyLog.i.
     */
    private static final String TAG = "VoteModelImpl";

    public VoteModelImpl() {
    }

    @Override
    public void requestVote(final String roomId, final OnVoteLoadListener listener) {
        Map<String, String> param = new HashMap<>();
        param.put("roomId", roomId);
        // The first argument is passed as null; results come back only through the anonymous
        // RequestListener, never as a return value.
        LFHttpClient.getInstance().get(null, RestAPI.getInstance().USER_VOTE_LIST_GET, param, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    MyLog.i(TAG, "requestVote[]>>>>onCompleted---->response = " + response.responseData);
                    // The body is read as a JSON array, each element becoming a VoteBean, and the
                    // list goes to the listener as parsed.
                    List<VoteBean> voteBeanList = FastJsonTools.deserializeList(response.responseData, VoteBean.class);
                    listener.onVoteSuccess(voteBeanList);
                } else {
                    listener.onVoteException();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                listener.onVoteException();
            }
        });
    }

    @Override
    public void requestVoteOption(String voteId, final OnVoteOptionLoadListener listener) {
        Map<String, String> param = new HashMap<>();
        param.put("voteId", voteId);
        LFHttpClient.getInstance().get(null, RestAPI.getInstance().USER_VOTE_OPTIONS_GET, param, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Unlike requestVote, the body is logged before the success check, so bodies of
                // failed responses are logged too.
                MyLog.i(TAG, "requestVoteOption[]>>>>onCompleted---->response = " + response.responseData);
                if (response.isSuccess()) {
                    // The body here is parsed as one VoteOptionsBean object rather than a list.
                    VoteOptionsBean voteOptionsBeen = FastJsonTools.deserialize(response.responseData, VoteOptionsBean.class);
                    listener.onOptionSuccess(voteOptionsBeen);
                } else {
                    listener.onOptionException();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                listener.onOptionException();
            }
        });
    }

}
