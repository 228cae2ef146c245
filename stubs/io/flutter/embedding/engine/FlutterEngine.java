// Stand-in for the Flutter engine (io.flutter, not served): no engine runs here; it has a renderer
// with no frame.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class FlutterEngine {
    private final FlutterRenderer renderer = new FlutterRenderer();

    public FlutterRenderer getRenderer() {
        return renderer;
    }
}
