// Stand-in for the Flutter loader (io.flutter, not served): the engine's native library is not here,
// so there is nothing to load.
package io.flutter.view;

import android.content.Context;

public class FlutterMain {

    public static void startInitialization(Context applicationContext) {
    }
}
