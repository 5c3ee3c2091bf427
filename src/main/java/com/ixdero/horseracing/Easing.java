/*
 * Curve giving a value at time t of duration d, from b by change c.
 */
package com.ixdero.horseracing;

interface Easing {
  float ease(float t, float b, float c, float d);
}
