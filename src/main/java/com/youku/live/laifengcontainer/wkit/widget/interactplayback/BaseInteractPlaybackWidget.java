/*
 * Supplies a widget whose host view is an empty BaseInteractPlaybackLayout, created anew each time
 * initHostView runs and kept in a field.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback;

import android.content.Context;
import android.view.View;

import com.youku.live.widgets.impl.BaseWidget;

public class BaseInteractPlaybackWidget extends BaseWidget {
    private BaseInteractPlaybackLayout frameLayout;

    @Override
    public View initHostView(Context context) {

        frameLayout = new BaseInteractPlaybackLayout(context);
        return frameLayout;
    }
}
