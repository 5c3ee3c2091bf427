package com.ixdero.horseracing;

/**
 * The editor's name for RandomUtil's draw: nextFloat(max) is a random float from 0 up to max.
 */
class Randomizer {
    static float nextFloat(float max) {
        return RandomUtil.nextFloatUpTo(max);
    }
}
