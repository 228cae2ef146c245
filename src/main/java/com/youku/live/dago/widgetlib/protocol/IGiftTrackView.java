package com.youku.live.dago.widgetlib.protocol;

import android.view.View;

import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTrackBean;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftTrackCallback;

/** The gift track component as its host drives it: size, track count, the gifts to show, the callback. */
public interface IGiftTrackView {

    void setSize(int width, int height);

    void setTrackCount(int count);

    void insertGiftTrackInfo(GiftTrackBean trackBean);

    void setCallback(IGiftTrackCallback callback);

    View getView();
}
