/*
 * FrameLayout that inflates a fixed pistol layout into itself while it is constructed and adds no
 * behaviour of its own.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.pistol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.youku.live.laifengcontainer.R;

public class LFPistolPlayView extends android.widget.FrameLayout {
    public LFPistolPlayView(@NonNull Context context) {
        this(context, null);
    }

    public LFPistolPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated exactly once for each
     * instance.
     */
    public LFPistolPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        // Using this as the root attaches the inflated children straight to this frame.
        LayoutInflater.from(context).inflate(R.layout.lf_props_pistol_layout, this);
    }
}
