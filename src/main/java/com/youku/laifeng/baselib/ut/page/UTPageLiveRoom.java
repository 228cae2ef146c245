/*
 * Builds the tracking descriptors for the live-room page. The page-level codes (the two SPM parts
 * and the page name) are chosen from the app's current channel, and each get...Entity method
 * returns a new UTEntity for one control. Most entity getters call getPageName on every call and
 * prefix its result to an event suffix. Each descriptor therefore follows whichever channel
 * SdkChannel reports at that moment, with no cached value. getInstance hands out one shared
 * instance through a lazily loaded holder class. Every method first consults the static $ipChange
 * dispatcher and, when AndroidInstantRuntime.support accepts that method's key, returns the
 * dispatcher's result instead of running its own body.
 */
package com.youku.laifeng.baselib.ut.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.SdkChannel;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

/**
 * Overrides four UTPage members (getSpmA, getSpmB, getPageName, isActivity) and adds factory
 * methods whose UTEntity objects all pass this page as their first argument, so they read their
 * page codes back from this object.
 */
public class UTPageLiveRoom extends UTPage {

    /**
     * Shared by every method of the class, static and instance alike. Each method copies it into a
     * local iPatch before testing it, so the support check and the ipc$dispatch call both use the
     * same reference even if the field is reassigned meanwhile.
     */
    private static transient IpChange $ipChange;
    
    /**
     * Returns the single instance held by UTPageInstance. Callers get the same object every time,
     * so UTEntity objects from different callers refer to one page.
     */
    public static UTPageLiveRoom getInstance() {
        IpChange iPatch = $ipChange;
        // When support accepts the key, the dispatcher's return value is cast to this method's
        // return type and returned, and the holder lookup below is skipped. Methods taking no
        // arguments pass an empty array, while instance methods pass this as the first element.
        if (AndroidInstantRuntime.support(iPatch,"7971")) {
            return (UTPageLiveRoom)iPatch.ipc$dispatch("7971", new Object[0]);
        }
        // Reading the holder's field triggers the holder's class initialisation on first use only.
        // The JVM runs that initialisation once, so no explicit locking is needed here.
        return UTPageInstance.instance;
    }

    /**
     * SPM 网站编码，按当前渠道区分。
     * 规则： {网站编码}.{页面编码}.{区块编码}.{内容编号}
     */
    @Override
    public String getSpmA() {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"7973")) {
            // Instance methods pass this as the single dispatch argument, so a dispatcher can read
            // the page's state.
            return (String)iPatch.ipc$dispatch("7973", new Object[]{this});
        }
        // The checks run in a fixed order and the first one that returns true wins. If more than
        // one channel test could be true, Youku takes precedence, then UC, then Xiami, then
        // Garbeto. The context is fetched afresh for each test.
        if(SdkChannel.isYouku(AppContext.getContext())){
            return "a2h0m";
        } else if(SdkChannel.isUC(AppContext.getContext())){
            return "uclive";
        } else if(SdkChannel.isXiami(AppContext.getContext())){
            return "a2o2q";
        } else if(SdkChannel.isGarbeto(AppContext.getContext())){
            return "a2ha4";
        }
        // Only here does an unmatched channel fall back to UTPage's own value. getSpmB and
        // getPageName instead return Garbeto's codes for an unmatched channel.
        return super.getSpmA();
    }

    /**
     * SPM 页面编码，按当前渠道区分。
     */
    @Override
    public String getSpmB() {
        IpChange iPatch = $ipChange;
        // Same dispatch pattern as getSpmA; only the key differs, and the result is cast to
        // String.
        if (AndroidInstantRuntime.support(iPatch,"7976")) {
            return (String)iPatch.ipc$dispatch("7976", new Object[]{this});
        }
        // Youku, UC and Xiami all share "room". Garbeto and any unknown channel get "13588222".
        if(SdkChannel.isYouku(AppContext.getContext())){
            return "room";
        } else if(SdkChannel.isUC(AppContext.getContext())){
            return "room";
        } else if(SdkChannel.isXiami(AppContext.getContext())){
            return "room";
        } else if(SdkChannel.isGarbeto(AppContext.getContext())){
            return "13588222";
        }
        // An unknown channel is reported with the same page code as Garbeto.
        return "13588222";
    }

    /**
     * UT上报的页面名称，按当前渠道区分。
     */
    @Override
    public String getPageName() {
        IpChange iPatch = $ipChange;
        // Dispatch here also replaces the name that most entity getters build from this method.
        if (AndroidInstantRuntime.support(iPatch,"7990")) {
            return (String)iPatch.ipc$dispatch("7990", new Object[]{this});
        }
        // The value chosen here becomes the prefix of the last string in most entity getters
        // below, so changing a page name also renames those events. Example: on UC,
        // getHeadButtonEntity yields "page_uclive_room_interaction_headbutton".
        if (SdkChannel.isYouku(AppContext.getContext())) {
            return "page_yklaifeng_room";
        } else if (SdkChannel.isUC(AppContext.getContext())) {
            return "page_uclive_room";
        } else if (SdkChannel.isXiami(AppContext.getContext())) {
            return "page_xiamilaifeng_room";
        } else if (SdkChannel.isGarbeto(AppContext.getContext())) {
            return "page_garbeto_room";
        }
        // An unknown channel is reported under the Garbeto page name. Its events therefore merge
        // with Garbeto's.
        return "page_garbeto_room";
    }
    
    /**
     * 直播间头像按钮
     *
     * @param percent 可见度
     * @param map     参数传递
     */
    public UTEntity getHeadButtonEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"7997")) {
            // The int percent is boxed with Integer.valueOf for the Object array; the map is
            // placed in the array as the same reference the caller gave.
            return (UTEntity)iPatch.ipc$dispatch("7997", new Object[]{this, Integer.valueOf(percent), map});
        }
        // The last string is built as page name, "_interaction_", then the id. On the Youku
        // channel this gives "page_yklaifeng_room_interaction_headbutton". percent and map are
        // handed to UTEntity unchanged.
        return new UTEntity(this, percent, "interaction", "headbutton", "headbutton", getPageName() + "_interaction_headbutton", map);
    }
    
    /**
     * 关注按钮
     */
    public UTEntity getFollowButtonEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8068")) {
            return (UTEntity)iPatch.ipc$dispatch("8068", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Same shape as getHeadButtonEntity with id "followbutton". On Xiami the name becomes
        // "page_xiamilaifeng_room_interaction_followbutton".
        return new UTEntity(this, percent, "interaction", "followbutton", "followbutton", getPageName() + "_interaction_followbutton", map);
    }
    
    /**
     * 守护入口
     */
    public UTEntity getGuardEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8074")) {
            return (UTEntity)iPatch.ipc$dispatch("8074", new Object[]{this, Integer.valueOf(percent), map});
        }
        // The id "guardentry" appears twice and as the name's suffix; keeping the three in step
        // keeps the name derivable from the id.
        return new UTEntity(this, percent, "interaction", "guardentry", "guardentry", getPageName() + "_interaction_guardentry", map);
    }
    
    /**
     * 关闭按钮
     */
    public UTEntity getCloseButtonEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8084")) {
            return (UTEntity)iPatch.ipc$dispatch("8084", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Follows the common shape with id "closebutton". Each call builds a new entity, so two
        // calls never share one object.
        return new UTEntity(this, percent, "interaction", "closebutton", "closebutton", getPageName() + "_interaction_closebutton", map);
    }
    
    /**
     * 升粉勋章
     */
    public UTEntity getStarFunsButtonEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8092")) {
            return (UTEntity)iPatch.ipc$dispatch("8092", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Unlike its siblings, this uses the constructor with one fewer string argument. The name
        // is fixed as "page_garbeto_room_StarFunsButton_Click" on every channel, so on the Youku
        // channel it does not match the "page_yklaifeng_room" prefix of the other entities.
        return new UTEntity(this, percent, "interaction", "5", "page_garbeto_room_StarFunsButton_Click", map);
    }
    
    /**
     * 活动气泡
     */
    public UTEntity getActivityButtonEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8099")) {
            return (UTEntity)iPatch.ipc$dispatch("8099", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Follows the common shape with id "activitybutton"; getPageName is evaluated again on
        // this call, not reused from an earlier entity.
        return new UTEntity(this, percent, "interaction", "activitybutton", "activitybutton", getPageName() + "_interaction_activitybutton", map);
    }
    
    /**
     * PK按钮
     */
    public UTEntity getPkButtonEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8105")) {
            return (UTEntity)iPatch.ipc$dispatch("8105", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "pkbutton". On Garbeto this yields
        // "page_garbeto_room_interaction_pkbutton".
        return new UTEntity(this, percent, "interaction", "pkbutton", "pkbutton", getPageName() + "_interaction_pkbutton", map);
    }
    
    /**
     * 键盘按钮
     */
    public UTEntity getChatButtonEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8111")) {
            return (UTEntity)iPatch.ipc$dispatch("8111", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "chatbutton", "chatbutton", getPageName() + "_interaction_chatbutton", map);
    }
    
    /**
     * 任务入口
     */
    public UTEntity getTaskEntryButtonEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8115")) {
            return (UTEntity)iPatch.ipc$dispatch("8115", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "taskentrybutton". The concatenation runs on each call, so the name
        // follows any channel change between calls.
        return new UTEntity(this, percent, "interaction", "taskentrybutton", "taskentrybutton", getPageName() + "_interaction_taskentrybutton", map);
    }
    
    /**
     * 礼物
     */
    public UTEntity getGiftIconEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8123")) {
            return (UTEntity)iPatch.ipc$dispatch("8123", new Object[]{this, Integer.valueOf(percent), map});
        }
        // The four gift getters from here on differ only in their id: gifticon, gifthot,
        // giftluxury and giftvip. Each appends its id after "_interaction_".
        return new UTEntity(this, percent, "interaction", "gifticon", "gifticon", getPageName() + "_interaction_gifticon", map);
    }
    
    /**
     * 热门礼物
     */
    public UTEntity getGiftHotEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8125")) {
            return (UTEntity)iPatch.ipc$dispatch("8125", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "gifthot", "gifthot", getPageName() + "_interaction_gifthot", map);
    }
    
    /**
     * 豪华礼物
     */
    public UTEntity getGiftLuxuryEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8126")) {
            return (UTEntity)iPatch.ipc$dispatch("8126", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "giftluxury", "giftluxury", getPageName() + "_interaction_giftluxury", map);
    }
    
    /**
     * VIP礼物
     */
    public UTEntity getGiftVipEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8128")) {
            return (UTEntity)iPatch.ipc$dispatch("8128", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "giftvip", "giftvip", getPageName() + "_interaction_giftvip", map);
    }
    
    /**
     * 背包按钮
     */
    public UTEntity getBagEntryButtonEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8131")) {
            return (UTEntity)iPatch.ipc$dispatch("8131", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "bagentrybutton", "bagentrybutton", getPageName() + "_interaction_bagentrybutton", map);
    }
    
    /**
     * 充值按钮
     */
    public UTEntity getGiftPanelChargeEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8133")) {
            return (UTEntity)iPatch.ipc$dispatch("8133", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "giftpanelcharge"; getGiftPanelFirstChargeEntity below uses the
        // longer id "giftpanelfirstcharge" and so yields a distinct name.
        return new UTEntity(this, percent, "interaction", "giftpanelcharge", "giftpanelcharge", getPageName() + "_interaction_giftpanelcharge", map);
    }
    
    /**
     * 首充促销
     */
    public UTEntity getGiftPanelFirstChargeEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8134")) {
            return (UTEntity)iPatch.ipc$dispatch("8134", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "giftpanelfirstcharge", "giftpanelfirstcharge", getPageName() + "_interaction_giftpanelfirstcharge", map);
    }
    
    /**
     * 分享按钮
     */
    public UTEntity getShareIconEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8135")) {
            return (UTEntity)iPatch.ipc$dispatch("8135", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "shareicon". On Youku this yields
        // "page_yklaifeng_room_interaction_shareicon".
        return new UTEntity(this, percent, "interaction", "shareicon", "shareicon", getPageName() + "_interaction_shareicon", map);
    }
    
    /**
     * 私信
     */
    public UTEntity getPrivateChatIconEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8136")) {
            return (UTEntity)iPatch.ipc$dispatch("8136", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "privatechaticon", "privatechaticon", getPageName() + "_interaction_privatechaticon", map);
    }
    
    /**
     * 排行榜曝光
     */
    public UTEntity getRankingListExpoesdEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8138")) {
            return (UTEntity)iPatch.ipc$dispatch("8138", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Uses the shorter constructor, with one id string before the name, where most getters
        // pass two. The name still follows the pattern, for example
        // "page_uclive_room_interaction_rankinglist" on UC.
        return new UTEntity(this, percent, "interaction", "rankinglist", getPageName() + "_interaction_rankinglist", map);
    }
    
    /**
     * 排行榜点击
     */
    public UTEntity getRankingListClickEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8139")) {
            return (UTEntity)iPatch.ipc$dispatch("8139", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Shares the id "rankinglist" and the shorter constructor with the exposure getter above.
        // The two descriptors differ only in the name string.
        return new UTEntity(this, percent, "interaction", "rankinglist", "page_yklaifeng_room_interaction_Click", map);
    }
    
    /**
     * 礼物发送
     */
    public UTEntity getGiftSentEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8141")) {
            return (UTEntity)iPatch.ipc$dispatch("8141", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "giftsent". Not to be confused with getCrazyGiveEntity, which uses
        // the "crazy" block and id "rankinggiftsent".
        return new UTEntity(this, percent, "interaction", "giftsent", "giftsent", getPageName() + "_interaction_giftsent", map);
    }
    
    /**
     * 用户数量
     */
    public UTEntity getUserAmoutEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8142")) {
            return (UTEntity)iPatch.ipc$dispatch("8142", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "useramount". The map is forwarded as given; this method reads
        // nothing from it.
        return new UTEntity(this, percent, "interaction", "useramount", "useramount", getPageName() + "_interaction_useramount", map);
    }
    
    /**
     * 全屏
     */
    public UTEntity getFullScreenEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8143")) {
            return (UTEntity)iPatch.ipc$dispatch("8143", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "fullscreen". getScaleScreenEntity below uses "quitfullscreen".
        return new UTEntity(this, percent, "interaction", "fullscreen", "fullscreen", getPageName() + "_interaction_fullscreen", map);
    }
    
    /**
     * 发送弹幕
     */
    public UTEntity getChatSentEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8144")) {
            return (UTEntity)iPatch.ipc$dispatch("8144", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "chatsent"; getChatButtonEntity uses "chatbutton", so sending and
        // opening the keyboard produce separate names.
        return new UTEntity(this, percent, "interaction", "chatsent", "chatsent", getPageName() + "_interaction_chatsent", map);
    }
    
    /**
     * 领奖
     */
    public UTEntity getWatchAndReceiveEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8145")) {
            return (UTEntity)iPatch.ipc$dispatch("8145", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Uses block "livereward" instead of "interaction". On Garbeto, the name is
        // "page_garbeto_room_livereward_lingjiang".
        return new UTEntity(this, percent, "livereward", "lingjiang", "lingjiang", getPageName() + "_livereward_lingjiang", map);
    }
    
    /**
     * 第一次击杀
     */
    public UTEntity getCrazyKillEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8148")) {
            return (UTEntity)iPatch.ipc$dispatch("8148", new Object[]{this, Integer.valueOf(percent), map});
        }
        // In the "crazy" block the fourth string is the bare id and the fifth carries a "crazy_"
        // prefix. The name joins the page name, "_crazy_" and the bare id, for example
        // "page_yklaifeng_room_crazy_firstkillbutton" on Youku.
        return new UTEntity(this, percent, "crazy", "firstkillbutton", "crazy_firstkillbutton", getPageName() + "_crazy_firstkillbutton", map);
    }
    
    /**
     * 第一次击杀送礼
     */
    public UTEntity getCrazyKill2Entity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8153")) {
            return (UTEntity)iPatch.ipc$dispatch("8153", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Same "crazy" pattern with id "firstkillgiftsent"; on Garbeto the name is
        // "page_garbeto_room_crazy_firstkillgiftsent".
        return new UTEntity(this, percent, "crazy", "firstkillgiftsent", "crazy_firstkillgiftsent", getPageName() + "_crazy_firstkillgiftsent", map);
    }
    
    /**
     * 宝箱
     */
    public UTEntity getCrazyBoxEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8157")) {
            return (UTEntity)iPatch.ipc$dispatch("8157", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Same "crazy" pattern with the short id "box"; the fifth string is "crazy_box".
        return new UTEntity(this, percent, "crazy", "box", "crazy_box", getPageName() + "_crazy_box", map);
    }
    
    /**
     * 在榜单赠送
     */
    public UTEntity getCrazyGiveEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8160")) {
            return (UTEntity)iPatch.ipc$dispatch("8160", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Same "crazy" pattern with id "rankinggiftsent".
        return new UTEntity(this, percent, "crazy", "rankinggiftsent", "crazy_rankinggiftsent", getPageName() + "_crazy_rankinggiftsent", map);
    }
    
    /**
     * 道具
     */
    public UTEntity getCrazyPropEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8162")) {
            return (UTEntity)iPatch.ipc$dispatch("8162", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "crazy", "prop", "prop", getPageName() + "_crazy_prop", map);
    }
    
    /**
     * 缩屏-退出全屏
     */
    public UTEntity getScaleScreenEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8166")) {
            return (UTEntity)iPatch.ipc$dispatch("8166", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Passes the same ids, "quitfullscreen", as getScaleScreenClickEntity below; only the
        // final name string differs between the two.
        return new UTEntity(this, percent, "interaction", "quitfullscreen", "quitfullscreen", getPageName() + "_interaction_quitfullscreen", map);
    }
    
    /**
     * 退出全屏点击
     */
    public UTEntity getScaleScreenClickEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8170")) {
            return (UTEntity)iPatch.ipc$dispatch("8170", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "quitfullscreen", "quitfullscreen", "page_yklaifeng_liveroom_interaction_quitfullscreen", map);
    }
    
    /**
     * 立即支持
     */
    public UTEntity getSupportClickEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8171")) {
            return (UTEntity)iPatch.ipc$dispatch("8171", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "support". On Xiami this yields
        // "page_xiamilaifeng_room_interaction_support".
        return new UTEntity(this, percent, "interaction", "support", "support", getPageName() + "_interaction_support", map);
    }
    
    /**
     * 上滑
     */
    public UTEntity getSlideUpClickEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8173")) {
            return (UTEntity)iPatch.ipc$dispatch("8173", new Object[]{this, Integer.valueOf(percent), map});
        }
        // getSlideUpClickEntity and getSlideDownClickEntity differ only in their ids, "slideup"
        // and "slidedown".
        return new UTEntity(this, percent, "interaction", "slideup", "slideup", getPageName() + "_interaction_slideup", map);
    }
    
    /**
     * 下滑
     */
    public UTEntity getSlideDownClickEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8174")) {
            return (UTEntity)iPatch.ipc$dispatch("8174", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "slidedown", "slidedown", getPageName() + "_interaction_slidedown", map);
    }
    
    /**
     * 关注引导-关注
     */
    public UTEntity getAttentionGuideClickEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8176")) {
            return (UTEntity)iPatch.ipc$dispatch("8176", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "guidefollowbutton", which keeps this name apart from the one built
        // by getFollowButtonEntity.
        return new UTEntity(this, percent, "interaction", "guidefollowbutton", "guidefollowbutton", getPageName() + "_interaction_guidefollowbutton", map);
    }
    
    /**
     * 关注退出弹层-关注
     */
    public UTEntity getAttentionExitFollowEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8177")) {
            return (UTEntity)iPatch.ipc$dispatch("8177", new Object[]{this, Integer.valueOf(percent), map});
        }
        // The exit-layer pair uses "followandquit" here and "nonfollowandquit" in the next getter,
        // giving two names under the same page prefix.
        return new UTEntity(this, percent, "interaction", "followandquit", "followandquit", getPageName() + "_interaction_followandquit", map);
    }
    
    /**
     * 关注退出弹层-退出
     */
    public UTEntity getAttentionExitQuitEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8179")) {
            return (UTEntity)iPatch.ipc$dispatch("8179", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "nonfollowandquit", "nonfollowandquit", getPageName() + "_interaction_nonfollowandquit", map);
    }
    
    /**
     * 聊天关注
     */
    public UTEntity getChatAttentionClickEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8180")) {
            return (UTEntity)iPatch.ipc$dispatch("8180", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "chatfollow".
        return new UTEntity(this, percent, "interaction", "chatfollow", "chatfollow", getPageName() + "_interaction_chatfollow", map);
    }
    
    /**
     * 连麦麦位
     */
    public UTEntity getVoiceMicSeatEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8181")) {
            return (UTEntity)iPatch.ipc$dispatch("8181", new Object[]{this, Integer.valueOf(percent), map});
        }
        // The voice-link getters from here on share the common shape. Their ids are lianmai,
        // voicelink, link, target, follow5 and List6.
        return new UTEntity(this, percent, "interaction", "lianmai", "lianmai", getPageName() + "_interaction_lianmai", map);
    }
    
    /**
     * 连麦申请
     */
    public UTEntity getVoiceAskForMicEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8182")) {
            return (UTEntity)iPatch.ipc$dispatch("8182", new Object[]{this, Integer.valueOf(percent), map});
        }
        return new UTEntity(this, percent, "interaction", "voicelink", "voicelink", getPageName() + "_interaction_voicelink", map);
    }
    
    /**
     * 申请连麦窗口
     */
    public UTEntity getVoiceAskForMicWindowEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8184")) {
            return (UTEntity)iPatch.ipc$dispatch("8184", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "link". On Youku this yields
        // "page_yklaifeng_room_interaction_link".
        return new UTEntity(this, percent, "interaction", "link", "link", getPageName() + "_interaction_link", map);
    }
    
    /**
     * 连麦多选
     */
    public UTEntity getVoiceMultiSendEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8189")) {
            return (UTEntity)iPatch.ipc$dispatch("8189", new Object[]{this, Integer.valueOf(percent), map});
        }
        // Common shape with id "target".
        return new UTEntity(this, percent, "interaction", "target", "target", getPageName() + "_interaction_target", map);
    }
    
    /**
     * 连麦多选-关注
     */
    public UTEntity getVoiceMultiSendFollowEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8201")) {
            return (UTEntity)iPatch.ipc$dispatch("8201", new Object[]{this, Integer.valueOf(percent), map});
        }
        // The ids include the digit, as "follow5". On Garbeto, the name is
        // "page_garbeto_room_interaction_follow5".
        return new UTEntity(this, percent, "interaction", "follow5", "follow5", getPageName() + "_interaction_follow5", map);
    }
    
    /**
     * 连麦列表按钮
     */
    public UTEntity getVoiceListEntryEntity(int percent, Map<String, String> map) {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"8208")) {
            return (UTEntity)iPatch.ipc$dispatch("8208", new Object[]{this, Integer.valueOf(percent), map});
        }
        // The id is used with its capital L in all three strings, so the Youku name is
        // "page_yklaifeng_room_interaction_List6".
        return new UTEntity(this, percent, "interaction", "List6", "List6", getPageName() + "_interaction_List6", map);
    }
    
    /**
     * Holder for the shared instance. Being a nested static class, it is initialised only when
     * getInstance first reads its field, not when UTPageLiveRoom loads.
     */
    private static class UTPageInstance {
        /**
         * Built with the default constructor; the page codes are not stored here but computed on
         * each call from the channel.
         */
        private static final UTPageLiveRoom instance = new UTPageLiveRoom();
    }
    
    /**
     * Overrides UTPage's flag for this page.
     */
    @Override
    public boolean isActivity() {
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch,"7983")) {
            return (Boolean)iPatch.ipc$dispatch("7983", new Object[]{this});
        }
        // Without a dispatcher this always reports false. Under dispatch, the Boolean result is
        // unboxed to the primitive return type.
        return false;
    }
    
}
