package com.youku.crazytogether.lobby.components.search.util;

/**
 * Display length of a search keyword: a character outside ASCII (a Chinese one, say) counts as
 * two.
 */
public class KeywordLengthUtil {

    public static int getLength(String keyword) {
        if (keyword == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < keyword.length(); i++) {
            length += keyword.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
