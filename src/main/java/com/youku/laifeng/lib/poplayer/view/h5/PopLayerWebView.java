package com.youku.laifeng.lib.poplayer.view.h5;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.HuDongPopRequest;

/**
 * The PopLayer view type of H5 layers, registered by LFFaceAdapter.
 */
public class PopLayerWebView extends PopLayerBaseView<WVWebView, HuDongPopRequest> {

    public PopLayerWebView(Context context) {
        super(context);
    }
}
