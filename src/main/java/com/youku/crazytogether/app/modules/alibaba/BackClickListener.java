package com.youku.crazytogether.app.modules.alibaba;

import android.view.View;

/** The web page's back icon: the page before, or closes the screen (in no file; written from its call). */
class BackClickListener implements View.OnClickListener {

    private final AlibabaWebViewActivity activity;

    BackClickListener(AlibabaWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBackOrFinish();
    }
}
