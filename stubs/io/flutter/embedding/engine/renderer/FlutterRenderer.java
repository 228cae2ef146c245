// Stand-in for the Flutter engine's renderer (io.flutter, not served): no engine draws, so there is
// no frame to take.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

public class FlutterRenderer {

    public Bitmap getBitmap() {
        return null;
    }
}
