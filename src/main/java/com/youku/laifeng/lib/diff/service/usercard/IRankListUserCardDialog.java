/*
 * Declares a protocol jump for a user id and a fragment dismissal.
 */
package com.youku.laifeng.lib.diff.service.usercard;

import android.content.Context;

public interface IRankListUserCardDialog {
    void jumpActivityByProtocol(Context context, String uId);
    void dismissRankListFragment(Context context);
}
