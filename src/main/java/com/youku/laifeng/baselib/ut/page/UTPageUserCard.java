/*
 * Supplies the tracking identity of the user card page and builds tracking entities for its
 * actions. A lazily created singleton answers the SPM A, SPM B and page name getters by testing
 * SdkChannel in a fixed order: Youku, UC, Xiami, Garbeto, and the first match wins. The factory
 * methods each return a new UTEntity that carries this page, the caller's index and map, and fixed
 * "halfpersonal" strings. Every method first reads the static $ipChange hook. If the hook is set
 * and AndroidInstantRuntime.support accepts the method's string id, the call goes to ipc$dispatch
 * with its arguments boxed in an Object array, and the cast result is returned; otherwise the
 * local body runs.
 */
package com.youku.laifeng.baselib.ut.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.SdkChannel;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

public class UTPageUserCard extends UTPage {


    /**
     * Static hook checked at the start of every method; while it is null, every method runs its
     * own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Holder class: instance is built when getInstance first touches UTPageInstance, and the JVM
     * runs that class initialization once.
     */
    private static class UTPageInstance {
        private static final UTPageUserCard instance = new UTPageUserCard();
    }

    public static UTPageUserCard getInstance() {
        IpChange ipChange = $ipChange;
        // The dispatched result is cast, so a hook handling this id must return a UTPageUserCard.
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7879")) ? UTPageInstance.instance : (UTPageUserCard) ipChange.ipc$dispatch("7879", new Object[0]);
    }

    /**
     * Page SPM A value, depending on the SDK channel.
     */
    @Override
    public String getSpmA() {
        IpChange ipChange = $ipChange;
        // Each SdkChannel check fetches AppContext.getContext() again. Example: if isYouku is
        // false and isUC is true, the result is "uclive", and the Xiami and Garbeto checks never
        // run; if no channel matches, UTPage's own getSpmA is used.
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7885")) ? SdkChannel.isYouku(AppContext.getContext()) ? "a2h0m" : SdkChannel.isUC(AppContext.getContext()) ? "uclive" : SdkChannel.isXiami(AppContext.getContext()) ? "a2o2q" : SdkChannel.isGarbeto(AppContext.getContext()) ? "a2ha4" : super.getSpmA() : (String) ipChange.ipc$dispatch("7885", new Object[]{this});
    }

    /**
     * Page SPM B value, depending on the SDK channel.
     */
    @Override
    public String getSpmB() {
        IpChange ipChange = $ipChange;
        // Garbeto and the no-match case both give "13588222". Youku, UC and Xiami all give "room".
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7922")) ? SdkChannel.isYouku(AppContext.getContext()) ? "room" : SdkChannel.isUC(AppContext.getContext()) ? "room" : SdkChannel.isXiami(AppContext.getContext()) ? "room" : SdkChannel.isGarbeto(AppContext.getContext()) ? "13588222" : "13588222" : (String) ipChange.ipc$dispatch("7922", new Object[]{this});
    }

    /**
     * Uses the same channel order as the SPM getters. The no-match name "page_garbeto_liveroom"
     * differs from the Garbeto one.
     */
    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        // Example: with only isXiami true, the Youku and UC checks fail and
        // "page_xiamilaifeng_room" is returned.
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7928")) ? SdkChannel.isYouku(AppContext.getContext()) ? "page_yklaifeng_room" : SdkChannel.isUC(AppContext.getContext()) ? "page_uclive_room" : SdkChannel.isXiami(AppContext.getContext()) ? "page_xiamilaifeng_room" : SdkChannel.isGarbeto(AppContext.getContext()) ? "page_garbeto_room" : "page_garbeto_liveroom" : (String) ipChange.ipc$dispatch("7928", new Object[]{this});
    }

    /**
     * Passes this page, idx and map through unchanged, plus the literals "halfpersonal" and
     * "complain", their underscore join, and that join prefixed with "page_yklaifeng_room_"; the
     * prefix is a literal and does not follow the channel that getPageName picks.
     */
    public UTEntity getHalfPersonalComplainEntity(int idx, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7956")) ? new UTEntity(this, idx, "halfpersonal", "complain", "halfpersonal_complain", "page_yklaifeng_room_halfpersonal_complain", map) : (UTEntity) ipChange.ipc$dispatch("7956", new Object[]{this, Integer.valueOf(idx), map});
    }

    /**
     * Same shape as the complain entity with "addtag"; idx is boxed with Integer.valueOf for the
     * dispatch array.
     */
    public UTEntity getHalfPersonalAddtagEntity(int idx, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7961")) ? new UTEntity(this, idx, "halfpersonal", "addtag", "halfpersonal_addtag", "page_yklaifeng_room_halfpersonal_addtag", map) : (UTEntity) ipChange.ipc$dispatch("7961", new Object[]{this, Integer.valueOf(idx), map});
    }

    /**
     * Same shape with "personalindex"; each call returns a new UTEntity, so nothing is shared
     * between calls.
     */
    public UTEntity getHalfPersonalPersonalindexEntity(int idx, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7966")) ? new UTEntity(this, idx, "halfpersonal", "personalindex", "halfpersonal_personalindex", "page_yklaifeng_room_halfpersonal_personalindex", map) : (UTEntity) ipChange.ipc$dispatch("7966", new Object[]{this, Integer.valueOf(idx), map});
    }

    /**
     * Same shape with "privatechat".
     */
    public UTEntity getHalfPersonalPrivatechatEntity(int idx, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7969")) ? new UTEntity(this, idx, "halfpersonal", "privatechat", "halfpersonal_privatechat", "page_yklaifeng_room_halfpersonal_privatechat", map) : (UTEntity) ipChange.ipc$dispatch("7969", new Object[]{this, Integer.valueOf(idx), map});
    }

    /**
     * Same shape with "addfollow"; it sits alongside the "cancelfollow" entity below, and the two
     * differ only in their literals and hook id.
     */
    public UTEntity getHalfPersonalAddfollowEntity(int idx, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7986")) ? new UTEntity(this, idx, "halfpersonal", "addfollow", "halfpersonal_addfollow", "page_yklaifeng_room_halfpersonal_addfollow", map) : (UTEntity) ipChange.ipc$dispatch("7986", new Object[]{this, Integer.valueOf(idx), map});
    }

    /**
     * Same shape with "cancelfollow".
     */
    public UTEntity getHalfPersonalCancelfollowEntity(int idx, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "8008")) ? new UTEntity(this, idx, "halfpersonal", "cancelfollow", "halfpersonal_cancelfollow", "page_yklaifeng_room_halfpersonal_cancelfollow", map) : (UTEntity) ipChange.ipc$dispatch("8008", new Object[]{this, Integer.valueOf(idx), map});
    }

    /**
     * Same shape with "gift"; the map is handed over as given, and null is passed through without
     * a check here.
     */
    public UTEntity getHalfPersonalGiftEntity(int idx, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "8014")) ? new UTEntity(this, idx, "halfpersonal", "gift", "halfpersonal_gift", "page_yklaifeng_room_halfpersonal_gift", map) : (UTEntity) ipChange.ipc$dispatch("8014", new Object[]{this, Integer.valueOf(idx), map});
    }

    /**
     * Reports true unless the hook handles the id, in which case the returned Object must be a
     * Boolean and is unboxed.
     */
    @Override
    public boolean isActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange) && AndroidInstantRuntime.support(ipChange, "8021")) {
            return ((Boolean) ipChange.ipc$dispatch("8021", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
