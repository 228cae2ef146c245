package com.youku.laifeng.messagesupport.event;

import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;

import java.util.List;

/**
 * Events of the user's message centre (notify categories and their contents), posted on the EventBus.
 */
public class UserCenterEvents {

    public static class DelNotifyStatueEvent {
        public int delCode;

        public DelNotifyStatueEvent(int code) {
            this.delCode = code;
        }
    }

    public static class DeleteNotifyEvent {
        public boolean isDeleteHistory;
        public long latestId;
        public long[] deleteIds;
        public int mType;

        public DeleteNotifyEvent(boolean isHistory, int type) {
            this.isDeleteHistory = isHistory;
            this.mType = type;
        }

        public DeleteNotifyEvent(int type, boolean isHistory, long[] ids) {
            this.mType = type;
            this.isDeleteHistory = isHistory;
            this.deleteIds = ids;
        }
    }

    public static class GetUserCenterMsgContentEvent {
        public int msgType;
        public int count = 20;
        public int pageIndex;
        public long endMessageId;

        public GetUserCenterMsgContentEvent(int msgType, int pageIndex, long endMessageId) {
            this.msgType = msgType;
            this.pageIndex = pageIndex;
            this.endMessageId = endMessageId;
        }
    }

    public static class GetUserMessageCategoryEvent {
    }

    public static class ReGetUserMessageCategoryEvent {
    }

    public static class GetUserMsgCenterTotalEvent {
    }

    public static class RetUserCenterMsgContentEvent {
        public List<UserMsgContentBean> mData;
    }

    public static class RetUserMessageCategoryEvent {
        public List<UserMessageCategoryBean> list;
    }

    public static class UserMsgCenterComeDelEvent {
        public long mLatestId;
        public long[] mDeleteIds;
        public int mNotifyType;

        public UserMsgCenterComeDelEvent(int type) {
            this.mNotifyType = type;
        }
    }

    public static class UserMsgCenterComeNewEvent {
        public int type;
        public int light;
        public int heavy_count;

        public UserMsgCenterComeNewEvent(int type, int heavy_count, int light) {
            this.heavy_count = heavy_count;
            this.type = type;
            this.light = light;
        }
    }

    public static class UserMsgCenterOperateReadedEvent {
        public int type;

        public UserMsgCenterOperateReadedEvent(int type) {
            this.type = type;
        }
    }

    public static class UserMsgCenterOperateAllReadedEvent {
    }

    public static class UserMsgCenterSetasReadEvent {
        public int mType;
        public long mReadedCursor;

        public UserMsgCenterSetasReadEvent(int type, long readedCursor) {
            mType = type;
            mReadedCursor = readedCursor;
        }
    }

    public static class UserMsgCenterTotalEvent {
        public long count;
        public boolean isExist;
        public boolean isLight;

        public UserMsgCenterTotalEvent(boolean exist) {
            isExist = exist;
        }

        public UserMsgCenterTotalEvent(boolean exist, boolean light, long count) {
            isExist = exist;
            isLight = light;
            this.count = count;
        }
    }

    public static class FocusLivingEvent {
        public String mAnchorName;
        public long mAnchorId;

        public FocusLivingEvent(String anchorName, long anchorId) {
            mAnchorName = anchorName;
            mAnchorId = anchorId;
        }
    }

    public static class AttentionNewFeedEvent {
    }
}
