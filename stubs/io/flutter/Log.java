// Stand-in for the Flutter embedding's log (io.flutter, not served): writes to the Android log.
package io.flutter;

public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
