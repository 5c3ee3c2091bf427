/*
 * An abstract base type with no members of its own.
 */
package com.ixdero.horseracing;

abstract class PoolItem {
}
