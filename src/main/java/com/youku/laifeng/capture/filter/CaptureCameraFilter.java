/*
 * Samples the camera image through an external OES sampler with a plain copy shader, so later
 * stages in a chain can read this filter's texture id instead of the external image.
 */
package com.youku.laifeng.capture.filter;

public class CaptureCameraFilter extends CaptureBaseFilter {
    public static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying highp vec2 textureCoordinate;\n"
                    + "uniform samplerExternalOES inputImageTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}";

    public CaptureCameraFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 positionMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = positionMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", FRAGMENT_SHADER);
        // Marks the input as an external OES texture for the base class, matching the
        // samplerExternalOES uniform in the fragment shader.
        mInputTextureOES = true;
    }

    @Override
    public void close(boolean close) {

    }
}
