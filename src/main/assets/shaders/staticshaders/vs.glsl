// Entity shader: a textured, lit body.
attribute vec3 position;
attribute vec2 textureCoords;
attribute vec3 normal;
attribute vec3 tangent;

uniform mat4 transformationMatrix;
uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;

varying vec2 uv;
varying vec3 worldPosition;
varying vec3 worldNormal;
varying vec3 worldTangent;

void main() {
    vec4 world = transformationMatrix * vec4(position, 1.0);
    worldPosition = world.xyz;
    worldNormal = (transformationMatrix * vec4(normal, 0.0)).xyz;
    worldTangent = (transformationMatrix * vec4(tangent, 0.0)).xyz;
    uv = textureCoords;
    gl_Position = projectionMatrix * viewMatrix * world;
}
