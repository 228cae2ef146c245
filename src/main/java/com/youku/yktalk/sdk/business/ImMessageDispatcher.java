/*
 * Parses each ACCS push into an AccsResponse on the caller's thread, then posts the dispatch to
 * the main looper, where typeData is parsed again into the type matching msgType and handed to
 * every registered listener in registration order. Listeners may be added or removed from any
 * thread.
 */
package com.youku.yktalk.sdk.business;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.youku.yktalk.sdk.base.api.accs.model.AccsResponse;
import com.youku.yktalk.sdk.base.api.accs.model.ActionChatData;
import com.youku.yktalk.sdk.base.api.accs.model.ActionMessageData;
import com.youku.yktalk.sdk.base.api.accs.model.ActionOperateMessageData;
import com.youku.yktalk.sdk.base.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the IM data pushed over ACCS to the registered listeners on the main thread. The push's msgType tells what its
 * typeData holds: 1 a message, 2 a chat change, 3 a message operation.
 */
public class ImMessageDispatcher {
    private static final String TAG = "ImMessageDispatcher";
    public static final int MSG_TYPE_MESSAGE = 1;
    public static final int MSG_TYPE_CHAT = 2;
    public static final int MSG_TYPE_OPERATE_MESSAGE = 3;

    private static final ImMessageDispatcher sInstance = new ImMessageDispatcher();
    /**
     * A copy-on-write list lets the main thread iterate while other threads add or remove; each
     * dispatch sees the list as it was when its iteration began.
     */
    private final List<BaseCommentModel> mListeners = new CopyOnWriteArrayList<BaseCommentModel>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ImMessageDispatcher getInstance() {
        return sInstance;
    }

    public void addListener(BaseCommentModel listener) {
        // Null and duplicate listeners are ignored, so each listener gets one call per push.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(BaseCommentModel listener) {
        mListeners.remove(listener);
    }

    public void handleAccsData(String data) {
        final AccsResponse response = JSON.parseObject(data, AccsResponse.class);
        // A push without typeData is dropped here, before anything is posted.
        if (response == null || response.getTypeData() == null) {
            LogUtil.d(TAG, "no type data");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(response);
            }
        });
    }

    private void dispatch(AccsResponse response) {
        switch (response.getMsgType()) {
            case MSG_TYPE_MESSAGE:
                // The typeData is parsed once and the same object goes to every listener, so a
                // listener that changes it affects the ones after it.
                ActionMessageData message = JSON.parseObject(response.getTypeData(), ActionMessageData.class);
                for (BaseCommentModel listener : mListeners) {
                    listener.onMessage(message);
                }
                break;
            case MSG_TYPE_CHAT:
                ActionChatData chat = JSON.parseObject(response.getTypeData(), ActionChatData.class);
                for (BaseCommentModel listener : mListeners) {
                    listener.onChat(chat);
                }
                break;
            case MSG_TYPE_OPERATE_MESSAGE:
                ActionOperateMessageData operate = JSON.parseObject(response.getTypeData(), ActionOperateMessageData.class);
                for (BaseCommentModel listener : mListeners) {
                    listener.onOperateMessage(operate);
                }
                break;
            default:
                // Any other msgType is only logged; no listener is called.
                LogUtil.d(TAG, "unknown msgType " + response.getMsgType());
                break;
        }
    }
}
