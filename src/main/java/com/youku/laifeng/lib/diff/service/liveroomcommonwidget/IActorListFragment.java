/*
 * Shows the user card for an anchor in a room, with a flag marking replay.
 */
package com.youku.laifeng.lib.diff.service.liveroomcommonwidget;

import android.content.Context;

public interface IActorListFragment {
    void showUserCard(Context context, long roomId, long anchorId, boolean isReplay);
}
