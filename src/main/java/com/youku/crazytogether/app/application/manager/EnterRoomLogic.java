/*
 * Opens either a replay screen or a live room. Each entry builds a unique key, posts it on the
 * event bus, initialises shared app state and then starts the target activity with the same key in
 * its extras. On the live path, the code tags the room URL with its entry source and merges in any
 * cached play info. It then computes a live-watch flag from the room type, template ids, URL
 * flags, remote config lists or a system property, and when that flag is off it drops
 * voice-template entries from the recommendation list. Before starting the room activity it warms
 * the preloader. When the URL carries play info, it also decodes that info, caches it by room id
 * and starts pre-playback.
 */
package com.youku.crazytogether.app.application.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.application.manager.preload.LivePlayInfoManager;
import com.youku.crazytogether.app.application.manager.preload.PreloadPlayInfoEntity;
import com.youku.crazytogether.util.ActivityUtils;
import com.youku.laifeng.baselib.appmonitor.core.AppMonitor;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.module.room.replay.activity.ReplayActivity;
import com.youku.live.dago.liveplayback.GarbetoPrePlayerManager;
import com.youku.live.dago.liveplayback.widget.preload.NewPlayInfoCache;
import com.youku.live.dsl.log.PerfLogUtils;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.livesdk.preloader.Preloader;
import com.youku.live.livesdk.pretch.LiveSdkPreloader;
import com.youku.live.livesdk.widgets.container.pager.model.NewPlayInfoModel;
import com.youku.live.livesdk.wkit.utils.ConfigUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

public class EnterRoomLogic {

    /**
     * Patch hook: every method except the constructor first asks the runtime whether a patch
     * exists for its method id. If one does, it forwards its arguments there and skips its own
     * body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Created on the first getInstance call and then shared by all callers for the life of the
     * process.
     */
    private static EnterRoomLogic instance;
    private static final String TYPE_STREAM_FORMAT_FLV = "flv";
    private static final String TYPE_STREAM_FORMAT_RTP = "rtp";
    private static final String TYPE_STREAM_FORMAT_SDP = "sdp";
    /**
     * Types 10 and 11 force the live-watch flag on in the implementation, which compares against
     * the same literal values.
     */
    private static final int ROOM_TYPE_VOICE = 10;
    private static final int ROOM_TYPE_CLUB_HOUSE = 11;
    /**
     * Template ids are matched against the tId query parameter. Entries with tid 44 are also the
     * ones removed from the recommendation list when live watch is off.
     */
    private static final int VOICE_ROOM_TEMPLATE_ID = 44;
    private static final int CLUB_HOUSE_TEMPLATE_ID = 55;
    private static final String TAG = "EnterRoomLogic";

    private EnterRoomLogic() {
    }

    /**
     * Double-checked lazy init. The outer check skips locking once the instance exists, and the
     * inner check under the class lock keeps two racing threads from creating two instances.
     */
    public static EnterRoomLogic getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16262")) {
            return (EnterRoomLogic) change.ipc$dispatch("16262", new Object[0]);
        }
        if (instance == null) {
            synchronized (EnterRoomLogic.class) {
                if (instance == null) {
                    instance = new EnterRoomLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the replay screen for one recorded item. The key is posted before the activity starts,
     * so listeners see the entry event carrying the same key the replay screen receives. Any
     * failure to start the activity is printed and swallowed.
     */
    public void jumpToReplay(Context context, String dataId, String extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16281")) {
            change.ipc$dispatch("16281", new Object[]{this, context, dataId, extra});
            return;
        }
        String ekey = makeKey();
        sendEvent(ekey);
        initCommon();
        try {
            Intent intent = new Intent(context, ReplayActivity.class);
            intent.putExtra("intent.replay.data.id", dataId);
            intent.putExtra("intent.room.ekey", ekey);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Short overload. It passes h5Url in both the URL and tid2 positions, empty page type and
     * category id, its own tid2 as actorBizType, and "channel" as the source.
     */
    public void jumpToActivityByRoomType(Context context, String liveId, String anchorId, String anchorTid, int type, String videoList, int videoDefinition, ArrayList<RecommendRoomInfo> catList, int entranceType, String data, String entranceSource, String entranceSourceUrl, boolean isFromExitTip, String h5Url, String tid2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16284")) {
            change.ipc$dispatch("16284", new Object[]{this, context, liveId, anchorId, anchorTid, type, videoList, videoDefinition, catList, entranceType, data, entranceSource, entranceSourceUrl, isFromExitTip, h5Url, tid2});
            return;
        }
        jumpToActivityByRoomType(context, liveId, anchorId, anchorTid, type, videoList, videoDefinition, catList, entranceType, data, entranceSource, entranceSourceUrl, isFromExitTip, h5Url, h5Url, "", "", tid2, "channel");
    }

    /**
     * Full overload. It forwards to the implementation with isShowScrollTips set to false.
     */
    public void jumpToActivityByRoomType(Context context, String liveId, String anchorId, String anchorTid, int type, String videoList, int videoDefinition, ArrayList<RecommendRoomInfo> catList, int entranceType, String data, String entranceSource, String entranceSourceUrl, boolean isFromExitTip, String h5Url, String tid2, String pageType, String categoryId, String actorBizType, String sourceFrom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16311")) {
            change.ipc$dispatch("16311", new Object[]{this, context, liveId, anchorId, anchorTid, type, videoList, videoDefinition, catList, entranceType, data, entranceSource, entranceSourceUrl, isFromExitTip, h5Url, tid2, pageType, categoryId, actorBizType, sourceFrom});
            return;
        }
        if (type == 0) {
            jumpToActivityByRoomTypeImpl(context, liveId, anchorId, anchorTid, type, videoList, videoDefinition, catList, entranceType, data, entranceSource, entranceSourceUrl, isFromExitTip, false, h5Url, tid2, pageType, categoryId, actorBizType, sourceFrom);
        } else {
            jumpToActivityByRoomTypeImpl(context, liveId, anchorId, anchorTid, type, videoList, videoDefinition, catList, entranceType, data, entranceSource, entranceSourceUrl, isFromExitTip, false, h5Url, tid2, pageType, categoryId, actorBizType, sourceFrom);
        }
    }

    /**
     * Maps an anchor id to a bucket in 0..99. It sums the id's bytes in the platform default
     * charset, takes the absolute value and reduces mod 100. Example: "ab" gives 97 + 98 = 195,
     * which becomes 95. Bytes are signed, so non-ASCII text can push the sum below zero, which the
     * negation undoes. A null or empty id returns 100.
     */
    private static int generateCurrentRate(String anchorId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16317")) {
            return (Integer) change.ipc$dispatch("16317", new Object[]{anchorId});
        }
        int rate = 100;
        int amountCode = 0;
        if (anchorId != null && anchorId.length() > 0) {
            byte[] bytes = anchorId.getBytes();
            if (bytes != null && bytes.length > 0) {
                for (int value : bytes) {
                    amountCode += value;
                }
                rate = amountCode;
                if (amountCode < 0) {
                    rate = 0 - amountCode;
                }
                rate %= 100;
            }
        }
        return rate;
    }

    /**
     * Decides the live-watch flag for one room. A useLiveWatch query parameter equal to true (any
     * case) or 1 wins outright and skips the remote lists. Otherwise four lists from the
     * garbeto_router_config namespace are applied in order: room white list, device white list,
     * room black list, device black list. A black-list hit therefore overrides any white-list hit.
     * With the default room white list of "*", every room passes unless a black list names it.
     */
    private static boolean useLiveWidget(Context context, String roomId, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16319")) {
            return (Boolean) change.ipc$dispatch("16319", new Object[]{context, roomId, url});
        }
        boolean useLive = false;
        if (url != null) {
            try {
                // A URL that fails to parse is treated as having no flag.
                String userLiveWatch = Uri.parse(url).getQueryParameter("useLiveWatch");
                if (userLiveWatch != null && (userLiveWatch.toLowerCase().equals("true") || userLiveWatch.toLowerCase().equals("1"))) {
                    useLive = true;
                }
            } catch (Exception e) {
            }
        }
        if (!useLive) {
            // Device id used for both device lists. It stays empty if the lookup throws.
            String deviceKey = "";
            try {
                deviceKey = UTAgent.getUtdid(context);
            } catch (Exception e) {
            }
            String db = OrangeConfig.getInstance().getConfig("garbeto_router_config", "live_watch_black_list", "");
            String wb = OrangeConfig.getInstance().getConfig("garbeto_router_config", "live_watch_white_list", "*");
            String dwb = OrangeConfig.getInstance().getConfig("garbeto_router_config", "live_watch_black_devices", "");
            String dw = OrangeConfig.getInstance().getConfig("garbeto_router_config", "live_watch_white_devices", "");
            if (wb != null) {
                // In each list "*" matches everything. Otherwise entries are compared by exact
                // string equality.
                if (!wb.equals("*")) {
                    // Splits on commas with optional surrounding whitespace, so "r1 , r2" yields
                    // r1 and r2.
                    String[] wi = wb.split("\\s*,\\s*");
                    int length = wi.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (wi[i].equals(roomId)) {
                            useLive = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    useLive = true;
                }
            }
            if (dw != null) {
                if (!dw.equals("*")) {
                    String[] dwi = dw.split("\\s*,\\s*");
                    int length = dwi.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (dwi[i].equals(deviceKey)) {
                            useLive = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    useLive = true;
                }
            }
            // Both black lists run after the white lists, so they have the last word.
            if (db != null) {
                if (!db.equals("*")) {
                    String[] bi = db.split("\\s*,\\s*");
                    int length = bi.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (bi[i].equals(roomId)) {
                            useLive = false;
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    useLive = false;
                }
            }
            if (dwb != null) {
                if (!dwb.equals("*")) {
                    String[] dbi = dwb.split("\\s*,\\s*");
                    int length = dbi.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (dbi[i].equals(deviceKey)) {
                            useLive = false;
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    useLive = false;
                }
            }
        }
        return useLive;
    }

    /**
     * Reads an Android system property by running the getprop command and parsing the first line
     * of its output. Any failure returns defaultValue, including a blank or non-numeric line for
     * an unset property, or no line at all. The child process is destroyed in every case.
     */
    private int readPropAsInt(String propName, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16336")) {
            return (Integer) change.ipc$dispatch("16336", new Object[]{this, propName, defaultValue});
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + propName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return Integer.parseInt(bufferedReader.readLine());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return defaultValue;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Main entry path. Every call first makes the key, posts the entry event, initialises common
     * state and caches any play info found for the tagged URL. Only types 0, 10 and 11 go on to
     * start a room. Any other type returns after those steps without starting anything.
     */
    private void jumpToActivityByRoomTypeImpl(Context context, String liveId, String anchorId, String anchorTid, int type, String videoList, int videoDefinition, ArrayList<RecommendRoomInfo> catList, int entranceType, String data, String entranceSource, String entranceSourceUrl, boolean isFromExitTip, boolean isShowScrollTips, String h5Url, String tid2, String pageType, String categoryId, String actorBizType, String sourceFrom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16347")) {
            change.ipc$dispatch("16347", new Object[]{this, context, liveId, anchorId, anchorTid, type, videoList, videoDefinition, catList, entranceType, data, entranceSource, entranceSourceUrl, isFromExitTip, isShowScrollTips, h5Url, tid2, pageType, categoryId, actorBizType, sourceFrom});
            return;
        }
        Uri uri;
        String ekey = makeKey();
        System.currentTimeMillis();
        sendEvent(ekey);
        initCommon();
        // The source tag is added before the play-info lookup, so the lookup and the launched URL
        // use the same tagged string.
        String h5Url2 = addSourceFrom(context, h5Url, sourceFrom);
        String result = LivePlayInfoManager.getInstance().getPlayInfo(h5Url2);
        if (!TextUtils.isEmpty(result)) {
            LivePlayInfoManager.getInstance().saveLivePlayInfoCache(liveId, result);
        }
        Intent intent = new Intent();
        if (!(type == 0 || type == 10 || type == 11)) {
            return;
        }
        AppMonitor.getInstance().init();
        int tId = 0;
        // tid2 is parsed as a URI and its tId parameter read. A missing or non-numeric value is
        // printed and tId stays 0.
        if (!TextUtils.isEmpty(tid2)) {
            try {
                tId = Integer.parseInt(Uri.parse(tid2.trim()).getQueryParameter("tId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Short-circuit order matters here. The config-driven useLiveWidget check, which reads
        // remote config and the device id, runs only when neither the type nor the template id has
        // already set the flag.
        boolean useLive = type == 10 || type == 11 || tId == VOICE_ROOM_TEMPLATE_ID || tId == 55 || useLiveWidget(context, liveId, h5Url2);
        String h5Url3 = h5Url2;
        // Play info cached earlier for this room id is appended when the URL lacks it, joined with
        // & or ? depending on whether a query exists. Example: "x?a=1" becomes
        // "x?a=1&play_info=…". The cache entry must hold both a live id and play info.
        if (h5Url2 != null && !h5Url2.contains("play_info=")) {
            PreloadPlayInfoEntity obj = LivePlayInfoManager.getInstance().getLivePlayInfo(liveId);
            if (!(obj == null || TextUtils.isEmpty(obj.getLiveId()) || TextUtils.isEmpty(obj.getPlayInfo()))) {
                h5Url3 = h5Url2 + (h5Url2.contains("?") ? "&" : "?") + "play_info=" + obj.getPlayInfo();
            }
        }
        if (!TextUtils.isEmpty(h5Url3)) {
            uri = Uri.parse(h5Url3);
        } else {
            uri = null;
        }
        ConfigUtil.getSdkVersion(context, uri);
        // A non-zero debug property forces the flag on as a last resort. The getprop process is
        // spawned only when nothing earlier set the flag.
        if (!useLive) {
            useLive = readPropAsInt("debug.com.youku.live.useLiveWatch", 0) != 0;
        }
        // Voice-template entries are removed in place from the caller's list. A null list throws
        // inside the try, the exception is ignored, and the list is still put into the extras as
        // null.
        if (!useLive) {
            try {
                Iterator<RecommendRoomInfo> it = catList.iterator();
                while (it.hasNext()) {
                    if (it.next().tid == VOICE_ROOM_TEMPLATE_ID) {
                        it.remove();
                    }
                }
            } catch (Exception e) {
            }
        }
        intent.setClass(context, GarbetoLiveActivity.class);
        intent.putExtra("intent.room.id", liveId);
        // This is the same key that was posted on the event bus, so listeners can match the event
        // to this room.
        intent.putExtra("intent.room.ekey", ekey);
        intent.putExtra("intent.data.come.in.room.type", type);
        intent.putExtra("intent.data.come.in.room.roles", "actor");
        intent.putExtra("intent.data.come.in.room.anchor.url", anchorTid);
        intent.putExtra("intent.data.come.in.room.video.list", videoList);
        intent.putExtra("intent.data.come.in.room.video.definition", videoDefinition);
        intent.putExtra("intent.data.come.in.room.tabtype", entranceType);
        intent.putExtra("intent.data.come.in.room.tabdata", catList);
        intent.putExtra("intent.data.come.in.room.sourcefrom", sourceFrom);
        intent.putExtra("intent.data.room.outargs", data);
        // The start time is taken here, after the preparatory work above.
        intent.putExtra("intent.data.come.in.room.start.time", System.currentTimeMillis());
        intent.putExtra("intent.data.come.in.room.empty.room", isFromExitTip);
        intent.putExtra("intent.data.come.in.room.page.type", pageType);
        intent.putExtra("intent.data.come.in.room.category.id", categoryId);
        intent.putExtra("intent.data.come.in.room.actorbiztype", actorBizType);
        // The launched URL carries the source tag and any merged play info.
        if (!TextUtils.isEmpty(h5Url3)) {
            intent.setData(Uri.parse(h5Url3));
        }
        // Preload registration and navigation preloading happen before the activity starts, so
        // that work can overlap the activity's creation.
        Application application = LiveBaseApplication.getApplication();
        if (application != null) {
            LiveSdkPreloader.preRegisterAll(application);
        }
        if (GarbetoLiveActivity.class == GarbetoLiveActivity.class) {
            PerfLogUtils.log("EnterRoomLogic Preloader loadFromNav start...");
            Preloader.getInstance().loadFromNav(intent);
            PerfLogUtils.log("EnterRoomLogic Preloader loadFromNav end.");
        }
        try {
            // uri is non-null here, because a URL containing play_info is non-empty. The parameter
            // is URL-decoded as UTF-8.
            if (h5Url3 != null ? h5Url3.contains("play_info=") : false) {
                String playInfoParam = uri.getQueryParameter("play_info");
                PerfLogUtils.log("EnterRoomLogic PlayerPreloader end ...");
                // Falls back to the video list when the url carries no play info
                String playInfoStr = videoList;
                if (!TextUtils.isEmpty(playInfoParam)) {
                    playInfoStr = URLDecoder.decode(playInfoParam, "utf-8");
                }
                // Every $ becomes & before JSON parsing, and an empty string is passed through
                // unchanged. The model is then cached under the room id and pre-playback started.
                // Any failure is printed and does not block the launch below.
                NewPlayInfoModel newPlayInfoModel = FastJsonTools.deserialize(TextUtils.isEmpty(playInfoStr) ? playInfoStr : playInfoStr.replaceAll("\\$", "&"), NewPlayInfoModel.class);
                NewPlayInfoCache.getInstance().put(liveId, newPlayInfoModel);
                Application appContext = AppContext.getApplication();
                GarbetoPrePlayerManager.getInstance().prePlay(appContext, liveId, newPlayInfoModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The activity starts even when the play-info step failed.
        context.startActivity(intent);
    }

    /**
     * Tags a URL with its entry source unless the URL already contains the source key anywhere.
     * The source is sourceFrom, or, when that is empty, the local class name of the activity found
     * from context. Example: "a?x=1" with source channel becomes "a?x=1&" + key + "=channel". A
     * null URL is returned as null.
     */
    private String addSourceFrom(Context context, String originUrl, String sourceFrom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16362")) {
            return (String) change.ipc$dispatch("16362", new Object[]{this, context, originUrl, sourceFrom});
        }
        Activity curActivity;
        if (originUrl == null) {
            return originUrl;
        }
        if (originUrl.contains(LinkConstants.KEY_SOURCE)) {
            return originUrl;
        }
        String from = sourceFrom;
        if (TextUtils.isEmpty(sourceFrom) && context != null && (curActivity = ActivityUtils.findActivity(context)) != null) {
            from = curActivity.getLocalClassName();
        }
        return originUrl + (originUrl.contains("?") ? "&" : "?") + LinkConstants.KEY_SOURCE + "=" + from;
    }

    /**
     * Both entry paths call this after posting the event and before starting an activity.
     */
    private void initCommon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16373")) {
            change.ipc$dispatch("16373", new Object[]{this});
            return;
        }
        AppStateHolder.getInstance().initCommon();
    }

    /**
     * Posts a single-room entry event carrying the key on the default bus.
     */
    private void sendEvent(String ekey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16380")) {
            change.ipc$dispatch("16380", new Object[]{this, ekey});
            return;
        }
        EventBus.getDefault().post(new EnterRoomLogicEvents.SingleEnterRoomEvent(ekey));
    }

    /**
     * The key is the current millisecond time, a dash and a random double in [0, 1). Two calls in
     * the same millisecond therefore still differ with high probability.
     */
    private String makeKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16382")) {
            return (String) change.ipc$dispatch("16382", new Object[]{this});
        }
        return System.currentTimeMillis() + "-" + Math.random();
    }
}
