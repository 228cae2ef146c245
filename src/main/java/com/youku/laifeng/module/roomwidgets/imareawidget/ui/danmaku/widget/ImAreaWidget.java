package com.youku.laifeng.module.roomwidgets.imareawidget.ui.danmaku.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.youku.laifeng.module.imareawidget.common.danmu.DanmaController;
import com.youku.laifeng.module.imareawidget.common.danmu.Danmu;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The replay room's bullet comments over its video: each message shown while the widget is enabled goes to the
 * comments of its danmaku view (DanmaController holds them). The danmaku library is a stand-in that draws nothing, so
 * pausing and resuming have no drawing to stop.
 */
public class ImAreaWidget {

    private final DanmaController mController = new DanmaController();
    private boolean mEnabled = true;

    public void setDanmakuView(DanmakuView danmakuView) {
        mController.setDanmakuView(danmakuView);
    }

    public void setEnable(boolean enable) {
        mEnabled = enable;
    }

    /** One message in its colour; isLight marks a message of anyone but the room's owner. */
    public void showMessage(String text, int color, int textSizeScale, boolean isLight) {
        if (!mEnabled) {
            return;
        }
        SpannableString content = new SpannableString(text);
        content.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mController.addDanmu(new Danmu(0, isLight, null, null, content));
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
        mController.destroy();
    }
}
