/*
 * Keeps a map from activity-stage number to stage name, filled from socket messages.
 * sendActiveStageGet asks the server for the whole dictionary through SocketIOClient,
 * setActiveStageResponse loads the reply, and updateActiveStage adds or replaces one entry from a
 * pushed command. The map is static but is created only by the singleton's constructor, so
 * getInstance must run before any static method touches it. sendCommRedDotGet sends a separate
 * red-dot count request over the same channel.
 */
package com.youku.laifeng.baselib.utils;

import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveStageDictionaryV2 {

    private final static String TAG = "ActiveLevelDictionary";
    private static ActiveStageDictionaryV2 mInstance = null;
    private static final Object mMutex = new Object();
    private static Map<Integer,String> mActiveStageMap;

    private ActiveStageDictionaryV2(){
        mActiveStageMap = new HashMap<Integer,String>();
    }

    public static ActiveStageDictionaryV2 getInstance() {
        if (mInstance == null) {
            synchronized (mMutex) {
                // Checked again inside the lock, so two threads that both saw null still build
                // only one instance.
                if (mInstance == null) {
                    mInstance = new ActiveStageDictionaryV2();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送活跃度字典请求
     */
    public static void sendActiveStageGet(){
        try {
            JSONObject args = new JSONObject();
            String sid = "ActiveStageGet";
            // getSid returns the request id that goes both into the body as _sid and into sendUp
            // as its first argument.
            sid = SocketIOClient.getInstance().getSid(sid);
            MyLog.i(TAG,"sendActiveStageGet[]>>>>sid = "+sid);
            args.put("_sid",sid);
            SocketIOClient.getInstance().sendUp(sid, "ActiveStageGet", args);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 活跃度阶段字典回应
     */
    public static void setActiveStageResponse(String responseArgs){
        try {
            JSONObject json = new JSONObject(responseArgs);
            JSONObject body = json.getJSONObject("body");
            // cd defaults to -1, so a reply with no cd is ignored. A missing "body", "rs" or
            // "sgs" throws a JSONException, which the handler below catches.
            int cd = body.optInt("cd",-1);
            if(cd == 0){
                JSONObject rs = body.getJSONObject("rs");
                JSONArray sgs = rs.getJSONArray("sgs");
                // Entries go into the existing map, so a stage number already present is
                // overwritten and older entries stay. For example, sgs [{sg:1,sgn:"a"},{sg:2}]
                // stores 1→"a" and 2 with an empty name, because the opt getters fall back to
                // defaults. An element that is not an object makes optJSONObject return null, and
                // the call on it then throws NullPointerException, which the JSONException handler
                // does not catch.
                for(int i=0;i<sgs.length();i++) {
                    int sg = sgs.optJSONObject(i).optInt("sg");
                    String sgn = sgs.optJSONObject(i).optString("sgn");
                    mActiveStageMap.put(sg,sgn);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /** Empties the dictionary (the older room's community page does so before each answer or push that it hands in). */
    public static void clear() {
        mActiveStageMap.clear();
    }

    /**
     * 用户活跃度阶段下发
     */
    public static void updateActiveStage(String cmdArgs){
        try {
            JSONObject json = new JSONObject(cmdArgs);
            // optJSONObject yields null when body is absent, so the next line would throw
            // NullPointerException rather than JSONException.
            JSONObject body = json.optJSONObject("body");
            int cd = body.optInt("cd",-1);
            if(cd == 0){
                int sg = body.optInt("sg");
                String sgn = body.optString("sgn");
                mActiveStageMap.put(sg,sgn);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 获取活跃度字典中活跃度阶段名称
     */
    public String getActiveStage(int sg){
        // Returns null for a stage number that is not in the map.
        return mActiveStageMap.get(sg);
    }

    /**
     * 获取活跃度字典中第一个活跃度阶段名称，字典为空时返回空串
     * */
    public String getActiveStateByFirstIndex(){
        String activeStage = "";
        // HashMap iteration order is unspecified, so the first entry is whichever one the map
        // yields first, not the lowest stage number.
        Iterator<Map.Entry<Integer, String>> it = mActiveStageMap.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            activeStage = entry.getValue();
        }
        return activeStage;
    }

    /**
     * 发送通用红点字典请求
     */
    public static void sendCommRedDotGet(){
        try {
            JSONObject args = new JSONObject();
            String sid = "TaskRedPointCount";
            sid = SocketIOClient.getInstance().getSid(sid);
            MyLog.i(TAG,"sendCommRedDotGet[]>>>>sid = "+sid);
            args.put("_sid",sid);
            SocketIOClient.getInstance().sendUp(sid, "TaskRedPointCount", args);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
