/*
 * Builds and sends the community tab's IM requests through ImManager: the notice fetch, the daily
 * task list (initial and refresh) and the claiming of a task. Each call generates a fresh sid,
 * stores it in a public field so response handlers can match replies, and sends a JSON body
 * carrying that sid. A map tracks the state of the notice and task-init requests; both start as
 * Failed, and sending moves them to Sending. Success and Failed must be set by callers through
 * setRequestState. requestPendingData re-sends only those still marked Failed.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.im;

import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySendUpStreamRequestV3 {

    /**
     * Each sid field is overwritten on every send, so only the latest request of each kind can be
     * matched.
     */
    public String noticeGetSid;

    public String taskInitSid;
    /**
     * The refresh request has its own sid field but shares the DailyTaskInit state entry with the
     * initial request.
     */
    public String taskInitRefreshSid;
    public String taskReceiveSid;

    /**
     * Keyed by the request names that are also passed to ImManager.
     */
    private Map<String, RequestState> requestStates = new HashMap<>();
    private List<String> pendingRequests = new ArrayList<>();

    public CommunitySendUpStreamRequestV3() {
        initRequestStates();
    }

    /**
     * Starting both as Failed makes the first requestPendingData send them; calling this again
     * forces a re-send on the next pass.
     */
    public void initRequestStates() {
        requestStates.put("CommunityNoticeGet", RequestState.Failed);
        requestStates.put("DailyTaskInit", RequestState.Failed);
    }

    /**
     * With isProfile true, only the notice is considered and the daily task list is never
     * requested.
     */
    public void requestPendingData(boolean isProfile) {
        // 社区公告
        if (getRequestState("CommunityNoticeGet") == RequestState.Failed) {
            requestNotice();
        }

        // 日常任务
        if (!isProfile) {
            if (getRequestState("DailyTaskInit") == RequestState.Failed) {
                requestDailyTaskInit();
            }
        }
    }

    /**
     * Returns null for a name never put in the map, which compares unequal to Failed.
     */
    public RequestState getRequestState(String request) {
        return requestStates.get(request);
    }

    public void setRequestState(String request, RequestState state) {
        requestStates.put(request, state);
    }

    public void requestNotice() {
        noticeGetSid = ImManager.getInstance().generateSid("CommunityNoticeGet");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_sid", noticeGetSid);

            // If building the JSON throws, neither the state change nor the send happens, so the
            // state keeps its previous value.
            setRequestState("CommunityNoticeGet", RequestState.Sending);
            ImManager.getInstance().sendRequest(noticeGetSid, "CommunityNoticeGet", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestDailyTaskInit() {
        Logger.info("CommunitySendRequest", "initTask");
        this.taskInitSid = ImManager.getInstance().generateSid("DailyTaskInit");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_sid", this.taskInitSid);

            setRequestState("DailyTaskInit", RequestState.Sending);
            ImManager.getInstance().sendRequest(this.taskInitSid, "DailyTaskInit", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestDailyTaskInitTyped() {
        this.taskInitRefreshSid = ImManager.getInstance().generateSid("DailyTaskInit");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_sid", this.taskInitRefreshSid);
            // This extra field, together with the separate sid, is the only difference from
            // requestDailyTaskInit.
            jsonObject.put("t", "1");

            setRequestState("DailyTaskInit", RequestState.Sending);
            ImManager.getInstance().sendRequest(this.taskInitRefreshSid, "DailyTaskInit", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new sid so the caller can match the reply, or an empty string if building the
     * body failed; this request has no entry in the state map.
     */
    public String requestTaskReceive(long taskId) {
        this.taskReceiveSid = ImManager.getInstance().generateSid("DailyTaskReceive");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_sid", this.taskReceiveSid);
            jsonObject.put("tid", taskId);

            ImManager.getInstance().sendRequest(this.taskReceiveSid, "DailyTaskReceive", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return this.taskReceiveSid;
    }

    public enum RequestState {
        Failed,
        Sending,
        Success
    }
}
