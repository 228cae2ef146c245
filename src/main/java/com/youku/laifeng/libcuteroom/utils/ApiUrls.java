package com.youku.laifeng.libcuteroom.utils;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.data.RestAPI;

import java.util.List;

/**
 * Addresses of the older library's own requests, on the host that RestAPI is set to (its
 * PROTOCOL_HEAD and BASE). Made on each call, so it follows a change of that host.
 */
public class ApiUrls {

    public final String notifyClientUrl = RestAPI.getInstance().LF_NOTIFY_CLIENT;

    /** Where the older http clients fetch a token when they hold none. */
    public final String tokenUrl = RestAPI.getInstance().LOGIN_CUSTOM_TOKEN_GET;

    /** Follow and unfollow (id: the one followed), and the blacklist of the signed-in user. */
    public final String attentionAddUrl = RestAPI.getInstance().ATTENTION_ATT_POST;
    public final String attentionCancelUrl = RestAPI.getInstance().ATTENTION_CANCEL_POST;
    public final String blacklistUrl = UrlConfig.getInstance().blacklistUrl;

    /** Addresses whose failure messages are not shown as a toast. */
    public final List<String> silentUrls = UrlConfig.getInstance().silentUrls;

    /** The older screens' addresses, on RestAPI's addresses of the same calls. */
    public final String actorRoomInfoUrl = RestAPI.getInstance().LF_ACTOR_ROOM_INFO;
    public final String addAttentionUrl = RestAPI.getInstance().LF_ADD_ATTENTION_POST;
    public final String alipayOrderUrl = RestAPI.getInstance().CHARGE_ALPAY_POST;
    public final String appointAdminUrl = RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UP_MG;
    public final String attendanceUrl = RestAPI.getInstance().LF_MISSION_SIGN_IN;
    public final String attentionFeedUrl = RestAPI.getInstance().LF_MY_ATTENTATION_DYNAMIC_GET;
    public final String attentionListUrl = RestAPI.getInstance().LF_MY_ATTENTION_GET;
    public final String banUrl = RestAPI.getInstance().LF_CHANNEL_MANAGMENT_BAN_SPEAK;
    public final String beginShowUrl = RestAPI.getInstance().LF_SOPCAST_START_POST;
    public final String blackListUrl = RestAPI.getInstance().LF_POST_FAN_BLACK_LIST;
    public final String blockUrl = RestAPI.getInstance().LF_POST_FAN_BLACK_ADD;
    public final String buyGuardUrl = RestAPI.getInstance().LF_ROOM_PATRONSAINT_BUY;
    public final String cancelAttentionUrl = RestAPI.getInstance().LF_CANCEL_ATTENTION_POST;
    public final String chatMessageUrl = RestAPI.getInstance().CHAT_SEND_POST;
    public final String commentFeedUrl = RestAPI.getInstance().FANS_WALL_COMMENT_POST;
    public final String commentListUrl = RestAPI.getInstance().FANS_WALL_SCAN_COMMENTS;
    public final String commentUrl = RestAPI.getInstance().FANS_WALL_COMMENT_POST;
    public final String deleteFeedUrl = RestAPI.getInstance().FANS_WALL_DEL_FEED;
    public final String deleteUrl = RestAPI.getInstance().FANS_WALL_DEL_FEED;
    public final String discoveryMobileListUrl = RestAPI.getInstance().LF_DISCOVERY_NATIONAL_LIVE;
    public final String discoveryNewListUrl = RestAPI.getInstance().LF_HOME_NEW;
    public final String discoveryPcListUrl = RestAPI.getInstance().LF_DISCOVERY_ANCHOR_LIVE;
    public final String discoveryRecommendListUrl = RestAPI.getInstance().LF_DISCOVERY_RECOMMAND;
    public final String discoveryVarietyShowListUrl = RestAPI.getInstance().LF_DISCOVERY_VARIETY_SHOW;
    public final String dynamicAtlasUrl = RestAPI.getInstance().LF_LIVE_ROOM_DYNAMIC_PICS;
    public final String dynamicDetailUrl = RestAPI.getInstance().LF_DYNAMIC_DETAIL_GET;
    public final String dynamicListUrl = RestAPI.getInstance().FANS_WALL_INFOS_LIST_GET;
    public final String enterRoomUrl = RestAPI.getInstance().ROOM_INFO_GET;
    public final String fansListUrl = RestAPI.getInstance().LF_MY_FANS_GET;
    public final String feedDetailUrl = RestAPI.getInstance().LF_DYNAMIC_FEED_DETAIL;
    public final String fetchCaptchaUrl = RestAPI.getInstance().LF_CAPTCHA_GET_FOR_ANTI_RUBBISH;
    public final String followActorUrl = RestAPI.getInstance().ATTENTION_ATT_POST;
    public final String followListUrl = RestAPI.getInstance().LF_MY_ATTENTION_GET;
    public final String followUrl = RestAPI.getInstance().LF_ADD_ATTENTION_POST;
    public final String globalInfoUrl = RestAPI.getInstance().LF_GOLBAL_GET;
    public final String guardConfigUrl = RestAPI.getInstance().LF_PATRONSAINT_PRICE_CONFIG_GET;
    public final String guardListUrl = RestAPI.getInstance().PATRON_DATA_GET;
    public final String historyUrl = RestAPI.getInstance().LF_GET_MY_VISIT_HISTORY;
    public final String idleReportUrl = RestAPI.getInstance().ANCHOR_ROOM_HANG_UP_POST;
    public final String imAuthUrl = RestAPI.getInstance().SET_IM_AUTH;
    public final String impressionRatingUrl = RestAPI.getInstance().ADD_ANCHOR_EVALUATE_POST;
    public final String interactRankListUrl = RestAPI.getInstance().LF_MULTI_BROADCAST_RANK;
    public final String kickAllUrl = RestAPI.getInstance().LF_CHANNEL_MANAGMENT_GLOBAL_KICK_OUT;
    public final String likeFeedUrl = RestAPI.getInstance().FANS_WALL_PARISE_POST;
    public final String likeUrl = RestAPI.getInstance().FANS_WALL_PARISE_POST;
    public final String micInfoUrl = RestAPI.getInstance().LF_GET_MIC_INFO;
    public final String missionConfigUrl = RestAPI.getInstance().LF_MISSION_CONFIG;
    public final String muteUrl = RestAPI.getInstance().LF_CHANNEL_MANAGMENT_BAN_SPEAK;
    public final String nationalLiveUrl = RestAPI.getInstance().LF_DISCOVERY_NATIONAL_LIVE;
    public final String peopleRoomInfoUrl = RestAPI.getInstance().LF_PEOPLE_ROOM_INFO;
    public final String praiseListUrl = RestAPI.getInstance().LF_DYNAMIC_LIKE_LIST;
    public final String publicNumberAttentionListUrl = RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER;
    public final String publicNumberInfoUrl = RestAPI.getInstance().LF_MY_ATTENTION_GET_PUBLICNUMBER_INFO;
    public final String removeAdminUrl = RestAPI.getInstance().LF_CHANNEL_MANAGMENT_DEG_MG;
    public final String removeAttentionUrl = RestAPI.getInstance().LF_CANCEL_ATTENTION_POST;
    public final String replayInfoUrl = RestAPI.getInstance().LF_GET_REPLAY_INFO;
    public final String reportDynamicUrl = RestAPI.getInstance().LF_POST_IM_INFORM_V1;
    public final String reportUrl = RestAPI.getInstance().LF_POST_ROOM_REPORT;
    public final String roleRightUrl = RestAPI.getInstance().LF_CHANNEL_MANAGMENT_CURRENT_LOGIN_USER_ROLES_RIGHTS;
    public final String roleUrl = RestAPI.getInstance().LF_CHANNEL_MANAGMENT_GET_USER_STATUS;
    public final String roomInfoUrl = RestAPI.getInstance().LF_ACTOR_ROOM_INFO;
    public final String roomManagerUrl = RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UP_MG;
    public final String roomReportUrl = RestAPI.getInstance().LF_POST_ROOM_REPORT;
    public final String roomStatusUrl = RestAPI.getInstance().ROOM_SHOW_STATUS;
    public final String selfContributionTopList = RestAPI.getInstance().USER_CONTRIBUTION_RANK_GET;
    public final String sendCommentUrl = RestAPI.getInstance().FANS_WALL_COMMENT_POST;
    public final String sponsorInfoUrl = RestAPI.getInstance().LF_DYNAMIC_SPONSOR_PRICE;
    public final String sponsorListUrl = RestAPI.getInstance().LF_DYNAMIC_SPONSOR_LIST;
    public final String sponsorSubmitUrl = RestAPI.getInstance().LF_DYNAMIC_SPONSOR;
    public final String sponsorUrl = RestAPI.getInstance().LF_DYNAMIC_SPONSOR;
    public final String statInfoUrl = RestAPI.getInstance().LF_SOPCAST_LIVE_INFO;
    public final String stopLiveUrl = RestAPI.getInstance().LF_SOPCAST_ACTOR_STOP_LIVE;
    public final String stopSopCastUrl = RestAPI.getInstance().LF_SOPCAST_STOP_POST;
    public final String totalActiveRankUrl = RestAPI.getInstance().LF_ACTOR_LIST_ACTIVE_ALL;
    public final String totalSoldRankUrl = RestAPI.getInstance().LF_ACTOR_LIST_GOLD_ALL;
    public final String tradeStatusUrl = RestAPI.getInstance().CHARGE_XINGBI_INQUIRY;
    public final String trumpetMessageUrl = RestAPI.getInstance().CHAT_SEND_HORN_POST;
    public final String unblockUrl = RestAPI.getInstance().LF_POST_FAN_BLACK_DELETE;
    public final String unfollowUrl = RestAPI.getInstance().LF_CANCEL_ATTENTION_POST;
    public final String unkickUrl = RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UNKICK_OUT;
    public final String unmuteUrl = RestAPI.getInstance().LF_CHANNEL_MANAGMENT_UNBAN_SPEAK;
    public final String uploadAvatarUrl = RestAPI.getInstance().MODIFY_FACE_ICON_POST;
    public final String urlBlock = RestAPI.getInstance().LF_POST_FAN_BLACK_ADD;
    public final String urlFollow = RestAPI.getInstance().LF_ADD_ATTENTION_POST;
    public final String urlUnblock = RestAPI.getInstance().LF_POST_FAN_BLACK_DELETE;
    public final String urlUnfollow = RestAPI.getInstance().LF_CANCEL_ATTENTION_POST;
    public final String userAttentionUrl = RestAPI.getInstance().LF_MY_ATTENTION_GET;
    public final String userContentUrl = RestAPI.getInstance().LF_USER_DATA_GET;
    public final String userInfoUrl = RestAPI.getInstance().LF_USER_DATA_GET;
    public final String verifyCaptchaUrl = RestAPI.getInstance().LF_CAPTCHA_VERIFY_FOR_ANIT_RUBBISH;
    public final String visitHistoryUrl = RestAPI.getInstance().LF_GET_MY_VISIT_HISTORY;
    public final String weekRankUrl = RestAPI.getInstance().LF_ACTOR_WEEK_ALL;
    /** This show's ranking of a room (the rank list's "本场榜" tab). */
    public final String showRankUrl = RestAPI.getInstance().SCREEN_RANKING_GET;
    /** The same ranking as the anchor room's fans tab reads it (the tab's older copy reads it as UrlConfig's roomRankUrl). */
    public final String hotRankUrl = RestAPI.getInstance().SCREEN_RANKING_GET;
    /** A public number's programs (the shows tab of its page). */
    public final String showsListUrl = RestAPI.getInstance().SHOWS_PUBLIC_INFO;
    public final String weixinOrderUrl = RestAPI.getInstance().CHARGE_WX_POST;

    /** The community help page, which the older room's community page opens from its "what is a community" link
     *  (the older room's built community tab opens RestAPI's HELP_COMMUNITY_URL from the same link). */
    public final String DynamicResponseCallback = RestAPI.getInstance().HELP_COMMUNITY_URL;
    /** The room's gift total rank ("礼物总榜"), the address the older room's home page asks for the same rank. */
    public final String giftRankUrl = RestAPI.getInstance().SCREEN_ALL_RANKING_GET;
    /** Names that no address in the tree answers to (web pages, formats, a user id): left unset. */
    public String anchorInfoUrl;
    public String deviceInfoUrl;
    public String dl;
    public String liveStateUrl;
    public String noticeGuardPositionUrl;
    public String originalListUrl;
    public String peopleRankUrl;
    public String privacyUrl;
    public String rechargeInfoUrl;
    public String rechargeNotifyUrl;
    public String redPacketStatUrl;
    public String replayUserInfoUrl;
    public String roomEnterUrl;
    public String roomFansUrl;
    public String roomStatUrl;
    public String roomVisitUrl;
    public String shareCountUrl;
    public String userDetailUrl;
    public String userUrl;
    public String walletUrl;
    public String webLoginUrl;

    public static ApiUrls getInstance() {
        return new ApiUrls();
    }

    /** The host that the requests go to (RestAPI's, which the environment switch sets). */
    public String getApiHost() {
        return RestAPI.getInstance().getBASE();
    }
}
