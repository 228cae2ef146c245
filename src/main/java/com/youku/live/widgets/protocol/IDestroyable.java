/*
 * Implemented by widgets and plugins. BaseWidget and BasePlugin skip teardown while pooled.
 */
package com.youku.live.widgets.protocol;

public interface IDestroyable {
    void destroy();
}
