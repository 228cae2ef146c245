/*
 * Connects the current user to the RongCloud IM service, keeps the connection alive and routes
 * incoming messages into app events. connect() uses a token cached in SharedPreferences or fetches
 * a new one over mtop, then calls RongIMClient.connect with one shared callback. Every failure
 * path, from the token request, the connect callback or the connection-status listener, ends in
 * reconnect(), which shares the mRetryTimes counter. initGlobalListener must run before messages
 * arrive; it registers the custom types and installs listeners that delete some messages locally
 * and post the rest through EventBus. A self-reposting runnable turns bursts of received messages
 * into one category refresh event per 500 ms tick.
 */
package com.youku.laifeng.im.lib.handler.rongcloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.baselib.observer.UriObserverManager;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.im.lib.bean.BaseMsg;
import com.youku.laifeng.im.lib.event.LFIMEvents;
import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.lib.message.rong.RongIMBaseChatMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMBaseMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMGiftMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMPicMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMSysDataMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMSysTxtMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMTxtMessage;
import com.youku.laifeng.im.lib.message.rong.RongIMVoiceMsg;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.ut.LFIMPerformanceReporter;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import de.greenrobot.event.EventBus;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RongIMConnectionHandler {

    private static final String TAG = "LFIMClient";

    /**
     * Static, so every instance reads the same flag; the status listener sets it to true only on
     * CONNECTED and to false on any other status.
     */
    private static volatile boolean mIsConnectSuccess = false;
    /**
     * Static and shared by all instances, so the last handler passed to setWeakHandler is the one
     * that runs mRunnable and that requestChatList schedules on.
     */
    private static WeakHandler mWeakHandler;
    private RongIMHandlerImpl mRongIMHandler;
    private RongIMClient.ConnectCallbackEx mConnectCallback = null;
    private RongIMClient.OnReceiveMessageWrapperListener mReceiveMessageListener;
    private RongIMClient.OnRecallMessageListener mOnRecallMessageListener;
    private RongIMClient.ConnectionStatusListener mConnectionStatusListener;
    private String mUserId;
    /**
     * Retry counter read by reconnect and canReconnect; connect, the connect callback's onSuccess
     * and a CONNECTED status each reset it to 0.
     */
    private int mRetryTimes;
    private int mMaxRetryCount = 2;
    /**
     * Set by the receive listener after a normal message is dispatched and cleared by mRunnable,
     * so many messages in one tick cause a single refresh.
     */
    private boolean hasNewMessage;
    /**
     * Polls every 500 ms once started. Example: 20 messages arriving within one 500 ms window post
     * one ReGetUserMessageCategoryEvent, not 20.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before the flag check keeps the loop running on every tick; it stops only
            // when removeCallbacks is called in logout or requestChatList.
            mWeakHandler.postDelayed(mRunnable, 500);
            if (hasNewMessage) {
                hasNewMessage = false;
                EventBus.getDefault().post(new UserCenterEvents.ReGetUserMessageCategoryEvent());
            }
        }
    };

    /**
     * deleteSenderCachedMessage returns at once while this is null, so no local deletes happen
     * until a handler is set.
     */
    public void setRongIMHandler(RongIMHandlerImpl rongIMHandler) {
        mRongIMHandler = rongIMHandler;
    }

    /**
     * Must be set before a connection succeeds, because onSuccess calls requestChatList, which
     * schedules mRunnable on this handler.
     */
    public void setWeakHandler(WeakHandler weakHandler) {
        mWeakHandler = weakHandler;
    }

    /**
     * Call once before connect: the custom types must be registered before their payloads arrive
     * so they decode into those classes, and the listeners below route connection changes,
     * messages and recalls.
     */
    void initGlobalListener() {
        try {
            RongIMClient.registerMessageType(RongIMTxtMessage.class);
            RongIMClient.registerMessageType(RongIMSysTxtMsg.class);
            RongIMClient.registerMessageType(RongIMGiftMsg.class);
            RongIMClient.registerMessageType(RongIMPicMsg.class);
            RongIMClient.registerMessageType(RongIMSysDataMsg.class);
            RongIMClient.registerMessageType(RongIMVoiceMsg.class);
            LogUtil.i(TAG, "initGlobalListener[] >>>>> registerMessageType");
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }

        mConnectionStatusListener = initConnectionStatusListener();
        RongIMClient.setConnectionStatusListener(mConnectionStatusListener);

        mReceiveMessageListener = initReceiveMessageListener();
        RongIMClient.setOnReceiveMessageListener(mReceiveMessageListener);

        // All three receipt callbacks are empty, so read receipts are accepted and ignored.
        RongIMClient.setReadReceiptListener(new RongIMClient.ReadReceiptListener() {
            @Override
            public void onReadReceiptReceived(Message message) {

            }

            @Override
            public void onMessageReceiptRequest(Conversation.ConversationType conversationType, String targetId, String messageUId) {

            }

            @Override
            public void onMessageReceiptResponse(Conversation.ConversationType conversationType, String targetId, String messageUId, HashMap<String, Long> respondUserIdList) {

            }
        });

        mOnRecallMessageListener = initOnRecallMessageListener();
        RongIMClient.setOnRecallMessageListener(mOnRecallMessageListener);
    }

    /**
     * Resets the retry budget on every explicit connect. A cached token skips the network request;
     * an empty one, returned for a blank user id, a null context or nothing stored, triggers a
     * fetch.
     */
    void connect(String userId) {
        this.mUserId = userId;
        mRetryTimes = 0;
        String rongCloudToken = getTokenFromLocal(userId);
        if (TextUtils.isEmpty(rongCloudToken)) {
            getIMToken();
        } else {
            LogUtil.i(TAG, "LocalGetToken[]--->rongCloudToken loaded");
            connectIMServer(rongCloudToken);
        }
    }

    private void reconnect() {
        // With mMaxRetryCount at 2, the guard lets the counter pass at 0, 1 and 2. That gives
        // three retries, with the counter ending at 3. Later calls return at once until connect,
        // onSuccess or a CONNECTED status resets it to 0.
        if (mRetryTimes > mMaxRetryCount) {
            return;
        }
        mRetryTimes++;
        // Clearing the cached token means a later connect() will not reuse a token the server just
        // rejected; it will fetch a fresh one.
        saveToken("", mUserId);
        this.getIMToken();
    }

    /**
     * True while the counter is 0, 1 or 2, so a reconnect call would still go ahead. Once three
     * retries have run the counter is 3 and this returns false.
     */
    private boolean canReconnect() {
        return mRetryTimes <= mMaxRetryCount;
    }

    /**
     * Tears down the session, stops the polling loop and detaches every listener. The callback is
     * nulled so the next connectIMServer builds a new one. After this, initGlobalListener must run
     * again before messages or status changes are handled.
     */
    void logout() {
        RongIMClient.getInstance().disconnect();
        RongIMClient.getInstance().logout();
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacks(mRunnable);
        }

        mConnectCallback = null;
        RongIMClient.setOnReceiveMessageListener(null);
        mReceiveMessageListener = null;
        RongIMClient.setConnectionStatusListener(null);
        RongIMClient.setReadReceiptListener(null);

        mOnRecallMessageListener = null;
        RongIMClient.setOnRecallMessageListener(null);
    }

    /**
     * Stores the token under "lf_im_token" plus the user id, for example "lf_im_token123" for user
     * "123". An empty token is how reconnect clears the cache. It does nothing for a blank user id
     * or a null context; apply writes to disk in the background.
     */
    private void saveToken(final String token, final String userId) {

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        SharedPreferences preferences;
        Context context = AppContext.getContext();

        if (context != null) {
            preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("lf_im_token" + userId, token);
            editor.apply();
        }
    }

    /**
     * Reads the same key saveToken writes and returns "" for a blank id, a null context or no
     * stored value, which connect treats as no token.
     */
    private String getTokenFromLocal(final String userId) {

        if (TextUtils.isEmpty(userId)) {
            return "";
        }

        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }

        SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return preferences.getString("lf_im_token" + userId, "");
    }

    /**
     * The callback is created once and reused for every retry, so all attempts share its handlers
     * and the retry counter.
     */
    private void connectIMServer(String rongCloudToken) {
        if (mConnectCallback == null) {
            mConnectCallback = initConnectCallback();
        }
        RongIMClient.connect(rongCloudToken, mConnectCallback);
    }

    /**
     * Each failure path raises an alarm and calls reconnect, which fetches a new token within the
     * retry budget. Success resets the budget and starts the polling loop.
     */
    private RongIMClient.ConnectCallbackEx initConnectCallback() {
        return new RongIMClient.ConnectCallbackEx() {
            @Override
            public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                LogUtil.i(TAG, "initConnectCallback[]>>>>onDatabaseOpened[]");

                // Only DATABASE_OPEN_ERROR triggers a retry; any other database status is only
                // logged.
                if (databaseOpenStatus == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_ERROR) {
                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "100101", "IM Connect Error ："
                            + "Database Opene failed, UID = " + mUserId + " , databaseOpenStatus = " + databaseOpenStatus.getValue());
                    reconnect();
                }

            }

            @Override
            public void onTokenIncorrect() {
                LogUtil.i(TAG, "initConnectCallback[]>>>>onTokenIncorrect[]");
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1004", "IM Connect Error ："
                        + "TokenIncorrect, UID = " + mUserId);
                reconnect();
            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.i(TAG, "initConnectCallback[]>>>>onSuccess[]>>>>s = " + userId);
                UTManager.ImTrack.reportImConnected();
                EventBus.getDefault().post(new LFIMEvents.LFIMServiceConnectEvent(true));

                // Starts the 500 ms refresh loop now that messages can arrive.
                requestChatList();

                mRetryTimes = 0;
                LFIMPerformanceReporter.reportChatConnect(true, "", "");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.i(TAG, "initConnectCallback[]>>>>onError[]>>>>errorCode = " + errorCode.getValue());
                UTManager.ImTrack.reportImFailure("rongyun");
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1005", "IM Connect Error ："
                        + "Connect Error, UID = " + mUserId + ", errorCode = " + errorCode);
                reconnect();
            }
        };
    }

    /**
     * Removing first keeps a single loop running; without it each successful connect would add
     * another chain, and each would post refresh events.
     */
    private void requestChatList() {
        mWeakHandler.removeCallbacks(mRunnable);
        mWeakHandler.postDelayed(mRunnable, 500);
    }

    /**
     * Asks the mtop API for a token. The response "data" field holds a JSON string whose "rct" key
     * is the token; for example a data value of {"rct":"abc"} yields "abc", which is cached and
     * then used to connect. Network and system errors use up a retry through reconnect.
     */
    private void getIMToken() {
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.dolphin.im.chat.rct", null, true, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                super.onSystemError(requestType, mtopResponse, objectExt);
                LogUtil.i(TAG, "httpGetToken[]>>>>>>>onSystemError[]--->response = " + mtopResponse);
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1002", "Get IM token mtop systemError :"
                        + "UID = " + mUserId + " , " + ((mtopResponse != null) ? mtopResponse.toString() : ""));
                reconnect();
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
                // The body runs only when the API reports success; otherwise nothing is done here.
                if (mtopResponse.isApiSuccess()) {
                    org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    String dataJson = jsonObject.optString("data");
                    LogUtil.i(TAG, "httpGetToken[]>>>>>>>onCompleted[]--->rongCloudToken json received");

                    // Missing data or a missing token shows a toast and raises an alarm, then
                    // returns without calling reconnect.
                    if (TextUtils.isEmpty(dataJson)) {
                        ToastUtil.showToast(AppContext.getContext(), "IM链接信息获取异常");
                        Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1003", "Get IM token server response is empty: "
                                + "UID = " + mUserId + " , " + ((mtopResponse != null) ? mtopResponse.toString() : ""));
                        return;
                    }

                    JSONObject dataJsonObject = JSON.parseObject(dataJson);
                    String rongCloudToken = dataJsonObject.getString("rct");

                    if (TextUtils.isEmpty(rongCloudToken)) {
                        ToastUtil.showToast(AppContext.getContext(), "IM链接信息获取异常");
                        Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1003", "Get IM token server error: token is empty: "
                                + "UID = " + mUserId + " , " + ((mtopResponse != null) ? mtopResponse.toString() : ""));
                        return;
                    }
                    LogUtil.i(TAG, "httpGetToken[]>>>>>>>onCompleted[]--->rongCloudToken received");

                    // Saving before connecting lets the next connect() skip the network request.
                    saveToken(rongCloudToken, mUserId);
                    connectIMServer(rongCloudToken);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                super.onError(requestType, mtopResponse, objectExt);
                LogUtil.i(TAG, "httpGetToken[]>>>>>>>onError[]--->response = " + mtopResponse);
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1002", "Get IM token mtop error :"
                        + "UID = " + mUserId + " , " + ((mtopResponse != null) ? mtopResponse.toString() : ""));
                reconnect();
            }
        });
    }

    /**
     * Assigns the field as well as returning it, so the field is set even before
     * initGlobalListener stores the result.
     */
    private RongIMClient.OnRecallMessageListener initOnRecallMessageListener() {
        return mOnRecallMessageListener = new RongIMClient.OnRecallMessageListener() {
            @Override
            public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {

                // Returning false for a null message leaves the recall unhandled by this listener.
                if (message == null) {
                    return false;
                }

                LogUtil.i(TAG, "delete recall Message >>>> "
                        + "Message type :" + message.getObjectName() +
                        "  , id = " + message.getMessageId());

                // The local copy is removed before subscribers hear about the recall, so they can
                // rely on it being gone.
                deleteSenderCachedMessage(message, message.getContent());

                LFIMEvents.LFIMMessageDeleteEventById event = new LFIMEvents.LFIMMessageDeleteEventById("" + message.getMessageId(), message.getTargetId());
                EventBus.getDefault().post(event);

                return true;
            }
        };
    }

    private RongIMClient.ConnectionStatusListener initConnectionStatusListener() {
        return new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // Every status value is reported before the switch, including CONNECTED.
                UTManager.ImTrack.reportImStatusError(connectionStatus.getValue());
                switch (connectionStatus) {
                    case CONNECTED:
                        BaseCommentModel.log(TAG, "ConnectionStatusListener>>>>[0]>>Connect Success.");
                        mRetryTimes = 0;
                        break;
                    case CONNECTING:
                        BaseCommentModel.log(TAG, "ConnectionStatusListener>>>>[1]>>Connecting.");
                        break;
                    case DISCONNECTED:
                        BaseCommentModel.log(TAG, "ConnectionStatusListener>>>>[2]>>Disconnected.");
                        // The alarm fires only once the budget is spent. Example: after three
                        // retries the counter is 3, alarm 1007 is raised, and the reconnect call
                        // below returns at once.
                        if (!canReconnect()) {
                            Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1007", "IM Connect Error ："
                                    + "disconnect, UID = " + mUserId);
                        }
                        reconnect();
                        break;
                    // No reconnect is attempted for this status; it only logs and raises an alarm.
                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                        BaseCommentModel.log(TAG, "ConnectionStatusListener>>>>[3]>>Login on the other device, and be kicked offline.");
                        Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1008", "IM Connect Error ："
                                + "KICKED_OFFLINE_BY_OTHER_CLIENT, UID = " + mUserId);
                        break;
                    case TOKEN_INCORRECT:
                        BaseCommentModel.log(TAG, "ConnectionStatusListener>>>>[4]>>Token incorrect.");
                        if (!canReconnect()) {
                            Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1009", "IM Connect Error ："
                                    + "TOKEN_INCORRECT, UID = " + mUserId);
                        }
                        reconnect();
                        break;
                    case SERVER_INVALID:
                        BaseCommentModel.log(TAG, "ConnectionStatusListener>>>>[5]>>Server invalid.");
                        if (!canReconnect()) {
                            Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1010", "IM Connect Error ："
                                    + "SERVER_INVALID, UID = " + mUserId);
                        }
                        reconnect();
                        break;
                    case NETWORK_UNAVAILABLE:
                        LogUtil.i(TAG, "ConnectionStatusListener>>>>[-1]>>Network is unavailable.");
                        if (!canReconnect()) {
                            Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", "1006", "IM Connect Error ："
                                    + "Net unavailable, UID = " + mUserId);
                        }
                        reconnect();
                        break;
                    // Only logged, with no alarm and no retry.
                    case CONN_USER_BLOCKED:
                        BaseCommentModel.log(TAG, "ConnectionStatusListener>>>>[6]>>CONN_USER_BLOCKED");
                        break;
                }
                // CONNECTING also clears the flag, so it reads true only while fully connected.
                if (connectionStatus == ConnectionStatus.CONNECTED) {
                    mIsConnectSuccess = true;
                } else {
                    mIsConnectSuccess = false;
                }
            }
        };
    }

    /**
     * Checks run in a fixed order, and the first match decides the outcome: null message or
     * content is rejected; text notices are parsed; unknown "LF_" types become an upgrade notice;
     * other unknown types are deleted; system data is deleted then dispatched; the user's own
     * messages, other than gifts and DS_TXT, are deleted; everything else is dispatched and flags
     * a refresh.
     */
    private RongIMClient.OnReceiveMessageWrapperListener initReceiveMessageListener() {
        return new RongIMClient.OnReceiveMessageWrapperListener() {

            @Override
            public boolean onReceived(Message message, int nLeft, boolean object, boolean offline) {
                if (message == null) {
                    return false;
                }

                //消息内容为空，丢弃
                MessageContent content = message.getContent();
                if (null == content) {
                    return false;
                }

                LogUtil.i(TAG, "onReceived[]>>>> "
                        + "Message type :" + message.getObjectName() + " id = " + message.getMessageId());

                String messageSenderId = message.getSenderUserId();

                try {
                    //对于一些特殊的标准文本消息进行解析通知
                    if (content instanceof TextMessage) {
                        // The extra is parsed as a JSON map. A missing extra, a missing key or a
                        // non-integer messageType throws, the catch below swallows it, and the
                        // message still goes through the checks that follow.
                        Map map = (Map) JSON.parse(((TextMessage) content).getExtra());
                        int messageType = (int) map.get("messageType");

                        // Only messageType 4 is handed to the proxy as a notification; the message
                        // itself still goes through the checks below.
                        if (messageType == 4) {    // 通知消息
                            String messageContent = (String) map.get("messageContent");
                            LogUtil.i(TAG, "onReceived{}>>>>>>messageContent = " + messageContent);
                            RongCloudProxy.getProxy().parseNotifyMessage(messageContent);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                /*************************
                 ***对于老版本不能解析的消息内容，直接展示升级提示消息**********************
                 *************************/
                if (!LFMsgType.distinguishIMMsg(message.getObjectName()) && (!TextUtils.isEmpty(message.getObjectName()) && message.getObjectName().startsWith("LF_"))) {
                    BaseMsg baseMsg = new BaseMsg();
                    baseMsg.content = "消息接收失败，当前版本过低，请去应用市场升级为最新版本。";
                    // The notice is built as a BaseMsg with subtype SL_TXT_MSG and wrapped so it
                    // goes through the same receive event as real chat messages.
                    baseMsg.msgST = LFMsgType.MsgSubType.SL_TXT_MSG.getCode();
                    baseMsg.memo = baseMsg.content;
                    RongIMTxtMessage sysVoideMsg = new RongIMTxtMessage(JSON.toJSONString(baseMsg).getBytes());
                    RongIMBaseChatMsg msg = RongIMBaseChatMsg.obtain(
                            Message.obtain(message.getTargetId(), Conversation.ConversationType.PRIVATE, sysVoideMsg));
                    ChatMsgWrapperItem itemDetial = new ChatMsgWrapperItem(msg);
                    EventBus.getDefault().post(new LFIMEvents.LF_IM_Message_Receive(itemDetial, nLeft));
                    return true;
                }

                /*************************
                 ***对于未知的消息，直接删除**********************
                 *************************/
                if (!LFMsgType.distinguishIMMsg(message.getObjectName())) {

                    LogUtil.i(TAG, "delete unknown Message >>>> "
                            + "Message type :" + message.getObjectName() + " id = " + message.getMessageId());
                    deleteSenderCachedMessage(message, content);

                    return true;
                }

                /*************************
                 ***对于系统数据消息，删除缓存后再分发 **********************
                 *************************/
                if (LFMsgType.MsgType.LF_SYS_DATA_MSG.getCode().equals(message.getObjectName())) {

                    LogUtil.i(TAG, "delete data Message >>>> "
                            + "Message type :" + message.getObjectName() + " id = " + message.getMessageId());
                    deleteSenderCachedMessage(message, content);

                    RongIMBaseChatMsg msg = RongIMBaseChatMsg.obtain(message);
                    ChatMsgWrapperItem item = new ChatMsgWrapperItem(msg);

                    EventBus.getDefault().post(new LFIMEvents.LF_IM_Message_Receive(item, nLeft));

                    return true;
                }

                /**************● 获取消息子类型 ● ********************************/
                String subType = "";
                // Only the custom message classes carry a subtype; for other content it stays "",
                // which never matches DS_TXT_MSG.
                if (content instanceof RongIMBaseMsg) {
                    subType = ((RongIMBaseMsg) content).getMsgST();
                }
                LogUtil.i(TAG, "onReceived[]>>>> "
                        + "Message sub type :" + subType + " id = " + message.getMessageId());

                // Messages whose sender is the current user are deleted and not dispatched, except
                // gift messages and the DS_TXT_MSG subtype, which fall through to normal dispatch.
                if (messageSenderId != null && messageSenderId.equals(mUserId)) {
                    if (!TextUtils.isEmpty(message.getObjectName())) {
                        if (!LFMsgType.MsgType.LF_GIFT_MSG.getCode().equals(message.getObjectName())
                                && !LFMsgType.MsgSubType.DS_TXT_MSG.getCode().equals(subType)) {

                            // For the user's own voice messages, the file named by the extra's
                            // "localPath" is deleted too. A missing extra or path throws, the
                            // catch swallows it, and the message delete below still runs.
                            if (LFMsgType.MsgType.LF_VOICE_MSG.getCode().equals(message.getObjectName())
                                    && (content instanceof RongIMVoiceMsg)) {
                                try {
                                    JSONObject extraObj = JSON.parseObject(((RongIMVoiceMsg) content).getExtra());
                                    String localPath = extraObj.getString("localPath");
                                    File file = new File(localPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            LogUtil.i(TAG, "delete sender Message >>>> "
                                    + "Message type :" + message.getObjectName() + " id = " + message.getMessageId());
                            deleteSenderCachedMessage(message, content);
                            return true;
                        }
                    }
                }

                RongIMBaseChatMsg msg = RongIMBaseChatMsg.obtain(message);
                ChatMsgWrapperItem item = new ChatMsgWrapperItem(msg);

                // Gift data on a side-0 item is also published on the "giftmsg" URI channel, in
                // addition to the EventBus post below.
                if (item.getTemplateData() != null
                        && item.getTemplateData().giftBizData != null
                        && item.getSide() == 0) {
                    UriObserverManager.getInstance().post("giftmsg", item.getTemplateData().giftBizData);
                }

                EventBus.getDefault().post(new LFIMEvents.LF_IM_Message_Receive(item, nLeft));

                // Only this normal path sets the flag, so system data, upgrade notices and deleted
                // messages never trigger a category refresh.
                hasNewMessage = true;
                return true;
            }
        };
    }

    /**
     * Chooses which local id to delete: the message's own id for recall notifications, system data
     * and any other type, or the "messageId" value from the extra for recognised custom types.
     * Example: an extra of {"messageId":"42"} deletes id 42. Nothing is deleted when the handler
     * is unset, the message is null or that extra is empty.
     */
    private void deleteSenderCachedMessage(Message message, MessageContent messageContent) {
        if (mRongIMHandler == null) {
            return;
        }

        if (message == null) {
            return;
        }

        String messageId = "";
        MessageContent content = message.getContent();
        // This tests the message's own content, not the messageContent argument; the argument is
        // used only by the custom-type branch and the error alarm.
        if (content instanceof RecallNotificationMessage) {
            messageId = "" + message.getMessageId();

        } else if (LFMsgType.MsgType.LF_SYS_DATA_MSG.getCode().equals(message.getObjectName())) {
            messageId = "" + message.getMessageId();
        } else if (LFMsgType.distinguishIMMsg(message.getObjectName()) && (messageContent instanceof RongIMBaseMsg)) {
            String extraMessage = ((RongIMBaseMsg) messageContent).getExtra();
            if (TextUtils.isEmpty(extraMessage)) {
                return;
            }
            JSONObject jb = JSON.parseObject(extraMessage);
            messageId = jb.getString("messageId");
        } else {
            messageId = "" + message.getMessageId();
        }
        if (!TextUtils.isEmpty(messageId)) {
            try {
                // A non-numeric or out-of-range id throws NumberFormatException, which the catch
                // below swallows, so nothing is deleted.
                int id = Integer.parseInt(messageId);
                int[] ids = new int[1];
                ids[0] = id;
                mRongIMHandler.deleteMessages(ids, new LFIMClient.LFIMResultCallback() {
                    @Override
                    public void onSuccess(ChatMsgWrapperItem itemDetail) {
                        LogUtil.i(TAG, "onReceived[]>>>> deleteMessages onSuccess id : " + id);
                    }

                    @Override
                    public void onError(ChatMsgWrapperItem itemDetail, LFIMClient.ErrorCode errorCode) {
                        // On failure the alarm records the user, error code, message type, sent
                        // time and content text; nothing is retried.
                        Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-chat", "1011", "IM delete msg error , UID = " + mUserId
                                + " , errorCode = " + errorCode + " , msg type = " + message.getObjectName() + " , msg sent time = "
                                + message.getSentTime() + " , msg content = " + messageContent.toString());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Backed by the static flag, so every instance returns the most recent status seen by any
     * listener.
     */
    public boolean isIsConnectSuccess() {
        return mIsConnectSuccess;
    }
}
