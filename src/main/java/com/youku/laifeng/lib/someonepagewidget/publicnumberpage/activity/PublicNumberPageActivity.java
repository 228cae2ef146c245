package com.youku.laifeng.lib.someonepagewidget.publicnumberpage.activity;

import android.app.Activity;

import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;

import de.greenrobot.event.EventBus;

/**
 * The public number's page is reached through its link (publicnumberpage/&lt;user id&gt;), which the
 * app's protocol manager resolves.
 */
public class PublicNumberPageActivity {

    public static void launch(Activity activity, int userId) {
        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(activity,
                GarbetoProtocol.GARBETO_PROTOVOL_PUBLICNUMBERPAGE_OUTER + "/" + userId));
    }
}
