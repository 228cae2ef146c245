/*
 * Sends socket requests for community notice and daily task data, and tracks the state of the
 * notice and task-init requests. Each request gets a sid from SocketIOClient, keeps it in a public
 * field and is sent up under its event name. requestInitData resends only those still marked
 * Failed, setState lets callers record outcomes, and cancelRequests cancels by the three stored
 * sids.
 */
package com.youku.crazytogether.app.modules.sopcast.util;

import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySendRequest {
    /**
     * Only two keys are seeded, so getState for any other key returns null.
     */
    private Map<String, RequestState> requestStates = new HashMap<>();

    public enum RequestState {
        Failed, Sending, Success
    }

    public String noticeId;
    public String dailyTaskId;
    public String dailyReceiveId;

    /**
     * Both requests start as Failed, so the first requestInitData sends both.
     */
    public CommunitySendRequest() {
        requestStates.put("CommunityNoticeGet", RequestState.Failed);
        requestStates.put("DailyTaskInit", RequestState.Failed);
    }

    public void resetStates() {
        requestStates.put("CommunityNoticeGet", RequestState.Failed);
        requestStates.put("DailyTaskInit", RequestState.Failed);
    }

    /**
     * Admins skip the daily task. For example, with isAdmin true and the notice already Sending,
     * nothing is sent.
     */
    public void requestInitData(boolean isAdmin) {
        if (getState("CommunityNoticeGet") == RequestState.Failed) {
            requestNotice();
        }
        if ((!isAdmin) && (getState("DailyTaskInit") == RequestState.Failed)) {
            requestDailyTask();
        }
    }

    public RequestState getState(String key) {
        return this.requestStates.get(key);
    }

    public void setState(String key, RequestState state) {
        this.requestStates.put(key, state);
    }

    public void requestNotice() {
        this.noticeId = SocketIOClient.getInstance().getSid("CommunityNoticeGet");
        try {
            JSONObject request = new JSONObject();
            request.put("", this.noticeId);
            // The state becomes Sending only after the JSON is built; a JSONException leaves it
            // Failed, so the next init retries.
            setState("CommunityNoticeGet", RequestState.Sending);
            SocketIOClient.getInstance().sendUp(this.noticeId, "CommunityNoticeGet", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestDailyTask() {
        Logger.log("CommunitySendRequest", "initTask");
        this.dailyTaskId = SocketIOClient.getInstance().getSid("DailyTaskInit");
        try {
            JSONObject request = new JSONObject();
            request.put("", this.dailyTaskId);
            setState("DailyTaskInit", RequestState.Sending);
            SocketIOClient.getInstance().sendUp(this.dailyTaskId, "DailyTaskInit", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new sid so the caller can match the reply, or an empty string when the JSON
     * cannot be built. This request has no state entry.
     */
    public String receiveDailyTask(long taskId) {
        JSONObject request;
        this.dailyReceiveId = SocketIOClient.getInstance().getSid("DailyTaskReceive");
        try {
            request = new JSONObject();
            request.put("", this.dailyReceiveId);
            request.put("", taskId);
            SocketIOClient.getInstance().sendUp(this.dailyReceiveId, "DailyTaskReceive", request);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return this.dailyReceiveId;
    }

    /**
     * Sids for requests never sent are still null and are passed as they are.
     */
    public void cancelRequests() {
        SocketIOClient.getInstance().cancelSend(this.dailyTaskId);
        SocketIOClient.getInstance().cancelSend(this.dailyReceiveId);
        SocketIOClient.getInstance().cancelSend(this.noticeId);
    }
}
