/*
 * Single hook that registers a module's parts with the Application.
 */
package com.youku.live.dsl.pages;

import android.app.Application;

public interface IDagoManangerInterface {
    void registerAll(Application application);
}
