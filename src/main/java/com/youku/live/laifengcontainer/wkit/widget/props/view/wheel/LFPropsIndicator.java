/*
 * Two-tab switch between a pick tab (type "1") and a punish tab (type "2"). A click on the
 * unselected tab, or a changeMode call, updates mType, brightens the chosen label, dims the other
 * to half-transparent white, and slides the gradient border over 300 ms. Only clicks notify the
 * registered listeners; changeMode switches silently. setIndicatorEnable blocks clicks but does
 * not block changeMode.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.live.laifengcontainer.R;

import java.util.ArrayList;
import java.util.List;

public class LFPropsIndicator extends FrameLayout implements View.OnClickListener {
    private LFPropsIndicatortItemBorder mItemBg;
    private TextView mPickView;
    private TextView mPunishView;

    /**
     * Called in the order added; the same listener added twice is called twice, and null entries
     * are skipped.
     */
    private List<OnPropsIndicatorItemClickListener> mListenerList = new ArrayList<>();
    /**
     * Holds "1" or "2" and starts on the pick tab, so changeMode("1") does nothing until the mode
     * has changed.
     */
    private String mType = "1";
    private boolean mClickEnable = true;


    public LFPropsIndicator(Context context) {
        this(context, null);
    }

    public LFPropsIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lf_props_indicator_layout, this);
        mItemBg = findViewById(R.id.lf_props_segment_indicator_item_bg);
        mPickView = findViewById(R.id.lf_props_segment_indicator_pick_button);
        mPunishView = findViewById(R.id.lf_props_segment_indicator_punish_button);
        mPickView.setOnClickListener(this);
        mPunishView.setOnClickListener(this);
    }

    /**
     * Returns early when the mode is unchanged, so the slide is not replayed; a type other than
     * "1" or "2" leaves everything as it was.
     */
    public void changeMode(String type) {
        if (mType.equals(type)) {
            return;
        }
        if ("1".equals(type)) {
            mType = "1";
            mPickView.setTextColor(Color.WHITE);
            mPunishView.setTextColor(Color.parseColor("#80ffffff"));
            selectPickButton();
        } else if ("2".equals(type)) {
            mPunishView.setTextColor(Color.WHITE);
            mPickView.setTextColor(Color.parseColor("#80ffffff"));
            mType = "2";
            selectPunishButton();
        }
    }

    public void addOnPropsIndicatorItemClickListener(OnPropsIndicatorItemClickListener listener) {
        mListenerList.add(listener);
    }

    public void removeAllListener() {
        mListenerList.clear();
    }

    @Override
    public void onClick(View v) {

        // While disabled, taps on either tab are dropped with no state change and no callbacks.
        if (!mClickEnable) {
            return;
        }
        int id = v.getId();
        if (id == R.id.lf_props_segment_indicator_pick_button) {
            // Tapping the tab that is already selected neither notifies listeners nor animates.
            if ("1".equals(mType)) {
                return;
            }
            mType = "1";
            mPickView.setTextColor(Color.WHITE);
            mPunishView.setTextColor(Color.parseColor("#80ffffff"));
            // mType is set before listeners run, so onTabClick receives the new type.
            onItemClick();
            selectPickButton();
        } else if (id == R.id.lf_props_segment_indicator_punish_button) {
            if ("2".equals(mType)) {
                return;
            }
            mType = "2";
            mPunishView.setTextColor(Color.WHITE);
            mPickView.setTextColor(Color.parseColor("#80ffffff"));
            onItemClick();
            selectPunishButton();
        }
    }

    public void setIndicatorEnable(boolean enable) {
        mClickEnable = enable;
    }

    private void onItemClick() {
        // Walks the list by index up to the size read at the start of the call.
        int size = mListenerList.size();
        for (int i = 0; i < size; i++) {
            OnPropsIndicatorItemClickListener listener = mListenerList.get(i);
            if (listener != null) {
                listener.onTabClick(mType);
            }
        }
    }

    private void selectPickButton() {
        // Animates from 90dp back to 0, so the border snaps to the 90dp position first if it was
        // elsewhere; selectPunishButton runs the same path in reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mItemBg, View.TRANSLATION_X, UIUtil.dip2px(90), 0);
        animator.setDuration(300);
        animator.start();
    }

    private void selectPunishButton() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mItemBg, View.TRANSLATION_X, 0, UIUtil.dip2px(90));
        animator.setDuration(300);
        animator.start();
    }

}
