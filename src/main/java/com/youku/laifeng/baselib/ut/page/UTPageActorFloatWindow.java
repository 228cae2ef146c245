/*
 * Describes the floating-window tracking page as a UTPage singleton. The overrides give its page
 * name and spm B segment, and each getter builds a UTEntity for one event on that page. Every
 * entity method passes this page and the caller's status and props through unchanged and adds
 * three fixed strings. Apart from the access entity, these are a group name, an item name and an
 * event name, so a new control is added by copying one method with its own strings.
 */
package com.youku.laifeng.baselib.ut.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

public class UTPageActorFloatWindow extends UTPage {
    private static transient IpChange $ipChange;

    /**
     * Holder idiom: the instance is created on the first getInstance call, once, under the JVM's
     * class-initialization guarantee.
     */
    private static class UTPageInstance {
        private static final UTPageActorFloatWindow instance = new UTPageActorFloatWindow();
    }

    /**
     * When AndroidInstantRuntime.support reports this id for the current $ipChange, the call goes
     * to ipc$dispatch with its arguments and the local body is skipped. Every method here follows
     * that pattern.
     */
    public static UTPageActorFloatWindow getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7677")) {
            return (UTPageActorFloatWindow) change.ipc$dispatch("7677", new Object[0]);
        }
        return UTPageInstance.instance;
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7678")) {
            return (String) change.ipc$dispatch("7678", new Object[]{this});
        }
        // getAccessEntity repeats this same string as its event name, so a rename has to touch
        // both places.
        return "page_garbeto_floatingwindow";
    }

    @Override
    public String getSpmB() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7679")) {
            return (String) change.ipc$dispatch("7679", new Object[]{this});
        }
        return "floatingwindow";
    }

    @Override
    public boolean isActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7680")) {
            return (Boolean) change.ipc$dispatch("7680", new Object[]{this});
        }
        return false;
    }

    /**
     * The access entity uses a single space for both group and item, and the page name as its
     * event name, unlike the click entities below.
     */
    public UTEntity getAccessEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7682")) {
            return (UTEntity) change.ipc$dispatch("7682", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, " ", " ", "page_garbeto_floatingwindow", props);
    }

    /**
     * Display entity: group floatingwindow, item display, event floatingwindow_display. statu and
     * props are passed on as given, with no null check.
     */
    public UTEntity getDisplayEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7683")) {
            return (UTEntity) change.ipc$dispatch("7683", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "floatingwindow", "display", "floatingwindow_display", props);
    }

    /**
     * Click entities from here on name their event floatingwindow_<item>_click; for example, item
     * gift gives floatingwindow_gift_click. The group name differs per control (floatingwindow,
     * floatingwindowbee, floatingwindowmessage, floatingwindowgift).
     */
    public UTEntity getFloatingwindowStateEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7685")) {
            return (UTEntity) change.ipc$dispatch("7685", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "floatingwindow", "floating", "floatingwindow_floating_click", props);
    }

    public UTEntity getFloatingwindowbeeEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7687")) {
            return (UTEntity) change.ipc$dispatch("7687", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "floatingwindowbee", "beeicon", "floatingwindow_beeicon_click", props);
    }

    public UTEntity getFloatingwindowmessageEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7689")) {
            return (UTEntity) change.ipc$dispatch("7689", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "floatingwindowmessage", "message", "floatingwindow_message_click", props);
    }

    public UTEntity getFloatingwindowgiftEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7691")) {
            return (UTEntity) change.ipc$dispatch("7691", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "floatingwindowgift", "gift", "floatingwindow_gift_click", props);
    }

    /**
     * The bee-menu entries home, share and camera each get their own group, floatingwindowbee plus
     * the item. Their event names keep the shared floatingwindow_ prefix.
     */
    public UTEntity getFloatingwindowbeehomeEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7700")) {
            return (UTEntity) change.ipc$dispatch("7700", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "floatingwindowbeehome", "home", "floatingwindow_home_click", props);
    }

    public UTEntity getFloatingwindowbeeshareEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7702")) {
            return (UTEntity) change.ipc$dispatch("7702", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "floatingwindowbeeshare", "share", "floatingwindow_share_click", props);
    }

    public UTEntity getFloatingwindowbeecameraEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7705")) {
            return (UTEntity) change.ipc$dispatch("7705", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "floatingwindowbeecamera", "camera", "floatingwindow_camera_click", props);
    }
}
