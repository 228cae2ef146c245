/*
 * Draws the camera's external OES texture into the filter chain, copying each texel unchanged
 * through a samplerExternalOES fragment shader.
 */
package com.youku.laifeng.capture.filter;

/**
 * 渲染相机数据
 *
 */
public class CameraFilter extends BaseFilter {

    public static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    public CameraFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", FRAGMENT_SHADER);
        // Sets the base filter's flag for an external OES input texture, to match the
        // samplerExternalOES sampler above.
        mInputTextureOES = true;
    }
    
}
