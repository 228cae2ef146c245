/*
 * Turns JSON text into mission and box models and checks lists of them for rewards still due. The
 * list parsers read the top-level "categories" or "box" array and hand the array text to
 * FastJsonTools. The single-item parsers read short keys from the "body" object that getBodyObject
 * extracts. Every parser catches all exceptions, prints them and returns whatever it has, so
 * callers get an empty list, a partly filled model or null instead of an exception. isHasBox and
 * isHasMission then scan the parsed lists.
 */
package com.youku.live.laifengcontainer.wkit.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.live.laifengcontainer.wkit.bean.model.BoxModel;
import com.youku.live.laifengcontainer.wkit.bean.model.MissionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionParse {
    private static transient IpChange $ipChange;

    public static List<MissionModel> getMissionList(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41328")) {
            return (List) ipChange.ipc$dispatch("41328", new Object[]{json});
        }
        // The result list is created first, so empty, invalid or partly parsed input still returns
        // a non-null list.
        ArrayList missionList = new ArrayList();
        if (!TextUtils.isEmpty(json)) {
            try {
                // org.json's getJSONArray throws when "categories" is missing or is not an array,
                // and the catch then returns the empty list.
                JSONArray categories = new JSONObject(json).getJSONArray("categories");
                if (categories != null && categories.length() > 0) {
                    for (int i = 0; i < categories.length(); i++) {
                        // Each category is turned back into text, parsed again as an object, and
                        // its "missions" array is appended. Example:
                        // {"categories":[{"missions":[A,B]},{"missions":[C]}]} gives [A,B,C]; if
                        // the second category had no "missions", the exception would end the loop
                        // and [A,B] would be returned.
                        JSONArray missions = new JSONObject(categories.get(i).toString()).getJSONArray("missions");
                        if (missions != null) {
                            missionList.addAll(FastJsonTools.deserializeList(missions.toString(), MissionModel.class));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return missionList;
    }

    public static List<BoxModel> getBoxList(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41330")) {
            return (List) ipChange.ipc$dispatch("41330", new Object[]{json});
        }
        ArrayList boxList = new ArrayList();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray boxes = new JSONObject(json).getJSONArray("box");
                if (boxes != null) {
                    // On success the list from FastJsonTools is returned as it is; boxList is
                    // returned only when json is empty or parsing fails.
                    return FastJsonTools.deserializeList(boxes.toString(), BoxModel.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return boxList;
    }

    public static MissionModel parseAddMission(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41334")) {
            return (MissionModel) ipChange.ipc$dispatch("41334", new Object[]{json});
        }
        // A model is always returned. Fields are read one at a time with getInt or getString,
        // which throw on a missing or wrongly typed key. A failure therefore leaves the earlier
        // fields set and the rest at their defaults; for example, body {"m":5,"um":7} sets id 5
        // and userMissionId 7, then stops at "n".
        MissionModel missionModel = new MissionModel();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject bodyObject = getBodyObject(json);
                // A null body (empty or invalid json, or no "body" object) leaves every field at
                // its default.
                if (bodyObject != null) {
                    missionModel.id = bodyObject.getInt("m");
                    missionModel.userMissionId = bodyObject.getInt("um");
                    missionModel.name = bodyObject.getString("n");
                    missionModel.content = bodyObject.getString("c");
                    missionModel.missionStatus = bodyObject.getInt("s");
                    missionModel.rewardStatus = bodyObject.getInt("rs");
                    missionModel.requirement = bodyObject.getInt("r");
                    missionModel.percent = bodyObject.getInt("p");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return missionModel;
    }

    public static BoxModel parseAddBox(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41339")) {
            return (BoxModel) ipChange.ipc$dispatch("41339", new Object[]{json});
        }
        BoxModel boxModel = new BoxModel();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject bodyObject = getBodyObject(json);
                if (bodyObject != null) {
                    // The same partial-fill rule as parseAddMission applies here; "r" is read as a
                    // string here, while the mission parser reads its "r" as an int.
                    boxModel.boxId = bodyObject.getInt("b");
                    boxModel.userBoxId = bodyObject.getInt("ub");
                    boxModel.userBoxStatus = bodyObject.getInt("s");
                    boxModel.rewardStatus = bodyObject.getInt("rs");
                    boxModel.name = bodyObject.getString("n");
                    boxModel.icon = bodyObject.getString("i");
                    boxModel.requirement = bodyObject.getString("r");
                    boxModel.restTime = bodyObject.getInt("rt");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return boxModel;
    }

    public static JSONObject getBodyObject(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41344")) {
            return (JSONObject) ipChange.ipc$dispatch("41344", new Object[]{json});
        } else if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                // Returns the object under "body"; the catches give null when json is not an
                // object or has no object under "body".
                return new JSONObject(json).getJSONObject("body");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static boolean isHasBox(List<BoxModel> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41348")) {
            return ((Boolean) ipChange.ipc$dispatch("41348", new Object[]{list})).booleanValue();
        } else if (list != null) {
            for (BoxModel boxModel : list) {
                // Returns true at the first box whose rewardStatus is 0; a null list or a list
                // with no such box gives false.
                if (boxModel.rewardStatus == 0) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public static boolean isHasMission(List<MissionModel> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41351")) {
            return ((Boolean) ipChange.ipc$dispatch("41351", new Object[]{list})).booleanValue();
        } else if (list != null) {
            for (MissionModel missionModel : list) {
                // Only a mission with missionStatus 1 and rewardStatus 0 counts; for example,
                // statuses (1,1) or (0,0) do not.
                if (missionModel.missionStatus == 1 && missionModel.rewardStatus == 0) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
