package com.youku.laifeng.ugc.helper;

import android.content.Context;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;

import de.greenrobot.event.EventBus;

/**
 * Opens the personal page of an anchor, by the app's inner protocol.
 */
public class AnchorPageOpener {

    private final Context mContext;

    public AnchorPageOpener(Context context) {
        mContext = context;
    }

    public void open(String anchorId) {
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext,
                LFProtocolUtil.getEnterUserPageProtocol(anchorId)));
    }
}
