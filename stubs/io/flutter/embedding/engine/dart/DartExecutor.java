// Stand-in for the Flutter engine's Dart executor (io.flutter, not served): no Dart code runs here, so
// nothing executes on it and no message sent to it is answered.
package io.flutter.embedding.engine.dart;

public class DartExecutor {
}
