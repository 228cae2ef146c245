/*
 * A RelativeLayout that inflates the placard icon layout into itself and starts hidden. Both
 * shorter constructors chain to the three-argument one, so every way of building it does the same.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.youku.live.laifengcontainer.R;

public class VoicePlacardLayout extends RelativeLayout {
    public VoicePlacardLayout(Context context) {
        this(context, null);
    }

    public VoicePlacardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlacardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_placard_icon, this, true);
        // Callers must make it visible themselves.
        setVisibility(View.GONE);
    }
}
