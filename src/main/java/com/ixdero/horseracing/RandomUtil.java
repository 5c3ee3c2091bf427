/*
 * Shared linear congruential generator: each call advances the static seed with wrapping int
 * arithmetic and maps its top 24 bits to [0, 1). The range helpers scale and offset that value.
 */
package com.ixdero.horseracing;

abstract class RandomUtil
{
    static int seed;

    public static float nextFloat()
    {
        seed = seed * 1664525 + 1013904223;
        int rawRandom = (seed >> 8) & 0xFFFFFF;
        return (float)rawRandom / 16777216.0F;
    }

    public static float nextFloatInRange(float min, float max)
    {
        float range = max - min;
        float rawRand = nextFloatUpTo(range);
        return rawRand + min;
    }

    public static float nextFloatUpTo(float maxValue)
    {
        return nextFloat() * maxValue;
    }

}
