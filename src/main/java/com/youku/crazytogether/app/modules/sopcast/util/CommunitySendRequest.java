package com.youku.crazytogether.app.modules.sopcast.util;

import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySendRequest {
    private Map<String, RequestState> requestStates = new HashMap<>();

    public enum RequestState {
        Failed, Sending, Success
    }

    public String noticeId;
    public String dailyTaskId;
    public String dailyReceiveId;

    public CommunitySendRequest() {
        requestStates.put("CommunityNoticeGet", RequestState.Failed);
        requestStates.put("DailyTaskInit", RequestState.Failed);
    }

    public void resetStates() {
        requestStates.put("CommunityNoticeGet", RequestState.Failed);
        requestStates.put("DailyTaskInit", RequestState.Failed);
    }

    public void requestInitData(boolean paramBoolean) {
        if (getState("CommunityNoticeGet") == RequestState.Failed) {
            requestNotice();
        }
        if ((!paramBoolean) && (getState("DailyTaskInit") == RequestState.Failed)) {
            requestDailyTask();
        }
    }

    public RequestState getState(String paramString) {
        return this.requestStates.get(paramString);
    }

    public void setState(String paramString, RequestState paramRequestState) {
        this.requestStates.put(paramString, paramRequestState);
    }

    public void requestNotice() {
        this.noticeId = SocketIOClient.getInstance().getSid("CommunityNoticeGet");
        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("", this.noticeId);
            setState("CommunityNoticeGet", RequestState.Sending);
            SocketIOClient.getInstance().sendUp(this.noticeId, "CommunityNoticeGet", localJSONObject);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    public void requestDailyTask() {
        Logger.log("CommunitySendRequest", "initTask");
        this.dailyTaskId = SocketIOClient.getInstance().getSid("DailyTaskInit");
        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("", this.dailyTaskId);
            setState("DailyTaskInit", RequestState.Sending);
            SocketIOClient.getInstance().sendUp(this.dailyTaskId, "DailyTaskInit", localJSONObject);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    public String receiveDailyTask(long paramLong) {
        JSONObject localJSONObject;
        this.dailyReceiveId = SocketIOClient.getInstance().getSid("DailyTaskReceive");
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put("", this.dailyReceiveId);
            localJSONObject.put("", paramLong);
            SocketIOClient.getInstance().sendUp(this.dailyReceiveId, "DailyTaskReceive", localJSONObject);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            return "";
        }
        return this.dailyReceiveId;
    }

    public void cancelRequests() {
        SocketIOClient.getInstance().cancelSend(this.dailyTaskId);
        SocketIOClient.getInstance().cancelSend(this.dailyReceiveId);
        SocketIOClient.getInstance().cancelSend(this.noticeId);
    }
}
