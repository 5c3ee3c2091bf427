/*
 * Sets a particle at a given point with a random tint, random cell counts and a velocity of 3 to 4
 * in a random direction, then marks it alive at 1.0.
 */
package com.ixdero.horseracing;

/** Particle with a random tint, random frame and a random direction and speed. */
class Particle {
  float alive = 0.0f;
  float velocityY = 0;
  float velocityX = 0;
  float originX = 0;
  float originY = 0;
  float tintR = 0;
  float tintG = 0;
  float tintB = 0;
  int cols = 0;
  int rows = 0;

  public final Particle spawn(float renderX, float renderY) {
    tintR = RandomUtil.nextFloatUpTo(1.0f);
    tintG = RandomUtil.nextFloatUpTo(1.0f);
    tintB = RandomUtil.nextFloatUpTo(1.0f);

    // The cast truncates the random value before adding one, e.g. a draw of 2.7 gives 3.
    cols = (int)RandomUtil.nextFloatUpTo(4.0f) + 1;
    rows = (int)RandomUtil.nextFloatUpTo(4.0f) + 1;

    originX = renderX;
    originY = renderY;

    float angle = RandomUtil.nextFloatUpTo(360.0f);

    float speed = RandomUtil.nextFloatInRange(3.0f, 4.0f);

    // The degree angle becomes radians, e.g. angle 90 at speed 3.5 gives a velocity of about (0,
    // 3.5).
    velocityX = (float)Math.cos(Util.degToRad * angle) * speed;
    velocityY = (float)Math.sin(angle * Util.degToRad) * speed;
    alive = 1.0f;
    return this;
  }
}
