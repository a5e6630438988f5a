// Star dome around the camera: the view's rotation only.
attribute vec3 position;
attribute vec2 textureCoords;

uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;
uniform mat4 modelMatrix;

varying vec2 uv;

void main() {
    uv = textureCoords;
    gl_Position = projectionMatrix * viewMatrix * modelMatrix * vec4(position, 1.0);
}
