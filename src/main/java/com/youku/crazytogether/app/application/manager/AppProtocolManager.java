/*
 * Routes an in-app link string to the matching screen. Each public jumpActivityByProtocol overload
 * fills in defaults and ends in the private overload with sixteen parameters. That overload drops
 * calls made within one second of the last accepted one, applies the teenager-mode filter, and
 * then takes the first branch whose pattern the trimmed protocol contains. A room link either
 * carries a room type or triggers requestRoomType, which shows a waiting dialog, fetches the room
 * status over HTTP and then calls jumpToLiveHouse; an all-digit room type then reaches
 * EnterRoomLogic once LivePlayInfoManager holds play info. Static state is shared by every call:
 * mLastTime for the debounce, mBackPressed to carry a back press from the dialog to the pending
 * response, and mRequestIds so that a back press can abort requests still in flight.
 */
package com.youku.crazytogether.app.application.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.youku.crazytogether.app.application.manager.preload.IPlayInfoCallBack;
import com.youku.crazytogether.app.application.manager.preload.LivePlayInfoManager;
import com.youku.crazytogether.app.events.SwitchRoomEvent;
import com.youku.crazytogether.app.modules.livehouse.model.RoomStatusInfo;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.teenager.TeenagerMode;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.DecApiWrapper;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.nav.GarbetoNavPage;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.module.ugc.SVRoom.activity.SVRoomActivity;
import com.youku.laifeng.module.windvane.WindVaneActivity;
import com.youku.laifeng.personalpage.personalpage.PersonalPageActivity;
import com.youku.laifeng.topic.TopicDynamicListPageActivity;
import com.youku.laifeng.ugcpub.ui.VideoRecordActivity;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用协议跳转管理器
 */
public class AppProtocolManager {

    /**
     * Compared with the host of linkUrl. When it matches and the last path segment of linkUrl is
     * numeric, the room id comes from linkUrl, while position, room type and source are still read
     * from protocolStr.
     */
    public static final String NEW_PROTOCOL_HOST = "v.streaming.example";

    /**
     * Minimum gap in milliseconds between accepted jumps, measured with
     * SystemClock.elapsedRealtime, so changes to the wall clock don't affect it.
     */
    private static final long SLEEP_TIME = 1000;
    /**
     * Time of the last call that passed the debounce and teenager checks. It is written before the
     * null-context and empty-protocol checks, so those early returns also start a new one-second
     * window.
     */
    private static long mLastTime = 0;

    /**
     * onActivityResult
     */
    public static final int INTENT_FOR_RESULT_REQUEST_CODE = 136;
    public static final int INTENT_FOR_RESULT_RESULT_CODE = 153;

    // 用户点击返回按钮,当前正在取roomType,用户返回后,取出roomType后不显示加载弹框
    private static boolean mBackPressed = false;

    /**
     * Ids of room-status requests in flight: added in onStart, removed in onCompleted and
     * onException, and aborted and cleared by cancelAllRequest. Collections.synchronizedSet makes
     * single add, remove and clear calls atomic; iterating still needs the explicit lock taken in
     * cancelAllRequest.
     */
    private static Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * fromType used by overloads whose callers give no source.
     */
    private static final int DEFAULT_FROM_TYPE = -1;

    /**
     * 跳转到APP内的节目
     *
     * @param context     上下文
     * @param protocolStr 协议
     */
    public static void jumpActivityByProtocol(Context context, String protocolStr) {
        // Delegates with an empty linkUrl, so host stays empty and the new-host branch can't be
        // taken.
        jumpActivityByProtocol(context, protocolStr, "");
    }

    public static void jumpActivityByProtocol(Context context, String protocolStr, int fromType) {
        // Goes through the (Context, String, int, String) overload with an empty linkUrl.
        jumpActivityByProtocol(context, protocolStr, fromType, "");
    }

    public static void jumpActivityByProtocol(Context context, String protocolStr, String url) {
        // Defaults used by most overloads: fromType -1, no category list, needKnowResult false, no
        // tab list, pageType 1, no LinkInfoModel and empty segment data.
        jumpActivityByProtocol(context, protocolStr, DEFAULT_FROM_TYPE, null, false, null, 1, null, "", url);
    }

    public static void jumpActivityByProtocol(Context context, String protocolStr, LinkInfoModel linkInfoModel, String url) {
        // Same defaults, but the given LinkInfoModel reaches the short-video branch, where its
        // mBid is set and it is handed to SVRoomActivity.
        jumpActivityByProtocol(context, protocolStr, DEFAULT_FROM_TYPE, null, false, null, 1, linkInfoModel, "", url);
    }

    public static void jumpActivityByProtocol(Context context, String protocolStr, LinkInfoModel linkInfoModel, boolean isEmptyRoom, String linkUrl, String reportPageType, String categoryId) {
        // Forwards isEmptyRoom, reportPageType and categoryId, which only the room paths read.
        jumpActivityByProtocol(context, protocolStr, DEFAULT_FROM_TYPE, null, false, null, 1, linkInfoModel, "", "", "", null, isEmptyRoom, linkUrl, reportPageType, categoryId);
    }

    /**
     * 跳转到APP内的节目
     *
     * @param context        上下文
     * @param needKnowResult 是否需要返回结果
     */
    public static void jumpActivityByProtocol(Context context, String protocolStr, boolean needKnowResult, String linkUrl) {
        // needKnowResult changes behaviour in the category branch, which starts for a result, and
        // in the plain web branch, where it is stored as a string parameter of the event.
        jumpActivityByProtocol(context, protocolStr, DEFAULT_FROM_TYPE, null, needKnowResult, null, 1, null, "", linkUrl);
    }

    public static void jumpActivityByProtocol(Context context, String protocolStr, int fromType, String linkUrl) {
        // Same defaults as above, keeping the caller's fromType.
        jumpActivityByProtocol(context, protocolStr, fromType, null, false, null, 1, null, "", linkUrl);
    }

    /**
     * 跳转到APP内的节目
     *
     * @param context
     * @param protocolStr
     * @param fromType
     * @param tabList
     * @param pageType
     * @param roomSegmentData
     */
    public static void jumpActivityByProtocol(Context context, String protocolStr, int fromType, ArrayList<RecommendRoomInfo> tabList, int pageType, String roomSegmentData, String linkUrl) {

        // Keeps at most 100 entries. Example: for size 150, OFFSET is 150 and subList(50, 150)
        // copies indices 50..149 into a new list. The subList is copied because a subList is a
        // view backed by the caller's list.
        if (tabList != null && tabList.size() > 100) {
            final int OFFSET = tabList.size();
            List<RecommendRoomInfo> tempList = tabList.subList(OFFSET - 100, OFFSET);
            ArrayList<RecommendRoomInfo> tempTabList = new ArrayList<RecommendRoomInfo>();
            tempTabList.addAll(tempList);

            // Passes the trimmed copy on, so the caller's list is only read, never changed.
            jumpActivityByProtocol(context, protocolStr, fromType, null, false, tempTabList, pageType, null, roomSegmentData, linkUrl);
        } else {
            // A null list, or one with 100 or fewer entries, is passed through as is.
            jumpActivityByProtocol(context, protocolStr, fromType, null, false, tabList, pageType, null, roomSegmentData, linkUrl);
        }
    }

    public static void jumpActivityByProtocol(Context context, String protocolStr, int fromType, ArrayList<RecommendRoomInfo> tabList, int pageType, String roomSegmentData, HashMap<String, String> paramMap, String linkUrl) {
        // Defaults isEmptyRoom to false and reportPageType and categoryId to empty strings.
        jumpActivityByProtocol(context, protocolStr, fromType, tabList, pageType, roomSegmentData, paramMap, false, linkUrl, "", "");
    }

    public static void jumpActivityByProtocol(Context context, String protocolStr, int fromType, ArrayList<RecommendRoomInfo> tabList, int pageType, String roomSegmentData, HashMap<String, String> paramMap, boolean isEmptyRoom, String linkUrl, String reportPageType, String categoryId) {

        // Same tail trim to the last 100 entries as the overload above. Here paramMap travels on
        // too, and in the room branch its param_room_face_url entry supplies the anchor icon URL.
        if (tabList != null && tabList.size() > 100) {
            final int OFFSET = tabList.size();
            List<RecommendRoomInfo> tempList = tabList.subList(OFFSET - 100, OFFSET);
            ArrayList<RecommendRoomInfo> tempTabList = new ArrayList<RecommendRoomInfo>();
            tempTabList.addAll(tempList);

            jumpActivityByProtocol(context, protocolStr, fromType, null, false, tempTabList, pageType, null, roomSegmentData, paramMap, isEmptyRoom, linkUrl, reportPageType, categoryId);
        } else {
            jumpActivityByProtocol(context, protocolStr, fromType, null, false, tabList, pageType, null, roomSegmentData, paramMap, isEmptyRoom, linkUrl, reportPageType, categoryId);
        }
    }

    public static void jumpActivityByProtocol(Context context, String protocolStr, int fromType, ArrayList<RecommendRoomInfo> tabList, int pageType, String roomSegmentData, String liveTopicId, String liveTopicTitle, String linkUrl, String reportPageType, String categoryId) {

        // Same trim. This variant carries a live topic id and title down to EnterRoomLogic and
        // passes no paramMap, so the anchor icon URL stays empty.
        if (tabList != null && tabList.size() > 100) {
            final int OFFSET = tabList.size();
            List<RecommendRoomInfo> tempList = tabList.subList(OFFSET - 100, OFFSET);
            ArrayList<RecommendRoomInfo> tempTabList = new ArrayList<RecommendRoomInfo>();
            tempTabList.addAll(tempList);

            jumpActivityByProtocol(context, protocolStr, fromType, null, false, tempTabList, pageType, null, roomSegmentData, liveTopicId, liveTopicTitle, null, false, linkUrl, reportPageType, categoryId);
        } else {
            jumpActivityByProtocol(context, protocolStr, fromType, null, false, tabList, pageType, null, roomSegmentData, liveTopicId, liveTopicTitle, null, false, linkUrl, reportPageType, categoryId);
        }
    }

    public static void jumpActivityByProtocol(Context context, String protocolStr, int fromType, ArrayList<RecommendRoomInfo> tabList, int pageType,
                                              String roomSegmentData, String liveTopicId, String liveTopicTitle,
                                              HashMap<String, String> paramMap, String linkUrl) {
        // Fills empty reportPageType and categoryId.
        jumpActivityByProtocol(context, protocolStr, fromType, tabList, pageType, roomSegmentData, liveTopicId, liveTopicTitle, paramMap, linkUrl, "", "");
    }

    public static void jumpActivityByProtocol(Context context, String protocolStr, int fromType, ArrayList<RecommendRoomInfo> tabList, int pageType,
                                              String roomSegmentData, String liveTopicId, String liveTopicTitle,
                                              HashMap<String, String> paramMap, String linkUrl, String reportPageType, String categoryId) {
        // Same trim, carrying topic data and paramMap together; isEmptyRoom is fixed to false.
        if (tabList != null && tabList.size() > 100) {
            final int OFFSET = tabList.size();
            List<RecommendRoomInfo> tempList = tabList.subList(OFFSET - 100, OFFSET);
            ArrayList<RecommendRoomInfo> tempTabList = new ArrayList<RecommendRoomInfo>();
            tempTabList.addAll(tempList);

            jumpActivityByProtocol(context, protocolStr, fromType, null, false, tempTabList, pageType, null, roomSegmentData, liveTopicId, liveTopicTitle, paramMap, false, linkUrl, reportPageType, categoryId);

        } else {
            jumpActivityByProtocol(context, protocolStr, fromType, null, false, tabList, pageType, null, roomSegmentData, liveTopicId, liveTopicTitle, paramMap, false, linkUrl, reportPageType, categoryId);

        }
    }

    /**
     * 跳转到APP内的节目
     *
     * @param context
     * @param protocolStr
     */
    public static void jumpActivityByProtocol(Context context, String protocolStr, ArrayList<RecommendRoomInfo> tabList, int offset, String linkUrl) {
        // The offset argument is passed on in the pageType slot.
        jumpActivityByProtocol(context, protocolStr, DEFAULT_FROM_TYPE, null, false, tabList, offset, null, "", linkUrl);
    }

    /**
     * 跳转到APP内的节目
     *
     * @param context         上下文
     * @param protocolStr     协议
     * @param fromType        外部进入来源
     * @param categoryList    分类列表
     * @param needKnowResult  是否需要返回结果
     * @param tabList         选集数据
     * @param pageType        页卡
     * @param roomSegmentData 选集数据
     */
    private static void jumpActivityByProtocol(Context context, String protocolStr, int fromType, List<CatogoryInfo.CatogoryItem> categoryList, boolean needKnowResult, ArrayList<RecommendRoomInfo> tabList, int pageType, LinkInfoModel linkInfoModel, String roomSegmentData, String linkUrl) {
        // Fills an empty live topic id and title, no paramMap and isEmptyRoom false.
        jumpActivityByProtocol(context, protocolStr, fromType, categoryList, needKnowResult, tabList, pageType, linkInfoModel, roomSegmentData, "", "", null, false, linkUrl, "", "");
    }

    private static void jumpActivityByProtocol(Context context, String protocolStr, int fromType, List<CatogoryInfo.CatogoryItem> categoryList, boolean needKnowResult, ArrayList<RecommendRoomInfo> tabList, int pageType, LinkInfoModel linkInfoModel, String roomSegmentData, HashMap<String, String> paramMap, boolean isEmptyRoom, String linkUrl, String reportPageType, String categoryId) {
        // Fills an empty live topic id and title and keeps the rest.
        jumpActivityByProtocol(context, protocolStr, fromType, categoryList, needKnowResult, tabList, pageType, linkInfoModel, roomSegmentData, "", "", paramMap, isEmptyRoom, linkUrl, reportPageType, categoryId);
    }

    private static void jumpActivityByProtocol(Context context, String protocolStr, int fromType, List<CatogoryInfo.CatogoryItem> categoryList, boolean needKnowResult, ArrayList<RecommendRoomInfo> tabList, int pageType, LinkInfoModel linkInfoModel,
                                               String roomSegmentData, String liveTopicId,
                                               String liveTopicTitle, HashMap<String, String> paramsMap,
                                               boolean isEmptyRoom, String linkUrl,
                                               String reportPageType, String categoryId) {

        LogUtil.d("AppProtocolManager", "touch jumpActivityByProtocol protocolStr = " + protocolStr);
        // Debounce. If the last accepted call was at elapsedRealtime 5000 ms, a call at 5600 ms
        // returns here because 600 < 1000, while one at 6000 ms goes on. Dropped calls don't move
        // mLastTime, so a burst of taps can't keep extending the window.
        if (SystemClock.elapsedRealtime() - mLastTime < SLEEP_TIME) {
            return;
        }

        // In teenager mode, every protocol except one containing the short-video marker is
        // ignored. A null protocol passes this test and is rejected below. Returning before
        // mLastTime is written means a blocked link doesn't delay the next one.
        if (TeenagerMode.isEnabled() && protocolStr != null &&
                !protocolStr.contains(LinkConstants.SHORT_VIDEO_PROTOCOL)) {
            return;
        }

        mLastTime = SystemClock.elapsedRealtime();

        if (null == context || TextUtils.isEmpty(protocolStr)) {
            return;
        }

        // Trimmed so that leading or trailing spaces don't defeat the startsWith checks near the
        // end.
        protocolStr = protocolStr.trim();
        String title = "";
        String host = "";
        // host and title come only from linkUrl and select the new-host branch. For a linkUrl
        // whose path ends in /123, title becomes 123. The room branch later overwrites title with
        // the protocol's own segment.
        if (!TextUtils.isEmpty(linkUrl)) {
            Uri uri = Uri.parse(linkUrl);
            host = uri.getHost();
            title = uri.getLastPathSegment();
        }

        // Branches are tested in order with contains, so a string that matches several patterns
        // goes to the first one. Because the new-host test sits ahead of the room patterns, a
        // matching linkUrl wins over any room pattern in protocolStr.
        if (protocolStr.contains(LinkConstants.WINDVANE_PROTOCOL)) {
            try {
                Uri uri = Uri.parse(protocolStr);
                int isPresent = 0;
                try {
                    // isPresent stays 0 when the parameter is missing or not an integer, since
                    // parseInt throws on null as well. Only the value 1 passes true to
                    // WindVaneActivity.launch.
                    isPresent = Integer.parseInt(uri.getQueryParameter("isPresent"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WindVaneActivity.launch(context, uri, isPresent == 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(host) && host.equals(NEW_PROTOCOL_HOST) && !TextUtils.isEmpty(title) && ValueUtils.isNumeric(title)) {
            // ContentUris.parseId reads the last path segment of linkUrl, already checked to be
            // numeric above; a non-positive id ends the call.
            String roomIdStr = String.valueOf(ContentUris.parseId(Uri.parse(linkUrl)));
            if (TextUtils.isEmpty(roomIdStr) || Integer.parseInt(roomIdStr) <= 0) {
                return;
            }
            // 房间参数取自协议本身
            Uri uri = Uri.parse(protocolStr);
            String position = uri.getQueryParameter(LinkConstants.PARAM_POSITION);
            String roomType = uri.getQueryParameter(LinkConstants.PARAM_ROOM_TYPE);
            String sourceFrom = uri.getQueryParameter(LinkConstants.KEY_SOURCE);
            // With no room type in the protocol, the type is fetched from the server first.
            // Otherwise the jump happens directly, with an empty anchor icon URL.
            if (TextUtils.isEmpty(roomType)) {
                // linkUrl is passed both as the protocol string and as the new link URL, so on
                // this path the play-info cache lookup in jumpToLiveHouse is keyed by linkUrl.
                requestRoomType(context, roomIdStr, position, needKnowResult, tabList, pageType, roomSegmentData, liveTopicId, liveTopicTitle, isEmptyRoom, linkUrl, linkUrl, reportPageType, categoryId, sourceFrom);
            } else {
                jumpToLiveHouse(context, roomIdStr, roomType, position, needKnowResult, tabList, pageType, roomSegmentData, liveTopicId, liveTopicTitle, "", isEmptyRoom, linkUrl, linkUrl, reportPageType, categoryId, sourceFrom);
            }
        } else if (protocolStr.contains(LinkConstants.ROOM_LINK) || protocolStr.contains(LinkConstants.ROOM_PROTOCOL) || protocolStr.contains("weex://room/")) {

            // 直播间
            Uri uri = Uri.parse(protocolStr);
            // title is reused for the protocol's own last path segment, replacing any value taken
            // from linkUrl.
            title = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(title) && ValueUtils.isNumeric(title)) {
                String roomIdStr = String.valueOf(ContentUris.parseId(uri));
                String position = uri.getQueryParameter(LinkConstants.PARAM_POSITION);
                String roomType = uri.getQueryParameter(LinkConstants.PARAM_ROOM_TYPE);
                String roomStream = uri.getQueryParameter(LinkConstants.PARAM_STREAM);
                String definition = uri.getQueryParameter(LinkConstants.PARAM_DEFINITION);
                String sourceFrom = uri.getQueryParameter(LinkConstants.KEY_SOURCE);
                //roomId大于0是直播
                if (!TextUtils.isEmpty(roomIdStr) && Integer.parseInt(roomIdStr) > 0) {

                    // Same choice as in the new-host branch, but here protocolStr itself is the
                    // protocol string used for the play-info lookup.
                    if (TextUtils.isEmpty(roomType)) {
                        requestRoomType(context, roomIdStr, position, needKnowResult, tabList, pageType, roomSegmentData, liveTopicId, liveTopicTitle, isEmptyRoom, protocolStr, linkUrl, reportPageType, categoryId, sourceFrom);
                    } else {
                        String anchorIconUrl = "";
                        if (paramsMap != null) {
                            // The anchor icon URL is known only when the caller put it into
                            // paramsMap; otherwise it stays empty.
                            anchorIconUrl = paramsMap.get("param_room_face_url");
                        }
                        // A prefetched stream is used only when both stream and definition are
                        // present and definition parses to more than 0. For definition=0 the plain
                        // jump below is taken.
                        if (!TextUtils.isEmpty(roomStream) && !TextUtils.isEmpty(definition) && Integer.parseInt(definition) > 0) {
                            // Each $ in the stream value becomes &. The regex needs \\$ because a
                            // bare $ matches the end of input. Example: a=1$b=2 becomes a=1&b=2.
                            roomStream = roomStream.replaceAll("\\$", "&");
                            jumpToLiveHouseWithStream(context, roomIdStr, roomType, position, roomStream, definition, needKnowResult, tabList, pageType, roomSegmentData, liveTopicId, liveTopicTitle, anchorIconUrl, isEmptyRoom, protocolStr, linkUrl, reportPageType, categoryId, sourceFrom);
                        } else {
                            // 普通跳转
                            jumpToLiveHouse(context, roomIdStr, roomType, position, needKnowResult, tabList, pageType, roomSegmentData, liveTopicId, liveTopicTitle, anchorIconUrl, isEmptyRoom, protocolStr, linkUrl, reportPageType, categoryId, sourceFrom);
                        }
                    }
                }
            } else {
                // Reached when the last path segment is missing or not numeric. A numeric but
                // non-positive id returns silently instead.
                ToastUtil.showToast(context, "房间跳转失败");
            }
        } else if (protocolStr.contains(LinkConstants.CATEGORY_PROTOCOL)) {// 直播分类

            Uri uri = Uri.parse(protocolStr);
            // Unlike the room branch, the segment isn't checked first. parseId returns -1 when
            // there is no path segment and throws NumberFormatException for a non-numeric one.
            String categoryId1 = String.valueOf(ContentUris.parseId(uri));
            EnterCategory(context, categoryId1, categoryList, needKnowResult);
        } else if (protocolStr.contains(LinkConstants.REPLAY_LINK) || protocolStr.contains(LinkConstants.REPLAY_PROTOCOL) || protocolStr.contains("weex://replay/")) {// 回放

            Uri uri = Uri.parse(protocolStr);
            // The replay id is the decimal string of parseId's result, so the same parseId rules
            // apply. The replay type is a separate query parameter.
            String replayIdStr = String.valueOf(ContentUris.parseId(uri));
            String replayType = uri.getQueryParameter(LinkConstants.PARAM_REPLAY_TYPE);
            if (TextUtils.isEmpty(replayIdStr)) {
                ToastUtil.showToast(context, "回放ID不能为空！");
                return;
            }
            if (TextUtils.isEmpty(replayType)) {
                ToastUtil.showToast(context, "房间类型不能为空！");
                return;
            }
            // Replay type 3 is refused with a toast. Any other non-empty type goes on to
            // EnterRoomLogic.jumpToReplay.
            if (String.valueOf(3).equals(replayType)) {
                ToastUtil.showToast(context, "暂不支持播放该类型的回放");
                return;
            }
            EnterReplay(context, replayIdStr, replayType, needKnowResult);

        } else if (protocolStr.contains("http://") || protocolStr.contains("https://")) {// 网页

            // For an http or https link, WeexBundleManager may map the link to a bundle URL and
            // title. When Utils.isNull reports no mapping, the plain webview route is taken.
            String h5Url = WeexBundleManager.getInstance().getWeexUrl(protocolStr);
            String weexTitle = WeexBundleManager.getInstance().getWeexTitle(protocolStr);
            // The caller's paramsMap, when given, is filled in place and becomes the event's
            // parameter map, so its existing entries travel with the event.
            if (null == paramsMap) {
                paramsMap = new HashMap<>();
            }
            // 如果不是weex协议，则走原来逻辑
            if (Utils.isNull(h5Url)) {
                paramsMap.put("url", protocolStr);
                paramsMap.put("needKnowResult", String.valueOf(needKnowResult));
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://webview", paramsMap));
            } else {
                paramsMap.put("url", h5Url);
                paramsMap.put("h5Url", protocolStr);
                paramsMap.put("title", weexTitle);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://weex", paramsMap));
            }
        } else if (protocolStr.contains(LinkConstants.VIDEO_PROTOCOL)) {// 视频
            // 默认打开webview
            Uri uri = Uri.parse(protocolStr);
            String pathSegment = uri.getLastPathSegment();
            if (TextUtils.isEmpty(pathSegment)) {
                ToastUtil.showToast(context, "视频id为空");
                return;
            }
            // finalTitle falls back to the empty string when the title parameter is absent.
            // videoId can't be empty at this point because of the check above.
            final String finalTitle;
            final String videoId = pathSegment;
            String titleParam = uri.getQueryParameter(LinkConstants.PARAM_TITLE);
            if (TextUtils.isEmpty(videoId) || titleParam == null) {
                finalTitle = "";
            } else {
                finalTitle = titleParam;
            }
            new DecApiWrapper(context, new DecApiWrapper.OnDeEncryptListener() {

                @Override
                public void deEncryptSuccess(String videoUrl) {
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("url", videoUrl);
                    paramMap.put("title", finalTitle);
                    paramMap.put("needKnowResult", String.valueOf(true));
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://webview", paramMap));

                }

                @Override
                public void deEncryptFailed(String errorMsg) {
                    ToastUtil.showToast(context, errorMsg);
                }
            }).play(videoId);
        } else if (protocolStr.contains(LinkConstants.PERSONAL_PAGE_PROTOCOL) || protocolStr.contains("weex://someonepage")) {// 个人主页
            Uri uri = Uri.parse(protocolStr);
            // PersonalPageActivity gets the user id as the decimal string of parseId's result, for
            // example 42 from a path ending in /42.
            String userId = String.valueOf(ContentUris.parseId(uri));
            uri.getQueryParameter("position");

            if (!TextUtils.isEmpty(userId)) {
                PersonalPageActivity.launch(context, userId);
            }
        } else if (protocolStr.contains("weex://publicnumberpage") || protocolStr.contains(LinkConstants.PUBLIC_NUMBER_PROTOCOL)) {// 公众号主页

            Uri uri = Uri.parse(protocolStr);
            String userId = String.valueOf(ContentUris.parseId(uri));

            if (!TextUtils.isEmpty(userId)) {
                try {
                    NumberUtil.parse2Long(userId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (protocolStr.contains(LinkConstants.SHORT_VIDEO_PROTOCOL) || protocolStr.contains("weex://shortvideo/")) {// 短视频

            // Checked before anything is built, so with no network no event is posted and nothing
            // launches.
            if (!NetWorkUtil.isNetworkConnected(context)) {
                ToastUtil.showToast(context, "网络连接失败，请稍后重试");
                return;
            }
            Uri uri = Uri.parse(protocolStr);
            // A missing LinkInfoModel is created here, so callers of overloads without one still
            // reach SVRoomActivity. The model, whether the caller's or new, is changed in place.
            if (null == linkInfoModel) {
                linkInfoModel = new LinkInfoModel();
            }
            // mBid takes the numeric last path segment of the protocol.
            linkInfoModel.mBid = ContentUris.parseId(uri);
            // Same 100-entry trim as for tabList. Example: for 120 entries, indices 20..119 are
            // kept.
            if (null != linkInfoModel.tabList && linkInfoModel.tabList.size() > 100) {
                final int OFFSET = linkInfoModel.tabList.size();
                List<RecommendRoomInfo> tempList = linkInfoModel.tabList.subList(OFFSET - 100, OFFSET);
                ArrayList<RecommendRoomInfo> tempTabList = new ArrayList<RecommendRoomInfo>();
                for (RecommendRoomInfo roomInfo : tempList) {
                    tempTabList.add(roomInfo);
                }
                linkInfoModel.tabList = tempTabList;
            }

            // A fresh id for each entry, built from the current time and a random fraction. The
            // SingleEnterRoomEvent is posted before SVRoomActivity is launched.
            String singleId = System.currentTimeMillis() + "-" + Math.random();
            EventBus.getDefault().post(new EnterRoomLogicEvents.SingleEnterRoomEvent(singleId));
            SVRoomActivity.launch(context, linkInfoModel);

        } else if (protocolStr.contains("lf://video_record")) {
            String topic_name = null;
            Uri uri = Uri.parse(protocolStr);
            // id stays -1 when the query has no id; an id that is present must parse as an int.
            int id = -1;
            topic_name = uri.getQueryParameter("name");
            if (uri.getQueryParameter("id") != null) {
                id = Integer.parseInt(uri.getQueryParameter("id"));
            }
            if (null !=topic_name){
                // The name is run through Uri.decode before it goes into the intent as topicName.
                topic_name = Uri.decode(topic_name);
            }
            Intent intent = new Intent(context, VideoRecordActivity.class);
            intent.putExtra("topicName", topic_name);
            intent.putExtra("topicId", id);
            context.startActivity(intent);
        } else if (protocolStr.contains(LinkConstants.SWITCH_ROOM_PROTOCOL)) {// 切房间

            try {
                Uri uri = Uri.parse(protocolStr);
                // The last path segment, cast to int, becomes the switch index. Any parse failure
                // is caught, and then no event is posted.
                int index = (int) ContentUris.parseId(uri);
                SwitchRoomEvent event = new SwitchRoomEvent();
                event.index = index;
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (protocolStr.contains(LinkConstants.IM_PERSONAL_PROTOCOL)) {
            Uri uri = Uri.parse(protocolStr);
            // GarbetoPersonalActivity opens only for a non-empty targetYtid.
            String targetId = uri.getQueryParameter("targetYtid");
            if (!TextUtils.isEmpty(targetId)) {
                Intent intent = new Intent(context, GarbetoPersonalActivity.class);
                intent.putExtra("target_user_id", targetId);
                context.startActivity(intent);

            }
        } else if (protocolStr.contains(LinkConstants.TOPIC_PROTOCOL)) { // 话题
            Uri uri = Uri.parse(protocolStr);
            String topicId = uri.getQueryParameter("topicId");

            if (!TextUtils.isEmpty(topicId)) {
                Intent intent = new Intent(context, TopicDynamicListPageActivity.class);
                intent.putExtra(LinkConstants.TOPIC_ID, topicId);
                context.startActivity(intent);
            }
        } else if (protocolStr.contains("lf://faceVerify")) {// 人脸验证_实名认证
            // The real-person screen is opened by URI with an ACTION_VIEW intent that carries a
            // fragment tag and the current user's id from UserInfo.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://realperson"));
            intent.putExtra("intent.fragment_tag", "certification_fragment");
            intent.putExtra("intent.user_id_realperson", UserInfo.getInstance().getUserInfo().getId());
            context.startActivity(intent);
        } else if (protocolStr.startsWith("garbeto://roomusercard")) {
            Uri uri = Uri.parse(protocolStr);
            long roomId = NumberUtil.parse2Long(uri.getQueryParameter("roomid"));
            long operatorId = NumberUtil.parse2Long(uri.getQueryParameter("operatorid"));
            long targetId = NumberUtil.parse2Long(uri.getQueryParameter("targetid"));
            // The user card opens only when all three parsed ids are non-zero.
            if(roomId != 0 && operatorId != 0 && targetId != 0) {
                NewUserCardActivity.launchWithBg(context, roomId, operatorId, 0L, targetId, "");
            }
        } else if (protocolStr.startsWith(GarbetoNavPage.PAGE_SCHEME_GARBETO) ||
                protocolStr.startsWith(GarbetoNavPage.PAGE_SCHEME_LF)) {
            // Any remaining URI with a garbeto or lf page prefix is handed to the navigator. These
            // prefix checks come last, so strings that match any earlier pattern never reach it.
            GarbetoInvoker.nav().from(context).toUri(protocolStr);
        } else {
            // Protocols that match no branch are only logged.
            LogUtil.e(AppProtocolManager.class.getSimpleName(), "Protocol Error: " + protocolStr);
        }
    }

    /**
     * Hands the replay id and type to EnterRoomLogic.jumpToReplay.
     */
    private static void EnterReplay(Context context, String replayIdStr, String roomType, boolean needKnowResult) {
        EnterRoomLogic.getInstance().jumpToReplay(context, replayIdStr, roomType);
    }

    /**
     * Shows the waiting dialog, then fetches the room status to learn the room type before
     * jumping. context must be an Activity, since the cast for LFHttpClient.get throws
     * ClassCastException otherwise. outArgs carries roomSegmentData, and tabType carries the
     * caller's pageType.
     */
    private static void requestRoomType(final Context context, final String roomID, final String roomPos, final boolean needKnowResult, final ArrayList<RecommendRoomInfo> tabList, final int tabType, final String outArgs, final String liveTopicId, final String liveTopicName, final boolean isEmptyRoom, final String protocolString, final String newLinkUrl, final String pageType, final String categoryId, final String sourceFrom) {
        // A back key-down while the dialog is up aborts every pending request, cancels the dialog
        // and sets mBackPressed, then returns true so the key isn't handled further; other keys
        // fall through.
        showDialog(context, "正在加载,请稍候...", new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    cancelAllRequest();
                    if (null != dialog) {
                        dialog.cancel();
                    }
                    mBackPressed = true;
                    return true;
                }
                return false;
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomID);
        // roomStatusUrl is a format template filled with the room id; the id is also sent as the
        // roomId parameter.
        String url = String.format(UrlConfig.getInstance().roomStatusUrl, roomID);
        LFHttpClient.getInstance().get((Activity) context, url, params, new LFHttpClient.RequestListener<String>() {

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // mBackPressed is read before closeDialog because closeDialog resets it to false.
                // Reading it afterwards would lose a back press made while the request was
                // pending.
                final boolean backPressed = mBackPressed;
                closeDialog();
                mRequestIds.remove(response.requestId);
                if (backPressed) {
                    // 点过返回按钮,不显示
                    return;
                }
                if (response.isSuccess()) {
                    // The numeric type from the deserialized status becomes the room type string;
                    // for example, type 2 gives 2, which passes the digits-only check in
                    // jumpToLiveHouse.
                    RoomStatusInfo roomStatusInfo = FastJsonTools.deserialize(response.responseData, RoomStatusInfo.class);
                    jumpToLiveHouse(context, roomID, String.valueOf(roomStatusInfo.type), roomPos,
                            needKnowResult, tabList, tabType, outArgs, liveTopicId, liveTopicName, "", isEmptyRoom, protocolString, newLinkUrl, sourceFrom);
                } else {
                    // On failure, the server message is shown when there is one, otherwise a
                    // generic load-failed toast.
                    if (!TextUtils.isEmpty(response.responseMessage)) {
                        ToastUtil.showToast(context, response.responseMessage);
                    } else {

                        ToastUtil.showToast(context, "加载失败");
                    }
                }

            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                // Unlike onCompleted, this path doesn't consult mBackPressed, though closeDialog
                // still clears it. A negative response code is shown as no network connection.
                closeDialog();
                mRequestIds.remove(response.requestId);
                if (response.code < 0) {
                    ToastUtil.showToast(context, "网络未连接");
                } else {
                    if (!TextUtils.isEmpty(response.responseMessage)) {
                        ToastUtil.showToast(context, response.responseMessage);
                    } else {

                        ToastUtil.showToast(context, "加载失败");
                    }
                }
            }

            @Override
            public void onStart(long requestId) {
                super.onStart(requestId);
                // Recorded so that cancelAllRequest can abort the request if back is pressed while
                // the dialog is up.
                mRequestIds.add(requestId);
            }
        });

    }

    /**
     * Enters a live room whose type is known. It returns for a non-positive id, or once for a
     * pending back press, and does nothing for a room type that isn't all digits. When
     * LivePlayInfoManager has no play info for protocolString, it requests play info for the room
     * and source and jumps from the callback; otherwise it jumps at once. Both paths pass an empty
     * stream and definition 0.
     */
    private static void jumpToLiveHouse(final Context context, final String roomId, final String roomType, final String roomPos, final boolean needKnowResult, final ArrayList<RecommendRoomInfo> tabList, final int tabType, final String outArgs, final String liveTopicId, final String liveTopicName, final String anchorIconUrl, final boolean isEmptyRoom, final String protocolString, final String newLinkUrl, final String pageType, final String categoryId, final String sourceFrom) {
        try {
            // A room id that doesn't parse is only logged, and the method carries on.
            if (Integer.parseInt(roomId) <= 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Consumes a back press left from the loading dialog. The flag is cleared, so only this
        // one jump is skipped.
        if (mBackPressed) {
            mBackPressed = false;
            // 点过返回按钮,不显示
            return;
        }
        if (TextUtils.isDigitsOnly(roomType)) {
            if (!LivePlayInfoManager.getInstance().isContainPlayInfo(protocolString)) {
                // final copies let the anonymous callback capture the values.
                final String finalRoomType = roomType;
                final String finalRoomPos = roomPos;
                final String finalAnchorIconUrl = anchorIconUrl;
                final String finalCategoryId = categoryId;
                LivePlayInfoManager.getInstance().requestLivePlayInfo(roomId, sourceFrom, new IPlayInfoCallBack() {
                    @Override
                    public void doFinish() {
                        EnterRoomLogic.getInstance().jumpToActivityByRoomType(context, roomId, finalRoomPos, finalAnchorIconUrl,
                                ValueUtils.toInt(finalRoomType), "", 0, tabList, tabType, outArgs, liveTopicId,
                                liveTopicName, isEmptyRoom, protocolString, newLinkUrl, pageType, finalCategoryId, "", sourceFrom);
                    }
                });
            } else {
                EnterRoomLogic.getInstance().jumpToActivityByRoomType(context, roomId, roomPos, anchorIconUrl,
                        ValueUtils.toInt(roomType), "", 0, tabList, tabType, outArgs, liveTopicId,
                        liveTopicName, isEmptyRoom, protocolString, newLinkUrl, pageType, categoryId, "", sourceFrom);
            }
        }
    }

    private static void jumpToLiveHouse(Context context, String roomId, String roomType, String roomPos, boolean needKnowResult, ArrayList<RecommendRoomInfo> tabList, int tabType, String outArgs, String liveTopicId, String liveTopicName, String anchorIconUrl, boolean isEmptyRoom, String protocolString, String newLinkUrl, String sourceFrom) {
        // Short overload used by the direct jumps and by the room-status response; pageType and
        // categoryId become empty strings.
        jumpToLiveHouse(context, roomId, roomType, roomPos, needKnowResult, tabList, tabType, outArgs, liveTopicId, liveTopicName, anchorIconUrl, isEmptyRoom, protocolString, newLinkUrl, "", "", sourceFrom);
    }

    /**
     * Same flow as jumpToLiveHouse, but passes the prefetched stream and its definition to
     * EnterRoomLogic. The room branch calls it only after definition parsed as a positive int, so
     * Integer.parseInt here gets a valid number on that path.
     */
    private static void jumpToLiveHouseWithStream(final Context context,
                                                  final String roomId,
                                                  final String roomType,
                                                  final String roomPos,
                                                  final String roomStream,
                                                  final String definition,
                                                  final boolean needKnowResult,
                                                  final ArrayList<RecommendRoomInfo> tabList,
                                                  final int tabType, final String outArgs,
                                                  final String liveTopicId, final String liveTopicName,
                                                  final String anchorIconUrl, final boolean isEmptyRoom,
                                                  final String protocolString, final String newLinkUrl,
                                                  final String pageType, final String categoryId,
                                                  final String sourceFrom) {
        try {
            if (Integer.parseInt(roomId) <= 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same one-shot back-press check as in jumpToLiveHouse.
        if (mBackPressed) {
            mBackPressed = false;
            // 点过返回按钮,不显示
            return;
        }

        if (TextUtils.isDigitsOnly(roomType)) {
            if (!LivePlayInfoManager.getInstance().isContainPlayInfo(protocolString)) {
                final String finalRoomType = roomType;
                final String finalRoomPos = roomPos;
                final String finalAnchorIconUrl = anchorIconUrl;
                final String finalCategoryId = categoryId;
                LivePlayInfoManager.getInstance().requestLivePlayInfo(roomId, sourceFrom, new IPlayInfoCallBack() {
                    @Override
                    public void doFinish() {
                        EnterRoomLogic.getInstance().jumpToActivityByRoomType(context, roomId, finalRoomPos, finalAnchorIconUrl, ValueUtils.toInt(finalRoomType), roomStream, Integer.parseInt(definition), tabList, tabType, outArgs, liveTopicId, liveTopicName, isEmptyRoom, protocolString, newLinkUrl, pageType, finalCategoryId, "", sourceFrom);
                    }
                });

            } else {
                EnterRoomLogic.getInstance().jumpToActivityByRoomType(context, roomId, roomPos, anchorIconUrl, ValueUtils.toInt(roomType), roomStream, Integer.parseInt(definition), tabList, tabType, outArgs, liveTopicId, liveTopicName, isEmptyRoom, protocolString, newLinkUrl, pageType, categoryId, "", sourceFrom);
            }
        }
    }

    /**
     * Clears mBackPressed at once on the calling thread, then closes the waiting dialog on the
     * main thread, posting there when called from another thread. A dialog that isn't showing is
     * left alone.
     */
    private static void closeDialog() {
        mBackPressed = false;
        if (UIUtil.isRunInMainThread()) {
            if (WaitingProgressDialog.isShowingDialog()) {
                WaitingProgressDialog.close();
            }

        } else {
            UIUtil.post(new Runnable() {

                @Override
                public void run() {
                    if (WaitingProgressDialog.isShowingDialog()) {
                        WaitingProgressDialog.close();
                    }
                }
            });
        }
    }

    /**
     * On the main thread, a dialog that is already showing is reused and gets the new key
     * listener, so a back press still cancels this request; otherwise a new dialog is shown with
     * the listener. From another thread the show is posted, and if a dialog is already up by then,
     * the posted task does nothing and that dialog keeps its old listener.
     */
    private static void showDialog(final Context context, final String message, final DialogInterface.OnKeyListener listener) {
        if (UIUtil.isRunInMainThread()) {
            if (WaitingProgressDialog.isShowingDialog()) {
                Dialog dialog = WaitingProgressDialog.getCurrentDialog();
                if (null != dialog) {
                    dialog.setOnKeyListener(listener);
                }
            } else {
                WaitingProgressDialog.show(context, message, true, true, listener);
            }
        } else {
            UIUtil.post(new Runnable() {

                @Override
                public void run() {
                    if (WaitingProgressDialog.isShowingDialog()) {
                        return;
                    } else {
                        WaitingProgressDialog.show(context, message, true, true, listener);
                    }

                }
            });
        }
    }

    /**
     * Returns the context as an Activity, or null when it isn't one.
     */
    private static Activity getActivity(Context context) {
        if (null != context && context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * Opens the category screen through an implicit intent action, with the category id and list.
     * Without needKnowResult the intent gets FLAG_ACTIVITY_NEW_TASK so a non-Activity context can
     * start it. With needKnowResult it is started for a result with
     * INTENT_FOR_RESULT_REQUEST_CODE, and nothing starts when context isn't an Activity. An
     * Activity context also gets the right-fade transition.
     */
    private static void EnterCategory(Context context, String categoryId, List<CatogoryInfo.CatogoryItem> categoryList, boolean needKnowResult) {
        Intent intent = new Intent("android.intent.action.garbeto.hometab1_category");
        if (!needKnowResult) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent.data.home.category_id", categoryId);
        // categoryList must be an ArrayList or null, because it is cast for putExtra.
        intent.putExtra("intent.data.home.category_list", (ArrayList) categoryList);
        if (needKnowResult) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, INTENT_FOR_RESULT_REQUEST_CODE);
            }
        } else {
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
        }
    }

    /**
     * 跳转到APP内的节目
     * @param context
     * @param protocolStr
     * @param fromType
     * @param categoryList
     */
    public static void jumpActivityByProtocol(Context context, String protocolStr,
                                              int fromType, List<CatogoryInfo.CatogoryItem> categoryList, String linkUrl) {
        // The only public overload that takes a category list; the list reaches EnterCategory when
        // the protocol matches the category pattern.
        jumpActivityByProtocol(context, protocolStr, fromType, categoryList, false, null,
                1, null, "", linkUrl);
    }

    /**
     * Aborts every recorded request and empties the set. The ids are copied under the set's own
     * lock because iterating a synchronizedSet isn't atomic; the abort calls then run outside the
     * lock.
     */
    private static void cancelAllRequest() {
        if (mRequestIds == null || mRequestIds.size() == 0) {
            return;
        }

        List<Long> ids;
        synchronized (mRequestIds) {
            ids = new ArrayList<Long>(mRequestIds);
        }
        for (Iterator<Long> iterator = ids.iterator(); iterator.hasNext(); ) {
            long requertId = iterator.next();
            LFHttpClient.getInstance().abort(requertId);
        }

        mRequestIds.clear();

    }

}
