package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.libcuteroom.http.HttpCallback;

/**
 * The answer to a sent gift or package (in no file; written from GiftActivity): it goes to the page's handler.
 */
class GiftSendCallback extends HttpCallback<String> {

    private final GiftActivity activity;

    GiftSendCallback(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(GiftHandler.MSG_SENT);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (activity.handler != null) {
            activity.handler.obtainMessage(GiftHandler.MSG_FAILED, strMsg).sendToTarget();
        }
    }
}
