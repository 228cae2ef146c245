package com.youku.laifeng.libcuteroom.model.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

/**
 * The answer of a vote request, as parsed JSON.
 */
public class VoteListInfo extends AbsData {
    private JSONObject data;

    @Override
    public void parser(String json) {
        data = JSON.parseObject(json);
    }
}
