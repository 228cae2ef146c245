// Stand-in for the Weex renderer (com.taobao.weex, not served): holds the adapters the app gives the engine; none is given here.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXUserTrackAdapter;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private IWXUserTrackAdapter userTrackAdapter;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public IWXUserTrackAdapter getIWXUserTrackAdapter() {
        return userTrackAdapter;
    }
}
