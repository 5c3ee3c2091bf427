uniform sampler2D ColorTexture;
uniform sampler2D SpecularTexture;
uniform sampler2D NormalTexture;
uniform vec4 AmbientColor;
uniform float Roughness;

vec4 shade(vec2 texCoord) {
    vec4 color = texture2D(ColorTexture, texCoord);
    return vec4(color.rgb * AmbientColor.rgb, color.a);
}
