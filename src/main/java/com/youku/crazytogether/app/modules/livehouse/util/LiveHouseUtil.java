package com.youku.crazytogether.app.modules.livehouse.util;

import android.text.SpannableString;
import android.view.View;

import com.youku.laifeng.module.imareawidget.common.danmu.DanmaController;
import com.youku.laifeng.module.imareawidget.common.danmu.Danmu;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * The room's danmu: the view that the room binds, shown or hidden, and the messages that it gets, held by the
 * room widgets' {@link DanmaController} while a view is bound.
 */
public class LiveHouseUtil {
    private static final LiveHouseUtil INSTANCE = new LiveHouseUtil();

    private final DanmaController controller = new DanmaController();
    private IDanmakuView danmuView;

    public static LiveHouseUtil getInstance() {
        return INSTANCE;
    }

    public void bindDanmuView(IDanmakuView view) {
        danmuView = view;
        controller.setDanmakuView(view);
    }

    public void setDanmuVisible(boolean visible) {
        if (danmuView instanceof View) {
            ((View) danmuView).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void addDanmu(CharSequence content) {
        controller.addDanmu(new Danmu(0, true, null, null, new SpannableString(content)));
    }

    public void release() {
        controller.destroy();
        danmuView = null;
    }
}
