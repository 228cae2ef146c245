package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.listener;

/**
 * Takes the result of a screen opened over the settings list (the tag list of the tag screen).
 */
public interface SettingResultListener {
    void onResult(Object result);
}
