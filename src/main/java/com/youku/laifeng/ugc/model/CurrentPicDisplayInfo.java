package com.youku.laifeng.ugc.model;

import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;

/**
 * The multi-picture layout whose picture was opened full screen, and the position of that picture,
 * so that the screen it was opened from can map the shared element back on return.
 */
public class CurrentPicDisplayInfo {
    public CustomMultiPicDisplayLayout mCustomMultiPicDisplayLayout;
    public int mSelectedPos;
}
