/*
 * Asks the host to show login, passing a Context and the room id.
 */
package com.youku.laifeng.lib.diff.service.liveroomcommonwidget;

import android.content.Context;

public interface IVoteOptionAdapter {
    void ShowLoginActivity(Context mContext,int roomId);
}
