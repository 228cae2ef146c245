package com.youku.live.dago.widgetlib.doodle;

import android.graphics.drawable.Drawable;

/**
 * The board a doodle gift is drawn on: pictures of the gift placed at points, at most "limit" of
 * them, and the board's size.
 */
public interface SketchBoard {

    /** Told about the drawing on the board. */
    interface OnDrawListener {
    }

    void setDrawLimit(int limit);

    void setOnDrawListener(OnDrawListener onDrawListener);

    void draw(Drawable drawable, int x, int y, int size);

    void draw(Drawable drawable, int x, int y, int size, int angle, int padding);

    int getBoardWidth();

    int getBoardHeight();

    void clear();
}
