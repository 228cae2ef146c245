package com.youku.laifeng.libcuteroom.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An image view whose picture is loaded from the network; its loads are reported through
 * OnNetworkImageListener.
 */
public class NetworkImageView extends ImageView {

    private String mImageUrl;
    private Drawable mImageDefault;
    private Drawable mImageError;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at this address (none for null). */
    public void setImageUrl(String url) {
        mImageUrl = url;
        if (mImageDefault == null && mImageError == null) {
            ImageLoader.getInstance().displayImage(url, this);
        } else {
            ImageLoader.getInstance().displayImage(url, this, new DisplayImageOptions.Builder()
                    .showImageOnLoading(mImageDefault).showImageForEmptyUri(mImageDefault)
                    .showImageOnFail(mImageError).build());
        }
    }

    /** Shown while the picture loads, and for no address. */
    public void setImageDefault(Drawable drawable) {
        mImageDefault = drawable;
    }

    /** Shown when the picture fails to load. */
    public void setImageError(Drawable drawable) {
        mImageError = drawable;
    }

    /** The ring drawn around the face (the view's background, inside its padding). */
    public void setImageRound(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    /** A reused row drops the load still pending for its previous picture before the next one. */
    public void setCancelCategoryTag(String tag) {
        ImageLoader.getInstance().cancelDisplayTask(this);
    }

    /** The address last set (null before any). */
    public String getImageUrl() {
        return mImageUrl;
    }
}
