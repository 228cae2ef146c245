/*
 * Sends a screen's resume and pause to MobclickAgent; the two calls must come in pairs on one
 * context for its page timing to close.
 */
package com.youku.crazytogether.app.diff.service.impl.usercontentwidget;

import android.content.Context;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;

public class IMineActivityMethodImpl implements IMineActivityMethod {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
