/*
 * Callback reporting unread state as a boolean and a count on success, or an int code and text on
 * failure.
 */
package com.youku.laifeng.messagesupport.imsdk.listener;

public interface IRedPointListener {
    void onSuccess(final boolean hasUnreadMsg, final long unreadMsgNum);

    void onFail(int code, String msg);
}
