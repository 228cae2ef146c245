/*
 * Implements AILPLoggingProtocol by routing every level method (d, w, i, e, v) to Android's
 * Log.println at the matching priority. Overloads that take varargs go through the private log,
 * which rejects a null message and formats it with String.format when arguments are given. They
 * then reach the public log(int, String, String), which writes the line and substitutes
 * DEFAULT_TAG for a null or empty tag. Overloads without a tag pass null, so they always log under
 * DEFAULT_TAG. Each method first asks AndroidInstantRuntime.support about $ipChange; when that
 * returns true, the call goes to ipc$dispatch and the local body is skipped.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.logging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.ailpbaselib.protocol.AILPLoggingProtocol;

public class AILPLoggingAdapter implements AILPLoggingProtocol {
    /**
     * Static, so one value serves every instance; each method checks it under its own string key
     * before running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * These equal the android.util.Log priority constants, so log can hand them to Log.println
     * unchanged.
     */
    private static final int DEBUG = android.util.Log.DEBUG;
    private static final int VERBOSE = android.util.Log.VERBOSE;
    private static final int INFO = android.util.Log.INFO;
    private static final int WARN = android.util.Log.WARN;
    private static final int ERROR = android.util.Log.ERROR;

    /**
     * Used only when the tag is null or empty; the three tagless overloads always end up here.
     */
    private final String DEFAULT_TAG = "NO_TAG";

    @Override
    public void d(@NonNull String tag, @NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36093")) {
            $ipChange.ipc$dispatch("36093", new Object[]{this, tag, message, args});
            return;
        }
        log(DEBUG, tag, message, args);
    }

    @Override
    public void d(@NonNull String message, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36102")) {
            $ipChange.ipc$dispatch("36102", new Object[]{this, message, args});
            return;
        }
        // The null tag is replaced by DEFAULT_TAG in the public log.
        log(DEBUG, null, message, args);
    }

    @Override
    public void d(@NonNull String tag, @NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "36107")) {
            $ipChange.ipc$dispatch("36107", new Object[]{this, tag, message});
            return;
        }
        // With three arguments this resolves to the public log(int, String, String) rather than
        // the varargs one, so createMessage is skipped and any % in the message is printed
        // literally.
        log(DEBUG, tag, message);
    }

    @Override
    public void w(@NonNull String tag, @NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36112")) {
            $ipChange.ipc$dispatch("36112", new Object[]{this, tag, message, args});
            return;
        }
        log(WARN, tag, message, args);
    }

    @Override
    public void w(@NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36118")) {
            $ipChange.ipc$dispatch("36118", new Object[]{this, message, args});
            return;
        }
        log(WARN, null, message, args);
    }

    @Override
    public void w(@NonNull String tag, @NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "36125")) {
            $ipChange.ipc$dispatch("36125", new Object[]{this, tag, message});
            return;
        }
        log(WARN, tag, message);
    }

    @Override
    public void i(@NonNull String tag, @NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36129")) {
            $ipChange.ipc$dispatch("36129", new Object[]{this, tag, message, args});
            return;
        }
        log(INFO, tag, message, args);
    }

    @Override
    public void i(@NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36137")) {
            $ipChange.ipc$dispatch("36137", new Object[]{this, message, args});
            return;
        }
        log(INFO, null, message, args);
    }

    @Override
    public void i(@NonNull String tag, @NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "36138")) {
            $ipChange.ipc$dispatch("36138", new Object[]{this, tag, message});
            return;
        }
        log(INFO, tag, message);
    }

    @Override
    public void e(@NonNull String tag, @NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36142")) {
            $ipChange.ipc$dispatch("36142", new Object[]{this, tag, message, args});
            return;
        }
        log(ERROR, tag, message, args);
    }

    @Override
    public void e(@NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36145")) {
            $ipChange.ipc$dispatch("36145", new Object[]{this, message, args});
            return;
        }
        log(ERROR, null, message, args);
    }

    @Override
    public void e(@NonNull String tag, @NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "36150")) {
            $ipChange.ipc$dispatch("36150", new Object[]{this, tag, message});
            return;
        }
        log(ERROR, tag, message);
    }

    @Override
    public void v(@NonNull String tag, @NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36153")) {
            $ipChange.ipc$dispatch("36153", new Object[]{this, tag, message, args});
            return;
        }
        log(VERBOSE, tag, message, args);
    }

    @Override
    public void v(@NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36159")) {
            $ipChange.ipc$dispatch("36159", new Object[]{this, message, args});
            return;
        }
        log(VERBOSE, null, message, args);
    }

    @Override
    public void v(@NonNull String tag, @NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "36170")) {
            $ipChange.ipc$dispatch("36170", new Object[]{this, tag, message});
            return;
        }
        log(VERBOSE, tag, message);
    }

    /**
     * Shared by every varargs overload; it is the only path that formats the message before
     * printing.
     */
    private void log(int priority, @NonNull String tag, @NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36186")) {
            $ipChange.ipc$dispatch("36186", new Object[]{this, priority, tag, message, args});
            return;
        }
        // Throws NullPointerException for a null message before String.format is reached.
        checkNotNull(message);
        // createMessage returns a String, so this call binds to the public three-argument log.
        log(priority, tag, createMessage(message, args));
    }

    @NonNull
    static <T> T checkNotNull(@Nullable T reference) {
        if (AndroidInstantRuntime.support($ipChange, "36206")) {
            return (T) $ipChange.ipc$dispatch("36206", new Object[]{reference});
        }
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    @NonNull
    private String createMessage(@NonNull String message, @Nullable Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "36217")) {
            return (String) $ipChange.ipc$dispatch("36217", new Object[]{this, message, args});
        }
        // Only formats when at least one argument is present: "user %s joined" with args {"bob"}
        // gives "user bob joined", while null or empty args return the message as is. Placeholders
        // that do not match the arguments make String.format throw.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    /**
     * Also callable directly with any Log priority; the message is printed without formatting.
     */
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "36232")) {
            $ipChange.ipc$dispatch("36232", new Object[]{this, priority, tag, message});
            return;
        }
        message = checkNotNull(message);
        // TextUtils.isEmpty is true for both null and "", so either becomes "NO_TAG".
        Log.println(priority, TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, message);
    }
}
