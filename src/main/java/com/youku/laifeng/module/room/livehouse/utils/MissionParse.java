/*
 * Turns server JSON strings into mission and box model objects and answers whether any reward is
 * still pending. The list parsers read a whole payload, while the single-item parsers go through
 * getBodyObject to read a "body" object with abbreviated keys. Every parser catches its own
 * exceptions and prints them, so callers get an empty list or a default-filled model instead of an
 * exception.
 */
package com.youku.laifeng.module.room.livehouse.utils;

import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.module.room.livehouse.model.BoxModel;
import com.youku.laifeng.module.room.livehouse.model.MissionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionParse {

    /**
     * 解析任务列表
     */
    public static List<MissionModel> getMissionList(String jsonStr) {
        List<MissionModel> datas = new ArrayList<MissionModel>();
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray categorieJa = jsonObject.getJSONArray("categories");
                if(categorieJa != null && categorieJa.length() > 0){
                    for(int i=0;i<categorieJa.length();i++){
                        // Each element is re-parsed from its string form to obtain a JSONObject
                        // regardless of how the array stored it.
                        JSONObject cate_j = new JSONObject(categorieJa.get(i).toString());
                        JSONArray missionsJa = cate_j.getJSONArray("missions");
                        if(missionsJa != null){
                            List<MissionModel> modelList = FastJsonTools.deserializeList(missionsJa.toString(), MissionModel.class);
                            datas.addAll(modelList);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return datas;
    }

    /**
     * Returns the deserialized "box" array; on empty input or any parse failure the initial empty
     * list is returned.
     */
    public static List<BoxModel> getBoxList(String jsonStr) {
        List<BoxModel> datas = new ArrayList<BoxModel>();
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray boxJa = jsonObject.getJSONArray("box");
                if(boxJa != null){
                    datas = FastJsonTools.deserializeList(boxJa.toString(), BoxModel.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return datas;
    }

    /**
     * Never returns null: on empty input, a missing body or a bad field the caller gets a
     * MissionModel with default values.
     */
    public static MissionModel parseAddMission(String jsonStr){
        MissionModel missionModel = new MissionModel();
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject bodyObj = getBodyObject(jsonStr);
                if(bodyObj != null){
                    // Fields are read in this order; if a key is missing, getInt or getString
                    // throws, fields already set keep their values and the rest stay at defaults.
                    missionModel.id = bodyObj.getInt("m");
                    missionModel.userMissionId = bodyObj.getInt("um");
                    missionModel.name = bodyObj.getString("n");
                    missionModel.content = bodyObj.getString("c");
                    missionModel.missionStatus = bodyObj.getInt("s");
                    missionModel.rewardStatus = bodyObj.getInt("rs");
                    missionModel.requirement = bodyObj.getInt("r");
                    missionModel.percent = bodyObj.getInt("p");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return missionModel;
    }

    public static  BoxModel parseAddBox(String jsonStr){
        BoxModel boxModel = new BoxModel();
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject bodyObj = getBodyObject(jsonStr);
                if(bodyObj != null){
                    boxModel.boxId = bodyObj.getInt("b");
                    boxModel.userBoxId = bodyObj.getInt("ub");
                    boxModel.userBoxStatus = bodyObj.getInt("s");
                    boxModel.rewardStatus = bodyObj.getInt("rs");
                    boxModel.name = bodyObj.getString("n");
                    boxModel.icon = bodyObj.getString("i");
                    // Unlike the mission parser, requirement is read here as a string.
                    boxModel.requirement = bodyObj.getString("r");
                    boxModel.restTime = bodyObj.getInt("rt");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return boxModel;
    }

    /**
     * Returns null for empty input, unparsable JSON or a missing "body" object; both single-item
     * parsers rely on that null check.
     */
    public static JSONObject getBodyObject(String jsonStr){
        JSONObject bodyObj = null;
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject addMissionModel = new JSONObject(jsonStr);
                bodyObj = addMissionModel.getJSONObject("body");
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return bodyObj;
    }

    /**
     * True if at least one box has rewardStatus 0; a null or empty list gives false.
     */
    public static boolean isHasBox(List<BoxModel> datas){
        boolean isHas = false;
        if(datas != null){
            for(BoxModel tempModel:datas){
                if(tempModel.rewardStatus == 0){
                    isHas = true;
                    break;
                }
            }
        }
        return isHas;
    }

    public static boolean isHasMission(List<MissionModel> datas){
        boolean isHas = false;
        if(datas != null){
            for(MissionModel tempModel:datas){
                // Both conditions are needed: for example, missions with (s=1, rs=1) and (s=1,
                // rs=0) give true at the second, while (s=0, rs=0) alone gives false.
                if(tempModel.missionStatus == 1 && tempModel.rewardStatus == 0){
                    isHas = true;
                    break;
                }
            }
        }
        return isHas;
    }

}
