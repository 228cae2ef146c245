package com.youku.laifeng.baselib.support.config;

import com.youku.laifeng.baselib.support.data.RestAPI;

import java.util.List;

/**
 * The server addresses that the http layer and the screens compare and call, under the names they
 * use. Each is taken from {@link RestAPI} (so they follow its host), read when asked for.
 */
public class UrlConfig {

    private static volatile UrlConfig sInstance;

    /** The shared-room lookup that the home screen enters a room from. */
    public String enterRoomUrl;
    /**
     * Addresses the home screen calls that nothing in the tree names a value for: left unset (null)
     * until it does.
     */
    public String tipsUrl;
    public String attentionListUrl;
    public String advertUrl;
    public String newerGiftUrl;
    public String noviceGiftUrl;
    public String attentionUrl;
    public String followUrl;
    public String followUrlAlt;
    public String unfollowUrl;
    public String unfollowUrlAlt;
    public String blockUrl;
    public String unblockUrl;
    public String captchaImageUrl;
    public String captchaVerifyUrl;
    public String cpsRedirectUrl;
    public String cpsUrl;
    public String loginUrl;
    public String personPageUrl;
    public String userInfoUrl;
    public String userInfoSvideoUrl;
    public String roomInfoUrl;
    public String roomUserInfoUrl;
    public String global;
    public String vipUrl;
    public String anchorLevelUrl;
    public String ANCHOR_LEVEL_GET;
    public String userLevelUrl;
    public String USER_LEVEL_GET;
    public String advertSplashUrl;
    public String alipayRechargeUrl;
    public String wechatRechargeUrl;
    public String rechargeProductsUrl;
    public String queryOrderUrl;
    public String buyGuardUrl;
    public String guardNoticeUrl;
    public String pkNoticeUrl;
    public String followStatusUrl;
    public String priceConfigUrl;
    public String patronUrl;
    public String resumeUrl;
    public String roomStatusUrl;
    public String sopCastInfoUrl;
    public String missionConfigUrl;
    public String missionListUrl;
    public String signInInfoUrl;
    public String reportUrl;
    public String zhimaVerifyUrl;
    public String channelRoomUrl;
    public String roomAnchorIdUrl;
    public String adFeedUrl;
    public String praiseUrl;
    public String rankListUrl;
    /** Short videos and posts: the sign-in, the video room's latest comments, the share info and the stored video's play address. */
    public String signInUrl;
    public String svRoomCommentListUrl;
    public String shareInfoUrl;
    public String ossVideoUrl;
    public String rongCloudTokenUrl;
    public String sendImMessageUrl;
    public String pullBlackUrl;
    public String blackUserUrl;
    public String removeBlackUrl;
    public String blacklistUrl;
    public String initMessageCursorUrl;
    public String newMessageUrl;
    public String messageReadedUrl;
    public String messageHistoryUrl;
    public String deleteMessageHistoryUrl;
    public String deleteMessageUrl;
    public String dynamicDetailUrl;
    public String LF_INIT_MESSAGE_CURSOR;
    public String LF_UPDATE_DY_MESSAGE;
    public String LF_DY_MESSAGE_READED;
    public String LF_UPDATE_DY_MESSAGE_HISTORY;
    public String LF_DELETE_ALL_DY_MESSAGE;
    /** user (issue 13): the mine tab, settings and profile screens' addresses. */
    public String BLACK_LIST_URL;
    public String fansListUrl;
    public String deleteVisitHistoryUrl;
    public String updateNicknameUrl;
    public String updateGenderUrl;
    public String updateBirthdayUrl;
    public String cityUpdateUrl;
    public String updateSignUrl;
    public String uploadAvatarUrl;
    public String updateFanAuthUrl;
    public String livePermissionUrl;
    public String noticeTimeUrl;
    public String personalDynamicUrl;
    public String pubAttentionListUrl;
    /** No address for these in the tree: left unset. */
    public String joinOrganizationUrl;
    public String rechargeConfigUrl;
    /** Scheme and host of the app's web pages (those of RestAPI). */
    public static final String URL_PREFIX = RestAPI.PROTOCOL_HEAD;
    public static final String URL_HOST = RestAPI.BASE;
    /** Addresses whose failures are not shown to the user. */
    public List<String> ignoreErrorUrls;
    public List<String> silentErrorUrls;
    public List<String> silentUrls;
    /** Short videos and posts, publishing: the music library's categories, recommended page, all music (newest first), search and one category's music. */
    public String categoryListUrl;
    public String musicPageUrl;
    public String musicBySortIdUrl;
    public String searchMusicUrl;
    public String musicCategoryListUrl;
    /**
     * Short videos and posts: the sign-in, the video room's latest comments, the share info, the
     * stored video's play address; the post detail's comment list and delete (the MTOP APIs whose
     * replies it tells apart), its comment publish and its detail addresses.
     */
    public String commentListUrl;
    public String feedDeleteUrl;
    public String commentPublishUrl;
    public String momentDetailUrl;
    public String feedDetailUrl;
    /** Short videos and posts: the activity post detail tells a feed-data reply apart by it; the tree gives no address, so it stays unset. */
    public String feedDataUrl;
    /** Short videos and posts, topic pages: all topics, publishable topics, a topic's detail, hot and new videos, live topics, go-live check. */
    public String allTopicListUrl;
    public String topicListUrl;
    public String topicDetailUrl;
    public String topicHotVideoListUrl;
    public String topicNewVideoListUrl;
    public String liveTopicListUrl;
    public String checkLivePermissionUrl;

    /** room screens (issue 9): the scheme and host that page links are built from. */
    public static String urlScheme = RestAPI.PROTOCOL_HEAD;
    public static String BASE_URL_PREFIX = RestAPI.PROTOCOL_HEAD;
    public static String BASE_URL_HOST = RestAPI.BASE;
    /** room screens (issue 9): user card, follow and blacklist, replay, multi-anchor room. */
    public String getUserCardUrl;
    public String userCardInfoUrl;
    public String attentionStateUrl;
    public String addAttentionUrl;
    public String attentionUserUrl;
    public String cancelAttentionUrl;
    public String cancelAttentionUserUrl;
    public String unAttentionUrl;
    public String addBlackListUrl;
    public String addBlacklistUrl;
    public String removeBlackListUrl;
    public String removeBlacklistUrl;
    public String unblacklistUrl;
    public String replayMessageUrl;
    public String deleteFeedUrl;
    public String roomStatUrl;
    public String widgetInfoUrl;
    public String rankListIM;
    /** The multi-anchor room's activity lookup: nothing in the tree names its address; left unset (null). */
    public String activityInfoUrl;

    public static UrlConfig getInstance() {
        if (sInstance == null) {
            synchronized (UrlConfig.class) {
                if (sInstance == null) {
                    sInstance = new UrlConfig();
                }
            }
        }
        sInstance.refresh(RestAPI.getInstance());
        return sInstance;
    }

    private void refresh(RestAPI api) {
        String head = RestAPI.PROTOCOL_HEAD + RestAPI.BASE;
        enterRoomUrl = api.LF_SHAREBINDING_GET;
        attentionUrl = api.ATTENTION_ATT_POST;
        followUrl = api.LF_ADD_ATTENTION_POST;
        followUrlAlt = api.ATTENTION_ATT_POST;
        unfollowUrl = api.LF_CANCEL_ATTENTION_POST;
        unfollowUrlAlt = api.ATTENTION_CANCEL_POST;
        blockUrl = api.LF_POST_FAN_BLACK_ADD;
        unblockUrl = api.LF_POST_FAN_BLACK_DELETE;
        captchaImageUrl = api.LF_CAPTCHA_GET_FOR_ANTI_RUBBISH;
        captchaVerifyUrl = api.LF_CAPTCHA_VERIFY_FOR_ANIT_RUBBISH;
        cpsRedirectUrl = api.LF_SDK_EXCHANGE_CPS;
        cpsUrl = api.LF_SDK_ENTER_BY_UID;
        loginUrl = api.LOGIN_POST_V2;
        personPageUrl = api.LF_GET_USER_DATA_WITH_TAB;
        userInfoUrl = api.LF_USER_DATA_GET;
        userInfoSvideoUrl = head + "/v2/mine/get_u/svideo";
        roomInfoUrl = api.LF_ACTOR_ROOM_INFO;
        roomUserInfoUrl = api.LF_ACTOR_ROOM_USER_INFO;
        global = api.LF_GOLBAL_GET;
        vipUrl = head + "/vip";
        anchorLevelUrl = api.ANCHOR_LEVEL_GET;
        ANCHOR_LEVEL_GET = api.ANCHOR_LEVEL_GET;
        userLevelUrl = api.USER_LEVEL_GET;
        USER_LEVEL_GET = api.USER_LEVEL_GET;
        advertSplashUrl = api.ADVERTSPLASH;
        alipayRechargeUrl = api.CHARGE_ALPAY_POST;
        wechatRechargeUrl = api.CHARGE_WX_POST;
        rechargeProductsUrl = api.CHARGE_XINGBI_PRODUCTS_GET;
        queryOrderUrl = api.CHARGE_XINGBI_INQUIRY;
        buyGuardUrl = api.LF_ROOM_PATRONSAINT_BUY;
        guardNoticeUrl = api.BUY_GUARD_NOTIFICATION;
        pkNoticeUrl = api.LF_LIVE_ROOM_PK_NOTICE;
        followStatusUrl = api.CHECK_IS_ATTENTION;
        priceConfigUrl = api.LF_PATRONSAINT_PRICE_CONFIG_GET_NEW;
        patronUrl = api.PATRON_DATA_GET;
        resumeUrl = api.REPORT_ACTIVITY_RESUME;
        roomStatusUrl = api.ROOM_SHOW_STATUS;
        sopCastInfoUrl = api.LF_SOPCAST_LIVE_INFO;
        missionConfigUrl = api.LF_MISSION_CONFIG;
        missionListUrl = api.LF_LIVE_ROOM_MISSION;
        signInInfoUrl = api.LF_MISSION_CHECK_SIGN_IN_INFO;
        reportUrl = api.LF_POST_ROOM_REPORT;
        zhimaVerifyUrl = api.LF_ZHIMA_VERIFY;
        channelRoomUrl = api.LF_SPECCAHNNEL_ENTERROOM;
        roomAnchorIdUrl = api.LF_GET_USERID_BY_ROOMID;
        adFeedUrl = api.LF_ROOM_ADS;
        praiseUrl = api.FANS_WALL_PARISE_POST;
        rankListUrl = api.LF_ROOM_TOP_RANK;
        enterRoomUrl = api.LF_SHAREBINDING_GET;
        ignoreErrorUrls = api.user_block_servicetips;
        silentErrorUrls = api.user_block_servicetips;
        silentUrls = api.user_block_servicetips;
        signInUrl = api.LF_MISSION_SIGN_IN;
        svRoomCommentListUrl = api.LF_SVROOM_DANMU;
        shareInfoUrl = api.LF_SHARE_SHORT_VIDEO;
        ossVideoUrl = api.LF_REQ_OOS_VIDURL;
        rongCloudTokenUrl = api.RONGCLOUDTOKEN;
        sendImMessageUrl = api.SEND_MESSAGE;
        pullBlackUrl = api.LF_POST_FAN_BLACK_ADD;
        blackUserUrl = api.LF_POST_FAN_BLACK_ADD;
        removeBlackUrl = api.LF_POST_FAN_BLACK_DELETE;
        blacklistUrl = api.LF_POST_FAN_BLACK_ADD;
        initMessageCursorUrl = api.LF_NOTIFY_INIT_CURSOR;
        newMessageUrl = api.LF_NOTIFY_GET_NEW_MESSAGE;
        messageReadedUrl = api.LF_NOTIFY_UPDATE_READED;
        messageHistoryUrl = api.LF_NOTIFY_GET_HISTORY;
        deleteMessageHistoryUrl = api.LF_NOTIFY_DELETE_HISTORY;
        deleteMessageUrl = api.LF_NOTIFY_DELETE;
        dynamicDetailUrl = api.LF_DYNAMIC_FEED_DETAIL;
        LF_INIT_MESSAGE_CURSOR = api.LF_INIT_MESSAGE_CUROSR;
        LF_UPDATE_DY_MESSAGE = api.LF_NEW_DY_MESSAGE;
        LF_DY_MESSAGE_READED = api.LF_UPDATE_DY_MESSAGE_READED;
        LF_UPDATE_DY_MESSAGE_HISTORY = api.LF_UPDATE_DY_MESSAGE_HISTORY;
        LF_DELETE_ALL_DY_MESSAGE = api.LF_DYNAMIC_DELETE;
        BLACK_LIST_URL = api.LF_POST_FAN_BLACK_LIST;
        attentionListUrl = api.LF_MY_ATTENTION_GET;
        fansListUrl = api.LF_MY_FANS_GET;
        deleteVisitHistoryUrl = api.LF_DELETE_ALL_VISIT;
        updateNicknameUrl = api.MODIFY_NICKNAME_POST;
        updateGenderUrl = api.MODIFY_GENDER_POST;
        updateBirthdayUrl = api.MODIFY_BIRTHDAY_POST;
        cityUpdateUrl = api.MODIFY_CITY_POST;
        updateSignUrl = api.LF_POST_SET_SIGN;
        uploadAvatarUrl = api.MODIFY_FACE_ICON_POST;
        updateFanAuthUrl = api.LF_GET_SET_FANAUTH;
        livePermissionUrl = api.LF_SOPCAST_PEOPLE_CHECK_PERMISSION;
        noticeTimeUrl = api.LF_POD_CAST_SET_FORESHOW_TIME;
        personalDynamicUrl = api.LF_FANS_WALL_INFOS_LIST_GET_V6;
        pubAttentionListUrl = api.LF_MY_ATTENTION_GET_PUBLICNUMBER;
        ignoreErrorUrls = api.user_block_servicetips;
        silentErrorUrls = api.user_block_servicetips;
        silentUrls = api.user_block_servicetips;
        categoryListUrl = api.LF_SHORT_VIDEO_MUSIC_LIB_QUERY_CATEGORY;
        musicPageUrl = api.LF_SHORT_VIDEO_MUSIC_LIB_QUERY_RECOMMEND_MUSIC;
        musicBySortIdUrl = api.LF_SHORT_VIDEO_MUSIC_LIB_QUERY_MUSIC_BY_CATEGORY;
        searchMusicUrl = api.LF_MUSIC_SEARCH;
        musicCategoryListUrl = api.LF_MUSIC_QUERYMUSICBYCATEGORY;
        commentListUrl = "mtop.youku.laifeng.feed.comment.list";
        feedDeleteUrl = "mtop.youku.laifeng.feed.delete";
        commentPublishUrl = api.FANS_WALL_COMMENT_POST;
        momentDetailUrl = api.LF_DYNAMIC_DETAIL_GET;
        feedDetailUrl = api.LF_DYNAMIC_FEED_DETAIL;
        allTopicListUrl = api.LF_TOPIC_ALL_LIST;
        topicListUrl = api.LF_TOPIC_CHOICE_LIST;
        topicDetailUrl = api.LF_TOPIC_DETIAL;
        topicHotVideoListUrl = api.LF_TOPIC_HOTTEST;
        topicNewVideoListUrl = api.LF_TOPIC_NEWEST;
        liveTopicListUrl = api.LF_LIVE_TOPIC_CHOICE_LIST;
        checkLivePermissionUrl = api.LF_SOPCAST_ACTOR_CHECK_PERMISSION;
        getUserCardUrl = api.LF_ANCHOR_CARD_GET;
        userCardInfoUrl = api.LF_ANCHOR_CARD_GET;
        attentionStateUrl = api.CHECK_IS_ATTENTION;
        addAttentionUrl = api.LF_ADD_ATTENTION_POST;
        attentionUserUrl = api.LF_ADD_ATTENTION_POST;
        cancelAttentionUrl = api.LF_CANCEL_ATTENTION_POST;
        cancelAttentionUserUrl = api.LF_CANCEL_ATTENTION_POST;
        unAttentionUrl = api.LF_CANCEL_ATTENTION_POST;
        addBlackListUrl = api.LF_POST_FAN_BLACK_ADD;
        addBlacklistUrl = api.LF_POST_FAN_BLACK_ADD;
        removeBlackListUrl = api.LF_POST_FAN_BLACK_DELETE;
        removeBlacklistUrl = api.LF_POST_FAN_BLACK_DELETE;
        unblacklistUrl = api.LF_POST_FAN_BLACK_DELETE;
        replayMessageUrl = api.LF_GET_REPLAY_IM_INFO;
        deleteFeedUrl = api.FANS_WALL_DEL_FEED;
        roomStatUrl = api.LF_MULTI_BROADCAST_STAT_INFO;
        widgetInfoUrl = api.LF_WIDGET_GET;
        rankListIM = api.LF_MULTI_BROADCAST_RANK;
    }
}
