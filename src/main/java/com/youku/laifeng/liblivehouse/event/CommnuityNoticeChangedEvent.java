/*
 * Down-only event that parses the incoming content via the base class and also keeps the raw text
 * in content.
 */
package com.youku.laifeng.liblivehouse.event;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;

public class CommnuityNoticeChangedEvent extends IMDOWN_BaseEvent {

    public String content;

    public CommnuityNoticeChangedEvent(String content) {
        super.parse(content);

        this.content = content;
    }
}
