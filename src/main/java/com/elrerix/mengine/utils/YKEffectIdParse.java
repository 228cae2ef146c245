package com.elrerix.mengine.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an effect's config.json: its prompt and audio, and from the "param" array the ids of its
 * distortion and morph entries and of its other effects (with their metadata).
 */
public class YKEffectIdParse {

    /** A distortion or morph entry: its id and the person it applies to (0 for everyone). */
    public static class SpecialEffectParam {
        public String id;
        public int personId;
    }

    /** An effect entry: its id and metadata. */
    public static class EffectParam {
        public String id;
        public String metadata;
    }

    public static String fileToString(String path) {
        return FileTool.fileToString(path);
    }

    public static String getYKPrompt(String json) {
        return field(json, "prompt");
    }

    public static String getAudio(String json) {
        return field(json, "audio");
    }

    public static List<SpecialEffectParam> getDistortionIds(String json) {
        return specialIds(json, "distortion");
    }

    public static List<SpecialEffectParam> getMorphIds(String json) {
        return specialIds(json, "morph");
    }

    public static List<EffectParam> getEffectIds(String json) {
        List<EffectParam> ids = new ArrayList<>();
        JSONArray param = params(json);
        for (int i = 0; param != null && i < param.length(); i++) {
            JSONObject note = param.optJSONObject(i);
            String type = note == null ? null : note.optString("type");
            String id = note == null ? null : note.optString("id", null);
            if (id != null && !id.isEmpty() && !"distortion".equals(type) && !"morph".equals(type)) {
                EffectParam effect = new EffectParam();
                effect.id = id;
                effect.metadata = note.optString("metadata", null);
                ids.add(effect);
            }
        }
        return ids;
    }

    private static List<SpecialEffectParam> specialIds(String json, String type) {
        List<SpecialEffectParam> ids = new ArrayList<>();
        JSONArray param = params(json);
        for (int i = 0; param != null && i < param.length(); i++) {
            JSONObject note = param.optJSONObject(i);
            String id = note == null ? null : note.optString("id", null);
            if (note != null && type.equals(note.optString("type")) && id != null && !id.isEmpty()) {
                SpecialEffectParam effect = new SpecialEffectParam();
                effect.id = id;
                effect.personId = note.optInt("personId");
                ids.add(effect);
            }
        }
        return ids;
    }

    private static String field(String json, String name) {
        try {
            return new JSONObject(json).optString(name);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray params(String json) {
        try {
            return new JSONObject(json).optJSONArray("param");
        } catch (JSONException e) {
            return null;
        }
    }
}
