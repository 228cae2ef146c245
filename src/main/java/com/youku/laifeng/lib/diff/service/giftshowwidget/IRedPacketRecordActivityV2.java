/*
 * Resume, pause and activity-result callbacks, each handed a Context, with the request code,
 * result code and result Intent passed through.
 */
package com.youku.laifeng.lib.diff.service.giftshowwidget;

import android.content.Context;
import android.content.Intent;

public interface IRedPacketRecordActivityV2 {
    void onResume(Context context);
    void onPause(Context context);
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
