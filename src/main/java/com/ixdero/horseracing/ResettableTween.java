/*
 * Screen subclass whose copy calls the parent's self and returns this instance.
 */
package com.ixdero.horseracing;

class ResettableTween extends Screen {
  public final ResettableTween copy() {
    super.self();
    return this;
  }
}
