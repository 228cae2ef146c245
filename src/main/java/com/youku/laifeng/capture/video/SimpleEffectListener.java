/*
 * Gives each OnEffectListener callback it overrides an empty body, so a listener can extend it and
 * override only the effect events it needs, such as load results, face actions or touch triggers.
 * All the rest of the engine's notifications are quietly ignored.
 */
package com.youku.laifeng.capture.video;

import com.elrerix.mengine.yingke.OnEffectListener;

public class SimpleEffectListener implements OnEffectListener {
    @Override
    public void onEffectLoadComplete(String rid) {

    }

    @Override
    public void onEffectLoadError(String rid) {

    }

    @Override
    public void onMessage(String rid, String name) {

    }

    @Override
    public void onAudio(String rid, String name) {

    }

    @Override
    public void onPersonActionMouthOpen(String rid, int faceIndex, boolean status) {

    }

    @Override
    public void onPersonActionEyeBlink(String rid, int faceIndex, boolean left) {

    }

    @Override
    public void onFaceDetectSize(String rid, int count) {

    }

    @Override
    public void onEffectBoutPlayComplete(String rid) {

    }

    @Override
    public void onEffectPlayComplete(String rid) {

    }

    @Override
    public void onTouchTriggered(String rid, int series, String name) {

    }
}
