/*
 * Splits chat text into plain text pieces and four-character expression codes, keeping their
 * original order, and tests whether a piece contains a code.
 */
package com.youku.laifeng.liblivehouse.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatContentSplit {

    /**
     * Every code is exactly four characters: f or g followed by 000 to 107.
     */
    public static String mExpressionRegex = "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]";
    /**
     * 解析出弹幕 里面的和表情有关的图文混排的文字 如果是文字 只保留文字 ，如果是表情 只保留表情名称
     * @param str 消息体
     * @return ArrayList<String>
     */
    public static ArrayList<String> getStrArray(String str) {
        // Stays null for empty input, so callers must check for null.
        ArrayList<String> arrayList = null;
        if (!TextUtils.isEmpty(str)) {
            arrayList = new ArrayList<>();
            // 按表情名的正则表达式切分
            String[] texts = str.split(mExpressionRegex);
            for (int i = 0; i < texts.length; i++) {
                String text = texts[i];
                if (!TextUtils.isEmpty(text)) {
                    int index = 0;
                    // Counts how many codes sit at the start of what remains of str, four
                    // characters each.
                    while (index + 4 <= str.length() && str.substring(index, index + 4).matches(mExpressionRegex)) {
                        index += 4;
                    }
                    String prefix = str.substring(0,index+text.length());
                    // 文字前面的表情个数，每个表情名占4个字符，按4个一组append出来
                    int appendDengyu=(prefix.length()-texts[i].length())/4;
                    if(appendDengyu>0){
                        int rightIndex=appendDengyu;
                        while (rightIndex>0){
                            // Emits those leading codes left to right before the text itself.
                            String temp=str.substring(index-rightIndex*4, index-(rightIndex-1)*4);
                            arrayList.add(temp);
                            rightIndex--;
                        }
                        arrayList.add(text);
                    }else {
                        arrayList.add(text);
                    }
                    // Consumes the codes and text just emitted so the next iteration scans from
                    // the right place.
                    str = str.substring(index + text.length());
                }
            }
            // What remains holds only trailing codes, cut into groups of four; for "f001hig002"
            // the result is f001, hi, g002.
            char[] charArray = str.toCharArray();
            for (int i = 0; i < charArray.length / 4; i++) {
                String expressionName = new String(new char[]{charArray[i * 4], charArray[i * 4 + 1], charArray[i * 4 + 2], charArray[i * 4
                        + 3]});
                arrayList.add(expressionName);
            }
        }
        return arrayList;
    }

    /**
     * A match anywhere counts, so "abf001" also returns true; the pattern is compiled on each
     * call.
     */
    public static boolean isExpressionStr(String chatStr) {
        Pattern pattern = Pattern.compile(mExpressionRegex);
        Matcher matcher = pattern.matcher(chatStr);
        return matcher.find();
    }
}
