/*
 * Answers isDevice32Install64Apk and shows an upgrade guide panel on an activity.
 */
package com.youku.live.dsl.differences;

import android.app.Activity;

public interface IYoukuSupport64 {
    boolean isDevice32Install64Apk();
    void showGuideUpGradePanel(Activity activity);
}
