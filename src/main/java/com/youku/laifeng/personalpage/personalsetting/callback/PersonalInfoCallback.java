package com.youku.laifeng.personalpage.personalsetting.callback;

/**
 * Answer of a personal-info request: the response body, or the error message.
 */
public interface PersonalInfoCallback {
    void onCompleted(String json);

    void onException(String msg);
}
