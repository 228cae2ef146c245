/*
 * Implements the IM handler interface on top of the RongCloud client: connection work is forwarded
 * to a RongIMConnectionHandler, and the remaining methods map app-level types, int codes and
 * callbacks onto RongIMClient calls. Sending text, picture and voice follows one two-phase path.
 * First the message is inserted locally as an outgoing PRIVATE row marked SENDING and posted on
 * EventBus for the page. Then its local id is merged into the payload's extra JSON and the payload
 * is posted to an MTOP API, whose answer marks the row SENT or FAILED. Pictures are uploaded
 * through OssUploader between those phases, and voice files are first read and Base64-encoded on a
 * thread-pool task. Failures are reported through LFIMPerformanceReporter, shown as toasts, and in
 * many cases returned through the caller's callback as an LFIMClient error code.
 */
package com.youku.laifeng.im.lib.handler.rongcloud;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.uploadoss.OssUploader;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FileUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.im.lib.bean.BaseMsg;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;
import com.youku.laifeng.im.lib.bean.PicMsg;
import com.youku.laifeng.im.lib.bean.VoiceMsg;
import com.youku.laifeng.im.lib.event.LFIMEvents;
import com.youku.laifeng.im.lib.handler.ILFIMHandler;
import com.youku.laifeng.im.lib.helper.LFIMConversationType;
import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.lib.helper.MessageMemoCreator;
import com.youku.laifeng.im.lib.message.rong.RongIMBaseChatMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMPicMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMTxtMessage;
import com.youku.laifeng.im.lib.message.rong.RongIMVoiceMsg;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.model.bean.LFIMMsgContent;
import com.youku.laifeng.im.ut.LFIMPerformanceReporter;
import com.youku.laifeng.im.util.JsonUtil;
import com.youku.laifeng.messagesupport.R;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import de.greenrobot.event.EventBus;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云通讯接口实现
 */
public class RongIMHandlerImpl implements ILFIMHandler {

    /**
     * Tag shared by the LogUtil and BaseCommentModel logging in the callbacks below.
     */
    private static final String TAG = "LFIMClient";
    /**
     * Created with each instance and never reassigned in this class; listener setup, connect,
     * logout, the connection flag and the WeakHandler are all forwarded to it rather than handled
     * here.
     */
    private RongIMConnectionHandler mRongIMConnectionHandler = new RongIMConnectionHandler();

    public RongIMHandlerImpl() {
        // Gives the connection handler a back-reference to this instance; doing it in the
        // constructor means the link exists before any forwarded call.
        mRongIMConnectionHandler.setRongIMHandler(this);
    }

    @Override
    public void initGlobalConfigure() {
        mRongIMConnectionHandler.initGlobalListener();
    }

    @Override
    public void connect(String token) {
        mRongIMConnectionHandler.connect(token);
    }

    @Override
    public void logout() {
        mRongIMConnectionHandler.logout();
    }

    @Override
    public boolean isConnect() {
        // The answer comes from the connection handler's own flag, not from a call to
        // RongIMClient.
        return mRongIMConnectionHandler.isIsConnectSuccess();
    }

    /**
     * 设置 Handler
     *
     * @param weakHandler
     */
    public void setWeakHandler(WeakHandler weakHandler) {
        if (mRongIMConnectionHandler != null) {
            mRongIMConnectionHandler.setWeakHandler(weakHandler);
        }
    }

    /**
     * Text send path in two phases: a local outgoing row is written first, then the payload goes
     * to the server over MTOP. A null sender ends the call at once with no toast and no callback,
     * because its ytid is needed as the request's originYtid.
     */
    @Override
    public void sendMessage(final String targetId, final LFIMUserInfo sender, final String scene,
                            final String msgType, final String msgST, final String content,
                            final LFIMClient.LFIMResultCallback callback) {
        if (sender == null) {
            return;
        }

        final BaseMsg msg = new BaseMsg();
        msg.content = content;
        msg.msgST = msgST;
        // The memo comes from msgType and the text; the user is attached next, so both are inside
        // the JSON stored locally and inside the JSON posted later.
        msg.memo = MessageMemoCreator.getMessageMemo(msgType, content);
        insertUserInfo(msg, sender);

        // The whole BaseMsg is serialised with fastjson into the RongIMTxtMessage body, so the
        // local copy holds the same fields as the server payload, except the messageId that is
        // only added after insertion.
        MessageContent messageContent = new RongIMTxtMessage(JSON.toJSONString(msg).getBytes());
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Message.SentStatus sentStatus = Message.SentStatus.SENDING;
        // Every send in this class writes a PRIVATE conversation row marked SENDING at the current
        // time; that status stays until handleMsgSentSuccess or handleMsgSentFail rewrites it.
        long sentTime = System.currentTimeMillis();
        //消息持久化到联系人消息列表
        RongIMClient.getInstance().insertOutgoingMessage(conversationType, targetId, sentStatus, messageContent, sentTime, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                LogUtil.i(TAG, "insertMessageToDB{}>>>>>" + "onNext{" + "}");
                // A null result is treated like a failed insert: the caller gets
                // ERROR_DATABASE_ERROR, but no toast and no report are made.
                if (message == null) {
                    if (callback != null) {
                        callback.onError(null, LFIMClient.ErrorCode.ERROR_DATABASE_ERROR);
                    }
                    return;
                }

                // The stored Message is wrapped for the UI, and the same wrapper object is later
                // passed to the MTOP step, so success or failure updates the item that was posted
                // to the page.
                RongIMBaseChatMsg baseChatMsg = RongIMBaseChatMsg.obtain(message);
                final ChatMsgWrapperItem msgWrapperItem = new ChatMsgWrapperItem(baseChatMsg);
                //更新页面，显示发送消息
                EventBus.getDefault().post(new LFIMEvents.LF_IM_Message_Receive(msgWrapperItem, 0));

                // The local message id exists only after insertion, which is why the server
                // request is built inside this callback; merging it into extra makes the posted
                // JSON carry the id of the local row, e.g. an empty extra becomes {messageId:"42"}
                // for id 42.
                int messageId = message.getMessageId();
                msg.extra = insertMessageIdToExtra(msg.extra, messageId);
                sendMessage(sender.ytid, targetId, messageId, msgType, msgST, JSON.toJSONString(msg), message, msgWrapperItem, callback);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                BaseCommentModel.log(TAG, "insertMessageToDB{}>>>>>" + "error{" + "}");

                // The report records the lowest bit of the content class's MessageTag flag, or -1
                // when the class has no such annotation; a flag of 3 gives 1 and a flag of 2 gives
                // 0.
                int messageTag = -1;
                if (messageContent != null) {
                    MessageTag msgTag = messageContent.getClass().getAnnotation(MessageTag.class);
                    messageTag = msgTag != null ? (msgTag.flag() & 1) : -1;

                }
                LFIMPerformanceReporter.reportChatMsgSent("", false, "1021",
                        "IM insert text msg to db error , targetId = " + targetId + " , errorCode = " + errorCode
                                + " , msg content = " + content + " , conversationType = " + conversationType
                                + " , msg tag = " + messageTag);
                // With null message and wrapper this only shows the generic failure toast, picked
                // because the text is empty; no stored status is changed.
                handleMsgSentFail(null, null, "");
                if (callback != null) {
                    callback.onError(null, LFIMClient.ErrorCode.ERROR_DATABASE_ERROR);
                }
            }
        });
    }

    /**
     * Picture send path: validate, build a PicMsg, then insertImg stores it, uploads the file and
     * posts the payload. A null sender returns silently; an empty path or a missing file reports
     * code 1033 and shows a toast, and on these early exits the callback is not invoked.
     */
    @Override
    public void sendPicMessage(final String targetId, final LFIMUserInfo sender,
                               final String scene, final String msgType, final String msgST,
                               final String filePath, final LFIMClient.LFIMResultCallback callback) {
        if (sender == null) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            LFIMPerformanceReporter.reportChatPicSent("", false, "1033",
                    "IM sent pic msg error ：the pic local path is empty , UID = " + targetId);
            handleMsgSentFail(null, null, "图片文件不存在");
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            LFIMPerformanceReporter.reportChatPicSent("", false, "1033",
                    "IM sent pic msg error ：the pic file not exist , UID = " + targetId + " , pic local path = " + filePath);
            handleMsgSentFail(null, null, "图片文件不存在");
            return;
        }

        try {
            final PicMsg msg = new PicMsg();
            // The content starts empty, and the local path is kept both in picLocalPath, which the
            // uploader reads, and in the extra JSON, into which the messageId is merged later.
            msg.content = "";
            msg.msgST = msgST;
            msg.picLocalPath = filePath;
            msg.memo = MessageMemoCreator.getMessageMemo(msgType, "");

            JSONObject extraObj = new JSONObject();
            extraObj.put("localPath", filePath);
            msg.extra = extraObj.toString();

            insertUserInfo(msg, sender);
            insertImg(msg, sender.ytid, targetId, msgType, msgST, callback);
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    /**
     * Stores the picture message locally before the upload, so the page can show it while the file
     * transfers; the order is insert, upload, then MTOP send, and each failure stops the chain at
     * that step.
     */
    private void insertImg(final PicMsg msg, final String sender, final String targetId,
                           final String msgType, final String msgST, final LFIMClient.LFIMResultCallback callback) {
        final RongIMPicMsg messageContent = new RongIMPicMsg(msg);
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Message.SentStatus sentStatus = Message.SentStatus.SENDING;
        long sentTime = System.currentTimeMillis();
        //消息持久化到联系人消息列表
        RongIMClient.getInstance().insertOutgoingMessage(conversationType, targetId, sentStatus, messageContent, sentTime, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (message == null) {
                    if (callback != null) {
                        callback.onError(null, LFIMClient.ErrorCode.ERROR_DATABASE_ERROR);
                    }
                    return;
                }

                BaseCommentModel.log(TAG, "insertMessageToDB{}>>>>>" + " pic message id = " + message.getMessageId());
                RongIMBaseChatMsg baseChatMsg = RongIMBaseChatMsg.obtain(message);
                final ChatMsgWrapperItem msgWrapperItem = new ChatMsgWrapperItem(baseChatMsg);
                //更新页面，显示发送消息
                EventBus.getDefault().post(new LFIMEvents.LF_IM_Message_Receive(msgWrapperItem, 0));

                // Content and extra are copied back from the content of the stored Message, so the
                // payload built after upload starts from what was persisted rather than from the
                // fields set in sendPicMessage.
                if (message.getContent() instanceof RongIMPicMsg) {
                    RongIMPicMsg picMsg = (RongIMPicMsg) message.getContent();
                    msg.content = picMsg.getContent();
                    msg.extra = picMsg.getExtra();
                }

                // The uploader reads msg.picLocalPath; the filePath handed back to the callbacks
                // is used only in the failure report.
                OssUploader.uploadFile(AppContext.getContext(), msg.picLocalPath, new OssUploader.UploadCallback() {
                    @Override
                    public void uploadSuccess(String filePath, String url) {
                        LogUtil.d(TAG, "upload:uploadSuccess url = " + url);
                        int messageId = message.getMessageId();
                        // The local id and the returned url are added only after the upload
                        // succeeds, so this path never posts a payload without imageUri.
                        msg.extra = insertMessageIdToExtra(msg.extra, messageId);
                        msg.imageUri = url;
                        sendMessage(sender, targetId, messageId, msgType, msgST, JSON.toJSONString(msg), message, msgWrapperItem, callback);
                    }

                    @Override
                    public void uploadFail(String filePath) {
                        LFIMPerformanceReporter.reportChatPicSent("", false, "1032",
                                "IM upload pic msg error , UID = " + targetId + " , file path = " + filePath);
                        // Here the message and wrapper exist, so besides the toast the local row
                        // is marked FAILED and the wrapper state is set to 21, and the caller gets
                        // a network error rather than a database one.
                        handleMsgSentFail(message, msgWrapperItem, "图片上传失败，请重试");
                        if (callback != null) {
                            callback.onError(null, LFIMClient.ErrorCode.ERROR_NET_SERVER_UNAVAILABLE);
                        }
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // An insert failure reports 1031, shows the generic toast and returns
                // ERROR_DATABASE_ERROR; nothing has been uploaded at this point.
                LFIMPerformanceReporter.reportChatPicSent("", false, "1031",
                        "IM insert pic msg to db error , UID = " + targetId + " , errorCode = " + e);
                handleMsgSentFail(null, null, "");
                if (callback != null) {
                    callback.onError(null, LFIMClient.ErrorCode.ERROR_DATABASE_ERROR);
                }
            }
        });
    }

    /**
     * Voice send path. An empty or missing file reports 1043 and shows the capture failure toast;
     * after those checks a null callback ends the call with nothing sent, so unlike text and
     * picture sends this path needs a callback. The file read and encoding run in a
     * LiveRoomThreadPool task.
     */
    @Override
    public void sendVoiceMessage(final String targetId, final LFIMUserInfo sender, String scene, final String msgType, final String msgST, final String filePath, final long duration, final LFIMClient.LFIMResultCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            LFIMPerformanceReporter.reportChatVoiceSent("", false, "1043",
                    "IM sent voice msg error ：the voice local path is empty, UID = " + targetId);
            handleMsgSentFail(null, null, "声音信息采集失败，请重试");
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            LFIMPerformanceReporter.reportChatVoiceSent("", false, "1043",
                    "IM sent voice msg error ：the voice file not exist , UID = " + targetId + " , voice local path = " + filePath);
            handleMsgSentFail(null, null, "声音信息采集失败，请重试");
            return;
        }

        if (callback == null) {
            return;
        }

        // The logged boolean is true when the caller is on the main looper.
        BaseCommentModel.log(TAG, "sendVoiceMessage{}>>>>>" + "uploadSuccess filePath = " + filePath + " thread = " + (Looper.myLooper() == Looper.getMainLooper()));
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                try {
                    // The whole file is read into memory and its Base64 text becomes msg.content,
                    // so the audio travels inline in both the local row and the MTOP content
                    // parameter; a 3000-byte file becomes 4000 characters.
                    byte[] filePathBytes = FileUtils.readBytes(filePath);
                    String encodeVoice = Base64.encodeToString(filePathBytes, Base64.NO_WRAP);//不换行
                    final VoiceMsg msg = new VoiceMsg();
                    msg.content = encodeVoice;
                    msg.msgST = msgST;
                    msg.duration = duration;
                    msg.memo = MessageMemoCreator.getMessageMemo(msgType, "");
                    JSONObject extraObj = new JSONObject();
                    extraObj.put("localPath", filePath);
                    msg.extra = extraObj.toString();

                    insertUserInfo(msg, sender);
                    // insertVoice is called from the pool thread, not from the thread that called
                    // sendVoiceMessage.
                    insertVoice(msg, sender.ytid, targetId, msgType, msgST, callback);
                } catch (Exception pE) {
                    pE.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the same steps as the text path, with a RongIMVoiceMsg body: local insert marked
     * SENDING, page event, messageId merged into extra, then the MTOP send; an insert error
     * reports 1044.
     */
    private void insertVoice(final VoiceMsg msg, final String sender, final String targetId,
                             final String msgType, final String msgST, final LFIMClient.LFIMResultCallback callback) {
        RongIMVoiceMsg messageContent = new RongIMVoiceMsg(msg);
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Message.SentStatus sentStatus = Message.SentStatus.SENDING;
        long sentTime = System.currentTimeMillis();
        //消息持久化到联系人消息列表
        RongIMClient.getInstance().insertOutgoingMessage(conversationType, targetId, sentStatus, messageContent, sentTime, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                LogUtil.i(TAG, "insertMessageToDB{}>>>>>" + "onNext{" + "}");
                if (message == null) {
                    if (callback != null) {
                        callback.onError(null, LFIMClient.ErrorCode.ERROR_DATABASE_ERROR);
                    }
                    return;
                }

                RongIMBaseChatMsg baseChatMsg = RongIMBaseChatMsg.obtain(message);
                final ChatMsgWrapperItem msgWrapperItem = new ChatMsgWrapperItem(baseChatMsg);
                //更新页面，显示发送消息
                EventBus.getDefault().post(new LFIMEvents.LF_IM_Message_Receive(msgWrapperItem, 0));

                int messageId = message.getMessageId();
                msg.extra = insertMessageIdToExtra(msg.extra, messageId);
                sendMessage(sender, targetId, messageId, msgType, msgST, JSON.toJSONString(msg), message, msgWrapperItem, callback);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LFIMPerformanceReporter.reportChatVoiceSent("", false, "1044",
                        "IM insert voice msg to db error , UID = " + targetId + " , errorCode = " + e);
                handleMsgSentFail(null, null, "");
                if (callback != null) {
                    callback.onError(null, LFIMClient.ErrorCode.ERROR_DATABASE_ERROR);
                }
            }
        });
    }

    /**
     * Pins or unpins a conversation. A null callback makes this a no-op; GROUP maps to a Rong
     * group conversation, and any other type, including null, maps to PRIVATE.
     */
    @Override
    public void setConversationToTop(LFIMConversationType lfConversationType, String targetId, boolean isTop, final LFIMClient.LFIMResultCallback callback) {
        if (callback == null) {
            return;
        }
        Conversation.ConversationType conversationType = lfConversationType == LFIMConversationType.GROUP
                ? Conversation.ConversationType.GROUP
                : Conversation.ConversationType.PRIVATE;
        RongIMClient.getInstance().setConversationToTop(conversationType, targetId, isTop, false, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Failures raise a live alarm before the callback, using the Rong error message,
                // or unknown error when the code is null; the Boolean result on success is
                // ignored.
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-chat", "1016", "Set conversation top error: " + (errorCode != null ? errorCode.getMessage() : "unknown error"));
                callback.onError(null, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
            }
        });
    }

    /**
     * Merges the local message id into the extra JSON. An empty or null extra gets a literal
     * string with the id in quotes, e.g. 42 gives {messageId:"42"}; a JSON extra is parsed and
     * gains a numeric field, e.g. {"localPath":"/a.jpg"} gives
     * {"localPath":"/a.jpg","messageId":42}; extra that is not valid JSON is returned unchanged
     * after the error is printed.
     */
    private String insertMessageIdToExtra(String extra, int messageId) {
        if (TextUtils.isEmpty(extra)) {
            return "{messageId:\"" + messageId + "\"}";
        }
        try {
            JSONObject extraObj = new JSONObject(extra);
            extraObj.put("messageId", messageId);
            return extraObj.toString();
        } catch (JSONException pE) {
            pE.printStackTrace();
        }
        return extra;
    }

    /**
     * 设置消息中的用户信息，用于显示
     *
     * @param sendMessage
     * @param user
     */
    private void insertUserInfo(BaseMsg sendMessage, LFIMUserInfo user) {
        // The user reference itself is stored on the message, so each later JSON serialisation of
        // the message includes it.
        sendMessage.user = user;
    }

    /**
     * 消息发送成功
     */
    private void handleMsgSentSuccess(Message message, ChatMsgWrapperItem msgWrapperItem) {
        if (message == null || msgWrapperItem == null) {
            return;
        }

        message.setSentStatus(Message.SentStatus.SENT);
        setMessageSentStatus(message, new LFIMClient.LFIMResultCallback() {
            @Override
            public void onSuccess(ChatMsgWrapperItem item) {
            }

            @Override
            public void onError(ChatMsgWrapperItem item, LFIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 消息发送失败
     */
    private void handleMsgSentFail(Message message, ChatMsgWrapperItem msgWrapperItem, String errorMsg) {
        if (AppContext.getContext() != null) {
            if (TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showToast(AppContext.getContext(), AppContext.getContext().getString(R.string.lf_im_msg_operate_fail_tip));
            } else {
                ToastUtil.showToast(AppContext.getContext(), errorMsg);
            }
        }

        if (message == null || msgWrapperItem == null) {
            return;
        }

        message.setSentStatus(Message.SentStatus.FAILED);
        // 21 is the value the public setMessageSentStatus maps to FAILED, keeping the wrapper
        // state and the stored status in step.
        msgWrapperItem.setSendingState(21);
        // As in handleMsgSentSuccess, a non-null no-op callback is required for the status to be
        // saved.
        setMessageSentStatus(message, new LFIMClient.LFIMResultCallback() {
            @Override
            public void onSuccess(ChatMsgWrapperItem item) {
            }

            @Override
            public void onError(ChatMsgWrapperItem item, LFIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Requires a callback; a null array reports ERROR_INVALID_PARAMETER without calling
     * RongIMClient, while an empty array is passed through. Any Rong error becomes
     * ERROR_SERVICE_UNAVAILABLE, and success carries a null item.
     */
    @Override
    public void deleteMessages(int[] messageIds, final LFIMClient.LFIMResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (messageIds == null) {
            callback.onError(null, LFIMClient.ErrorCode.ERROR_INVALID_PARAMETER);
            return;
        }

        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(null, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
            }
        });
    }

    @Override
    public void deletePrivateChatAllMessages(String targetId, final LFIMClient.LFIMResultCallback callback) {
        if (callback == null) {
            return;
        }

        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        long timeStamp = 0L;
        RongIMClient.getInstance().cleanHistoryMessages(conversationType, targetId, timeStamp, false, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(null, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
            }
        });
    }

    @Override
    public void sendReadReceiptMessage(LFIMConversationType type, String targetId, long timestamp, final LFIMClient.LFIMResultCallback callback) {
        if (callback == null) {
            return;
        }

        // GROUP becomes a Rong group and any other type PRIVATE; onAttached is ignored, so the
        // callback fires only when Rong reports success or failure.
        Conversation.ConversationType conversationType = type == LFIMConversationType.GROUP
                ? Conversation.ConversationType.GROUP
                : Conversation.ConversationType.PRIVATE;
        RongIMClient.getInstance().sendReadReceiptMessage(conversationType, targetId, timestamp, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                callback.onError(null, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
            }
        });
    }

    /**
     * Maps an int status to a Rong SentStatus: 21 to FAILED, 11 to SENDING, and any other value,
     * e.g. 0 or 30, to SENT; a null callback makes the call a no-op.
     */
    @Override
    public void setMessageSentStatus(int messageId, int sentStatus, final LFIMClient.LFIMResultCallback callback) {
        if (callback == null) {
            return;
        }

        Message.SentStatus newSentStatus;
        if (sentStatus == 21) {
            newSentStatus = Message.SentStatus.FAILED;
        } else if (sentStatus == 11) {
            newSentStatus = Message.SentStatus.SENDING;
        } else {
            newSentStatus = Message.SentStatus.SENT;
        }
        RongIMClient.getInstance().setMessageSentStatus(messageId, newSentStatus, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(null, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
            }
        });
    }

    /**
     * Saves the status already set on the Message object, as the two handle methods do; a null
     * callback or a null message returns without saving.
     */
    private void setMessageSentStatus(final Message message, final LFIMClient.LFIMResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (message == null) {
            return;
        }
        RongIMClient.getInstance().setMessageSentStatus(message, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(null, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
            }
        });
    }

    /**
     * Flags start clear and are cumulative: 3 sets download, 4 adds read, 5 adds listened, so 5
     * yields all three; any other value, e.g. 1, is saved with no flag set. A null callback makes
     * the call a no-op.
     */
    @Override
    public void setMessageReceivedStatus(int messageId, int receivedStatus, final LFIMClient.LFIMResultCallback callback) {
        if (callback == null) {
            return;
        }
        Message.ReceivedStatus newReceivedStatus = new Message.ReceivedStatus(0);
        if (receivedStatus == 3) {
            newReceivedStatus.setDownload();
        } else if (receivedStatus == 4) {
            newReceivedStatus.setDownload();
            newReceivedStatus.setRead();
        } else if (receivedStatus == 5) {
            newReceivedStatus.setDownload();
            newReceivedStatus.setRead();
            newReceivedStatus.setListened();
        }
        RongIMClient.getInstance().setMessageReceivedStatus(messageId, newReceivedStatus, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(null, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
            }
        });
    }

    /**
     * Unlike the other operations, a null callback is allowed here: the unread status is still
     * cleared and only the result is dropped. Success reports true, failure reports false with
     * ERROR_SERVICE_UNAVAILABLE.
     */
    @Override
    public void clearMessagesUnreadStatus(LFIMConversationType type, final String targetId, long timestamp, final LFIMClient.LFIMOperateCallback<Boolean> callback) {
        Conversation.ConversationType conversationType = type == LFIMConversationType.GROUP
                ? Conversation.ConversationType.GROUP
                : Conversation.ConversationType.PRIVATE;
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, timestamp, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(false, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
                }
            }
        });
    }

    /**
     * Passes the Rong count through; on failure the callback receives -1 with
     * ERROR_SERVICE_UNAVAILABLE. A null callback makes it a no-op.
     */
    @Override
    public void getTotalUnreadCount(final LFIMClient.LFIMOperateCallback<Integer> callback) {
        if (callback == null) {
            return;
        }

        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                callback.onSuccess(count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(-1, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
            }
        });
    }

    /**
     * Posts a stored message's payload to the server and settles its local status from the
     * response; it is the shared last step of the text, picture and voice paths. rongCloudMessage
     * and msgWrapperItem are the stored row and the page item that the outcome updates.
     */
    private void sendMessage(final String originUid, final String targetId,
                             final int messageId, final String msgType,
                             final String msgST, final String content,
                             final Message rongCloudMessage,
                             final ChatMsgWrapperItem msgWrapperItem,
                             final LFIMClient.LFIMResultCallback callback) {

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("originYtid", originUid);
        paramMap.put("targetYtid", targetId);

        String uuid = UUID.randomUUID().toString();
        // Each attempt gets a fresh request id: the MD5 of originUid, the current millis, the
        // constant 1 and a random UUID joined by underscores, e.g. u1_<millis>_1_<uuid>, so two
        // sends of identical content still differ.
        String reqMsgId = MD5Util.ToMD5(originUid + "_" + System.currentTimeMillis() + "_" + 1 + "_" + uuid);
        paramMap.put("reqMsgId", reqMsgId);
        paramMap.put("msgType", msgType);
        paramMap.put("msgST", msgST);
        paramMap.put("content", content);

        // The API name, the version 2.0 and both false flags are the same for every message type.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.dolphin.im.chat.send", paramMap, false,
                new LFMtopRequestListner() {
                    @Override
                    public void onSystemError(int index, MtopResponse mtopResponse, Object object) {
                        super.onSystemError(index, mtopResponse, object);
                        BaseCommentModel.log(TAG, "sendMessage[]>>>>>>>onSystemError[]--->response = " + mtopResponse);
                        // System errors are reported as MTOP errors, the toast shows the
                        // response's retMsg, and the caller gets ERROR_NET_SERVER_UNAVAILABLE.
                        reportSentMsgErrorInfo(mtopResponse, mtopResponse.getRetCode(), msgType, targetId, true);
                        handleMsgSentFail(rongCloudMessage, msgWrapperItem, mtopResponse.getRetMsg());
                        if (callback != null) {
                            callback.onError(msgWrapperItem, LFIMClient.ErrorCode.ERROR_NET_SERVER_UNAVAILABLE);
                        }
                    }

                    @Override
                    public void onSuccess(int index, MtopResponse mtopResponse, BaseOutDo outDo, Object object) {
                        super.onSuccess(index, mtopResponse, outDo, object);
                        try {
                            // Success needs three checks in order: the API succeeded, the data's
                            // code field is 200, and the data's own data string parses to an
                            // LFIMMsgContent whose isSendSuccess is true.
                            if (mtopResponse.isApiSuccess()) {
                                JSONObject jsonObject = mtopResponse.getDataJsonObject();
                                int code = jsonObject.optInt("code");
                                // A missing code reads as 0 through optInt, so it fails this check
                                // as well; the report uses the code as retCode, and the toast
                                // shows the data's msg field.
                                if (code != 200) {
                                    reportSentMsgErrorInfo(mtopResponse, String.valueOf(code), msgType, targetId, false);
                                    String msg = jsonObject.optString("msg");
                                    handleMsgSentFail(rongCloudMessage, msgWrapperItem, msg);
                                    if (callback != null) {
                                        callback.onError(msgWrapperItem, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
                                    }
                                    return;
                                }

                                String msgContentJson = mtopResponse.getDataJsonObject().optString("data");
                                LogUtil.i(TAG, "sendMessage[]>>>>>>>onCompleted[]--->rongCloudToken json = " + msgContentJson);
                                LFIMMsgContent msgContent = JsonUtil.jsonToObject(msgContentJson, LFIMMsgContent.class);

                                // A null parse result takes the failure branch below, just as a
                                // parsed result with isSendSuccess false does.
                                if (msgContent != null && msgContent.isSendSuccess()) {
                                    handleMsgSentSuccess(rongCloudMessage, msgWrapperItem);
                                    if (callback != null) {
                                        callback.onSuccess(msgWrapperItem);
                                    }
                                } else {
                                    // The code was 200 here, so the report carries retCode 200 as
                                    // a service error, and the null message gives the generic
                                    // toast.
                                    reportSentMsgErrorInfo(mtopResponse, String.valueOf(code), msgType, targetId, false);
                                    handleMsgSentFail(rongCloudMessage, msgWrapperItem, null);
                                    if (callback != null) {
                                        callback.onError(msgWrapperItem, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
                                    }
                                }
                            }
                        } catch (Exception pE) {
                            // Any exception in parsing or handling is printed, the message is
                            // marked FAILED and the callback gets a service error.
                            pE.printStackTrace();
                            handleMsgSentFail(rongCloudMessage, msgWrapperItem, null);
                            if (callback != null) {
                                callback.onError(msgWrapperItem, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
                            }
                        }
                    }

                    @Override
                    public void onError(int index, MtopResponse mtopResponse, Object object) {
                        super.onError(index, mtopResponse, object);
                        BaseCommentModel.log(TAG, "sendMessage[]>>>>>>>onError[]--->response = " + mtopResponse);
                        // Same handling as onSystemError, except that the caller gets
                        // ERROR_SERVICE_UNAVAILABLE.
                        reportSentMsgErrorInfo(mtopResponse, mtopResponse.getRetCode(), msgType, targetId, true);
                        handleMsgSentFail(rongCloudMessage, msgWrapperItem, mtopResponse.getRetMsg());
                        if (callback != null) {
                            callback.onError(msgWrapperItem, LFIMClient.ErrorCode.ERROR_SERVICE_UNAVAILABLE);
                        }
                    }
                }, "2.0", false);
    }

    /**
     * 上报发送消息错误信息
     *
     * @param response    返回对象
     * @param retCode     错误码
     * @param msgType     消息类型
     * @param targetId    目标Id
     * @param isMtopError 是否为MTOP错误
     */
    private void reportSentMsgErrorInfo(MtopResponse response, String retCode, String msgType, String targetId, boolean isMtopError) {
        // Sends one performance report for a failed MTOP send. isMtopError picks the hint and the
        // report code, 1012 for MTOP failures and 1013 for service failures, with the same UID,
        // type and response text either way.
        String errorHint;
        String extendedInfo;
        String errorCode;
        if (isMtopError) {
            errorHint = "Sent msg error : Mtop error";
            extendedInfo = "UID = " + targetId + " , msgType = " + msgType + " , " + (response != null ? response.toString() : "");
            errorCode = "1012";
        } else {
            errorHint = "Sent msg error : Service error";
            extendedInfo = "UID = " + targetId + " , msgType = " + msgType + " , " + (response != null ? response.toString() : "");
            errorCode = "1013";
        }

        // isMtopErrorCode is true only for the listed retCode strings; e.g. retCode 200010 gives
        // true and a data code of 500 gives false.
        boolean isMtopErrorCode = "200002".equals(retCode)
                || "200010".equals(retCode)
                || "200004".equals(retCode)
                || "200003".equals(retCode)
                || "200019".equals(retCode)
                || "200020".equals(retCode)
                || "200023".equals(retCode)
                || "ANDROID_SYS_NETWORK_ERROR".equals(retCode);

        // The reporter is chosen by msgType; a type that matches none of the three codes sends no
        // report.
        if (LFMsgType.MsgType.LF_TXT_MSG.getCode().equals(msgType)) {
            LFIMPerformanceReporter.reportChatMsgSent("", isMtopErrorCode, retCode, errorCode, errorHint + extendedInfo);
        } else if (LFMsgType.MsgType.LF_PIC_MSG.getCode().equals(msgType)) {
            LFIMPerformanceReporter.reportChatPicSent("", isMtopErrorCode, retCode, errorCode, errorHint + extendedInfo);
        } else if (LFMsgType.MsgType.LF_VOICE_MSG.getCode().equals(msgType)) {
            LFIMPerformanceReporter.reportChatVoiceSent("", isMtopErrorCode, retCode, errorCode, errorHint + extendedInfo);
        }
    }
}
