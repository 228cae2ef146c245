/*
 * Adds one to the alllive_follow stat through AdhocTracker, passing the caller's context, when a
 * follow comes from the broadcast end info view.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget;

import android.content.Context;

import com.adhoc.adhocsdk.AdhocTracker;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IBroadcastEndInfoView;

public class IBroadcastEndInfoViewImpl implements IBroadcastEndInfoView {
    @Override
    public void OnEvent_ALLLIVE_FOLLOW(Context context) {
        AdhocTracker.incrementStat(context, "alllive_follow", 1);
    }
}
