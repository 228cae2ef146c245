/*
 * Builds UTEntity tracking descriptors for user actions on one list page, all from a single shared
 * instance that getInstance returns. Each public method first offers its own string key to
 * AndroidInstantRuntime.support with the static $ipChange handle. If the key is accepted, the
 * method returns the result of ipc$dispatch, cast to its return type; otherwise it runs its local
 * body. The entity factories call getPageName on the same instance, so redirecting that one method
 * changes the event names of every factory. Apart from the dispatch handle, the class holds only
 * constant strings.
 */
package com.youku.laifeng.baselib.ut.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

/**
 * Tracking descriptors for the page named "page_garbeto_dynamiclist". Every factory below uses the
 * control block "dynamiclist" and builds its event name as the page name, then "_", then the
 * control name.
 */
public class UTPageDynamicDetail extends UTPage {

    /**
     * Shared by all instances and never assigned here. Every method copies it into a local first,
     * so the support check and the dispatch in one call use the same object.
     */
    private static transient IpChange $ipChange;

    /**
     * Holder idiom: the single instance is created when getInstance first reads this nested class,
     * and the JVM initializes a class only once.
     */
    private static class UTPageInstance {
        private static final UTPageDynamicDetail instance = new UTPageDynamicDetail();
    }

    public static UTPageDynamicDetail getInstance() {
        final IpChange ipChange = $ipChange;
        // The method is static, so the dispatch gets an empty argument array with no receiver.
        // Otherwise it returns the holder's instance, the same object on every call.
        return AndroidInstantRuntime.support(ipChange, "7657") ? (UTPageDynamicDetail) ipChange.ipc$dispatch("7657", new Object[0]) : UTPageInstance.instance;
    }

    @Override
    public String getSpmB() {
        final IpChange ipChange = $ipChange;
        // Locally this returns a fixed spm B string. Each override has its own key, so each can be
        // redirected separately.
        return AndroidInstantRuntime.support(ipChange, "7666") ? (String) ipChange.ipc$dispatch("7666", new Object[]{this}) : "20457330";
    }

    @Override
    public String getPageName() {
        final IpChange ipChange = $ipChange;
        // The local value is the prefix of all event names in this class, for example
        // "page_garbeto_dynamiclist_comment".
        return AndroidInstantRuntime.support(ipChange, "7659") ? (String) ipChange.ipc$dispatch("7659", new Object[]{this}) : "page_garbeto_dynamiclist";
    }

    @Override
    public boolean isActivity() {
        final IpChange ipChange = $ipChange;
        // The dispatched result is cast to Boolean and unboxed. Locally this page always reports
        // itself as an activity.
        return AndroidInstantRuntime.support(ipChange, "7669") ? ((Boolean) ipChange.ipc$dispatch("7669", new Object[]{this})).booleanValue() : true;
    }

    /**
     * This is an instance field, not a static one. It is passed as the third UTEntity argument by
     * every factory in this class.
     */
    private final String SPM_C = "dynamiclist";

    public UTEntity getDynamicDetailAvatarEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // The event name reads getPageName on every call, so a dispatched page name changes it as
        // well. Locally it gives "page_garbeto_dynamiclist_clickloadavatar". index and params are
        // passed on without any check or copy.
        return AndroidInstantRuntime.support(ipChange, "7672") ? (UTEntity) ipChange.ipc$dispatch("7672", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickloadavatar", getPageName() + "_clickloadavatar", params);
    }

    public UTEntity getDynamicDetailCommentEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // The dispatch receives this, the boxed index and params, in that order. The local path
        // builds a new UTEntity on every call, with control "comment".
        return AndroidInstantRuntime.support(ipChange, "7681") ? (UTEntity) ipChange.ipc$dispatch("7681", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "comment", getPageName() + "_comment", params);
    }

    public UTEntity getDynamicDetailCommentSendEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "commentsend" gives the event "page_garbeto_dynamiclist_commentsend".
        return AndroidInstantRuntime.support(ipChange, "7684") ? (UTEntity) ipChange.ipc$dispatch("7684", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "commentsend", getPageName() + "_commentsend", params);
    }

    public UTEntity getDynamicDetailLikeEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // The like action is reported under the control "clickfabulous", so the event is
        // "page_garbeto_dynamiclist_clickfabulous", whatever the method name suggests.
        return AndroidInstantRuntime.support(ipChange, "7686") ? (UTEntity) ipChange.ipc$dispatch("7686", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickfabulous", getPageName() + "_clickfabulous", params);
    }

    public UTEntity getDynamicDetailAccostEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Here the control is "clickchat", not a name derived from "accost". Queries on the
        // reported data must use "clickchat".
        return AndroidInstantRuntime.support(ipChange, "7688") ? (UTEntity) ipChange.ipc$dispatch("7688", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickchat", getPageName() + "_clickchat", params);
    }

    public UTEntity getDynamicDetailVideoEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // This uses the same control string, "clickupvideo", as the publish page's video factory.
        // Only the page-name prefix tells the two events apart.
        return AndroidInstantRuntime.support(ipChange, "7690") ? (UTEntity) ipChange.ipc$dispatch("7690", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickupvideo", getPageName() + "_clickupvideo", params);
    }

    public UTEntity getDynamicDetailMoreEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "clickmore" marks opening the menu. The two factories below report its entries
        // under their own controls.
        return AndroidInstantRuntime.support(ipChange, "7693") ? (UTEntity) ipChange.ipc$dispatch("7693", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickmore", getPageName() + "_clickmore", params);
    }

    public UTEntity getDynamicDetailDeleteEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "moredelete", with its own dispatch key "7713", is separate from the menu-open
        // event.
        return AndroidInstantRuntime.support(ipChange, "7713") ? (UTEntity) ipChange.ipc$dispatch("7713", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "moredelete", getPageName() + "_moredelete", params);
    }

    public UTEntity getDynamicDetailReportEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "morereport" gives "page_garbeto_dynamiclist_morereport".
        return AndroidInstantRuntime.support(ipChange, "7739") ? (UTEntity) ipChange.ipc$dispatch("7739", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "morereport", getPageName() + "_morereport", params);
    }

    public UTEntity getDynamicDetailTopicEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "topiclabel"; index and params go to the entity unchanged.
        return AndroidInstantRuntime.support(ipChange, "7750") ? (UTEntity) ipChange.ipc$dispatch("7750", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "topiclabel", getPageName() + "_topiclabel", params);
    }

    public UTEntity getDynamicDetailFollowEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // The follow and unfollow factories differ only in key and control string. Each call
        // returns a fresh entity.
        return AndroidInstantRuntime.support(ipChange, "7758") ? (UTEntity) ipChange.ipc$dispatch("7758", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "followbutton", getPageName() + "_followbutton", params);
    }

    public UTEntity getDynamicDetailUnFollowEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "unfollowbutton" gives "page_garbeto_dynamiclist_unfollowbutton".
        return AndroidInstantRuntime.support(ipChange, "7766") ? (UTEntity) ipChange.ipc$dispatch("7766", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "unfollowbutton", getPageName() + "_unfollowbutton", params);
    }
}
