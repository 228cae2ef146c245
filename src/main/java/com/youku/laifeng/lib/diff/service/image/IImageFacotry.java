package com.youku.laifeng.lib.diff.service.image;

import android.widget.ImageView;

/**
 * 封装加载图片的方法
 *
 */
public interface IImageFacotry {

    /**
     * 圆角图片
     * @param imageUrl
     * @param view
     */
    void displayRound(String imageUrl, ImageView view);

    /**
     * 圆角图片(带回调)
     * @param imageUrl
     * @param imageCallback
     */
    void displayRoundWithCallback(String imageUrl, IImageCallback imageCallback);

    /**
     * 直角图片
     * @param imageUrl
     * @param view
     */
    void displayRect(String imageUrl, ImageView view);

    /**
     * 直角图片(带回调)
     * @param imageUrl
     * @param imageCallback
     */
    void displayRectWithCallback(String imageUrl, IImageCallback imageCallback);

    /**
     * 勋章图片
     * @param imageUrl
     * @param view
     */
    void displayChatMedal(String imageUrl, ImageView view, IImageCallback imageCallback);

    /**
     * 模糊图像背景图片回调
     * @param imageUrl
     * @param imageCallback
     */
    public void displayBlurWithCallback(String imageUrl,IImageCallback imageCallback);
}
