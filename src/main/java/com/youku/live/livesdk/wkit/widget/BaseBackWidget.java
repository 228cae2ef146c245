/*
 * Supplies a widget whose host view is a FrameLayout that finishes the surrounding activity when
 * clicked, acting as a back control. initHostView builds the layout, keeps it in a field and
 * attaches the click listener. Each method first asks AndroidInstantRuntime whether the static
 * $ipChange hook handles that method's key; if it does, the call and its arguments go to the hook
 * instead of the local body.
 */
package com.youku.live.livesdk.wkit.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.widgets.impl.BaseWidget;

public class BaseBackWidget extends BaseWidget {
    /**
     * Hook shared by every instance of the class; when support reports nothing for a key, the
     * local body runs.
     */
    private static transient IpChange $ipChange;

    /**
     * Holds the view last returned as host; each call to initHostView replaces it.
     */
    private BaseBackLayout frameLayout;

    @Override
    public View initHostView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45609")) {
            return (View) change.ipc$dispatch("45609", new Object[] {this, context});
        } else {
            frameLayout = new BaseBackLayout(context);
            // Tapping the back area closes the hosting activity
            frameLayout.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45543")) {
                        change.ipc$dispatch("45543", new Object[] {this, view});
                    } else {
                        // The activity is resolved from the clicked view's context, not the
                        // widget, so the one finished is whichever activity hosts the view.
                        ViewUtils.getActivity(view.getContext()).finish();
                    }
                }
            });
            return frameLayout;
        }
    }

    /**
     * All three constructors route to init(), so a hook can add setup however the view is created;
     * without one, init does nothing.
     */
    public static class BaseBackLayout extends FrameLayout {
        private static transient IpChange $ipChange;

        public BaseBackLayout(@NonNull Context context) {
            super(context);
            init();
        }

        public BaseBackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public BaseBackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "45575")) {
                change.ipc$dispatch("45575", new Object[] {this});
            }
        }
    }
}
