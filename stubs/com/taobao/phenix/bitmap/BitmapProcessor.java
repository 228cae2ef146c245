// Stand-in for the Phenix image library (com.taobao.phenix, not served): a transform applied to a loaded
// bitmap before it is shown.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(String url, Bitmap source);
}
