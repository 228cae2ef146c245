/*
 * Host services for the current Activity and for its open and close transition animations,
 * selected by type.
 */
package com.youku.laifeng.lib.diff.service.application;

import android.app.Activity;

public interface IApplication {
    Activity getCurrentActivity();

    void openActivityAnimation(Activity activity, int type);

    void closeActivityAnimation(Activity activity, int type);
}
