/*
 * Builds chat lists from two sources: the talk SDK's server chat view and the Rong IM local
 * conversation store. Results go back through listener callbacks, with the current actor's chat
 * kept apart from the rest. getHistoryChatList queries the server, enriches entries with user base
 * info looked up by ytid, and falls back to getChatListByRongCoudDB; getActorChatItem fetches the
 * single actor chat when the list lacks it. getChatList builds the message-tab list from Rong
 * conversations on a pool thread and merges in profiles from ChatMtopHelper, with
 * processChatListData as its fallback. Every result arrives asynchronously, and result lists are
 * filled inside nested callbacks.
 */
package com.youku.laifeng.messagesupport.imsdk.presenter;

import android.text.TextUtils;

import com.youku.laifeng.baselib.log.LogUtil;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.im.lib.message.rong.RongIMBaseMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMTxtMessage;
import com.youku.laifeng.im.listener.IMsgTabListListener;
import com.youku.laifeng.im.model.MsgTabListItem;
import com.youku.laifeng.im.model.MsgTabUserInfo;
import com.youku.laifeng.im.model.MsgTabUserInfoArray;
import com.youku.laifeng.im.util.ChatMtopHelper;
import com.youku.laifeng.im.util.LFChatCompat;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.messagesupport.chat.model.ChatUserInfo;
import com.youku.laifeng.messagesupport.chat.model.UserBaseInfo;
import com.youku.laifeng.messagesupport.chat.utils.ContainerChatHelper;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.imsdk.listener.IChatItemListener;
import com.youku.laifeng.messagesupport.imsdk.listener.IChatListListener;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatListItem;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatUserInfo;
import com.youku.laifeng.messagesupport.imsdk.presenter.base.LFChatBasePresenter;
import com.youku.laifeng.messagesupport.imsdk.ut.LFChatUTHelper;
import com.youku.laifeng.messagesupport.imsdk.util.LFChatUtil;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatEntity;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatTarget;
import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;
import com.youku.yktalk.sdk.base.util.IdUtil;
import com.youku.yktalk.sdk.business.RequestCallback;
import com.youku.yktalk.sdk.business.RequestManager;
import com.youku.yktalk.sdk.business.request.ChatUpdateRequest;
import com.youku.yktalk.sdk.business.request.ChatViewRequest;
import com.youku.yktalk.sdk.business.request.ChatsQueryRequest;
import com.youku.yktalk.sdk.business.response.ChatViewResponse;
import com.youku.yktalk.sdk.business.response.ChatsQueryResponse;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天列表、聊天列表Item信息获取
 */

public class LFChatListPresenter extends LFChatBasePresenter {

    public static final String TAG = "LFChatListPresenter";

    /**
     * 获取聊天列表
     * @param actorId 主播actorId
     * @param chatListListener 聊天列表监听
     */
    public void getHistoryChatList(final String actorId, final IChatListListener chatListListener) {
        // Filled only inside the asynchronous callbacks below and then handed to the listener; it
        // stays empty when the server returns no chats or when no entry matches any returned user
        // info.
        final List<LFChatListItem> chatListItems = new ArrayList<LFChatListItem>();

        ChatViewRequest request = new ChatViewRequest();
        request.setForceNetRequest(true);
        // The skip-DB flag is true only while NetWorkUtil reports a connection, and false when the
        // device is offline.
        request.setSkipDb(NetWorkUtil.isNetworkConnected(AppContext.getContext()));
        request.setPageDirection(0);
        // On success the server-built list is reported, and afterwards the Rong local lookup for
        // all attention and non-attention ids reports to the same chatListListener as well. On
        // failure only the Rong local path runs, followed by a tracking event.
        RequestManager.getInstance().getChatView(request, new RequestCallback<ChatViewResponse>() {

            @Override
            public void onSuccess(final ChatViewResponse chatViewResponse) {
                // 会话列表为空时的处理
                if (chatViewResponse == null || LFChatUtil.isCollectEmpty(chatViewResponse.getChatEntityList())){
                    // With a null or empty chat view and an actorId given, the actor chat is
                    // fetched on its own and delivered with the still-empty list; without an
                    // actorId the listener gets null and the empty list.
                    if (!TextUtils.isEmpty(actorId)){
                        // 调用获取会话接口
                        getActorChatItem(actorId, new IChatItemListener() {
                            @Override
                            public void onChatActorLoaded(LFChatListItem listItem) {
                                if (chatListListener != null){
                                    chatListListener.onChatListLoaded(listItem,chatListItems);
                                }
                            }
                        });
                    }else{
                        if (chatListListener != null){
                            chatListListener.onChatListLoaded(null, chatListItems);
                        }
                    }
                } else {
                    // getTargetIdList returns a new mutable list, so the actorId can be appended
                    // and its user info requested in the same call; for example, text chats with
                    // targets A and B plus actor C request [A, B, C].
                    final List<String> ytids = getTargetIdList(chatViewResponse);
                    if (!TextUtils.isEmpty(actorId)){
                        ytids.add(actorId);
                    }
                    // 获取主播在线信息
                    ContainerChatHelper.getUserBaseInfoByYtids(1, ytids, new ContainerChatHelper.Listener() {
                        @Override
                        public void onSuccess(UserBaseInfo userBaseInfo) {
                            // Runs once user base info arrives; the chat view response captured
                            // from the outer callback is walked again here, and ChatUserInfoList
                            // stays null when no info came back.
                            List<ChatUserInfo> ChatUserInfoList = null;
                            if (userBaseInfo != null) {
                                ChatUserInfoList = userBaseInfo.dataList;
                            }
                            LFChatListItem actorItem = null;
                            // Only entities whose last message has content type 1 are considered,
                            // the same filter getTargetIdList applied when building the id list.
                            for (ChatEntity chatEntity : chatViewResponse.getChatEntityList()) {
                                if (chatEntity != null && chatEntity.getLastMsg() != null && chatEntity.getLastMsg().getMsgContentType() == 1) {
                                    // 过滤ytid不对应的会话
                                    String id = LFChatUtil.parseTargetYtidByChatId(chatEntity.getChatId());
                                    LFChatUserInfo chatUserInfo = null;
                                    // Linear search for the user whose ytid, as a string, equals
                                    // the id parsed from the chat id; the break makes the first
                                    // match win.
                                    for (int index = 0; index < LFChatUtil.getListSize(ChatUserInfoList); index++) {
                                        ChatUserInfo chatUser = userBaseInfo.dataList.get(index);
                                        if (chatUser != null && id.equals(String.valueOf(chatUser.ytid))) {
                                            chatUserInfo = LFChatUserInfo.obtain(chatUser);
                                            break;
                                        }
                                    }

                                    // On this path a chat whose target has no returned user info
                                    // is dropped, so every item the listener receives here carries
                                    // user info.
                                    if (chatUserInfo != null) {
                                        LFChatListItem chatListItem = LFChatListItem.obtain(chatEntity);
                                        chatListItem.setUserInfo(chatUserInfo);
                                        // The actor's own chat is held in actorItem instead of the
                                        // list; for example, with actorId "C" and chats with A and
                                        // C, the list gets A and actorItem holds C.
                                        if (!TextUtils.isEmpty(actorId) && actorId.equals(id)) {
                                            actorItem = chatListItem;
                                        } else {
                                            chatListItems.add(chatListItem);
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            }
                            // If an actorId was given but no matching chat survived the filter,
                            // the actor chat is fetched separately and delivered together with the
                            // list built so far.
                            if (!TextUtils.isEmpty(actorId) && actorItem == null) {
                                // 调用获取会话接口
                                getActorChatItem(actorId, new IChatItemListener() {
                                    @Override
                                    public void onChatActorLoaded(LFChatListItem listItem) {
                                        if (chatListListener != null){
                                            chatListListener.onChatListLoaded(listItem,chatListItems);
                                        }
                                    }
                                });
                            } else {
                                if (chatListListener != null) {
                                    chatListListener.onChatListLoaded(actorItem,chatListItems);
                                }
                            }
                        }
                    });
                }

                // 融云会话数组
                List<String> allids = RongCloudProxy.getProxy().queryAttentionAndUnAttentionIds();
                // 仅仅请求融云的会话列表。。。
                getChatListByRongCoudDB(1, actorId, allids, chatListListener);
            }

            @Override
            public void onFail(String businessCode, String errorCode) {
                // 融云会话数组
                List<String> allids = RongCloudProxy.getProxy().queryAttentionAndUnAttentionIds();
                // Falls back to the Rong local store for all attention and non-attention ids. The
                // wrapper listener fetches the actor chat when the local result has none, then
                // forwards the local list to the caller.
                getChatListByRongCoudDB(1, actorId, allids, new IChatListListener() {
                    @Override
                    public void onChatListLoaded(LFChatListItem listItem, final List<LFChatListItem> listItemList) {
                        if (!TextUtils.isEmpty(actorId) && listItem == null) {
                            // 调用获取会话接口
                            getActorChatItem(actorId, new IChatItemListener() {
                                @Override
                                public void onChatActorLoaded(LFChatListItem listItem) {
                                    if (chatListListener != null){
                                        chatListListener.onChatListLoaded(listItem,listItemList);
                                    }

                                }
                            });
                        }else {
                            if (chatListListener != null){
                                chatListListener.onChatListLoaded(listItem,listItemList);
                            }
                        }

                    }
                });


                // After the fallback has been started, the failure is sent as a tracking event:
                // errortype list_error, the business code as errorcode and the error code as
                // errormsg.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("errortype", "list_error");
                map.put("errorcode", businessCode);
                map.put("errormsg", errorCode);

                ServiceLocator.getService(IUTService.class).send(LFChatUTHelper.getInstance().getChatListRequestErrorEntity(map));
            }
        });
    }

    /**
     * 提取主播ytid列表
     * @param chatListResp 会话列表响应
     * @return ytid列表
     */
    private List<String> getTargetIdList(ChatViewResponse chatListResp) {
        // Collects receiver ytids in entity order, keeping duplicates. Entities that are null,
        // lack a last message, have a content type other than 1, or whose parsed target lacks a
        // receiver, ytid or type add nothing. The caller passes only a response whose entity list
        // is non-empty.
        List<String> ids = new ArrayList<String>();
        List<ChatEntity> entities = chatListResp.getChatEntityList();

        for (int i=0;i<entities.size();i++){
            ChatEntity entity = entities.get(i);
            if (entity != null && entity.getLastMsg() != null && entity.getLastMsg().getMsgContentType() == 1){
                // Only the receiver of the chat target parsed from the chat id is read here.
                ChatTarget chatTarget = IdUtil.parseChatTarget(entity.getChatId());
                if (chatTarget != null && chatTarget.getReceiver() != null) {
                    String ytid = chatTarget.getReceiver().getYtid();
                    String type = chatTarget.getReceiver().getType();
                    if (!TextUtils.isEmpty(ytid) && !TextUtils.isEmpty(type)) {
                        ids.add(ytid);
                    }
                }
            }
        }

        return ids;
    }


    /**
     * 获取单个聊天列表Item信息
     */
    public void getActorChatItem(final String actorId, final IChatItemListener chatActorListener) {
        // 调用获取会话接口
        ChatsQueryRequest chatActorRequest = new ChatsQueryRequest();
        // The query carries exactly one chat id, built from actorId by LFChatUtil.createChatId, so
        // the first entity of the response is taken as the actor chat.
        List<String> chatActorIdList = new ArrayList<String>();
        String chatId = LFChatUtil.createChatId(actorId);
        chatActorIdList.add(chatId);
        chatActorRequest.setChatIdList(chatActorIdList);
        RequestManager.getInstance().requestChatsQuery(chatActorRequest, new RequestCallback<ChatsQueryResponse> () {
            @Override
            public void onSuccess(ChatsQueryResponse chatsQueryResponse) {
                if(chatsQueryResponse != null && LFChatUtil.getListSize(chatsQueryResponse.getChatEntityList())>0 && chatsQueryResponse.getChatEntityList().get(0) != null){
                    final LFChatListItem actorItem = LFChatListItem.obtain(chatsQueryResponse.getChatEntityList().get(0));
                    // 获取主播在线信息
                    List<String> ytids = Arrays.asList(actorId);
                    // Looks up the actor's user info with direction 2. The item goes to the
                    // listener even when no info comes back; it simply has no user info set.
                    ContainerChatHelper.getUserBaseInfo(2, ytids, new ContainerChatHelper.Listener() {
                        @Override
                        public void onSuccess(UserBaseInfo userBaseInfo) {
                            if (userBaseInfo != null && LFChatUtil.getListSize(userBaseInfo.dataList)>0 && userBaseInfo.dataList.get(0) != null) {
                                LFChatUserInfo userInfo = LFChatUserInfo.obtain(userBaseInfo.dataList.get(0));
                                actorItem.setUserInfo(userInfo);
                            }

                            if (chatActorListener != null){
                                chatActorListener.onChatActorLoaded(actorItem);
                            }
                        }
                    });

                }else{
                    // A null or empty server answer falls back to the Rong local store for the
                    // same actor.
                    getActorChatItemByRongCoudDB(actorId, chatActorListener);
                }

            }
            @Override
            public void onFail(String businessCode, String errorCode) {
                // The local fallback is started before the tracking event is sent; errortype
                // actor_error tells this failure apart from the list failure.
                getActorChatItemByRongCoudDB(actorId, chatActorListener);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("errortype", "actor_error");
                map.put("errorcode", businessCode);
                map.put("errormsg", errorCode);

                ServiceLocator.getService(IUTService.class).send(LFChatUTHelper.getInstance().getChatListRequestErrorEntity(map));
            }
        });
    }

    /**
     * 单个聊天列表单个主播的聊天记录，本地获取
     */
    public void getActorChatItemByRongCoudDB(final String actorId, final IChatItemListener chatActorListener) {
        // Reuses the list loader with actorId as the only id. That loader puts an entry whose user
        // info id equals actorId into listItem and every other entry into the list. So the first
        // list entry is preferred and listItem is the fallback, and the listener can receive null
        // when the store has nothing.
        getChatListByRongCoudDB(2, actorId, Arrays.asList(actorId), new IChatListListener() {
            @Override
            public void onChatListLoaded(LFChatListItem listItem, List<LFChatListItem> listItemList) {
                LFChatListItem chatListItem = listItem;
                if (!LFChatUtil.isCollectEmpty(listItemList)){
                    chatListItem = listItemList.get(0);
                }
                if (chatActorListener != null){
                    chatActorListener.onChatActorLoaded(chatListItem);
                }
            }
        });
    }

    /**
     * 从本地数据库（融云DB）获取聊天列表
     */
    public void getChatListByRongCoudDB(final int direction, final String actorId, final List<String> ids, final IChatListListener chatListListener) {
        // Filled in the user-info callback and delivered with the actor item kept apart; on a Rong
        // error or an empty result it is passed on empty with a null actor item.
        final List<LFChatListItem> chatListItems = new ArrayList<LFChatListItem>();

        RongCloudProxy.getProxy().getConversationListByIds(Conversation.ConversationType.PRIVATE, ids, new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(final List<Conversation> conversationList) {
                // An exception caught by this try is printed and the listener is not called for
                // that result.
                try {
                    // 会话列表为空时的处理
                    if (LFChatUtil.isCollectEmpty(conversationList)){
                        if (chatListListener != null){
                            chatListListener.onChatListLoaded(null, chatListItems);
                        }
                    }
                    else {
                        // direction is passed straight through, and the lookup uses the requested
                        // ids rather than ids read from the conversations.
                        ContainerChatHelper.getUserBaseInfo(direction, ids, new ContainerChatHelper.Listener() {
                            @Override
                            public void onSuccess(UserBaseInfo userBaseInfo) {
                                final int conversationCount = conversationList.size();
                                // A null userBaseInfo gives a count of 0, so the inner loop below
                                // never dereferences it.
                                final int userInfoCount = userBaseInfo == null ? 0 : LFChatUtil.getListSize(userBaseInfo.dataList);
                                LFChatListItem actorItem = null;
                                for (int index = 0; index < conversationCount; index++) {
                                    Conversation conversation = conversationList.get(index);
                                    if (conversation != null) {
                                        MessageContent lastMsg = conversation.getLatestMessage();
                                        LFChatUserInfo userInfo = null;
                                        if(lastMsg != null) {
                                            UserInfo user = lastMsg.getUserInfo();
                                            if (user != null) {
                                                // Matches on the user id in the last message's
                                                // UserInfo. There is no break, so when several
                                                // entries share that ytid the last one wins; a
                                                // conversation whose last message has no UserInfo
                                                // keeps null user info.
                                                for (int i = 0; i < userInfoCount; i++) {
                                                    ChatUserInfo chatUserInfo = userBaseInfo.dataList.get(i);
                                                    if (chatUserInfo != null && String.valueOf(chatUserInfo.ytid).equals(user.getUserId())) {
                                                        userInfo = LFChatUserInfo.obtain(chatUserInfo);
                                                    }
                                                }
                                            }
                                        }

                                        // A MessageEntity is built from conversation fields so
                                        // that Rong-backed items carry a last message like server
                                        // items do; the status is 11 when the send failed and 0
                                        // otherwise.
                                        MessageEntity messageEntity = new MessageEntity();
                                        messageEntity.setMsgSentTs(conversation.getSentTime());
                                        messageEntity.setStatus(conversation.getSentStatus() == Message.SentStatus.FAILED ? 11 : 0);
                                        messageEntity.setMsgTemplateId(999);
                                        messageEntity.setChatType(1);
                                        messageEntity.setSenderId(conversation.getSenderUserId());

                                        LFChatListItem chatListItem = new LFChatListItem();
                                        // Flags the item as coming from the Rong DB. Only
                                        // TextMessage content supplies preview text; any other
                                        // message type gets an empty string.
                                        chatListItem.setFromRongDB(true);
                                        chatListItem.setLasMessageContent(lastMsg instanceof TextMessage ? ((TextMessage) lastMsg).getContent() : "");
                                        chatListItem.setUserInfo(userInfo);
                                        chatListItem.setLastMsg(messageEntity);
                                        chatListItem.setUnreadNum(conversation.getUnreadMessageCount());
                                        // Same actor split as on the server path, but keyed on the
                                        // matched user info's id, so a conversation without user
                                        // info always lands in the list.
                                        if (!TextUtils.isEmpty(actorId) && chatListItem.getUserInfo() != null && actorId.equals(chatListItem.getUserInfo().getId())){
                                            actorItem = chatListItem;
                                        }else {
                                            chatListItems.add(chatListItem);
                                        }
                                    }
                                }

                                // Called once, after every conversation has been processed, with
                                // the actor item or null.
                                if (chatListListener != null) {
                                    chatListListener.onChatListLoaded(actorItem, chatListItems);
                                }
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (chatListListener != null) {
                    chatListListener.onChatListLoaded(null, chatListItems);
                }
            }
        });
    }


    /**
     * 获取单个聊天列表Item信息
     */
    public void getChatItemByChatId(String chatId, final IChatItemListener listener) {
        // 调用获取会话接口
        ChatsQueryRequest request = new ChatsQueryRequest();
        request.setChatIdList(new ArrayList<>(Arrays.asList(chatId)));
        // The listener is called only when the query returns a non-null first entity; failure and
        // empty answers produce no callback and have no local fallback.
        RequestManager.getInstance().requestChatsQuery(request, new RequestCallback<ChatsQueryResponse>() {
            @Override
            public void onSuccess(ChatsQueryResponse chatsQueryResponse) {
                if(chatsQueryResponse != null && LFChatUtil.getListSize(chatsQueryResponse.getChatEntityList())>0 && chatsQueryResponse.getChatEntityList().get(0) != null){
                    final LFChatListItem actorItem = LFChatListItem.obtain(chatsQueryResponse.getChatEntityList().get(0));
                    // 获取主播在线信息
                    List<String> ytids = Arrays.asList(LFChatUtil.parseTargetYtidByChatId(chatId));
                    // The target ytid is parsed from chatId and looked up with direction 2; the
                    // item is delivered whether or not user info comes back.
                    ContainerChatHelper.getUserBaseInfo(2, ytids, new ContainerChatHelper.Listener() {
                        @Override
                        public void onSuccess(UserBaseInfo userBaseInfo) {
                            if (userBaseInfo != null && LFChatUtil.getListSize(userBaseInfo.dataList)>0 && userBaseInfo.dataList.get(0) != null) {
                                LFChatUserInfo userInfo = LFChatUserInfo.obtain(userBaseInfo.dataList.get(0));
                                actorItem.setUserInfo(userInfo);
                            }

                            if (listener != null){
                                listener.onChatActorLoaded(actorItem);
                            }
                        }
                    });

                }
            }
            @Override
            public void onFail(String businessCode, String errorCode) {
            }
        });
    }

    // 一键已读
    public void readAllPrivateMessage(List<LFChatListItem> listItemList, RequestCallback listner) {
        // A null or empty input sends nothing and never calls listner.
        if (!LFChatUtil.isCollectEmpty(listItemList)) {
            List<ChatUpdateRequest.UpdateData> dataList = new ArrayList<ChatUpdateRequest.UpdateData>(listItemList.size());
            for (LFChatListItem item : listItemList) {
                // Only items with a non-empty chat id and a positive seq id are included; for
                // example, seq ids 5, 0 and 12 yield two entries marked read up to 5 and 12. The
                // request is sent even when the filter leaves nothing.
                if (!TextUtils.isEmpty(item.getChatId()) && item.getChatSeqId() > 0) {
                    ChatUpdateRequest.UpdateData data = new ChatUpdateRequest.UpdateData();
                    data.setChatId(item.getChatId());
                    data.setReadSeqId(String.valueOf(item.getChatSeqId()));
                    data.setChatType(String.valueOf(item.getChatType()));
                    dataList.add(data);
                }
            }
            ChatUpdateRequest request = new ChatUpdateRequest();
            request.setUpdateDataList(dataList);
            RequestManager.getInstance().requestChatUpdate(request, listner);
        }
    }

    // 消息tab列表接口获取数据 或者 个人主播列表获取数据
    public void getChatList(final boolean isLiveRoom, final String actorId, final IMsgTabListListener listListener) {
        // Shared by the Rong callback and the profile callback; an item is added only for a
        // non-system conversation that has both a latest message and a target id.
        final List<MsgTabListItem> chatListItems = new ArrayList<MsgTabListItem>();
        // 在线程中获取融云会话聊天列表
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                // Issued from a LiveRoomThreadPool task; the type argument at the end restricts
                // the query to private conversations.
                RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversationList) {
                        //获取消息列表成功
                        if (conversationList != null && conversationList.size() > 0) {
                            LogUtil.info("MessageTab","融云库私聊盒子数 ："+conversationList.size());
                            // Caps conversations at 50 inside a live room and at 300 elsewhere;
                            // for example, 120 conversations in a live room keep the first 50 in
                            // the order Rong returned them.
                            int count = isLiveRoom ? 50 : 300;//直播间

                            if(conversationList.size() > count){
                                conversationList = conversationList.subList(0,count);
                            }

                            // One target id is added per kept item, so a non-empty ids list means
                            // chatListItems is non-empty too.
                            List<String> ids = new ArrayList<>();
                            for(Conversation conversation : conversationList){
                                if(conversation != null){
                                    String senderUserId = conversation.getSenderUserId();
                                    if(TextUtils.equals("110",senderUserId)){
                                        //系统消息
                                        continue;
                                    }
                                    MessageContent messageContent = conversation.getLatestMessage();
                                    String targetId = conversation.getTargetId();
                                    if(messageContent != null && targetId != null){
                                        ids.add(targetId);
                                        MsgTabListItem item = new MsgTabListItem();
                                        item.setLastMsg(messageContent);
                                        item.setSendTime(""+conversation.getSentTime());
                                        item.setTargetId(targetId);
                                        item.setSenderId(senderUserId);
                                        item.setUnReadConut(conversation.getUnreadMessageCount());
                                        item.setTop(conversation.isTop());
                                        item.setSentStatus(conversation.getSentStatus());
                                        chatListItems.add(item);
                                    }else {
                                        LogUtil.warn("MessageTab","融云库私聊有聊天记录但是最后一条消息没带 ：targetId");
                                    }
                                }
                            }

                            // When no usable conversation remains, processChatListData delivers
                            // the empty list and the actor's profile instead.
                            if (ids.size() > 0) {
                                if (!TextUtils.isEmpty(actorId)){
                                    // Appending the actor lets a single profile request return
                                    // both the tab users and the actor's own info.
                                    ids.add(actorId);
                                }
                                ChatMtopHelper.getMsgTabInfo(ids, new ChatMtopHelper.Listener() {
                                    @Override
                                    public void onSuccess(MsgTabUserInfoArray data) {
                                        // finalData holds only items matched to a returned
                                        // profile, in profile order rather than conversation
                                        // order; conversations without a profile are left out of
                                        // the result.
                                        final List<MsgTabListItem> finalData = new ArrayList<MsgTabListItem>();
                                        MsgTabUserInfo myData = null;
                                        if (data != null && data.userInfoList != null && data.userInfoList.size() > 0) {
                                            LogUtil.info("MessageTab","拉取消息tab用户数据succ ："+data.userInfoList.size());
                                            for (MsgTabUserInfo userInfo : data.userInfoList) {
                                                if (userInfo != null&&userInfo.ytid!=null) {
                                                    for (MsgTabListItem msgTabListItem : chatListItems) {
                                                        // The actor's profile is recognized by either ytid
                                                        // or yid equal to actorId. The check sits inside the
                                                        // item loop, which runs at least once because
                                                        // chatListItems is non-empty here.
                                                        if(TextUtils.equals(actorId, userInfo.ytid) || TextUtils.equals(actorId, userInfo.yid)){
                                                            myData = userInfo;
                                                        }
                                                        // A profile is matched to an item by ytid equal to
                                                        // the conversation's target id, and its fields are
                                                        // copied onto the item.
                                                        if (TextUtils.equals(userInfo.ytid,msgTabListItem.getTargetId())){
                                                            msgTabListItem.setTargetYid(userInfo.yid);
                                                            msgTabListItem.setIsFriends(userInfo.isFriends);
                                                            msgTabListItem.setIsOnline(userInfo.isOnline);
                                                            msgTabListItem.setPayDirection(userInfo.payDirection);
                                                            msgTabListItem.setName(userInfo.nickname);
                                                            msgTabListItem.setIcon(userInfo.icon);
                                                            LogUtil.info("MessageTab","融云库私聊未读数 ："+userInfo.nickname+" "+msgTabListItem.getUnReadConut());
                                                            //是否为红包消息
                                                            String isHongBao = "0";
                                                            // Only RongIMBaseMsg last messages get red-packet
                                                            // detection and memo correction; any other type gets
                                                            // hongbao "0" with the memo untouched.
                                                            if (msgTabListItem.getLastMsg() != null && msgTabListItem.getLastMsg() instanceof RongIMBaseMsg){
                                                                RongIMBaseMsg baseMsg = (RongIMBaseMsg) msgTabListItem.getLastMsg();
                                                                String ytid =  baseMsg.getLfImUserInfo() == null ? "" : baseMsg.getLfImUserInfo().ytid;
                                                                // Hongbao becomes "1" only when payDirection is "2",
                                                                // the last message's sender ytid equals the target,
                                                                // and isFriends is "0"; for example, payDirection
                                                                // "2" with sender equal to target but isFriends "1"
                                                                // stays "0".
                                                                if (TextUtils.equals(userInfo.payDirection,"2") && TextUtils.equals(ytid, msgTabListItem.getTargetId())) {
                                                                    if (TextUtils.equals(msgTabListItem.getIsFriends(), "0")) {
                                                                        isHongBao = "1";
                                                                    }
                                                                }

                                                                msgTabListItem.setHongbao(isHongBao);
                                                                //矫正tab摘要
                                                                if(!TextUtils.isEmpty(baseMsg.getMemo())){
                                                                    // A non-empty memo from the message wins; otherwise
                                                                    // a text message supplies its content, and other
                                                                    // messages leave the memo unchanged.
                                                                    msgTabListItem.setMemo(baseMsg.getMemo());
                                                                }else if(baseMsg instanceof RongIMTxtMessage){
                                                                    msgTabListItem.setMemo(((RongIMTxtMessage)baseMsg).getContent());
                                                                }

                                                            }else {
                                                                msgTabListItem.setHongbao("0");
                                                            }
                                                            LogUtil.info("MessageTab","消息tab每条会话展示数据："+msgTabListItem.toString());
                                                            // The contains check keeps an item from being added
                                                            // twice when two profiles share a ytid; the break
                                                            // stops at the first item with that target.
                                                            if (!finalData.contains(msgTabListItem)) {
                                                                finalData.add(msgTabListItem);
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                        LFChatCompat.getInstance().dataResolve(finalData);
                                        // The listener receives the actor's profile, or null when
                                        // none matched, together with the resolved finalData.
                                        if (listListener != null) {
                                            listListener.onChatListLoaded(myData, finalData);
                                        }
                                    }
                                });
                            } else {
                                processChatListData(actorId,listListener,chatListItems);
                            }
                        } else {
                            // A null or empty conversation list takes the same fallback with the
                            // empty item list.
                            processChatListData(actorId,listListener,chatListItems);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        //获取消息列表失败
                        processChatListData(actorId,listListener,chatListItems);
                    }
                }, Conversation.ConversationType.PRIVATE);
            }
        });
    }

    /**
     * Without an actorId the listener gets null and the list directly. With one, the actor's
     * profile is fetched alone and the first returned profile is passed along; when none comes
     * back, the listener is not called and a RetUserMessageCategoryEvent is posted on the default
     * EventBus instead.
     */
    public void processChatListData(String actorId,IMsgTabListListener listener,List<MsgTabListItem> chatListItems) {
        if (TextUtils.isEmpty(actorId)){
            if (listener != null){
                listener.onChatListLoaded(null,chatListItems);
            }
        }else {
            ChatMtopHelper.getMsgTabInfo(Arrays.asList(actorId), new ChatMtopHelper.Listener() {
                @Override
                public void onSuccess(MsgTabUserInfoArray infos) {
                    if (infos != null && infos.userInfoList != null && infos.userInfoList.size() > 0) {
                        if(listener != null){
                            listener.onChatListLoaded(infos.userInfoList.get(0),chatListItems);
                        }
                    }else {
                        UserCenterEvents.RetUserMessageCategoryEvent event = new UserCenterEvents.RetUserMessageCategoryEvent();
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }
    }
}
