/*
 * Throws a new SelfInterpolator on every call, so fail() never returns.
 */
package com.ixdero.horseracing;

abstract class ErrorThrower {
    public static void fail() {
        throw new SelfInterpolator().self();
    }
}
