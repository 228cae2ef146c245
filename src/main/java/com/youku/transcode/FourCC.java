package com.youku.transcode;

/**
 * Four-character codes packed into an int, first character in the highest byte.
 */
public class FourCC {

    public static Integer toKey(String code) {
        int key = 0;
        for (int i = 0; i < 4; i++) {
            key = (key << 8) | (i < code.length() ? (code.charAt(i) & 0xFF) : ' ');
        }
        return key;
    }
}
