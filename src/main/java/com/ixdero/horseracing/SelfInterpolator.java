/*
 * Only adds self(), returning this instance as SelfInterpolator for call chaining.
 */
package com.ixdero.horseracing;

class SelfInterpolator extends CerberusException {
   public final SelfInterpolator self() {
      return this;
   }
}
