package com.youku.crazytogether.app.modules.alibaba;

import android.view.View;

/** The web page's close key, shown once it went back a page: closes the screen (in no file; written from its call). */
class CloseClickListener implements View.OnClickListener {

    private final AlibabaWebViewActivity activity;

    CloseClickListener(AlibabaWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
