/*
 * Configuration for the effect engine, assembled through a fluent builder and read directly by the
 * package's other classes through package-private fields. It holds the GL context, the input image
 * size, angle, format and texture id, camera front and mirror flags, the texture model, the
 * running mode and the resource search paths. Unset fields keep the defaults below.
 */
package com.elrerix.mengine.fm2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class FM2Options {
    public static final int TEXTURE_MODEL_NORMAL = 1;
    public static final int TEXTURE_MODEL_OES = 2;

    EGLContext mEGLContext = null;
    /**
     * A 1280×720 input is assumed unless the builder sets another size.
     */
    int mInputImageWidth = 1280;
    int mInputImageHeight = 720;
    int mInputImageAngle = 0;
    int mInputImageFormat = 0;
    int mInputTextureId = 0;


    boolean isFront = true;
    boolean isMirror = true;

    /**
     * Expected to be TEXTURE_MODEL_NORMAL or TEXTURE_MODEL_OES; the texture converter returns 0
     * for any other value.
     */
    int mTextureModel = TEXTURE_MODEL_NORMAL;
    int mEngineRunningMode = 0;
    /**
     * Stays null until addSearchPath is first called.
     */
    List<String> mResourcePath = null;

    /**
     * Every setter changes one shared instance, and build returns that same instance, so calling
     * setters after build still changes the options already handed out.
     */
    public static class Builder {
        private FM2Options mOption;

        public Builder() {
            mOption = new FM2Options();
        }

        /**
         * Paths are appended in order and duplicates are kept.
         */
        public Builder addSearchPath(String... searchPath) {
            if (mOption.mResourcePath == null) {
                mOption.mResourcePath = new ArrayList<>();
            }
            mOption.mResourcePath.addAll(Arrays.asList(searchPath));
            return this;
        }

        public Builder setInputTextureId(int inputTextureId) {
            mOption.mInputTextureId = inputTextureId;
            return this;
        }

        public Builder setEGLContext(EGLContext ctx) {
            mOption.mEGLContext = ctx;
            return this;
        }

        public Builder setInputImageWidth(int width) {
            mOption.mInputImageWidth = width;
            return this;
        }

        public Builder setInputImageHeight(int height) {
            mOption.mInputImageHeight = height;
            return this;
        }

        public Builder setInputImageAngle(int angle) {
            mOption.mInputImageAngle = angle;
            return this;
        }

        public Builder setInputImageFormat(int format) {
            mOption.mInputImageFormat = format;
            return this;
        }

        public Builder setEngineRunningMode(int mode) {
            mOption.mEngineRunningMode = mode;
            return this;
        }

        public Builder setMirror(boolean mirror) {
            mOption.isMirror = mirror;
            return this;
        }

        public Builder setFront(boolean front) {
            mOption.isFront = front;
            return this;
        }

        public Builder setTextureModel(int model) {
            mOption.mTextureModel = model;
            return this;
        }

        public FM2Options build() {
            return mOption;
        }
    }
}
