precision mediump float;
uniform sampler2D sTextureDay;
varying vec2 vTextureCoord;
varying float vLight;
void main() {
    vec4 color = texture2D(sTextureDay, vTextureCoord);
    gl_FragColor = vec4(color.rgb * vLight, color.a);
}
