/*
 * Connects the live room's socket interface to PowerMsgService. subscribe stores the caller's
 * DisPatcher, registers one shared IPowerMsgDispatcher for the channel type and subscribes to the
 * channel. Incoming messages are decoded to text and forwarded with their type until unSubscribe
 * clears the stored dispatcher. sendMsg wraps the user's text in a JSON envelope carrying the
 * login uid and the current user's avatar and nickname.
 */
package com.youku.crazytogether.WeexLiveRoomImpl;

import android.util.Log;

import com.garbeto.weexLiveroomInterface.SocketHandler;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.module.login.manager.LFLoginManager;

import org.json.JSONObject;

import java.util.Map;

public class SocketHandlerImpl implements SocketHandler {

    /**
     * Holds one dispatcher per instance. A second subscribe replaces the first, and unSubscribe on
     * any channel clears it.
     */
    private DisPatcher disPatcherImpl;
    private IPowerMsgDispatcher mDisPatcher = new IPowerMsgDispatcher() {
        @Override
        public void onDispatch(PowerMessage powerMessage) {
            // Messages and errors that arrive while no dispatcher is set are dropped.
            if (disPatcherImpl != null) {
                byte[] data = powerMessage.data;
                // Decodes the payload bytes with the platform default charset.
                String content = new String(data);
                disPatcherImpl.onDispatcher(powerMessage.type, content);
                Log.i("SocketHandlerImpl", powerMessage.type+"===="+content);
            }
        }

        @Override
        public void onError(int errorCode, Object extra) {
            if (disPatcherImpl != null) {
                disPatcherImpl.onError(errorCode);
            }
        }
    };

    @Override
    public void sendMsg(int channelType, String channel, String content) {
        PowerMessage msg;
        msg = new PowerMessage();
        msg.bizCode = channelType;
        msg.topic = channel;
        msg.userId = LFLoginManager.getInstance().getYkUid();
        // The content, avatar URL and nickname go through JSONObject.quote, so quotes and
        // backslashes inside them are escaped. For content hi, the field becomes "message":"hi".
        // The uid is inserted as is, between quotes.
        String json = "{\"message\":" + JSONObject.quote(content) + ",\"source\":\"2\",\"userId\":\"" + msg.userId + "\",\"userLevel\":\"100002\",\"userLogo\":" + JSONObject.quote(UserInfo.getInstance().getUserInfo().getFaceUrl()) + ",\"userNick\":" + JSONObject.quote(UserInfo.getInstance().getUserInfo().getNickName()) + "}";
        // getBytes uses the platform default charset, the same charset onDispatch decodes with.
        msg.data = json.getBytes();
        msg.type = 10501;
        PowerMsgService.sendMessage(channelType, msg, new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {
                // The send result is only logged and is never reported to the caller.
                Log.d("SocketHandlerImpl", "code:" + statusCode + ", map:" + data + msg.messageId);
            }
        });
    }

    @Override
    public void subscribe(int channelType, String channel, DisPatcher disPatcher) {
        this.disPatcherImpl = disPatcher;
        PowerMsgService.registerDispatcher(channelType, mDisPatcher);
        PowerMsgService.setMsgFetchMode(channelType, channel, 3);
        // The subscribe result is only logged, so a failed subscription is not reported to the
        // caller.
        PowerMsgService.subscribe(channelType, channel, "youku-android", new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {
                Log.d("SocketHandlerImpl", "code:" + statusCode);
            }
        });
    }

    @Override
    public void unSubscribe(int channelType, String channel) {
        PowerMsgService.unSubscribe(channelType, channel, "youku-android", new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {
                Log.d("SocketHandlerImpl", "code:" + statusCode);
            }
        });
        // Cleared as soon as the unsubscribe request is issued, without waiting for its result, so
        // messages that arrive afterwards are dropped.
        disPatcherImpl = null;
    }
}
