/*
 * Turns text into pinyin one character at a time with pinyin4j. It uses a single shared instance
 * whose output format is set once, in the constructor.
 */
package com.youku.laifeng.personalpage.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin (lower case, without tones); other characters are kept as they
 * are.
 */
public class CharacterParser {

    private static final CharacterParser sInstance = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return sInstance;
    }

    public String getSpelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // Each Chinese character becomes its first reading, with no separator, so a character with
        // several readings always takes the first one. A character with no reading, such as a
        // Latin letter or a digit, is copied as it is, and an empty input gives an empty result.
        for (char c : chs.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If the format is rejected, spellings stays null and the character is kept.
                e.printStackTrace();
            }
            if (spellings != null && spellings.length > 0) {
                buffer.append(spellings[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
