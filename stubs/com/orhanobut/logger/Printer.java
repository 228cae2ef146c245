// Stand-in for Logger (com.orhanobut.logger, not served): prints under a tag.
package com.orhanobut.logger;

public interface Printer {
    void d(String message, Object... args);

    void json(String json);
}
