package com.youku.crazytogether.app.router;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.youku.crazytogether.app.modules.debug.activity.DebugRestApiSelectActivity;
import com.youku.crazytogether.app.modules.debug.activity.ExchangeIMUpMessageActivity;
import com.youku.crazytogether.app.modules.livehouse.parts.PopConsumeActivity;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.push.test.DebugTestPushActivity;
import com.youku.crazytogether.app.modules.user.activity.AnchorImpressionActivity;
import com.youku.crazytogether.app.modules.user.activity.ReportActivity;
import com.youku.crazytogether.app.modules.user.activity.UserDataNewActivity;
import com.youku.crazytogether.app.modules.user.activity.UserDataUneditableActivity;
import com.youku.crazytogether.app.modules.user.activity.UserTracerouteActivity;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.someonepagewidget.SingCalendar.activity.SignCalendarActivityNew;
import com.youku.laifeng.lib.weex.activity.WeexActivity;
import com.youku.laifeng.lib.weex.utils.OrangeServerAPIUtil;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.laifeng.module.login.activity.LoginActivity;
import com.youku.laifeng.module.recharge.activity.ReChargeCatalogueConfirmActivity;
import com.youku.laifeng.module.room.livehouse.activity.ActorLiveHouseActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.activity.ImageSelectorActivity;
import com.youku.laifeng.module.ugc.SVTopic.activity.LiveTopicChoiceActivity;
import com.youku.laifeng.module.ugc.SVTopic.activity.LiveTopicDetailActivity;
import com.youku.laifeng.module.webview.WebViewActivity;
import com.youku.laifeng.facetime.activity.ArtistSkillActivity;
import com.youku.laifeng.facetime.activity.SkillApplyActivity;
import com.youku.laifeng.topic.TopicDynamicListPageActivity;
import com.youku.laifeng.topic.TopicListActivity;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugcpub.ui.PictureEntryActivity;
import com.youku.laifeng.ugcpub.ui.VideoRecordActivity;
import com.youku.laifeng.usercontent.activity.MyAttentionActivity;
import com.youku.laifeng.usercontent.activity.MyFansActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state besides the log tag. Every method is static and uses only the event passed in, so
 * calls can come in any order and from any caller that has an event.
 */
public class InnerProtocolManager {

    private static final String TAG = "InnerProtocolManager";

    /**
     * Uses contains, not equality or a prefix test, and only the first branch that matches runs. A
     * string that holds two known protocol names anywhere, even inside its query, goes to
     * whichever is tested first, so moving a branch can change routing. innerProtocolStr must be
     * non-null. Branches whose handlers cast context to Activity fail with a ClassCastException
     * for any other Context.
     */
    public static void goInnerProtocol(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {

        if (appInnerProtocolEvent.innerProtocolStr.contains("lf://webview")) {    //webView
            goWebView(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://weex")) {   //weex
            goWeexActivity(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://login")) {  //login
            goLogin(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://homev3")) {   //home
            goHome(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://ugc_publish_entry")) {   //UgcPublish
            goUgcPublish(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://video_record")) {   //VideoRecord
            goVideoRecord(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://report")) {   //Report
            goReport(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://dorecharge")) {   //Recharge
            goRecharge(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://chargedetail")) {   //RechargeDetail
            goRechargeDetail(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://rank")) {   //Rank
            goRank(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://myattention")) {   //myAttention
            goMyAttention(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://myfans")) {   //myFans
            goMyFans(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://userdata")
                && !appInnerProtocolEvent.innerProtocolStr.contains("lf://userdatauneditable")) {   //UserData
            goUserDataNew(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://userdatauneditable")) {   //UserDataUneditable
            goUserDataUneditable(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://signcalendar")) {   //SignCalendar
            goSignCalendar(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://privatechat")) {   //PrivateChat
            goPrivateChat(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://usertraceroute")) {   //UserTraceroute
            goUserTraceRoute(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://actLiveHouse")) {   //LiveHouse
            goLiveHouse(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://imageselector")) {   //Iamge Selector
            goIamgeSelector(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://testApiSelect")) {     //RestApiSelect
            // The three debug screens below get a plain Intent with no extras, and no params are
            // read.
            appInnerProtocolEvent.context.startActivity(new Intent(appInnerProtocolEvent.context, DebugRestApiSelectActivity.class));
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://exchangeIMUpMessage")) {     //测试上行消息
            appInnerProtocolEvent.context.startActivity(new Intent(appInnerProtocolEvent.context, ExchangeIMUpMessageActivity.class));
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://testPush")) {     //测试推送
            appInnerProtocolEvent.context.startActivity(new Intent(appInnerProtocolEvent.context, DebugTestPushActivity.class));
        }
        /*******************************************已经遗弃的内部协议*************************************/
        else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://camera")) {   //Camera
            // goCamera, goUgcPub and goPhotoViewer have empty bodies, so these three branches open
            // nothing and only log the string at error level.
            goCamera(appInnerProtocolEvent);
            Log.e(TAG, "已经弃用的内部协议= " + appInnerProtocolEvent.innerProtocolStr);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://ugcpub")) {   //UgcPub
            goUgcPub(appInnerProtocolEvent);
            Log.e(TAG, "已经弃用的内部协议= " + appInnerProtocolEvent.innerProtocolStr);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://photoviewer")) {   //PhotoViewer
            goPhotoViewer(appInnerProtocolEvent);
            Log.e(TAG, "已经弃用的内部协议= " + appInnerProtocolEvent.innerProtocolStr);
        }
        else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://oldliveroom")) {   //LiveRoom
            // These two branches open no screen and only log. Matching them here keeps such
            // strings out of the final invalid-protocol log.
            Log.e(TAG, "老的直播间");
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://shop")) {   //ShopHelp
            Log.e(TAG, "百川协议");
        }
        else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://liveTopicChoice")) {   //LiveTopicChoice
            goLiveChoiceTopic(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains(GarbetoProtocol.GARBETO_PROTOCOL_LIVE_TOPIC_DETAIL)) {   //LiveTopicDetail
            goLiveTopicDetail(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://anchor_impression")) {   //Anchor Impression
            goAnchorImpression(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://dynamic_detail_page")) {   //dynamic_detail_page
            goDynamicDetailActivity(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://skillapply")) {   //video call: skill application
            // Needs context to be an Activity because of the cast. No params are read.
            SkillApplyActivity.launchActivity((Activity) appInnerProtocolEvent.context);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://artistkill")) {   //video call: an artist's skill page
            goArtistSkill(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://topic_dynamic_list_page")) {   //a topic's posts
            goTopicDynamicList(appInnerProtocolEvent);
        } else if (appInnerProtocolEvent.innerProtocolStr.contains("lf://topic_list_page")) {   //topic list, the chosen topic goes back
            ((Activity) appInnerProtocolEvent.context).startActivityForResult(
                    new Intent(appInnerProtocolEvent.context, TopicListActivity.class), LinkConstants.REQUEST_CODE_TOPIC);
        } else {
            // Reached when no branch matched. Nothing is launched and no exception is thrown.
            Log.e(TAG, "无效的内部协议= " + appInnerProtocolEvent.innerProtocolStr);
        }
    }

    /**
     * Starts the selector only for a result, and only when "requestCode" yields a value above
     * zero. With no params, or a missing or non-positive code, the Intent is built and the method
     * returns without starting anything. intent_img_id is always put, possibly null, and
     * intent_callback_method only when present. For example, requestCode "12" starts the selector
     * with request code 12 on the Activity held in context.
     */
    private static void goIamgeSelector(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        String intent_img_id = null;
        int request_code = -1;
        String intent_callback_method = null;
        if (paramsString != null) {
            intent_img_id = paramsString.get("intent_img_id");
            request_code = ValueUtils.safeValueOf(paramsString.get("requestCode"), -1);
            intent_callback_method = paramsString.get("intent_callback_method");
        }

        Intent intent = new Intent(appInnerProtocolEvent.context, ImageSelectorActivity.class);
        intent.putExtra("intent_img_id", intent_img_id);
        if (intent_callback_method != null) {
            intent.putExtra("intent_callback_method", intent_callback_method);
        }
        if (request_code > 0) {
            ((Activity) appInnerProtocolEvent.context).startActivityForResult(intent, request_code);
        }

    }

    /**
     * The user id is read as an int and put back as a String, so with no params the chat page gets
     * "0". The "" defaults for name and face URL hold only when params is null; with params
     * present, a missing key puts null. Boolean.parseBoolean is true only for "true", ignoring
     * case, so a missing flag becomes false.
     */
    private static void goPrivateChat(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        int target_user_id = 0;
        String target_user_name = "";
        String target_user_face_url = "";
        boolean target_user_is_follow = false;
        boolean target_user_come_from_some_one_page = false;
        if (paramsString != null) {
            target_user_id = ValueUtils.safeValueOf(paramsString.get("target_user_id"), 0);
            target_user_name = paramsString.get("target_user_name");
            target_user_face_url = paramsString.get("target_user_face_url");
            target_user_is_follow = Boolean.parseBoolean(paramsString.get("target_user_is_follow"));
            target_user_come_from_some_one_page = Boolean.parseBoolean(paramsString.get("target_user_come_from_some_one_page"));
        }

        Intent intent = new Intent(appInnerProtocolEvent.context, GarbetoPersonalActivity.class);
        intent.putExtra("target_user_id", String.valueOf(target_user_id));
        intent.putExtra("target_user_name", target_user_name);
        intent.putExtra("target_user_face_url", target_user_face_url);
        intent.putExtra("target_user_is_follow", target_user_is_follow);
        intent.putExtra("target_user_come_from_some_one_page", target_user_come_from_some_one_page);
        appInnerProtocolEvent.context.startActivity(intent);
    }

    /**
     * Reads the id from "UserID" but passes it as the int extra "userId". The two key names
     * differ, so keep them apart when editing either side.
     */
    private static void goUserDataUneditable(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        int userID = 0;
        if (paramsString != null) {
            userID = ValueUtils.safeValueOf(paramsString.get("UserID"), 0);
        }

        Intent intent = new Intent(appInnerProtocolEvent.context, UserDataUneditableActivity.class);
        intent.putExtra("userId", userID);
        appInnerProtocolEvent.context.startActivity(intent);
    }

    /**
     * goMyAttention and goMyFans share one layout: "UserID" is parsed to an int and
     * "intent.user.nickname" is copied as is, under the same key names as the params. Without
     * params the page gets id 0 and an empty nickname. With params but no nickname key it gets
     * null.
     */
    private static void goMyAttention(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        int userID = 0;
        String nicknme = "";
        if (paramsString != null) {
            userID = ValueUtils.safeValueOf(paramsString.get("UserID"), 0);
            nicknme = paramsString.get("intent.user.nickname");
        }

        Intent intent = new Intent(appInnerProtocolEvent.context, MyAttentionActivity.class);
        intent.putExtra("UserID", userID);
        intent.putExtra("intent.user.nickname", nicknme);
        appInnerProtocolEvent.context.startActivity(intent);
    }

    private static void goMyFans(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        int userID = 0;
        String nicknme = "";
        if (paramsString != null) {
            userID = ValueUtils.safeValueOf(paramsString.get("UserID"), 0);
            nicknme = paramsString.get("intent.user.nickname");
        }

        Intent intent = new Intent(appInnerProtocolEvent.context, MyFansActivity.class);
        intent.putExtra("UserID", userID);
        intent.putExtra("intent.user.nickname", nicknme);
        appInnerProtocolEvent.context.startActivity(intent);
    }


    /**
     * Launch state comes from the Bundle, and the optional target id and name come from the params
     * map. Both sources may be absent; then the permission response is null and the publish type
     * is 0.
     */
    private static void goLiveHouse(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Bundle bundle = appInnerProtocolEvent.bundle;
        LFHttpClient.OkHttpResponse<String> mResponse = null;
        int publishType = 0;
        if (bundle != null) {
            // getSerializable returns null when the key is missing, and launch then receives null.
            // A stored value of any other class fails at this cast.
            mResponse = (LFHttpClient.OkHttpResponse<String>) bundle.getSerializable("intent_permission_response");
            // Bundle.getInt returns 0 when "publish-type" is absent.
            publishType = bundle.getInt("publish-type");
        }
        // Both "name" and "id" must be non-empty to use the five-argument launch. If either is
        // missing or empty, the three-argument launch runs and neither value is passed on.
        if (appInnerProtocolEvent.params != null && !TextUtils.isEmpty(appInnerProtocolEvent.params.get("name")) && !TextUtils.isEmpty(appInnerProtocolEvent.params.get("id"))) {
            String id = appInnerProtocolEvent.params.get("id");
            String name = appInnerProtocolEvent.params.get("name");
            ActorLiveHouseActivity.launch((Activity) appInnerProtocolEvent.context, mResponse, publishType, String.valueOf(id), name);
        } else {
            ActorLiveHouseActivity.launch((Activity) appInnerProtocolEvent.context, mResponse, publishType);
        }
    }

    private static void goRecharge(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        String videochat = "";
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        if (paramsString != null) {
            videochat = paramsString.get("videochat");
        }

        String url = "http://m.live.example/weex/recharge";
        String address = OrangeServerAPIUtil.getInstance().getOrangeServerAddress(url);
        String title = OrangeServerAPIUtil.getInstance().getOrangeServerTitle(url);
        Map<String, String> params = new HashMap<>();

        // When Utils.isNull(address) holds, the fixed URL itself is sent as the web page URL, and
        // "videochat" is not used on this path.
        if (Utils.isNull(address)) {   //使用本地
            params.put("url", url);
            params.put("title", title);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(appInnerProtocolEvent.context, "lf://webview", params));
        } else {    //使用后台下发的地址
            if (Utils.isNull(videochat)) {
                params.put("url", address);
            } else {
                // The flag is appended as a query, so address "A" with videochat "1" gives url
                // "A?videoChat=1".
                params.put("url", address + "?videoChat=" + videochat);
            }
            params.put("title", title);
            // h5Url carries the fixed URL next to the server address. goWeexActivity copies it
            // into the "h5Url" extra.
            params.put("h5Url", url);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(appInnerProtocolEvent.context, "lf://weex", params));
        }

    }

    /**
     * Unlike most handlers, this one has no null check: params must be present and "yuan" must be
     * set. Float.parseFloat throws NumberFormatException on text that is not a number and
     * NullPointerException on null. "coins" goes through safeValueOf with default 0. For example,
     * yuan "6" and coins "60" launch the confirm page with 6.0f and 60.
     */
    private static void goRechargeDetail(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        String tempYuan = paramsString.get("yuan");
        String tempcoins = paramsString.get("coins");
        String videochat = paramsString.get("videochat");

        float yuan;
        int coins;
        yuan = Float.parseFloat(tempYuan);
        coins = ValueUtils.safeValueOf(tempcoins, 0);

        // The confirm page takes no video-chat flag (its fifth argument is a product id), so the
        // "videochat" value is not handed on.
        ReChargeCatalogueConfirmActivity.launch(appInnerProtocolEvent.context,
                yuan, coins, true);
    }

    /**
     * With params present, a missing URL key puts null in place of the "" default. isActor is true
     * only for "true", ignoring case.
     */
    private static void goRank(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        String consumeUrl = "";
        String popUrl = "";
        String myLevUrl = "";
        boolean isActor = false;
        if (paramsString != null) {
            consumeUrl = paramsString.get("consumeUrl");
            popUrl = paramsString.get("popUrl");
            isActor = Boolean.parseBoolean(paramsString.get("isActor"));
            myLevUrl = paramsString.get("myLevUrl");
        }

        Intent intent = new Intent(appInnerProtocolEvent.context, PopConsumeActivity.class);
        intent.putExtra("consumeUrl", consumeUrl);
        intent.putExtra("popUrl", popUrl);
        intent.putExtra("myLevUrl", myLevUrl);
        intent.putExtra("isActor", isActor);
        // overridePendingTransition must run right after startActivity to set this launch's
        // animation. The cast needs context to be an Activity. The same pattern is used in every
        // handler below that sets a transition.
        appInnerProtocolEvent.context.startActivity(intent);
        ((Activity) appInnerProtocolEvent.context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Example for the fallback: params nickname "Ann", userID "42", roomID "7" and no "content"
     * give content "Ann", isroom true and targetId "42". With "content" present, "isroom" is read
     * from its own key and roomID is ignored.
     */
    private static void goReport(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        int type = 0;
        String name = "";
        boolean isroom = false;
        String content = "";
        if (paramsString != null) {
            type = ValueUtils.safeValueOf(paramsString.get("type"), 0);
            name = paramsString.get("name");
            isroom = Boolean.parseBoolean(paramsString.get("isroom"));
            content = paramsString.get("content");
            // The room's, the user page's and the post page's reports name the reported user by nickname and
            // userID, and with a roomID are a room report: his name is the reported content, his id the target.
            if (content == null) {
                content = paramsString.get("nickname");
                isroom = paramsString.get("roomID") != null;
            }
        }

        Intent intent = new Intent(appInnerProtocolEvent.context, ReportActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set here alone among the handlers, yet the transition below
        // still needs context to be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("isroom", isroom);
        intent.putExtra("content", content);
        // Reads "userID" with a lower-case u, unlike the "UserID" key used by other handlers.
        // targetId is null when there are no params or the key is absent.
        intent.putExtra("targetId", paramsString == null ? null : paramsString.get("userID"));
        appInnerProtocolEvent.context.startActivity(intent);
        ((Activity) appInnerProtocolEvent.context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * "go" is passed through as a String, unparsed. With params but no "go" key, the extra is
     * null.
     */
    private static void goVideoRecord(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        String go = "";
        if (paramsString != null) {
            go = paramsString.get("go");
        }

        Intent intent = new Intent(appInnerProtocolEvent.context, VideoRecordActivity.class);
        intent.putExtra("go", go);
        appInnerProtocolEvent.context.startActivity(intent);
        ((Activity) appInnerProtocolEvent.context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * "go" and "show_camera" are both passed as raw Strings. The publish page must parse
     * show_camera itself, since no boolean is derived here.
     */
    private static void goUgcPublish(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        String go = "";
        String show_camera = "";
        if (paramsString != null) {
            go = paramsString.get("go");
            show_camera = paramsString.get("show_camera");
        }

        Intent intent = new Intent(appInnerProtocolEvent.context, PictureEntryActivity.class);
        intent.putExtra("go", go);
        intent.putExtra("show_camera", show_camera);
        appInnerProtocolEvent.context.startActivity(intent);
        ((Activity) appInnerProtocolEvent.context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * The string defaults apply only when params is null. With params present, each missing key
     * yields null. type, publishType and jumpHomepageType are turned into ints by safeValueOf with
     * default 0 at the launch call.
     */
    private static void goHome(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        String type = "-1";
        String external = "";
        String url = "";
        String publishType = "";
        String needDelayShowSplash = String.valueOf(false);
        String jumpHomepageType = "";
        if (paramsString != null) {
            type = paramsString.get("type");
            external = paramsString.get("external");
            url = paramsString.get("url");
            publishType = paramsString.get("publishType");
            needDelayShowSplash = paramsString.get("needDelayShowSplash");
            jumpHomepageType = paramsString.get("jumpHomepageType");
        }

        // Boolean.valueOf(null) is false, so a missing needDelayShowSplash key means no delayed
        // splash.
        HomeActivityV3.launchWithParams(appInnerProtocolEvent.context,
                ValueUtils.safeValueOf(type, 0),
                external,
                url,
                Boolean.valueOf(needDelayShowSplash),
                ValueUtils.safeValueOf(publishType, 0),
                ValueUtils.safeValueOf(jumpHomepageType, 0)
        );
    }

    /**
     * A missing or empty "flag" uses the one-argument launch. Otherwise Boolean.valueOf(flag)
     * decides, so "true" in any case gives true and any other text gives false.
     */
    private static void goLogin(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        String flag = "";

        if (paramsString != null) {
            flag = paramsString.get("flag");
        }
        if (TextUtils.isEmpty(flag)) {
            LoginActivity.launch(appInnerProtocolEvent.context);
        } else {
            LoginActivity.launch(appInnerProtocolEvent.context, Boolean.valueOf(flag));
        }

    }

    /**
     * params must be non-null, because get is called without a check. Every boolean is true only
     * for "true", ignoring case, and "from" goes through safeValueOf with default 0. The
     * "isTransparentBackground" param feeds the isTransparentBg argument.
     */
    private static void goWebView(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        String url = paramsString.get("url");
        String title = paramsString.get("title");
        boolean isYouKuVideo = Boolean.parseBoolean(paramsString.get("isYouKuVideo"));
        int from = ValueUtils.safeValueOf(paramsString.get("from"), 0);
        boolean needKnowResult = Boolean.parseBoolean(paramsString.get("needKnowResult"));
        boolean isHideTitle = Boolean.parseBoolean(paramsString.get("isHideTitle"));
        boolean isTransparentBg = Boolean.parseBoolean(paramsString.get("isTransparentBackground"));
        boolean isRedirectUrl = false;
        // isRedirectUrl stays false unless the key is present and its value is "true".
        if (paramsString.containsKey("isRedirectUrl")) {
            isRedirectUrl = Boolean.parseBoolean(paramsString.get("isRedirectUrl"));
        }
        WebViewActivity.launch(appInnerProtocolEvent.context, url, title, isYouKuVideo, from,
                needKnowResult, isRedirectUrl, isHideTitle, isTransparentBg);
    }

    /**
     * params must be non-null. Unlike goWebView, isHideTitle and isTransparentBackground are put
     * as Strings, not booleans, so WeexActivity has to read them as String extras. transitionType
     * is not passed on and only picks the animation below.
     */
    private static void goWeexActivity(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        String url = paramsString.get("url");
        String h5Url = paramsString.get("h5Url");
        String title = paramsString.get("title");
        String isHideTitle = paramsString.get("isHideTitle");
        String isTransparentBackground = paramsString.get("isTransparentBackground");
        String transitionType = paramsString.get("transitionType");

        Intent intent = new Intent();
        intent.setClass(appInnerProtocolEvent.context, WeexActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("h5Url", h5Url);
        intent.putExtra("title", title);
        intent.putExtra("isHideTitle", isHideTitle);
        intent.putExtra("isTransparentBackground", isTransparentBackground);
        appInnerProtocolEvent.context.startActivity(intent);

        // Only the exact value "fade" applies the right-fade animation. Any other value, or none,
        // keeps the default transition and needs no Activity cast.
        if (!TextUtils.isEmpty(transitionType)) {
            if (transitionType.equals("fade")) {
                ((Activity) appInnerProtocolEvent.context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
            }
        }

    }

    /**
     * params must be non-null, and "index" must hold an integer. Integer.valueOf throws
     * NumberFormatException on null or non-numeric text. "aid" and "anchor_name" are copied as
     * Strings.
     */
    private static void goSignCalendar(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        Intent intent = new Intent(appInnerProtocolEvent.context, SignCalendarActivityNew.class);    //签到日历
        intent.putExtra("aid", paramsString.get("aid"));
        intent.putExtra("index", Integer.valueOf(paramsString.get("index")));
        intent.putExtra("anchor_name", paramsString.get("anchor_name"));
        appInnerProtocolEvent.context.startActivity(intent);
        ((Activity) appInnerProtocolEvent.context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * params must be non-null, and "intent.user_id_userpage" must be an integer string, or
     * Integer.valueOf throws. Boolean.valueOf makes a missing "lf_changed_gender" false.
     */
    private static void goUserDataNew(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        Intent intent = new Intent(appInnerProtocolEvent.context, UserDataNewActivity.class);
        intent.putExtra("intent.user_id_userpage", Integer.valueOf(paramsString.get("intent.user_id_userpage")));
        intent.putExtra("lf_changed_gender", Boolean.valueOf(paramsString.get("lf_changed_gender")));
        appInnerProtocolEvent.context.startActivity(intent);
        ((Activity) appInnerProtocolEvent.context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    private static void goCamera(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
    }

    private static void goPhotoViewer(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {

    }

    private static void goUgcPub(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
    }

    /**
     * Starts the traceroute page with no extras. No params are read.
     */
    private static void goUserTraceRoute(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        appInnerProtocolEvent.context.startActivity(new Intent(appInnerProtocolEvent.context, UserTracerouteActivity.class));
    }

    /**
     * Uses only the context. No params are read.
     */
    private static void goLiveChoiceTopic(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        LiveTopicChoiceActivity.launch(appInnerProtocolEvent.context);
    }

    /**
     * Returns quietly on a null event or null params. Otherwise "outArgs" may still be null and is
     * passed as is.
     */
    private static void goLiveTopicDetail(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        if (appInnerProtocolEvent == null || appInnerProtocolEvent.params == null) {
            return;
        }
        String outArgs = appInnerProtocolEvent.params.get("outArgs");
        Uri data = Uri.parse(appInnerProtocolEvent.innerProtocolStr);
        // ContentUris.parseId reads the last path segment of the full protocol string as a long,
        // so a string ending in "/123" gives 123. The value is then narrowed to int, and a
        // non-numeric last segment makes parseId throw.
        int longId = (int) ContentUris.parseId(data);
        LiveTopicDetailActivity.launch(appInnerProtocolEvent.context, longId, outArgs);
    }

    /** Without a "userid" the signed-in user's own skill page. */
    private static void goArtistSkill(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        // The id is taken from the Bundle, not the params map, and turned into a String. If
        // "userid" holds something other than an int, getInt returns 0 and "0" is passed.
        Activity activity = (Activity) appInnerProtocolEvent.context;
        if (appInnerProtocolEvent.bundle != null && appInnerProtocolEvent.bundle.containsKey("userid")) {
            ArtistSkillActivity.launch(activity, String.valueOf(appInnerProtocolEvent.bundle.getInt("userid")));
        } else {
            ArtistSkillActivity.launch(activity);
        }
    }

    /**
     * params must be non-null. Topic id and name are copied under the same LinkConstants keys they
     * were read from, so sender and page share one key set.
     */
    private static void goTopicDynamicList(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Intent intent = new Intent(appInnerProtocolEvent.context, TopicDynamicListPageActivity.class);
        intent.putExtra(LinkConstants.TOPIC_ID, appInnerProtocolEvent.params.get(LinkConstants.TOPIC_ID));
        intent.putExtra(LinkConstants.TOPIC_NAME, appInnerProtocolEvent.params.get(LinkConstants.TOPIC_NAME));
        appInnerProtocolEvent.context.startActivity(intent);
    }

    /**
     * params must be non-null. "aid" is copied as a String under the same key.
     */
    private static void goAnchorImpression(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Map<String, String> paramsString = appInnerProtocolEvent.params;
        Intent intent = new Intent(appInnerProtocolEvent.context, AnchorImpressionActivity.class);    //主播印象页
        intent.putExtra("aid", paramsString.get("aid"));
        appInnerProtocolEvent.context.startActivity(intent);
        ((Activity) appInnerProtocolEvent.context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Rebuilds the feed object the detail page expects from a ReplayInfo in the Bundle; the Bundle
     * must be non-null. Without "replay_info" nothing is launched. replay, anchor and user inside
     * the ReplayInfo must all be non-null, since their fields are read directly.
     */
    private static void goDynamicDetailActivity(AppEvents.AppInnerProtocolEvent appInnerProtocolEvent) {
        Serializable replayInfo = appInnerProtocolEvent.bundle.getSerializable("replay_info");
        if (replayInfo != null) {
            ReplayInfo info = (ReplayInfo) replayInfo;
            FansWallGraphicObject fansWallGraphicObject = null;
            if(info != null){
                fansWallGraphicObject = new FansWallGraphicObject();
                fansWallGraphicObject.anchorId = String.valueOf(info.replay.aid);
                fansWallGraphicObject.furl = info.anchor.faceUrl;
                fansWallGraphicObject.setBid(info.replay.bid);
                fansWallGraphicObject.setType(info.replay.type);
                fansWallGraphicObject.uv = info.replay.uv;
                fansWallGraphicObject.roomId = String.valueOf(info.replay.roomId);
                fansWallGraphicObject.setFeedId(String.valueOf(info.replay.fid));
                fansWallGraphicObject.role = info.user.roles;
                // The unique key joins bid and type with "*", so bid 88 and type 3 give "88*3".
                StringBuffer sb = new StringBuffer();
                sb.append(info.replay.bid + "*");
                sb.append(info.replay.type);
                fansWallGraphicObject.setUniqueKey(sb.toString());
                fansWallGraphicObject.setDataSource(16);
            }

            // Role and right come from the SaveRoleAndRightUtil singleton at call time. The
            // literals 6, 2, true and the null argument are passed as they stand, and the room id
            // is read again from info.replay as a String.
            AccessRightAndRoleUtilNew.launchDynamicDetailActivity(appInnerProtocolEvent.context,
                    SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), 6, fansWallGraphicObject, null, 2, String.valueOf(info.replay.roomId), true);
        }
    }
}
