package com.youku.live.dago.widgetlib.interactive.gift.view.floatingview;

import android.view.View;

/** One floating: the view that floats, the view it starts on and how it moves. */
public class FloatingElement {
    public View anchorView;
    public View targetView;
    public FloatingTransition transition;
}
