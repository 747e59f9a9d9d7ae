uniform mat4 uMVPMatrix;
uniform mat4 uMMatrix;
uniform vec3 uCamera;
uniform vec3 uLightLocationSun;
attribute vec3 aPosition;
attribute vec2 aTexCoor;
attribute vec3 aNormal;
varying vec2 vTextureCoord;
varying float vLight;
void main() {
    gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
    vec3 normal = normalize((uMMatrix * vec4(aPosition + aNormal, 1.0)).xyz - (uMMatrix * vec4(aPosition, 1.0)).xyz);
    vec3 toLight = normalize(uLightLocationSun - (uMMatrix * vec4(aPosition, 1.0)).xyz);
    vLight = 0.35 + 0.65 * max(dot(normal, toLight), 0.0);
    vTextureCoord = aTexCoor;
}
