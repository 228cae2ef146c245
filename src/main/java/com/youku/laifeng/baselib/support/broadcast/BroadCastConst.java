/*
 * Holds the action names and extra keys for the app's broadcasts, plus static helpers that build
 * and send each one. Every helper except the recharge one creates an Intent with one action and at
 * most two extras and sends it through LocalBroadcastManager. Only receivers registered with that
 * manager in the same process see these broadcasts, and each of these helpers does nothing when
 * given a null context. The recharge helper instead goes through Context.sendBroadcast, so it
 * reaches receivers registered on a Context or in a manifest, and it needs a non-null context.
 */
package com.youku.laifeng.baselib.support.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadCastConst {

    /**
     * Intents with this action carry the room id as a long and the attention flag as a boolean,
     * under the two keys that follow.
     */
    public static String BROADCAST_ATTATION = "youku.garbeto.broadcast.attation";//关注房间的广播
    public static String BROADCAST_ATTATION_ROOMID = "roomid";//直播间id
    public static String BROADCAST_ATTATION_ROOMATTENTIONED = "isattention";//是否关注 , true：关注  false：取消关注
    public static String BROADCAST_ATTATIONPAGE = "youku.garbeto.broadcast.attationpage";//刷新全部关注主播列表的广播
    public static String BROADCAST_ATTATIONPAGE_HASLIVING = "youku.garbeto.broadcast.attationpageliving";//刷新正在直播的关注主播的列表
    public static String BROADCAST_LOGIN_SUCCESS = "youku.garbeto.broadcast.loginsuccess";//登陆成功的广播
    /**
     * Key of the boolean extra attached to BROADCAST_LOGIN_SUCCESS by sendLoginSuccessBroadCast.
     */
    public static String BROADCAST_LOGIN_SUCCESS_LOGINED = "islogined";//是否登录
    public static String BROADCAST_VERSION_UPGRAD= "youku.garbeto.broadcast.versionupgrade";//版本更新成功的广播
    public static String BROADCAST_SEND_PRESENT= "youku.garbeto.broadcast.sendpresent";//送出礼物成功的广播
    public static String BROADCAST_WXRESULT = "youku.garbeto.broadcast.wxresult";//微信返回数据的广播
    /**
     * Key of the int extra on BROADCAST_WXRESULT, holding the error code given to
     * sendWXResBroadCast.
     */
    public static String BROADCAST_WXRESULT_WXRES= "wxres";//微信返回数据广播
    public static String BROADCAST_GOTO_RECOMMEND_FROM_WATCH_RECORD = "youku.garbeto.broadcast.gotorecommend";//从最近观看返回到推荐页面
    public static String BROADCAST_LOGIC_TOKENVALID = "youku.garbeto.broadcast.tokenvalid";//token过期
    public static String BROADCAST_LOGIC_LOGININNEED = "youku.garbeto.broadcast.logininneed";//需要用户登录
    public static String BROADCAST_CHANGE_RESTAPI_TEST_BASE_URL = "youku.garbeto.broadcast.change.restapi";//动态切换restapi接口域名
    public static String BROADCAST_NOTIFY_ALARM_MANAGER = "youku.garbeto.broadcast.NotifyAlarmReceiver";//通知到alarmmanager
    public static String BROADCAST_SEND_LOGIN = "com.youku.action.LOGIN";//用户登录成功
    public static String BROADCAST_NEW_MESSAGE = "youku.garbeto.broadcast.newmessage";//新消息
    /**
     * An extra key rather than an action name; no helper in this class attaches it.
     */
    public static String BROADCAST_ATTATIONPAGE_REFRESH_MESSAGES = "refreshmessages";//刷新关注页时是否也刷新关注列表

    /**
     * 充值的返回码
     */
    public static final int RECHARGE_CODE_SUCCESS = 200;
    /**
     * These codes travel in the RECHARGE_BROADCAST_CODE extra sent by sendRechargeBroadcast; 200
     * is the success value.
     */
    public static final int RECHARGE_CODE_EXCHANGE_TOKEN_FAILURE = 501;
    public static final int RECHARGE_CODE_FAILURE = 502;
    /**
     * 充值的Action
     */
    public static final String RECHARGE_BROADCAST = "com.youku.laifeng.sdk.recharge";
    /**
     * Key of the int extra that sendRechargeBroadcast attaches; receivers read the code with
     * getIntExtra under this key.
     */
    public static String RECHARGE_BROADCAST_CODE = "code";

    /**
     * send 关注房间的广播
     *
     * @param context
     * @param roomid
     * @param isatt
     */
    public static void sendRoomAttentionBroadCast(Context context, long roomid, boolean isatt) {
        // A null context makes the helper return without sending anything; the other
        // LocalBroadcastManager helpers below keep the same rule.
        if (context != null) {
            Intent intent = new Intent();
            // roomid goes in as a long extra, so receivers must read it with getLongExtra; reading
            // it as an int returns the default instead.
            intent.putExtra(BROADCAST_ATTATION_ROOMID, roomid);
            intent.putExtra(BROADCAST_ATTATION_ROOMATTENTIONED, isatt);
            intent.setAction(BROADCAST_ATTATION);
            // Delivered only to receivers registered with LocalBroadcastManager in this process,
            // not to receivers registered directly on a Context.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * send 刷新全部关注主播列表的广播
     *
     * @param context
     */
    public static void sendAttentionPageBroadCast(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_ATTATIONPAGE);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * send 刷新正在直播主播的广播
     *
     * @param context
     */
    public static void sendAttentionPageALivingBroadCast(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            // This is a separate action from the full-list refresh, so a receiver registered only
            // for BROADCAST_ATTATIONPAGE does not get it.
            intent.setAction(BROADCAST_ATTATIONPAGE_HASLIVING);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * send 登陆成功的广播
     *
     * @param context
     * @param islogined
     */
    public static void sendLoginSuccessBroadCast(Context context, boolean islogined) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_LOGIN_SUCCESS);
            // The login flag rides along as a boolean extra, so receivers need getBooleanExtra
            // with this key.
            intent.putExtra(BROADCAST_LOGIN_SUCCESS_LOGINED, islogined);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * send 版本更新成功的广播
     *
     * @param context
     */
    public static void sendVersionUpgradeBroadCast(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_VERSION_UPGRAD);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * send 送出礼物成功的广播
     *
     * @param context
     */
    public static void sendSendPresentBroadCast(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_SEND_PRESENT);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }


    /**
     * send 微信返回数据的广播
     *
     * @param context
     * @param error
     */
    public static void sendWXResBroadCast(Context context,int error) {
        if (context != null) {
            Intent intent = new Intent();
            // The error code is stored as an int extra under BROADCAST_WXRESULT_WXRES.
            intent.putExtra(BROADCAST_WXRESULT_WXRES,error);
            intent.setAction(BROADCAST_WXRESULT);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * send 从最近观看返回到推荐页面
     *
     * @param context
     */
    public static void sendGotoRecommendBroadCast(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_GOTO_RECOMMEND_FROM_WATCH_RECORD);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * send token过期
     *
     * @param context
     */
    public static void sendTokenValidBroadCast(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_LOGIC_TOKENVALID);
            // Carries no extras; receivers react to the action alone.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * send 需要用户登录
     *
     * @param context
     */
    public static void sendLoginInneedBroadCast(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_LOGIC_LOGININNEED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * send 动态切换restapi接口域名
     *
     * @param context
     */
    public static void sendChangeRestAPIBroadCast(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_CHANGE_RESTAPI_TEST_BASE_URL);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
    /**
     * 发送充值回调的全局广播
     *
     * @param context
     * @param code
     */
    public static void sendRechargeBroadcast(Context context, int code) {
        // The caller must pass a non-null context, since nothing checks it before sendBroadcast is
        // called.
        Intent intent = new Intent();
        intent.setAction(RECHARGE_BROADCAST);
        intent.putExtra(RECHARGE_BROADCAST_CODE, code);
        // A Context broadcast rather than a local one, so receivers registered with
        // LocalBroadcastManager do not get it; they must be registered on a Context or in a
        // manifest.
        context.sendBroadcast(intent);
    }
}
