package com.youku.laifeng.livestudio.toolbar;

import android.content.Context;
import android.view.View;

import com.youku.laifeng.livestudio.contract.LiveDataHandler;
import com.youku.laifeng.livestudio.view.bottomtools.LFPushBottomToolBarView;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.IDataHandler;

/**
 * The studio room's bottom tool bar widget ("LFPushBottomToolBar" in the room's layout): it shows
 * LFPushBottomToolBarView, which works through the container activity (the LiveDataHandler), and
 * hands it the room info when the room's data arrives.
 */
public class LFPushBottomToolBar extends BaseWidget implements IDataHandler {

    private static final String ROOM_INFO = "mtop.youku.laifeng.ilm.getLfRoomInfo";

    private LFPushBottomToolBarView toolBarView;

    @Override
    public View initHostView(Context context) {
        toolBarView = new LFPushBottomToolBarView(context);
        if (context instanceof LiveDataHandler) {
            toolBarView.setLiveDataHandler((LiveDataHandler) context);
        }
        return toolBarView;
    }

    @Override
    public void didMount() {
        super.didMount();
        getEngineInstance().addDataHandler(ROOM_INFO, this);
    }

    @Override
    public void willUnmount() {
        getEngineInstance().removeDataHandler(ROOM_INFO, this);
        super.willUnmount();
    }

    @Override
    public void onDataChanged(String path, Object data, Object ext) {
        if (ROOM_INFO.equals(path) && data instanceof LaifengRoomInfoData) {
            toolBarView.setParam((LaifengRoomInfoData) data);
        }
    }

    @Override
    public void destroy() {
        if (toolBarView != null) {
            toolBarView.release();
        }
        super.destroy();
    }
}
