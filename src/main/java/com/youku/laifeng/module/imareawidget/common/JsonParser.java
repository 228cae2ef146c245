package com.youku.laifeng.module.imareawidget.common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of a dictation result of the speech recognizer: the result is JSON whose "ws"
 * array holds one entry per word, each with its candidates in "cw"; the first candidate's "w" of
 * each word, joined, is the text.
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
