/*
 * Base FrameLayout for views built from a layout resource: each constructor inflates the layout
 * named by getLayoutId into this view and then calls initView. Neither method is defined in this
 * class, so subclasses or LayoutProvider supply both.
 */
package com.youku.laifeng.nodekits.generic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class GenericView extends FrameLayout implements LayoutProvider {
    /**
     * When AndroidInstantRuntime.support accepts a method's key, the call goes to ipc$dispatch and
     * the body is skipped.
     */
    private static transient IpChange $ipChange;

    public GenericView(@NonNull Context context) {
        super(context);
        // These run inside the constructor, before subclass field initializers, so a subclass's
        // getLayoutId and initView must not rely on its own fields.
        inflateLayout(context);

        initView(context);
    }

    public GenericView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);

        initView(context);
    }

    public GenericView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);

        initView(context);
    }

    public void inflateLayout(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "17245")) {
            $ipChange.ipc$dispatch("17245", new Object[]{this, context});
            return;
        }
        // The layout is inflated with this view as its parent and attached, so its root becomes a
        // child of this FrameLayout.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
    }
}
