package com.youku.live.laifengcontainer.wkit.component.pk.utils;

/**
 * One broadcast message queued by MsgHelper: plain text (or a span for the PK view), how long it
 * shows, its type, and the room a click leads to. The queue is a priority queue: messages leave
 * ordered by type.
 */
public class Msg implements Comparable<Msg> {
    public CharSequence message;
    public CharSequence spanMessage;
    public long showTime;
    public int type;
    public boolean isPK;
    public boolean isClick;
    public boolean isSpanMsg;
    public boolean isFullScreen;
    public boolean isAllScreen;
    public long roomId;
    public String background;

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setSpanMessage(CharSequence spanMessage) {
        this.spanMessage = spanMessage;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPK(boolean isPK) {
        this.isPK = isPK;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public void setSpanMsg(boolean isSpanMsg) {
        this.isSpanMsg = isSpanMsg;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    @Override
    public int compareTo(Msg other) {
        return Integer.compare(type, other.type);
    }
}
