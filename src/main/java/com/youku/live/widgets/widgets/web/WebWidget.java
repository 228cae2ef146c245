/*
 * Widget whose host view is a WebWidgetView, created anew on each initHostView call and kept in
 * mRealView.
 */
package com.youku.live.widgets.widgets.web;

import android.content.Context;
import android.view.View;

import com.youku.live.widgets.impl.BaseWidget;

/**
 * <p>
 * 容器 Widget，类似 iframe
 * </p>
 */
public class WebWidget extends BaseWidget {

    private WebWidgetView mRealView;

    @Override
    public View initHostView(Context context) {
        mRealView = new WebWidgetView(context);
        return mRealView;
    }
}
