package com.youku.live.laifengcontainer.wkit.plugin;

import com.youku.live.widgets.protocol.IEngineInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * The red points of the room's bottom bar: unread private messages and open missions, published
 * to the page under "LFLWDataCenterRedNotificationViewStateKey".
 */
public class PrivateChatMessage {
    private static final String KEY_RED_NOTIFICATION = "LFLWDataCenterRedNotificationViewStateKey";

    private final IEngineInstance mEngineInstance;
    private int mUnreadCount = 0;
    private boolean mHasMissions = false;

    public PrivateChatMessage(IEngineInstance engineInstance) {
        mEngineInstance = engineInstance;
    }

    public void init() {
        publish();
    }

    /**
     * Publishes the current unread count. The private chat's own unread count is not joined to
     * the room, so no unread message is counted here.
     */
    public void getUnreadMessageCount() {
        publish();
    }

    public void setHasMissions(boolean hasMissions) {
        mHasMissions = hasMissions;
        publish();
    }

    private void publish() {
        if (mEngineInstance == null) {
            return;
        }
        Map<String, Object> state = new HashMap<>();
        state.put("hasMessage", mUnreadCount > 0 ? "1" : "0");
        state.put("hasTask", mHasMissions ? "1" : "0");
        mEngineInstance.putData(KEY_RED_NOTIFICATION, state);
    }
}
