/*
 * Declares resume and pause hooks that take a Context, page start and end hooks, and several
 * publish and item-click events, most of them taking no arguments.
 */
package com.youku.laifeng.lib.diff.service.ugcattention;

import android.content.Context;

public interface IUgcStatistics {
    void onPause(Context context);
    void home_tab_att_dynamic_publish(Context context);
    void home_tab_att_replay_item_click();
    void onPageEnd_home_tab_att_view();
    void onPageStart_home_tab_att_view();
    void home_tab_att_replay_detail_item_click();
    void home_tab_att_live_item_click();
    void home_tab_att_replay_smooth_right_enter();
    void onResume(Context context);
}
