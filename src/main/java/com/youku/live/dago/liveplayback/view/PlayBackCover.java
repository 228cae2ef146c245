package com.youku.live.dago.liveplayback.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/** The cover picture shown over the player until the video plays; it fades away when hidden. */
public class PlayBackCover extends TUrlImageView {

    private static final long FADE_MILLIS = 300;

    public PlayBackCover(Context context) {
        super(context);
    }

    public PlayBackCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fades the cover out, then takes it out of the layout. */
    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        animate().alpha(0f).setDuration(FADE_MILLIS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        }).start();
    }
}
