/*
 * Turns audio-room mic management actions into Mtop requests and reports their results through one
 * IManagerCallback. Each public method first checks the class-level $ipChange dispatcher; if the
 * dispatcher takes the call, nothing else runs. Otherwise the method builds a string parameter
 * map, creates an anonymous LFMtopRequestListner, and hands both, with an API name, to the shared
 * LFMtopHttpHelper instance. Action replies notify the callback only when the return code equals
 * "SUCCESS". The three list loaders parse JSON into AudioUser beans and report even when the code
 * is something else. setCallback must run before replies arrive, or their results are only logged
 * or dropped.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.presenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUser;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUserEmpty;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUserTitle;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.IAudioMicListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The only state besides the dispatcher is the callback, so one instance can issue overlapping
 * requests. Each listener reads mCallback when its response arrives, not when the request was
 * made, so replacing the callback also redirects replies still in flight.
 */
public class ManagerPresenter implements IAudioRoomManagerPresenter {
  private static final String MTOP_KICK_DOWN_USER_URL = "mtop.youku.garbeto.live.center.audio.mic.manage.off";
  private static final String MTOP_MUTE_URL = "mtop.youku.garbeto.live.center.audio.mic.mute";
  private static final String MTOP_HANGUP_URL = "mtop.youku.garbeto.live.center.audio.mic.off";
  private static final String MTOP_ROOM_USER_LIST_URL = "mtop.youku.live.userlist.get";
  private static final String MTOP_INVITE_USER_URL = "mtop.youku.garbeto.live.center.audio.mic.invite";
  private static final String MTOP_FANS_LIST_URL = "mtop.youku.garbeto.community.relationList.fans.get";
  private static final String MTOP_LINK_MIC_QUEUE_URL = "mtop.youku.garbeto.live.center.audio.mic.queue.get";
  private static final String MTOP_MUTE_REMOTE_URL = "mtop.youku.garbeto.live.center.audio.mic.mute";
  private static final String MTOP_PASS_USER_APPLY_URL = "mtop.youku.garbeto.live.center.audio.mic.apply.agree";
  private static final String TAG = "ManagerPresenter";
  /**
   * Receiver of every result. It is set through setCallback and read by each listener on arrival;
   * null is allowed and means results are only logged or dropped.
   */
  private IManagerCallback mCallback;

  /**
   * Asks the server to remove a user from a mic seat. The same userId is sent under both the ytid
   * and userId keys, and micNo is sent as decimal text: for example, 3 becomes "3".
   */
  @Override
  public void kickDownMic(String roomId, String userId, int micNo)
  {
    // When the dispatcher supports this method key, the arguments (this first, micNo boxed) are
    // forwarded to ipc$dispatch and the body below is skipped entirely. The same guard opens every
    // method and every listener handler in this class.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "42637")) {
      change.ipc$dispatch("42637", new Object[] { this, roomId, userId, Integer.valueOf(micNo) });
    }
    else {
      // A new listener is created for each request. System errors are only logged, while ordinary
      // errors are logged and also passed to the callback's onError with the server message.
      LFMtopRequestListner callback=new LFMtopRequestListner(){ private static transient IpChange $ipChange;

        @Override
        public void onSystemError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42666")) {
            change.ipc$dispatch("42666", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          // Nothing is sent to the callback here, so a caller waiting on a system failure receives
          // no notification.
          LogUtil.i("ManagerPresenter", "on System error, msg : " + response.getRetMsg());
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo date, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42669")) {
            change.ipc$dispatch("42669", new Object[] { this, Integer.valueOf(code), response, date, arg });
            return;
          }
          // A delivered response is still checked for the literal "SUCCESS" return code. Any other
          // code ends here without notifying the callback.
          if ("SUCCESS".equals(response.getRetCode()))
            if (ManagerPresenter.this.mCallback != null)
              ManagerPresenter.this.mCallback.onKickDownMicSuccess();
        }

        @Override
        public void onError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42674")) {
            change.ipc$dispatch("42674", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on error, msg : " + response.getRetMsg());
          // A null callback skips the notification, but the message has already been logged above.
          if (ManagerPresenter.this.mCallback != null)
            ManagerPresenter.this.mCallback.onError(response.getRetMsg());
        } } ;

      Map params=new HashMap();
      // Concatenating with an empty string turns each argument into text; a null roomId would be
      // sent as the text "null".
      params.put("roomId", "" + roomId);
      params.put("ytid", "" + userId);
      params.put("userId", "" + userId);
      params.put("micNo", "" + micNo);
      LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.live.center.audio.mic.manage.off", params, true, callback);
    }
  }

  /**
   * Invites targetUserId onto seat micNo. The request map carries roomId, targetUserId and micNo,
   * and success is reported through onInviteUserSuccess.
   */
  @Override
  public void inviteUser(String roomId, String userId, String targetUserId, int micNo)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "42642")) {
      change.ipc$dispatch("42642", new Object[] { this, roomId, userId, targetUserId, Integer.valueOf(micNo) });
    }
    else {
      LFMtopRequestListner callback=new LFMtopRequestListner(){ private static transient IpChange $ipChange;

        @Override
        public void onSystemError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42523")) {
            change.ipc$dispatch("42523", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on System error, msg : " + response.getRetMsg());
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo date, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42528")) {
            change.ipc$dispatch("42528", new Object[] { this, Integer.valueOf(code), response, date, arg });
            return;
          }
          if ("SUCCESS".equals(response.getRetCode()))
            if (ManagerPresenter.this.mCallback != null)
              ManagerPresenter.this.mCallback.onInviteUserSuccess();
        }

        @Override
        public void onError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42575")) {
            change.ipc$dispatch("42575", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on error, msg : " + response.getRetMsg());
          if (ManagerPresenter.this.mCallback != null)
            ManagerPresenter.this.mCallback.onError(response.getRetMsg());
        } } ;

      Map params=new HashMap();
      params.put("roomId", "" + roomId);
      params.put("targetUserId", "" + targetUserId);
      params.put("micNo", "" + micNo);
      LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.live.center.audio.mic.invite", params, true, callback);
    }
  }

  /**
   * Mutes or unmutes seat micNo for the user passed as anchorId, taking long ids. It sends the
   * same API name and keys as muteRemote, with the flag as "1" for mute and "0" for unmute.
   */
  @Override
  public void mute(long roomId, long anchorId, long micNo, boolean isMute)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "42644")) {
      change.ipc$dispatch("42644", new Object[] { this, Long.valueOf(roomId), Long.valueOf(anchorId), Long.valueOf(micNo), Boolean.valueOf(isMute) });
    }
    else {
      LFMtopRequestListner callback=new LFMtopRequestListner(){ private static transient IpChange $ipChange;

        @Override
        public void onSystemError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42406")) {
            change.ipc$dispatch("42406", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on System error, msg : " + response.getRetMsg());
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo date, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42413")) {
            change.ipc$dispatch("42413", new Object[] { this, Integer.valueOf(code), response, date, arg });
            return;
          }
          // The isMute value captured when the request was made chooses between
          // onMuteRemoteSuccess and onUnMuteRemoteSuccess. Nothing in the response affects that
          // choice.
          if ("SUCCESS".equals(response.getRetCode()))
            if (ManagerPresenter.this.mCallback != null)
              if (isMute)
                ManagerPresenter.this.mCallback.onMuteRemoteSuccess();
              else
                ManagerPresenter.this.mCallback.onUnMuteRemoteSuccess();
        }

        @Override
        public void onError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42422")) {
            change.ipc$dispatch("42422", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on error, msg : " + response.getRetMsg());
          if (ManagerPresenter.this.mCallback != null)
            ManagerPresenter.this.mCallback.onError(response.getRetMsg());
        } } ;

      // The long ids become decimal text through concatenation; for example, roomId 1001 is sent
      // as "1001".
      Map params=new HashMap();
      params.put("roomId", "" + roomId);
      params.put("ytid", "" + anchorId);
      params.put("micNo", "" + micNo);
      if (isMute)
        params.put("mute", "1");
      else
        params.put("mute", "0");
      LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.live.center.audio.mic.mute", params, true, callback);
    }
  }

  /**
   * Releases seat micNo in the given room. Only roomId and micNo are sent, and a SUCCESS reply
   * calls onHangUp.
   */
  @Override
  public void hungup(long roomId, long micNo)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "42649")) {
      change.ipc$dispatch("42649", new Object[] { this, Long.valueOf(roomId), Long.valueOf(micNo) });
    }
    else {
      LFMtopRequestListner callback=new LFMtopRequestListner(){ private static transient IpChange $ipChange;

        @Override
        public void onSystemError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42442")) {
            change.ipc$dispatch("42442", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on System error, msg : " + response.getRetMsg());
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo date, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42447")) {
            change.ipc$dispatch("42447", new Object[] { this, Integer.valueOf(code), response, date, arg });
            return;
          }
          if ("SUCCESS".equals(response.getRetCode()))
            if (ManagerPresenter.this.mCallback != null)
              ManagerPresenter.this.mCallback.onHangUp();
        }

        @Override
        public void onError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42452")) {
            change.ipc$dispatch("42452", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          // This uses the same "on System error" wording as onSystemError, so the log text alone
          // does not tell the two failure paths apart. Unlike onSystemError, this path also
          // notifies the callback.
          LogUtil.i("ManagerPresenter", "on System error, msg : " + response.getRetMsg());
          if (ManagerPresenter.this.mCallback != null)
            ManagerPresenter.this.mCallback.onError(response.getRetMsg());
        } } ;

      Map params=new HashMap();
      params.put("roomId", "" + roomId);
      params.put("micNo", "" + micNo);
      LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.live.center.audio.mic.off", params, true, callback);
    }
  }

  /**
   * Replaces the receiver for all later replies, including replies to requests already sent.
   * Passing null stops notifications but does not cancel any request.
   */
  @Override
  public void setCallback(IManagerCallback callback)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "42653")) {
      change.ipc$dispatch("42653", new Object[] { this, callback });
    }
    else
      this.mCallback = callback;
  }

  /**
   * Loads one page of the anchor's fans, twenty per page, and reports them as AudioUser rows
   * together with the lastPageNo value from the response.
   */
  @Override
  public void fansList(String anchorId, int pageIndex)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "42655")) {
      change.ipc$dispatch("42655", new Object[] { this, anchorId, Integer.valueOf(pageIndex) });
    }
    else {
      LFMtopRequestListner callback=new LFMtopRequestListner(){ private static transient IpChange $ipChange;

        @Override
        public void onSystemError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42476")) {
            change.ipc$dispatch("42476", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on System error, msg : " + response.getRetMsg());
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo date, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42482")) {
            change.ipc$dispatch("42482", new Object[] { this, Integer.valueOf(code), response, date, arg });
            return;
          }
          // Starts with an empty list and lastPageNo 0. The callback receives these defaults when
          // the return code is not SUCCESS or the data object is absent, because it is invoked in
          // every case.
          List<IAudioMicListBean> list=new ArrayList<>();
          int lastPageNo=0;
          if ("SUCCESS".equals(response.getRetCode())) {
            JSONObject dataObject=response.getDataJsonObject();
            if (dataObject != null) {
              JSONArray dataArr=dataObject.optJSONArray("dataList");
              // An absent or empty dataList skips the loop, but lastPageNo is still read from the
              // same data object below.
              if ((dataArr != null) && (dataArr.length() > 0)) {
                for (int i=0; i < dataArr.length(); i++) {
                  JSONObject dataObj=dataArr.optJSONObject(i);
                  // Array entries that are not JSON objects are skipped, so the list can be
                  // shorter than dataArr.
                  if (dataObj != null) {
                    AudioUser user=new AudioUser();
                    user.name = dataObj.optString("nickName");
                    user.avatar = dataObj.optString("faceUrl");
                    // Both ytid and yid take the userId field, and each falls back to "0" when the
                    // field is missing.
                    user.ytid = dataObj.optString("userId", "0");
                    user.yid = dataObj.optString("userId", "0");

                    // Fans get state -1 rather than the 0 default used by the other two parsers,
                    // and invited is explicitly set to false.
                    user.state = -1;
                    user.invited = false;
                    list.add(user);
                  }
                }
              }
              // optInt yields 0 when lastPageNo is missing or not a number.
              lastPageNo = dataObject.optInt("lastPageNo");
            }
          }
          // This is reached after a non-SUCCESS code as well, in which case the callback gets an
          // empty list and 0.
          if (ManagerPresenter.this.mCallback != null)
            ManagerPresenter.this.mCallback.onFansListSuccess(list, lastPageNo);
        }

        @Override
        public void onError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42488")) {
            change.ipc$dispatch("42488", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          // Errors from list loads are only logged; onError is not called, so the caller gets no
          // reply at all.
          LogUtil.i("ManagerPresenter", "on error, msg : " + response.getRetMsg());
        } } ;

      // This map is typed, and anchorId goes in as given, without the "" + conversion the other
      // methods use. A null anchorId therefore stays null in the map.
      Map<String, String> params=new HashMap<>();
      params.put("anchorId", anchorId);
      params.put("pageNo", String.valueOf(pageIndex));
      // Page size is fixed at twenty. pageNo is passed through unchanged, so its starting value is
      // whatever the caller uses.
      params.put("limit", "20");
      LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.community.relationList.fans.get", params, true, callback);
    }
  }

  /**
   * Loads one page of users present in the room, twenty per page, under pageIndex and pageSize
   * keys, which differ from fansList's pageNo and limit. Results are reported with the response's
   * userCount as the total.
   */
  @Override
  public void roomUserList(String roomId, int pageIndex)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "42621")) {
      change.ipc$dispatch("42621", new Object[] { this, roomId, Integer.valueOf(pageIndex) });
    }
    else {
      LFMtopRequestListner callback=new LFMtopRequestListner(){ private static transient IpChange $ipChange;

        @Override
        public void onSystemError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42695")) {
            change.ipc$dispatch("42695", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on System error, msg : " + response.getRetMsg());
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo date, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42698")) {
            change.ipc$dispatch("42698", new Object[] { this, Integer.valueOf(code), response, date, arg });
            return;
          }
          // The list and total start empty and 0. These are what the callback gets when the code
          // is not SUCCESS or the data object is missing.
          List<IAudioMicListBean> list=new ArrayList<>();
          int total=0;
          if ("SUCCESS".equals(response.getRetCode())) {
            JSONObject dataObject=response.getDataJsonObject();
            if (dataObject != null) {
              JSONArray dataArr=dataObject.optJSONArray("result");
              if ((dataArr != null) && (dataArr.length() > 0)) {
                for (int i=0; i < dataArr.length(); i++) {
                  JSONObject dataObj=dataArr.optJSONObject(i);
                  if (dataObj != null) {
                    AudioUser user=new AudioUser();
                    // Each field falls back to the opt* defaults: 0 for ints and empty text for
                    // strings, except ytid, which falls back to "0". The JSON keys, including
                    // "avtarURL" as spelled, must match the response exactly.
                    user.mute = dataObj.optInt("muted");
                    user.name = dataObj.optString("nickname");
                    user.avatar = dataObj.optString("avtarURL");
                    user.ytid = dataObj.optString("ytid", "0");
                    user.yid = dataObj.optString("uid");
                    user.micNo=dataObj.optInt("micNo", 0);
                    user.level=dataObj.optInt("level", 0);
                    user.state=dataObj.optInt("micState", 0);
                    user.identify = dataObj.optInt("identify");
                    list.add(user);
                  }
                }
              }
              // total is the server's userCount for the whole room, not this page's size; a page
              // of 20 rows may come with a total of 135.
              total=dataObject.optInt("userCount");
            }
          }
          // This is called on every delivered response, whether or not the code was SUCCESS.
          if (ManagerPresenter.this.mCallback != null)
            ManagerPresenter.this.mCallback.onRoomUserListSuccess(list, total);
        }

        @Override
        public void onError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42700")) {
            change.ipc$dispatch("42700", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          // Like fansList, errors are only logged and the callback is never told.
          LogUtil.i("ManagerPresenter", "on error, msg : " + response.getRetMsg());
        } } ;

      Map params=new HashMap();
      params.put("roomId", "" + roomId);
      params.put("pageIndex", "" + pageIndex);
      params.put("pageSize", "20");
      LFMtopHttpHelper.getInstance().doRequest("mtop.youku.live.userlist.get", params, true, callback);
    }
  }

  /**
   * The string-id form of mute, with the same API name, keys, "1"/"0" flag and callback choice
   * driven by the captured isMute.
   */
  @Override
  public void muteRemote(String roomId, String anchorId, int micNo, boolean isMute)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "42624")) {
      change.ipc$dispatch("42624", new Object[] { this, roomId, anchorId, Integer.valueOf(micNo), Boolean.valueOf(isMute) });
    }
    else {
      LFMtopRequestListner callback=new LFMtopRequestListner(){ private static transient IpChange $ipChange;

        @Override
        public void onSystemError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42714")) {
            change.ipc$dispatch("42714", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on System error, msg : " + response.getRetMsg());
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo date, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42720")) {
            change.ipc$dispatch("42720", new Object[] { this, Integer.valueOf(code), response, date, arg });
            return;
          }
          // As in mute, the flag chosen by the caller, not the response, decides which success
          // method runs.
          if ("SUCCESS".equals(response.getRetCode()))
            if (ManagerPresenter.this.mCallback != null)
              if (isMute)
                ManagerPresenter.this.mCallback.onMuteRemoteSuccess();
              else
                ManagerPresenter.this.mCallback.onUnMuteRemoteSuccess();
        }

        @Override
        public void onError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42724")) {
            change.ipc$dispatch("42724", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on error, msg : " + response.getRetMsg());
          if (ManagerPresenter.this.mCallback != null)
            ManagerPresenter.this.mCallback.onError(response.getRetMsg());
        } } ;

      Map params=new HashMap();
      params.put("roomId", "" + roomId);
      params.put("ytid", "" + anchorId);
      params.put("micNo", "" + micNo);
      if (isMute)
        params.put("mute", "1");
      else
        params.put("mute", "0");
      LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.live.center.audio.mic.mute", params, true, callback);
    }
  }

  /**
   * Approves a pending mic application for the user passed as anchorId onto seat micNo. A SUCCESS
   * reply calls onPassMicApplySuccess, and ordinary errors reach onError.
   */
  @Override
  public void passMicApply(String roomId, String anchorId, int micNo)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "42631")) {
      change.ipc$dispatch("42631", new Object[] { this, roomId, anchorId, Integer.valueOf(micNo) });
    }
    else {
      LFMtopRequestListner callback=new LFMtopRequestListner(){ private static transient IpChange $ipChange;

        @Override
        public void onSystemError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42359")) {
            change.ipc$dispatch("42359", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on System error, msg : " + response.getRetMsg());
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo date, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42367")) {
            change.ipc$dispatch("42367", new Object[] { this, Integer.valueOf(code), response, date, arg });
            return;
          }
          if ("SUCCESS".equals(response.getRetCode()))
            if (ManagerPresenter.this.mCallback != null)
              ManagerPresenter.this.mCallback.onPassMicApplySuccess();
        }

        @Override
        public void onError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42371")) {
            change.ipc$dispatch("42371", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on error, msg : " + response.getRetMsg());
          if (ManagerPresenter.this.mCallback != null)
            ManagerPresenter.this.mCallback.onError(response.getRetMsg());
        } } ;

      Map params=new HashMap();
      params.put("roomId", "" + roomId);
      params.put("ytid", "" + anchorId);
      params.put("micNo", "" + micNo);

      LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.live.center.audio.mic.apply.agree", params, true, callback);
    }
  }

  /**
   * Fetches the room's whole mic queue in one unpaged request and turns it into a sectioned list
   * for display. The list holds a title with the first group of users, then a title with the
   * second group; a placeholder row stands in for either group when it is empty.
   */
  @Override
  public void waitingUserList(String roomId)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "42618")) {
      change.ipc$dispatch("42618", new Object[] { this, roomId });
    }
    else {
      LFMtopRequestListner callback=new LFMtopRequestListner(){ private static transient IpChange $ipChange;

        @Override
        public void onSystemError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42689")) {
            change.ipc$dispatch("42689", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          LogUtil.i("ManagerPresenter", "on System error, msg : " + response.getRetMsg());
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo date, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42690")) {
            change.ipc$dispatch("42690", new Object[] { this, Integer.valueOf(code), response, date, arg });
            return;
          }
          // The list is raw but only ever receives AudioUser objects, which the cast in the split
          // loop below depends on.
          List list=new ArrayList();
          if ("SUCCESS".equals(response.getRetCode())) {
            JSONObject dataObject=response.getDataJsonObject();
            if (dataObject != null) {
              // Queue entries use short keys, n for name and f for avatar. Missing ints default to
              // 0 and missing strings to empty text.
              JSONArray dataArr=dataObject.optJSONArray("ul");
              if ((dataArr != null) && (dataArr.length() > 0)) {
                for (int i=0; i < dataArr.length(); i++) {
                  JSONObject dataObj=dataArr.optJSONObject(i);
                  if (dataObj != null) {
                    AudioUser user=new AudioUser();
                    user.ytid = dataObj.optString("ytid");
                    user.yid = dataObj.optString("yid");
                    user.name = dataObj.optString("n");
                    user.avatar = dataObj.optString("f");
                    user.micNo=dataObj.optInt("micNo", 0);
                    user.level=dataObj.optInt("level", 0);
                    user.state=dataObj.optInt("state", 0);
                    user.identify = dataObj.optInt("identify");
                    user.mute = dataObj.optInt("mute");
                    user.isAnchor = dataObj.optInt("isAnchor");
                    list.add(user);
                  }
                }
              }
            }
          }

          // viewPosition is numbered separately for these two groups, so both start at 1.
          List waitingUserList = new ArrayList();
          List waitingApplyList = new ArrayList();

          // Entries are split by state: 0 goes to waitingApplyList and any other value to
          // waitingUserList, so an entry with no state field counts as an applicant. For states
          // [1, 0, 2, 0], waitingUserList gets the first and third users at positions 1 and 2, and
          // waitingApplyList gets the second and fourth at positions 1 and 2.
          for (AudioUser user : (List<AudioUser>) list) {
            if (user.state == 0) {
              user.viewPosition = (waitingApplyList.size() + 1);
              waitingApplyList.add(user);
            } else {
              user.viewPosition = (waitingUserList.size() + 1);
              waitingUserList.add(user);
            }
          }

          // The order is fixed: first title, then the waitingUserList rows or one empty-state row,
          // then the second title, then the waitingApplyList rows or its empty-state row. The
          // result therefore always has at least four entries; with the example above it holds
          // six.
          List resultList = new ArrayList();

          resultList.add(new AudioUserTitle("连麦用户"));
          if (waitingUserList.size() == 0)
            resultList.add(new AudioUserEmpty("当前正有0人连麦"));
          else {
            resultList.addAll(waitingUserList);
          }

          resultList.add(new AudioUserTitle("申请列表"));
          if (waitingApplyList.size() == 0)
            resultList.add(new AudioUserEmpty("主动邀请好友，更有机会一起聊天哦"));
          else {
            resultList.addAll(waitingApplyList);
          }

          // This is reported even when the code is not SUCCESS; both groups are then empty, and
          // the caller gets just the two titles and two empty-state rows.
          if (ManagerPresenter.this.mCallback != null)
            ManagerPresenter.this.mCallback.onWaitingUserListSuccess(resultList);
        }

        @Override
        public void onError(int code, MtopResponse response, Object arg){
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "42693")) {
            change.ipc$dispatch("42693", new Object[] { this, Integer.valueOf(code), response, arg });
            return;
          }
          // Only logged; the callback's onError is not used for the queue load.
          LogUtil.i("ManagerPresenter", "on error, msg : " + response.getRetMsg());
        } } ;

      Map params=new HashMap();
      params.put("roomId", "" + roomId);
      LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.live.center.audio.mic.queue.get", params, true, callback);
    }
  }

  /**
   * Dispatcher shared by every method of this class; each method checks it through
   * AndroidInstantRuntime.support before running its own body. Each anonymous listener declares a
   * separate field of the same name.
   */
  private static transient IpChange $ipChange;

}
