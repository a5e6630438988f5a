precision mediump float;

varying vec2 uv;
varying vec3 worldPosition;
varying vec3 worldNormal;
varying vec3 worldTangent;

uniform sampler2D textureSampler;
uniform sampler2D specularMap;
uniform sampler2D nightMap;
uniform sampler2D normalMap;
uniform vec3 lightPosition;
uniform vec3 cameraPosition;
uniform vec4 ambientColor;
uniform vec4 diffusionColor;
uniform vec3 specularColor;
uniform vec3 RayScatteringCoef;
uniform float shineDamper;
uniform float reflectivity;
uniform float usesTransparancy;
uniform float usesSpecularMap;
uniform float usesScattering;
uniform float usesNightMap;
uniform float usesNormalMap;

void main() {
    vec4 base = texture2D(textureSampler, uv);
    vec3 n = normalize(worldNormal);
    if (usesNormalMap > 0.5) {
        vec3 t = normalize(worldTangent - n * dot(worldTangent, n));
        vec3 b = cross(n, t);
        vec3 m = texture2D(normalMap, uv).xyz * 2.0 - 1.0;
        n = normalize(t * m.x + b * m.y + n * m.z);
    }
    vec3 toLight = normalize(lightPosition - worldPosition);
    vec3 toCamera = normalize(cameraPosition - worldPosition);
    float light = max(dot(n, toLight), 0.0);

    vec3 color = base.rgb * (ambientColor.rgb + diffusionColor.rgb * light);
    if (usesSpecularMap > 0.5) {
        float shine = pow(max(dot(reflect(-toLight, n), toCamera), 0.0), max(shineDamper, 1.0));
        color += texture2D(specularMap, uv).r * shine * (specularColor + reflectivity);
    }
    if (usesNightMap > 0.5) {
        color += texture2D(nightMap, uv).rgb * (1.0 - light);
    }
    if (usesScattering > 0.5) {
        vec3 sky = RayScatteringCoef / max(max(RayScatteringCoef.r, RayScatteringCoef.g), RayScatteringCoef.b);
        float rim = pow(1.0 - max(dot(n, toCamera), 0.0), 2.0);
        color += sky * rim * light;
    }
    float alpha = usesTransparancy > 0.5 ? 0.35 * light : 1.0;
    gl_FragColor = vec4(color, alpha);
}
