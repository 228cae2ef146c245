// Stand-in for PhotoView 2 (com.github.chrisbanes.photoview, not served): the shown part of the photo moved.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
