/*
 * Sends a manager's chat-ban or kick-out request for one user of one room through the INetClient
 * service found by Dsl, and shows the outcome with ToastUtil.showCenter. Both public methods go
 * through request and differ only in the api name and the two toast texts.
 */
package com.youku.live.dago.widgetlib.view.management;

import android.content.Context;

import com.youku.live.dago.widgetlib.util.ToastUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * A room manager's actions on one user: banning from chat and kicking out, each for a time the
 * dialogs choose by number (1 shortest to 4 longest). The outcome is shown as a toast.
 */
public class LiveManageController {

    /**
     * Gateway api names; request sends each with version "1.0".
     */
    static final String API_BAN_SPEAK = "mtop.youku.laifeng.live.center.auth.ban";
    static final String API_KICKOUT = "mtop.youku.laifeng.live.center.auth.kickout";

    private final Context mContext;
    private final String mRoomId;
    private final String mTargetUserId;

    public LiveManageController(Context context, String roomId, String targetUserId) {
        mContext = context;
        mRoomId = roomId;
        mTargetUserId = targetUserId;
    }

    /**
     * type is sent unchanged, as its decimal string in the "type" parameter.
     */
    public void requestUserBanSpeak(int type) {
        request(API_BAN_SPEAK, type, "已禁言", "禁言失败");
    }

    public void requestUserKickout(int type) {
        request(API_KICKOUT, type, "已踢出", "踢出失败");
    }

    /**
     * The params always carry roomId, targetUserId and type. done is shown on success; failed is
     * shown when no request could be made or the answer has no message.
     */
    private void request(String api, int type, final String done, final String failed) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", mRoomId);
        params.put("targetUserId", mTargetUserId);
        params.put("type", String.valueOf(type));
        INetClient client = Dsl.getService(INetClient.class);
        // A missing network service and a null request from the client both lead to the failure
        // toast below, and no call is sent.
        INetRequest request = client == null ? null : client.createRequestWithMTop(api, "1.0", params, true, true);
        if (request == null) {
            ToastUtil.showCenter(mContext, failed);
            return;
        }
        // Only the plain callback is given, with no error callback, so every answer that reaches
        // onFinish is sorted here by isSuccess.
        request.async(new INetCallback() {
            @Override
            public void onFinish(INetResponse response) {
                if (response != null && response.isSuccess()) {
                    ToastUtil.showCenter(mContext, done);
                } else {
                    // The server's message is preferred over the fixed failure text. A null
                    // response or a null message falls back to failed.
                    ToastUtil.showCenter(mContext, response != null && response.getRetMessage() != null
                            ? response.getRetMessage() : failed);
                }
            }
        });
    }
}
