/*
 * Turns parsed JSON category objects into ActorCategoryModel instances and sorts each one into
 * per-mode lists held on a LivePreviewModel. transformCategoryList reads id, name and the
 * supportMode and lanscape arrays, sets the matching support flags, and appends the model to the
 * preview's show, record-screen or voice list. getName supplies a fallback label for display.
 */
package com.youku.laifeng.livestudio.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActorCategoryModel implements Serializable {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's key, that method passes
     * its arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    public int[] landscape;    // 是否支持横屏
    public int[] supportMode;    // 支持的模式 0：秀场 1：录屏 2：语音
    /**
     * Default false; transformCategoryList sets these flags when supportMode holds code 1, 0 or 2
     * respectively.
     */
    public boolean supportRecordScreenType;
    public boolean supportShowType;
    public boolean supportVoiceType;

    public String id;
    public String name;

    public ActorCategoryModel() {
    }

    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "47237")) {
            return (String) $ipChange.ipc$dispatch("47237", new Object[]{this});
        } else if (TextUtils.isEmpty(this.name)) {
            return "\u672a\u9009\u62e9";
        } else {
            return this.name;
        }
    }

    /**
     * Every non-null element must be a JSONObject, or the cast throws ClassCastException.
     * livePreviewModel must be non-null whenever any supportMode entry is 0, 1 or 2. The preview's
     * lists are appended to and never cleared, so two calls accumulate entries.
     */
    public static List<ActorCategoryModel> transformCategoryList(LivePreviewModel livePreviewModel, List<Object> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47239")) {
            return (List) change.ipc$dispatch("47239", new Object[]{livePreviewModel, list});
        } else if (list == null) {
            return null;
        } else {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = (JSONObject) list.get(i);
                if (jsonObject != null) {
                    ActorCategoryModel actorCategoryModel = new ActorCategoryModel();
                    actorCategoryModel.id = jsonObject.getString("id");
                    actorCategoryModel.name = jsonObject.getString("name");
                    JSONArray modeArray = jsonObject.getJSONArray("supportMode");
                    if (modeArray != null) {
                        int size = modeArray.size();
                        if (size > 0) {
                            actorCategoryModel.supportMode = new int[size];
                            for (int j = 0; j < size; j++) {
                                actorCategoryModel.supportMode[j] = modeArray.getIntValue(j);
                                int[] modes = actorCategoryModel.supportMode;
                                // Each entry is routed on its own. supportMode [0, 2] sets
                                // supportShowType and supportVoiceType and puts the same object in
                                // both categoryShowList and categoryVoiceList. A repeated code
                                // such as [1, 1] adds it twice, and codes outside 0-2 stay in the
                                // array but route nowhere.
                                if (modes[j] == 0) {
                                    // Each preview list is created lazily on first use.
                                    if (livePreviewModel.categoryShowList == null) {
                                        livePreviewModel.categoryShowList = new ArrayList<>();
                                    }
                                    actorCategoryModel.supportShowType = true;
                                    livePreviewModel.categoryShowList.add(actorCategoryModel);
                                } else if (modes[j] == 1) {
                                    if (livePreviewModel.categoryRecordScreenList == null) {
                                        livePreviewModel.categoryRecordScreenList = new ArrayList<>();
                                    }
                                    actorCategoryModel.supportRecordScreenType = true;
                                    livePreviewModel.categoryRecordScreenList.add(actorCategoryModel);
                                } else if (modes[j] == 2) {
                                    if (livePreviewModel.categoryVoiceList == null) {
                                        livePreviewModel.categoryVoiceList = new ArrayList<>();
                                    }
                                    actorCategoryModel.supportVoiceType = true;
                                    livePreviewModel.categoryVoiceList.add(actorCategoryModel);
                                }
                            }
                        }
                    }
                    JSONArray landscapeArray = jsonObject.getJSONArray("lanscape");
                    if (landscapeArray != null) {
                        int landscapeSize = landscapeArray.size();
                        if (landscapeSize > 0) {
                            actorCategoryModel.landscape = new int[landscapeSize];
                            for (int k = 0; k < landscapeSize; k++) {
                                actorCategoryModel.landscape[k] = landscapeArray.getIntValue(k);
                            }
                        }
                    }
                    // Added even when supportMode is missing or empty, in which case it is in none
                    // of the preview's lists and all flags stay false.
                    arrayList.add(actorCategoryModel);
                }
            }
            return arrayList;
        }
    }
}
