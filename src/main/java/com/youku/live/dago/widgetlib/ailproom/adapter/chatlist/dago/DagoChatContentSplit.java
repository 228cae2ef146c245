/*
 * Splits a chat message into an ordered list of plain-text and emoji cells, then renders such a
 * list into one SpannableStringBuilder. splitText repeatedly asks ExpressionMatcher for the first
 * emoji tag in the remaining text. Each segment becomes a cell that carries the caller's color.
 * parseContent hands each cell to ChatCellItemUtils in list order, so text and emoji appear in the
 * same sequence as in the source message.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionMatcher;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.EmojiCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.TextCellItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

@SuppressWarnings("all")
public class DagoChatContentSplit {
    /**
     * Instant-runtime hook: when AndroidInstantRuntime.support reports a handler for a method's id
     * string, that method forwards its arguments through ipc$dispatch and returns that result
     * instead of running its own body.
     */
    private static transient IpChange $ipChange;

    public static List<BaseCellItem> splitText(String content) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "35673")) {
            return (List) ipChange2.ipc$dispatch("35673", new Object[]{content});
        }
        // Delegates with an empty color string, so every produced cell gets "" as its color.
        return splitText(content, "");
    }

    public static List<BaseCellItem> splitText(String content, String color) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "35677")) {
            return (List) ipChange2.ipc$dispatch("35677", new Object[]{content, color});
        }
        List<BaseCellItem> cellItems = new ArrayList<>();
        // The loop consumes content from the front and ends once it is empty; null or empty input
        // returns an empty list.
        while (!TextUtils.isEmpty(content)) {
            // A fresh matcher is built on the remaining text each pass, so start() is always
            // relative to the current remainder.
            Matcher emojiMatcher = ExpressionMatcher.getEmojiMatcher(content);
            if (emojiMatcher.find()) {
                int start = emojiMatcher.start();
                String string = content.substring(0, start);
                // A tag at index 0, or two tags back to back, leaves an empty prefix, which is
                // skipped rather than stored as an empty text cell.
                if (!TextUtils.isEmpty(string)) {
                    TextCellItem textCellItem = new TextCellItem();
                    textCellItem.color = color;
                    textCellItem.text = string;
                    cellItems.add(textCellItem);
                }
                String emojiTag = emojiMatcher.group();
                EmojiCellItem emojiCellItem = new EmojiCellItem();
                emojiCellItem.emojiTag = emojiTag;
                emojiCellItem.color = color;
                cellItems.add(emojiCellItem);
                // Drops the prefix and the tag together. For "ab" + tag + "cd", the first pass
                // emits text "ab" and the tag, and the second pass finds no tag and emits "cd".
                content = content.substring(start + emojiTag.length());
            } else {
                TextCellItem temp = new TextCellItem();
                temp.color = color;
                temp.text = content;
                cellItems.add(temp);
                // Clearing content is what ends the loop after the trailing text cell.
                content = "";
            }
        }
        return cellItems;
    }

    public static SpannableStringBuilder parseContent(TextView textView, List<BaseCellItem> cellItems) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "35685")) {
            return (SpannableStringBuilder) ipChange2.ipc$dispatch("35685", new Object[]{textView, cellItems});
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.clear();
        spannableStringBuilder.clearSpans();
        // Only TextCellItem and EmojiCellItem are rendered; any other BaseCellItem subclass is
        // silently skipped.
        for (BaseCellItem cellItem : cellItems) {
            if (cellItem instanceof TextCellItem) {
                spannableStringBuilder.append(ChatCellItemUtils.drawTextCellItem((TextCellItem) cellItem, null));
            } else if (cellItem instanceof EmojiCellItem) {
                spannableStringBuilder.append(ChatCellItemUtils.drawEmojiCellItem(textView, (EmojiCellItem) cellItem));
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Same as the two-argument version, except fontSize is passed only to emoji drawing; text
     * cells are drawn exactly as before.
     */
    public static SpannableStringBuilder parseContent(TextView textView, List<BaseCellItem> cellItems, int fontSize) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "35692")) {
            return (SpannableStringBuilder) ipChange2.ipc$dispatch("35692", new Object[]{textView, cellItems, Integer.valueOf(fontSize)});
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.clear();
        spannableStringBuilder.clearSpans();
        for (BaseCellItem cellItem : cellItems) {
            if (cellItem instanceof TextCellItem) {
                spannableStringBuilder.append(ChatCellItemUtils.drawTextCellItem((TextCellItem) cellItem, null));
            } else if (cellItem instanceof EmojiCellItem) {
                spannableStringBuilder.append(ChatCellItemUtils.drawEmojiCellItem(textView, (EmojiCellItem) cellItem, fontSize));
            }
        }
        return spannableStringBuilder;
    }
}
