/*
 * Builds tracking entities for a popup page that records one exposure event and two click events,
 * and reports itself as an activity. One instance is shared through a holder class. Each method
 * pairs the field SpmC "loginpop" with its own fixed spmD.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

public class UTPageLoginUserLabel extends UTPage {

    private static class UTPageInstance {
        private static final UTPageLoginUserLabel instance = new UTPageLoginUserLabel();
    }

    /**
     * The nested holder class is initialized only on first access, so the instance is created
     * lazily and exactly once, and JVM class initialization handles concurrent callers.
     */
    public static UTPageLoginUserLabel getInstance() {
        return UTPageLoginUserLabel.UTPageInstance.instance;
    }

    /**
     * UTPageLoginPop returns this same page name, so the two pages differ only in spmB and
     * isActivity.
     */
    @Override
    public String getPageName() {
        return "page_garbeto_loginpop";
    }

    @Override
    public String getSpmB() {
        return "20348522";
    }

    @Override
    public boolean isActivity() {
        return true;
    }

    private final String SpmC = "loginpop";

    //页面曝光 page
    public UTEntity getPageExposedEntity(HashMap<String,String> properties){
        String spmD = "page";
        // Event ids are fixed here rather than passed in: 2201 for exposure and 2101 for both
        // clicks. The arg appends spmD, e.g. "page_garbeto_loginpop_page".
        return new UTEntity(this,2201, SpmC,spmD,"page_garbeto_loginpop_"+spmD,properties);
    }


    //     上传头像 uploadavatar
    public UTEntity getUploadavatarClickEntity(HashMap<String,String> properties){
        String spmD = "uploadavatar";
        return new UTEntity(this,2101, SpmC,spmD,"page_garbeto_loginpop_"+spmD,properties);
    }

    // 年龄确认 confirm
    public UTEntity getAgeClickEntity(HashMap<String,String> properties){
        String spmD = "confirm";
        return new UTEntity(this,2101, SpmC,spmD,"page_garbeto_loginpop_"+spmD,properties);
    }


}
