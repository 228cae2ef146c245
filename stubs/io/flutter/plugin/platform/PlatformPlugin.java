// Stand-in for the Flutter platform plugin (io.flutter, not served): the system UI overlays that a
// Flutter page asks for; no page runs here, so none are asked for.
package io.flutter.plugin.platform;

public class PlatformPlugin {

    public void updateSystemUiOverlays() {
    }
}
