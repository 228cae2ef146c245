/*
 * Draws an agreement name in a fixed colour without an underline. On a tap, it either passes the
 * tap to the given listener or opens the agreement URL in a web page through the account SDK's
 * navigator.
 */
package com.youku.usercenter.passport.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;

/**
 * The name of an agreement in a protocol text: shown in the link colour, it opens the agreement's
 * page (or hands the tap to the given listener).
 */
public class ProtocolClickSpan extends ClickableSpan {
    private final Activity mActivity;
    private final String mUrl;
    private final String mTitle;
    private final int mColor;
    private final View.OnClickListener mListener;

    public ProtocolClickSpan(Activity activity, String url, String title, int color, View.OnClickListener listener) {
        mActivity = activity;
        mUrl = url;
        mTitle = title;
        mColor = color;
        mListener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A listener takes precedence, and the URL is then not opened.
        if (mListener != null) {
            mListener.onClick(widget);
            return;
        }
        // If there is no navigator service or the URL is empty, the tap does nothing.
        NavigatorService navigator = ServiceFactory.getService(NavigatorService.class);
        if (navigator != null && !TextUtils.isEmpty(mUrl)) {
            UrlParam param = new UrlParam();
            param.url = mUrl;
            // The title is passed on as the page's scene.
            param.scene = mTitle;
            navigator.openWebViewPage(mActivity, param);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
