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

    private String mImageUrl;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at this address (none for null). */
    public void setImageUrl(String url) {
        mImageUrl = url;
        ImageLoader.getInstance().displayImage(url, this);
    }

    /** The address last set (null before any). */
    public String getImageUrl() {
        return mImageUrl;
    }
}
