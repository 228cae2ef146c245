/*
 * Produces UTEntity tracking descriptors for actions on a release page, from one shared instance
 * that getInstance returns. Each method checks its own key against the static $ipChange handle
 * through AndroidInstantRuntime.support. When the key is accepted, the method returns the cast
 * result of ipc$dispatch; otherwise it builds the value locally. The factories take an index and a
 * params map and hand both to a new UTEntity, together with this page, the control block and a
 * control name. One factory also appends an int type to that name.
 */
package com.youku.laifeng.baselib.ut.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

/**
 * Tracking descriptors for the page "page_garbeto_release" with control block "release". Each
 * event name joins the page name and the control name with "_".
 */
public class UTPageDynamicPublish extends UTPage {

    /**
     * Static dispatch handle shared by all instances. Each method reads it once into a local.
     */
    private static transient IpChange $ipChange;

    /**
     * The instance is created on the first read of this holder class, and class initialization
     * runs only once.
     */
    private static class UTPageInstance {
        private static final UTPageDynamicPublish instance = new UTPageDynamicPublish();
    }

    public static UTPageDynamicPublish getInstance() {
        final IpChange ipChange = $ipChange;
        // With no receiver, this static method dispatches an empty argument array.
        return AndroidInstantRuntime.support(ipChange, "7718") ? (UTPageDynamicPublish) ipChange.ipc$dispatch("7718", new Object[0]) : UTPageInstance.instance;
    }

    @Override
    public String getSpmB() {
        final IpChange ipChange = $ipChange;
        // Locally this returns a literal spm B string that differs from the dynamic-list page's
        // value.
        return AndroidInstantRuntime.support(ipChange, "7720") ? (String) ipChange.ipc$dispatch("7720", new Object[]{this}) : "20352376";
    }

    @Override
    public String getPageName() {
        final IpChange ipChange = $ipChange;
        // Every event name in this class starts with this value followed by "_".
        return AndroidInstantRuntime.support(ipChange, "7719") ? (String) ipChange.ipc$dispatch("7719", new Object[]{this}) : "page_garbeto_release";
    }

    @Override
    public boolean isActivity() {
        final IpChange ipChange = $ipChange;
        // The dispatched Boolean is unboxed. The local answer is always true.
        return AndroidInstantRuntime.support(ipChange, "7722") ? ((Boolean) ipChange.ipc$dispatch("7722", new Object[]{this})).booleanValue() : true;
    }

    /**
     * Each instance carries this control block. All factories pass it as the third UTEntity
     * argument.
     */
    private final String SPM_C = "release";

    public UTEntity getDynamicPublishExpressionEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "clickexpression" gives "page_garbeto_release_clickexpression".
        return AndroidInstantRuntime.support(ipChange, "7729") ? (UTEntity) ipChange.ipc$dispatch("7729", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickexpression", getPageName() + "_clickexpression", params);
    }

    public UTEntity getDynamicPublishAlbumEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "clickalbum" is separate from "clickupload" below, so opening the album and
        // uploading from it are counted apart.
        return AndroidInstantRuntime.support(ipChange, "7740") ? (UTEntity) ipChange.ipc$dispatch("7740", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickalbum", getPageName() + "_clickalbum", params);
    }

    /**
     * The control name is "choice_" followed by the given type number.
     */
    public UTEntity getDynamicPublishChoiceEntity(int index, HashMap<String, String> params, int type) {
        // Any int is accepted and converted to text with its sign. For example, type -1 gives
        // "choice_-1" and the event "page_garbeto_release_choice_-1". The dispatch path receives
        // type, boxed, as the fourth argument.
        final IpChange ipChange = $ipChange;
        // The same type value is appended in two places, once to the control name and once after
        // the page name, so the control name and the event name always stay in step.
        return AndroidInstantRuntime.support(ipChange, "7748") ? (UTEntity) ipChange.ipc$dispatch("7748", new Object[]{this, index, params, type}) : new UTEntity(this, index, SPM_C, "choice_" + type, getPageName() + "_choice_" + type, params);
    }

    public UTEntity getDynamicPublishUploadAlbumEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "clickupload" gives "page_garbeto_release_clickupload".
        return AndroidInstantRuntime.support(ipChange, "7760") ? (UTEntity) ipChange.ipc$dispatch("7760", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickupload", getPageName() + "_clickupload", params);
    }

    public UTEntity getDynamicPublishVideoEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // "clickupvideo" is also used on the dynamic-list page. The release prefix keeps this
        // event distinct.
        return AndroidInstantRuntime.support(ipChange, "7768") ? (UTEntity) ipChange.ipc$dispatch("7768", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickupvideo", getPageName() + "_clickupvideo", params);
    }

    public UTEntity getDynamicPublishConfirmEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "clickconfirm"; the dispatch gets this, the boxed index and params.
        return AndroidInstantRuntime.support(ipChange, "7776") ? (UTEntity) ipChange.ipc$dispatch("7776", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickconfirm", getPageName() + "_clickconfirm", params);
    }

    public UTEntity getDynamicPublishCancelEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // This produces the event "page_garbeto_release_clickccancel". Editing the control string
        // renames the event that gets reported.
        return AndroidInstantRuntime.support(ipChange, "7789") ? (UTEntity) ipChange.ipc$dispatch("7789", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "clickccancel", getPageName() + "_clickccancel", params);
    }

    public UTEntity getDynamicTopicSelectedEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // Control "picktopic" gives "page_garbeto_release_picktopic".
        return AndroidInstantRuntime.support(ipChange, "7798") ? (UTEntity) ipChange.ipc$dispatch("7798", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "picktopic", getPageName() + "_picktopic", params);
    }

    public UTEntity getDynamicTopicDeleteEntity(int index, HashMap<String, String> params) {
        final IpChange ipChange = $ipChange;
        // The topic delete event uses control "deletetopic". Like every factory here, it builds a
        // new entity on each call.
        return AndroidInstantRuntime.support(ipChange, "7832") ? (UTEntity) ipChange.ipc$dispatch("7832", new Object[]{this, index, params}) : new UTEntity(this, index, SPM_C, "deletetopic", getPageName() + "_deletetopic", params);
    }
}
