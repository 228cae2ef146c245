/*
 * Declares lifecycle and activity-result hooks, two page events that take a Context, and
 * rongCloudAPI_updateRelationIMExtra, which takes an id string and an int type.
 */
package com.youku.laifeng.lib.diff.service.someonepagewidget;

import android.content.Context;
import android.content.Intent;

public interface IUserPageActivity {
    void onResume(Context context);
    void onPause(Context context);
    void onDestroy();
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
    void onEvent_ME_PAGE_ATTENTION(Context context);
    void onEvent_USER_PAGE_SWITCH_MULTI_PIC(Context context);
    void rongCloudAPI_updateRelationIMExtra(String id, int type);
}
