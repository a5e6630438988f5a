// Flare sprite: position and scale come in screen units (0..1, y down) through transform.
attribute vec2 position;

uniform vec4 transform;

varying vec2 uv;

void main() {
    uv = position + vec2(0.5, 0.5);
    vec2 screen = position * transform.zw + transform.xy;
    gl_Position = vec4(screen.x * 2.0 - 1.0, 1.0 - screen.y * 2.0, 0.0, 1.0);
}
