/*
 * Fills a login page's text view with the bind agreement string through MiscUtil. It does nothing
 * when the activity or the view is missing.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.widget.TextView;

import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.util.MiscUtil;

/**
 * The agreement text under a login page's button.
 */
public class ProtocolHelper2 {

    public static void setupProtocol(Activity activity, TextView protocolView) {
        if (activity == null || protocolView == null) {
            return;
        }
        MiscUtil.initProtocol(activity, protocolView, R.string.passport_bind_protocol);
    }
}
