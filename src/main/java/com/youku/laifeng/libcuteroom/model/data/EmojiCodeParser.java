package com.youku.laifeng.libcuteroom.model.data;

/**
 * The parser of expression codes in chat text; made once when the library starts.
 */
public class EmojiCodeParser {
    private static EmojiCodeParser sInstance;

    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new EmojiCodeParser();
        }
    }
}
