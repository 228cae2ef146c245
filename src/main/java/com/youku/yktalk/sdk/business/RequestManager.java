/*
 * Builds each mtop request from a business request, copying its fields into the request data
 * (numbers as decimal strings, id lists comma-joined), and sends it through MtopIMProfessor. The
 * private request method parses the success JSON into the expected response class and posts both
 * success and error onto the main looper before calling the caller's callback. getChatView adds a
 * database layer: a successful chat list is written to the user's IM database, and a failure is
 * answered from it when possible. Listener registration is only forwarded to ImMessageDispatcher.
 */
package com.youku.yktalk.sdk.business;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.yktalk.sdk.base.api.mtop.MtopIMCallback;
import com.youku.yktalk.sdk.base.api.mtop.MtopIMProfessor;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatTarget;
import com.youku.yktalk.sdk.base.api.mtop.request.MtopBaseRequest;
import com.youku.yktalk.sdk.base.api.mtop.request.MtopChatDeleteRequest;
import com.youku.yktalk.sdk.base.api.mtop.request.MtopChatUpdateRequest;
import com.youku.yktalk.sdk.base.api.mtop.request.MtopChatViewRequest;
import com.youku.yktalk.sdk.base.api.mtop.request.MtopChatsQueryRequest;
import com.youku.yktalk.sdk.base.api.mtop.request.MtopMessageSendRequest;
import com.youku.yktalk.sdk.base.api.mtop.request.MtopMessageViewRequest;
import com.youku.yktalk.sdk.base.util.IdUtil;
import com.youku.yktalk.sdk.base.util.LogUtil;
import com.youku.yktalk.sdk.business.request.ChatDeleteRequest;
import com.youku.yktalk.sdk.business.request.ChatUpdateRequest;
import com.youku.yktalk.sdk.business.request.ChatViewRequest;
import com.youku.yktalk.sdk.business.request.ChatsQueryRequest;
import com.youku.yktalk.sdk.business.request.MessageSendRequest;
import com.youku.yktalk.sdk.business.request.MessageViewRequest;
import com.youku.yktalk.sdk.business.response.ChatDeleteResponse;
import com.youku.yktalk.sdk.business.response.ChatUpdateResponse;
import com.youku.yktalk.sdk.business.response.ChatViewResponse;
import com.youku.yktalk.sdk.business.response.ChatsQueryResponse;
import com.youku.yktalk.sdk.business.response.MessageSendResponse;
import com.youku.yktalk.sdk.business.response.MessageViewResponse;

import com.youku.yktalk.database.DlgVec;
import com.youku.yktalk.database.IDataMgr;
import com.youku.yktalk.database.dialog;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatEntity;
import com.youku.yktalk.sdk.base.core.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM SDK's requests: each business request is turned into its mtop request, sent through MtopIMProfessor, and
 * the answer's model is read into the business response and handed to the callback on the main thread. The chat list
 * is also kept in the user's IM database (DbManager). Listeners of the pushed IM data are kept by ImMessageDispatcher.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";
    private static final RequestManager sInstance = new RequestManager();
    /**
     * Passed as the last argument of get_dialog_lists when the chat list is read back from the
     * database.
     */
    private static final int STORED_DIALOGS = 300;
    /**
     * Every callback runs through this main-looper handler, including the database writes and
     * reads that getChatView does inside its callback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static RequestManager getInstance() {
        return sInstance;
    }

    public void registerMessageListener(BaseCommentModel listener) {
        ImMessageDispatcher.getInstance().addListener(listener);
    }

    public void unregisterMessageListener(BaseCommentModel listener) {
        ImMessageDispatcher.getInstance().removeListener(listener);
    }

    public void onNetworkConnected() {
        // Only logs; no pending request is resent here.
        LogUtil.d(TAG, "network connected");
    }

    /**
     * The chat list from the server, kept in the user's IM database; when the server cannot be reached the list
     * kept there answers, unless the request skips the database.
     */
    public void getChatView(final ChatViewRequest request, final RequestCallback<ChatViewResponse> callback) {
        MtopChatViewRequest mtopRequest = new MtopChatViewRequest();
        MtopChatViewRequest.RequestData data = new MtopChatViewRequest.RequestData();
        data.setPageDirection(String.valueOf(request.getPageDirection()));
        mtopRequest.setRequestData(data);
        // The caller's callback is wrapped, so the database step runs on the main thread before
        // the caller hears the result.
        request(mtopRequest, ChatViewResponse.class, new RequestCallback<ChatViewResponse>() {
            @Override
            public void onSuccess(ChatViewResponse response) {
                if (!request.isSkipDb()) {
                    // Saved before the caller sees the list, so a later failed request can be
                    // answered with it.
                    saveDialogs(response);
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                // The stored list is null when the request skips the database, no database is
                // open, or it holds no dialogs.
                ChatViewResponse stored = request.isSkipDb() ? null : storedDialogs();
                if (callback == null) {
                    return;
                }
                // A stored list is reported through onSuccess and the server's error code is
                // dropped, so the caller cannot tell it from fresh data.
                if (stored != null) {
                    callback.onSuccess(stored);
                } else {
                    callback.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    private static void saveDialogs(ChatViewResponse response) {
        IDataMgr dataMgr = DbManager.getInstance().getDataMgr();
        // A null response (from an empty success JSON) or a missing list saves nothing; so does a
        // closed database, when getDataMgr is null.
        if (dataMgr == null || response == null || response.getChatEntityList() == null) {
            return;
        }
        DlgVec dialogs = new DlgVec();
        for (ChatEntity chat : response.getChatEntityList()) {
            dialog dlg = new dialog();
            dlg.setChat_id(chat.getChatId());
            dlg.setSort_order_time(chat.getLastUpdateTs());
            dlg.setUnread_count(chat.getUnreadNum());
            // The whole chat is kept as JSON in data, which is all that storedDialogs reads back;
            // chat id, sort time and unread count are copied out as separate columns.
            dlg.setData(JSON.toJSONString(chat));
            dialogs.add(dlg);
        }
        // All chats go to the database in one batch call.
        dataMgr.insert_or_update_dialog(dialogs);
    }

    private static ChatViewResponse storedDialogs() {
        IDataMgr dataMgr = DbManager.getInstance().getDataMgr();
        if (dataMgr == null) {
            return null;
        }
        DlgVec dialogs = dataMgr.get_dialog_lists(0, Long.MAX_VALUE, 0, STORED_DIALOGS);
        // An empty result becomes null so that getChatView falls back to the server's error.
        if (dialogs.isEmpty()) {
            return null;
        }
        List<ChatEntity> chats = new ArrayList<ChatEntity>();
        for (dialog dlg : dialogs) {
            // Each chat is rebuilt from its data JSON alone.
            chats.add(JSON.parseObject(dlg.getData(), ChatEntity.class));
        }
        ChatViewResponse response = new ChatViewResponse();
        response.setChatEntityList(chats);
        return response;
    }

    public void getMessageView(MessageViewRequest request, RequestCallback<MessageViewResponse> callback) {
        MtopMessageViewRequest mtopRequest = new MtopMessageViewRequest();
        MtopMessageViewRequest.RequestData data = new MtopMessageViewRequest.RequestData();
        data.setChatId(request.getChatId());
        // Numeric fields are sent as decimal strings, e.g. a fetch count of 20 becomes "20".
        data.setFetchCount(String.valueOf(request.getFetchCount()));
        data.setPageDirection(String.valueOf(request.getPageDirection()));
        data.setLastChatSeqId(String.valueOf(request.getLastChatSeqId()));
        mtopRequest.setRequestData(data);
        request(mtopRequest, MessageViewResponse.class, callback);
    }

    public void deleteChat(ChatDeleteRequest request, RequestCallback<ChatDeleteResponse> callback) {
        MtopChatDeleteRequest mtopRequest = new MtopChatDeleteRequest();
        MtopChatDeleteRequest.RequestData data = new MtopChatDeleteRequest.RequestData();
        // Chat ids are comma-joined, e.g. ["a", "b"] becomes "a,b"; a null list sends an empty
        // string.
        data.setChatIds(join(request.getChatIdList()));
        mtopRequest.setRequestData(data);
        request(mtopRequest, ChatDeleteResponse.class, callback);
    }

    public void requestChatsQuery(ChatsQueryRequest request, RequestCallback<ChatsQueryResponse> callback) {
        MtopChatsQueryRequest mtopRequest = new MtopChatsQueryRequest();
        MtopChatsQueryRequest.RequestData data = new MtopChatsQueryRequest.RequestData();
        data.setChatIds(join(request.getChatIdList()));
        mtopRequest.setRequestData(data);
        request(mtopRequest, ChatsQueryResponse.class, callback);
    }

    public void requestChatUpdate(ChatUpdateRequest request, RequestCallback<ChatUpdateResponse> callback) {
        MtopChatUpdateRequest mtopRequest = new MtopChatUpdateRequest();
        MtopChatUpdateRequest.RequestData data = new MtopChatUpdateRequest.RequestData();
        // Without an update list, updateData is left unset.
        if (request.getUpdateDataList() != null) {
            data.setUpdateData(JSON.toJSONString(request.getUpdateDataList()));
        }
        mtopRequest.setRequestData(data);
        request(mtopRequest, ChatUpdateResponse.class, callback);
    }

    /**
     * The sender and receiver are read from the chat id.
     */
    public void sendMessage(MessageSendRequest request, RequestCallback<MessageSendResponse> callback) {
        MtopMessageSendRequest mtopRequest = new MtopMessageSendRequest();
        MtopMessageSendRequest.RequestData data = new MtopMessageSendRequest.RequestData();
        data.setMessageId(request.getMessageId());
        data.setChatId(request.getChatId());
        // The chat id is split on _ into exactly five parts, e.g. 1_u1_2_u2_3 gives chat type 1,
        // sender u1 of type 2 and receiver u2 of type 3. An id that is empty or splits into
        // another count, such as one whose ytid holds _, gives null; the message is then still
        // sent without chat type or sides.
        ChatTarget target = IdUtil.parseChatTarget(request.getChatId());
        if (target != null) {
            data.setChatType(target.getChatType());
            data.setSenderId(target.getSender().getYtid());
            data.setSenderType(target.getSender().getType());
            data.setReceiverId(target.getReceiver().getYtid());
            data.setReceiverType(target.getReceiver().getType());
        }
        data.setMsgContentType(String.valueOf(request.getMsgContentType()));
        data.setMsgContent(request.getMsgContent());
        data.setMsgTemplateId(String.valueOf(request.getMsgTemplateId()));
        mtopRequest.setRequestData(data);
        request(mtopRequest, MessageSendResponse.class, callback);
    }

    private <T> void request(MtopBaseRequest mtopRequest, final Class<T> responseClass, final RequestCallback<T> callback) {
        MtopIMProfessor.getInstance().request(mtopRequest, new MtopIMCallback() {
            @Override
            public void onFinish(String json) {
                // The JSON is parsed on whatever thread MtopIMProfessor calls back on; an empty
                // string yields a null response, which is still passed to onSuccess.
                final T response = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, responseClass);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is checked inside the posted task, so a null callback
                        // simply drops the result.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
            }

            @Override
            public void onError(final String errorCode, final String errorMessage) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail(errorCode, errorMessage);
                        }
                    }
                });
            }
        });
    }

    private static String join(List<String> values) {
        // TextUtils.join puts a comma between the values with none at either end.
        return values == null ? "" : TextUtils.join(",", values);
    }
}
