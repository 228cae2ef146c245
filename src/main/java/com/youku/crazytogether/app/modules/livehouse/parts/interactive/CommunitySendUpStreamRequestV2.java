/*
 * Sends community notice and daily task requests over the shared SocketIOClient and remembers, per
 * request name, whether each has failed, is sending or succeeded. The notice-get and task-init
 * names start as Failed; sendQuest re-sends only those still Failed, and each init method marks
 * its name Sending just before the send. Moving a name to Success or back to Failed happens only
 * through updateRequestState. Each send takes a fresh sid from the client and keeps it in a public
 * field so replies can be matched and cancelled.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive;

import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySendUpStreamRequestV2 {
  private static final String TAG = "CommunitySendRequest";
  public static final String DAILY_TASK_INIT_NAME = "DailyTaskInit";
  public static final String DAILY_TASK_RECEIVE_NAME = "DailyTaskReceive";
  public static final String COMMUNITY_NOTICE_GET = "CommunityNoticeGet";
  public static final String COMMUNITY_NOTICE_UPDATE = "CommunityNoticeUpdate";

  public String mTaskInitSid;
  public String mTaskReceiveSid;
  public String mCommunityNoticeGetSid;
  public String mCommunityNoticeUpdateSid;
  public String mMutiTaskInitSid;

  public enum RequestState {Failed, Sending, Success}

  /**
   * Only names put here have a state; looking up any other name, such as COMMUNITY_NOTICE_UPDATE,
   * gives null.
   */
  private Map<String, RequestState> mRequestResult = new HashMap<>();
  private List<String> mSendUpStreamSids = new ArrayList<>();

  public void initRequestState() {
    mRequestResult.put(COMMUNITY_NOTICE_GET, RequestState.Failed);
    mRequestResult.put(DAILY_TASK_INIT_NAME, RequestState.Failed);
  }

  public CommunitySendUpStreamRequestV2() {
    initRequestState();
  }

  /**
   * Anchors only get the notice request; a name in Sending or Success is skipped, so repeated
   * calls do not resend requests already in flight or done.
   */
  public void sendQuest(boolean isAnchor) {
    RequestState result_1 = requestResultIsSuccess(COMMUNITY_NOTICE_GET);
    if (result_1 == RequestState.Failed) {
      initCommunityNotice();
    }
    if (!isAnchor) {
      RequestState result_2 = requestResultIsSuccess(DAILY_TASK_INIT_NAME);
      if (result_2 == RequestState.Failed) {
        initTask();
      }
    }
  }


  /**
   * Returns the stored state rather than a boolean, or null for a name never put, which no caller
   * comparison against Failed will match.
   */
  public RequestState requestResultIsSuccess(String request) {
    return mRequestResult.get(request);
  }

  public void updateRequestState(String request, RequestState success) {
    mRequestResult.put(request, success);
  }

  //得到社区公告
  public void initCommunityNotice() {
    mCommunityNoticeGetSid = SocketIOClient.getInstance().getSid(COMMUNITY_NOTICE_GET);
    try {
      JSONObject args_obj = new JSONObject();
      args_obj.put("_sid", mCommunityNoticeGetSid);
      // The state turns Sending before the send, so a sendQuest call made meanwhile does not issue
      // a second notice request; a JSONException from put skips both steps.
      updateRequestState(COMMUNITY_NOTICE_GET, RequestState.Sending);
      SocketIOClient.getInstance().sendUp(mCommunityNoticeGetSid, COMMUNITY_NOTICE_GET, args_obj);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  //修改社区公告
  public void updateCommunityNotice(String notice) {
    // Notice updates are sent without touching mRequestResult.
    mCommunityNoticeUpdateSid = SocketIOClient.getInstance().getSid(COMMUNITY_NOTICE_UPDATE);
    try {
      JSONObject args_obj = new JSONObject();
      args_obj.put("_sid", mCommunityNoticeUpdateSid);
      args_obj.put("nt", notice);
      SocketIOClient.getInstance().sendUp(mCommunityNoticeUpdateSid, COMMUNITY_NOTICE_UPDATE, args_obj);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  //得到社区任务列表
  public void initTask() {
    MyLog.d(TAG, "initTask");
    mTaskInitSid = SocketIOClient.getInstance().getSid(DAILY_TASK_INIT_NAME);
    try {
      JSONObject args_obj = new JSONObject();
      args_obj.put("_sid", mTaskInitSid);
      updateRequestState(DAILY_TASK_INIT_NAME, RequestState.Sending);
      SocketIOClient.getInstance().sendUp(mTaskInitSid, DAILY_TASK_INIT_NAME, args_obj);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  //得到社区任务列表
  public void initMutiTask() {
    // Uses the same request name as initTask plus t=1, so it shares the DailyTaskInit state and a
    // later sendQuest treats the task list as in flight.
    mMutiTaskInitSid = SocketIOClient.getInstance().getSid(DAILY_TASK_INIT_NAME);
    try {
      JSONObject args_obj = new JSONObject();
      args_obj.put("_sid", mMutiTaskInitSid);
      args_obj.put("t", "1");
      updateRequestState(DAILY_TASK_INIT_NAME, RequestState.Sending);
      SocketIOClient.getInstance().sendUp(mMutiTaskInitSid, DAILY_TASK_INIT_NAME, args_obj);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  //领取任务,返回sid，方便接收数据
  public String receiveTask(long task_id) {
    // The returned sid lets the caller pick out the reply; an empty string means the arguments
    // could not be built and nothing was sent.
    mTaskReceiveSid = SocketIOClient.getInstance().getSid(DAILY_TASK_RECEIVE_NAME);
    try {
      JSONObject args_obj = new JSONObject();
      args_obj.put("_sid", mTaskReceiveSid);
      args_obj.put("tid", task_id);
      SocketIOClient.getInstance().sendUp(mTaskReceiveSid, DAILY_TASK_RECEIVE_NAME, args_obj);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    return mTaskReceiveSid;
  }

  /**
   * Cancels by the most recently stored sid of task init, task receive and notice get; a sid never
   * assigned is still null here.
   */
  public void cancelRequest() {
    SocketIOClient.getInstance().cancelSend(mTaskInitSid);
    SocketIOClient.getInstance().cancelSend(mTaskReceiveSid);
    SocketIOClient.getInstance().cancelSend(mCommunityNoticeGetSid);
  }
}
