package com.youku.live.dago.widgetlib.interactive.utils;

import android.view.View;

/** Swaps the gift board and the number keyboard: the one shown slides in, the other is hidden. */
public class AnimUitls {

    private static final long DURATION = 200;

    /** Hides the keyboard and slides the gift board in. */
    public static void switchGiftBoardView(View giftBoard, View keyBoard, boolean isLandscape) {
        swap(keyBoard, giftBoard, isLandscape);
    }

    /** Hides the gift board and slides the keyboard in. */
    public static void switchKeyBoardView(View keyBoard, View giftBoard, boolean isLandscape) {
        swap(giftBoard, keyBoard, isLandscape);
    }

    private static void swap(View hide, View show, boolean isLandscape) {
        if (hide != null) {
            hide.setVisibility(View.GONE);
        }
        if (show == null) {
            return;
        }
        show.setVisibility(View.VISIBLE);
        if (isLandscape) {
            show.setTranslationX(show.getWidth());
            show.animate().translationX(0).setDuration(DURATION).start();
        } else {
            show.setTranslationY(show.getHeight());
            show.animate().translationY(0).setDuration(DURATION).start();
        }
    }
}
