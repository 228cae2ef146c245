// Skin smoothing: a bilateral blur over nine taps along each axis; taps whose colour is far
// from the centre weigh less, so edges stay sharp. skinlevel mixes the blur over the picture.
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform float skinlevel;

void main() {
    vec4 centre = texture2D(inputImageTexture, textureCoordinate);
    vec3 sum = centre.rgb;
    float weights = 1.0;
    for (int i = -4; i <= 4; i++) {
        if (i == 0) continue;
        float f = float(i);
        vec3 h = texture2D(inputImageTexture, textureCoordinate + vec2(f * singleStepOffset.x, 0.0)).rgb;
        vec3 v = texture2D(inputImageTexture, textureCoordinate + vec2(0.0, f * singleStepOffset.y)).rgb;
        float wh = exp(-dot(h - centre.rgb, h - centre.rgb) * 20.0) * (1.0 - abs(f) / 5.0);
        float wv = exp(-dot(v - centre.rgb, v - centre.rgb) * 20.0) * (1.0 - abs(f) / 5.0);
        sum += h * wh + v * wv;
        weights += wh + wv;
    }
    gl_FragColor = vec4(mix(centre.rgb, sum / weights, clamp(skinlevel, 0.0, 1.0)), centre.a);
}
