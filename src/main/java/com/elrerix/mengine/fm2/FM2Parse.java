package com.elrerix.mengine.fm2;

import android.text.TextUtils;

import com.elrerix.mengine.utils.FileTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads effect parameters from each effect folder's config.json and caches them per scene and
 * resource. Search paths must be added before parse is called; the getters then look values up by
 * the same scene name and resource id. release empties both the cache and the paths, so they must
 * be added again before the next parse.
 */
class FM2Parse {
    /**
     * The key is the scene name with the resource id appended, so scene "room" with id 3 is stored
     * under "room3".
     */
    private Map<String, Param> mCacheMap;
    private List<String> mSearchPath;

    FM2Parse() {
        mSearchPath = new ArrayList<>();
        mCacheMap = new HashMap<>();
    }

    /**
     * The effect name is appended directly to this path, so the path needs a trailing separator.
     */
    public void addSearchPath(String path) {
        mSearchPath.add(path);
    }

    void parse(String scenename, int resId, String name) {
        // Every search path that contains the effect is read, and a later match replaces the
        // cached entry from an earlier one.
        for (String effectPath : mSearchPath) {
            if (FileTool.exists(effectPath + name)) {
                Param t_param = new Param();
                String contentStr = FileTool.fileToString(effectPath + name + "/config.json");
                if (TextUtils.isEmpty(contentStr)) {
                    // An empty or unreadable config ends the whole call, so any remaining search
                    // paths are not tried.
                    return;
                }
                try {
                    final JSONArray param = new JSONObject(contentStr).getJSONArray("param");
                    int len = param.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject note = param.getJSONObject(i);
                        String type = note.optString("type");
                        String subType = note.optString("subType");
                        String id = note.optString("id", null);
                        // Only distortion entries that carry a non-empty id set the intensity.
                        if (!TextUtils.isEmpty(id)) {
                            if ("distortion".equals(type)) {
                                t_param.mIntensity = (float) note.optDouble("intensity");
                            }
                        }

                        if ("morph".equals(type)) {
                            // A missing key makes optDouble return NaN, which is stored as a float
                            // NaN.
                            t_param.mAdjust = (float) note.optDouble("adjust");
                        }

                        if ("faceBeautify".equals(type)) {
                            t_param.mFaceBeautifySmooth = (float) note.optDouble("adjustSmooth");
                        }

                        if ("EffectFilter".equals(type)) {
                            // Beauty filters overwrite both intensity and adjust, so whichever
                            // entry comes last in the array decides the value.
                            if ("EFFECT_BEAUTY".equals(subType)) {
                                t_param.mIntensity = (float) note.optDouble("eyeLargeLeft");
                                t_param.mAdjust = (float) note.optDouble("faceSlim");
                            }
                        }
                    }
                    // The entry is cached only after every array element has parsed; a JSON error
                    // leaves nothing cached for this path.
                    mCacheMap.put(scenename + resId, t_param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    float getIntensity(String scenename, int resId) {
        // Returns 0 when the scene and resource pair was never parsed successfully.
        return mCacheMap.containsKey(scenename + resId) ? mCacheMap.get(scenename + resId).mIntensity : 0;
    }

    float getAdjust(String scenename, int resId) {
        return mCacheMap.containsKey(scenename + resId) ? mCacheMap.get(scenename + resId).mAdjust : 0;
    }

    float getFaceBeautifySmooth(String scenename, int resId) {
        return mCacheMap.containsKey(scenename + resId) ? mCacheMap.get(scenename + resId).mFaceBeautifySmooth : 0;
    }

    void release() {
        mCacheMap.clear();
        mSearchPath.clear();
    }

    private class Param {
        private float mIntensity;
        private float mAdjust;
        private float mFaceBeautifySmooth;
    }
}
