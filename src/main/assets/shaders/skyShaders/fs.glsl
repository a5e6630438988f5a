precision mediump float;

varying vec2 uv;

uniform sampler2D skyTexture;
// x brightness, y contrast
uniform vec2 background;

void main() {
    vec3 c = texture2D(skyTexture, uv).rgb;
    c = ((c - 0.5) * (1.0 + background.y) + 0.5) * background.x * 2.0;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);
}
