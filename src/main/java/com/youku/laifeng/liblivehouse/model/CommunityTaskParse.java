/*
 * Turns daily-task JSON into DailyTask objects. generateDailyTasks walks an array and handles each
 * element by its ty field. Type 1 holds a keyed "data" object that yields one task per key, in
 * ascending numeric key order after bubbleSort. Type 2 yields one task from the element itself,
 * and any other ty yields nothing. generateDailyTask reads a single update object into one task.
 */
package com.youku.laifeng.liblivehouse.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityTaskParse {

	public static List<DailyTask> generateDailyTasks(JSONArray jsonArray) {
		List<DailyTask> dailyTasks = new ArrayList<DailyTask>();
		int size = jsonArray.length();
		int ty;
		long pid;
		long id;
		String d;
		int tc;
		int re;
		int max;
		int cur;
		
		for(int i = 0; i < size; i++) {
			JSONObject data;
			try {
				data = jsonArray.getJSONObject(i);
				ty = data.optInt("ty");
				pid = data.optLong("pid");
				max = data.optInt("max");
				cur = data.optInt("cur");
				
				//将data按照级联的形式解析
				if(ty == 1) {
					// For type 1 the element's max and cur are ignored; each entry under "data"
					// becomes one step, named from "d".
					JSONObject dataObj = data.optJSONObject("data");
					Iterator<?> it = dataObj.keys();
					List<String> keyListstr = new ArrayList<String>();
					while(it.hasNext()) {
						keyListstr.add(it.next().toString());
					}
					//对keys进行排序，确保key按顺序取值
					bubbleSort(keyListstr);
					for(String key : keyListstr) {
						JSONObject keyobj = dataObj.optJSONObject(key);
						DailyTask dailyTask = new DailyTask();
						dailyTask.ty = ty;
						dailyTask.pid = pid;
						id = keyobj.optLong("id");
						dailyTask.id = id;
						d = keyobj.optString("d");
						dailyTask.n = d;
						tc = keyobj.optInt("tc");
						dailyTask.tc = tc;
						re = keyobj.optInt("re");
						dailyTask.re = re;
						dailyTask.max = 1;
						// Each step counts out of one. A re of 0 or more gives cur 1, a negative
						// re gives 0, and a missing re reads as 0, so it counts as done.
						int cu = re >= 0 ? 1 : 0;
						dailyTask.cur = cu;
						dailyTasks.add(dailyTask);
					}
				}else if(ty == 2){
					DailyTask dailyTask = new DailyTask();
					dailyTask.ty = ty;
					dailyTask.pid = pid;
					dailyTask.max = max;
					dailyTask.cur = cur;
					id = data.optLong("id");
					dailyTask.id = id;
					d = data.optString("n");
					dailyTask.n = d;
					tc = data.optInt("tc");
					dailyTask.tc = tc;
					re = data.optInt("re");
					dailyTask.re = re;		
					dailyTasks.add(dailyTask);
				}
				
			} catch (JSONException e) {
				// An element that is not an object is logged and skipped, and the loop goes on.
				e.printStackTrace();
			}
		}
		return dailyTasks;
	}
	
	
	/**
	 * Only ty, pid, id, cur and re are set, with missing fields read as 0; name, tc and max stay
	 * unset.
	 */
	public static DailyTask generateDailyTask(JSONObject json) {
		DailyTask dailyTask = new DailyTask();
		
		int ty = json.optInt("ty");
		long pid = json.optLong("pid");
		long id = json.optLong("id");
		int cur = json.optInt("cur");
		int re = json.optInt("re");
		dailyTask.ty = ty;
		dailyTask.pid = pid;
		dailyTask.id = id;
		dailyTask.cur = cur;
		dailyTask.re = re;
		return dailyTask;
	}
	
    private static void bubbleSort(List<String> keys) {
        int len = keys.size();
        String temp;
        for (int i = 0; i < len; i++) {
            for (int j = i + 1; j < len; j++) {
                // Keys must be integer strings, and comparing parsed values puts "10" after "2".
                // For ["10","2","1"], i=0 gives ["2","10","1"] and then ["1","10","2"], and i=1
                // gives ["1","2","10"].
                if (Integer.parseInt(keys.get(i)) > Integer.parseInt(keys.get(j))) {
                	temp = keys.get(j);
                	keys.set(j, keys.get(i));
                	keys.set(i, temp);
                }
            }
        }
    }
	
}
