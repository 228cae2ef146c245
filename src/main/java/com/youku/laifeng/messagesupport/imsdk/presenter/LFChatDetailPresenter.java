/*
 * Loads the message history of one private chat and reports a read position for it. The
 * constructor derives the chat id from the receiver's id. getHistoryChatRecordForImSdk requests a
 * page of up to FETCH_COUNT messages from RequestManager, converts each entity to LFChatMessage
 * and passes the page to an optional IMessageListListener. When that request fails, or reports no
 * more pages, getHistoryMessages fetches the same peer's history through RongCloudProxy instead.
 * mLastChatSeqId, mLastestMsgTimestamp and mHasMore persist between calls, so a load-more request
 * continues from the cursor saved by an earlier page. updateMessageReadStatus sends a read
 * sequence id and, on success, posts EventBus refresh events.
 */
package com.youku.laifeng.messagesupport.imsdk.presenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.messagesupport.imsdk.enmu.SentStatus;
import com.youku.laifeng.messagesupport.imsdk.event.LFChatEvent;
import com.youku.laifeng.messagesupport.imsdk.listener.IMessageListListener;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatMessage;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatUserInfo;
import com.youku.laifeng.messagesupport.imsdk.presenter.base.LFChatBasePresenter;
import com.youku.laifeng.messagesupport.imsdk.ut.LFChatUTHelper;
import com.youku.laifeng.messagesupport.imsdk.util.LFChatUtil;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;
import com.youku.yktalk.sdk.business.RequestCallback;
import com.youku.yktalk.sdk.business.RequestManager;
import com.youku.yktalk.sdk.business.request.ChatUpdateRequest;
import com.youku.yktalk.sdk.business.request.MessageViewRequest;
import com.youku.yktalk.sdk.business.response.ChatUpdateResponse;
import com.youku.yktalk.sdk.business.response.MessageViewResponse;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天详情页的代理
 */
public class LFChatDetailPresenter extends LFChatBasePresenter {
    /**
     * Checked at the start of each method and callback; when AndroidInstantRuntime.support says a
     * handler exists, the call goes to ipc$dispatch and the local body is skipped.
     */
    private transient static IpChange $ipChange;
    /**
     * Marks that no cursor has been saved yet; while mLastChatSeqId equals it, a load-more request
     * leaves lastChatSeqId unset.
     */
    public static final long DEFAULT_LAST_CHAT_SEQ_ID = -1L;
    /**
     * Page size used by both the RequestManager request and the RongCloudProxy fallback.
     */
    public static final int FETCH_COUNT = 30;
    /**
     * Attached to every loaded message whose sender is not the current user; its id is also the
     * target of the RongCloud fallback.
     */
    private LFChatUserInfo mChatReceiverInfo;
    private String mChatId;

    private long mLastChatSeqId = DEFAULT_LAST_CHAT_SEQ_ID;
    /**
     * Send timestamp of the first message of the last saved page. It stays 0 until
     * saveLastChatSeqId stores a page.
     */
    private long mLastestMsgTimestamp = 0;
    /**
     * Starts true. Each request callback overwrites it, and whenever it ends up false the
     * RongCloud fallback is started.
     */
    private boolean mHasMore = true;


    /**
     * receiverInfo must be non-null because getId is called on it immediately; this constructor
     * has no dispatch check.
     */
    public LFChatDetailPresenter(LFChatUserInfo receiverInfo) {
        mChatId = LFChatUtil.createChatId(receiverInfo.getId());
        mChatReceiverInfo = receiverInfo;

    }


    /**
     * 加载历史记录
     *
     * @param isLoadMore           是否是加载更多
     * @param forceNetRequest      是否强制网络请求
     * @param latestSeqId          最新的chatSeqId
     * @param messageListListener 消息加载监听器，可为空
     */
    public void getHistoryChatRecordForImSdk(boolean isLoadMore, boolean forceNetRequest, long latestSeqId, final IMessageListListener messageListListener) {
        if (AndroidInstantRuntime.support(LFChatDetailPresenter.$ipChange, "25228")) {
            LFChatDetailPresenter.$ipChange.ipc$dispatch("25228", new Object[]{this, Boolean.valueOf(isLoadMore), Boolean.valueOf(forceNetRequest), Long.valueOf(latestSeqId), messageListListener});
        } else {
            // Always passes saveLastMessage as true, so every page loaded through this overload
            // moves the saved cursor.
            getHistoryChatRecordForImSdk(true, isLoadMore, forceNetRequest, latestSeqId, messageListListener);
        }
    }

    /**
     * 加载历史记录，无更多记录或请求失败时改为加载融云历史记录
     *
     * @param saveLastMessage 是否保存最新的ChatSeqId
     * @param isLoadMore      是否是加载更多
     * @param forceNetRequest 是否强制网络请求
     * @param latestSeqId     最新的chatSeqId
     * @param listener        消息加载监听器，可为空
     */
    public void getHistoryChatRecordForImSdk(final boolean saveLastMessage, final boolean isLoadMore, final boolean forceNetRequest, final long latestSeqId, final IMessageListListener listener) {
        if (AndroidInstantRuntime.support(LFChatDetailPresenter.$ipChange, "25232")) {
            LFChatDetailPresenter.$ipChange.ipc$dispatch("25232", new Object[]{this, Boolean.valueOf(saveLastMessage), Boolean.valueOf(isLoadMore), Boolean.valueOf(forceNetRequest), Long.valueOf(latestSeqId), listener});
        } else {
            // Builds one page request; the callback below runs later, and it and this method share
            // the cursor fields of the presenter.
            MessageViewRequest historyChatRecordRequest = new MessageViewRequest();
            historyChatRecordRequest.setFetchCount(FETCH_COUNT);
            historyChatRecordRequest.setChatId(mChatId);
            // A fresh load sends 0 for both cursor fields and ignores any saved cursor; a
            // load-more sends the saved cursor instead.
            if (!isLoadMore) {
                historyChatRecordRequest.setLastMsgTs(0L);
                historyChatRecordRequest.setLastChatSeqId(0L);
            } else {
                // The sequence id is sent only after a page has been saved, but the timestamp is
                // always sent, as 0 if nothing has been saved.
                if (mLastChatSeqId != DEFAULT_LAST_CHAT_SEQ_ID) {
                    historyChatRecordRequest.setLastChatSeqId(mLastChatSeqId);
                }
                historyChatRecordRequest.setLastMsgTs(mLastestMsgTimestamp);
            }
            historyChatRecordRequest.setLatestSeqId(latestSeqId);
            // Page direction is fixed at 0 for every request made here.
            historyChatRecordRequest.setPageDirection(0);
            historyChatRecordRequest.setForceNetRequest(forceNetRequest);
            RequestManager.getInstance().getMessageView(historyChatRecordRequest, new RequestCallback<MessageViewResponse>() {
                private transient static IpChange $ipChange;
                @Override
                public void onSuccess(MessageViewResponse messageViewResponse) {
                    if (AndroidInstantRuntime.support($ipChange, "25262")) {
                        $ipChange.ipc$dispatch("25262", new Object[]{this, messageViewResponse});
                        return;
                    }
                    // A null response or an empty entity list ends paging here without calling the
                    // listener; the fallback at the end of this method supplies the listener's
                    // result.
                    if (messageViewResponse == null || LFChatUtil.isCollectEmpty(messageViewResponse.getMessageEntityList())) {
                        LFChatDetailPresenter.this.mHasMore = false;
                    } else {
                        LFChatDetailPresenter.this.mHasMore = messageViewResponse.isHasMore();
                        List<LFChatMessage> messageList = new ArrayList<>();
                        for (MessageEntity entity : messageViewResponse.getMessageEntityList()) {
                            // Null entities are skipped, so messageList can be shorter than the
                            // entity list, or even empty.
                            if (entity != null) {
                                LFChatMessage message = LFChatMessage.obtain(entity);
                                // Only the peer's messages receive mChatReceiverInfo; the user's
                                // own messages keep whatever obtain set.
                                if (!LFChatUtil.isMySelf(entity.getSenderId())) {
                                    message.setChatUserInfo(LFChatDetailPresenter.this.mChatReceiverInfo);
                                }
                                // Every message from this path gets template id 4; the RongCloud
                                // path sets 999 instead.
                                message.setMsgTemplateId(4);
                                // Status 0 maps to SENT and any other status to FAILED. The raw
                                // status and feedback are kept, so status 3 gives FAILED with
                                // result code 3.
                                message.setSentStatus(entity.getStatus() == 0 ? SentStatus.SENT : SentStatus.FAILED);
                                message.setResultCode(entity.getStatus());
                                message.setResultText(entity.getFeedback());
                                message.setType(1);
                                messageList.add(message);
                            }
                        }
                        if (saveLastMessage) {
                            // The cursor comes from element 0 of the converted list, not from the
                            // last element.
                            LFChatDetailPresenter.this.saveLastChatSeqId(messageList);
                        }
                        if (listener != null) {
                            listener.onMessageListLoaded(true, isLoadMore, forceNetRequest, messageList);
                        }
                    }
                    // Runs after both branches, so a non-empty page marked hasMore false makes the
                    // listener fire twice: first with this page, then with the RongCloud result.
                    if (!LFChatDetailPresenter.this.mHasMore) {
                        // latestSeqId is narrowed to int by intValue, which keeps only its low 32
                        // bits; 2147483648 becomes -2147483648.
                        LFChatDetailPresenter.this.getHistoryMessages(isLoadMore, forceNetRequest, LFChatDetailPresenter.this.mChatReceiverInfo.getId(), new Long(latestSeqId).intValue(), listener);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    if (AndroidInstantRuntime.support($ipChange, "25263")) {
                        $ipChange.ipc$dispatch("25263", new Object[]{this, errorCode, errorMessage});
                        return;
                    }
                    // On failure, paging stops and the fallback starts before the error is
                    // reported, so the listener still gets a result from RongCloud.
                    LFChatDetailPresenter.this.mHasMore = false;
                    LFChatDetailPresenter.this.getHistoryMessages(isLoadMore, forceNetRequest, LFChatDetailPresenter.this.mChatReceiverInfo.getId(), new Long(latestSeqId).intValue(), listener);
                    // The error code and message go to IUTService under the keys errorcode and
                    // errormsg.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("errorcode", errorCode);
                    params.put("errormsg", errorMessage);
                    ServiceLocator.getService(IUTService.class).send(LFChatUTHelper.getInstance().getChatDetailRequestErrorEntity(params));
                }
            });
        }
    }

    /**
     * 记录最新一条ChatSeqId
     */
    private void saveLastChatSeqId(List<LFChatMessage> messageList) {
        if (AndroidInstantRuntime.support(LFChatDetailPresenter.$ipChange, "25235")) {
            LFChatDetailPresenter.$ipChange.ipc$dispatch("25235", new Object[]{this, messageList});
        } else if (!LFChatUtil.isCollectEmpty(messageList)) {
            LFChatMessage message = messageList.get(0);
            if (message != null) {
                mLastChatSeqId = message.getChatSeqId();
                mLastestMsgTimestamp = message.getMsgSentTs();
            }
        }
    }

    /**
     * 加载融云历史记录
     */
    private void getHistoryMessages(final boolean isLoadMore, final boolean forceNetRequest, String targetId, int latestSeqId,
                                    final IMessageListListener listener) {
        if (AndroidInstantRuntime.support(LFChatDetailPresenter.$ipChange, "25237")) {
            LFChatDetailPresenter.$ipChange.ipc$dispatch("25237", new Object[]{this, Boolean.valueOf(isLoadMore), forceNetRequest, targetId, latestSeqId, listener});
        } else {
            // Created outside the callback so that onSuccess and onError hand the listener the
            // same list; on error it is always empty.
            final List<LFChatMessage> chatMessages = new ArrayList<>();
            RongCloudProxy.getProxy().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId,
                    latestSeqId, FETCH_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
                private transient static IpChange $ipChange;
                @Override
                public void onSuccess(List<Message> messageList) {
                    if (AndroidInstantRuntime.support($ipChange, "25253")) {
                        $ipChange.ipc$dispatch("25253", new Object[]{this, messageList});
                        return;
                    }
                    // A null or empty result still reaches the listener below as a success with an
                    // empty list.
                    if (messageList != null && messageList.size() > 0) {
                        // Reverses the list it receives in place before conversion, so messages
                        // received as [c, b, a] are converted in the order [a, b, c].
                        Collections.reverse(messageList);// 调转消息集合的顺序
                        for (Message message : messageList) {
                            LFChatMessage chatMessage = LFChatMessage.obtain(message);
                            if (!LFChatUtil.isMySelf(message.getSenderUserId())) {
                                chatMessage.setChatUserInfo(LFChatDetailPresenter.this.mChatReceiverInfo);
                            }
                            chatMessage.setMsgTemplateId(999);
                            chatMessage.setType(1);
                            chatMessages.add(chatMessage);
                        }
                    }

                    if (listener != null) {
                        listener.onMessageListLoaded(true, isLoadMore, forceNetRequest, chatMessages);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (AndroidInstantRuntime.support($ipChange, "25254")) {
                        $ipChange.ipc$dispatch("25254", new Object[]{this, errorCode});
                    } else if (listener != null) {
                        listener.onMessageListLoaded(false, isLoadMore, forceNetRequest, chatMessages);
                    }
                }
            });
        }
    }

    /**
     * 更新单聊会话聊天记录已读状态
     */
    public void updateMessageReadStatus(long readSeqId) {
        if (AndroidInstantRuntime.support(LFChatDetailPresenter.$ipChange, "25239")) {
            LFChatDetailPresenter.$ipChange.ipc$dispatch("25239", new Object[]{this, Long.valueOf(readSeqId)});
        } else if (readSeqId != -1) {
            ChatUpdateRequest.UpdateData updateData = new ChatUpdateRequest.UpdateData();
            updateData.setChatId(mChatId);
            // The read sequence id and the chat type 1 are both sent as strings.
            updateData.setReadSeqId(String.valueOf(readSeqId));
            updateData.setChatType(String.valueOf(1));
            List<ChatUpdateRequest.UpdateData> updateDataList = new ArrayList<>(1);
            updateDataList.add(updateData);

            ChatUpdateRequest request = new ChatUpdateRequest();
            request.setUpdateDataList(updateDataList);
            RequestManager.getInstance().requestChatUpdate(request, new RequestCallback<ChatUpdateResponse>() {
                private transient static IpChange $ipChange;
                @Override
                public void onSuccess(ChatUpdateResponse response) {
                    if (AndroidInstantRuntime.support($ipChange, "25203")) {
                        $ipChange.ipc$dispatch("25203", new Object[]{this, response});
                    } else {
                        // Three events are posted, in this order: unread count, chat list refresh
                        // and live-room entrance red point.
                        EventBus.getDefault().post(new IM_Events.IM_Message_Unread());
                        EventBus.getDefault().post(new LFChatEvent.LFChatEventRefreshChatList());
                        EventBus.getDefault().post(new LFChatEvent.LFChatEventUpdateLiveRoomEntranceRedPoint());
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    // A failure posts no events and is not retried; only the dispatch check runs.
                    if (AndroidInstantRuntime.support($ipChange, "25205")) {
                        $ipChange.ipc$dispatch("25205", new Object[]{this, errorCode, errorMessage});
                    }
                }
            });
        }
    }

}
