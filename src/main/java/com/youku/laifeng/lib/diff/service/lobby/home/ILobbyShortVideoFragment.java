/*
 * Single parameterless hook for a click on a short video item.
 */
package com.youku.laifeng.lib.diff.service.lobby.home;

public interface ILobbyShortVideoFragment {
    void short_video_item_click();
}
