/*
 * Shows a guide panel that fades and grows in from nothing when it is created. When its confirm
 * button is tapped, it asks the host to dismiss it. It swallows every touch, so taps do not reach
 * the views beneath it while it is shown.
 */
package com.youku.laifeng.facetime.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.youku.laifeng.facetime.R;

/**
 * 查看连麦引导页面
 */
public class VideoChatGuideView extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private Button mSureButton;

    private DismissInterface dismissListener;

    public VideoChatGuideView(Context context) {
        this(context, null);
    }

    public VideoChatGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoChatGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.lf_dialog_video_chat_guide, this, true);

        mSureButton = (Button)findViewById(R.id.btnSure);
        mSureButton.setOnClickListener(this);

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",0.0f,1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",0.0f,1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",0.0f,1.0f);

        // Alpha and both scales animate together from 0 to 1 over 600 ms, starting as soon as the
        // view is constructed.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, alpha, scaleX, scaleY);
        animator.setDuration(600).start();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSure) {
            // The view does not remove itself; without a listener the button does nothing.
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
        }
    }

    public interface DismissInterface{
        void dismiss();
    }

    public void setDismissListener(DismissInterface dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view, which blocks the views under
        // it.
        return true;
    }
}
