package com.youku.laifeng.player;

import java.util.HashMap;
import java.util.Map;

/**
 * The play info of one player: which live and page it plays for, the stream url, when play
 * started and when the first frame came, whether it was preloaded, and extra values.
 */
public class b_2 {
    public String liveId;
    public String pageName;
    public String url;
    public long playTime;
    public long firstFrameTime;
    public boolean isPrePlay;
    public Map<String, String> ext = new HashMap<>();
}
