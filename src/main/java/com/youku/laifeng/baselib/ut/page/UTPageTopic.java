/*
 * Builds tracking entities for a topic detail page: two exposure entities, for newest and
 * recommended topic labels, and two click entities. For exposures, the list word ("newest" or
 * "recommended") is the C value and "topiclabel" is D. For clicks, C is "button" and the list word
 * moves to D. Every name joins the page name, C and D with underscores.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

/**
 * topic详情页，activity
 */
public class UTPageTopic extends UTPage {

    /**
     * C value used by the two click builders only; the exposure builders pass their own C literal.
     */
    private final String SPM_C_TAB = "button";

    public static UTPageTopic getInstance(){
        return UTPageTopic.UTPageInstance.instance;
    }

    private static class UTPageInstance {
        private static final UTPageTopic instance = new UTPageTopic();
    }

    /**
     * 埋点中，page_garbeto_topic
     */
    @Override
    public String getPageName() {
        return "page_garbeto_topic";
    }

    /**
     * 埋点中，topic
     */
    @Override
    public String getSpmB() {
        return "topic";
    }

    /**
     * 标识是否是activity
     */
    @Override
    public boolean isActivity(){
        return true;
    }

    /**
     * 曝光埋点-最新
     */
    public UTEntity getNewTopicEntity(int controlHitEvent, HashMap<String, String> args){
        // This gives C "newest", D "topiclabel" and name "page_garbeto_topic_newest_topiclabel".
        return new UTEntity(this, controlHitEvent, "newest", "topiclabel", getPageName()+"_newest_topiclabel", args);
    }

    /**
     * 曝光埋点-推荐
     */
    public UTEntity getCommendTopicEntity(int controlHitEvent, HashMap<String, String> args){
        return new UTEntity(this, controlHitEvent, "recommended", "topiclabel", getPageName()+"_recommended_topiclabel", args);
    }

    /**
     * 点击推荐
     */
    public UTEntity getCommendTabClickEntity(int controlHitEvent, HashMap<String, String> args){
        // The name is built from the same parts as C and D:
        // "page_garbeto_topic_button_recommended".
        return new UTEntity(this, controlHitEvent, SPM_C_TAB, "recommended", getPageName()+"_button_recommended", args);
    }

    /**
     * 点击最新
     */
    public UTEntity getNewTabClickEntity(int controlHitEvent, HashMap<String, String> args){
        // This gives D "newest" and name "page_garbeto_topic_button_newest".
        return new UTEntity(this, controlHitEvent, SPM_C_TAB, "newest", getPageName()+"_button_newest", args);
    }
}
