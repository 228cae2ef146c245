/*
 * Builds a full-size playback view: the constructor inflates the PK player layout, adds it filling
 * this layout, and keeps the LFPKViewContainer found inside it so callers can reach it through
 * getPkViewContainer.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youku.laifeng.playerwidget.view.LFPKViewContainer;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.BaseInteractPlaybackLayout;

public class GarbetoInteractPlaybackLayout extends BaseInteractPlaybackLayout {
    private LFPKViewContainer mPkContainer;

    public GarbetoInteractPlaybackLayout(@NonNull Context context) {
        super(context);
        intView();
    }

    private void intView() {
        // Inflated with a null parent so it can be attached here with explicit MATCH_PARENT
        // params; the cast requires the layout's root to be a FrameLayout.
        FrameLayout view = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.lfcontainer_view_pk_player, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mPkContainer = view.findViewById(R.id.pkViewContainer);
    }

    public LFPKViewContainer getPkViewContainer() {
        return mPkContainer;
    }
}
