/*
 * Turns task JSON into DailyTask objects, either field by field or by handing the text to
 * FastJsonTools. generateDailyTasks walks an array and, by each element's ty, either expands it
 * into one task per numbered sub-entry, ordered by bubbleSort, or copies it into a single task.
 * generateDailyTask reads one object, while the two Muti methods turn their input back into a
 * string and let FastJsonTools map it onto DailyTask.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析每日个人任务实体类
 */
public class CommunityTaskParse {

    /**
     * 解析每日任务
     *
     * @param jsonArray :Json数组
     */
    public static List<DailyTask> generateDailyTasks(JSONArray jsonArray) {
        List<DailyTask> dailyTasks = new ArrayList<DailyTask>();
        int size = jsonArray.length();
        // An element that is not a JSON object makes getJSONObject throw; the catch only logs it,
        // so that element is skipped and the loop goes on. Elements whose ty is neither 1 nor 2
        // add nothing.
        for (int i = 0; i < size; i++) {
            try {
                JSONObject data = jsonArray.getJSONObject(i);
                int ty = data.optInt("ty");
                long pid = data.optLong("pid");
                int max = data.optInt("max");
                int cur = data.optInt("cur");
                // For ty 1, data must be an object whose keys parse as integers; a non-numeric key
                // makes parseInt throw NumberFormatException, which the JSONException catch does
                // not handle.
                if (ty == 1) {
                    JSONObject dataObj = data.optJSONObject("data");
                    Iterator it = dataObj.keys();
                    List<String> keyListstr = new ArrayList<String>();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        keyListstr.add(key);
                    }
                    bubbleSort(keyListstr);
                    for (String key : keyListstr) {
                        JSONObject keyobj = dataObj.optJSONObject(key);
                        DailyTask dailyTask = new DailyTask();
                        dailyTask.ty = ty;
                        dailyTask.pid = pid;
                        dailyTask.id = keyobj.optInt("id");
                        // Here n is taken from the sub-entry's key "d", whereas the ty 2 branch
                        // reads key "n".
                        dailyTask.n = keyobj.optString("d");
                        dailyTask.tc = keyobj.optInt("tc");
                        dailyTask.re = keyobj.optInt("re");
                        dailyTask.max = 1;
                        // Each sub-entry becomes a one-step task: re of 0 or more gives cur 1, a
                        // negative re gives cur 0.
                        dailyTask.cur = dailyTask.re >= 0 ? 1 : 0;
                        dailyTasks.add(dailyTask);

                    }
                } else if (ty == 2) {

                    DailyTask dailyTask = new DailyTask();
                    dailyTask.ty = ty;
                    dailyTask.pid = pid;
                    dailyTask.max = max;
                    dailyTask.cur = cur;
                    dailyTask.id = data.optInt("id");
                    dailyTask.n = data.optString("n");
                    dailyTask.tc = data.optInt("tc");
                    dailyTask.re = data.optInt("re");
                    dailyTasks.add(dailyTask);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dailyTasks;
    }

    /**
     * 解析单个每日任务
     */
    public static DailyTask generateDailyTask(JSONObject json) {
        // Reads only ty, pid, id, cur and re, each 0 when missing; all other DailyTask fields keep
        // their defaults.
        DailyTask dailyTask = new DailyTask();
        int ty = json.optInt("ty");
        long pid = json.optLong("pid");
        int id = json.optInt("id");
        int cur = json.optInt("cur");
        int re = json.optInt("re");
        dailyTask.ty = ty;
        dailyTask.pid = pid;
        dailyTask.id = id;
        dailyTask.cur = cur;
        dailyTask.re = re;

        return dailyTask;
    }

    /**
     * Exchange sort into ascending numeric order, in place. Example: ["10","2","1"] becomes
     * ["2","10","1"], then ["1","10","2"] while i is 0, then ["1","2","10"] while i is 1; string
     * order would have put "10" before "2".
     */
    private static void bubbleSort(List<String> keys) {
        int len = keys.size();
        for (int i = 0; i < len; i++) {
            for (int j = i + 1; j < len; j++) {
                if (Integer.parseInt(keys.get(i)) > Integer.parseInt(keys.get(j))) {
                    String t = keys.get(j);
                    keys.set(j, keys.get(i));
                    keys.set(i, t);
                }
            }

        }
    }

    /**
     * 解析新的多层任务对象数组
     */
    public static List<DailyTask> generateDailyMutiTasks(JSONArray jsonArray) {
        return FastJsonTools.deserializeList(jsonArray.toString(), DailyTask.class);
    }

    /**
     * 解析新的多层任务对象
     */
    public static DailyTask generateDailyMutiTask(JSONObject json) {
        return FastJsonTools.deserialize(json.toString(), DailyTask.class);
    }
}
