// Stand-in for the video info (UPS) client SDK (not in the tree, not served).
package com.youku.upsplayer;

import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoInfo;

/**
 * Result of a video info request: the info (null when none came back) and how the connection
 * went.
 */
public interface IVideoInfoCallBack {

    void onGetVideoInfoResult(VideoInfo videoInfo, ConnectStat stat);
}
