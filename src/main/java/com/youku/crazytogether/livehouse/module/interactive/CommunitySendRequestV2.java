/*
 * Builds JSON requests for fetching and updating a community notice, initializing daily tasks and
 * receiving a daily task, and sends each through the InteractiveManager singleton. Each request
 * gets a fresh sid from createSid, which is kept in a public field so replies can be matched to
 * it. Only the notice fetch and the daily task init are tracked in the state map. They start as
 * Failed and become Sending just before they are sent. retryFailedRequests resends whichever of
 * them is still Failed, and setState is the public way to record any other outcome.
 */
package com.youku.crazytogether.livehouse.module.interactive;

import com.youku.crazytogether.interactive.InteractiveManager;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySendRequestV2 {

	public String dailyTaskSid;
	public String receiveSid;
	public String noticeSid;
	public String noticeUpdateSid;

	/**
	 * Keyed by the same request type string passed to sendRequest. getState returns null for any
	 * type never stored, such as "CommunityNoticeUpdate" or "DailyTaskReceive".
	 */
	private Map<String, RequestState> requestStates = new HashMap<>();

	public CommunitySendRequestV2() {
		this.resetStates();
	}

	/**
	 * Marks both tracked requests Failed so the next retryFailedRequests call resends both.
	 * Calling it from the constructor keeps getState from returning null for them.
	 */
	public void resetStates() {

		requestStates.put("CommunityNoticeGet", RequestState.Failed);
		requestStates.put("DailyTaskInit", RequestState.Failed);
	}

	// Resends the requests whose last attempt failed
	public void retryFailedRequests(boolean skipDailyTask) {
		if (getState("CommunityNoticeGet") == RequestState.Failed) {
			requestNotice();
		}

		// With skipDailyTask true the daily task state is left as it is, so a Failed state is
		// resent by a later call.
		if (!skipDailyTask && getState("DailyTaskInit") == RequestState.Failed) {
			initDailyTask();
		}
	}

	public RequestState getState(String requestType) {
		return requestStates.get(requestType);
	}

	public void setState(String requestType, RequestState requestState) {
		requestStates.put(requestType, requestState);
	}

	/**
	 * ****************************polling-request********************************
	 */

	// 公告请求
	public void requestNotice() {
		noticeSid = InteractiveManager.getInstance().createSid("CommunityNoticeGet");
		try {
			JSONObject request = new JSONObject();
			request.put("_sid", noticeSid);
			// The state changes only after put succeeds. A JSONException therefore leaves the old
			// state in place and skips the send, while noticeSid already holds the new sid.
			setState("CommunityNoticeGet", RequestState.Sending);

			InteractiveManager.getInstance().sendRequest(noticeSid, "CommunityNoticeGet", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * ***************************send-request*********************************
	 */
	// 公告更新请求
	public void updateNotice(String notice) {
		// This request is not tracked in the state map, and each call overwrites noticeUpdateSid.
		noticeUpdateSid = InteractiveManager.getInstance().createSid("CommunityNoticeUpdate");
		try {
			JSONObject request = new JSONObject();
			request.put("_sid", noticeUpdateSid);
			request.put("nt", notice);

			InteractiveManager.getInstance().sendRequest(noticeUpdateSid, "CommunityNoticeUpdate", request);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 日常任务信息
	public void initDailyTask() {
		Logger.log("CommunitySendRequest", "initTask");
		dailyTaskSid = InteractiveManager.getInstance().createSid("DailyTaskInit");
		try {
			JSONObject request = new JSONObject();
			request.put("_sid", dailyTaskSid);

			setState("DailyTaskInit", RequestState.Sending);

			InteractiveManager.getInstance().sendRequest(dailyTaskSid, "DailyTaskInit", request);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 任务领取
	public String receiveDailyTask(long taskId) {
		// Returns the sid that was sent, or an empty string if building the JSON fails; in that
		// case receiveSid still holds the unsent sid.
		receiveSid = InteractiveManager.getInstance().createSid("DailyTaskReceive");

		try {
			JSONObject request = new JSONObject();
			request.put("_sid", receiveSid);
			request.put("tid", taskId);

			InteractiveManager.getInstance().sendRequest(receiveSid, "DailyTaskReceive", request);

		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return receiveSid;
	}

	public enum RequestState {
		Failed,
		Sending,
		Success,
	}
}
