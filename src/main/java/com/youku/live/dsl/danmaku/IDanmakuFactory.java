/*
 * Makes a bullet-comment controller for a context, optionally with DanmakuControllerConfig
 * settings.
 */
package com.youku.live.dsl.danmaku;

import android.content.Context;

public interface IDanmakuFactory {
    IDanmakuController createController(Context context);
    IDanmakuController createController(Context context, DanmakuControllerConfig config);
}
