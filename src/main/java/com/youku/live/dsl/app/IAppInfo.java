/*
 * Gives access to the running Application and its context.
 */
package com.youku.live.dsl.app;

import android.app.Application;
import android.content.Context;

public interface IAppInfo {
    Context getApplicationContext();
    Application getApplication();
}
