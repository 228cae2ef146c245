/*
 * Builds and sends community and daily-task requests through the LevelRequestManager singleton.
 * Each request gets a fresh sid, kept in a public field so callers can match responses and cancel
 * them. A map tracks only the notice-get and daily-task-init requests. Both start as Failed, and
 * sending marks them Sending. Callers move them on with setState, and retryFailed resends those
 * still marked Failed.
 */
package com.youku.laifeng.liblivehouse.model;

import com.youku.laifeng.liblivehouse.request.LevelRequestManager;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySendRequest {
    /**
     * Only the keys "CommunityNoticeGet" and "DailyTaskInit" are ever put, so getState returns
     * null for any other key.
     */
    private Map<String, RequestState> requestStates = new HashMap<String, RequestState>();

    /**
     * Marks both tracked requests Failed again, so the next retryFailed sends both.
     */
    public void resetStates() {
        requestStates.put("CommunityNoticeGet", RequestState.Failed);
        requestStates.put("DailyTaskInit", RequestState.Failed);
    }

    public CommunitySendRequest() {
        requestStates.put("CommunityNoticeGet", RequestState.Failed);
        requestStates.put("DailyTaskInit", RequestState.Failed);
    }

    /**
     * With isQuMai true, the daily-task init is skipped even when Failed; the notice is retried in
     * both cases.
     */
    public void retryFailed(boolean isQuMai) {
        if (getState("CommunityNoticeGet") == RequestState.Failed) {
            requestNotice();
        }
        if (!isQuMai && getState("DailyTaskInit") == RequestState.Failed) {
            initDailyTask();
        }
    }

    public RequestState getState(String eType) {
        return requestStates.get(eType);
    }

    public void setState(String eType, RequestState state) {
        requestStates.put(eType, state);
    }

    public void requestNotice(){
        noticeGetSid = LevelRequestManager.getInstance().createSid("CommunityNoticeGet");
        try {
            JSONObject params = new JSONObject();
            params.put("_sid", noticeGetSid);
            // The state becomes Sending only after the params are built, so if put throws, the
            // state keeps its old value.
            setState("CommunityNoticeGet", RequestState.Sending);
            LevelRequestManager.getInstance().sendRequest(noticeGetSid, "CommunityNoticeGet", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The update request has no entry in the state map, so retryFailed never resends it; only its
     * sid is kept.
     */
    public void updateNotice(String noticeContent){
        noticeUpdateSid = LevelRequestManager.getInstance().createSid("CommunityNoticeUpdate");
        try {
            JSONObject params = new JSONObject();
            params.put("_sid", noticeUpdateSid);
            params.put("nt", noticeContent);
            LevelRequestManager.getInstance().sendRequest(noticeUpdateSid, "CommunityNoticeUpdate", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field holds the sid of the latest request of its kind. A new send replaces it, and it
     * is null before the first send.
     */
    public String initTaskSid;
    public String dailyReceiveSid;
    public String noticeGetSid;
    public String noticeUpdateSid;
    public void initDailyTask() {
        Logger.log("CommunitySendRequest","initTask");
        initTaskSid = LevelRequestManager.getInstance().createSid("DailyTaskInit");
        try {
            JSONObject params = new JSONObject();
            params.put("_sid", initTaskSid);
            setState("DailyTaskInit",RequestState.Sending);
            LevelRequestManager.getInstance().sendRequest(initTaskSid, "DailyTaskInit", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new sid, or an empty string if building the params throws. Even on that path,
     * dailyReceiveSid already holds the new sid.
     */
    public String receiveDailyTask(long taskId) {
        dailyReceiveSid = LevelRequestManager.getInstance().createSid("DailyTaskReceive");
        try {
            JSONObject params = new JSONObject();
            params.put("_sid", dailyReceiveSid);
            params.put("tid", taskId);
            LevelRequestManager.getInstance().sendRequest(dailyReceiveSid, "DailyTaskReceive", params);
            return dailyReceiveSid;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Cancels by the latest init, receive and notice-get sids; noticeUpdateSid is not included.
     */
    public void cancelRequests() {
        LevelRequestManager.getInstance().cancelRequest(initTaskSid);
        LevelRequestManager.getInstance().cancelRequest(dailyReceiveSid);
        LevelRequestManager.getInstance().cancelRequest(noticeGetSid);
    }

    public enum RequestState {
        Failed,
        Sending,
        Success
    }
}
