/*
 * Process-wide facade over an instant-messaging handler. A single instance, built lazily through a
 * holder class, installs a default handler that shares a main-looper WeakHandler. It then forwards
 * every send, delete, status and unread-count call to whichever ILFIMHandler is currently set.
 * init() does one of two things: it starts a compat data sync, or it reports a connect metric,
 * reads the logged-in user id and then configures and connects the handler in that order. Each
 * forwarding method does nothing when the handler is null, so its callback is never invoked in
 * that case.
 */
package com.youku.laifeng.im.lib;

import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;
import com.youku.laifeng.im.lib.handler.ILFIMHandler;
import com.youku.laifeng.im.lib.handler.rongcloud.RongIMHandlerImpl;
import com.youku.laifeng.im.lib.helper.LFIMConversationType;
import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.ut.LFIMPerformanceReporter;
import com.youku.laifeng.im.util.LFChatCompat;
import com.youku.laifeng.module.login.controller.LoginController;

public class LFIMClient {
    private static final String TAG = LFIMClient.class.getSimpleName();

    private String mUserId;
    private ILFIMHandler mLFIMHandler;
    /**
     * Static and bound to the main looper, so anything posted through it runs on the UI thread; it
     * is handed to the default handler in the constructor and cleared by logout().
     */
    private static WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());

    /**
     * Runs once, from the holder; the shared WeakHandler is given to the default handler before
     * that handler becomes the active one.
     */
    private LFIMClient() {
        RongIMHandlerImpl rongIMHandler = new RongIMHandlerImpl();
        rongIMHandler.setWeakHandler(mWeakHandler);
        setLFIMHandler(rongIMHandler);
    }

    /**
     * The JVM initializes this nested class, and so creates the single client, only on the first
     * getProxy() call.
     */
    private static class LFIMClientHolder {
        private static final LFIMClient mClient = new LFIMClient();
    }

    public static LFIMClient getProxy() {
        return LFIMClientHolder.mClient;
    }

    /**
     * The connect path uses whatever user id LoginController holds at call time; when compat sync
     * is needed, neither configuration nor connect happens in this call.
     */
    public void init() {
        // Only the static field is recreated here; the default handler keeps the WeakHandler it
        // received in the constructor.
        if (mWeakHandler == null) {
            mWeakHandler = new WeakHandler(Looper.getMainLooper());
        }
        if (LFChatCompat.getInstance().isNeedSynchronizeIMData()) {
            LogUtil.i(TAG, "---------------- start im compat");
            LFChatCompat.getInstance().startCompat();
        } else {
            LFIMPerformanceReporter.reportChatConnect();

            mUserId = LoginController.getInstance().getUserId();
            LogUtil.i(TAG, "init[]>>>>>>> userId = " + mUserId);

            // Configuration runs before connect on every init; mUserId keeps the id read above
            // until the next init.
            mLFIMHandler.initGlobalConfigure();
            mLFIMHandler.connect(mUserId);
        }
    }

    /**
     * Logs out through the handler, then a null token removes every pending callback and message
     * on the shared WeakHandler, so queued main-thread work is dropped.
     */
    public void logout() {
        if (mLFIMHandler != null) {
            mLFIMHandler.logout();
        }
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Later calls forward to the new handler; passing null makes every forwarding method a no-op
     * and makes isConnect() return false.
     */
    public void setLFIMHandler(ILFIMHandler mLFIMHandler) {
        this.mLFIMHandler = mLFIMHandler;
    }

    public boolean isConnect() {
        if (mLFIMHandler != null) {
            return mLFIMHandler.isConnect();
        }
        return false;
    }

    /**
     * The facade takes targetId first while the handler takes content first; the text type code
     * comes from LFMsgType and an empty string fills the third handler argument.
     */
    public void sendMessage(String targetId, LFIMUserInfo userInfo, String content, String extra, LFIMResultCallback callback) {
        if (mLFIMHandler != null) {
            mLFIMHandler.sendMessage(content, userInfo, "", LFMsgType.MsgType.LF_TXT_MSG.getCode(), extra, targetId, callback);
        }
    }

    /**
     * Same argument mapping as sendMessage, with the picture type code.
     */
    public void sendPicMessage(String targetId, LFIMUserInfo userInfo, String content, String extra, LFIMResultCallback callback) {
        if (mLFIMHandler != null) {
            mLFIMHandler.sendPicMessage(content, userInfo, "", LFMsgType.MsgType.LF_PIC_MSG.getCode(), extra, targetId, callback);
        }
    }

    /**
     * Same mapping again with the voice type code, plus the duration placed after targetId.
     */
    public void sendVoiceMessage(String targetId, long duration, LFIMUserInfo userInfo, String content, String extra, LFIMResultCallback callback) {
        if (mLFIMHandler != null) {
            mLFIMHandler.sendVoiceMessage(content, userInfo, "", LFMsgType.MsgType.LF_VOICE_MSG.getCode(), extra, targetId, duration, callback);
        }
    }

    /**
     * Wraps the single id in a one-element array for the batch delete.
     */
    public void deleteMessage(int messageId, LFIMResultCallback callback) {
        if (mLFIMHandler != null) {
            mLFIMHandler.deleteMessages(new int[]{messageId}, callback);
        }
    }

    public void deleteAllMessages(String targetId, LFIMResultCallback callback){
        if (mLFIMHandler != null) {
            mLFIMHandler.deletePrivateChatAllMessages(targetId, callback);
        }
    }

    public void sendReadReceiptMessage(LFIMConversationType type, String targetId, long messageTime, LFIMResultCallback callback) {
        if (mLFIMHandler != null) {
            mLFIMHandler.sendReadReceiptMessage(type, targetId, messageTime, callback);
        }
    }

    public void setMessageSentStatus(int messageId, int sendStatus, LFIMResultCallback callback) {
        if(mLFIMHandler != null){
            mLFIMHandler.setMessageSentStatus(messageId,sendStatus,callback);
        }
    }

    public void setMessageReceivedStatus(int messageId, int receivedStatus, LFIMResultCallback callback) {
        if(mLFIMHandler != null){
            mLFIMHandler.setMessageReceivedStatus(messageId,receivedStatus,callback);
        }
    }

    public void setConversationToTop(LFIMConversationType type,String targetId, boolean isTop, LFIMResultCallback callback){
        if(mLFIMHandler != null){
            mLFIMHandler.setConversationToTop(type,targetId,isTop,callback);
        }
    }

    public void clearMessagesUnreadStatus(LFIMConversationType type, String targetId, long timeStamp, final LFIMOperateCallback<Boolean> callback) {
        if (mLFIMHandler != null) {
            mLFIMHandler.clearMessagesUnreadStatus(type, targetId, timeStamp, callback);
        }
    }

    public void getTotalUnreadCount(final LFIMOperateCallback<Integer> callback){
        if(mLFIMHandler != null){
            mLFIMHandler.getTotalUnreadCount(callback);
        }
    }

    /**
     * Numeric result codes reported to callbacks; every constant except UNKNOWN carries an empty
     * message.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        ERROR_CLIENT_NOT_INIT(33001, ""),
        ERROR_DATABASE_ERROR(33002, ""),
        ERROR_NET_SERVER_UNAVAILABLE(31003, ""),
        ERROR_USER_OR_PASSWORD_ERROR(31004, ""),
        ERROR_OTHER_DEVICE_LOGIN(31005, ""),
        ERROR_INVALID_PARAMETER(33006, ""),
        ERROR_CONNECTING(33007, ""),
        ERROR_SERVICE_UNAVAILABLE(33008, ""),;

        private int code;
        private String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        /**
         * Linear scan over values(); an unmatched code, e.g. 40001, is written into UNKNOWN
         * itself, so getValue() returns 40001 and getMessage() "40001" until the next unmatched
         * lookup.
         */
        public static ErrorCode valueOf(int code) {
            for (ErrorCode error : ErrorCode.values()) {
                if (code == error.getValue()) {
                    return error;
                }
            }
            ErrorCode.UNKNOWN.code = code;
            ErrorCode.UNKNOWN.msg = code + "";
            return ErrorCode.UNKNOWN;
        }
    }

    public interface LFIMOperateCallback<T>{
        void onSuccess(T response);
        /**
         * The failure path still receives a T alongside the error code.
         */
        void onError(T response, ErrorCode errorCode);
    }

    public interface LFIMResultCallback {
        void onSuccess(ChatMsgWrapperItem chatMsgWrapperItem);

        void onError(ChatMsgWrapperItem chatMsgWrapperItem, ErrorCode errorCode);
    }
}
