package com.youku.laifeng.module.imareawidget.common.danmu;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Holds the bullet comments of one IDanmakuView. The danmaku library is a stand-in here (its view
 * interface has no drawing members), so the comments are kept in order of arrival and nothing is
 * drawn; destroy drops them with the view.
 */
public class DanmaController {
    private IDanmakuView mDanmakuView;
    private final List<Danmu> mDanmus = new ArrayList<>();

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
    }

    /**
     * Ignored until a view is set.
     */
    public void addDanmu(Danmu danmu) {
        if (mDanmakuView == null || danmu == null) {
            return;
        }
        mDanmus.add(danmu);
    }

    public void destroy() {
        mDanmus.clear();
        mDanmakuView = null;
    }
}
