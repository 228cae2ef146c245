// Beauty level 0 to 5: blurs skin-toned pixels over a ring of taps (singleStepOffset apart)
// and brightens a little, both growing with the level; level 0 leaves the picture as it is.
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform int level;

void main() {
    vec4 centre = texture2D(inputImageTexture, textureCoordinate);
    float strength = clamp(float(level) / 5.0, 0.0, 1.0);
    vec3 sum = centre.rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(singleStepOffset.x, 0.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(singleStepOffset.x, 0.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, singleStepOffset.y)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(0.0, singleStepOffset.y)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + singleStepOffset).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate - singleStepOffset).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(singleStepOffset.x, -singleStepOffset.y)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(-singleStepOffset.x, singleStepOffset.y)).rgb;
    vec3 blurred = sum / 9.0;
    // skin: red above green above blue
    float skin = step(centre.b, centre.g) * step(centre.g, centre.r);
    vec3 smoothed = mix(centre.rgb, blurred, strength * skin);
    vec3 bright = smoothed + (1.0 - smoothed) * 0.1 * strength;
    gl_FragColor = vec4(bright, centre.a);
}
