// Two inputs: the camera picture and its smoothed copy (the bilateral filter's output). soften
// mixes the smoothed copy in where the two differ little (skin, not edges); whiten lifts the
// brightness along a soft curve.
precision mediump float;
varying highp vec2 textureCoordinate;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 singleStepOffset;
uniform float whiten;
uniform float soften;

void main() {
    vec4 origin = texture2D(inputImageTexture, textureCoordinate);
    vec3 smoothed = texture2D(inputImageTexture2, textureCoordinate2).rgb;
    float edge = clamp(length(origin.rgb - smoothed) * 4.0, 0.0, 1.0);
    vec3 colour = mix(origin.rgb, smoothed, soften * (1.0 - edge));
    colour = mix(colour, log(colour * (exp(1.0) - 1.0) + 1.0), whiten);
    gl_FragColor = vec4(colour, origin.a);
}
