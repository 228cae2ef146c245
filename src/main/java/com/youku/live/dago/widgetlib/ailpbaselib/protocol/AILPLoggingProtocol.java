package com.youku.live.dago.widgetlib.ailpbaselib.protocol;

/** The log of the widget library: debug, warning, ... lines with an optional tag and format arguments. */
public interface AILPLoggingProtocol {

    void d(String tag, String message, Object... args);

    void d(String message, Object... args);

    void d(String tag, String message);

    void w(String tag, String message, Object... args);

    void w(String message, Object... args);

    void w(String tag, String message);

    void i(String tag, String message, Object... args);

    void i(String message, Object... args);

    void i(String tag, String message);

    void e(String tag, String message, Object... args);

    void e(String message, Object... args);

    void e(String tag, String message);

    void v(String tag, String message, Object... args);

    void v(String message, Object... args);

    void v(String tag, String message);
}
