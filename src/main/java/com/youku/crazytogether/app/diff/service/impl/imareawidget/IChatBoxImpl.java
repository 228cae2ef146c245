/*
 * Reports a comment area operation to Umeng through MobclickAgent.onEvent with the caller's
 * context, keeping no state.
 */
package com.youku.crazytogether.app.diff.service.impl.imareawidget;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.imareawidget.IChatBox;

public class IChatBoxImpl implements IChatBox {
    @Override
    public void onEvent__PEOPLE_LIVE_COMMENT_AREA_OPERATION(Context context) {
        MobclickAgent.onEvent(context, "");
    }
}
