// Face shaping from the tracked points: with hasPoints on, the eyes are enlarged around their
// centres (eyeRatio) and the cheeks drawn in towards the nose around the seven anchors
// (faceshapeRatio); with it off the picture passes unchanged. Positions are texture coordinates.
precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float eyeRatio;
uniform float faceshapeRatio;
uniform vec2 leftEyeCenterPosition;
uniform vec2 rightEyeCenterPosition;
uniform vec2 nose;
uniform vec2 anchor1;
uniform vec2 anchor2;
uniform vec2 anchor3;
uniform vec2 anchor4;
uniform vec2 anchor5;
uniform vec2 anchor6;
uniform vec2 anchor7;
uniform int hasPoints;

vec2 enlarge(vec2 coord, vec2 centre, float radius, float ratio) {
    float d = distance(coord, centre);
    if (d < radius) {
        float k = 1.0 - ratio * (1.0 - smoothstep(0.0, radius, d)) * 0.5;
        return centre + (coord - centre) * k;
    }
    return coord;
}

vec2 pull(vec2 coord, vec2 from, vec2 to, float radius, float ratio) {
    float d = distance(coord, from);
    if (d < radius) {
        float k = (1.0 - d / radius) * ratio * 0.5;
        return coord - (to - from) * k;
    }
    return coord;
}

void main() {
    vec2 coord = textureCoordinate;
    if (hasPoints == 1) {
        float eyeDistance = distance(leftEyeCenterPosition, rightEyeCenterPosition);
        coord = enlarge(coord, leftEyeCenterPosition, eyeDistance * 0.4, eyeRatio);
        coord = enlarge(coord, rightEyeCenterPosition, eyeDistance * 0.4, eyeRatio);
        float radius = eyeDistance * 0.6;
        coord = pull(coord, anchor1, nose, radius, faceshapeRatio);
        coord = pull(coord, anchor2, nose, radius, faceshapeRatio);
        coord = pull(coord, anchor3, nose, radius, faceshapeRatio);
        coord = pull(coord, anchor4, nose, radius, faceshapeRatio);
        coord = pull(coord, anchor5, nose, radius, faceshapeRatio);
        coord = pull(coord, anchor6, nose, radius, faceshapeRatio);
        coord = pull(coord, anchor7, nose, radius, faceshapeRatio);
    }
    gl_FragColor = texture2D(inputImageTexture, coord);
}
