package com.youku.ykmediasdk.utils;

/**
 * yk media sticker params which use for passing sticker configuration
 */
public class YKMStickerParams {
    //sticker resource path
    public String resPath = "";
    //sticker resource id
    public String resId = "";
}
