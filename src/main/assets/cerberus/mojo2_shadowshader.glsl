vec4 shade(vec2 texCoord) {
    return vec4(0.0, 0.0, 0.0, 1.0);
}
