package com.youku.laifeng.module.room.livehouse.controller.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Receives the lifecycle of a room activity, which forwards each callback to it. The activity is
 * held weakly. The default of every callback does nothing; the default key dispatch hands the
 * event back to the activity's own dispatch.
 */
public abstract class LFViewController {
    private WeakReference<BaseActivity> mActivityRef;

    public LFViewController(BaseActivity activity) {
        mActivityRef = new WeakReference<BaseActivity>(activity);
    }

    public BaseActivity getActivity() {
        return mActivityRef == null ? null : mActivityRef.get();
    }

    public void detachActivity() {
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
    }

    public void onReCreate(Bundle savedInstanceState) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void finish() {
    }

    /**
     * Marks the key as handled by the controller, so the activity's dispatchKeyEvent takes its
     * default path for this one event.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        activity.setKeyEventHandled(true);
        return activity.dispatchKeyEvent(event);
    }
}
