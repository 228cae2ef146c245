/*
 * Script calls `close`, which copies the room type stored under one engine key to the exit key.
 * Consumers of the exit key receive which kind of room to leave. Without an engine instance
 * nothing happens.
 */
package com.youku.live.laifengcontainer.wkit.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

@SuppressWarnings("unused")
public class Page extends WXModule {

    @JSMethod
    public void close() {
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            RoomType roomType = (RoomType) engineInstance.getData("DATA_KEY_GARBETO_ROOM_TYPE");
            engineInstance.putData("DATA_KEY_GARBETO_ROOM_EXIT", roomType);
        }
    }
}
