/*
 * Keeps a process-wide map from active stage number to stage name, filled from community server
 * messages. sendActiveStageGet asks the server for the list, setActiveStageResponse loads a list
 * from a reply, and updateActiveStage adds or replaces one entry. The map is static, so the
 * instance only serves the two read methods.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import com.youku.laifeng.liblivehouse.message.CommunityMessageClient;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveStageDictionary {
    private static ActiveStageDictionary mInstance = null;
    private static final Object mMutex = new Object();
    private static final String TAG = "ActiveLevelDictionary";

    private static Map<Integer,String> mActiveStageMap = new HashMap<Integer, String>();

    /**
     * Checks once without the lock and again inside it, so only the first caller builds the
     * instance.
     */
    public static ActiveStageDictionary getInstance() {
        if(mInstance == null){
            synchronized (mMutex){
                if(mInstance == null){
                    mInstance = new ActiveStageDictionary();
                }
            }
        }
        return mInstance;
    }

    public static void sendActiveStageGet() {
        try {
            JSONObject args = new JSONObject();
            String name = "ActiveStageGet";
            // The sid from the client goes into the args as _sid and is sent with the request
            // name.
            String sid = CommunityMessageClient.getInstance().getSid(name);
            MyLog.i(TAG,"sendActiveStageGet[]>>>>sid = " + sid);
            args.put("_sid", sid);

            CommunityMessageClient.getInstance().sendUp(sid,name,args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setActiveStageResponse(String responseArgs) {
        try {
            JSONObject jsonObjectAll = new JSONObject(responseArgs);
            JSONObject jsonObjectBody = jsonObjectAll.getJSONObject("body");
            JSONObject jsonObjectRs = jsonObjectBody.getJSONObject("rs");
            JSONArray jsonArraySgs = jsonObjectRs.getJSONArray("sgs");
            // Each element maps sg to sgn, and a missing sg counts as 0. Repeated stages keep the
            // last name: entries 2 to A, then 2 to B, leave 2 to B.
            for(int i= 0; i<jsonArraySgs.length(); i++) {
                int stage = jsonArraySgs.optJSONObject(i).optInt("sg");
                String name = jsonArraySgs.optJSONObject(i).optString("sgn");
                mActiveStageMap.put(stage,name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void updateActiveStage(String resposeArgs) {
        try {
            JSONObject jsonObjectBdoy = new JSONObject(resposeArgs).optJSONObject("body");
            int stage = jsonObjectBdoy.optInt("sg");
            String name = jsonObjectBdoy.optString("sgn");
            mActiveStageMap.put(stage,name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getActiveStage(int stage) {
        // Returns null for a stage not yet received.
        return mActiveStageMap.get(stage);
    }

    public String getActiveStateByFirstIndex() {
        // HashMap order is unspecified, so this need not be the lowest stage; on an empty map
        // next() throws NoSuchElementException.
        Map.Entry<Integer, String> entry = mActiveStageMap.entrySet().iterator().next();
        return entry.getValue();
    }
}
