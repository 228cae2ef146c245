/*
 * Copies room details from the engine's cached live-full-info data into a map of tracking
 * arguments: bizType, screenid, roomid and playType, plus cid when the data's ext.bizData JSON
 * holds a non-empty one.
 */
package com.youku.live.livesdk.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.widgets.protocol.IEngineInstance;

import java.util.HashMap;

public class ClubHouseUtil {
    private static transient IpChange $ipChange = null;
    private static final String BIZ_TYPE = "bizType";
    private static final String CID = "cid";
    private static final String PLAY_TYPE = "playType";
    private static final String ROOM_ID = "roomid";
    private static final String SCREEN_ID = "screenid";

    /**
     * Mutates and returns the same map it was given. When the engine is null or holds no
     * LiveFullInfoData under that key, the map comes back unchanged.
     */
    public static HashMap<String, String> addUtClubHouseCommonArgs(HashMap<String, String> hashMap, IEngineInstance iEngineInstance) {
        String str;
        Object data;
        IpChange ipChange = $ipChange;
        // When a $ipChange handler is installed and supports this key, the whole call is handed to
        // it and its result is returned.
        if (AndroidInstantRuntime.support(ipChange, "45640")) {
            return (HashMap) ipChange.ipc$dispatch("45640", new Object[]{hashMap, iEngineInstance});
        }
        if (!(iEngineInstance == null || (data = iEngineInstance.getData("mtop.youku.live.com.livefullinfo")) == null || !(data instanceof LiveFullInfoData))) {
            // Concatenating with "" writes a null field as the text "null" rather than skipping
            // it, so these four keys are always written once the data is present.
            hashMap.put(BIZ_TYPE, "" + ((LiveFullInfoData) data).bizType);
            hashMap.put(SCREEN_ID, "" + ((LiveFullInfoData) data).screenId);
            hashMap.put(ROOM_ID, "" + ((LiveFullInfoData) data).liveId);
            hashMap.put(PLAY_TYPE, "" + ((LiveFullInfoData) data).playType);
            try {
                // If ext is null or bizData does not parse to a JSON object, the exception is
                // caught and logged, cid is left out, and the four keys above stay in the map.
                str = JSONObject.parseObject(((LiveFullInfoData) data).ext.bizData).getString("cid");
                if (!TextUtils.isEmpty(str)) {
                    hashMap.put(CID, str);
                }
            } catch (Exception e) {
                MyLog.e("ClubHouseUtil", e);
            }
            MyLog.i("addUtClubHouseCommonArgs", "bizType = " + hashMap.get(BIZ_TYPE) + "\n" + "screenid = " + hashMap.get(SCREEN_ID) + "\n" + "roomid = " + hashMap.get(ROOM_ID) + "\n" + "playType = " + hashMap.get(PLAY_TYPE) + "\n" + "cid = " + hashMap.get(CID));
        }
        return hashMap;
    }
}
