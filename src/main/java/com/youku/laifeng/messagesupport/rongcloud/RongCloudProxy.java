package com.youku.laifeng.messagesupport.rongcloud;

import android.content.Context;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.messagesupport.imsdk.LFSystemMessageManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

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

    private static RongCloudProxy sProxy;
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

    private String getUserId() {
        return UserInfo.getInstance().getUserInfo().getId();
    }

    /** Connects the logged-in user's private messages. */
    public void initRongCloud(Context context, String userId) {
        LFIMClient.getProxy().init();
    }

    public void destroyRongCloud() {
        RongIMClient.getInstance().disconnect();
        RongIMClient.getInstance().logout();
        mIMExtraTable.closeDB();
    }

    public void parseNotifyMessage(String content) {
        LFSystemMessageManager.parseNotifyMessage(content);
    }

    //----------------------------------------------- im_extra -----------------------------------------------

    public void insertToIMExtra(String targetId, int type) {
        mIMExtraTable.insert(targetId, type, getUserId());
    }

    /**
     * Sets the relation type of targetId, adding the row when there is none.
     */
    public void updateRelationIMExtra(String targetId, int type) {
        if (!mIMExtraTable.update(targetId, type, getUserId())) {
            mIMExtraTable.insert(targetId, type, getUserId());
        }
    }

    public void deleteIMExtra(String targetId) {
        mIMExtraTable.delete(targetId, getUserId());
    }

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
                List<Conversation> result = new ArrayList<Conversation>();
                if (conversations != null && ids != null) {
                    for (Conversation conversation : conversations) {
                        if (conversation.getConversationType() == type && ids.contains(conversation.getTargetId())) {
                            result.add(conversation);
                        }
                    }
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public void topConversationById(String targetId, boolean top, final TopSuccessListener listener) {
        RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, top, true,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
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
        RongIMClient.getInstance().insertOutgoingMessage(type, targetId, Message.SentStatus.SENDING, content,
                System.currentTimeMillis(), callback);
    }
}
