precision mediump float;

varying vec2 uv;

uniform sampler2D flareTexture;
uniform vec3 color;
uniform float brightness;

void main() {
    vec4 texel = texture2D(flareTexture, uv);
    gl_FragColor = vec4(texel.rgb * color, texel.a * brightness);
}
