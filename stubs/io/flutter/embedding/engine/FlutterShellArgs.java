// Stand-in for the Flutter engine's shell arguments (io.flutter, not served): the engine flags that
// an intent carries as string extras.
package io.flutter.embedding.engine;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class FlutterShellArgs {
    private final List<String> args;

    public FlutterShellArgs(List<String> args) {
        this.args = args;
    }

    public static FlutterShellArgs fromIntent(Intent intent) {
        List<String> args = new ArrayList<>();
        if (intent != null && intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                if (key.startsWith("--") || "trace-startup".equals(key)) {
                    args.add(value == null ? key : key + "=" + value);
                }
            }
        }
        return new FlutterShellArgs(args);
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
