package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

/**
 * 我的页
 *
 */
public class UTPageMy extends UTPage {

    private static class UTPageInstance{
        private static final UTPageMy instance = new UTPageMy();
    }

    public static UTPageMy getInstance(){
        return UTPageInstance.instance;
    }

    @Override
    public String getSpmB() {
        return "13587974";
    }

    @Override
    public String getPageName() {
        return "page_garbeto_my";
    }

    @Override
    public boolean isActivity() {
        return false;
    }

    /**
     * 我的钱包点击
     */
    public UTEntity getMyWalletEntity(int logId,Map<String,String> properties){
        String spmC = "list";
        String spmD = "wallet";
        // This constructor takes an extra short name ("my_wallet") before the arg. The arg here is
        // "page_garbeto_my_list_wallet".
        return new UTEntity(this,logId,spmC,spmD,"my_wallet","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }

    /**
     * 我的收益点击
     */
    public UTEntity getIncomeEntity(int logId,Map<String,String> properties){
        // spmC is "profit" rather than "list", so the arg becomes
        // "page_garbeto_my_profit_entrance".
        String spmC = "profit";
        String spmD = "entrance";
        return new UTEntity(this,logId,spmC,spmD,"my_profit","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }


    /**
     * 我的分享点击
     */
    public UTEntity getMyShareEntity(int logId,Map<String,String> properties){
        String spmC = "list";
        String spmD = "share";
        return new UTEntity(this,logId,spmC,spmD,"my_share","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }

    /**
     * 我的设置点击
     */
    public UTEntity getMyConfigEntity(int logId,Map<String,String> properties){
        String spmC = "list";
        String spmD = "config";
        return new UTEntity(this,logId,spmC,spmD,"my_config","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }

    /**
     * 我的个人主页点击
     */
    public UTEntity getMyPersonalpageEntity(int logId,Map<String,String> properties){
        String spmC = "list";
        String spmD = "personalpage";
        return new UTEntity(this,logId,spmC,spmD,"my_personal","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }

    /**
     * 我的关注按钮点击
     */
    public UTEntity getMyFollowButttonEntity(int logId, Map<String,String> properties){
        String spmC = "list";
        String spmD = "follow";
        return new UTEntity(this,logId,spmC,spmD,"my_follow","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }

    /**
     * 我的关注房间入口点击
     */
    public UTEntity getMyFollowRoomEntity(int logId, Map<String,String> properties,int position){
        String spmC = "list";
        // The position goes into spmD, so each room gets its own spm. For example, position = 2 gives
        // "followroom_2" and arg "page_garbeto_my_list_followroom_2", while the short name stays
        // "my_followroom" for every room.
        String spmD = "followroom_" + position;
        return new UTEntity(this,logId,spmC,spmD,"my_followroom","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }


    /**
     * 粉丝点击
     */
    public UTEntity getMyFansEntity(int logId,Map<String,String> properties){
        String spmC = "list";
        String spmD = "fans";
        // The short name "my_followfans" and spmD "fans" are set separately, so changing one does
        // not change the other.
        return new UTEntity(this,logId,spmC,spmD,"my_followfans","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }

    /**
     * 我的等级按钮点击
     */
    public UTEntity getMyLevelEntity(int logId,Map<String,String> properties){
        String spmC = "list";
        String spmD = "level";
        return new UTEntity(this,logId,spmC,spmD,"my_level","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }

    /**
     * 我的观看历史按钮点击
     */
    public UTEntity getMyHistoryEntity(int logId,Map<String,String> properties){
        String spmC = "list";
        String spmD = "history";
        return new UTEntity(this,logId,spmC,spmD,"my_history","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }
    /**
     * 我的充值点击
     */
    public UTEntity getMyRechargeEntity(int logId,Map<String,String> properties){
        // This method and those after it use spmC "button" instead of "list", e.g.
        // "page_garbeto_my_button_recharge".
        String spmC = "button";
        String spmD = "recharge";
        return new UTEntity(this,logId,spmC,spmD,"my_recharge","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }


    /**
     * 我的排行
     */
    public UTEntity getMyRankingEntity(int logId,Map<String,String> properties){
        String spmC = "button";
        String spmD = "ranking";
        return new UTEntity(this,logId,spmC,spmD,"my_ranking","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }

    /**
     * Vip区按钮点击
     */
    public UTEntity getMyVIPEntity(int logId,Map<String,String> properties){
        String spmC = "button";
        // spmD is upper-case and keeps its case in the arg: "page_garbeto_my_button_VIP".
        String spmD = "VIP";
        return new UTEntity(this,logId,spmC,spmD,"my_VIP","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }

    /**
     * 任务中心
     */
    public UTEntity getMyTaskEntity(int logId,Map<String,String> properties){
        String spmC = "button";
        String spmD = "task";
        return new UTEntity(this,logId,spmC,spmD,"my_task","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }
    /**
     * 反馈
     */
    public UTEntity getMyFeedbackEntity(int logId,Map<String,String> properties){
        String spmC = "button";
        String spmD = "feedback";
        return new UTEntity(this,logId,spmC,spmD,"my_feedback","page_garbeto_my_"+spmC+"_"+spmD,properties);
    }

    /**
     * 新任务按钮埋点
     */
    public UTEntity getMyNewTasksEntity(int logId, Map<String, String> properties) {
        String spmC = "tasks";
        String spmD = "entrance";
        // Uses the six-argument constructor with no short name. The arg also lacks the "my_"
        // segment: "page_garbeto_tasks_entrance".
        return new UTEntity(this, logId, spmC, spmD, "page_garbeto_"+spmC+"_"+spmD, properties);
    }
}
