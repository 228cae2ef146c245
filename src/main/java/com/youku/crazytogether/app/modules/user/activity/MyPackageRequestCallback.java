package com.youku.crazytogether.app.modules.user.activity;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;

/** The answer to the package screen's request: the package list is shown, or the retry page on a failure. */
class MyPackageRequestCallback extends LFHttpClient.ResponseCallback<String> {

    private final MyPackageActivity activity;

    MyPackageRequestCallback(MyPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        activity.onPackageLoaded(response);
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        activity.showFailed();
    }
}
