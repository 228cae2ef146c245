package com.youku.poplayer.view.weextool;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.youku.poplayer.view.PopLayerWeexView;

import java.lang.ref.WeakReference;

/**
 * The Weex instance of one PopLayer weex layer; it keeps a weak reference to the layer view that
 * shows it.
 */
public class WeexRenderer extends WXSDKInstance {

    public WeakReference<PopLayerWeexView> weexViewRef;

    public WeexRenderer(Context context) {
        super(context);
    }
}
