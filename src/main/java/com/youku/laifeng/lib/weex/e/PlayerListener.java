package com.youku.laifeng.lib.weex.e;

import java.util.Map;

/**
 * What the weex player component hears from PlayerManager.
 */
public interface PlayerListener {

    void onVideoStart();

    void playerNeedStop();

    void playerError(int code, String msg, Map<String, String> extendInfo);
}
