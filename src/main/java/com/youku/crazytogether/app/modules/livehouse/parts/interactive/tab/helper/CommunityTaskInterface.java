/*
 * Callbacks a task adapter must offer: the midnight reset, the parsed init data with follow state,
 * single task updates and the init request acknowledgement.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.helper;

import com.youku.laifeng.baselib.event.im.ImUpDownEvents;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 粉丝团任务接口定义
 */
public interface CommunityTaskInterface {
    void doAtZeroPoint();

    void onDailyTaskInit( JSONArray jsonArray, boolean isFollow );

    void onTaskUpdate( JSONObject jsonObject );

    void onDailyTaskInitResponse( ImUpDownEvents.DailyTaskInitResponseEvent taskInitResponseEvent );
}
