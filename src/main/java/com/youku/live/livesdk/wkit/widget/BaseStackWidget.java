/*
 * Supplies a widget whose host view is a bare CSSLayout subclass with no behavior of its own.
 * initHostView creates that container, stores it and returns it, unless the static $ipChange hook
 * takes the call for its key.
 */
package com.youku.live.livesdk.wkit.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.widgets.dom.CSSLayout;
import com.youku.live.widgets.impl.BaseWidget;

public class BaseStackWidget extends BaseWidget {
    private static transient IpChange $ipChange;

    private BaseStackLayout frameLayout;

    @Override
    public View initHostView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45572")) {
            return (View) change.ipc$dispatch("45572", new Object[] {this, context});
        } else {
            // Each call creates a new container and replaces the stored one.
            frameLayout = new BaseStackLayout(context);
            return frameLayout;
        }
    }

    /**
     * Only forwards each constructor to CSSLayout, giving the host view its own type; unlike the
     * back layout it has no init hook.
     */
    private static class BaseStackLayout extends CSSLayout {
        public BaseStackLayout(@NonNull Context context) {
            super(context);
        }

        public BaseStackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public BaseStackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }
}
