package com.youku.live.dago.widgetlib.interactive.gift.view.floatingview;

import android.view.View;

/** How a floating view moves once placed on its anchor; it removes the view when done. */
public interface FloatingTransition {
    void applyFloating(View targetView, Runnable onEnd);
}
