/*
 * Shows a send button built from an inflated layout with two labels and an image mask whose
 * background is used as a ClipDrawable. setButtonState switches between a clickable look (mask
 * hidden) and a disabled look (mask shown and reset to fully visible). setProgress then uncovers
 * the mask by percentage. setUnSelState dims the labels without touching the mask. initView must
 * run first, and every constructor calls it, because all other methods use the views it looks up.
 */
package com.youku.laifeng.lib.gift.panel.view.progressview;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

public class ProgressSendButton extends FrameLayout {
    private static transient IpChange $ipChange;
    private Context mContext;
    private ImageView mProgressMask;
    private View mRootView;
    private TextView mSendText;
    private TextView mSendTextFront;

    public ProgressSendButton(@NonNull Context context) {
        super(context, null);
        this.mContext = context;
        initView();
    }

    public ProgressSendButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        initView();
    }

    public ProgressSendButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "38593")) {
            $ipChange.ipc$dispatch("38593", new Object[]{this});
            return;
        }
        // Inflating with this view as the root attaches the layout's children to this FrameLayout
        // and returns this view, so mRootView is the button itself.
        this.mRootView = LayoutInflater.from(this.mContext).inflate(R.layout.lf_send_progress_button, this);
        this.mSendText = (TextView) this.mRootView.findViewById(R.id.send_text);
        this.mSendTextFront = (TextView) this.mRootView.findViewById(R.id.send_text_tv);
        this.mProgressMask = (ImageView) this.mRootView.findViewById(R.id.progress_mask);
    }

    public void setButtonState(boolean clickable) {
        if (AndroidInstantRuntime.support($ipChange, "38596")) {
            $ipChange.ipc$dispatch("38596", new Object[]{this, Boolean.valueOf(clickable)});
            return;
        }
        if (clickable) {
            // No mask covers the clickable button.
            this.mProgressMask.setVisibility(View.GONE);
            // The clickable and disabled states use different background drawables on the back
            // label.
            this.mSendText.setBackgroundResource(R.drawable.lf_send_gift_d_6);
        } else {
            // The mask is also reset to its full level.
            this.mProgressMask.setVisibility(View.VISIBLE);
            this.mSendText.setBackgroundResource(R.drawable.lf_send_gift_d_10);
            // reset sets the clip level to full, so a disabled button starts with the whole mask
            // showing until setProgress lowers it.
            reset();
        }
        // Both states restore white text, undoing the half-white set by setUnSelState.
        this.mSendText.setTextColor(getResources().getColor(R.color.lf_color_white));
        this.mSendTextFront.setTextColor(getResources().getColor(R.color.lf_color_white));
    }

    public void setUnSelState() {
        if (AndroidInstantRuntime.support($ipChange, "38607")) {
            $ipChange.ipc$dispatch("38607", new Object[]{this});
            return;
        }
        // Only backgrounds and text colours change; the mask's visibility and level stay as they
        // were.
        this.mSendText.setBackgroundResource(R.drawable.lf_send_gift_d_9);
        this.mSendText.setTextColor(getResources().getColor(R.color.half_white));
        this.mSendTextFront.setTextColor(getResources().getColor(R.color.half_white));
    }

    public void setSendText(CharSequence sendText) {
        if (AndroidInstantRuntime.support($ipChange, "38611")) {
            $ipChange.ipc$dispatch("38611", new Object[]{this, sendText});
            return;
        }
        // Both labels get the same text so they line up when stacked.
        this.mSendText.setText(sendText);
        this.mSendTextFront.setText(sendText);
    }

    public void setProgress(int progress) {
        if (AndroidInstantRuntime.support($ipChange, "38615")) {
            $ipChange.ipc$dispatch("38615", new Object[]{this, Integer.valueOf(progress)});
        } else if (this.mProgressMask.getBackground() != null) {
            ((ClipDrawable) this.mProgressMask.getBackground()).setLevel(progress * 100);
        }
    }

    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "38626")) {
            $ipChange.ipc$dispatch("38626", new Object[]{this});
        } else if (this.mProgressMask.getBackground() != null) {
            ((ClipDrawable) this.mProgressMask.getBackground()).setLevel(10000);
        }
    }
}
