package com.youku.live.livesdk.widgets.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;
import com.youku.live.livesdk.model.mtop.base.MtopLiveBaseDataBean;

/**
 * Reads the innermost data (data.data) of a live request's answer.
 */
public class MtopDataHelper {

    /**
     * The answer's data.data read as the answer class declares it, or null.
     */
    public static Object getDataDataWithModel(String source, Class<? extends MtopBaseBean> clazz) {
        if (source == null || clazz == null) {
            return null;
        }
        try {
            MtopBaseBean bean = JSON.parseObject(source, clazz);
            Object data = bean != null ? bean.data : null;
            return data instanceof MtopLiveBaseDataBean ? ((MtopLiveBaseDataBean) data).data : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The answer's data.data as JSON, or null.
     */
    public static JSONObject getDataDataWithJson(String source, Class<? extends MtopBaseBean> clazz) {
        if (source == null) {
            return null;
        }
        try {
            JSONObject root = JSON.parseObject(source);
            JSONObject data = root != null ? root.getJSONObject("data") : null;
            return data != null ? data.getJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
