/*
 * A FrameLayout that fills itself with the lf_noble_tips_parent_view layout as soon as it is
 * built. Each of the four constructors passes its arguments to the matching FrameLayout
 * constructor and then calls initView, so the layout is inflated whether the view is created in
 * code or from XML.
 */
package com.youku.live.dago.widgetlib.view.noble;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;

public class NobleTipsParentView extends FrameLayout {

    /**
     * Each method checks this field first: when AndroidInstantRuntime reports support for the
     * method's key, the call and its arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "VipTipsView";

    public NobleTipsParentView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NobleTipsParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NobleTipsParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Restricted to API 21 and above because the four-argument FrameLayout constructor it calls
     * exists only from that level.
     */
    @RequiresApi(api = 21)
    public NobleTipsParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "32570")) {
            $ipChange.ipc$dispatch("32570", new Object[]{this, context});
            return;
        }
        // Passing this as the root attaches the inflated views as children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.lf_noble_tips_parent_view, this);
    }
}
