/*
 * Detects bracketed expression codes like "[smile]" in chat text: getEmojiMatcher wraps the text
 * in a regex matcher, and hasMatch reports whether find succeeds at least once.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情查找正则
 * \\[：匹配字符[
 * ([^\\[\\]]+)：匹配除[和]之外的任意字符一次或者多次
 */
public class ExpressionMatcher {
    private static transient /* synthetic */ IpChange $ipChange;

    public static boolean hasMatch(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35930")) {
            return ((Boolean) ipChange.ipc$dispatch("35930", new Object[]{text})).booleanValue();
        }
        return getEmojiMatcher(text).find();
    }

    public static Matcher getEmojiMatcher(String emojiText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35934")) {
            return (Matcher) ipChange.ipc$dispatch("35934", new Object[]{emojiText});
        }
        // Group 1 captures the inner text; "[]" never matches, and in "[[a]" only "[a]" is found
        // because the inner part may contain neither bracket.
        Pattern emojiPattern = Pattern.compile("\\[([^\\[\\]]+)\\]");
        return emojiPattern.matcher(emojiText);
    }
}
