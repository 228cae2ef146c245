/*
 * Parses the start-preview response in two levels: message comes from the root, while
 * supportGameLinkMic, liveId, mcuType and the pushStreamDtoList array come from its "data" object.
 * Each list entry is deserialised into LfLiveData with FastJsonTools. The parser does not set
 * bizExtra.
 */
package com.youku.laifeng.livestudio.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StartPreviewModel implements Serializable {

    // hot patch dispatch hook
    private static transient IpChange $ipChange;

    public String message;
    public List<LfLiveData> pushStreamDtoList;
    //是否支持连麦
    public boolean supportGameLinkMic;
    public int mcuType;
    public String bizExtra;
    public String liveId;

    /**
     * The list starts empty, so a model without a stream array still has a non-null
     * pushStreamDtoList.
     */
    public StartPreviewModel() {
        pushStreamDtoList = new ArrayList<>();
    }

    public static StartPreviewModel tranformStartPreview(String result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47207")) {
            return (StartPreviewModel) change.ipc$dispatch("47207", new Object[]{result});
        }

        // Null input gives null; a root that parses to null gives an empty model with an empty
        // list.
        if (null == result) {
            return null;
        }

        JSONObject rootJasonObject = JSON.parseObject(result);
        StartPreviewModel startPreviewModel = new StartPreviewModel();
        if (null != rootJasonObject) {
            startPreviewModel.message = rootJasonObject.getString("message");
            JSONObject dataObj = rootJasonObject.getJSONObject("data");
            // When "data" is missing, the model returned carries only message.
            if (null == dataObj) {
                return startPreviewModel;
            }
            startPreviewModel.supportGameLinkMic = dataObj.getBooleanValue("supportGameLinkMic");
            startPreviewModel.liveId = dataObj.getString("liveId");
            startPreviewModel.mcuType = dataObj.getIntValue("mcuType");

            JSONArray jsonArray = dataObj.getJSONArray("pushStreamDtoList");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // The cast expects every array entry to be an object; each entry is turned
                    // back into JSON text so FastJsonTools can map it onto LfLiveData.
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    LfLiveData lfLiveData = FastJsonTools.deserialize(object.toString(), LfLiveData.class);
                    startPreviewModel.pushStreamDtoList.add(lfLiveData);
                }
            }
        }
        return startPreviewModel;
    }
}
