package com.youku.laifeng.capture.video;

import com.elrerix.mengine.yingke.OnEffectListener;

/**
 * Every OnEffectListener callback is a no-op here, so a subclass overrides only the events it
 * needs and all other events are ignored.
 */
public class SimpleEffectListener implements OnEffectListener {
    @Override
    public void onEffectLoadComplete(String s) {

    }

    @Override
    public void onEffectLoadError(String s) {

    }

    @Override
    public void onMessage(String s, String s1) {

    }

    @Override
    public void onAudio(String s, String s1) {

    }

    @Override
    public void onPersonActionMouthOpen(String s, int i, boolean b) {

    }

    @Override
    public void onPersonActionEyeBlink(String s, int i, boolean b) {

    }

    @Override
    public void onFaceDetectSize(String s, int i) {

    }

    @Override
    public void onEffectBoutPlayComplete(String s) {

    }

    @Override
    public void onEffectPlayComplete(String s) {

    }

    @Override
    public void onTouchTriggered(String s, int i, String s1) {

    }
}
