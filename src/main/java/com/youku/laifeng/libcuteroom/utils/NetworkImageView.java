package com.youku.laifeng.libcuteroom.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An image view whose picture is loaded from the network; its loads are reported through
 * OnNetworkImageListener.
 */
public class NetworkImageView extends ImageView {

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at this address (none for null). */
    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
