package com.youku.crazytogether.app.modules.lobby.fatecard.track;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.analytics.GarbetoUTPage;
import com.youku.laifeng.laifenginterface.utils.GarbetoAnalyticsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton, shared through getsInstance.
 */
public class FateCardTracker extends GarbetoUTPage {
    private static transient IpChange $ipChange;
    private static final String SPM_B = "26792174";
    private static final String SPM_C = "luckcard";
    private static final String PAGE_NAME = "page_garbeto_luckcard";

    private String mRoomId;
    private String mScreenId;

    private static FateCardTracker sInstance;

    /**
     * The null check runs again inside the lock, so two threads that both pass the first check
     * still build only one tracker.
     */
    public static FateCardTracker getsInstance() {
        if (AndroidInstantRuntime.support($ipChange, "14366")) {
            return (FateCardTracker) $ipChange.ipc$dispatch("14366", new Object[0]);
        }

        if (sInstance == null) {
            synchronized (FateCardTracker.class) {
                if (sInstance == null) {
                    sInstance = new FateCardTracker();
                }
            }
        }
        return sInstance;
    }


    /**
     * Joins PAGE_NAME, SPM_C and the suffix with underscores; String.format writes a null suffix
     * as the text "null".
     */
    private String getArg1(String suffix) {
        if (AndroidInstantRuntime.support($ipChange, "14367")) {
            return (String) $ipChange.ipc$dispatch("14367", new Object[]{this, suffix});
        }

        // For example, suffix "pop" gives "page_garbeto_luckcard_luckcard_pop".
        return String.format("%s_%s_%s", PAGE_NAME, SPM_C, suffix);
    }

    /**
     * 弹窗曝光
     */
    public void trackFateCardDialogExposure(String anchorId, String uid) {
        if (AndroidInstantRuntime.support($ipChange, "14368")) {
            $ipChange.ipc$dispatch("14368", new Object[]{this, anchorId, uid});
            return;
        }

        // Exposure and click of the dialog both use action "pop", so their arg1 values are equal;
        // only the choice of track4Exposure or track4Click tells the events apart.
        String action = "pop";

        Map<String, String> map = new HashMap<>();

        map.put("anchorid", anchorId);
        map.put("userid", uid);
        map.put("arg1", getArg1(action));

        GarbetoAnalyticsUtil.track4Exposure(PAGE_NAME, SPM_B, SPM_C, action, map);
    }

    /**
     * 弹窗点击
     */
    public void trackFateCardDialogClick(String anchorId, String uid) {
        if (AndroidInstantRuntime.support($ipChange, "14369")) {
            $ipChange.ipc$dispatch("14369", new Object[]{this, anchorId, uid});
            return;
        }

        // Same action and map as the exposure event; only the final call differs.
        String action = "pop";

        Map<String, String> map = new HashMap<>();

        map.put("anchorid", anchorId);
        map.put("userid", uid);
        map.put("arg1", getArg1(action));

        GarbetoAnalyticsUtil.track4Click(PAGE_NAME, SPM_B, SPM_C, action, map);
    }

    /**
     * 弹窗关闭点击
     */
    public void trackFateCardDialogCloseClick(String anchorId, String uid) {
        if (AndroidInstantRuntime.support($ipChange, "14370")) {
            $ipChange.ipc$dispatch("14370", new Object[]{this, anchorId, uid});
            return;
        }

        // The dialog close uses "close" while the corner close uses "shut", so the two close
        // buttons produce different arg1 values.
        String action = "close";

        Map<String, String> map = new HashMap<>();

        map.put("anchorid", anchorId);
        map.put("userid", uid);
        map.put("arg1", getArg1(action));

        GarbetoAnalyticsUtil.track4Click(PAGE_NAME, SPM_B, SPM_C, action, map);
    }

    /**
     * 浮窗曝光
     */
    public void trackFateCardCornerExposure(String anchorId, String uid) {
        if (AndroidInstantRuntime.support($ipChange, "14371")) {
            $ipChange.ipc$dispatch("14371", new Object[]{this, anchorId, uid});
            return;
        }

        // Corner exposure and corner click share "corner", in the same way the dialog pair shares
        // "pop".
        String action = "corner";

        Map<String, String> map = new HashMap<>();

        map.put("anchorid", anchorId);
        map.put("userid", uid);
        map.put("arg1", getArg1(action));

        GarbetoAnalyticsUtil.track4Exposure(PAGE_NAME, SPM_B, SPM_C, action, map);
    }

    /**
     * 浮窗点击
     */
    public void trackFateCardCornerClick(String anchorId, String uid) {
        if (AndroidInstantRuntime.support($ipChange, "14372")) {
            $ipChange.ipc$dispatch("14372", new Object[]{this, anchorId, uid});
            return;
        }

        String action = "corner";

        Map<String, String> map = new HashMap<>();

        map.put("anchorid", anchorId);
        map.put("userid", uid);
        map.put("arg1", getArg1(action));

        GarbetoAnalyticsUtil.track4Click(PAGE_NAME, SPM_B, SPM_C, action, map);
    }

    /**
     * 浮窗关闭点击
     */
    public void trackFateCardCornerCloseClick(String anchorId, String uid) {
        if (AndroidInstantRuntime.support($ipChange, "14373")) {
            $ipChange.ipc$dispatch("14373", new Object[]{this, anchorId, uid});
            return;
        }

        // For example, this gives arg1 "page_garbeto_luckcard_luckcard_shut".
        String action = "shut";

        Map<String, String> map = new HashMap<>();

        map.put("anchorid", anchorId);
        map.put("userid", uid);
        map.put("arg1", getArg1(action));

        GarbetoAnalyticsUtil.track4Click(PAGE_NAME, SPM_B, SPM_C, action, map);
    }

    /**
     * These overrides return the same constants the track methods pass explicitly, so page-level
     * values and event-level values agree; keep them in step if the constants change.
     */
    @Override
    public String getSpmB() {
        if (AndroidInstantRuntime.support($ipChange, "14374")) {
            return (String) $ipChange.ipc$dispatch("14374", new Object[]{this});
        }

        return SPM_B;
    }

    @Override
    public boolean isActivity() {
        // Always reports the page as an activity.
        if (AndroidInstantRuntime.support($ipChange, "14376")) {
            return (Boolean) $ipChange.ipc$dispatch("14376", new Object[]{this});
        }

        return true;
    }

    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "14375")) {
            return (String) $ipChange.ipc$dispatch("14375", new Object[]{this});
        }

        return PAGE_NAME;
    }

    /**
     * 页面可见
     */
    public void pageAppear(Activity activity) {
        // Passes this tracker as the page object, which carries the values from getPageName,
        // getSpmB and isActivity; pair it with pageDisAppear on the same activity.
        if (AndroidInstantRuntime.support($ipChange, "14377")) {
            $ipChange.ipc$dispatch("14377", new Object[]{this, activity});
            return;
        }

        GarbetoAnalyticsUtil.pageAppear(activity, this);
    }

    /**
     * 页面不可见
     */
    public void pageDisAppear(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "14378")) {
            $ipChange.ipc$dispatch("14378", new Object[]{this, activity});
            return;
        }

        // Unlike pageAppear, only the activity is passed, not this tracker.
        GarbetoAnalyticsUtil.pageDisAppear(activity);
    }

    public void trackFateCardBanner(boolean isClick, String roomId, String screenId, int position, String imgUrl) {
        if (AndroidInstantRuntime.support($ipChange, "14380")) {
            $ipChange.ipc$dispatch("14380", new Object[]{this, isClick, roomId, screenId, position, imgUrl});
            return;
        }

        // The action carries the image position. For example, position 2 gives action "picture_2"
        // and arg1 "page_garbeto_luckcard_luckcard_picture_2".
        String action = String.format("picture_%s", position);

        Map<String, String> map = new HashMap<>();

        // roomId fills both roomid and liveid; the same pattern appears in every room-based event
        // below.
        map.put("roomid", roomId);
        map.put("liveid", roomId);
        map.put("screenid", screenId);
        map.put("arg1", getArg1(action));
        map.put("imgUrl", imgUrl);

        // isClick chooses the event type, while the action and map stay the same; false records an
        // exposure of the same picture.
        if (isClick) {
            GarbetoAnalyticsUtil.track4Click(PAGE_NAME, SPM_B, SPM_C, action, map);
        } else {
            GarbetoAnalyticsUtil.track4Exposure(PAGE_NAME, SPM_B, SPM_C, action, map);
        }
    }

    public void trackFateCardVoiceClick(String roomId, String screenId, String voiceUrl, boolean isVoicePlay) {
        if (AndroidInstantRuntime.support($ipChange, "14381")) {
            $ipChange.ipc$dispatch("14381", new Object[]{this, roomId, screenId, voiceUrl, isVoicePlay});
            return;
        }

        String action = "voice";

        Map<String, String> map = new HashMap<>();

        map.put("roomid", roomId);
        map.put("liveid", roomId);
        map.put("screenid", screenId);
        map.put("arg1", getArg1(action));
        map.put("voiceurl", voiceUrl);
        // For example, isVoicePlay true records "play" and false records "pause"; the action stays
        // "voice" in both cases.
        map.put("clicktype", isVoicePlay ? "play" : "pause");

        GarbetoAnalyticsUtil.track4Click(PAGE_NAME, SPM_B, SPM_C, action, map);
    }

    public void trackFateCardImpressionItemClick(String roomId, String screenId, int position, String keyword, String keywordId) {
        if (AndroidInstantRuntime.support($ipChange, "14383")) {
            $ipChange.ipc$dispatch("14383", new Object[]{this, roomId, screenId, position, keyword, keywordId});
            return;
        }

        // For example, position 0 gives action "tag_0" and arg1
        // "page_garbeto_luckcard_luckcard_tag_0". FateCardAnchorImpressionView passes the tag's
        // index in its list, and that index also counts null entries it skipped.
        String action = String.format("tag_%s", position);

        Map<String, String> map = new HashMap<>();

        map.put("roomid", roomId);
        map.put("liveid", roomId);
        map.put("screenid", screenId);
        map.put("arg1", getArg1(action));
        map.put("tagname", keyword);
        map.put("tagid", keywordId);

        GarbetoAnalyticsUtil.track4Click(PAGE_NAME, SPM_B, SPM_C, action, map);
    }

    public void trackFateCardImpressionAddClick(String roomId, String screenId) {
        if (AndroidInstantRuntime.support($ipChange, "14385")) {
            $ipChange.ipc$dispatch("14385", new Object[]{this, roomId, screenId});
            return;
        }

        // The event carries no anchor id, only room and screen ids.
        String action = "addtag";

        Map<String, String> map = new HashMap<>();

        map.put("roomid", roomId);
        map.put("liveid", roomId);
        map.put("screenid", screenId);
        map.put("arg1", getArg1(action));

        GarbetoAnalyticsUtil.track4Click(PAGE_NAME, SPM_B, SPM_C, action, map);
    }

    /**
     * 入口点击
     *
     * @param isLive   是否直播
     */
    public void trackFateCardEntryClick(String roomId, String screenId, String type, boolean isLive) {
        if (AndroidInstantRuntime.support($ipChange, "14386")) {
            $ipChange.ipc$dispatch("14386", new Object[]{this, roomId, screenId, type, isLive});
            return;
        }

        String action = "followlive";

        Map<String, String> map = new HashMap<>();

        map.put("roomid", roomId);
        map.put("liveid", roomId);
        map.put("screenid", screenId);
        map.put("arg1", getArg1(action));
        map.put("type", type);
        // The live flag is encoded as text: true gives "1" and false gives "2"; type is passed
        // through unchanged.
        map.put("livetype", isLive ? "1" : "2");

        GarbetoAnalyticsUtil.track4Click(PAGE_NAME, SPM_B, SPM_C, action, map);
    }
}
