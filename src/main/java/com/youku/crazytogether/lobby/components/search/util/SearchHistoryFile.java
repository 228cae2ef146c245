/*
 * Stores the search history as one comma-joined UTF-8 string in the app-private file named
 * history. Every update rewrites the whole file, and every read splits the string back into a
 * list. IO failures are printed and swallowed. A failed read, such as a missing file, yields an
 * empty string.
 */
package com.youku.crazytogether.lobby.components.search.util;

import android.content.Context;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHistoryFile {
    public static final int MAX = 7;
    /**
     * 更新
     */
    public static void update(List<String> list) {
        Iterator<String> iterator = list.iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            String newWord = iterator.next();
            sb.append(newWord).append(",");
        }
        // Drops the trailing separator, so ["a", "b"] builds "a,b," and is written as "a,b"; an
        // empty list writes an empty string.
        if (sb.toString().length() > 0) {
            updateHistory(sb.substring(0, sb.length() - 1));
        } else {
            updateHistory("");
        }
    }

    /**
     * 获取历史记录
     */
    public static ArrayList<String> getHistoryList() {
        ArrayList<String> result = new ArrayList<String>();
        String tmp = getHistory();
        if (!Utils.isNull(tmp)) {
            // String.split drops trailing empty strings, so the list holds the stored words in the
            // order update wrote them.
            String[] src = tmp.split(",");
            for (int i = 0; i < src.length; i++) {
                result.add(src[i]);
            }
        }
        return result;
    }

    /**
     * 更新历史记录
     */
    private static void updateHistory(String history) {
        try {
            // MODE_PRIVATE without MODE_APPEND replaces the previous contents instead of adding to
            // them.
            FileOutputStream outStream = UIUtil.getContext().openFileOutput("history", Context.MODE_PRIVATE);
            try {
                outStream.write(history.getBytes("UTF-8"));
            } finally {
                outStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取历史记录
     */
    private static String getHistory() {
        try {
            FileInputStream inStream = UIUtil.getContext().openFileInput("history");
            try {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 8];
                int len = 0;
                // Reads in 8 KB chunks until end of stream and decodes all bytes at once, so
                // multi-byte characters split across chunks stay intact.
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                byte[] content_byte = outStream.toByteArray();
                outStream.close();
                return new String(content_byte, "UTF-8");
            } finally {
                inStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
