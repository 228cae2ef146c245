package com.youku.usercenter.passport.view;

import android.app.Activity;
import android.view.View;

/**
 * The name of an agreement in the text of a bind page (binding a mobile number or a third-party
 * account): a protocol link.
 */
public class BindProtocolClickSpan extends ProtocolClickSpan {

    public BindProtocolClickSpan(Activity activity, String url, String title, int color, View.OnClickListener listener) {
        super(activity, url, title, color, listener);
    }
}
