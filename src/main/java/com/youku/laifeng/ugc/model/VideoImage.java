package com.youku.laifeng.ugc.model;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The images of a video post as the server sends them; thumb stays null when the object or its
 * "thumb" entry is missing.
 */
public class VideoImage implements Serializable {

    public ShortVideoModel.ImageInfo thumb;

    public VideoImage(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject thumbObj = jsonObject.optJSONObject("thumb");
        if (thumbObj != null) {
            thumb = new ShortVideoModel.ImageInfo();
            thumb.url = thumbObj.optString("url");
            thumb.width = thumbObj.optInt("width");
            thumb.height = thumbObj.optInt("height");
        }
    }
}
