/*
 * Serializable pair of a stream URL and its VideoInfo, with no behavior.
 */
package com.youku.live.dago.liveplayback.widget.model;

import com.youku.android.liveservice.bean.VideoInfo;

import java.io.Serializable;

public class PlayerInfo implements Serializable {
    public String url;      //pk单路时仙女用，非pk情况为空的
    public VideoInfo videoInfo;
}
