package com.youku.laifeng.module.room.livehouse.ar;

import com.elrerix.mengine.yingke.OnEffectListener;

/**
 * Empty implementation of every OnEffectListener callback, so callers override only what they use,
 * as CaptureMagicFilter does for load and play events.
 */
public class SimpleEffectListener implements OnEffectListener {
    @Override
    public void onEffectLoadComplete(String s) {

    }

    @Override
    public void onEffectLoadError(String s) {

    }

    @Override
    public void onEffectBoutPlayComplete(String s) {

    }

    @Override
    public void onEffectPlayComplete(String s) {

    }

    @Override
    public void onMessage(String s, String s1) {

    }

    @Override
    public void onTouchTriggered(String s, int i, String s1) {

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
}
