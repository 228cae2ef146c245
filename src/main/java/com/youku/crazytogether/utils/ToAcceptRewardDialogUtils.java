/*
 * Queues trophy ids and later opens one award activity per queued id. getInstance lazily creates
 * the single instance and the shared id list together under a class lock. addDialog appends ids,
 * duplicates included. restoreAllDialogShow launches ToAcceptTheAwardActivity for each id in
 * insertion order, using the application context, then empties the list.
 */
package com.youku.crazytogether.utils;

import com.youku.crazytogether.CrazyTogetherApp;
import com.youku.crazytogether.activity.ToAcceptTheAwardActivity;
import com.youku.crazytogether.dialog.ToAcceptTheAwardDialog;

import java.util.ArrayList;
import java.util.List;

/**接受到奖励提示的工具类
 * */
public class ToAcceptRewardDialogUtils {
    private static ToAcceptRewardDialogUtils singleTon;
    private ToAcceptRewardDialogUtils(){}
    
    private static List<Integer> achIds;
    public static ToAcceptRewardDialogUtils getInstance(){
        if(singleTon == null){
            synchronized (ToAcceptRewardDialogUtils.class) {
                if(singleTon == null){
                    singleTon = new ToAcceptRewardDialogUtils();
                    achIds = new ArrayList<Integer>();
                }
            }
        }
       
        return singleTon;
    }
    
    /**
     * @param achId 奖杯ID
     * */
    public void addDialog(int achId){
        achIds.add(achId);
    }
    
    public void removeDialog(ToAcceptTheAwardDialog acceptTheAwardDialog){
    }
    
    public void clearAll(){
    }
    /**
     * 将dialog还原显示
     * */
    public void restoreAllDialogShow(){
        // Example: after addDialog(5) and addDialog(7), this launches for 5 then 7 and leaves the
        // list empty; with nothing queued it does nothing.
        int size = achIds.size();
        if(size > 0){
            for (int i = 0; i < size; i++) {
                 Integer anhId =  achIds.get(i);
                 ToAcceptTheAwardActivity.launchActivity(CrazyTogetherApp.getInstance().getApplicationContext(), anhId);
            }
            achIds.clear();
        }
    }
    
    public void hideAllDialog(){
        
    }
}
