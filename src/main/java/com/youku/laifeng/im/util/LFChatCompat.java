/*
 * Copies private-chat history from two sources into the Rong IM client's local message database
 * and merges their conversation lists for display. The two sources are the yktalk request SDK and
 * Rong's own stored conversations. startCompat reads each side's chat list and pages every
 * conversation's text history into per-target TempRongMesage buffers, tracking progress in
 * per-target status maps. Volatile flags gate each hand-off: once Rong reading ends,
 * initRongCloudByYtid restarts the IM proxy, and an LFIMServiceConnectEvent then starts the
 * writes. Each conversation is written as a chain of single inserts driven by result callbacks,
 * and messages whose insert fails are saved to preferences for replay after the next startCompat.
 */
package com.youku.laifeng.im.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.common.prefs.PreferenceUtil;
import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.im.lib.bean.BaseMsg;
import com.youku.laifeng.im.lib.event.LFIMEvents;
import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.lib.helper.MessageMemoCreator;
import com.youku.laifeng.im.lib.message.rong.RongIMBaseMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMTxtMessage;
import com.youku.laifeng.im.model.MsgTabListItem;
import com.youku.laifeng.im.model.MsgTabUserInfo;
import com.youku.laifeng.im.model.MsgTabUserInfoArray;
import com.youku.laifeng.messagesupport.imsdk.LFChatIMManager;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatContentBodyText;
import com.youku.laifeng.messagesupport.imsdk.util.LFChatUtil;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatEntity;
import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;
import com.youku.yktalk.sdk.business.RequestCallback;
import com.youku.yktalk.sdk.business.RequestManager;
import com.youku.yktalk.sdk.business.request.ChatViewRequest;
import com.youku.yktalk.sdk.business.request.MessageViewRequest;
import com.youku.yktalk.sdk.business.response.ChatViewResponse;
import com.youku.yktalk.sdk.business.response.MessageViewResponse;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LFChatCompat {
    /**
     * Tag passed with every ILiveAlarm report raised by this class; each call site adds its own
     * code string and message, so reports can be told apart by step.
     */
    private static final String ALARM_TAG = "garbeto-im-sync";
    private static final String TAG = "LFChatCompat";
    /**
     * Compared against message text on both sides. A last message equal to this or versionTip2 is
     * shown as empty text in the chat-list rows, and yktalk history entries with either text are
     * not copied at all.
     */
    private String versionTip = "消息接收失败，当前版本过低，请去应用市场升级为最新版本。";
    private String versionTip2 = "您的版本过低，请下载新版本吧!";
    /**
     * Rong-side progress per target id: 0 while history is still being read,
     * SYNCHRONIZATION_STATUS_GET_HISTORY_SUCCESS once reading ends (also after a read error),
     * SYNCHRONIZATION_STATUS_SUCCESS after writing, or SYNCHRONIZATION_STATUS_FAILED once any
     * insert for that target fails. getRongIMChatMsgs recreates it.
     */
    private ArrayMap<String, Integer> mRongIMCompatStatus;
    /**
     * Per-target buffers of Rong text history waiting to be re-inserted. getRongIMHistoryMsg
     * appends each fetched page in reversed order, and writeRongIMDataToRongIMDatabase drains it.
     */
    private ArrayMap<String, ArrayList<TempRongMesage>> mRongIMCompatData;
    /**
     * Per-target lists of messages already stored in the Rong database, gathered by
     * diffRongIMNewMsgAndWrite on a non-first launch so that only missing buffered messages are
     * inserted.
     */
    private ArrayMap<String, ArrayList<TempRongMesage>> mRongIMNewMsgData;
    /**
     * yktalk-side twin of mRongIMCompatStatus with the same status values; getYoukuIMHistoryMsg
     * recreates it.
     */
    private ArrayMap<String, Integer> mYoukuIMCompatStatus;
    /**
     * Per-target buffers of yktalk history converted to Rong text messages, filled by
     * getHistoryChatRecordForImSdk across all its recursive pages.
     */
    private ArrayMap<String, ArrayList<TempRongMesage>> mYoukuIMCompatData;
    /**
     * Stored Rong messages gathered for yktalk targets on a non-first launch, used to decide which
     * yktalk messages are still missing.
     */
    private ArrayMap<String, ArrayList<TempRongMesage>> mYouKuIMNewMsgData;
    /**
     * Rows built from the Rong conversation list. resolveUserInfo enriches them, and dataResolve
     * merges them into the caller's contact list.
     */
    private List<MsgTabListItem> mRongIMChatList = new ArrayList<>();
    /**
     * Rows built from the yktalk chat view with the same row type, so dataResolve can merge both
     * lists by target id.
     */
    private List<MsgTabListItem> mYouKuIMChatList = new ArrayList<>();
    /**
     * Login ytid captured by startCompat. Conversations whose target equals it are left out of
     * history copying on both sides.
     */
    private String mCurUserYtId;
    /**
     * The completion and success flags are volatile because SDK callbacks and thread-pool tasks
     * set them while other threads read them in the write steps and in initRongCloudByYtid.
     */
    private volatile boolean isGetRongIMChatMsgCompleted;
    /**
     * The success flags start true, so only an explicit list-fetch failure blocks the write step
     * for that side.
     */
    private volatile boolean isGetRongIMChatMsgSuccess = true;
    private volatile boolean isGetYoukuIMChatMsgCompleted;
    private volatile boolean isGetYoukuIMChatMsgSuccess = true;
    private volatile boolean isGetYouKuImChatListComplate;
    private volatile boolean isGetRongImChatListComplate;
    /**
     * The Rong conversation list, capped at its first 300 entries by getRongChatList.
     */
    private List<Conversation> mRongChatList;
    /**
     * Set once startCompat gets past the login check; from then on isNeedSynchronizeIMData answers
     * false.
     */
    private boolean isSynchronizeDataWorking;
    /**
     * True when startCompat found target ids saved by handleIMDataWhenSynchronizeError. The
     * connect event then replays those cached messages instead of writing fresh buffers.
     */
    private boolean isSynchronizeCachedData;
    /**
     * Per-target status for the cached replay, created lazily on the worker thread in
     * writeCachedIMDataToRongIMDatabase.
     */
    private ArrayMap<String, Integer> mCachedIMDataCompatStatus;
    /**
     * Number of yktalk write chains that have reached their end; it only appears in log output.
     */
    private int mYouKuIMWriteFinishNum;
    /**
     * Makes writeYoukuIMDataToRongIMDatabase run its write at most once, even though every yktalk
     * conversation that finishes reading calls it.
     */
    private boolean isYoukuIMWriteStarted;

    /**
     * Set by the first LFIMServiceConnectEvent whatever its result; both write steps return early
     * until it is set.
     */
    private volatile boolean isConnectRongIMService;
    /**
     * Status 0, the value each target is registered with, means history is still being read; the
     * three constants here are the later states.
     */
    private static final int SYNCHRONIZATION_STATUS_SUCCESS = 2;
    private static final int SYNCHRONIZATION_STATUS_GET_HISTORY_SUCCESS = 1;
    private static final int SYNCHRONIZATION_STATUS_FAILED = 3;
    /**
     * Result handler for RongIMClient.connect. Only a successfully opened database moves on, to
     * getRongChatList. A failed database open, a rejected token or a connect error each raise an
     * alarm and call handleRongYunConnectError, which ends the Rong reading phase so the proxy
     * restart can still happen; onSuccess itself only logs.
     */
    private RongIMClient.ConnectCallbackEx mConnectCallback = new RongIMClient.ConnectCallbackEx() {
        @Override
        public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
            if (databaseOpenStatus == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS) {
                getRongChatList();
            } else {
                BaseCommentModel.debug(TAG, "数据库打开失败");
                LogUtil.i(TAG, "----------------------------- RongIMClient OnDatabaseOpened : Failed");

                Dsl.getService(ILiveAlarm.class).alarm(ALARM_TAG, "1061", "Rong im connect error: database open failed!");
                handleRongYunConnectError();
            }
        }

        @Override
        public void onTokenIncorrect() {
            BaseCommentModel.debug(TAG, "token 无效");
            LogUtil.i(TAG, "----------------------------- RongIMClient onTokenIncorrect : Token Error");
            Dsl.getService(ILiveAlarm.class).alarm(ALARM_TAG, "1061", "Rong im connect error: Token incorrect !");
            handleRongYunConnectError();
        }

        @Override
        public void onSuccess(String userId) {
            BaseCommentModel.debug(TAG, "建连成功");

        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            BaseCommentModel.debug(TAG, "建连失败");
            LogUtil.i(TAG, "----------------------------- RongIMClient Connect onError : Connect Error");
            Dsl.getService(ILiveAlarm.class).alarm(ALARM_TAG, "1061", "Rong im connect error: Connect failed !");
            handleRongYunConnectError();
        }
    };

    /**
     * Runs once, when the holder class is first used, and registers with the default EventBus so
     * onEventMainThread receives LFIMServiceConnectEvent.
     */
    private LFChatCompat() {
        EventBus.getDefault().register(this);
    }

    public static LFChatCompat getInstance() {
        return LFChatCompatHolder.sChatCompat;
    }

    /**
     * Initialization-on-demand holder: the single instance is built when getInstance first touches
     * this class, and JVM class initialization makes concurrent first calls see the same object.
     */
    private static class LFChatCompatHolder {
        private static final LFChatCompat sChatCompat = new LFChatCompat();
    }

    /**
     * Entry point. If a previous run left failed messages in preferences, it marks both sides
     * successful, sets every reading flag and restarts the proxy, so the connect event replays the
     * cache. Otherwise each side lacking its success flag is read afresh, while a side already
     * done only sets its completion flags.
     */
    public void startCompat() {
        mCurUserYtId = LoginController.getInstance().getYtid();
        // Without a logged-in ytid nothing starts and isSynchronizeDataWorking stays false, so
        // isNeedSynchronizeIMData can still report true.
        if (TextUtils.isEmpty(mCurUserYtId)) {
            return;
        }
        isSynchronizeDataWorking = true;
        // Target ids saved by saveTargetUserId after failed inserts; a non-empty set switches this
        // run to replaying cached messages.
        Set<String> userIds = PreferenceUtil.getStringSet("im_data_synchronization", "im_target_userId", null);
        if (userIds != null && !userIds.isEmpty()) {
            isSynchronizeCachedData = true;
            // Both sides are marked done up front. In this mode only the cached messages are
            // written, and checkCachedIMSynchronizedStatus sets the same flags again when they
            // finish.
            setRongIMSynchronizeSuccess();
            setYouKuIMSynchronizeSuccess();
            isGetRongImChatListComplate = true;
            isGetRongIMChatMsgCompleted = true;
            isGetYouKuImChatListComplate = true;
            // Both Rong flags were set just above, so initRongCloudByYtid passes its gate and
            // restarts the proxy right away.
            initRongCloudByYtid();
            return;
        }
        // Only the Rong flags gate the proxy restart, so the yktalk side is settled first and
        // independently of it.
        if (isYouKuIMSynchronizeSuccess()) {
            isGetYouKuImChatListComplate = true;
        } else {
            startYoukuIMCompat();
        }

        // A Rong side already synchronized restarts the proxy at once; otherwise the proxy restart
        // waits until Rong reading, which begins with fetching a token, has finished.
        if (isRongIMSynchronizeSuccess()) {
            isGetRongImChatListComplate = true;
            isGetRongIMChatMsgCompleted = true;
            initRongCloudByYtid();
        } else {
            startRongIMCompat();
        }
    }

    /**
     * The IM SDK is initialized before the chat-view request goes out; initRongCloudByYtid later
     * calls unInitIMSDK on it.
     */
    private void startYoukuIMCompat() {
        LFChatIMManager.getInstance().initIMSDK();
        getYouKuChatList();
    }

    private void startRongIMCompat() {
        getRongCloudToken();
    }

    /**
     * Requests the chat view and turns each conversation whose last message has content type 1
     * into a row. A non-empty row list starts history paging and a user-info lookup; an empty one
     * marks the side synchronized. A failed request marks reading complete but unsuccessful, which
     * stops writeYoukuIMDataToRongIMDatabase from writing anything.
     */
    private void getYouKuChatList() {
        ChatViewRequest request = new ChatViewRequest();
        // No forced network request, the local DB is not skipped, and page direction 0 is used.
        request.setForceNetRequest(false);
        request.setSkipDb(false);
        request.setPageDirection(0);
        LogUtil.i(TAG, "----------------------------- start getYouKuChatList ！");
        RequestManager.getInstance().getChatView(request, new RequestCallback<ChatViewResponse>() {
            @Override
            public void onSuccess(ChatViewResponse response) {
                List<String> targetIdList = new ArrayList<>();
                if (response != null && !LFChatUtil.isCollectEmpty(response.getChatEntityList())) {
                    for (ChatEntity chatEntity : response.getChatEntityList()) {
                        if (chatEntity != null && chatEntity.getLastMsg() != null) {
                            if (chatEntity.getLastMsg().getMsgContentType() == 1) {

                                // The peer ytid is parsed from the chat id. Entries where that
                                // parse gives null, or where the last message has no content, are
                                // skipped and also left out of targetIdList.
                                String targetId = LFChatUtil.parseTargetYtidByChatId(chatEntity.getChatId());
                                MessageEntity msgEntity = chatEntity.getLastMsg();
                                if (msgEntity == null || TextUtils.isEmpty(msgEntity.getMsgContent()) || targetId == null) {
                                    continue;
                                }
                                targetIdList.add(targetId);
                                MsgTabListItem item = new MsgTabListItem();
                                // The message content is JSON mapped onto LFChatContentBodyText;
                                // only its text survives, wrapped as a RongIMTxtMessage so both
                                // sides' rows share one message type.
                                LFChatContentBodyText contentBodyText = JSON.parseObject(msgEntity.getMsgContent(), LFChatContentBodyText.class);
                                if (versionTip.equals(contentBodyText.getText()) || versionTip2.equals(contentBodyText.getText())) {
                                    item.setLastMsg(RongIMTxtMessage.obtain(""));
                                } else {
                                    item.setLastMsg(RongIMTxtMessage.obtain(contentBodyText.getText()));
                                }
                                item.setConversationId(chatEntity.getChatId());
                                // The send time is kept as the decimal string of getMsgSentTs().
                                item.setSendTime(msgEntity.getMsgSentTs() + "");
                                item.setTargetId(targetId);
                                item.setSenderId(msgEntity.getSenderId());
                                item.setUnReadConut(chatEntity.getUnreadNum());
                                item.setTop(false);
                                // Status 0 maps to SENT; every other value maps to FAILED.
                                item.setSentStatus(msgEntity.getStatus() == 0 ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                                mYouKuIMChatList.add(item);
                            }
                        }
                    }
                    if (mYouKuIMChatList.size() > 0) {
                        // History paging and the user-info lookup both start from the same rows.
                        // The lookup's listener only acts when it gets a non-empty user list.
                        getYoukuIMHistoryMsg(mYouKuIMChatList);
                        ChatMtopHelper.getMsgTabInfo(targetIdList, new ChatMtopHelper.Listener() {
                            @Override
                            public void onSuccess(MsgTabUserInfoArray msgTabUserInfoArray) {
                                if (msgTabUserInfoArray != null && msgTabUserInfoArray.userInfoList != null && msgTabUserInfoArray.userInfoList.size() > 0) {
                                    resolveUserInfo(mYouKuIMChatList, msgTabUserInfoArray.userInfoList);
                                }
                            }
                        });
                    } else {
                        LogUtil.i(TAG, "----------------------------- getYouKuChatList：user data empty ！！");
                        // No usable rows: the side counts as synchronized, with reading finished
                        // and successful.
                        setYouKuIMSynchronizeSuccess();
                        isGetYoukuIMChatMsgCompleted = true;
                        isGetYoukuIMChatMsgSuccess = true;
                    }
                } else {
                    LogUtil.i(TAG, "----------------------------- getYouKuChatList： chat list data empty ！！");
                    setYouKuIMSynchronizeSuccess();
                    isGetYoukuIMChatMsgCompleted = true;
                    isGetYoukuIMChatMsgSuccess = true;
                }
                LogUtil.i(TAG, "----------------------------- getYouKuChatList OK ！！");
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                // On failure the side is finished but unsuccessful, and its success preference
                // stays unset.
                isGetYouKuImChatListComplate = true;

                isGetYoukuIMChatMsgCompleted = true;
                isGetYoukuIMChatMsgSuccess = false;

                Dsl.getService(ILiveAlarm.class).alarm(ALARM_TAG, "1065", "Get youku im conversation error: errorCode = " + errCode + "errorMsg = " + errMsg);

                LogUtil.i(TAG, "----------------------------- getYouKuChatList Error :errorCode = " + errCode + "errorMsg = " + errMsg);
            }
        });
    }

    /**
     * Registers every conversation except one with the user's own ytid at status 0 with an empty
     * buffer, and only then starts paging each one's history, on the thread pool. Registering all
     * targets first means isReadFinished cannot report true while later targets are still missing
     * from the map.
     */
    private void getYoukuIMHistoryMsg(final List<MsgTabListItem> chatList) {
        mYoukuIMCompatStatus = new ArrayMap<>();
        mYoukuIMCompatData = new ArrayMap<>();
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                String senderId = LoginController.getInstance().getYtid();
                for (MsgTabListItem item : chatList) {
                    if (item != null) {
                        // Both loops derive the key with this same parse call, so each request
                        // below finds the buffer registered here.
                        String targetId = LFChatUtil.parseTargetYtidByChatId(item.getTargetId());
                        if (!mCurUserYtId.equals(targetId)) {
                            mYoukuIMCompatStatus.put(targetId, 0);
                            mYoukuIMCompatData.put(targetId, new ArrayList<>());
                        }
                    }
                }

                LogUtil.i(TAG, "----------------------------- Youku Conversation size = " + mYoukuIMCompatStatus.size());
                LogUtil.i(TAG, "----------------------------- Youku Write Conversation size = " + mYoukuIMCompatData.size());
                // Nothing to copy, so the side is marked synchronized without any requests.
                if (mYoukuIMCompatStatus.size() == 0) {
                    setYouKuIMSynchronizeSuccess();
                    return;
                }
                for (MsgTabListItem item : chatList) {
                    if (item != null) {
                        String targetId = LFChatUtil.parseTargetYtidByChatId(item.getTargetId());
                        if (!mCurUserYtId.equals(targetId)) {
                            // First page: seq id and timestamp 0, with latestSeqId -1.
                            getHistoryChatRecordForImSdk(targetId, senderId, item.getConversationId(), 0, 0, -1);
                        }
                    }
                }

            }
        });
    }

    /**
     * 获取历史记录
     */
    public void getHistoryChatRecordForImSdk(final String targetId, final String senderId, String chatId, long lastChatSeqId, long lastMsgTs, long latestSeqId) {
        // Fetches up to 30 messages of one chat and appends its non-empty text messages, other
        // than the tip strings, to the target's buffer. Each is a TempRongMesage wrapping a
        // RongIMTxtMessage built from a serialized BaseMsg. While the response reports more, it
        // recurses with a cursor taken from this page; otherwise it marks the target read and
        // tries the write step, which proceeds only once every target is read and the service has
        // connected.
        LogUtil.i(TAG, "--------------------- start get youku IM data targetId = " + targetId + " ,senderId = " + senderId);

        MessageViewRequest messageViewRequest = new MessageViewRequest();
        messageViewRequest.setFetchCount(30);
        messageViewRequest.setChatId(chatId);
        messageViewRequest.setForceNetRequest(false);
        messageViewRequest.setLastChatSeqId(lastChatSeqId);
        messageViewRequest.setLastMsgTs(lastMsgTs);
        messageViewRequest.setLatestSeqId(latestSeqId);
        messageViewRequest.setPageDirection(0);


        // The caller must have registered targetId in mYoukuIMCompatData; this list is used
        // without a null check, and every recursive page appends to it.
        final List<TempRongMesage> historyMsgs = mYoukuIMCompatData.get(targetId);
        RequestManager.getInstance().getMessageView(messageViewRequest, new RequestCallback<MessageViewResponse>() {
            @Override
            public void onSuccess(MessageViewResponse messageViewResponse) {
                boolean mIsLoadMoreData = false;
                MessageEntity chatRecordMessage = null;
                if (messageViewResponse != null && !LFChatUtil.isCollectEmpty(messageViewResponse.getMessageEntityList())) {
                    // hasMore is only looked at when the page has entities; an empty or null page
                    // ends paging.
                    mIsLoadMoreData = messageViewResponse.isHasMore();
                    LogUtil.i(TAG, "--------------------- get youku IM data targetId = " + targetId + " ,senderId = " + senderId + " , size = " + messageViewResponse.getMessageEntityList().size());

                    for (MessageEntity messageEntity : messageViewResponse.getMessageEntityList()) {
                        if (messageEntity != null) {
                            String content = messageEntity.getMsgContent();
                            if (!TextUtils.isEmpty(content)) {
                                // The first entity with non-empty content becomes the cursor: its
                                // seq id and timestamp seed the next request.
                                if (chatRecordMessage == null) {
                                    chatRecordMessage = messageEntity;
                                }

                                // Only the "text" field of the JSON content is copied; content
                                // without it produces no message.
                                JSONObject contentJson = JSON.parseObject(content);
                                String txt = contentJson.getString("text");

                                if (!TextUtils.isEmpty(txt)) {
                                    if (!versionTip.equals(txt) && !versionTip2.equals(txt)) {
                                        BaseMsg baseMsg = new BaseMsg();
                                        baseMsg.content = txt;
                                        baseMsg.msgST = LFMsgType.MsgSubType.SL_TXT_MSG.getCode();
                                        // The memo is derived from the text-message type code and
                                        // the text, the same way it is built for Rong history.
                                        baseMsg.memo = MessageMemoCreator.getMessageMemo(LFMsgType.MsgType.LF_TXT_MSG.getCode(), baseMsg.content);
                                        // The BaseMsg is serialized to JSON bytes, and those bytes
                                        // become the Rong text message payload.
                                        RongIMTxtMessage rongIMTxtMessage = new RongIMTxtMessage(JSON.toJSONString(baseMsg).getBytes());

                                        TempRongMesage tempRongMesage = new TempRongMesage();

                                        // Direction follows whether the sender is the current
                                        // user. Only sent messages get a status (0 gives SENT,
                                        // anything else FAILED); received ones keep sentStatus
                                        // null.
                                        if (LFChatUtil.isMySelf(messageEntity.getSenderId())) {
                                            tempRongMesage.targetId = targetId;
                                            tempRongMesage.direct = TempRongMesage.Direct_SENT;

                                            if (messageEntity.getStatus() == 0) {
                                                tempRongMesage.sentStatus = Message.SentStatus.SENT;
                                            } else {
                                                tempRongMesage.sentStatus = Message.SentStatus.FAILED;
                                            }
                                        } else {
                                            tempRongMesage.targetId = targetId;
                                            tempRongMesage.direct = TempRongMesage.Direct_RECEIVE;
                                        }
                                        tempRongMesage.messageContent = rongIMTxtMessage;
                                        tempRongMesage.sentTime = messageEntity.getMsgSentTs();
                                        historyMsgs.add(tempRongMesage);
                                    }
                                }
                            }
                        }
                    }
                }
                if (mIsLoadMoreData) {
                    if (chatRecordMessage != null) {
                        getHistoryChatRecordForImSdk(targetId, senderId, chatId, chatRecordMessage.getChatSeqId(), chatRecordMessage.getMsgSentTs(), chatRecordMessage.getChatSeqId());
                    } else {
                        mYoukuIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_GET_HISTORY_SUCCESS);
                        // True only when no target is still at 0. The write step below re-checks
                        // this flag and returns until it holds.
                        isGetYoukuIMChatMsgCompleted = isReadFinished(mYoukuIMCompatStatus);
                        LogUtil.i(TAG, "--------------------- get youku IM data Data Error !! targetId = " + targetId + " ,senderId = " + senderId + " , isGetYoukuIMChatMsgCompleted = " + isGetYoukuIMChatMsgCompleted + " total size = " + historyMsgs.size());
                        writeYoukuIMDataToRongIMDatabase();
                    }
                } else {
                    mYoukuIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_GET_HISTORY_SUCCESS);
                    isGetYoukuIMChatMsgCompleted = isReadFinished(mYoukuIMCompatStatus);
                    LogUtil.i(TAG, "--------------------- get youku IM data Succ !! targetId = " + targetId + " ,senderId = " + senderId + " , isGetYoukuIMChatMsgCompleted = " + isGetYoukuIMChatMsgCompleted + " total size = " + historyMsgs.size());
                    writeYoukuIMDataToRongIMDatabase();
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                // A failed page still marks the target read, keeping whatever earlier pages
                // buffered, so one failing chat does not hold up the rest.
                mYoukuIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_GET_HISTORY_SUCCESS);
                isGetYoukuIMChatMsgCompleted = isReadFinished(mYoukuIMCompatStatus);
                LogUtil.i(TAG, "--------------------- get youku IM data Failed ! targetId = " + targetId + " ,senderId = " + senderId + " , isGetYoukuIMChatMsgCompleted = " + isGetYoukuIMChatMsgCompleted + " total size = " + historyMsgs.size());
                writeYoukuIMDataToRongIMDatabase();
            }
        });
    }

    /**
     * For each user-info entry with both ytid and yid, finds the first row whose target matches
     * either id. It rewrites that row's target to the ytid, copies the profile fields, and derives
     * hongbao and memo from the last message. The break means at most one row is updated per
     * entry.
     */
    private void resolveUserInfo(List<MsgTabListItem> conversationList, List<MsgTabUserInfo> userInfoList) {
        for (MsgTabUserInfo info : userInfoList) {
            if (info == null || TextUtils.isEmpty(info.ytid) || TextUtils.isEmpty(info.yid)) {
                continue;
            }
            for (MsgTabListItem item : conversationList) {
                if (TextUtils.equals(info.ytid, item.getTargetId()) || TextUtils.equals(info.yid, item.getTargetId())) {
                    item.setTargetId(info.ytid);
                    item.setTargetYid(info.yid);
                    item.setIsFriends(info.isFriends);
                    item.setIsOnline(info.isOnline);
                    item.setPayDirection(info.payDirection);
                    item.setName(info.nickname);
                    item.setIcon(info.icon);

                    BaseCommentModel.logInfo("MessageTab", "融云库私聊未读数 ：" + info.nickname + " " + item.getUnReadConut());

                    if (item.getLastMsg() != null && item.getLastMsg() instanceof RongIMBaseMsg) {
                        RongIMBaseMsg lastMsgObj = (RongIMBaseMsg) item.getLastMsg();
                        String senderTargetId = "";
                        if (lastMsgObj.getLfImUserInfo() == null) {
                            senderTargetId = "";
                        } else {
                            senderTargetId = lastMsgObj.getLfImUserInfo().ytid;
                        }
                        String hongbao = "0";
                        // hongbao is "1" only when payDirection is "2" and the last message's
                        // sender ytid equals the row target. For example, payDirection "2" with
                        // sender "u1" and target "u1" gives "1"; a sender of "" (no user info)
                        // gives "0".
                        if (TextUtils.equals(info.payDirection, "2") && TextUtils.equals(senderTargetId, item.getTargetId())) {
                            hongbao = "1";
                        }
                        item.setHongbao(hongbao);

                        // An explicit memo wins; otherwise a text message falls back to its
                        // content, and other message types keep whatever memo the row had.
                        if (!TextUtils.isEmpty(lastMsgObj.getMemo())) {
                            item.setMemo(lastMsgObj.getMemo());
                        } else {
                            if (lastMsgObj instanceof RongIMTxtMessage) {
                                RongIMTxtMessage txtMsg = (RongIMTxtMessage) lastMsgObj;
                                String memo = txtMsg.getContent();
                                item.setMemo(memo);
                            }
                        }

                    } else {
                        item.setHongbao("0");
                    }
                    BaseCommentModel.logInfo("MessageTab", "消息tab每条会话展示数据：" + item.toString());
                    break;
                }
            }
        }
    }

    /**
     * GETs the token URL and walks the parsed JSON response → code "SUCCESS" → data →
     * rongCloudToken. Only a string token leads to connectRongCloud. An empty response, any other
     * shape or an exception goes to handleRongYunConnectError, which raises an alarm and ends the
     * Rong reading phase.
     */
    private void getRongCloudToken() {
        LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().rongCloudTokenUrl, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {

                BaseCommentModel.debug(TAG, "getRongCloudToken onCompleted");

                if (!TextUtils.isEmpty(response.response)) {
                    // fastjson's JSONObject implements Map, so a JSON object body passes this
                    // cast.
                    Map<String, Object> responseMap = (Map<String, Object>) JSON.parse(response.responseBody);
                    Object objRes = responseMap.get("response");
                    if (objRes instanceof Map) {
                        Map<String, Object> objMap = (Map<String, Object>) objRes;
                        if (objMap.get("code") instanceof String && objMap.get("code").equals("SUCCESS") &&
                                objMap.get("data") instanceof Map) {
                            Map<String, Object> objMapData = (Map<String, Object>) objMap.get("data");
                            Object rongCloudTokenObj = objMapData.get("rongCloudToken");
                            if (rongCloudTokenObj instanceof String) {
                                connectRongCloud((String) rongCloudTokenObj);
                            } else {
                                handleRongYunConnectError(response);
                            }
                            // Once code is SUCCESS and data is a map, this return skips the "No
                            // Succ" path whether or not a token was found.
                            return;
                        }
                        LogUtil.i(TAG, "----------------------------- getRongCloudToken : No Succ = " + response.responseBody);
                        handleRongYunConnectError(response);
                    } else {
                        handleRongYunConnectError(response);
                    }
                } else {
                    handleRongYunConnectError(response);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                LogUtil.i(TAG, "----------------------------- getRongCloudToken : Error");
                handleRongYunConnectError(response);
            }
        });
    }

    /**
     * The alarm carries the raw response, or a placeholder when there is none, before the shared
     * fallback runs.
     */
    private void handleRongYunConnectError(LFHttpClient.OkHttpResponse<String> response) {
        Dsl.getService(ILiveAlarm.class).alarm(ALARM_TAG, "1060", "Get im token error: " + (response != null ? response.response : "response is null !"));
        handleRongYunConnectError();
    }

    /**
     * Treats Rong reading as finished without touching the success flag or buffering anything, so
     * initRongCloudByYtid can still restart the proxy.
     */
    private void handleRongYunConnectError() {
        isGetRongImChatListComplate = true;
        isGetRongIMChatMsgCompleted = true;
        initRongCloudByYtid();
    }

    /**
     * Gate for the proxy restart: it proceeds only when both Rong reading flags are set, and it is
     * reached from every path that finishes the Rong side. The yktalk SDK is shut down first, then
     * the IM proxy logs out and is initialized again.
     */
    private void initRongCloudByYtid() {
        LogUtil.i(TAG, "----------------------------- initRongCloudByYtid : isGetRongImChatListComplate = " + isGetRongImChatListComplate + " , isGetRongIMChatMsgCompleted = " + isGetRongIMChatMsgCompleted);
        if (!isGetRongImChatListComplate || !isGetRongIMChatMsgCompleted) {
            return;
        }
        LFChatIMManager.getInstance().unInitIMSDK();
        LFIMClient.getProxy().logout();
        LFIMClient.getProxy().init();
    }

    /**
     * Results arrive in mConnectCallback; reading continues only after the database opens.
     */
    private void connectRongCloud(String token) {
        RongIMClient.connect(token, mConnectCallback);
    }

    /**
     * On the thread pool, asks Rong for its conversations, keeps at most the first 300, and builds
     * a row for each one that has a target id. User info is looked up before history is read. An
     * empty result finishes the Rong side as synchronized; an error finishes reading
     * unsuccessfully, which stops writeRongIMDataToRongIMDatabase from writing.
     */
    private void getRongChatList() {
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> list) {
                        // Set first, so every branch below leaves the list phase finished.
                        isGetRongImChatListComplate = true;
                        List<String> targetIds = new ArrayList<>();
                        if (!LFChatUtil.isCollectEmpty(list)) {

                            LogUtil.i(TAG, "----------------------------- RongIMClient.getRongChatList Succ : size = " + list.size());

                            if (list.size() > 300) {
                                // subList returns a view of list; the cap bounds how many
                                // conversations are enriched and copied.
                                mRongChatList = list.subList(0, 300);
                            } else {
                                mRongChatList = list;
                            }
                            for (Conversation conversation : mRongChatList) {
                                if (conversation != null) {
                                    MessageContent messageContent = conversation.getLatestMessage();
                                    String targetId = conversation.getTargetId();
                                    if (targetId != null) {
                                        targetIds.add(targetId);
                                        MsgTabListItem item = new MsgTabListItem();
                                        // Text messages are re-wrapped as RongIMTxtMessage, with
                                        // the tip strings blanked; any other content type is kept
                                        // as it is.
                                        if (messageContent instanceof TextMessage) {
                                            TextMessage textMessage = (TextMessage) messageContent;
                                            if (versionTip.equals(textMessage.getContent()) || versionTip2.equals(textMessage.getContent())) {
                                                item.setLastMsg(RongIMTxtMessage.obtain(""));
                                            } else {
                                                item.setLastMsg(RongIMTxtMessage.obtain(textMessage.getContent()));
                                            }
                                        } else {
                                            item.setLastMsg(messageContent);
                                        }
                                        // Stored as the decimal string of getSentTime(), matching
                                        // the yktalk rows.
                                        item.setSendTime(conversation.getSentTime() + "");
                                        item.setTargetId(targetId);
                                        item.setSenderId(conversation.getSenderUserId());
                                        item.setUnReadConut(conversation.getUnreadMessageCount());
                                        item.setTop(conversation.isTop());
                                        item.setSentStatus(conversation.getSentStatus());
                                        mRongIMChatList.add(item);
                                    } else {
                                        BaseCommentModel.logWarn("MessageTab", "融云库私聊有聊天记录但是最后一条消息没带 ：targetId");
                                    }
                                }
                            }
                            if (mRongIMChatList.size() > 0) {
                                //融云会话user信息初始化（合并融云会话信息）
                                ChatMtopHelper.getMsgTabInfo(targetIds, new ChatMtopHelper.Listener() {
                                    @Override
                                    public void onSuccess(MsgTabUserInfoArray msgTabUserInfoArray) {
                                        // History reading starts only after user info resolves, so
                                        // resolveUserInfo can first rewrite row targets to ytids.
                                        // With no user info, reading ends without history and
                                        // without setting the success preference.
                                        if (msgTabUserInfoArray != null && msgTabUserInfoArray.userInfoList != null && msgTabUserInfoArray.userInfoList.size() > 0) {
                                            resolveUserInfo(mRongIMChatList, msgTabUserInfoArray.userInfoList);
                                            getRongIMChatMsgs(mRongIMChatList);
                                        } else {
                                            isGetRongIMChatMsgCompleted = true;
                                            initRongCloudByYtid();
                                        }
                                    }
                                });
                            } else {
                                isGetRongIMChatMsgCompleted = true;
                                LogUtil.i(TAG, "----------------------------- RongIMClient.getRongChatList : Empty ！！！");
                                setRongIMSynchronizeSuccess();
                                initRongCloudByYtid();
                            }
                        } else {
                            isGetRongIMChatMsgCompleted = true;
                            LogUtil.i(TAG, "----------------------------- RongIMClient conversations : Empty ！！！");
                            setRongIMSynchronizeSuccess();
                            initRongCloudByYtid();
                        }
                    }


                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        LogUtil.i(TAG, "----------------------------- RongIMClient.getRongChatList : Error" + e);
                        isGetRongImChatListComplate = true;

                        isGetRongIMChatMsgCompleted = true;
                        isGetRongIMChatMsgSuccess = false;
                        BaseCommentModel.debug(TAG, e.getMessage());

                        Dsl.getService(ILiveAlarm.class).alarm(ALARM_TAG, "1062", "Rong im get conversation error: " + (e != null ? e.getMessage() : "not known error"));
                        initRongCloudByYtid();
                    }
                });
            }
        });
    }

    //拿到融云会话所有聊天数据
    private void getRongIMChatMsgs(List<MsgTabListItem> items) {
        // Registers every usable row at status 0 before any request, as getYoukuIMHistoryMsg does,
        // then pages each one's history. Rows are skipped when the target is empty (an alarm names
        // the yid), is "110", or is the user's own ytid. Both loops apply the same filters, so
        // each request finds a registered buffer.
        if (items == null || items.isEmpty()) {
            isGetRongIMChatMsgCompleted = true;
            LogUtil.i(TAG, "----------------------------- getRongIMChatMsgs : Data Empty");
            initRongCloudByYtid();
            return;
        }
        mRongIMCompatStatus = new ArrayMap<>();
        mRongIMCompatData = new ArrayMap<>();
        for (MsgTabListItem item : items) {
            if (item == null) {
                continue;
            }
            String targetId = item.getTargetId();
            if (TextUtils.isEmpty(targetId)) {
                Dsl.getService(ILiveAlarm.class).alarm(ALARM_TAG, "1066", "Get youku im ytid error ：yid = " + item.getTargetYid());
                continue;
            }
            //跳过 110 会话
            if ("110".equals(targetId)) {
                continue;
            }
            if (mCurUserYtId.equals(targetId)) {
                continue;
            }
            mRongIMCompatStatus.put(targetId, 0);
            mRongIMCompatData.put(targetId, new ArrayList<>());
        }

        LogUtil.i(TAG, "----------------------------- Write Rong Conversation size = " + mRongIMCompatData.size());

        // No target survived the filters, so the side is marked synchronized and reading ends.
        if (mRongIMCompatStatus.size() == 0) {
            setRongIMSynchronizeSuccess();
            isGetRongIMChatMsgCompleted = true;
            initRongCloudByYtid();
            return;
        }

        for (MsgTabListItem item : items) {
            if (item == null) {
                continue;
            }
            String targetId = item.getTargetId();
            if (TextUtils.isEmpty(targetId)) {
                continue;
            }
            //跳过 110 会话
            if ("110".equals(targetId)) {
                continue;
            }
            if (mCurUserYtId.equals(targetId)) {
                continue;
            }
            // -1 starts from the newest stored message.
            getRongIMHistoryMsg(targetId, -1);
        }
    }

    /**
     * Pages 20 private messages at a time from startMsgId and reverses each page. It buffers only
     * RC:TxtMsg messages with non-empty text that LFMsgType.distinguishIMMsg does not accept,
     * re-wrapped as RongIMTxtMessage. A full page recurses; a short, empty or null page, or an
     * error, marks the target read, and initRongCloudByYtid runs once no target is left at 0.
     */
    private void getRongIMHistoryMsg(final String targetId, int startMsgId) {
        final List<TempRongMesage> historyMsgs = mRongIMCompatData.get(targetId);
        // Targets never registered by getRongIMChatMsgs are ignored, with no status change.
        if (historyMsgs == null) {
            return;
        }

        RongCloudProxy.getProxy().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, startMsgId, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null) {
                    mRongIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_GET_HISTORY_SUCCESS);
                    isGetRongIMChatMsgCompleted = isReadFinished(mRongIMCompatStatus);
                    if (isGetRongIMChatMsgCompleted) {
                        initRongCloudByYtid();
                    }
                    return;
                }
                int size = messages.size();
                if (size <= 0) {
                    mRongIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_GET_HISTORY_SUCCESS);
                    isGetRongIMChatMsgCompleted = isReadFinished(mRongIMCompatStatus);
                    if (isGetRongIMChatMsgCompleted) {
                        initRongCloudByYtid();
                    }
                    return;
                }
                // Reversed in place; the cursor for the next page is taken after this reversal.
                Collections.reverse(messages);

                for (Message message : messages) {
                    // Messages accepted by distinguishIMMsg are skipped here, and
                    // diffRongIMNewMsgAndWrite keeps only those, so the two sets never overlap.
                    if (LFMsgType.distinguishIMMsg(message.getObjectName())) {
                        continue;
                    }

                    if ("RC:TxtMsg".equals(message.getObjectName())) {
                        if (message.getContent() == null) {
                            continue;
                        }
                        // The cast relies on RC:TxtMsg content being a TextMessage; a null content
                        // was already skipped.
                        TextMessage txtMsg = (TextMessage) message.getContent();
                        String content = txtMsg.getContent();

                        if (!TextUtils.isEmpty(content)) {
                            BaseMsg baseMsg = new BaseMsg();
                            baseMsg.content = content;
                            baseMsg.msgST = LFMsgType.MsgSubType.SL_TXT_MSG.getCode();
                            baseMsg.memo = MessageMemoCreator.getMessageMemo(LFMsgType.MsgType.LF_TXT_MSG.getCode(), baseMsg.content);
                            RongIMTxtMessage rongIMTxtMessage = new RongIMTxtMessage(JSON.toJSONString(baseMsg).getBytes());

                            TempRongMesage tempRongMesage = new TempRongMesage();
                            // Sent messages keep their Rong sent status for reinsertion; received
                            // ones leave it null.
                            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                                tempRongMesage.targetId = targetId;
                                tempRongMesage.direct = TempRongMesage.Direct_SENT;
                                tempRongMesage.sentStatus = message.getSentStatus();
                            } else {
                                tempRongMesage.targetId = targetId;
                                tempRongMesage.direct = TempRongMesage.Direct_RECEIVE;
                            }
                            tempRongMesage.messageContent = rongIMTxtMessage;
                            tempRongMesage.sentTime = message.getSentTime();
                            historyMsgs.add(tempRongMesage);
                        }
                    } else {
                        continue;
                    }
                }
                // Exactly 20 means more may follow. For example, 45 messages take pages of 20, 20
                // and 5, and the short third page ends the loop; exactly 40 needs a third, empty
                // call.
                if (size == 20) {
                    int mLastMsgId = messages.get(messages.size() - 1).getMessageId();
                    getRongIMHistoryMsg(targetId, mLastMsgId);
                } else {
                    mRongIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_GET_HISTORY_SUCCESS);
                    isGetRongIMChatMsgCompleted = isReadFinished(mRongIMCompatStatus);
                    LogUtil.i(TAG, "--------------------- get rong IM data Succ !! targetId = " + targetId + " , isGetRongIMChatMsgCompleted = " + isGetRongIMChatMsgCompleted + " total size = " + historyMsgs.size());
                    if (isGetRongIMChatMsgCompleted) {
                        LogUtil.i(TAG, "----------------------------- getRongIMHistoryMsg Succ ！！");
                        initRongCloudByYtid();
                    }
                    return;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // An error counts as reading finished for this target, with whatever earlier pages
                // buffered.
                mRongIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_GET_HISTORY_SUCCESS);
                isGetRongIMChatMsgCompleted = isReadFinished(mRongIMCompatStatus);
                if (isGetRongIMChatMsgCompleted) {
                    LogUtil.i(TAG, "----------------------------- getRongIMHistoryMsg Error ！！");
                    initRongCloudByYtid();
                }
            }
        });
    }

    /**
     * One message waiting to be inserted: direction (Direct_SENT or Direct_RECEIVE), payload,
     * timestamp, sent status for outgoing messages, and peer id. handleIMDataWhenSynchronizeError
     * also serializes it to JSON in preferences, and the cached replay parses it back.
     */
    class TempRongMesage {
        public static final int Direct_SENT = 100;
        public static final int Direct_RECEIVE = 101;
        public int direct;
        public MessageContent messageContent;
        public long sentTime;
        public Message.SentStatus sentStatus;
        public String targetId;
    }


    /**
     * Inserts a private-conversation message as outgoing, with its original status and timestamp;
     * the result goes to the chain callback.
     */
    private void insertRongIMMsgSenderDirect(String targetId, MessageContent messageContent, long sentTime, Message.SentStatus sentStatus, RongIMClient.ResultCallback callback) {
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId, sentStatus, messageContent, sentTime, callback);
    }

    private void insertRongIMMsgReceiverDirect(String targetId, MessageContent messageContent, long sentTime, RongIMClient.ResultCallback callback) {
        // Incoming messages are inserted with the peer as both target and sender. The received
        // status is built from flag value 1 and then marked downloaded.
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(1);
        receivedStatus.setDownload();
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, receivedStatus, messageContent, sentTime, callback);
    }

    private String findUserYtIdFromRongIM(String yid) {
        if (mRongIMChatList == null || mRongIMChatList.isEmpty()) {
            return "";
        }
        if (TextUtils.isEmpty(yid)) {
            return "";
        }
        int size = mRongIMChatList.size();
        for (int i = 0; i < size; i++) {
            MsgTabListItem item = mRongIMChatList.get(i);
            if (item == null) {
                continue;
            }
            if (yid.equals(item.getTargetYid())) {
                return item.getTargetId();
            } else if (yid.equals(item.getTargetId())) {
                return item.getTargetId();
            }
        }
        return "";
    }

    /**
     * True only when the map has entries and none is still 0; any nonzero state counts as read.
     * For example, {a:1, b:0} gives false and {a:1, b:3} gives true; a null or empty map gives
     * false.
     */
    private boolean isReadFinished(ArrayMap<String, Integer> mCompatStatus) {
        if (mCompatStatus == null || mCompatStatus.isEmpty()) {
            return false;
        }
        int size = mCompatStatus.size();
        for (int i = 0; i < size; i++) {
            int value = mCompatStatus.valueAt(i);
            if (value == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Proceeds only when Rong reading finished successfully and the service has connected. With no
     * buffers, or only empty ones, it marks the Rong side synchronized without writing. Otherwise,
     * on the thread pool, each non-empty buffer starts its own write chain and each empty one is
     * marked SUCCESS at once.
     */
    private synchronized void writeRongIMDataToRongIMDatabase() {
        if (!isGetRongIMChatMsgCompleted) {
            return;
        }
        if (!isConnectRongIMService) {
            return;
        }
        if (!isGetRongIMChatMsgSuccess) {
            return;
        }
        if (mRongIMCompatData == null || mRongIMCompatData.isEmpty()) {
            LogUtil.i(TAG, "----------------------------- rong IM Synchronized Direct OK ！！");
            setRongIMSynchronizeSuccess();
            return;
        }

        // Stops at the first non-empty buffer; one is enough to require the write pass.
        boolean isEmpty = true;
        int size = mRongIMCompatData.size();
        for (int i = 0; i < size; i++) {
            ArrayList<TempRongMesage> chatMsgList = mRongIMCompatData.valueAt(i);
            if (chatMsgList == null || chatMsgList.isEmpty()) {
                continue;
            }
            isEmpty = false;
            break;
        }

        if (isEmpty) {
            LogUtil.i(TAG, "----------------------------- rong IM Synchronized Direct OK : all empty");
            setRongIMSynchronizeSuccess();
            return;
        }

        LogUtil.i(TAG, "----------------------------- Start to Write Rong IM :Conversation size : " + mRongIMCompatData.size());
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {

                // Each target's chain runs on its own through callbacks; this loop starts them all
                // without waiting for any to finish.
                for (int i = 0; i < mRongIMCompatData.size(); i++) {
                    String targetId = mRongIMCompatData.keyAt(i);
                    if (TextUtils.isEmpty(targetId)) {
                        continue;
                    }
                    ArrayList<TempRongMesage> chatMsgList = mRongIMCompatData.valueAt(i);
                    if (chatMsgList == null || chatMsgList.isEmpty()) {
                        mRongIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_SUCCESS);
                        continue;
                    }
                    LogUtil.i(TAG, "----------------------------- start writeRongIMDataToRongIMDatabase size = " + chatMsgList.size() + " , targetId = " + mRongIMCompatData.keyAt(i));
                    writeRongIMDataToLocal(targetId, chatMsgList);
                }
            }
        });
    }

    /**
     * On first launch, every buffered message is inserted in order by a chain that starts at index
     * 0. Otherwise the messages already stored for this target are gathered first, and
     * synchronizeRongIMData inserts only the missing ones. The first-launch flag defaults to true
     * until setLaunched clears it.
     */
    private void writeRongIMDataToLocal(String targetId, ArrayList<TempRongMesage> chatMessageList) {
        boolean isFirstLaunch = isFirstLaunch();
        if (isFirstLaunch) {
            RongIMSyncResultCallback callback = new RongIMSyncResultCallback(chatMessageList, 0);
            LogUtil.i(TAG, "----------------------------- First Launch ! writeRongIMDataToLocal, targetId = " + targetId);
            // The list is non-empty here because the caller skips empty buffers.
            writeRongChatMsg(chatMessageList.get(0), callback);
        } else {
            if (mRongIMNewMsgData == null) {
                mRongIMNewMsgData = new ArrayMap<>();
            }
            LogUtil.i(TAG, "----------------------------- Not First Launch ! writeRongIMDataToLocal, targetId = " + targetId);
            ArrayList<TempRongMesage> newMessageList = new ArrayList<>();
            // The stored-message list is registered per target before paging fills it in place.
            mRongIMNewMsgData.put(targetId, newMessageList);
            diffRongIMNewMsgAndWrite(targetId, -1, chatMessageList, newMessageList, false);
        }
    }

    /**
     * Chooses the outgoing or incoming insert by direction; both report to the same chain
     * callback.
     */
    private void writeRongChatMsg(TempRongMesage message, RongIMSyncResultCallback callback) {
        if (message.direct == TempRongMesage.Direct_SENT) {
            insertRongIMMsgSenderDirect(message.targetId, message.messageContent, message.sentTime, message.sentStatus, callback);
        } else {
            insertRongIMMsgReceiverDirect(message.targetId, message.messageContent, message.sentTime, callback);
        }
    }

    /**
     * Pages the target's stored private messages 20 at a time, like getRongIMHistoryMsg, and
     * records the timestamp and direction of each one distinguishIMMsg accepts (no payload). When
     * paging ends for any reason, including an error, it hands both lists to the Rong or the
     * yktalk selection step, according to isSynchronizedYoukuData.
     */
    private void diffRongIMNewMsgAndWrite(final String targetId, final int startMsgId, final List<TempRongMesage> oldMessages, final List<TempRongMesage> newMessages, final boolean isSynchronizedYoukuData) {
        if (newMessages == null) {
            return;
        }
        RongCloudProxy.getProxy().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, startMsgId, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null) {
                    if (isSynchronizedYoukuData) {
                        synchronizeYouKuIMData(targetId, newMessages, oldMessages);
                    } else {
                        synchronizeRongIMData(targetId, newMessages, oldMessages);
                    }
                    return;
                }
                int size = messages.size();
                if (size <= 0) {
                    if (isSynchronizedYoukuData) {
                        synchronizeYouKuIMData(targetId, newMessages, oldMessages);
                    } else {
                        synchronizeRongIMData(targetId, newMessages, oldMessages);
                    }
                    return;
                }
                // Same reversal as in getRongIMHistoryMsg, so the cursor comes from the same end
                // of the page.
                Collections.reverse(messages);

                for (Message message : messages) {
                    if (!LFMsgType.distinguishIMMsg(message.getObjectName())) {
                        continue;
                    }
                    if (message.getContent() == null) {
                        continue;
                    }
                    TempRongMesage tempRongMesage = new TempRongMesage();
                    if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                        tempRongMesage.targetId = targetId;
                        tempRongMesage.direct = TempRongMesage.Direct_SENT;
                    } else {
                        tempRongMesage.targetId = targetId;
                        tempRongMesage.direct = TempRongMesage.Direct_RECEIVE;
                    }
                    tempRongMesage.sentTime = message.getSentTime();
                    newMessages.add(tempRongMesage);
                }
                // A full page of 20 continues from the last message after reversal; anything
                // shorter ends the diff.
                if (size == 20) {
                    int mLastMsgId = messages.get(messages.size() - 1).getMessageId();
                    diffRongIMNewMsgAndWrite(targetId, mLastMsgId, oldMessages, newMessages, isSynchronizedYoukuData);
                } else {
                    if (isSynchronizedYoukuData) {
                        synchronizeYouKuIMData(targetId, newMessages, oldMessages);
                    } else {
                        synchronizeRongIMData(targetId, newMessages, oldMessages);
                    }
                    return;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // A failed read still goes on to selection with whatever pages were already
                // collected.
                if (isSynchronizedYoukuData) {
                    synchronizeYouKuIMData(targetId, newMessages, oldMessages);
                } else {
                    synchronizeRongIMData(targetId, newMessages, oldMessages);
                }
            }
        });
    }

    /**
     * Chooses which buffered messages to insert. If either list is empty, nothing is written and
     * the target is marked SUCCESS. Each buffered message, taken from the end backwards, is
     * compared with the stored list in order, and the first stored entry that either matches (same
     * time and direction) or is newer decides. A match skips the message, a newer entry queues it,
     * and no match leaves it unqueued.
     */
    private void synchronizeRongIMData(String targetId, List<TempRongMesage> newMessages, List<TempRongMesage> oldMessages) {
        if (newMessages == null || newMessages.isEmpty()) {
            LogUtil.i(TAG, "----------------------------- synchronize rong im data : new data empty");
            mRongIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_SUCCESS);
            checkRongIMSyncrinizedStatus();
            return;
        }
        if (oldMessages == null || oldMessages.isEmpty()) {
            LogUtil.i(TAG, "----------------------------- synchronize rong im data : old data empty");
            mRongIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_SUCCESS);
            checkRongIMSyncrinizedStatus();
            return;
        }

        LogUtil.i(TAG, "----------------------------- start synchronize rong im data！");
        ArrayList<TempRongMesage> messageList = new ArrayList<>();
        // For example, stored times [100, 50] and buffered [120, 80]: 80 meets 100 first, which is
        // newer, so 80 is queued; 120 finds nothing equal or newer and is skipped.
        for (int i = oldMessages.size() - 1; i >= 0; i--) {
            TempRongMesage tempRongMesage = oldMessages.get(i);
            if (tempRongMesage == null) {
                continue;
            }
            for (int j = 0; j < newMessages.size(); j++) {
                TempRongMesage tempNewMessage = newMessages.get(j);
                if (tempNewMessage == null) {
                    continue;
                }
                if (tempNewMessage.sentTime == tempRongMesage.sentTime && tempNewMessage.direct == tempRongMesage.direct) {
                    break;
                } else if (tempNewMessage.sentTime > tempRongMesage.sentTime) {
                    messageList.add(tempRongMesage);
                    break;
                }
            }
        }
        // The queued list is written by a chain from index 0, in the reversed order it was built.
        if (messageList.size() > 0) {
            RongIMSyncResultCallback callback = new RongIMSyncResultCallback(messageList, 0);

            LogUtil.i(TAG, "----------------------------- synchronize rong im data : messageList size : " + messageList.size());
            writeRongChatMsg(messageList.get(0), callback);
        } else {

            LogUtil.i(TAG, "----------------------------- synchronize rong im data : empty");

            mRongIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_SUCCESS);
            checkRongIMSyncrinizedStatus();
        }
    }

    /**
     * Called after each yktalk conversation finishes reading and from the connect event. The
     * synchronized method and isYoukuIMWriteStarted together let the write run once: on the first
     * call that finds reading finished and successful and the service connected. Calls that fail
     * an earlier check leave the flag clear, so a later call can still start the write.
     */
    private synchronized void writeYoukuIMDataToRongIMDatabase() {
        if (!isGetYoukuIMChatMsgCompleted) {
            return;
        }
        if (!isConnectRongIMService) {
            return;
        }
        if (!isGetYoukuIMChatMsgSuccess) {
            LogUtil.i(TAG, "----------------------------- writeYoukuIMDataToRongIMDatabase : isGetYoukuIMChatMsgSuccess false ！！");
            return;
        }
        if (isYoukuIMWriteStarted) {
            return;
        }
        // Set before the empty checks, so an empty result also uses up the single run.
        isYoukuIMWriteStarted = true;
        if (mYoukuIMCompatData == null || mYoukuIMCompatData.isEmpty()) {
            LogUtil.i(TAG, "----------------------------- youku IM Synchronized Direct OK ！！");
            setYouKuIMSynchronizeSuccess();
            return;
        }
        boolean isEmpty = true;
        int size = mYoukuIMCompatData.size();
        for (int i = 0; i < size; i++) {
            ArrayList<TempRongMesage> chatMsgList = mYoukuIMCompatData.valueAt(i);
            if (chatMsgList == null || chatMsgList.isEmpty()) {
                continue;
            }
            isEmpty = false;
            break;
        }
        if (isEmpty) {
            LogUtil.i(TAG, "----------------------------- youku IM Synchronized Direct OK : all empty");
            setYouKuIMSynchronizeSuccess();
            return;
        }
        LogUtil.i(TAG, "----------------------------- Start to Write Youku IM :Conversation size : " + mYoukuIMCompatData.size());
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                // Each non-empty buffer starts an independent chain; empty ones are marked SUCCESS
                // directly.
                for (int i = 0; i < mYoukuIMCompatData.size(); i++) {
                    String targetId = mYoukuIMCompatData.keyAt(i);
                    if (TextUtils.isEmpty(targetId)) {
                        continue;
                    }

                    ArrayList<TempRongMesage> chatMsgList = mYoukuIMCompatData.valueAt(i);
                    if (chatMsgList == null || chatMsgList.isEmpty()) {
                        mYoukuIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_SUCCESS);
                        continue;
                    }
                    LogUtil.i(TAG, "----------------------------- start writeYoukuIMDataToRongIMDatabase size = " + chatMsgList.size() + " , targetId = " + mYoukuIMCompatData.keyAt(i));
                    writeYoukuIMDataToLocal(targetId, chatMsgList);
                }
            }
        });
    }

    /**
     * Same choice as writeRongIMDataToLocal, feeding the yktalk callbacks and status map.
     */
    private void writeYoukuIMDataToLocal(String targetId, ArrayList<TempRongMesage> chatMessageList) {
        boolean isFirstLaunch = isFirstLaunch();
        if (isFirstLaunch) {
            YoukuIMSyncResultCallback callback = new YoukuIMSyncResultCallback(chatMessageList, 0);
            LogUtil.i(TAG, "----------------------------- First Launch ! writeYoukuIMDataToLocal, targetId = " + targetId);
            writeYoukuChatMsg(chatMessageList.get(0), callback);
        } else {
            if (mYouKuIMNewMsgData == null) {
                mYouKuIMNewMsgData = new ArrayMap<>();
            }
            LogUtil.i(TAG, "----------------------------- Not First Launch ! writeYoukuIMDataToLocal, targetId = " + targetId);
            ArrayList<TempRongMesage> newMessageList = new ArrayList<>();
            mYouKuIMNewMsgData.put(targetId, newMessageList);
            diffRongIMNewMsgAndWrite(targetId, -1, chatMessageList, newMessageList, true);
        }
    }

    /**
     * Same selection rule as synchronizeRongIMData, reporting to the yktalk status map and check.
     */
    private void synchronizeYouKuIMData(String targetId, List<TempRongMesage> newMessages, List<TempRongMesage> oldMessages) {
        if (newMessages == null || newMessages.isEmpty()) {
            LogUtil.i(TAG, "----------------------------- synchronize youku im data : new data empty");
            mYoukuIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_SUCCESS);
            checkYouKuIMSyncrinizedStatus();
            return;
        }
        if (oldMessages == null || oldMessages.isEmpty()) {
            LogUtil.i(TAG, "----------------------------- synchronize youku im data : old data empty");
            mYoukuIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_SUCCESS);
            checkYouKuIMSyncrinizedStatus();
            return;
        }
        LogUtil.i(TAG, "----------------------------- start synchronize youku im data !");

        ArrayList<TempRongMesage> messageList = new ArrayList<>();
        for (int i = oldMessages.size() - 1; i >= 0; i--) {
            TempRongMesage tempRongMesage = oldMessages.get(i);
            if (tempRongMesage == null) {
                continue;
            }
            for (int j = 0; j < newMessages.size(); j++) {
                TempRongMesage tempNewMessage = newMessages.get(j);
                if (tempNewMessage == null) {
                    continue;
                }
                if (tempNewMessage.sentTime == tempRongMesage.sentTime && tempNewMessage.direct == tempRongMesage.direct) {
                    break;
                } else if (tempNewMessage.sentTime > tempRongMesage.sentTime) {
                    messageList.add(tempRongMesage);
                    break;
                }
            }
        }
        if (messageList.size() > 0) {
            YoukuIMSyncResultCallback callback = new YoukuIMSyncResultCallback(messageList, 0);
            LogUtil.i(TAG, "----------------------------- synchronize youku im data : messageList size : " + messageList.size());
            writeYoukuChatMsg(messageList.get(0), callback);
        } else {
            LogUtil.i(TAG, "----------------------------- synchronize youku im data : empty");
            mYoukuIMCompatStatus.put(targetId, SYNCHRONIZATION_STATUS_SUCCESS);
            checkYouKuIMSyncrinizedStatus();
        }
    }

    /**
     * Same dispatch as writeRongChatMsg, but with the yktalk chain callback.
     */
    private void writeYoukuChatMsg(TempRongMesage message, YoukuIMSyncResultCallback callback) {
        if (message.direct == TempRongMesage.Direct_SENT) {
            insertRongIMMsgSenderDirect(message.targetId, message.messageContent, message.sentTime, message.sentStatus, callback);
        } else {
            insertRongIMMsgReceiverDirect(message.targetId, message.messageContent, message.sentTime, callback);
        }
    }

    /**
     * Replays messages saved by handleIMDataWhenSynchronizeError. With no saved ids, both sides
     * are marked synchronized. Otherwise, on the thread pool, every id is first set to status 1,
     * then each id's stored JSON set is written by its own chain. Ids with no stored messages are
     * marked SUCCESS at once.
     */
    private void writeCachedIMDataToRongIMDatabase() {
        Set<String> userIds = PreferenceUtil.getStringSet("im_data_synchronization", "im_target_userId", null);
        if (userIds == null || userIds.isEmpty()) {
            LogUtil.i(TAG, "----------------------------- writeCachedIMDataToRongIMDatabase user ids : empty");
            setRongIMSynchronizeSuccess();
            setYouKuIMSynchronizeSuccess();
            return;
        }

        // The id set is overwritten with null before replaying, so only targets that fail again
        // are re-added by saveTargetUserId.
        PreferenceUtil.putStringSet("im_data_synchronization", "im_target_userId", null);
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {

                for (String userId : userIds) {
                    if (TextUtils.isEmpty(userId)) {
                        continue;
                    }
                    if (mCachedIMDataCompatStatus == null) {
                        mCachedIMDataCompatStatus = new ArrayMap<>();
                    }
                    // Every id is registered before any chain starts, so
                    // checkCachedIMSynchronizedStatus cannot pass while later ids are still
                    // unregistered.
                    mCachedIMDataCompatStatus.put(userId, SYNCHRONIZATION_STATUS_GET_HISTORY_SUCCESS);
                }

                for (String userId : userIds) {
                    LogUtil.i(TAG, "----------------------------- start writeCachedIMDataToRongIMDatabase targetId = " + userId);
                    if (TextUtils.isEmpty(userId)) {
                        continue;
                    }

                    Set<String> chatMsgList = PreferenceUtil.getStringSet("im_data_synchronization", userId, null);
                    if (chatMsgList == null || chatMsgList.isEmpty()) {
                        mCachedIMDataCompatStatus.put(userId, SYNCHRONIZATION_STATUS_SUCCESS);
                        checkCachedIMSynchronizedStatus();
                        continue;
                    }
                    LogUtil.i(TAG, "----------------------------- start writeCachedIMDataToRongIMDatabase message size = " + chatMsgList.size());
                    writeCachedIMDataToLocal(userId, chatMsgList);
                }
            }
        });
    }

    /**
     * Overwrites this target's stored set with null and copies the set into an array whose index
     * is the chain cursor, so Set iteration order decides insert order. Elements are parsed back
     * to TempRongMesage only when their turn comes. If the first element fails to parse, no chain
     * starts and the target stays at status 1.
     */
    private void writeCachedIMDataToLocal(String targetId, Set<String> messages) {
        PreferenceUtil.putStringSet("im_data_synchronization", targetId, null);

        String[] messageArr = new String[messages.size()];
        Iterator iterator = messages.iterator();
        for (int i = 0; i < messageArr.length; i++) {
            if (iterator.hasNext()) {
                messageArr[i] = (String) iterator.next();
            }
        }
        CachedIMSyncResultCallback callback = new CachedIMSyncResultCallback(messageArr, 0);
        LogUtil.i(TAG, "----------------------------- writeCachedIMDataToLocal MessageList size : " + messages.size());
        TempRongMesage cachedMessageItem = JSON.parseObject(messageArr[0], TempRongMesage.class);
        if (cachedMessageItem != null) {
            writeCachedChatMsg(cachedMessageItem, callback);
        }
    }

    /**
     * Same dispatch as the other write helpers; it also logs the payload of each cached message.
     */
    private void writeCachedChatMsg(TempRongMesage message, CachedIMSyncResultCallback callback) {
        if (message.direct == TempRongMesage.Direct_SENT) {
            LogUtil.i(TAG, "-----------------------------  write cached ChatMsg sent message : " + message.messageContent.toString());
            insertRongIMMsgSenderDirect(message.targetId, message.messageContent, message.sentTime, message.sentStatus, callback);
        } else {
            LogUtil.i(TAG, "-----------------------------  write cached ChatMsg receive message : " + message.messageContent.toString());
            insertRongIMMsgReceiverDirect(message.targetId, message.messageContent, message.sentTime, callback);
        }
    }

    /**
     * EventBus delivers LFIMServiceConnectEvent here on the main thread. The flag is set whatever
     * the event reports, and later events return at once. On success it either replays cached data
     * or tries both write steps; each write step has its own guards and may return without
     * writing.
     */
    public void onEventMainThread(LFIMEvents.LFIMServiceConnectEvent event) {
        if (isConnectRongIMService) {
            return;
        }
        isConnectRongIMService = true;
        if (event != null && event.isSucc()) {
            if (isSynchronizeCachedData) {
                LogUtil.i(TAG, "-----------------------------  start write Cached IM Data To Rong IM Database ! ");
                writeCachedIMDataToRongIMDatabase();
            } else {
                LogUtil.i(TAG, "-----------------------------  start write IM Data To Rong IM Database ! ");
                writeRongIMDataToRongIMDatabase();
                writeYoukuIMDataToRongIMDatabase();
            }
        }
    }

    /**
     * Merges Rong rows, then yktalk rows, into contactList without repeating a target. For
     * example, Rong [A,B], yktalk [B,C] and contacts [C] give [B,C,A] from the first dataDiff, and
     * contacts end as [C,B,A]. The first call appends into mYouKuIMChatList itself, since dataDiff
     * mutates and returns its second list.
     */
    public void dataResolve(List<MsgTabListItem> contactList) {
        List<MsgTabListItem> conversationList = getRongIMChatList();
        List<MsgTabListItem> newConversationList = getYouKuImChatList();
        // When both sources are empty, contactList is left untouched.
        if (conversationList.size() == 0 && newConversationList.size() == 0) {
            return;
        }
        dataDiff(dataDiff(conversationList, newConversationList), contactList);
    }

    /**
     * Appends rows from conversationList whose target id is not already in contactList, then
     * returns contactList. Rows appended during the loop are checked by later rows, so duplicates
     * within conversationList are added once. The exception is an empty contactList, where addAll
     * copies every row.
     */
    private List<MsgTabListItem> dataDiff(List<MsgTabListItem> conversationList, List<MsgTabListItem> contactList) {
        if (conversationList.size() <= 0) {
            return contactList;
        }

        if (contactList.size() <= 0) {
            contactList.addAll(conversationList);
            return contactList;
        }

        for (int i = 0; i < conversationList.size(); i++) {
            MsgTabListItem onlineChat = conversationList.get(i);
            boolean isNeedDelete = false;
            for (int j = 0; j < contactList.size(); j++) {
                MsgTabListItem offlineChat = contactList.get(j);
                if (TextUtils.equals(onlineChat.getTargetId(), offlineChat.getTargetId())) {
                    isNeedDelete = true;
                    break;
                }
            }
            if (!isNeedDelete) {
                contactList.add(onlineChat);
            }
        }
        return contactList;
    }

    private List<MsgTabListItem> getRongIMChatList() {
        return mRongIMChatList;
    }

    private List<MsgTabListItem> getYouKuImChatList() {
        return mYouKuIMChatList;
    }

    /**
     * Drives one target's insert chain, where mCurIndex is the message whose insert this callback
     * reports. Success and error both advance through goNextRongMessage. On error, the message's
     * target is marked FAILED and the message is saved for replay.
     */
    public class RongIMSyncResultCallback extends RongIMClient.ResultCallback<Message> {
        ArrayList<TempRongMesage> mRongChatMesageList;
        int mCurIndex;

        public RongIMSyncResultCallback(ArrayList<TempRongMesage> messageList, int index) {
            mRongChatMesageList = messageList;
            mCurIndex = index;
        }

        @Override
        public void onSuccess(Message message) {
            goNextRongMessage(mRongChatMesageList, this);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            LogUtil.i(TAG, "----------------------------- write Rong IM Data Error : " + errorCode);
            Dsl.getService(ILiveAlarm.class).alarm(ALARM_TAG, "1063", "Write rong im data error: " + (errorCode != null ? errorCode.getMessage() : "not known error"));
            // The index guard keeps an error reported after the end of the list from reading past
            // it.
            if (mCurIndex < mRongChatMesageList.size()) {
                TempRongMesage temMessage = mRongChatMesageList.get(mCurIndex);
                if (temMessage == null) {
                    goNextRongMessage(mRongChatMesageList, this);
                    return;
                }
                mRongIMCompatStatus.put(temMessage.targetId, SYNCHRONIZATION_STATUS_FAILED);

                handleIMDataWhenSynchronizeError(temMessage);
            }
            goNextRongMessage(mRongChatMesageList, this);
        }

        public void goNext() {
            mCurIndex++;
        }
    }

    /**
     * Advances the index and inserts the next message. At the end it marks the target SUCCESS
     * unless an insert failed, then checks whether every Rong target is done. For example, with
     * three messages the third callback moves mCurIndex to 3, which is at least the size 3, so the
     * chain ends. The first element names the target because a chain never mixes targets.
     */
    private void goNextRongMessage(ArrayList<TempRongMesage> messageList, RongIMSyncResultCallback callback) {
        callback.goNext();
        if (callback.mCurIndex >= messageList.size()) {
            LogUtil.i(TAG, "----------------------------- write Rong IM Conversation Finish !!! : " + callback.mCurIndex + " , size = " + messageList.size());
            TempRongMesage temMessage = messageList.get(0);
            // FAILED sticks: one failure anywhere in the chain keeps the target from being marked
            // SUCCESS.
            if (mRongIMCompatStatus.get(temMessage.targetId) != SYNCHRONIZATION_STATUS_FAILED) {
                mRongIMCompatStatus.put(temMessage.targetId, SYNCHRONIZATION_STATUS_SUCCESS);
            }
            checkRongIMSyncrinizedStatus();
        } else {
            TempRongMesage message = messageList.get(callback.mCurIndex);
            writeRongChatMsg(message, callback);
        }
    }

    /**
     * Same chain as RongIMSyncResultCallback, for yktalk messages; errors mark
     * mYoukuIMCompatStatus.
     */
    public class YoukuIMSyncResultCallback extends RongIMClient.ResultCallback<Message> {
        ArrayList<TempRongMesage> mRongChatMesageList;
        int mCurIndex;

        public YoukuIMSyncResultCallback(ArrayList<TempRongMesage> messageList, int index) {
            mRongChatMesageList = messageList;
            mCurIndex = index;
        }

        @Override
        public void onSuccess(Message message) {
            goNextYouKUMessage(mRongChatMesageList, this);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            Dsl.getService(ILiveAlarm.class).alarm(ALARM_TAG, "1064", "Write youku im data error: " + (errorCode != null ? errorCode.getMessage() : "not known error"));
            if (mCurIndex < mRongChatMesageList.size()) {
                TempRongMesage temMessage = mRongChatMesageList.get(mCurIndex);
                if (temMessage == null) {
                    goNextYouKUMessage(mRongChatMesageList, this);
                    return;
                }
                LogUtil.i(TAG, "----------------------------- write Youku IM Data Error : " + errorCode + " ,targetId = " + temMessage.targetId);

                mYoukuIMCompatStatus.put(temMessage.targetId, SYNCHRONIZATION_STATUS_FAILED);

                handleIMDataWhenSynchronizeError(temMessage);
            }
            goNextYouKUMessage(mRongChatMesageList, this);
        }

        public void goNext() {
            mCurIndex++;
        }
    }

    /**
     * Same stepping as goNextRongMessage, checking yktalk status at the end and counting finished
     * chains.
     */
    private void goNextYouKUMessage(ArrayList<TempRongMesage> messageList, YoukuIMSyncResultCallback callback) {

        LogUtil.i(TAG, "----------------------------- write Youku IM Data goNextYouKUMessage : " + callback.mCurIndex + " , size = " + messageList.size());
        callback.goNext();
        if (callback.mCurIndex >= messageList.size()) {
            mYouKuIMWriteFinishNum++;
            LogUtil.i(TAG, "----------------------------- write Youku IM Data Finish !!!! : " + callback.mCurIndex + " , size = " + messageList.size() + " , finish Num = " + mYouKuIMWriteFinishNum);
            TempRongMesage temMessage = messageList.get(0);
            if (mYoukuIMCompatStatus.get(temMessage.targetId) != SYNCHRONIZATION_STATUS_FAILED) {
                mYoukuIMCompatStatus.put(temMessage.targetId, SYNCHRONIZATION_STATUS_SUCCESS);
            }
            checkYouKuIMSyncrinizedStatus();
        } else {
            TempRongMesage message = messageList.get(callback.mCurIndex);
            writeYoukuChatMsg(message, callback);
        }
    }

    /**
     * Chain over cached JSON strings; each element is parsed only when reached. On error the
     * parsed message is saved again, so it stays available for a later replay.
     */
    public class CachedIMSyncResultCallback extends RongIMClient.ResultCallback<Message> {
        String[] mCachedMessageList;
        int mCurIndex;

        public CachedIMSyncResultCallback(String[] messageList, int index) {
            mCachedMessageList = messageList;
            mCurIndex = index;
        }

        @Override
        public void onSuccess(Message message) {
            goNextCachedMessage(mCachedMessageList, this);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            LogUtil.i(TAG, "----------------------------- write cached IM Data Error : " + errorCode);

            Dsl.getService(ILiveAlarm.class).alarm(ALARM_TAG, "1067", "Write mmkv im data error: " + (errorCode != null ? errorCode.getMessage() : "not known error"));

            if (mCurIndex < mCachedMessageList.length) {
                String messageItem = mCachedMessageList[mCurIndex];
                if (TextUtils.isEmpty(messageItem)) {
                    goNextCachedMessage(mCachedMessageList, this);
                    return;
                }

                // A blank or unparsable element is skipped without being saved again.
                TempRongMesage cachedMessageItem = JSON.parseObject(messageItem, TempRongMesage.class);
                if (cachedMessageItem == null) {
                    goNextCachedMessage(mCachedMessageList, this);
                    return;
                }
                mCachedIMDataCompatStatus.put(cachedMessageItem.targetId, SYNCHRONIZATION_STATUS_FAILED);
                handleIMDataWhenSynchronizeError(cachedMessageItem);
            }
            goNextCachedMessage(mCachedMessageList, this);
        }

        public void goNext() {
            mCurIndex++;
        }
    }

    /**
     * Same stepping for cached replays. At the end the first element is parsed again to find the
     * target; if that fails, neither the status update nor the completion check happens.
     */
    private void goNextCachedMessage(String[] messageList, CachedIMSyncResultCallback callback) {

        LogUtil.i(TAG, "----------------------------- write cached IM Data goNextYouKUMessage : " + callback.mCurIndex + " , size = " + messageList.length);
        callback.goNext();
        if (callback.mCurIndex >= messageList.length) {
            TempRongMesage cachedMessageItem = JSON.parseObject(messageList[0], TempRongMesage.class);
            if (cachedMessageItem != null) {
                if (mCachedIMDataCompatStatus.get(cachedMessageItem.targetId) != SYNCHRONIZATION_STATUS_FAILED) {
                    mCachedIMDataCompatStatus.put(cachedMessageItem.targetId, SYNCHRONIZATION_STATUS_SUCCESS);
                }
                checkCachedIMSynchronizedStatus();
            }
        } else {
            TempRongMesage cachedMessageItem = JSON.parseObject(messageList[callback.mCurIndex], TempRongMesage.class);
            writeCachedChatMsg(cachedMessageItem, callback);
        }
    }

    /**
     * Records Rong success only when every registered target is SUCCESS. One FAILED or unfinished
     * target leaves the preference flag unset, while a null or empty map counts as synchronized.
     */
    private void checkRongIMSyncrinizedStatus() {
        boolean isSynchronized = true;
        if (mRongIMCompatStatus != null && !mRongIMCompatStatus.isEmpty()) {
            int size = mRongIMCompatStatus.size();
            for (int i = 0; i < size; i++) {
                if (mRongIMCompatStatus.valueAt(i) != SYNCHRONIZATION_STATUS_SUCCESS) {
                    isSynchronized = false;
                    break;
                }
            }
        }
        if (isSynchronized) {
            LogUtil.i(TAG, "----------------------------- rong IM Synchronized OK ！！");
            setRongIMSynchronizeSuccess();
        }
    }

    /**
     * yktalk twin of checkRongIMSyncrinizedStatus, checking mYoukuIMCompatStatus.
     */
    private void checkYouKuIMSyncrinizedStatus() {
        boolean isSynchronized = true;
        if (mYoukuIMCompatStatus != null && !mYoukuIMCompatStatus.isEmpty()) {
            int size = mYoukuIMCompatStatus.size();
            for (int i = 0; i < size; i++) {
                if (mYoukuIMCompatStatus.valueAt(i) != SYNCHRONIZATION_STATUS_SUCCESS) {
                    isSynchronized = false;
                    break;
                }
            }
        }
        if (isSynchronized) {
            LogUtil.i(TAG, "----------------------------- youku IM Synchronized OK ！！");
            setYouKuIMSynchronizeSuccess();
        }
    }

    /**
     * When every cached target is SUCCESS, both success flags are set, since one replay covers
     * both sources.
     */
    private void checkCachedIMSynchronizedStatus() {
        boolean isSynchronized = true;
        if (mCachedIMDataCompatStatus != null && !mCachedIMDataCompatStatus.isEmpty()) {
            int size = mCachedIMDataCompatStatus.size();
            for (int i = 0; i < size; i++) {
                if (mCachedIMDataCompatStatus.valueAt(i) != SYNCHRONIZATION_STATUS_SUCCESS) {
                    isSynchronized = false;
                    break;
                }
            }
        }
        if (isSynchronized) {
            LogUtil.i(TAG, "----------------------------- cached IM Synchronized OK ！！");
            setYouKuIMSynchronizeSuccess();
            setRongIMSynchronizeSuccess();
        }
    }

    /**
     * Defaults to true until setLaunched stores false; this decides between inserting everything
     * and diffing against stored messages.
     */
    public boolean isFirstLaunch() {
        return PreferenceUtil.getBoolean("group_name_first_launch", "first_launch", true);
    }

    /**
     * False once startCompat has run in this process; otherwise true while either side lacks its
     * success flag.
     */
    public boolean isNeedSynchronizeIMData() {
        if (isSynchronizeDataWorking) {
            return false;
        }
        if (!isRongIMSynchronizeSuccess() || !isYouKuIMSynchronizeSuccess()) {
            return true;
        }
        return false;
    }

    private boolean isRongIMSynchronizeSuccess() {
        return PreferenceUtil.getBoolean("im_data_synchronization", "im_data_rong_synchronization_success", false);
    }

    private boolean isYouKuIMSynchronizeSuccess() {
        return PreferenceUtil.getBoolean("im_data_synchronization", "im_data_youku_synchronization_success", false);
    }

    public void setLaunched() {
        PreferenceUtil.putBoolean("group_name_first_launch", "first_launch", false);
    }

    private void setRongIMSynchronizeSuccess() {
        PreferenceUtil.putBoolean("im_data_synchronization", "im_data_rong_synchronization_success", true);
    }

    private void setYouKuIMSynchronizeSuccess() {
        PreferenceUtil.putBoolean("im_data_synchronization", "im_data_youku_synchronization_success", true);
    }

    private void setYoukuIMSynchronized() {
        PreferenceUtil.putBoolean("im_data_synchronization", "im_data_youku_synchronized", true);
    }

    /**
     * Saves a failed message for replay. Its target joins the id set, and its JSON is added to a
     * string set stored under the target id. Because a Set is used, identical JSON strings are
     * stored only once.
     */
    private void handleIMDataWhenSynchronizeError(TempRongMesage mesage) {
        saveTargetUserId(mesage);
        String value = JSON.toJSONString(mesage);
        LogUtil.i(TAG, "----------------------------- handle IM Data When Synchronize Error value : " + value);
        Set<String> imDatas = PreferenceUtil.getStringSet("im_data_synchronization", mesage.targetId, null);
        if (imDatas == null) {
            imDatas = new ArraySet<>();
            imDatas.add(value);
            PreferenceUtil.putStringSet("im_data_synchronization", mesage.targetId, imDatas);
        } else {
            imDatas.add(value);
            PreferenceUtil.putStringSet("im_data_synchronization", mesage.targetId, imDatas);
        }
    }

    /**
     * Adds the target to the replay id set, writing the preference only when the id is new.
     */
    private void saveTargetUserId(TempRongMesage mesage) {
        Set<String> userIds = PreferenceUtil.getStringSet("im_data_synchronization", "im_target_userId", null);
        if (userIds == null) {
            userIds = new ArraySet<>();
            userIds.add(mesage.targetId);
            PreferenceUtil.putStringSet("im_data_synchronization", "im_target_userId", userIds);
        } else {
            if (userIds.contains(mesage.targetId)) {
                return;
            }
            userIds.add(mesage.targetId);
            PreferenceUtil.putStringSet("im_data_synchronization", "im_target_userId", userIds);
        }
    }

}
