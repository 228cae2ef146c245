package com.elrerix.mengine.fm2;

import com.elrerix.mengine.yingke.OnEffectListener;

import java.nio.ByteBuffer;

/**
 * The gift-effect engine that draws face effects over the camera picture. Its native renderer is
 * not here: this stand-in keeps the options, the scene's textures and the face count, and draws
 * nothing; an effect that is appended is reported to the listener as failed to load.
 */
public class FM2 {
    private final FM2Options mOptions;
    private OnEffectListener mListener;
    private boolean mStarted;
    private String mScene;
    private int mInputTextureId;
    private int mOutputTextureId;
    private int mFaceCount;

    public FM2(FM2Options options) {
        mOptions = options;
    }

    public void startEngine() {
        mStarted = true;
    }

    public void destroyEngine() {
        mStarted = false;
    }

    public void setOnEffectListener(OnEffectListener listener) {
        mListener = listener;
    }

    public void unEffectListener() {
        mListener = null;
    }

    public void createShaderGLWin(String scene, int inputTextureId, int outputTextureId) {
        mScene = scene;
        mInputTextureId = inputTextureId;
        mOutputTextureId = outputTextureId;
    }

    public void updateInputTextureId(int textureId) {
        mInputTextureId = textureId;
    }

    public void updateEngine() {
    }

    /** Without the renderer no effect can load: the listener hears a load error at once. */
    public void appendEffect(String scene, String effect, int maxQueue) {
        if (mStarted && mListener != null) {
            mListener.onEffectLoadError(effect);
        }
    }

    public void clearEffectQueue(String scene, int maxQueue) {
    }

    public void pushDetectData(String scene, ByteBuffer faceData, int count) {
        mFaceCount = count;
    }
}
