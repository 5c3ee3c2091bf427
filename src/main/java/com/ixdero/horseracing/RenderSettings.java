package com.ixdero.horseracing;

/** The state of the old sprite renderer (Graphics2): matrix, colour, alpha, blend, scissor and fonts. */
class RenderSettings {
    int drawCount = 0;
    float alpha = 0.0f;
    int blendMode = 0;
    float colorR = 0.0f;
    float colorG = 0.0f;
    float colorB = 0.0f;
    SpriteSheet defaultFont = null;
    SpriteSheet font = null;
    float matrixA = 1.0f;
    float matrixB = 0.0f;
    float matrixC = 0.0f;
    float matrixD = 1.0f;
    float matrixE = 0.0f;
    float matrixF = 0.0f;
    int matrixType = 0;
    int matrixMode = 0;
    float scissorX = 0.0f;
    float scissorY = 0.0f;
    float scissorW = 0.0f;
    float scissorH = 0.0f;
}
