/*
 * Adds one to the alllive_follow stat through AdhocTracker for a follow from the viewer's
 * broadcast info view. This is the same id that the broadcast end view uses.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget;

import android.content.Context;

import com.adhoc.adhocsdk.AdhocTracker;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.ISopCastInfoForViewerView;

public class ISopCastInfoForViewerViewImpl implements ISopCastInfoForViewerView {
    @Override
    public void OnEvent_ALLLIVE_FOLLOW(Context context) {
        AdhocTracker.incrementStat(context, "alllive_follow", 1);
    }
}
