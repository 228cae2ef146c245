/*
 * Draws a voice button with three visual states: normal (1), hover (2) with both side icons
 * visible, and disabled (3). Every constructor inflates the same layout into the button and caches
 * the root and its two icon views. The state setters then swap icon visibility and background
 * drawable and record the matching state number.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.landscape.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.R;

/**
 * Callers switch looks through reset, setHoverState and setDisabledState, and read the current one
 * back with getState.
 */
public class VoiceButton extends RelativeLayout {
    private static transient IpChange $ipChange;

    public VoiceButton(Context context) {
        super(context);
        init();
    }

    /**
     * Returns 1, 2 or 3 as last set by reset, setHoverState or setDisabledState.
     */
    public int getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21616")) {
            return (Integer) ipChange.ipc$dispatch("21616", new Object[]{this});
        }
        return this.state;
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    ImageView leftVoiceIcon, rightVoiceIcon;
    RelativeLayout mRoot;
    private Context mContext;
    /**
     * Starts at 1, matching the normal look that reset also restores.
     */
    private int state = 1;

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21619")) {
            ipChange.ipc$dispatch("21619", new Object[]{this});
            return;
        }

        mContext = getContext();

        // Inflating with this as the parent attaches the layout to the button, so the findViewById
        // calls in initView find its children.
        View.inflate(mContext, R.layout.lf_view_voice_button, this);
        initView();
    }

    private synchronized void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21622")) {
            ipChange.ipc$dispatch("21622", new Object[]{this});
            return;
        }

        leftVoiceIcon = (ImageView) findViewById(R.id.lf_voiceLeft);
        rightVoiceIcon = (ImageView) findViewById(R.id.lf_voiceRight);
        mRoot = (RelativeLayout) findViewById(R.id.lf_root);
    }

    /**
     * Normal look: both icons are hidden but keep their space, and the normal background is set.
     */
    public synchronized void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21623")) {
            ipChange.ipc$dispatch("21623", new Object[]{this});
            return;
        }

        leftVoiceIcon.setVisibility(View.INVISIBLE);
        rightVoiceIcon.setVisibility(View.INVISIBLE);
        mRoot.setBackgroundResource(R.drawable.lf_voice_btn_normal);
        state = 1;
    }

    /**
     * Hover look: both side icons are shown on the hover background.
     */
    public synchronized void setHoverState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21625")) {
            ipChange.ipc$dispatch("21625", new Object[]{this});
            return;
        }

        leftVoiceIcon.setVisibility(View.VISIBLE);
        rightVoiceIcon.setVisibility(View.VISIBLE);
        mRoot.setBackgroundResource(R.drawable.lf_voice_btn_hover);
        state = 2;
    }

    /**
     * Disabled look: icons hidden as in reset, but with the disabled background and state 3.
     */
    public synchronized void setDisabledState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21648")) {
            ipChange.ipc$dispatch("21648", new Object[]{this});
            return;
        }

        leftVoiceIcon.setVisibility(View.INVISIBLE);
        rightVoiceIcon.setVisibility(View.INVISIBLE);
        mRoot.setBackgroundResource(R.drawable.lf_voice_btn_disabled);

        state = 3;
    }
}
