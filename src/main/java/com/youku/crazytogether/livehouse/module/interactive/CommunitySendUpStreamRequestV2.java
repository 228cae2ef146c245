/*
 * Sends community notice and daily task commands through the ImSession singleton, each as a JSON
 * body carrying a freshly created sid that is also kept in a public field. A state map tracks
 * Failed, Sending or Success for the CommunityNoticeGet and DailyTaskInit keys. Both keys start
 * Failed, so the first retryFailedRequests sends both. The fetch methods mark their key Sending,
 * setState lets a caller record the outcome, and retryFailedRequests then resends only what is
 * still Failed.
 */
package com.youku.crazytogether.livehouse.module.interactive;

import com.youku.crazytogether.session.ImSession;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySendUpStreamRequestV2 {
    public enum RequestState {
        Failed,
        Sending,
        Success
    }

    public String noticeGetSid;
    public String noticeUpdateSid;
    public String dailyTaskInitSid;
    public String dailyTaskUpdateSid;
    public String dailyTaskReceiveSid;

    /**
     * Holds only the two tracked keys; getState returns null for any other key.
     */
    private Map<String, RequestState> states = new HashMap<>();
    private List<String> requestKeys = new ArrayList<>();

    public CommunitySendUpStreamRequestV2() {
        initStates();
    }

    public void initStates() {
        states.put("CommunityNoticeGet", RequestState.Failed);
        states.put("DailyTaskInit", RequestState.Failed);
    }

    /**
     * Keys in Sending or Success are left alone, so repeated calls send no duplicate while a
     * request is pending; daily init is also skipped when the caller already has daily info.
     */
    public void retryFailedRequests(boolean hasDailyInfo) {
        if (getState("CommunityNoticeGet") == RequestState.Failed)
            requestNotice();
        if (!hasDailyInfo && getState("DailyTaskInit") == RequestState.Failed)
            requestDailyTaskInit();
    }

    public RequestState getState(String key) {
        return states.get(key);
    }

    public void setState(String key, RequestState state) {
        states.put(key, state);
    }

    // 拉取公告信息
    public void requestNotice() {
        // Each call replaces the stored sid, so only the latest notice request's sid is kept.
        noticeGetSid = ImSession.getInstance().createSid("CommunityNoticeGet");
        try {
            JSONObject msgBody = new JSONObject();
            msgBody.put("_sid", noticeGetSid);
            // Marked Sending only after the body is built; a JSONException leaves the previous
            // state.
            setState("CommunityNoticeGet", RequestState.Sending);
            ImSession.getInstance().send(noticeGetSid, "CommunityNoticeGet", msgBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 修改公告
    public void updateNotice(String newNotice) {
        // Notice updates carry the new text as "nt" and are not tracked in the state map.
        noticeUpdateSid = ImSession.getInstance().createSid("CommunityNoticeUpdate");
        try {
            JSONObject msgBody = new JSONObject();
            msgBody.put("_sid", noticeUpdateSid);
            msgBody.put("nt", newNotice);
            ImSession.getInstance().send(noticeUpdateSid, "CommunityNoticeUpdate", msgBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 拉取每日任务数据（不带 t 参数）
    public void requestDailyTaskInit() {
        Logger.log("CommunitySendRequest", "initTask");
        dailyTaskInitSid = ImSession.getInstance().createSid("DailyTaskInit");
        try {
            JSONObject msgBody = new JSONObject();
            msgBody.put("_sid", dailyTaskInitSid);
            setState("DailyTaskInit", RequestState.Sending);
            ImSession.getInstance().send(dailyTaskInitSid, "DailyTaskInit", msgBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 拉取每日任务数据（t 为 1）
    public void requestDailyTask() {
        // Uses the same DailyTaskInit command and state key as requestDailyTaskInit and adds t set
        // to "1", but keeps its sid in dailyTaskUpdateSid.
        dailyTaskUpdateSid = ImSession.getInstance().createSid("DailyTaskInit");
        try {
            JSONObject msgBody = new JSONObject();
            msgBody.put("_sid", dailyTaskUpdateSid);
            msgBody.put("t", "1");
            setState("DailyTaskInit", RequestState.Sending);
            ImSession.getInstance().send(dailyTaskUpdateSid, "DailyTaskInit", msgBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 领取任务
    public String receiveDailyTask(long task_id) {
        // Returns the new sid, or an empty string when the body could not be built; the sid field
        // is set either way.
        dailyTaskReceiveSid = ImSession.getInstance().createSid("DailyTaskReceive");
        try {
            JSONObject msgBody = new JSONObject();
            msgBody.put("_sid", dailyTaskReceiveSid);
            msgBody.put("tid", task_id);
            ImSession.getInstance().send(dailyTaskReceiveSid, "DailyTaskReceive", msgBody);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return dailyTaskReceiveSid;
    }
}
