/*
 * Carries one push message as a Serializable value object with public fields, built from the
 * server's JSON by parse. parse returns null for null, empty or unparsable input; otherwise it
 * always reads a common set of fields, then fields chosen by type, then fields chosen by msgStyle.
 * Missing keys become "" for strings and 0 for numbers because only opt accessors are used, while
 * the two array lookups give null. SchemeActionItem holds one extra action of a scheme message.
 */
package com.youku.crazytogether.app.modules.push;

import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息对象
 * 
 */
public class PushMsg implements Serializable {
	
    /** 仅仅供反序列化使用 */
    private static final long serialVersionUID = -1634078042464940797L;
    /**
     * Used as the log tag for JSON errors in parse.
     */
    private static final String TAG = "PushMsg";

    /**
     * Type codes compared against msg.type in parse. They are not consecutive, and only
     * TYPE_LIVE_TELECAST, TYPE_UPDATE, TYPE_SCHEME, TYPE_SCHEME_PLANET and TYPE_CUSTOM change what
     * parse reads.
     */
    public static final int TYPE_UPDATE             = 1;       // 更新
    public static final int TYPE_CUSTOM             = 3;       // 自定义消息类型
    public static final int TYPE_NEWVIDEO           = 4;
    public static final int TYPE_RED_DISPLAY        = 24;
    public static final int TYPE_GAME1              = 5;       // 游戏1
    public static final int TYPE_GAME2              = 6;       // 游戏2
    public static final int TYPE_GAME3              = 7;       // 游戏3
    public static final int TYPE_LIVE_TELECAST      = 8;       // 小窗口直播消息
    public static final int TYPE_FORCE_NOTIFICATION = 22;      // 强制通知栏广告
    public static final int TYPE_DOWNLOAD_APP       = 9;       // 下载apk
    public static final int TYPE_INSTALL_APP        = 10;      // 安装apk
    public static final int TYPE_DOWNLOAD_GAME      = 11;      // 下载游戏
    public static final int TYPE_INSTALL_GAME       = 12;      // 安装游戏
    public static final int TYPE_SCHEME             = 13;
    public static final int TYPE_SCHEME_PLANET      = 21;
    public static final int TYPE_TOUTIAO            = 15;
    public static final int TYPE_TAB                = 16;      // tab红点
    public static final int TYPE_PRE_CACHE          = 18;      // 预缓存
    public static final int TYPE_SCHEDULE_NOTIFY    = 19;      // 节目预告通知
    public static final int TYPE_INNER_PUSH         = 23; // 自定义推送
    /**
     * parse reads multiContents only for style 2 and clientExpireTime only for style 1.
     */
    public static final int MSG_STYLE_DEFAULT_PUSH      = 0;                    // 默认类型推送
    public static final int MSG_STYLE_SCREEN_LOCK_PUSH  = 1;                                  // 锁屏类型推送
    public static final int MSG_STYLE_CUSTOM_PUSH       = 2;                                    // 多入口自定义类型推送
    public static final int NOTIFICATION_ID_CUSTOM_PUSH = 2;                                  // 自定义推送的NotificationId

    /**
     * One extra action of a scheme message, filled from an extra_action element; it is created
     * only through newInstance because the constructor is private.
     */
    public static class SchemeActionItem implements Serializable{

        private static final long serialVersionUID = 1L;

        public String action;
        public String desc;
        public String url;

        private SchemeActionItem() {
        }

        @Override
        public boolean equals(Object o) {
            // Equality looks only at action, using TextUtils.equals so two null actions are equal;
            // desc and url are ignored, so two items with action "share" and different urls
            // compare equal.
            if (o instanceof SchemeActionItem) {
                return TextUtils.equals(action, ((SchemeActionItem) o).action);
            }
            return false;
        }
        public static SchemeActionItem newInstance(String action) {
            SchemeActionItem actionItem = new SchemeActionItem();
            actionItem.action = action;
            return actionItem;
        }
    }

    /** 消息样式 0：默认样式、1：锁屏样式、2：自定义样式 */
    public int msgStyle = MSG_STYLE_DEFAULT_PUSH;

    /** 消息类型，特殊消息一个消息一个type，同种消息使用同一type */
    public int type;

    /** 消息id，消息的唯一标识符 */
    public String mid;

    /** 消息发送时间 */
    public long timestamp;

    public String channel;

    /** 渠道id */
    public String channelId;

    /** 渠道名称 */
    public String channelName;

    /** 消息内容 */
    public String content;

    /** 消息内容 */
    public String desc;

    /** 消息名称 */
    public String title;

    /** 消息来源 */
    public String source;

    /** 消息url link */
    public String url;

    /** 消息跳转视频id link */
    public String videoid;

    public String showId;

    /** 消息图片内容 */
    public String img;
    public String imageurl;

    /** 后台随机id */
    public String agooID;

    /** 包名 */
    public String pkg_name;

    public String showname;

    /** 更新使用 */
    public String updateurl;
    public String updateversion;
    public String updatecontent;

    /** 游戏id */
    public String game_id;

    /** 服务器 push id */
    public String pushId;

    /** 游戏apk的versionCode */
    public int ver_code;

    /** 游戏apk的versionName */
    public String ver_name;

    /** 游戏icon */
    public String icon;

    /** 游戏类型 */
    public String game_type;

    /** 游戏应用名称 */
    public String com_app_name;

    public String md5;

    public String cls_name;

    /** toast图标 */
    public String toast_img;

    public String toast_msg;

    /** 消息来源标识 */
    public int source_type;

    /**
     * Keeps the raw input given to parse; child messages in multiContents leave it null.
     */
    public String jsonStr;
    public String sound;
    public String style;
    public String front_policy;
    public int direct_landing;
    public int badge;
    public int priority;

    public String adv;
    public String top_vids;
    public int tab;
    /** 创建可执行消息对象的数组 */
    public ArrayList<SchemeActionItem> actionItems = new ArrayList<>();

    /**
     * 推送直播消息类型参数
     */
    public String live_id;
    /**
     * The live fields are filled only when type is TYPE_LIVE_TELECAST (8) and stay null otherwise.
     */
    public String live_title;
    public String live_img;
    public String live_url;


    /**
     * 解锁推送的全屏广告参数
     */

    // 锁屏广告 过期时间
    public long clientExpireTime;
    /**
     * removePlayAd and the two background URLs are read for every message regardless of msgStyle,
     * unlike clientExpireTime.
     */
    public int removePlayAd;                        //是否清除广告
    public String backgroundUrl;                    //背景图url
    public String msgBackgroundUrl;                 //锁屏广告消息背景图url

    /**
     * 自定义推送消息参数
     */
    public String view_type;                        //自定义消息 control view type

    /**
     * 多通道自定义消息参数
     */
    public List<PushMsg> multiContents;                      //多入口自定义消息

    /**
     * json串解析对象
     */
    public static final PushMsg parse(String jsonStr) {

        // Null input, empty input and text that is not a JSON object all yield null, so callers
        // must check the result.
        if (jsonStr == null) {
            return null;
        }
        if (jsonStr.length() == 0) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
            return null;
        }
        PushMsg msg = new PushMsg();
        msg.jsonStr = jsonStr;
        // A missing type gives 0, which matches no case of the switch below, so only the common
        // fields are filled.
        msg.type = jsonObject.optInt("type");
        msg.title = jsonObject.optString("title");
        msg.content = jsonObject.optString("content");
        msg.videoid = jsonObject.optString("videoid");
        msg.showId = jsonObject.optString("showId");
        msg.imageurl = jsonObject.optString("imageurl");
        msg.img = jsonObject.optString("img");
        msg.mid = jsonObject.optString("mid");
        msg.showname = jsonObject.optString("showname");
        msg.desc = jsonObject.optString("desc");
        msg.url = jsonObject.optString("url");
        msg.pushId = jsonObject.optString("pushid");
        msg.game_id = jsonObject.optString("game_id");
        // pkg_name wins when non-empty; otherwise packagename is used, which may itself be "".
        String packagename = jsonObject.optString("pkg_name");
        if (!TextUtils.isEmpty(packagename)) {
            msg.pkg_name = packagename;
        } else {
            msg.pkg_name = jsonObject.optString("packagename");
        }
        msg.md5 = jsonObject.optString("md5");
        msg.cls_name = jsonObject.optString("cls_name");
        // optInt gives 0 for a missing key, so the sum yields whichever of ver_code and
        // versioncode is present. For example, ver_code 12 without versioncode gives 12; when both
        // are present, the stored value is their sum.
        int vercode = jsonObject.optInt("ver_code");
        msg.ver_code = vercode + jsonObject.optInt("versioncode");
        msg.ver_name = jsonObject.optString("ver_name");
        msg.icon = jsonObject.optString("icon");
        msg.game_type = jsonObject.optString("game_type");
        msg.com_app_name = jsonObject.optString("com_app_name");
        msg.toast_img = jsonObject.optString("toast_img");
        msg.toast_msg = jsonObject.optString("toast_msg");
        msg.source_type = jsonObject.optInt("source_type");

        switch (msg.type) {
        case TYPE_LIVE_TELECAST:
            msg.live_id = jsonObject.optString("live_id");
            msg.live_title = jsonObject.optString("live_title");
            msg.live_img = jsonObject.optString("live_img");
            msg.live_url = jsonObject.optString("live_url");
            break;

        case TYPE_UPDATE:
            msg.updateurl = jsonObject.optString("updateurl");
            msg.updateversion = jsonObject.optString("updateversion");
            msg.updatecontent = jsonObject.optString("updatecontent");
            break;

        case TYPE_SCHEME:
        case TYPE_SCHEME_PLANET:
            // Each element becomes a SchemeActionItem whose missing action, desc or url become "".
            // The loop stops at the first element that is not a JSON object, so items after it are
            // not read.
            JSONArray extraActions = jsonObject.optJSONArray("extra_action");
            if (extraActions != null) {
                for (int i = 0; i < extraActions.length(); i++) {
                    JSONObject actionObj = extraActions.optJSONObject(i);
                    if (actionObj == null) {
                        break;
                    }
                    SchemeActionItem item = SchemeActionItem.newInstance(actionObj.optString("action"));
                    item.desc = actionObj.optString("desc");
                    item.url = actionObj.optString("url");
                    msg.actionItems.add(item);
                }
            }
            break;

        case TYPE_CUSTOM :
            msg.view_type = jsonObject.optString("view_type");
            break;
        }

        // These fields are read after the switch, for every type.
        msg.source = jsonObject.optString("source");
        msg.priority = jsonObject.optInt("priority");
        msg.top_vids = jsonObject.optString("top_vids");
        msg.tab = jsonObject.optInt("tab");
        msg.sound = jsonObject.optString("sound");
        msg.style = jsonObject.optString("style");
        msg.front_policy = jsonObject.optString("front_policy");
        msg.direct_landing = jsonObject.optInt("direct_landing");
        msg.badge = jsonObject.optInt("badge");
        msg.timestamp = jsonObject.optLong("timestamp");
        msg.channelId = jsonObject.optString("channelId");
        msg.channelName = jsonObject.optString("channelName");
        // The payload value replaces the field's initializer; a missing key gives 0, the default
        // style.
        msg.msgStyle = jsonObject.optInt("msgStyle");

        // For the custom style, each multiContents element becomes a child PushMsg with its own
        // type, title, videoid, url and direct_landing, plus pushId, mid and msgStyle copied from
        // the parent. An element that is not an object makes getJSONObject throw, is logged and
        // skipped, and the loop continues. multiContents stays null when the style differs or the
        // array is absent or empty.
        if (msg.msgStyle == MSG_STYLE_CUSTOM_PUSH) {
            JSONArray jsonArray = jsonObject.optJSONArray("multiContents");
            if (jsonArray != null && jsonArray.length() > 0) {
                msg.multiContents = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        PushMsg multiMsg = new PushMsg();
                        multiMsg.type = itemObj.optInt("type");
                        multiMsg.title = itemObj.optString("title");
                        multiMsg.videoid = itemObj.optString("videoid");
                        multiMsg.url = itemObj.optString("url");
                        multiMsg.direct_landing = itemObj.optInt("direct_landing");
                        multiMsg.pushId = msg.pushId;
                        multiMsg.mid = msg.mid;
                        multiMsg.msgStyle = msg.msgStyle;
                        msg.multiContents.add(multiMsg);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }
        }else if (msg.msgStyle == MSG_STYLE_SCREEN_LOCK_PUSH) {
            // Read only for the lock-screen style; otherwise it stays 0.
            msg.clientExpireTime = jsonObject.optLong("clientExpireTime");
        }

        msg.removePlayAd = jsonObject.optInt("removePlayAd");
        msg.adv = jsonObject.optString("adv");
        msg.backgroundUrl = jsonObject.optString("backgroundUrl");
        msg.msgBackgroundUrl = jsonObject.optString("msgBackgroundUrl");
        return msg;
    }
}
