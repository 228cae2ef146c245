package com.youku.laifeng.messagesupport.event;

import com.youku.laifeng.messagesupport.model.DynamicMessageBean;

import java.util.List;

/**
 * Events of the message centre, posted on the EventBus.
 */
public class MessageEvents {

    public static class MessageErrorEvent {
        public static final int NETWORK_ERROR = -1;
        public static final int NETWORK_NONE = -2;
        public static final int OPERATE_TYPE_GET_HISTORY = 1;
        public static final int OPERATE_TYPE_DEL_HISTORY = 2;
        public static final int OPERATE_TYPE_DEL_NOTIFY = 3;
        public int errcode;
        public int notifyMsgType;
        public int operateType;

        public MessageErrorEvent(int errcode) {
            this.errcode = errcode;
        }
    }

    public static class NotifyNotReadedCountEvent {
        public long mCount;
        public int mNotifyType;

        public NotifyNotReadedCountEvent() {
        }

        public NotifyNotReadedCountEvent(long count, int notify_type) {
            mCount = count;
            mNotifyType = notify_type;
        }
    }

    public static class PullNewMessageEvent {
        public static final int COME_FROM_DYNAMIC = 0;
        public static final int COME_FROM_USER_CENTER_MESSAGE = 1;
        public int count = 20;
        public int pageIndex;
        public long endMessageId;
        public int comeFrom;

        public PullNewMessageEvent() {
        }

        public PullNewMessageEvent(int pageindex, int pageCount, long endMessageId, int comeFrom) {
            this.pageIndex = pageindex;
            this.count = pageCount;
            this.endMessageId = endMessageId;
            this.comeFrom = comeFrom;
        }

        @Override
        public String toString() {
            return "PullNewMessageEvent{" +
                    "count=" + count +
                    ", pageIndex=" + pageIndex +
                    ", endMessageId=" + endMessageId +
                    '}';
        }
    }

    public static class DynamicMessageListEvent {
        public int errcode;
        private int pageIndex;
        private List<DynamicMessageBean> list;

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public List<DynamicMessageBean> getList() {
            return list;
        }

        public void setList(List<DynamicMessageBean> list) {
            this.list = list;
        }
    }

    public static class NewFeedsEvent {
    }

    public static class NewLightFeedsEvent {
    }

    public static class ClosePopupWindowEvent {
    }

    public static class CloseLiveRoomChatActivityEvent {
    }

    public static class AnchorReportMQTTEvent {
    }

    public static class AnchorReportMQTTDailyEvent {
    }
}
