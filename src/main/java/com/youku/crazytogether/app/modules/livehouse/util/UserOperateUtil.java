/*
 * Builds and runs a per-user moderation menu for a live room: it works out which actions the
 * current viewer may apply to a target user, shows them in a list dialog the caller supplies, and
 * sends the chosen action to the server. generateRightAboutUserOperates checks the viewer's rights
 * bitmask, fetches the target's current state and passes the resulting Operation list to a
 * callback. The caller then hands a list to buildOperatesDialog, whose click listener opens a
 * duration submenu in the same dialog, asks for confirmation, or posts the request. Every request
 * shares one response listener, which picks its reaction by comparing the response URL with each
 * endpoint and closes the progress dialog that the request opened.
 */
package com.youku.crazytogether.app.modules.livehouse.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the target user id, the room id and the viewer's rights for its whole life, so a new
 * instance is needed for each target user.
 */
public class UserOperateUtil {

    /**
     * Used for toasts, dialogs and string lookups; showConfirmDialog and report cast it to
     * Activity, so callers that reach those paths must pass an Activity.
     */
    private Context mContext;

    /**
     * Cached from the adapter in buildOperatesDialog; the click listener indexes into it by the
     * clicked position.
     */
    private List<Operation> mOperations;
    private BaseListAdapter<Operation> mAdapter;
    /**
     * Must be set by buildOperatesDialog before any click arrives, because both the click handler
     * and the confirm dialog dismiss or reshow it.
     */
    private IUserOperateDialog mDialog;
    private IOnDoOperaterListener mOnDoOperateListener;
    private long mUserId;
    private int mRoomId;
    private int mRoles;
    private int mRights;
    /**
     * Saved by generateRightAboutUserOperates and called from the response listener once the
     * target's state has loaded.
     */
    private IGetOperatesListener mListener;
    /**
     * These texts default to empty strings, so COPY, REPORT and AT still work when their setters
     * were never called.
     */
    private String mCopyContent = "";
    private String mReportContent = "";
    private String mAtContent = "";
    /**
     * Right flags are single bits that are tested with haveRight, e.g. a rights value of 0x5
     * grants RIGHT_BAN (0x1) and RIGHT_HANDLE_MANAGER (0x4) but not RIGHT_KICKOUT (0x2).
     */
    public static final int RIGHT_BAN = 0x00000001;
    public static final int RIGHT_KICKOUT = 0x00000002;
    public static final int RIGHT_HANDLE_MANAGER = 0x00000004;
    public static final int RIGHT_KICKOUT_GLOBAL = 0x00000008;
    public static final int RIGHT_SEND_RED_PACKET = 0x00000010;
    /**
     * Role flags are bits tested with haveRole, in the same way as the rights.
     */
    public static final int ROLE_NORMAL = 0x0;
    public static final int ROLE_SUPER_ADMIN = 0x00000002;
    public static final int ROLE_ANCHOR = 0x00000004;
    public static final int ROLE_CHANNEL_ADMIN = 0x00000008;
    public static final int ROLE_CONTROL = 0x00000010;
    public static final int ROLE_DIRECTOR = 0x00000020;
    public static final int ROLE_YEAR_GUARD = 0x00000040;
    public static final int ROLE_ADMIN_V2 = 0x80;
    /**
     * Each constant carries the label shown in the menu; toString returns that label, so an
     * adapter that renders items with toString displays it directly.
     */
    public static enum Operation {
        ATTENTION("关注TA"), UN_ATTENTION("取消关注"), AT("@"), COPY("复制内容"), REPORT("举报"), KICK_OUT("踢出频道"), UN_KICK_OUT("取消踢出"), BAN("禁言"), UN_BAN("取消禁言"), ADMIN("设为Lv.1 管理员"), ADMIN_V2("设为Lv.2 管理员"), UN_ANDMIN("解除管理员"), GLOBAL_KICK_OUT("踢出全站"), CANCEL("取消"), KICK_OUT_HOUR("踢出1小时"), KICK_OUT_DAY("踢出1天"), KICK_OUT_MONTH("踢出1个月"), KICK_OUT_YEAR("踢出1年"), BAN_10_MIN("禁言10分钟"), BAN_30_MIN("禁言30分钟"), BAN_HOUR("禁言1小时"), BAN_DAY("禁言1天");
        private String name = null;

        private Operation(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Target user's current state, deserialized from the user-status response; generateOperations
     * reads it to choose between each action and its undo.
     */
    public static class DesUserStateInfo implements Serializable {
        public boolean kickout;
        public boolean ban;
        public boolean admin;
        public boolean adminLv2;
        public boolean gkickout;
    }

    /**
     * Takes the room id, roles and rights from the room info; the room id is narrowed to int
     * because requests send it as an int.
     */
    public UserOperateUtil(Context context, long userId, RoomInfo roomInfo) {
        this.mUserId = userId;
        this.mRoomId = (int) roomInfo.room.id;
        this.mRoles = roomInfo.user.roles;
        this.mRights = roomInfo.user.rights;
        this.mContext = context;
    }

    public UserOperateUtil(Context context, long userId, int roomId, int roles, int rights) {
        this.mUserId = userId;
        this.mRoomId = roomId;
        this.mRoles = roles;
        this.mRights = rights;
        this.mContext = context;
    }

    /**
     * Loads the operations into the dialog's adapter, caches the adapter's item list for position
     * lookups, and installs the shared click listener; it must be called before the dialog is
     * shown.
     */
    public void buildOperatesDialog(List<Operation> operations, IUserOperateDialog dialog) {
        this.mDialog = dialog;
        this.mAdapter = this.mDialog.getAdapter();
        this.mAdapter.replace(operations);
        this.mOperations = this.mAdapter.getItemList();
        this.mAdapter.setOnItemClickListener(this.myItemClickListener);
    }

    /**
     * Null or empty input is ignored, so an earlier non-empty value is kept.
     */
    public void setCopyContent(String copyContent) {
        if (!TextUtils.isEmpty(copyContent))
            this.mCopyContent = copyContent;
    }

    public void setReportContent(String reportContent) {
        if (!TextUtils.isEmpty(reportContent))
            this.mReportContent = reportContent;
    }

    public void setAtContent(String atContent) {
        if (!TextUtils.isEmpty(atContent))
            this.mAtContent = atContent;
    }

    /**
     * Dismisses the menu first, then acts on the chosen item; KICK_OUT and BAN reopen the same
     * dialog with duration choices, so the next click comes back here with a timed operation.
     */
    private BaseListAdapter.OnItemClickListener myItemClickListener = new BaseListAdapter.OnItemClickListener() {

        @Override
        public void onClick(int position) {
            final Operation operation = UserOperateUtil.this.mOperations.get(position);
            mDialog.dismiss();
            switch (operation) {
                case AT:
                    // Logged-out users are sent to login instead, and the @ text is not inserted.
                    if (!LiveBaseApplication.getInstance().isLoginUser()) {
                        LoginRegisterUtils.login();
                        break;
                    }
                    at();
                    break;
                case COPY:
                    // Copies through the application context's clipboard service, then confirms
                    // with a toast.
                    ClipboardManager clipboard = (ClipboardManager) LFBaseWidget.getApplicationContext().getSystemService(Activity.CLIPBOARD_SERVICE);
                    clipboard.setText(mCopyContent);
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.str_chatbox_popup_copy_toast));
                    break;
                case REPORT:
                    if (!LiveBaseApplication.getInstance().isLoginUser()) {
                        LoginRegisterUtils.login();
                        break;
                    }
                    report();
                    break;
                case KICK_OUT:
                    // Turns the menu into a submenu of durations by swapping the adapter's items
                    // and showing the dialog again.
                    List<Operation> kickOperations = new ArrayList<Operation>();
                    kickOperations.add(Operation.KICK_OUT_HOUR);
                    kickOperations.add(Operation.KICK_OUT_DAY);
                    kickOperations.add(Operation.KICK_OUT_MONTH);
                    kickOperations.add(Operation.KICK_OUT_YEAR);
                    mDialog.getAdapter().replace(kickOperations);
                    mDialog.show();
                    break;
                case UN_KICK_OUT:
                    showConfirmDialog(Operation.UN_KICK_OUT);
                    break;
                case BAN:
                    List<Operation> banOperations = new ArrayList<Operation>();
                    banOperations.add(Operation.BAN_10_MIN);
                    banOperations.add(Operation.BAN_30_MIN);
                    banOperations.add(Operation.BAN_HOUR);
                    banOperations.add(Operation.BAN_DAY);
                    mDialog.getAdapter().replace(banOperations);
                    mDialog.show();
                    break;
                case UN_BAN:
                    showConfirmDialog(Operation.UN_BAN);
                    break;
                case ADMIN:
                    showConfirmDialog(Operation.ADMIN);
                    break;
                case ADMIN_V2:
                    showConfirmDialog(Operation.ADMIN_V2);
                    break;
                case UN_ANDMIN:
                    showConfirmDialog(Operation.UN_ANDMIN);
                    break;
                case GLOBAL_KICK_OUT:
                    showConfirmDialog(Operation.GLOBAL_KICK_OUT);
                    break;
                // Durations are in seconds: 10 * 60 = 600, and a day is 24 * 60 * 60 = 86400.
                case BAN_10_MIN:
                    banSpeak(mUserId, mRoomId, 10 * 60);
                    break;
                case BAN_30_MIN:
                    banSpeak(mUserId, mRoomId, 30 * 60);
                    break;
                case BAN_HOUR:
                    banSpeak(mUserId, mRoomId, 1 * 60 * 60);
                    break;
                case BAN_DAY:
                    banSpeak(mUserId, mRoomId, 24 * 60 * 60);
                    break;
                case KICK_OUT_HOUR:
                    kickout(mUserId, mRoomId, 1 * 60 * 60);
                    break;
                case KICK_OUT_DAY:
                    kickout(mUserId, mRoomId, 24 * 60 * 60);
                    break;
                // A month is counted as 30 days: 30 * 86400 = 2,592,000 seconds.
                case KICK_OUT_MONTH:
                    kickout(mUserId, mRoomId, 30 * 24 * 60 * 60);
                    break;
                case KICK_OUT_YEAR:
                    kickout(mUserId, mRoomId, 365 * 24 * 60 * 60 * 30);
                    break;
                default:
                    break;
            }
            // Reached for every click, including login redirects and the items that only open a
            // submenu or a confirmation, so the listener sees the operation chosen, not a finished
            // request.
            if (mOnDoOperateListener != null) {
                mOnDoOperateListener.onDo(operation);
            }
        }
    };

    public void setOnDoOperateListener(IOnDoOperaterListener listener) {
        mOnDoOperateListener = listener;
    }

    /**
     * Asks for confirmation before the untimed state changes; only the OK button sends the
     * request, while cancel, back or touching outside simply close the dialog.
     */
    private void showConfirmDialog(final Operation operation) {
        final AlertDialog dialogAgain = new AlertDialog.Builder(mContext).create();
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // it is first shown, which would overwrite custom content set earlier.
        dialogAgain.show();
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogAgain.getWindow().getAttributes();
        // Width is the screen width minus 72dp, e.g. 1080px at density 3 gives 1080 - 216 = 864px.
        lp.width = display.getWidth() - Utils.DpToPx(72.0f);
        dialogAgain.getWindow().setAttributes(lp);
        dialogAgain.setContentView(R.layout.lf_channel_managment_dialog_layout);
        TextView dialog_title = (TextView) dialogAgain.findViewById(R.id.dialog_title);
        TextView dialog_msg = (TextView) dialogAgain.findViewById(R.id.dialog_message);
        switch (operation) {
            case UN_KICK_OUT:
                dialog_title.setText("解除踢出");
                dialog_msg.setText("你确认要解除踢出吗?");
                break;
            case UN_BAN:
                dialog_title.setText("解除禁言");
                dialog_msg.setText("你确认要解除禁言吗?");
                break;
            case ADMIN:
                dialog_title.setText("设为Lv.1 管理员");
                dialog_msg.setText("你确认要设为Lv.1 管理员吗?");
                break;
            case ADMIN_V2:
                dialog_title.setText("设为Lv.2 管理员");
                dialog_msg.setText("你确认要设为Lv.2 管理员吗?");
                break;
            case UN_ANDMIN:
                dialog_title.setText("解除管理员");
                dialog_msg.setText("你确认要解除管理员吗?");
                break;
            case GLOBAL_KICK_OUT:
                dialog_title.setText("全站踢出");
                dialog_msg.setText("你确认要全站踢出该用户吗?");
                break;
            default:
                break;
        }
        dialogAgain.setCanceledOnTouchOutside(true);
        dialogAgain.setCancelable(true);
        Button btn_ok = (Button) dialogAgain.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) dialogAgain.findViewById(R.id.btn_cancel);
        // Dispatches on the same operation that set the title, so each dialog text matches the
        // request it sends.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAgain.dismiss();
                switch (operation) {
                    case UN_KICK_OUT:
                        mDialog.dismiss();
                        unKickOut(mUserId, mRoomId);
                        break;
                    case UN_BAN:
                        mDialog.dismiss();
                        unBanSpeak(mUserId, mRoomId);
                        break;
                    case ADMIN:
                        mDialog.dismiss();
                        admin(mUserId, mRoomId);
                        break;
                    case ADMIN_V2:
                        mDialog.dismiss();
                        adminV2(mUserId, mRoomId);
                        break;
                    case UN_ANDMIN:
                        mDialog.dismiss();
                        unAdmin(mUserId, mRoomId);
                        break;
                    case GLOBAL_KICK_OUT:
                        mDialog.dismiss();
                        globalKickOut(mUserId);
                        break;
                    default:
                        break;
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAgain.dismiss();
            }
        });
    }

    /**
     * Lets any list dialog host the menu, as long as it exposes its adapter and can be shown and
     * dismissed again.
     */
    public interface IUserOperateDialog {
        BaseListAdapter<Operation> getAdapter();

        void show();

        void dismiss();
    }

    /**
     * Notified after each menu click with the chosen operation.
     */
    public interface IOnDoOperaterListener {
        void onDo(Operation operation);
    }

    /**
     * Like the other actions, this does nothing when the network is down; otherwise it shows a
     * cancelable progress dialog and posts the target id as tid with the room id as rid.
     */
    public void unKickOut(long uid, int rid) {
        if (checkNetworkOk()) {
            WaitingProgressDialog.show(mContext, "正在解除踢出中...", true, true);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tid", String.valueOf(uid));
                params.put("rid", String.valueOf(rid));
                LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UNKICK_OUT, params,
                        mRequestListener);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    public void unBanSpeak(long uid, int rid) {
        if (checkNetworkOk()) {
            WaitingProgressDialog.show(mContext, "正在解除禁言中...", true, true);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tid", String.valueOf(uid));
                params.put("rid", String.valueOf(rid));
                LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UNBAN_SPEAK, params,
                        mRequestListener);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    /**
     * The time argument is the ban length in seconds and is sent as the t parameter.
     */
    public void kickout(long uid, int rid, long time) {
        if (checkNetworkOk()) {
            WaitingProgressDialog.show(mContext, "正在踢出中...", true, true);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tid", String.valueOf(uid));
                params.put("rid", String.valueOf(rid));
                params.put("t", String.valueOf(time));
                LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_CHANNEL_MANAGMENT_KICK_OUT, params,
                        mRequestListener);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    public void banSpeak(long uid, int rid, long time) {
        if (checkNetworkOk()) {
            WaitingProgressDialog.show(mContext, "正在禁言中...", true, true);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tid", String.valueOf(uid));
                params.put("rid", String.valueOf(rid));
                params.put("t", String.valueOf(time));
                LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_CHANNEL_MANAGMENT_BAN_SPEAK, params,
                        mRequestListener);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    public void unAdmin(long uid, int rid) {
        if (checkNetworkOk()) {
            WaitingProgressDialog.show(mContext, "正在解除解除管理员中...", true, true);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tid", String.valueOf(uid));
                params.put("rid", String.valueOf(rid));
                LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_CHANNEL_MANAGMENT_DEG_MG, params,
                        mRequestListener);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    public void admin(long uid, int rid) {
        if (checkNetworkOk()) {
            WaitingProgressDialog.show(mContext, "正在设为Lv.1 管理员中...", true, true);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tid", String.valueOf(uid));
                params.put("rid", String.valueOf(rid));
                LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UP_MG, params,
                        mRequestListener);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    public void adminV2(long uid, int rid) {
        if (checkNetworkOk()) {
            WaitingProgressDialog.show(mContext, "正在设为Lv.2 管理员中...", true, true);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tid", String.valueOf(uid));
                params.put("rid", String.valueOf(rid));
                LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UP_MG_V2, params,
                        mRequestListener);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    /**
     * Sends only the target id, because a site-wide kick-out is not tied to a room.
     */
    public void globalKickOut(long uid) {
        if (checkNetworkOk()) {
            WaitingProgressDialog.show(mContext, "正在全站踢出中...", true, true);
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tid", String.valueOf(uid));
                LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_CHANNEL_MANAGMENT_GLOBAL_KICK_OUT, params,
                        mRequestListener);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    /**
     * Shared by every request; the progress dialog is closed first on both success and exception,
     * then the reaction is chosen by matching response.url against each endpoint.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            if (response.isSuccess()) {
                // A user-status response becomes the operation list and goes to the listener saved
                // in generateRightAboutUserOperates, which getDesUserState has always set before
                // this request is made.
                if (response.url.equals(RestAPI.getInstance().LF_CHANNEL_MANAGMENT_GET_USER_STATUS)) {
                    DesUserStateInfo desUserStateInfo = FastJsonTools.deserialize(response.responseData,
                            DesUserStateInfo.class);
                    List<Operation> operations = generateOperations(desUserStateInfo);
                    mListener.onSuccess(operations);
                } else if (response.url.equals(RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UNKICK_OUT)) {
                    ToastUtil.showToast(mContext, "解禁操作成功");
                } else if (response.url.equals(RestAPI.getInstance().LF_CHANNEL_MANAGMENT_KICK_OUT)) {
                    MobclickAgent.onEvent(mContext, "");
                    ToastUtil.showToast(mContext, "已踢出，该用户已由客服审核");
                } else if (response.url.equals(RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UNBAN_SPEAK)) {
                    ToastUtil.showToast(mContext, "解禁操作成功");
                } else if (response.url.equals(RestAPI.getInstance().LF_CHANNEL_MANAGMENT_BAN_SPEAK)) {
                    MobclickAgent.onEvent(mContext, "");
                    ToastUtil.showToast(mContext, "该用户已经被你禁言");
                } else if (response.url.equals(RestAPI.getInstance().LF_CHANNEL_MANAGMENT_DEG_MG)) {
                    ToastUtil.showToast(mContext, "已解除频道管理员权限");
                } else if (response.url.equals(RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UP_MG)) {
                    ToastUtil.showToast(mContext, "任命频道LV1管理员成功");
                } else if (response.url.equals(RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UP_MG_V2)) {
                    ToastUtil.showToast(mContext, "任命频道LV2管理员成功");
                } else if (response.url.equals(RestAPI.getInstance().LF_CHANNEL_MANAGMENT_GLOBAL_KICK_OUT)) {
                    MobclickAgent.onEvent(mContext, "");
                    ToastUtil.showToast(mContext, "Duang~已全站踢出");
                }
            } else {
                // A toast appears here only when the server sent no message; with a message
                // present this branch shows nothing.
                if (TextUtils.isEmpty(response.responseMessage)) {
                    if (response.url.equals(RestAPI.getInstance().LF_CHANNEL_MANAGMENT_GET_USER_STATUS)) {
                        ToastUtil.showToast(mContext, "获取被操作用户的角色信息失败");
                    } else {
                        ToastUtil.showToast(mContext, "操作发生失败");
                    }
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            WaitingProgressDialog.close();
            ToastUtil.showToast(mContext, "处理失败，错误码:" + error.code);
        }
    };

    /**
     * Fills the @ template with the stored text, adds a trailing space so typing can continue, and
     * posts it as a keyboard input event on the default EventBus.
     */
    private void at() {
        String result = String.format(mContext.getString(R.string.str_chatbox_popup_at), mAtContent);
        LiveRoomEvents.KeyboardInputEvent event = new LiveRoomEvents.KeyboardInputEvent();
        event.content = result + " ";
        EventBus.getDefault().post(event);
    }

    /**
     * Opens the report screen by intent action, passing the viewer's nickname and the stored
     * report text; NEW_TASK is needed because the intent is started from the application context
     * rather than an Activity.
     */
    public void report() {
        if (checkNetworkOk()) {
            String myName = UserInfo.getInstance().getUserInfo().getNickName();
            String content = mReportContent;
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", 1);
            intent.putExtra("name", myName);
            intent.putExtra("isroom", true);
            intent.putExtra("content", content);
            intent.setAction("com.youku.crazytogether.app.modules.user.activity.ReportActivity");
            LFBaseWidget.getApplicationContext().startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
        }
    }

    /**
     * Shows a network error and returns false when there is no connection, so callers skip both
     * the progress dialog and the request.
     */
    private boolean checkNetworkOk() {
        boolean isok = true;
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            isok = false;
            ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
        }
        return isok;
    }

    /**
     * True when any bit of the flag is set in the value, e.g. haveRight(0x6, RIGHT_KICKOUT) is 0x6
     * & 0x2 = 0x2, which is nonzero.
     */
    public static boolean haveRight(int value, int right) {
        return (value & right) != 0;
    }

    public static boolean haveRole(int value, int role) {
        return (value & role) != 0;
    }

    public interface IGetOperatesListener {
        void onSuccess(List<Operation> operations);
    }

    /**
     * Logged-out viewers and viewers without a moderation right get an empty list at once,
     * synchronously; otherwise the list arrives later from the status request, and only if that
     * request succeeds.
     */
    public void generateRightAboutUserOperates(IGetOperatesListener listener) {
        mListener = listener;
        if (!LiveBaseApplication.getInstance().isLoginUser() || userNoSpecalRight()) {
            List<Operation> operations = new ArrayList<Operation>();
            listener.onSuccess(operations);
            return;
        }
        getDesUserState();
    }

    /**
     * Uses a GET with rid and uid, unlike the action requests, which POST the target as tid.
     */
    private void getDesUserState() {
        WaitingProgressDialog.show(mContext, "获取被操作用户的角色信息中...", true, true);
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("rid", "" + mRoomId);
            params.put("uid", "" + mUserId);
            LFHttpClient.getInstance().get(null, RestAPI.getInstance().LF_CHANNEL_MANAGMENT_GET_USER_STATUS,
                    params, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * Checks only the four moderation rights, so a viewer whose only right is
     * RIGHT_SEND_RED_PACKET (0x10) gets an empty menu.
     */
    private boolean userNoSpecalRight() {
        return !haveRight(mRights, RIGHT_KICKOUT) && !haveRight(mRights, RIGHT_BAN) &&
                !haveRight(mRights, RIGHT_HANDLE_MANAGER) && !haveRight(mRights, RIGHT_KICKOUT_GLOBAL);
    }

    /**
     * Adds one entry per right the viewer holds, using the target's state to choose between each
     * action and its undo; global kick-out has no undo and is omitted once applied.
     */
    private List<Operation> generateOperations(DesUserStateInfo desUserStateInfo) {
        List<Operation> operations = new ArrayList<Operation>();
        if (haveRight(mRights, RIGHT_HANDLE_MANAGER)) {
            // A Lv.2 admin is never also counted as Lv.1, so UN_ANDMIN appears at most once:
            // adminLv2 true gives ADMIN and UN_ANDMIN, admin only gives UN_ANDMIN and ADMIN_V2,
            // and neither gives ADMIN and ADMIN_V2.
            boolean lv2 = desUserStateInfo.adminLv2;
            boolean lv1 = desUserStateInfo.admin && !desUserStateInfo.adminLv2;
            if (!lv1) {
                operations.add(Operation.ADMIN);
            } else {
                operations.add(Operation.UN_ANDMIN);
            }
            if (!lv2) {
                operations.add(Operation.ADMIN_V2);
            } else {
                operations.add(Operation.UN_ANDMIN);
            }
        }

        if (haveRight(mRights, RIGHT_BAN)) {
            if (!desUserStateInfo.ban) {
                operations.add(Operation.BAN);
            } else {
                operations.add(Operation.UN_BAN);
            }
        }
        if (haveRight(mRights, RIGHT_KICKOUT)) {
            if (!desUserStateInfo.kickout) {
                operations.add(Operation.KICK_OUT);
            } else {
                operations.add(Operation.UN_KICK_OUT);
            }
        }
        if (haveRight(mRights, RIGHT_KICKOUT_GLOBAL) && !desUserStateInfo.gkickout) {
            operations.add(Operation.GLOBAL_KICK_OUT);
        }
        return operations;
    }


}
