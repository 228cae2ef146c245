/*
 * Callbacks for effect loading, playback and detection events. Every method takes the resource id
 * first, and the touch, blink and mouth methods add a face index or series plus a detail.
 */
package com.elrerix.mengine.yingke;

public interface OnEffectListener {

    void onEffectLoadComplete(String rid);

    void onEffectLoadError(String rid);

    void onEffectPlayComplete(String rid);

    void onEffectBoutPlayComplete(String rid);

    void onMessage(String rid, String name);

    void onAudio(String rid, String name);

    void onFaceDetectSize(String rid, int count);

    void onTouchTriggered(String rid, int series, String name);

    void onPersonActionEyeBlink(String rid, int faceIndex, boolean left);

    void onPersonActionMouthOpen(String rid, int faceIndex, boolean status);
}
