package com.youku.crazytogether.app.diff.service.impl.imareawidget;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.lib.diff.service.imareawidget.IChatBoxContent;

/**
 * Chat box content hook that reports a single Umeng event for the given context, and follows an
 * anchor from the chat box.
 */
public class IChatBoxContentImpl implements IChatBoxContent {

    /**
     * The anchor that the chat box follows; no room hands one to this service, so it stays null
     * and the chat box follows through ChatBoxAttentionEvent alone.
     */
    private Long mActorId;

    @Override
    public void onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(Context context) {
        MobclickAgent.onEvent(context, "");
    }

    @Override
    public Long getChatBoxActorId() {
        return mActorId;
    }

    /**
     * Sends the follow request for the anchor in that room; a null id sends nothing.
     */
    @Override
    public void doAttention(Long actorId, String roomId) {
        if (actorId == null) {
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", actorId);
        builder.add("rid", roomId);
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_ADD_ATTENTION_POST, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
            }
        });
    }
}
