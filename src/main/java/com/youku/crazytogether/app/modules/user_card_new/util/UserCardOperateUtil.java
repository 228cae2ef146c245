/*
 * Drives the moderation actions a user card offers for one user in a room. bindUserInfo builds the
 * adapter, the OperateDialog and the list of actions from the user's permission bits and state.
 * Each request method then checks connectivity, shows a waiting dialog and sends a JSON payload
 * through ImManager under a fresh request id. Replies arrive through the onEventMainThread
 * overloads, and each one goes to handleResult with its own ResultCallback. Call bindUserInfo
 * before refresh or any request, and call release when finished.
 */
package com.youku.crazytogether.app.modules.user_card_new.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ToastUtil;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.BaseListAdapter;
import com.youku.crazytogether.app.modules.ugc.utils.RoleIconUtil;
import com.youku.crazytogether.app.modules.user_card_new.adapter.NewUserCardOperateAdapter;
import com.youku.crazytogether.app.modules.user_card_new.data.NewUserCardUserInfo;
import com.youku.crazytogether.app.modules.user_card_new.data.OperationItem;
import com.youku.crazytogether.app.modules.user_card_new.event.response.AdminEvent;
import com.youku.crazytogether.app.modules.user_card_new.event.response.BanEvent;
import com.youku.crazytogether.app.modules.user_card_new.event.response.ForceStopEvent;
import com.youku.crazytogether.app.modules.user_card_new.event.response.KickEvent;
import com.youku.crazytogether.app.modules.user_card_new.event.response.LoadEvent;
import com.youku.crazytogether.app.modules.user_card_new.event.response.MuteEvent;
import com.youku.crazytogether.app.modules.user_card_new.event.response.UnBanEvent;
import com.youku.crazytogether.app.modules.user_card_new.event.response.UnKickEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.widget.dialog.AlertDialogUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCardOperateUtil {

    /**
     * Set by addAdmin and read when a LoadEvent arrives, to choose the level-one or level-two
     * callback; it stays 0 until addAdmin runs.
     */
    private int adminLevel;
    Context context;
    BaseListAdapter<OperationItem> adapter;
    NewUserCardUserInfo userInfo;
    OperateCallback operateDialog;
    private int roomId;
    /**
     * Id of the most recent request; each send overwrites it, handleResult accepts only a reply
     * that echoes it, and release cancels it.
     */
    private String requestId = "";
    private List<OperationItem> items;
    private String roomName = "";


    public UserCardOperateUtil(Context context, int roomId, String roomName) {
        this.roomId = roomId;
        this.context = context;
        this.roomName = roomName;
        // Hands this object to EventBus so the onEventMainThread methods can receive replies;
        // release makes the matching call, so every instance must be released.
        EventBus.a().a(this);
    }

    private BaseListAdapter.ItemListener adapterListener = new OperateItemListener(this);

    public interface OperateCallback {
        void refresh();

        void dismiss();
    }

    /**
     * Needs bindUserInfo first, since adapter, items and operateDialog are created there. It
     * pushes the current list into the adapter and then asks the dialog to redraw.
     */
    public void refresh() {
        adapter.setData(items);
        operateDialog.refresh();
    }


    /**
     * Builds a fresh adapter and dialog on each call, so binding again replaces the previous ones.
     * The cast requires the constructor's context to be an Activity.
     */
    public boolean bindUserInfo(NewUserCardUserInfo userInfo, long userId) {
        this.userInfo = userInfo;
        adapter = new NewUserCardOperateAdapter(context);
        adapter.setItemListener(adapterListener);
        operateDialog = new OperateDialog(adapter, (Activity) context);
        // When the card shows the given userId and that user holds the force-stop role, only the
        // force list is used; otherwise the list comes from rs and the state flags.
        if (userInfo.u == userId && RoleIconUtil.hasRole(userInfo.or, RoleIconUtil.ROLE_FORCE_STOP)) {
            items = getForceItems();
        } else {
            items = getAdminItems();
        }
        // True only with two or more actions. The force list always has two, while an admin list
        // with one entry, for example rs=1 giving only BAN, returns false.
        return items.size() > 1;
    }

    /**
     * Picks the message for the item, with any other item keeping the default, and opens a confirm
     * dialog. The confirm listener receives the item and the cancel listener receives this object.
     */
    private void showConfirm(OperationItem item) {
        String msg = "";
        switch (item) {
            case UN_KICK_OUT:
                msg = "";
                break;
            case UN_BAN:
                msg = "";
                break;
            case ADMIN_V1:
                msg = "";
                break;
            case ADMIN_V2:
                msg = "";
                break;
            case UN_ADMIN:
                msg = "";
                break;
            case GLOBAL_KICK_OUT:
                msg = "";
                break;
            default:
                break;
        }

        // Confirming runs ConfirmClickListener with this item; nothing is sent until then.
        AlertDialogUtils.show(context, msg, "", new ConfirmClickListener(this, item), "", new CancelClickListener(this));
    }

    public interface ResultCallback {
        void onSuccess(String msg);

        void onFailure(String msg);
    }

    /**
     * Sends no request when offline; checkNetwork has already shown the notice in that case.
     */
    public void cancelAdmin() {
        if (checkNetwork()) {
            WaitingProgressDialog.show(context, "正在解除管理员中...", true, true);
            // The reply arrives later as an event handled in handleResult. Here only a JSON
            // conversion failure closes the waiting dialog, and requestId then holds an id that
            // was never sent.
            try {
                requestId = ImManager.getInstance().createSid("XiuLiveCardCancleManager");
                // The payload object is turned into a JSON string and parsed back into a
                // JSONObject because send takes a JSONObject.
                String result = JsonParser.toJsonString(new SendObjTwoArg(requestId, userInfo.u));
                JSONObject jsonObj = new JSONObject(result);
                ImManager.getInstance().send(requestId, "XiuLiveCardCancleManager", jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    public void addAdmin(int level) {
        if (checkNetwork()) {
            // Stored before sending so the later LoadEvent reply is routed by the level that was
            // asked for.
            adminLevel = level;
            // Both branches show the same dialog; only the requested level differs in the payload.
            if (level == 1) {
                WaitingProgressDialog.show(context, "", true, true);
            } else {
                WaitingProgressDialog.show(context, "", true, true);
            }
            try {
                requestId = ImManager.getInstance().createSid("XiuLiveCardAddManager");
                String result = JsonParser.toJsonString(new SendObjAdmin(requestId, userInfo.u, level));
                JSONObject jsonObj = new JSONObject(result);
                ImManager.getInstance().send(requestId, "XiuLiveCardAddManager", jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    public void kickAll() {
        if (checkNetwork()) {
            WaitingProgressDialog.show(context, "正在全站踢出中...", true, true);
            try {
                requestId = ImManager.getInstance().createSid("XiuLiveCardKickAll");
                String result = JsonParser.toJsonString(new SendObjTwoArg(requestId, userInfo.u));
                JSONObject jsonObj = new JSONObject(result);
                ImManager.getInstance().send(requestId, "XiuLiveCardKickAll", jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    public void forceStop(OperationItem item) {
        if (checkNetwork()) {
            WaitingProgressDialog.show(context, "正在强制下麦中...", true, true);
            try {
                requestId = ImManager.getInstance().createSid("XiuLiveCardForceStop");
                // The reason sent is the item's label, so FORCED_1 to FORCED_3 send their text and
                // the other FORCED_ constants send an empty string.
                String result = JsonParser.toJsonString(new ForceStopObj(requestId, userInfo.u, item.toString()));
                JSONObject jsonObj = new JSONObject(result);
                ImManager.getInstance().send(requestId, "XiuLiveCardForceStop", jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    public void unKick() {
        if (checkNetwork()) {
            WaitingProgressDialog.show(context, "正在解除踢出中...", true, true);
            try {
                requestId = ImManager.getInstance().createSid("XiuLiveCardUnKick");
                String result = JsonParser.toJsonString(new SendObjTwoArg(requestId, userInfo.u));
                JSONObject jsonObj = new JSONObject(result);
                ImManager.getInstance().send(requestId, "XiuLiveCardUnKick", jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    /**
     * dt is the duration passed in by the caller and is sent unchanged in SendObj with the target
     * id.
     */
    public void kick(long dt) {
        if (checkNetwork()) {
            WaitingProgressDialog.show(context, "", true, true);
            try {
                requestId = ImManager.getInstance().createSid("XiuLiveCardKick");
                String result = JsonParser.toJsonString(new SendObj(requestId, userInfo.u, dt));
                JSONObject jsonObj = new JSONObject(result);
                ImManager.getInstance().send(requestId, "XiuLiveCardKick", jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    /**
     * Same flow as kick, with dt sent as the ban duration.
     */
    public void ban(long dt) {
        if (checkNetwork()) {
            WaitingProgressDialog.show(context, "", true, true);
            try {
                requestId = ImManager.getInstance().createSid("");
                String result = JsonParser.toJsonString(new SendObj(requestId, userInfo.u, dt));
                JSONObject jsonObj = new JSONObject(result);
                ImManager.getInstance().send(requestId, "", jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    /**
     * Sends only the request id and the target id, with no duration.
     */
    public void unBan() {
        if (checkNetwork()) {
            WaitingProgressDialog.show(context, "正在解除禁言中...", true, true);
            try {
                requestId = ImManager.getInstance().createSid("");
                String result = JsonParser.toJsonString(new SendObjTwoArg(requestId, userInfo.u));
                JSONObject jsonObj = new JSONObject(result);
                ImManager.getInstance().send(requestId, "", jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    /**
     * Used when the user on the card is the one passed to bindUserInfo and holds the force-stop
     * role: a site-wide kick and a forced stop, always in that order.
     */
    private List<OperationItem> getForceItems() {
        List<OperationItem> entireList = new ArrayList<>();
        entireList.add(OperationItem.GLOBAL_KICK_OUT);
        entireList.add(OperationItem.FORCED_STOP);
        return entireList;
    }

    /**
     * The order of the checks sets the display order: admin, ban, kick, site-wide kick. For
     * example, rs=6, im1=0, im2=1 and ik=0 give [ADMIN_V1, UN_ADMIN, KICK_OUT].
     */
    private List<OperationItem> getAdminItems() {
        List<OperationItem> entireList = new ArrayList<>();
        // 管理员
        if (hasFlag(userInfo.rs, 4)) {
            // When im1 and im2 are both 1, UN_ADMIN is added twice and both rows run the same
            // action.
            if (userInfo.im1 == 1) {
                entireList.add(OperationItem.UN_ADMIN);
            } else {
                entireList.add(OperationItem.ADMIN_V1);
            }

            // 二级管理员
            if (userInfo.im2 == 1) {
                entireList.add(OperationItem.UN_ADMIN);
            } else {
                entireList.add(OperationItem.ADMIN_V2);
            }
        }

        // 禁言
        if (hasFlag(userInfo.rs, 1)) {
            if (userInfo.ib == 1) {
                entireList.add(OperationItem.UN_BAN);
            } else {
                entireList.add(OperationItem.BAN);
            }
        }

        // 踢出
        if (hasFlag(userInfo.rs, 2)) {
            if (userInfo.ik == 1) {
                entireList.add(OperationItem.UN_KICK_OUT);
            } else {
                entireList.add(OperationItem.KICK_OUT);
            }
        }


        // 全站踢出
        if (hasFlag(userInfo.rs, 8) && userInfo.ika == 0) {
            // Offered only while ika is 0; a user already kicked site-wide gets no undo entry.
            entireList.add(OperationItem.GLOBAL_KICK_OUT);
        }

        return entireList;
    }

    /**
     * Called first by every request method so that nothing is shown or sent while offline.
     */
    private boolean checkNetwork() {
        boolean connected = NetWorkUtil.isNetworkConnected(context);
        if (!connected) {
            AppNotifier.showMessage(context, "");
        }
        return connected;
    }

    /**
     * An empty room name falls back to the card user's nickname, and the field keeps that fallback
     * for later calls.
     */
    public void openReport() {
        if (TextUtils.isEmpty(roomName)) {
            roomName = userInfo.n;
        }
        String nickName = LibAppApplication.getInstance().getUserInfo().getNickName();
        String roomName = this.roomName;
        Intent intent = new Intent();
        // The activity is started from the application context, which needs NEW_TASK; the
        // transition is still applied on the card's Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 1);
        intent.putExtra("name", nickName);
        intent.putExtra("isroom", true);
        intent.putExtra("content", roomName);
        intent.setAction("com.youku.crazytogether.app.modules.user.activity.ReportActivity");
        LibAppApplication.getAppContext().startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Bitwise test, for example total=6 with child=2 gives 6&2=2, so true, and with child=1 gives
     * 0, so false.
     */
    public static boolean hasFlag(int total, int child) {
        return (total & child) != 0;
    }

    /**
     * Cancels only the latest request, because earlier ids were overwritten, and then detaches
     * from EventBus so no handler runs afterwards.
     */
    public void release() {
        if (!TextUtils.isEmpty(requestId)) {
            ImManager.getInstance().cancel(requestId);
        }
        EventBus.a().d(this);
    }

    public void onEventMainThread(MuteEvent event) {
        handleResult(event.timeout, event.response, new MuteResultCallback(this));
    }

    public void onEventMainThread(KickEvent event) {
        handleResult(event.timeout, event.response, new KickResultCallback(this));
    }

    public void onEventMainThread(AdminEvent event) {
        handleResult(event.timeout, event.response, new AdminResultCallback(this));
    }

    public void onEventMainThread(ForceStopEvent event) {
        handleResult(event.timeout, event.response, new ForceStopResultCallback(this));
    }

    public void onEventMainThread(BanEvent event) {
        handleResult(event.timeout, event.response, new BanResultCallback(this));
    }


    /**
     * Uses the level stored by the last addAdmin; if addAdmin never ran, adminLevel is 0 and the
     * level-two callback is chosen.
     */
    public void onEventMainThread(LoadEvent event) {
        if (adminLevel == 1) {
            handleResult(event.timeout, event.response, new LoadLevelOneResultCallback(this));
        } else {
            handleResult(event.timeout, event.response, new LoadLevelTwoResultCallback(this));
        }
    }

    public void onEventMainThread(UnKickEvent event) {
        handleResult(event.timeout, event.response, new UnKickResultCallback(this));
    }

    public void onEventMainThread(UnBanEvent event) {
        handleResult(event.timeout, event.response, new UnBanResultCallback(this));
    }

    /**
     * Closes the waiting dialog before anything else, so it goes away on timeout, success, failure
     * or exception.
     */
    private void handleResult(boolean timeout, String response, ResultCallback callback) {
        WaitingProgressDialog.close();
        if (timeout) {
            ToastUtil.show("数据超时了,请稍候重试");
        } else {
            try {
                // Reads the body object and its status integer, which defaults to -1.
                JSONObject responseObj = new JSONObject(response);
                JSONObject res = responseObj.optJSONObject("body");
                // A status of 0 is not enough on its own: success also needs the echoed id to
                // equal requestId, so a reply to an older request is reported as failure.
                if (res.optInt("", -1) == 0) {
                    if (res.optString("", "").equals(requestId)) {
                        if (callback != null) {
                            callback.onSuccess(res.optString("", ""));
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(res.optString("", ""));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(res.optString("", ""));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Payload with the target user id and request id, used by cancel-admin, site-wide kick,
     * un-kick and un-ban; JsonParser turns its public fields into JSON keys.
     */
    public static class SendObjTwoArg implements Serializable {
        public int ti;// 用户id
        public String _sid;// 请求id

        public SendObjTwoArg() {
        }

        public SendObjTwoArg(String _sid, int ti) {
            this.ti = ti;
            this._sid = _sid;
        }
    }

    /**
     * Adds the requested admin level to the target and request ids.
     */
    public static class SendObjAdmin implements Serializable {
        public int ti;// 用户id
        public String _sid;// 请求id
        public int lv;// 管理员级别

        public SendObjAdmin() {

        }

        public SendObjAdmin(String _sid, int userId, int lv) {
            this._sid = _sid;
            this.ti = userId;
            this.lv = lv;
        }
    }

    /**
     * Carries the duration dt given to kick or ban.
     */
    public static class SendObj implements Serializable {
        public String _sid;
        public long dt;
        public int ti;

        public SendObj() {

        }

        public SendObj(String _sid, int ti, long dt) {
            this._sid = _sid;
            this.ti = ti;
            this.dt = dt;
        }
    }


    /**
     * rs here is the force-stop reason text taken from an OperationItem label, not the permission
     * mask of the same name in NewUserCardUserInfo.
     */
    public static class ForceStopObj implements Serializable {
        public String _sid;
        public String rs;
        public int ti;

        public ForceStopObj(String _sid, int ti, String rs) {
            this._sid = _sid;
            this.ti = ti;
            this.rs = rs;
        }

        public ForceStopObj() {

        }
    }

}
