/*
 * Callback contract fired when a face sticker triggers, carrying its parameters.
 */
package com.youku.ykmediasdk.listener;

import com.youku.ykmediasdk.utils.YKMStickerParams;

/**
 * SDK 贴纸回调
 */

public interface  YKMFaceStickerListener {
    void onFaceStickerTrigger(YKMStickerParams params);
}
