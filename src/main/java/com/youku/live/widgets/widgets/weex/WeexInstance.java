package com.youku.live.widgets.widgets.weex;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.youku.live.widgets.protocol.IEngineInstance;

/**
 * A Weex instance that runs inside a widget engine page, so its modules and components find the
 * page's engine.
 */
public class WeexInstance extends WXSDKInstance {
    private IEngineInstance mEngineInstance;

    public WeexInstance(Context context, IEngineInstance engineInstance) {
        super(context);
        mEngineInstance = engineInstance;
    }

    public IEngineInstance getEngineInstance() {
        return mEngineInstance;
    }
}
