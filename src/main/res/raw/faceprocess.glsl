// Fragment shader of the actor room's face reshape filter (CaptureMagicFilter). The tree holds no
// source for the reshape itself, so this plain stand-in passes the camera image through unchanged.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
