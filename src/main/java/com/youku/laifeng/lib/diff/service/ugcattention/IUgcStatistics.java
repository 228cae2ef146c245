package com.youku.laifeng.lib.diff.service.ugcattention;

import android.content.Context;

public interface IUgcStatistics {
    void onPause(Context context);
    void home_tab_att_dynamic_publish(Context context);
    void home_tab_att_replay_item_click();
    void onResume(Context context);
}
