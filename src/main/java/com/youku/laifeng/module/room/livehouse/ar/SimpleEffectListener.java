/*
 * Empty implementations of all ten OnEffectListener callbacks, so a subclass overrides only the
 * ones it needs. CaptureMagicFilter overrides the load-complete, load-error and play-complete
 * callbacks to log and to count active gift effects.
 */
package com.youku.laifeng.module.room.livehouse.ar;

import com.elrerix.mengine.yingke.OnEffectListener;

public class SimpleEffectListener implements OnEffectListener {
    @Override
    public void onEffectLoadComplete(String rid) {

    }

    @Override
    public void onEffectLoadError(String rid) {

    }

    @Override
    public void onEffectBoutPlayComplete(String rid) {

    }

    @Override
    public void onEffectPlayComplete(String rid) {

    }

    @Override
    public void onMessage(String rid, String name) {

    }

    @Override
    public void onTouchTriggered(String rid, int series, String name) {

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
}
