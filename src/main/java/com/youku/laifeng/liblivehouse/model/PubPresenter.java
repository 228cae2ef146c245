package com.youku.laifeng.liblivehouse.model;

import android.app.Activity;

/**
 * The oldest room's presenter (in no file; written from LiveRoomActivity, which makes it and attaches itself at
 * the end of onCreate; nothing else of it is called in the tree, so what it presents is in no file): it holds the
 * screen that it is attached to.
 */
public class PubPresenter {

    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }
}
