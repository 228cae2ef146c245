/*
 * Queues achievement ids and later opens one ToAcceptTheAwardActivity per queued id through the
 * application context, then empties the queue. The queue is static and shared.
 */
package com.youku.crazytogether.app.modules.lobby.util;

import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.modules.lobby.activity.ToAcceptTheAwardActivity;

import java.util.ArrayList;
import java.util.List;

public class ToAcceptRewardDialogUtils {

    private static ToAcceptRewardDialogUtils singleTon;

    private static List<Integer> achIds;

    private ToAcceptRewardDialogUtils() {
    }

    public static ToAcceptRewardDialogUtils getInstance() {
        if (singleTon == null) {
            synchronized (ToAcceptRewardDialogUtils.class) {
                if (singleTon == null) {
                    singleTon = new ToAcceptRewardDialogUtils();
                    // The list is created only together with the first instance, and the
                    // constructor is private, so every instance method runs after the list exists.
                    achIds = new ArrayList<>();
                }
            }
        }
        return singleTon;
    }

    public void addDialog(int achId) {
        // Duplicates are kept. An id added twice is launched twice.
        achIds.add(achId);
    }

    //恢复已经关闭的所有dialog
    public void restoreAllDialogShow() {
        // Ids are launched in insertion order. For example, with 5, 5 and 9 queued there are three
        // launches, and then the list is cleared.
        int size = achIds.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Integer anhId = achIds.get(i);
                ToAcceptTheAwardActivity.launchActivity(CrazyTogetherApp.getInstance().getApplicationContext(), anhId);
            }
            achIds.clear();
        }
    }

    public void hideAllDialog() {

    }

    public void clearAll() {


    }
}
