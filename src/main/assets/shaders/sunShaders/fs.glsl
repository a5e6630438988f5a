precision mediump float;

varying vec2 uv;

uniform sampler2D sunTexture;

void main() {
    gl_FragColor = texture2D(sunTexture, uv);
}
