package com.youku.laifeng.lib.poplayer.view;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.HuDongPopRequest;

/**
 * The PopLayer view type of image layers, registered by LFFaceAdapter.
 */
public class PopLayerImageView extends PopLayerBaseView<ImageView, HuDongPopRequest> {

    public PopLayerImageView(Context context) {
        super(context);
    }
}
