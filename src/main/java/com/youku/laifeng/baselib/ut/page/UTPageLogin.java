package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

/**
 * 登录页埋点
 *
 */
public class UTPageLogin extends UTPage{

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization guarantees that happens once, even across threads.
     */
    private static class UTPageInstance{
        private static final UTPageLogin instance = new UTPageLogin();
    }

    public static UTPageLogin getInstance(){
        return UTPageInstance.instance;
    }

    @Override
    public String getSpmB() {
        return "13588236";
    }

    @Override
    public String getPageName() {
        return "page_garbeto_login";
    }

    @Override
    public boolean isActivity() {
        return true;
    }

    //微信登录点击
    public UTEntity getWechatLoginEntity(int logId,Map<String,String> properties){
        String spmC = "1";
        // All login clicks share spmC "login". The local spmC goes in the slot other pages use for
        // spmD, and the arg carries the channel name, e.g. "page_garbeto_login_weixin".
        return new UTEntity(this,logId,SpmC.LOGIN,spmC,"page_garbeto_login_"+SpmD.WEIXIN,properties);
    }

    //QQ登录点击
    public UTEntity getQQLoginEntity(int logId,Map<String,String> properties){
        String spmC = "2";
        return new UTEntity(this,logId,SpmC.LOGIN,spmC,"page_garbeto_login_"+SpmD.QQ,properties);
    }

    //微博登录点击
    public UTEntity getWeiboLoginEntity(int logId,Map<String,String> properties){
        String spmC = "3";
        return new UTEntity(this,logId,SpmC.LOGIN,spmC,"page_garbeto_login_"+SpmD.WEIBO,properties);
    }

    //手机号登录点击
    public UTEntity getNormalLoginEntity(int logId,Map<String,String> properties){
        String spmC = "4";
        return new UTEntity(this,logId,SpmC.LOGIN,spmC,"page_garbeto_login_"+SpmD.GENERAL,properties);
    }

    public UTEntity getOneLoginEntity(int logId,Map<String,String> properties){
        String spmC = "5";
        return new UTEntity(this,logId,SpmC.LOGIN,spmC,"page_garbeto_login_"+SpmD.GENERAL_LOGIN,properties);
    }

    public UTEntity getAliPayLoginEntity(int logId,Map<String,String> properties){
        String spmC = "6";
        return new UTEntity(this,logId,SpmC.LOGIN,spmC,"page_garbeto_login_"+SpmD.ALIPAY,properties);
    }

    /**
     * Returns null if building the entity throws, so callers must check the result. A null from is
     * concatenated as the text "null", giving arg1 "page_garbeto_login_null".
     */
    public UTEntity getLoginSuccessEntity(String from){
        try{
            UTEntity utEntity = new UTEntity();
            utEntity.pageName = getPageName();
            utEntity.eventId = 19999;
            String spmC = "loginsuccess";
            String spmD = from;
            // For example, from "qq" gives spm getSpm() + ".loginsuccess.qq" and arg1
            // "page_garbeto_login_qq".
            utEntity.spm = getSpm() + "."+spmC + "."+spmD;
            utEntity.arg1 = "page_garbeto_login_"+ spmD;

            return utEntity;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private static class SpmC {
        public final static String LOGIN = "login";
    }

    private static class SpmD {
        public final static String WEIXIN = "weixin";
        public final static String QQ = "qq";
        public final static String WEIBO = "weibo";
        public final static String GENERAL = "general";
        public final static String GENERAL_LOGIN = "general_login";
        public final static String ALIPAY = "alipay";
    }
}
