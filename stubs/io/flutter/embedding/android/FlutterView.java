// Stand-in for the Flutter embedding's view (io.flutter, not served): only the render and
// transparency modes that the containers choose; the engine that draws into it is not here.
package io.flutter.embedding.android;

public class FlutterView {

    public enum RenderMode {
        surface, texture
    }

    public enum TransparencyMode {
        opaque, transparent
    }
}
