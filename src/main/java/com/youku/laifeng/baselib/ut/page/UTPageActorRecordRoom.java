/*
 * Describes the recorder-room tracking page as a UTPage singleton. The overrides give its page
 * name and spm B segment, and each other method builds a UTEntity for one event there. Apart from
 * the access entity, every entity shares the group recordertools and pairs an item name with an
 * event name, mostly recorderroom_<item>_click, so adding a control means copying one method with
 * new strings. Each method forwards this page and the caller's status and props unchanged, so a
 * null props reaches UTEntity as null.
 */
package com.youku.laifeng.baselib.ut.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

public class UTPageActorRecordRoom extends UTPage {
    private static transient IpChange $ipChange;

    /**
     * Holder idiom: the instance is created on the first getInstance call, once, under the JVM's
     * class-initialization guarantee.
     */
    private static class UTPageInstance {
        private static final UTPageActorRecordRoom instance = new UTPageActorRecordRoom();
    }

    /**
     * When AndroidInstantRuntime.support reports this id for the current $ipChange, the call goes
     * to ipc$dispatch with its arguments and the local body is skipped. Every method here follows
     * that pattern.
     */
    public static UTPageActorRecordRoom getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7884")) {
            return (UTPageActorRecordRoom) change.ipc$dispatch("7884", new Object[0]);
        }
        return UTPageInstance.instance;
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7889")) {
            return (String) change.ipc$dispatch("7889", new Object[]{this});
        }
        // getAccessEntity uses this same string as its event name, so a rename has to change both.
        return "page_garbeto_recorderroom";
    }

    @Override
    public String getSpmB() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7894")) {
            return (String) change.ipc$dispatch("7894", new Object[]{this});
        }
        // The spm B segment is shorter than the page name, which adds a prefix. Entity groups such
        // as recordertools are separate from both.
        return "recorderroom";
    }

    @Override
    public boolean isActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7934")) {
            return (Boolean) change.ipc$dispatch("7934", new Object[]{this});
        }
        return false;
    }

    /**
     * The access entity uses a single space for both group and item, and the page name as its
     * event name, unlike the tool entities below.
     */
    public UTEntity getAccessEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7955")) {
            return (UTEntity) change.ipc$dispatch("7955", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, " ", " ", "page_garbeto_recorderroom", props);
    }

    /**
     * Display entity for the tools group: item tools, event recorderroom_camera_display. Unlike
     * the methods below, it records a display rather than a click.
     */
    public UTEntity getToolsDisplayEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7962")) {
            return (UTEntity) change.ipc$dispatch("7962", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "tools", "recorderroom_camera_display", props);
    }

    /**
     * Click entities from here on share the group recordertools, and their event wraps the item as
     * recorderroom_<item>_click; for example, item microphone gives recorderroom_microphone_click.
     */
    public UTEntity getCameraEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7968")) {
            return (UTEntity) change.ipc$dispatch("7968", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "camera", "recorderroom_camera_click", props);
    }

    /**
     * The floating family (floating, floatingenter, floatinggift, floatingprize, floatingthumbsup,
     * floatingmessage) keeps the whole item name inside the event name, so each item maps to
     * exactly one event.
     */
    public UTEntity getFloatingEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7984")) {
            return (UTEntity) change.ipc$dispatch("7984", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "floating", "recorderroom_floating_click", props);
    }

    public UTEntity getFloatingenterEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7992")) {
            return (UTEntity) change.ipc$dispatch("7992", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "floatingenter", "recorderroom_floatingenter_click", props);
    }

    public UTEntity getFloatinggiftEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8057")) {
            return (UTEntity) change.ipc$dispatch("8057", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "floatinggift", "recorderroom_floatinggift_click", props);
    }

    public UTEntity getFloatingprizeEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8073")) {
            return (UTEntity) change.ipc$dispatch("8073", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "floatingprize", "recorderroom_floatingprize_click", props);
    }

    public UTEntity getFloatingthumbsupEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8082")) {
            return (UTEntity) change.ipc$dispatch("8082", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "floatingthumbsup", "recorderroom_floatingthumbsup_click", props);
    }

    public UTEntity getFloatingmessageEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8087")) {
            return (UTEntity) change.ipc$dispatch("8087", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "floatingmessage", "recorderroom_floatingmessage_click", props);
    }

    public UTEntity getMicrophoneEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8093")) {
            return (UTEntity) change.ipc$dispatch("8093", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "microphone", "recorderroom_microphone_click", props);
    }

    /**
     * Plain recorder click, kept apart from the recordernormal and recorderbig entries below,
     * which carry their own items.
     */
    public UTEntity getrRecorderEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8098")) {
            return (UTEntity) change.ipc$dispatch("8098", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "recorder", "recorderroom_recorder_click", props);
    }

    /**
     * recordernormal and recorderbig are separate items with separate events, so each variant is
     * counted apart from the plain recorder click.
     */
    public UTEntity getRecordernormalEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8103")) {
            return (UTEntity) change.ipc$dispatch("8103", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "recordernormal", "recorderroom_recordernormal_click", props);
    }

    public UTEntity getRecorderbigEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8109")) {
            return (UTEntity) change.ipc$dispatch("8109", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "recorderbig", "recorderroom_recorderbig_click", props);
    }

    /**
     * The remaining tool clicks (character, redpacket) reuse the same pattern; statu and props
     * reach UTEntity exactly as passed, with no checks.
     */
    public UTEntity getCharacterEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8113")) {
            return (UTEntity) change.ipc$dispatch("8113", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "character", "recorderroom_character_click", props);
    }

    public UTEntity getRedpacketEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8116")) {
            return (UTEntity) change.ipc$dispatch("8116", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "redpacket", "recorderroom_redpacket_click", props);
    }

    /**
     * Still in the group recordertools, but this event name has the anchorroom_ prefix rather than
     * recorderroom_, so a filter on recorderroom_ events will not match it.
     */
    public UTEntity getMissionEntity(int statu, Map<String, String> props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8119")) {
            return (UTEntity) change.ipc$dispatch("8119", new Object[]{this, statu, props});
        }
        return new UTEntity(this, statu, "recordertools", "mission", "anchorroom_mission_click", props);
    }
}
