/*
 * Supplies tracking entities for the login popup page, which reports itself as not an activity.
 * One shared instance comes from the nested holder class, and each click call builds a new
 * UTEntity with spmC "loginpop", spmD "1", the page name as arg, and the caller's properties.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

public class UTPageLoginPop extends UTPage{

    private static class UTPageInstance{
        private static final UTPageLoginPop instance = new UTPageLoginPop();
    }

    public static UTPageLoginPop getInstance(){
        return UTPageInstance.instance;
    }

    private final String SpmC = "loginpop";

    @Override
    public String getPageName() {
        return "page_garbeto_loginpop";
    }

    @Override
    public String getSpmB() {
        return "13588236";
    }

    @Override
    public boolean isActivity() {
        return false;
    }

    public UTEntity getLoginPopClickEntity(int logId, HashMap<String,String> properties){
        String spmD = "1";
        return new UTEntity(this,logId,SpmC,spmD,"page_garbeto_loginpop",properties);
    }
}
