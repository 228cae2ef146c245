/*
 * Handler for a chat box row's menu and card requests. Message what 1 opens the menu popup for the
 * text in obj. Message what 0 sends a card info request for the row's room and target user over
 * the socket client. Both are ignored while BackgroundTaskHub reports landscape orientation.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.os.Handler;
import android.os.Message;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.protocol.Orientation;

import org.json.JSONObject;

public class ChatBoxContent$4 extends Handler {
    public static transient volatile IpChange $ipChange;
    public final ChatBoxContent chatBoxContent;

    public ChatBoxContent$4(ChatBoxContent chatBoxContent) {
        this.chatBoxContent = chatBoxContent;
    }

    @Override
    public void handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
            return;
        }
        super.handleMessage(message);
        // In landscape every message is dropped, so a long press shows no menu and no request is
        // sent.
        if (Orientation.ORIENTATION_LANDSCAPE.equals(BackgroundTaskHub.getOrientation())) {
            return;
        }
        if (message.what == 1) {
            this.chatBoxContent.ShowMenuPopupWindow((String) message.obj);
        } else if (message.what == 0) {
            // Any exception while fetching the sid, serializing or sending is swallowed, so a
            // failed request leaves no trace.
            try {
                // The sid fetched for "XiuLiveCardInfo" is stored on UserRoleBean, and the same
                // sid goes into both the payload and the sendUp call.
                String sid = SocketIOClient.getInstance().getSid("XiuLiveCardInfo");
                UserRoleBean.getInstance().setSid(sid);
                // SendObj is serialized to a JSON string with FastJsonTools, then parsed into the
                // org.json JSONObject handed to sendUp.
                JSONObject jSONObject = new JSONObject(FastJsonTools.serialize(new ChatBoxContent.SendObj(sid, this.chatBoxContent.roomId, this.chatBoxContent.targetUserId)));
                SocketIOClient.getInstance().sendUp(sid, "XiuLiveCardInfo", jSONObject);
            } catch (Exception e) {
            }
        }
    }
}
