// Shared by both stages: what the vertex stage hands to the fragment stage.
varying vec2 texCoord0;
varying vec4 vertexColor;

//@vertex
attribute vec4 Position;
attribute vec2 Texcoord0;
attribute vec2 Tangent;
attribute vec4 Color;

uniform mat4 ModelViewProjectionMatrix;
uniform vec4 GlobalColor;

void main() {
    texCoord0 = Texcoord0;
    vertexColor = GlobalColor * Color;
    gl_Position = ModelViewProjectionMatrix * Position;
}

//@fragment
${SHADER}

void main() {
    gl_FragColor = shade(texCoord0) * vertexColor;
}
