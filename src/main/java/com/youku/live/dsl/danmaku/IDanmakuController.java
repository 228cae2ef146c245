/*
 * A bullet-comment layer: its view, two ways to add an item, and teardown.
 */
package com.youku.live.dsl.danmaku;

import android.view.View;

public interface IDanmakuController {
    View getView();

    void addDanmu(DanmakuItem item);

    void addDanmuOld(DanmakuItem item);

    void destroy();
}
