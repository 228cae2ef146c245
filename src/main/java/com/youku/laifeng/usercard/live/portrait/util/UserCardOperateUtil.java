/*
 * Builds and runs the moderation menu on a live-room user card: it decides which actions the
 * viewer may take against the target user, shows them in a dialog, confirms, and sends each one to
 * the server. A bind method must run first, because it creates the adapter and dialog and builds
 * the first-level item list from the target's right bits and state flags. Clicking an item either
 * swaps in a second-level list (durations or force-stop reasons) on the same dialog, opens a
 * confirm alert, or calls a request method directly. Mtop requests report back through listener
 * callbacks, while socket-sent actions report back through EventBus events. Those events are
 * resolved in handleResponse against the saved socket sid, and successful calls update the shared
 * userInfo flags.
 */
package com.youku.laifeng.usercard.live.portrait.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.usercard.live.portrait.adapter.NewUserCardOperateAdapter;
import com.youku.laifeng.usercard.live.portrait.event.UserCardRefreshEvent;
import com.youku.laifeng.usercard.live.portrait.data.LiveUserCardInfo;
import com.youku.laifeng.usercard.live.portrait.data.NewUserCardUserInfo;
import com.youku.laifeng.usercard.live.portrait.data.OperationItem;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state for one user card; it registers itself on the default EventBus when built, so
 * release() must be called to unregister it.
 */
public class UserCardOperateUtil {

    /**
     * Recreated on every bind call; it wraps mAdapter so that showDialog() shows whatever list the
     * adapter currently holds.
     */
    private OperationDialog mDialog;
    /**
     * The first-level list built at bind time; showOperationDialog puts it back into the adapter
     * after a second-level list has replaced it.
     */
    private List<OperationItem> operationItems;
    /**
     * Shared by every menu level; click handling reads the clicked item back from it by position.
     */
    private BaseListAdapter<OperationItem> mAdapter;
    /**
     * The target user's card data; request callbacks and socket events change its isHost, im1,
     * im2, ib, ik and ika flags in place, so a rebuilt list reflects the latest result.
     */
    private NewUserCardUserInfo userInfo;
    /**
     * Sent as roomId with most requests; the three-argument constructor leaves it as an empty
     * string.
     */
    private String mRoomId;
    private long mRoomType;
    private Context mContext;
    /**
     * Set by the bind methods; host items are offered only when this is true and the target's
     * rights include bit 32.
     */
    private boolean canManageHost;
    /**
     * Sid of the last force-stop socket send. handleResponse accepts a socket reply as a success
     * only if the reply's _sid equals this value, and release() cancels the pending send under it.
     */
    private String stopSid = "";
    private int adminLevel = 1;
    /**
     * Per-room permissions from the card; when it is null, the kick and ban submenus fall back to
     * fixed default durations.
     */
    private LiveUserCardInfo liveCardInfo;
    /**
     * Text used as the report content; when it is empty, report() fills it from the target's
     * userInfo.n and keeps that value for later reports.
     */
    private String reportReason = "";

    /**
     * Tracks whether a menu item has been clicked before; the click listener passes its old value
     * to the dialog, then sets it to true.
     */
    private Boolean dialogShown = false;

    /**
     * mContext must be an Activity, because bindUserCardFlags casts it to build the dialog.
     */
    public UserCardOperateUtil(Context context, long roomType, String reportReason, String roomId) {
        this.mRoomType = roomType;
        this.mContext = context;
        this.reportReason = reportReason;
        this.mRoomId = roomId;

        // Registration lets the onEventMainThread handlers below receive socket replies on the
        // main thread; release() undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Leaves the room id empty, so room-scoped requests go out with an empty roomId.
     */
    public UserCardOperateUtil(Context context, long roomType, String reportReason) {
        this(context, roomType, reportReason, "");
    }

    /**
     * Must follow a bind call, since mAdapter and mDialog are null until then. Putting
     * operationItems back resets the dialog to the top-level menu after a submenu was shown.
     */
    public void showOperationDialog() {
        mAdapter.replace(operationItems);
        mDialog.showDialog();
    }

    /**
     * Binds without room permissions or host management; liveCardInfo keeps whatever an earlier
     * bindUserCardWithInfo stored.
     */
    public boolean bindUserCard(NewUserCardUserInfo nuuInfo, long liveID) {
        return bindUserCardFlags(nuuInfo, liveID, false);
    }

    /**
     * Stores cardInfo before building, because buildItems and the submenu code read liveCardInfo.
     */
    public boolean bindUserCardWithInfo(NewUserCardUserInfo nuuInfo, long liveID, boolean canManage, LiveUserCardInfo cardInfo) {
        this.liveCardInfo = cardInfo;
        return bindUserCardFlags(nuuInfo, liveID, canManage);
    }


    /**
     * Returns true only if two or more items were built, so the caller shows the menu only when it
     * has more than one entry.
     */
    public boolean bindUserCardFlags(NewUserCardUserInfo nuuInfo, long liveID, boolean canManage) {
        this.userInfo = nuuInfo;
        this.canManageHost = canManage;
        // A fresh adapter and dialog on each bind means state left by an earlier menu level does
        // not carry over.
        mAdapter = new NewUserCardOperateAdapter(mContext);
        mAdapter.setOnItemClickListener(mItemClickListener);
        // Throws ClassCastException if the context passed to the constructor is not an Activity.
        mDialog = new NewUserCardOperateDialog(mAdapter, (Activity) mContext);

        // When the target is the live user and userInfo.or carries the force-stop privilege, the
        // short list holds only global kick-out and forced stop. For example, that list has two
        // items, so the method returns true.
        if (userInfo.u == liveID) {
            if (UserCardPrivilegeUtil.hasPrivilege(userInfo.or, UserCardPrivilegeUtil.PRIVILEGE_FORCE_STOP)) {
                operationItems = buildOtherItems();
            } else {
                operationItems = buildItems();
            }
            // Both branches use the same rule: a list of one item or none returns false.
            return operationItems.size() > 1;
        } else {
            operationItems = buildItems();
            return operationItems.size() > 1;
        }
    }

    /**
     * Makes the target a host of mRoomId through the set-host API and marks userInfo.isHost as 1
     * on success, so the next buildItems offers CANCEL_HOST. Nothing is sent when offline.
     */
    private void requestSetHost() {
        if (!checkNetwork()) {
            return;
        }
        // The target user id is sent as yid, converted to a string by NumberUtil.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("roomId", mRoomId);
        maps.put("yid", NumberUtil.valueOf(userInfo.u));
        // The waiting dialog is closed in each of the three callbacks below, so every outcome of
        // the request removes it.
        WaitingProgressDialog.show(mContext, "正在设置主持人中...", true, true);
        // Unlike the other Mtop calls in this class, this one passes true as the third argument.
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_SET_HOST, maps, true, new LFMtopRequestListner() {

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onSystemError(requestType, mtopResponse, context);
                LogUtil.e("SetHost", "SetHost onSystemError i = " + requestType);
                WaitingProgressDialog.close();
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                WaitingProgressDialog.close();
                // A null response ends the call after the dialog closes, with only a log line and
                // no toast.
                if (mtopResponse == null) {
                    LogUtil.e("SetHost", "SetHost mtopResponse == null");
                    return;
                }
                // Only the literal SUCCESS code counts; any other code closes the dialog silently
                // and leaves isHost unchanged.
                if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                    ToastUtil.showCenterToast(mContext, "设置主持人成功!");
                    // No refresh event is posted here; the new flag is read the next time the list
                    // is built.
                    userInfo.isHost = 1;
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onError(requestType, mtopResponse, context);
                LogUtil.e("SetHost", "SetHost onError i = " + requestType);
                WaitingProgressDialog.close();
                // The server's retMsg is shown when present; otherwise a fixed failure toast is
                // used.
                if (TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                    ToastUtil.showCenterToast(mContext, "设置主持人失败!");
                } else {
                    ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
                }
            }
        });
    }

    /**
     * Mirror of requestSetHost for removing host status: on a SUCCESS code it sets isHost to 0, so
     * the next list build offers SET_HOST again.
     */
    private void requestCancelHost() {
        if (!checkNetwork()) {
            return;
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("roomId", mRoomId);
        maps.put("yid", NumberUtil.valueOf(userInfo.u));
        WaitingProgressDialog.show(mContext, "正在解除主持人中...", true, true);
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_CANCEL_HOST, maps, true, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onSystemError(requestType, mtopResponse, context);
                LogUtil.e("CancelHost", "CancelHost onSystemError i = " + requestType);
                WaitingProgressDialog.close();
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                WaitingProgressDialog.close();
                if (mtopResponse == null) {
                    LogUtil.e("CancelHost", "CancelHost mtopResponse == null");
                    return;
                }
                if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                    ToastUtil.showCenterToast(mContext, "解除主持人成功!");
                    // Only local state changes here; no UserCardRefreshEvent is posted.
                    userInfo.isHost = 0;
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onError(requestType, mtopResponse, context);
                LogUtil.e("CancelHost", "CancelHost onError i = " + requestType);
                WaitingProgressDialog.close();
                if (TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                    ToastUtil.showCenterToast(mContext, "解除主持人失败!");
                } else {
                    ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
                }

            }
        });
    }

    /**
     * Routes every click on any menu level. Parent items (KICK_OUT, BAN, FORCED_STOP) replace the
     * adapter's list and show the dialog again, giving a two-step menu. Leaf duration and reason
     * items send at once, and the rest go through confirmOperation.
     */
    private BaseListAdapter.OnItemClickListener mItemClickListener = new BaseListAdapter.OnItemClickListener() {
        @Override
        public void onClick(int position) {
            // The dialog gets the value from before this click: false on the first click, true on
            // later ones, except right after a host item resets the flag.
            mDialog.setClicked(dialogShown);
            // Set before the switch, so the host cases below can override it back to false.
            dialogShown = true;
            List<OperationItem> items;
            // The item is read from whichever list the adapter holds now, so the same position
            // means different items on different menu levels.
            OperationItem item = mAdapter.getItem(position);
            switch (item) {
                case REPORT:
                    report();
                    break;
                case KICK_OUT:
                    // With permissions present, the one-minute option depends on nkickout and the
                    // four long options on isAllAdmin. If both are false, an empty list is shown.
                    if (liveCardInfo != null) {
                        items = new ArrayList<>();
                        // KICK_OUT_ONE_MINUTE is offered only through this per-room kick
                        // permission.
                        if (liveCardInfo.nkickout) {
                            items.add(OperationItem.KICK_OUT_ONE_MINUTE);
                        }
                        // isAllAdmin unlocks the hour, day, 30-day and 360-day durations.
                        if (liveCardInfo.isAllAdmin) {
                            items.add(OperationItem.KICK_OUT_HOUR);
                            items.add(OperationItem.KICK_OUT_DAY);
                            items.add(OperationItem.KICK_OUT_MONTH);
                            items.add(OperationItem.KICK_OUT_YEAR);
                        }
                        // Showing the same dialog again with the new list turns it into the
                        // duration submenu.
                        mAdapter.replace(items);
                        mDialog.showDialog();
                    } else {
                        //权限没有下发时，展示默认时长
                        items = new ArrayList<>();
                        // The default list omits the one-minute option, which needs the nkickout
                        // permission.
                        items.add(OperationItem.KICK_OUT_HOUR);
                        items.add(OperationItem.KICK_OUT_DAY);
                        items.add(OperationItem.KICK_OUT_MONTH);
                        items.add(OperationItem.KICK_OUT_YEAR);
                        mAdapter.replace(items);
                        mDialog.showDialog();
                    }
                    break;
                case UN_KICK_OUT:
                    // Reversing actions and admin or host changes are confirmed first; kick and
                    // ban durations below run without a confirmation.
                    confirmOperation(OperationItem.UN_KICK_OUT);
                    break;
                case BAN:
                    // Same scheme as KICK_OUT: nbanspeak adds the one-minute ban, and isAllAdmin
                    // adds the 10-minute, 30-minute, hour and day options.
                    if (liveCardInfo != null) {
                        items = new ArrayList<>();
                        if (liveCardInfo.nbanspeak) {
                            items.add(OperationItem.BAN_ONE_MINUTE);
                        }
                        if (liveCardInfo.isAllAdmin) {
                            items.add(OperationItem.BAN_10_MIN);
                            items.add(OperationItem.BAN_30_MIN);
                            items.add(OperationItem.BAN_HOUR);
                            items.add(OperationItem.BAN_DAY);
                        }
                        mAdapter.replace(items);
                        mDialog.showDialog();
                    } else {
                        //权限没有下发时，展示默认时长
                        items = new ArrayList<>();
                        // Fallback ban durations when no per-room permissions were supplied.
                        items.add(OperationItem.BAN_10_MIN);
                        items.add(OperationItem.BAN_30_MIN);
                        items.add(OperationItem.BAN_HOUR);
                        items.add(OperationItem.BAN_DAY);
                        mAdapter.replace(items);
                        mDialog.showDialog();
                    }
                    break;
                case UN_BAN:
                    confirmOperation(OperationItem.UN_BAN);
                    break;
                case ADMIN_V1:
                    confirmOperation(OperationItem.ADMIN_V1);
                    break;
                case ADMIN_V0:
                    confirmOperation(OperationItem.ADMIN_V0);
                    break;
                case ADMIN_V2:
                    confirmOperation(OperationItem.ADMIN_V2);
                    break;
                case UN_ADMIN:
                    confirmOperation(OperationItem.UN_ADMIN);
                    break;
                case GLOBAL_KICK_OUT:
                    confirmOperation(OperationItem.GLOBAL_KICK_OUT);
                    break;
                // Offers six fixed reasons; whichever is picked is passed to forceStop as the
                // reason.
                case FORCED_STOP:
                    items = new ArrayList<>();
                    items.add(OperationItem.FORCED_0);
                    items.add(OperationItem.FORCED_1);
                    items.add(OperationItem.FORCED_2);
                    items.add(OperationItem.FORCED_3);
                    items.add(OperationItem.FORCED_4);
                    items.add(OperationItem.FORCED_5);
                    mAdapter.replace(items);
                    mDialog.showDialog();
                    break;
                case KICK_OUT_ONE_MINUTE:
                    // Durations go to kickOut in seconds: 60 is one minute.
                    kickOut(60);
                    break;
                case KICK_OUT_HOUR:
                    kickOut(60 * 60);
                    break;
                case KICK_OUT_DAY:
                    // 60 * 60 * 24 = 86,400 seconds, one day.
                    kickOut(60 * 60 * 24);
                    break;
                case KICK_OUT_MONTH:
                    // 60 * 60 * 24 * 30 = 2,592,000 seconds, a 30-day month.
                    kickOut(60 * 60 * 24 * 30);
                    break;
                case KICK_OUT_YEAR:
                    // 60 * 60 * 24 * 30 * 12 = 31,104,000 seconds (360 days); it fits easily in an
                    // int before widening to long.
                    kickOut(60 * 60 * 24 * 30 * 12);
                    break;
                case BAN_ONE_MINUTE:
                    // Ban durations are also in seconds and are sent as lastTime.
                    banSpeak(60);
                    break;
                case BAN_10_MIN:
                    banSpeak(60 * 10);
                    break;
                case BAN_30_MIN:
                    banSpeak(60 * 30);
                    break;
                case BAN_HOUR:
                    banSpeak(60 * 60);
                    break;
                case BAN_DAY:
                    // 86,400 seconds, one day.
                    banSpeak(60 * 60 * 24);
                    break;
                case FORCED_0:
                case FORCED_1:
                case FORCED_2:
                case FORCED_3:
                case FORCED_4:
                case FORCED_5:
                    // The item itself is the reason; forceStop sends its toString() text as rs.
                    forceStop(item);
                    break;
                case SET_HOST:
                    // Resets the flag so the dialog receives false on the next click after a host
                    // change.
                    dialogShown = false;
                    confirmOperation(OperationItem.SET_HOST);
                    break;
                case CANCEL_HOST:
                    dialogShown = false;
                    confirmOperation(OperationItem.CANCEL_HOST);
                    break;

            }
        }
    };

    /**
     * Shows a confirm alert whose text depends on the item, then runs the matching request only
     * after the positive button. Items not listed get an empty message.
     */
    private void confirmOperation(final OperationItem p_item) {
        // Stays empty for items without a case, so the alert would show no text.
        String msg = "";
        switch (p_item) {
            case UN_KICK_OUT:
                msg = "你确认要解除踢出吗?";
                break;
            case UN_BAN:
                msg = "你确认要解除禁言吗?";
                break;
            case ADMIN_V1:
                msg = "你确认要设为Lv.1 管理员吗?";
                break;
            case ADMIN_V0:
                msg = "你确认要设为管理员吗?";
                break;
            case ADMIN_V2:
                msg = "你确认要设为Lv.2 管理员吗?";
                break;
            case UN_ADMIN:
                msg = "你确认要解除管理员吗?";
                break;
            case GLOBAL_KICK_OUT:
                msg = "你确认要全站踢出该用户吗?";
                break;
            case SET_HOST:
                msg = "你确认要设为主持人吗?";
                break;
            case CANCEL_HOST:
                msg = "你确认要解除主持人吗?";
                break;

        }
        // The final item is needed because the anonymous listener reads it after this method has
        // returned.
        PegasusAlertDialog.ShowAlertDialog(mContext, msg, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the request starts, so the request's own progress
                // dialog is not stacked on top of it.
                dialog.dismiss();
                switch (p_item) {
                    case UN_KICK_OUT:
                        cancelKickOut();
                        break;
                    case UN_BAN:
                        unbanSpeak();
                        break;
                    case ADMIN_V1:
                        setAdmin(1);
                        break;
                    // ADMIN_V0 is offered only when im2 is -1, and it sends level 1, the same as
                    // ADMIN_V1.
                    case ADMIN_V0:
                        setAdmin(1);
                        break;
                    case ADMIN_V2:
                        setAdmin(2);
                        break;
                    case UN_ADMIN:
                        requestRemoveAdmin();
                        break;
                    case GLOBAL_KICK_OUT:
                        requestGlobalKickOut();
                        break;
                    case SET_HOST:
                        requestSetHost();
                        break;
                    case CANCEL_HOST:
                        requestCancelHost();
                        break;
                }
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 请求移除管理员
     */
    public void requestRemoveAdmin() {
        // Removes the target's channel admin role in mRoomId. On a SUCCESS code it clears the
        // local admin flags and posts UserCardRefreshEvent so listeners can redraw the card; a
        // non-SUCCESS code shows a failure toast and changes nothing.
        if (!checkNetwork()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("yid", NumberUtil.valueOf(userInfo.u));
        params.put("roomId", mRoomId);
        WaitingProgressDialog.show(mContext, "正在解除管理员中...", true, true);
        // The API name is passed as a literal string here and in the methods below, instead of an
        // ApiConstants field.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.live.auth.manager.cancel", params, false, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onSystemError(requestType, mtopResponse, context);
                LogUtil.e("UserCardOperateUtil", "cancel: onSystemError i = " + requestType);
                WaitingProgressDialog.close();
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                WaitingProgressDialog.close();
                if (mtopResponse == null) {
                    LogUtil.e("UserCardOperateUtil", "cancel: mtopResponse == null");
                    return;
                }
                if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                    // When im2 is -1 (single-level admin), only im1 is cleared, so the -1 marker
                    // survives. Otherwise both levels are reset to 0; for example im1=0, im2=1
                    // becomes im1=0, im2=0.
                    if(userInfo.im2 == -1){
                        userInfo.im1 = 0;
                    }else{
                        userInfo.im1 = 0;
                        userInfo.im2 = 0;
                    }
                    ToastUtil.showCenterToast(mContext, "已解除频道管理员权限");
                    // Posted only on success, so failed calls do not trigger a card refresh.
                    EventBus.getDefault().post(new UserCardRefreshEvent());
                } else {
                    ToastUtil.showCenterToast(mContext, "解除失败");
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onError(requestType, mtopResponse, context);
                LogUtil.e("UserCardOperateUtil", "cancel: onError i = " + requestType);
                WaitingProgressDialog.close();
                // Falls back to a fixed message when the server gives no retMsg.
                if (TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                    ToastUtil.showCenterToast(mContext, "解除失败!");
                } else {
                    ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
                }

            }
        });
    }

    /**
     * 设置管理员
     */
    public void setAdmin(final int level) {
        // Grants admin at the given level. Level picks the progress text, with 1 and 2 named and
        // any other value generic, and is sent as the level parameter.
        if (!checkNetwork()) {
            return;
        }
        // Stored before the request is sent; nothing later in this class reads it.
        adminLevel = level;
        if (level == 1) {
            WaitingProgressDialog.show(mContext, "正在设为Lv.1 管理员中...", true, true);
        } else if (level == 2) {
            WaitingProgressDialog.show(mContext, "正在设为Lv.2 管理员中...", true, true);
        } else {
            WaitingProgressDialog.show(mContext, "正在设为管理员中...", true, true);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("yid", NumberUtil.valueOf(userInfo.u));
        params.put("roomId", mRoomId);
        params.put("level", NumberUtil.valueOf(level));
        // On success the level-specific branch below updates im1 and im2; a level other than 1 or
        // 2 changes neither flag but still posts the refresh event.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.live.auth.manager.set", params, false, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onSystemError(requestType, mtopResponse, context);
                LogUtil.e("UserCardOperateUtil", "set: onSystemError i = " + requestType);
                WaitingProgressDialog.close();
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                WaitingProgressDialog.close();
                if (mtopResponse == null) {
                    LogUtil.e("UserCardOperateUtil", "set: mtopResponse == null");
                    return;
                }
                if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                    ToastUtil.showCenterToast(mContext, "设置成功");
                    // Level 1 clears im2 (a -1 im2 is kept) and flips im1, and level 2 clears im1
                    // and flips im2.
                    // After a successful call at most one of the two is 1. For example, im1=0,
                    // im2=1 with level 1 gives im1=1, im2=0.
                    if (level == 1) {
                        if (userInfo.im2 != -1) {
                            userInfo.im2 = 0;
                        }
                        if (userInfo.im1 == 1) {
                            userInfo.im1 = 0;
                        } else {
                            userInfo.im1 = 1;
                        }
                    } else if (level == 2) {
                        userInfo.im1 = 0;
                        if (userInfo.im2 == 1) {
                            userInfo.im2 = 0;
                        } else {
                            userInfo.im2 = 1;
                        }
                    }
                    EventBus.getDefault().post(new UserCardRefreshEvent());
                } else {
                    ToastUtil.showCenterToast(mContext, "设置失败");
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onError(requestType, mtopResponse, context);
                LogUtil.e("UserCardOperateUtil", "set: onError i = " + requestType);
                WaitingProgressDialog.close();
                if (TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                    ToastUtil.showCenterToast(mContext, "设置失败!");
                } else {
                    ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
                }

            }
        });
    }

    /**
     * 请求全站踢出
     */
    public void requestGlobalKickOut() {
        // Kicks the target off the whole site. It is not room-scoped, so only targetUserId is
        // sent; no local flag changes and no refresh event is posted here.
        if (!checkNetwork()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("targetUserId", NumberUtil.valueOf(userInfo.u));
        WaitingProgressDialog.show(mContext, "正在全站踢出中...", true, true);
        LFMtopHttpHelper.getInstance()
                .doRequest("mtop.youku.laifeng.live.globalkickout", params, false, new LFMtopRequestListner() {
                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                        super.onSystemError(requestType, mtopResponse, context);
                        LogUtil.e("UserCardOperateUtil", "globalKickOut: onSystemError i = " + requestType);
                        WaitingProgressDialog.close();
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                        super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                        WaitingProgressDialog.close();
                        if (mtopResponse == null) {
                            LogUtil.e("UserCardOperateUtil", "globalKickOut: mtopResponse == null");
                            return;
                        }
                        // The ika flag is not updated here; only the socket KickAll event handler
                        // sets it.
                        if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                            ToastUtil.showCenterToast(mContext, "已全站踢出，该用户已由客服审核");
                        } else {
                            ToastUtil.showCenterToast(mContext, "全站踢出失败");
                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                        super.onError(requestType, mtopResponse, context);
                        LogUtil.e("UserCardOperateUtil", "globalKickOut: onError i = " + requestType);
                        WaitingProgressDialog.close();
                        if (TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                            ToastUtil.showCenterToast(mContext, "全站踢出失败!");
                        } else {
                            ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
                        }

                    }
                });
    }

    /**
     * 强制下麦
     */
    public void forceStop(OperationItem p_stopReason) {
        // Sends the forced-stop command over the socket instead of Mtop. Its reply arrives later
        // as XiuLiveCardForceStopEvent, which handleResponse matches by the sid saved here.
        if (!checkNetwork()) {
            return;
        }
        // The dialog shown here is closed by handleResponse when the reply or its timeout arrives,
        // or in the catch below if the body cannot be built.
        WaitingProgressDialog.show(mContext, "正在强制下麦中...", true, true);
        try {
            // Saved in the field so that handleResponse can match the reply and release() can
            // cancel the pending send.
            stopSid = SocketIOClient.getInstance().getSid("XiuLiveCardForceStop");
            // Serializes the target id as ti, the reason's toString() as rs, and the sid as _sid,
            // then parses the text into an org.json object because sendUp takes that type.
            String json = FastJsonTools.serialize(new ForceStopObj(stopSid, userInfo.u, p_stopReason.toString()));
            JSONObject forceStopBody = new JSONObject(json);
            // The sid and event name are sent alongside the body.
            SocketIOClient.getInstance().sendUp(stopSid, "XiuLiveCardForceStop", forceStopBody);
        } catch (JSONException e) {
            e.printStackTrace();
            // Nothing was sent, so no reply will ever close the dialog; it is closed here instead.
            WaitingProgressDialog.close();
        }
    }

    /**
     * 解除踢出
     */
    public void cancelKickOut() {
        // Lifts a room kick for the target. Unlike kickOut, this posts UserCardRefreshEvent after
        // every outcome except offline and null response, so the card refreshes even after a
        // failure.
        if (!checkNetwork()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", mRoomId);
        params.put("targetUserId", NumberUtil.valueOf(userInfo.u));
        WaitingProgressDialog.show(mContext, "正在解除踢出中...", true, true);

        LFMtopHttpHelper.getInstance()
                .doRequest("mtop.youku.laifeng.live.center.auth.kickout.cancel", params, false, new LFMtopRequestListner() {
                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                        super.onSystemError(requestType, mtopResponse, context);
                        LogUtil.e("UserCardOperateUtil", "unKickOut: onSystemError i = " + requestType);
                        WaitingProgressDialog.close();
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                        super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                        WaitingProgressDialog.close();
                        if (mtopResponse == null) {
                            LogUtil.e("UserCardOperateUtil", "unKickOut: mtopResponse == null");
                            return;
                        }
                        if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                            ToastUtil.showCenterToast(mContext, "解除踢出成功");
                        } else {
                            ToastUtil.showCenterToast(mContext, "操作失败");
                        }
                        // Posted whether or not the code was SUCCESS.
                        EventBus.getDefault().post(new UserCardRefreshEvent());
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                        super.onError(requestType, mtopResponse, context);
                        LogUtil.e("UserCardOperateUtil", "unKickOut: onError i = " + requestType);
                        WaitingProgressDialog.close();
                        if (TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                            ToastUtil.showCenterToast(mContext, "解除踢出失败!");
                        } else {
                            ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
                        }
                        // The error path also asks listeners to refresh the card.
                        EventBus.getDefault().post(new UserCardRefreshEvent());

                    }
                });
    }

    /**
     * 踢出用户
     */
    public void kickOut(long time) {
        // Kicks the target from mRoomId for time seconds, sent as the time parameter; for example
        // KICK_OUT_DAY sends 86400. The ik flag and the card are left untouched here.
        if (!checkNetwork()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", mRoomId);
        params.put("targetUserId", NumberUtil.valueOf(userInfo.u));
        params.put("time", NumberUtil.valueOf(time));
        WaitingProgressDialog.show(mContext, "正在踢出中...", true, true);
        LFMtopHttpHelper.getInstance()
                .doRequest("mtop.youku.laifeng.live.center.auth.kickout", params, false, new LFMtopRequestListner() {
                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                        super.onSystemError(requestType, mtopResponse, context);
                        LogUtil.e("UserCardOperateUtil", "kickOut: onSystemError i = " + requestType);
                        WaitingProgressDialog.close();
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                        super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                        WaitingProgressDialog.close();
                        if (mtopResponse == null) {
                            LogUtil.e("UserCardOperateUtil", "kickOut: mtopResponse == null");
                            return;
                        }
                        if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                            ToastUtil.showCenterToast(mContext, "已踢出，该用户已由客服审核");
                        } else {
                            ToastUtil.showCenterToast(mContext, "踢出失败");
                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                        super.onError(requestType, mtopResponse, context);
                        LogUtil.e("UserCardOperateUtil", "kickOut: onError i = " + requestType);
                        WaitingProgressDialog.close();
                        if (TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                            ToastUtil.showCenterToast(mContext, "踢出失败!");
                        } else {
                            ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
                        }

                    }
                });
    }

    /**
     * 禁言用户
     */
    public void banSpeak(long time) {
        // Bans the target from speaking in mRoomId for time seconds. Note that the user is sent as
        // userId here, not targetUserId as in the kick calls.
        if (!checkNetwork()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", mRoomId);
        params.put("userId", NumberUtil.valueOf(userInfo.u));
        // The duration goes out as lastTime; BAN_30_MIN gives 1800.
        params.put("lastTime", NumberUtil.valueOf(time));
        WaitingProgressDialog.show(mContext, "正在禁言中...", true, true);
        LFMtopHttpHelper.getInstance()
                .doRequest("mtop.youku.laifeng.live.center.auth.ban", params, false, new LFMtopRequestListner() {
                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                        super.onSystemError(requestType, mtopResponse, context);
                        LogUtil.e("UserCardOperateUtil", "banSpeak: onSystemError i = " + requestType);
                        WaitingProgressDialog.close();
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                        super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                        WaitingProgressDialog.close();
                        if (mtopResponse == null) {
                            LogUtil.e("UserCardOperateUtil", "banSpeak: mtopResponse == null");
                            return;
                        }
                        if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                            ToastUtil.showCenterToast(mContext, "该用户已经被你禁言");
                        } else {
                            ToastUtil.showCenterToast(mContext, "禁言失败");
                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                        super.onError(requestType, mtopResponse, context);
                        LogUtil.e("UserCardOperateUtil", "banSpeak: onError i = " + requestType);
                        WaitingProgressDialog.close();
                        if (TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                            ToastUtil.showCenterToast(mContext, "禁言失败!");
                        } else {
                            ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
                        }
                    }
                });

    }

    /**
     * 解除禁言
     */
    public void unbanSpeak() {
        if (!checkNetwork()) {
            return;
        }
        // Lifts a speaking ban in mRoomId, with no duration. Like cancelKickOut, it posts a
        // refresh event on both the success and error paths.
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", mRoomId);
        params.put("userId", NumberUtil.valueOf(userInfo.u));
        WaitingProgressDialog.show(mContext, "正在解除禁言中...", true, true);
        LFMtopHttpHelper.getInstance()
                .doRequest("mtop.youku.laifeng.live.center.auth.unban", params, false, new LFMtopRequestListner() {
                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                        super.onSystemError(requestType, mtopResponse, context);
                        LogUtil.e("UserCardOperateUtil", "unBanSpeak: onSystemError i = " + requestType);
                        WaitingProgressDialog.close();
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                        super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                        WaitingProgressDialog.close();
                        if (mtopResponse == null) {
                            LogUtil.e("UserCardOperateUtil", "unBanSpeak: mtopResponse == null");
                            return;
                        }
                        if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                            ToastUtil.showCenterToast(mContext, "解除禁言成功");
                        } else {
                            ToastUtil.showCenterToast(mContext, "解除禁言失败");
                        }
                        // Sent regardless of the return code.
                        EventBus.getDefault().post(new UserCardRefreshEvent());

                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                        super.onError(requestType, mtopResponse, context);
                        LogUtil.e("UserCardOperateUtil", "unBanSpeak: onError i = " + requestType);
                        WaitingProgressDialog.close();
                        if (TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                            ToastUtil.showCenterToast(mContext, "解除禁言失败!");
                        } else {
                            ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
                        }
                        EventBus.getDefault().post(new UserCardRefreshEvent());

                    }
                });

    }

    /**
     * 创建全站踢出和强制下麦弹框的UI表项。
     */
    private List<OperationItem> buildOtherItems() {
        // Short list for the target that is live when the operator has force-stop rights; it
        // always has two items, so the bind returns true.
        List<OperationItem> items = new ArrayList<>();
        items.add(OperationItem.GLOBAL_KICK_OUT);
        items.add(OperationItem.FORCED_STOP);
        return items;
    }

    /**
     * 创建长列表。
     */
    private List<OperationItem> buildItems() {
        // Each group is added in a fixed order: host, admin, ban, kick, global kick. Each group
        // depends on one bit of userInfo.rs, tested with hasFlag, and an item's reverse action
        // replaces it when the target's state flag is already set.
        List<OperationItem> items = new ArrayList<>();

        // Bit 32 plus canManageHost gates the host pair; isHost == 1 picks the cancel action.
        if (canManageHost && hasFlag(userInfo.rs, 32L)) {
            if (userInfo.isHost == 1) {
                items.add(OperationItem.CANCEL_HOST);
            } else {
                items.add(OperationItem.SET_HOST);
            }
        }

        // Bit 4 gates admin actions. For example, rs = 5 has bits 4 and 1, so admin and ban items
        // appear but kick does not.
        if (hasFlag(userInfo.rs, 4L)) {
            // im2 == -1 marks single-level admin, where only one toggle, ADMIN_V0 or UN_ADMIN, is
            // offered.
            if (userInfo.im2 == -1) {
                if (userInfo.im1 == 1) {
                    items.add(OperationItem.UN_ADMIN);
                } else {
                    items.add(OperationItem.ADMIN_V0);
                }
            } else {
                // With two levels, each level gets its own toggle, so two admin entries are added.
                if (userInfo.im1 == 1) {
                    items.add(OperationItem.UN_ADMIN);
                } else {
                    items.add(OperationItem.ADMIN_V1);
                }
                if (userInfo.im2 == 1) {
                    items.add(OperationItem.UN_ADMIN);
                } else {
                    items.add(OperationItem.ADMIN_V2);
                }
            }
        }

        // Ban is offered by right bit 1, or by the per-room nbanspeak permission when liveCardInfo
        // is present; ib == 1 swaps in the unban action.
        if (hasFlag(userInfo.rs, 1L)
                || (liveCardInfo != null && liveCardInfo.nbanspeak)) {
            if (userInfo.ib == 1) {
                items.add(OperationItem.UN_BAN);
            } else {
                items.add(OperationItem.BAN);
            }
        }
        // Kick follows the same pattern with bit 2 or nkickout, and ik decides between kick and
        // un-kick.
        if (hasFlag(userInfo.rs, 2L)
                || (liveCardInfo != null && liveCardInfo.nkickout)) {
            if (userInfo.ik == 1) {
                items.add(OperationItem.UN_KICK_OUT);
            } else {
                items.add(OperationItem.KICK_OUT);
            }
        }
        // Global kick needs bit 8, and appears only while ika is 0, meaning the target is not
        // already kicked site-wide.
        if (hasFlag(userInfo.rs, 8L) && userInfo.ika == 0) {
            items.add(OperationItem.GLOBAL_KICK_OUT);
        }
        // The list may be empty, which makes the bind return false.
        return items;
    }

    /**
     * Shared guard for every request method: when offline, it shows a toast and the caller returns
     * before showing a progress dialog.
     */
    private boolean checkNetwork() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, "网络连接失败，请稍后重试");
            return false;
        }
        return true;
    }

    /**
     * Opens the report flow by posting an in-app protocol event with the report route and
     * parameters, instead of calling a server API directly.
     */
    public void report() {
        //举报
        if (TextUtils.isEmpty(reportReason)) {
            // Fills in userInfo.n only when the reason is empty, and keeps it in the field.
            reportReason = userInfo.n;
        }
        // name is the current viewer's nickname, read from the signed-in user singleton, not the
        // target's.
        String name = UserInfo.getInstance().getUserInfo().getNickName();
        String reason = reportReason;
        String content = reason;
        Map<String, String> map = new HashMap<>();
        // Every value in the map is a string: type 1 and isroom "true" are fixed, and content is
        // the report reason.
        map.put("type", NumberUtil.valueOf(1));
        map.put("name", name);
        map.put("isroom", String.valueOf(true));
        map.put("content", content);
        // The event carries mContext so the handler can start the report page from it.
        AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(mContext, "lf://report", map);
        EventBus.getDefault().post(event);
    }

    /**
     * Cancels any force-stop send still pending under stopSid, then unregisters from EventBus so
     * the handlers below stop firing. Call it when the card is dismissed.
     */
    public void release() {
        if (!TextUtils.isEmpty(stopSid)) {
            SocketIOClient.getInstance().cancelSend(stopSid);
        }
        // Without this, the default EventBus keeps a reference to this object, and through it the
        // Activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for the ban reply. handleResponse runs the success
     * callback only when the reply's cd is 0 and its _sid equals stopSid.
     */
    public void onEventMainThread(ImUpDownEvents.PeopleXiuLiveCardBanEvent event) {
        handleResponse(event.isTimeOut, event.responseArgs, new ResultCallback() {
            @Override
            public void success(String p_msg) {
                // Flips ib rather than setting it, so a repeated success toggles the ban flag
                // back.
                if (userInfo.ib == 1) {
                    userInfo.ib = 0;
                } else {
                    userInfo.ib = 1;
                }
                ToastUtil.showCenterToast(mContext, "该用户已经被你禁言");
            }

            @Override
            public void onFailure(String p_msg) {
                ToastUtil.showCenterToast(mContext, p_msg);
            }
        });
    }

    /**
     * Unban reply: it uses the same handleResponse rules and the same flip of ib as the ban
     * handler.
     */
    public void onEventMainThread(ImUpDownEvents.PeopleXiuLiveCardUnBanEvent event) {
        handleResponse(event.isTimeOut, event.responseArgs, new ResultCallback() {
            @Override
            public void success(String p_msg) {
                if (userInfo.ib == 1) {
                    userInfo.ib = 0;
                } else {
                    userInfo.ib = 1;
                }
                ToastUtil.showCenterToast(mContext, "解禁操作成功");
            }

            @Override
            public void onFailure(String p_msg) {
                ToastUtil.showCenterToast(mContext, p_msg);
            }
        });
    }

    /**
     * Kick reply. On success it flips ik and posts a local kick-out event carrying the target id,
     * so other parts of the room can react at once.
     */
    public void onEventMainThread(ImUpDownEvents.PeopleXiuLiveCardKickEvent event) {
        handleResponse(event.isTimeOut, event.responseArgs, new ResultCallback() {
            @Override
            public void success(String p_msg) {
                if (userInfo.ik == 1) {
                    userInfo.ik = 0;
                } else {
                    userInfo.ik = 1;
                }
                ToastUtil.showCenterToast(mContext, "已踢出，该用户已由客服审核");
                // Carries userInfo.u as the kicked user's id.
                EventBus.getDefault().post(new ViewerLiveEvents.LocalKickOutEvent(userInfo.u));

            }

            @Override
            public void onFailure(String p_msg) {
                ToastUtil.showCenterToast(mContext, p_msg);
            }
        });
    }

    /**
     * Un-kick reply: it flips ik back under the same handleResponse rules.
     */
    public void onEventMainThread(ImUpDownEvents.PeopleXiuLiveCardUnKickEvent event) {
        handleResponse(event.isTimeOut, event.responseArgs, new ResultCallback() {
            @Override
            public void success(String p_msg) {
                if (userInfo.ik == 1) {
                    userInfo.ik = 0;
                } else {
                    userInfo.ik = 1;
                }
                ToastUtil.showCenterToast(mContext, "解禁操作成功");
            }

            @Override
            public void onFailure(String p_msg) {
                ToastUtil.showCenterToast(mContext, p_msg);
            }
        });
    }

    /**
     * Site-wide kick reply: on success it sets ika to 1, which removes GLOBAL_KICK_OUT from the
     * next list build.
     */
    public void onEventMainThread(ImUpDownEvents.PeopleXiuLiveCardKickAllEvent event) {
        handleResponse(event.isTimeOut, event.responseArgs, new ResultCallback() {
            @Override
            public void success(String p_msg) {
                // Set only from 0, so it never goes back to 0 here.
                if (userInfo.ika == 0) {
                    userInfo.ika = 1;
                }
                // The server's m text is shown when present; otherwise a fixed text is used.
                if (TextUtils.isEmpty(p_msg)) {
                    ToastUtil.showCenterToast(mContext, "Duang~已全站踢出");
                } else {
                    ToastUtil.showCenterToast(mContext, p_msg);
                }
            }

            @Override
            public void onFailure(String p_msg) {
                ToastUtil.showCenterToast(mContext, p_msg);
            }
        });
    }

    /**
     * Forced-stop reply for the socket send made in forceStop; its _sid is the one stored in
     * stopSid.
     */
    public void onEventMainThread(ImUpDownEvents.XiuLiveCardForceStopEvent event) {
        handleResponse(event.isTimeOut, event.responseArgs, new ResultCallback() {
            @Override
            public void success(String p_msg) {
                if (TextUtils.isEmpty(p_msg)) {
                    ToastUtil.showCenterToast(mContext, "已被强制下麦");
                } else {
                    ToastUtil.showCenterToast(mContext, p_msg);
                }
            }

            @Override
            public void onFailure(String p_msg) {
                ToastUtil.showCenterToast(mContext, p_msg);
            }
        });
    }

    /**
     * The set-host and cancel-host socket events are only logged; host state is changed by the
     * Mtop callbacks instead.
     */
    public void onEventMainThread(ImDownEvents.SetHost event) {
        LogUtil.d("VoiceLive SetHost", event.responseArgs);
    }

    public void onEventMainThread(ImDownEvents.CancelHost event) {
        LogUtil.d("VoiceLive CancelHost", event.responseArgs);
    }

    /**
     * Shared resolver for socket replies. It closes the progress dialog, reports a timeout, then
     * parses the body and picks success or failure. For example, body {cd:0, _sid equal to
     * stopSid, m:"x"} calls success("x"), while cd 1 calls onFailure with m, or with the default
     * text when m is missing.
     */
    private void handleResponse(boolean p_isTimeOut, String p_responseArgs, ResultCallback p_cb) {
        // Closed first, so every path, including timeout and parse errors, removes the dialog.
        WaitingProgressDialog.close();
        // A timeout shows its own toast, and neither callback runs.
        if (p_isTimeOut) {
            ToastUtil.showCenterToast(mContext, "数据超时了,请稍候重试");
            return;
        }
        try {
            // optJSONObject returns null when there is no body object; the next line then throws,
            // and the catch below handles it.
            JSONObject body = new JSONObject(p_responseArgs).optJSONObject("body");
            // A missing cd counts as -1, so only an explicit 0 can lead to success.
            if (body.optInt("cd", -1) == 0) {
                // Even with cd 0, a reply whose _sid differs from stopSid is sent to onFailure.
                if (body.optString("_sid", "").equals(stopSid)) {
                    if (p_cb != null) p_cb.success(body.optString("m", ""));
                } else {
                    if (p_cb != null) p_cb.onFailure(body.optString("m", "数据异常了"));
                }
            } else {
                if (p_cb != null) p_cb.onFailure(body.optString("m", "数据异常了"));
            }
        } catch (Exception e) {
            // Parse errors are only printed, so neither callback runs and no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * Result hook for handleResponse; success gets the server's m text, which may be empty, and
     * onFailure gets m or a default message.
     */
    public interface ResultCallback {
        void success(String msg);

        void onFailure(String msg);
    }

    /**
     * Bit test on the rights mask: true if any bit of flag is set. For example, hasFlag(6, 2) is
     * true and hasFlag(6, 1) is false.
     */
    public static boolean hasFlag(long operatorRights, long flag) {
        return (operatorRights & flag) != 0;
    }

    /**
     * Implemented by the dialog built in bindUserCardFlags; the adapter is passed to its
     * constructor, and showDialog shows whatever list the adapter holds.
     */
    public interface OperationDialog {
        void showDialog();

        /**
         * Receives the click flag before it is updated, as described in the click listener.
         */
        void setClicked(boolean clicked);
    }

    /**
     * Body of the forced-stop socket message; FastJson serializes its public fields, so _sid, ti
     * and rs become the JSON keys.
     */
    public static class ForceStopObj implements Serializable {
        public String _sid;
        public long ti;
        public String rs;

        public ForceStopObj() {
        }

        /**
         * ti holds the target user id and rs the reason text, as filled in by forceStop.
         */
        public ForceStopObj(String _sid, long ti, String rs) {
            this._sid = _sid;
            this.ti = ti;
            this.rs = rs;
        }
    }
}
