// Sun sprite: a quad around the sun's position, turned to face the camera.
attribute vec2 position;

uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;
uniform vec3 sunPosition;
uniform float size;

varying vec2 uv;

void main() {
    uv = position + vec2(0.5, 0.5);
    vec4 center = viewMatrix * vec4(sunPosition, 1.0);
    gl_Position = projectionMatrix * (center + vec4(position * size, 0.0, 0.0));
}
