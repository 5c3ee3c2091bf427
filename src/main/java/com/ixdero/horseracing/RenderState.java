package com.ixdero.horseracing;

/** One run of primitives in a draw list: same material, blend mode and vertices per primitive. */
class RenderState extends PoolItem {
    ShaderMaterial material = null;
    int blend = 0;
    int order = 0;
    int count = 0;
}
