package com.youku.laifeng.livestudio.model.message;

import android.text.SpannableString;

/**
 * One row of the screen record's float window lists: its kind, the room it came from and its text,
 * which the rows read as a String or a SpannableString.
 */
public abstract class BaseMessage {

    /** Set for rows whose name opens no user card. */
    public boolean nameClickDisabled;

    private long roomActorId;
    private long roomType;

    public abstract MessageType getType();

    public long getRoomActorId() {
        return roomActorId;
    }

    public void setRoomActorId(long roomActorId) {
        this.roomActorId = roomActorId;
    }

    public long getRoomType() {
        return roomType;
    }

    /** The row's text as String or SpannableString; any other class gives null. */
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> cls) {
        if (cls == SpannableString.class) {
            return (T) new SpannableString(getText());
        } else if (cls == String.class) {
            return (T) getText();
        }
        return null;
    }

    protected String getText() {
        return "";
    }
}
