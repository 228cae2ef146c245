/*
 * Result bean for image compression, exposing the path and pixel dimensions through accessors and
 * a tab-separated text form.
 */
package com.youku.yktalk.sdk.business.response;

import android.support.annotation.NonNull;

/**
 * ImageCompressResponse
 *
 */
public class ImageCompressResponse extends BaseResponse {

    /**
     * compressed image path
     */
    private String imgPath;
    /**
     * image width
     */
    private int width;
    /**
     * image height
     */
    private int height;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Builds a line such as "imgPath=/a.jpg", tab, " width=100", tab, " height=50". A null path
     * prints as the text null, and unset sizes print as 0.
     */
    @NonNull
    @Override
    public String toString() {
        return "imgPath=" + imgPath + "\t width=" + width + "\t height=" + height;
    }
}
