package com.youku.ykmediafilterengine.listener;

import com.youku.ykmediafilterengine.Typedefs;

/**
 * A sticker's play events: about to play, played, or failed with an error type.
 */
public interface YKMFEStickerListener {
    void onStickerWillPlay(String path, Typedefs.StickerType type);

    void onStickerDidPlay(String path, Typedefs.StickerType type);

    void onStickerPlayError(String path, int errorType, Typedefs.StickerType type);
}
