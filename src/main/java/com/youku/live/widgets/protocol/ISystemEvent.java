package com.youku.live.widgets.protocol;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The activity's lifecycle events, handed on by the engine to the widgets and plugins that take
 * them.
 */
public interface ISystemEvent {
    boolean systemEventFilter();

    void onActivityResume();

    void onActivityPause();

    void onActivityStart();

    void onActivityStop();

    void onActivityDestroy();

    void onActivityLowMemory();

    boolean onActivityBackPressed();

    void onActivityConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
