/*
 * Wraps the IM client and the im_extra table behind one lazily built singleton used by the message
 * screens. Conversation and message calls pass straight through to the client with the caller's
 * callbacks. The exception is the conversation list, which is fetched whole and then filtered to
 * one type and a set of partner ids. Relation calls go to the one IMExtraTable, each scoped to the
 * id of whoever is logged in at call time. System messages arrive as JSON text: video-call topics
 * become bus events, and the rest go to the system message manager.
 */
package com.youku.laifeng.messagesupport.rongcloud;

import android.content.Context;

import com.youku.laifeng.baselib.event.facetime.FaceTime_RongCloudEvents;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.facetime.activity.VideoChatActivity;
import com.youku.laifeng.facetime.bean.ObservableCaller;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.messagesupport.imsdk.LFSystemMessageManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The private-message store as the screens use it: the IM client's conversations and messages, and the relation type
 * (attention or not) that the im_extra table keeps for each chat partner of the logged-in user.
 */
public class RongCloudProxy {
    /**
     * Last connection status code of the IM client, reported with the cool-chat statistics.
     */
    public static int StatusCode = 0;
    public static boolean mIsSuperManager = false;

    /**
     * Built on the first getProxy call and kept from then on; the lock on getProxy stops two
     * threads from building two instances.
     */
    private static RongCloudProxy sProxy;
    /**
     * The one table instance behind every im_extra call of this proxy; destroyRongCloud closes its
     * database.
     */
    private final IMExtraTable mIMExtraTable = new IMExtraTable();

    public interface TopSuccessListener {
        void onSuccess();
    }

    public static synchronized RongCloudProxy getProxy() {
        if (sProxy == null) {
            sProxy = new RongCloudProxy();
        }
        return sProxy;
    }

    /**
     * Read on every call rather than kept, so rows follow the user logged in at that moment.
     */
    private String getUserId() {
        return UserInfo.getInstance().getUserInfo().getId();
    }

    /** Connects the logged-in user's private messages. */
    public void initRongCloud(Context context, String userId) {
        LFIMClient.getProxy().init();
    }

    public void destroyRongCloud() {
        // The client is disconnected and logged out first, and only then is the table's database
        // closed.
        RongIMClient.getInstance().disconnect();
        RongIMClient.getInstance().logout();
        mIMExtraTable.closeDB();
    }

    /**
     * A system message ({"topic":..,"payload":..}): the video call's topics (/facetime/...) post the call's events, an
     * incoming call opening the acceptor page; the others go to the system message manager.
     */
    public void parseNotifyMessage(String content) {
        try {
            // Malformed text throws JSONException, which the catch below only prints, so the
            // message is dropped.
            JSONObject message = new JSONObject(content);
            String topic = message.optString("topic");
            // A missing topic reads as an empty string and so also goes to the system message
            // manager, which gets the raw text unchanged.
            if (!topic.startsWith("/facetime/")) {
                LFSystemMessageManager.parseNotifyMessage(content);
                return;
            }
            // The payload is JSON text held inside a string field; if it is absent or not an
            // object, the JSONException ends parsing with no event posted.
            JSONObject d = new JSONObject(message.optString("payload"));
            String channelName = d.optString("channelName");
            String channelKey = d.optString("channelKey");
            String callName = d.optString("callName");
            // Only an incoming call both posts its event and opens the acceptor page; the other
            // topics just post events, and an unknown /facetime/ topic does nothing.
            if (topic.equals("/facetime/call")) {
                FaceTime_RongCloudEvents.FaceTimeCallEvent event = new FaceTime_RongCloudEvents.FaceTimeCallEvent(channelName,
                        channelKey, callName, d.optInt("fromUid"), d.optString("iconUrl"), d.optString("fromUserName"),
                        d.optInt("gender"), d.optInt("age"), d.optBoolean("isFan"));
                EventBus.getDefault().post(event);
                // The caller model for the acceptor page is filled from the event just posted, so
                // the page and the bus subscribers see the same values.
                ObservableCaller caller = new ObservableCaller();
                caller.setAnchorId(String.valueOf(event.getFromUid()));
                caller.setNickName(event.getFromUserName());
                caller.setFaceUrl(event.getIconUrl());
                caller.setOld(event.getAge());
                // Gender 1 becomes sex 2, and every other value, including a missing one read as
                // 0, becomes 1.
                caller.setSex(event.getGender() == 1 ? 2 : 1);
                caller.setFan(event.isFan());
                VideoChatActivity.launchAcceptorActivity(UIUtil.getContext(), caller, channelName, channelKey, callName);
            } else if (topic.equals("/facetime/accept")) {
                EventBus.getDefault().post(new FaceTime_RongCloudEvents.FaceTimeAcceptEvent(channelName, channelKey,
                        callName, d.optBoolean("isFan")));
            } else if (topic.equals("/facetime/hangup")) {
                EventBus.getDefault().post(new FaceTime_RongCloudEvents.FaceTimeHangUpEvent(channelName, channelKey,
                        callName, d.optString("message")));
            } else if (topic.equals("/facetime/notice")) {
                EventBus.getDefault().post(new FaceTime_RongCloudEvents.FaceTimeNoticeEvent(d.optString("title"),
                        d.optString("message"), d.optString("type")));
            } else if (topic.equals("/facetime/caller/coin")) {
                EventBus.getDefault().post(new FaceTime_RongCloudEvents.FaceTimeCallerCoinChangeEvent(channelName,
                        channelKey, callName, d.optString("amount")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //----------------------------------------------- im_extra -----------------------------------------------

    public void insertToIMExtra(String targetId, int type) {
        // Adds a row without looking for an existing one; updateRelationIMExtra updates first and
        // inserts only when that fails.
        mIMExtraTable.insert(targetId, type, getUserId());
    }

    /**
     * Sets the relation type of targetId, adding the row when there is none.
     */
    public void updateRelationIMExtra(String targetId, int type) {
        // When update returns false the same values are inserted, so one call both creates and
        // changes a relation.
        if (!mIMExtraTable.update(targetId, type, getUserId())) {
            mIMExtraTable.insert(targetId, type, getUserId());
        }
    }

    public void deleteIMExtra(String targetId) {
        mIMExtraTable.delete(targetId, getUserId());
    }

    /**
     * Each of these four queries passes the current user's id as the owner of the rows asked for.
     */
    public List<IMExtra> queryAttentions() {
        return mIMExtraTable.queryAttentions(getUserId());
    }

    public List<IMExtra> queryUnAttentions() {
        return mIMExtraTable.queryUnAttentions(getUserId());
    }

    public List<String> queryUnAttentionIds() {
        return mIMExtraTable.queryUnAttentionIds(getUserId());
    }

    public List<String> queryAttentionAndUnAttentionIds() {
        return mIMExtraTable.queryAttentionAndUnAttentionIds(getUserId());
    }

    //----------------------------------------------- conversations -----------------------------------------------

    public void getConversation(Conversation.ConversationType type, String targetId,
                                RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void getConversationList(Conversation.ConversationType type, List<IMExtra> extras,
                                    RongIMClient.ResultCallback<List<Conversation>> callback) {
        // Only the target ids are used; the relation types in extras play no part in the filter.
        List<String> ids = new ArrayList<String>();
        for (IMExtra extra : extras) {
            ids.add(extra.getTargetId());
        }
        getConversationListByIds(type, ids, callback);
    }

    /**
     * The conversations with the given partners, in the client's order.
     */
    public void getConversationListByIds(final Conversation.ConversationType type, final List<String> ids,
                                         final RongIMClient.ResultCallback<List<Conversation>> callback) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null list from the client, or null ids, gives an empty result through
                // onSuccess rather than an error.
                List<Conversation> result = new ArrayList<Conversation>();
                if (conversations != null && ids != null) {
                    for (Conversation conversation : conversations) {
                        // A conversation is kept only when its type matches and its partner is in
                        // ids; for example, with PRIVATE and ids ["7"], a private chat with 7
                        // stays while a group chat with target 7 is dropped.
                        if (conversation.getConversationType() == type && ids.contains(conversation.getTargetId())) {
                            result.add(conversation);
                        }
                    }
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Client errors reach the caller's callback unchanged.
                callback.onError(errorCode);
            }
        });
    }

    public void topConversationById(String targetId, boolean top, final TopSuccessListener listener) {
        // Always acts on a private conversation, whatever type the other calls use.
        RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, top, true,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        // The listener runs only for a non-null true result; false, null, an error
                        // or a null listener leave it uncalled.
                        if (success != null && success && listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    //----------------------------------------------- messages -----------------------------------------------

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getLatestMessages(type, targetId, count, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId,
                              RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    /**
     * Stores the user's own message to targetId (the conversation's send, before the back-end takes it) as sent, sending.
     */
    public void insertMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                              RongIMClient.ResultCallback<Message> callback) {
        // The stored time is the device clock at the moment of insert, not a time from the
        // back-end.
        RongIMClient.getInstance().insertOutgoingMessage(type, targetId, Message.SentStatus.SENDING, content,
                System.currentTimeMillis(), callback);
    }
}
