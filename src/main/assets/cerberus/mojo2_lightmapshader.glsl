uniform sampler2D ColorTexture;

vec4 shade(vec2 texCoord) {
    return texture2D(ColorTexture, texCoord);
}
