/*
 * Holds anchor avatar, name and title, plus two display flags with defaults.
 */
package com.youku.live.dago.model;

public class LiveAnchorViewInfo {
    public String anchorAvatar;
    public String anchorName;
    public String anchorTitle;
    public boolean showBackBtn = false;
    public boolean showAnchorInfo = true;
}
