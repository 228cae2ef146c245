/*
 * A ChatGiftBaseView page that also keeps which gift group it shows (its id, name and position),
 * all three set together through setGroupId.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.pageview;

import android.content.Context;
import android.util.AttributeSet;

/** A gift tab of the chat gift panel, with the group it shows. */
public class ChatYKLGiftPageView extends ChatGiftBaseView {

    /**
     * The three group fields stay null, null and 0 until setGroupId is called, because neither
     * constructor sets them.
     */
    private String mGroupId;
    private String mGroupName;
    private int mGroupIndex;

    public ChatYKLGiftPageView(Context context) {
        super(context);
    }

    public ChatYKLGiftPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupId(String groupId, String groupName, int groupIndex) {
        mGroupId = groupId;
        mGroupName = groupName;
        mGroupIndex = groupIndex;
    }
}
