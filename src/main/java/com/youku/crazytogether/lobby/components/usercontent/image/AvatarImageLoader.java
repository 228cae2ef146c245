package com.youku.crazytogether.lobby.components.usercontent.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;

/**
 * Shows a user's avatar, round, with a placeholder until it has loaded or when there is no url.
 */
public class AvatarImageLoader {

    private static final AvatarImageLoader instance = new AvatarImageLoader();

    public static AvatarImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String url, ImageView view, int placeholderResId) {
        if (view == null) {
            return;
        }
        view.setImageResource(placeholderResId);
        if (!TextUtils.isEmpty(url)) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(url, view);
        }
    }
}
