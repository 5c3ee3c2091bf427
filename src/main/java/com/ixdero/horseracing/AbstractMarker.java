/*
 * An abstract class with no members, so it adds no behaviour.
 */
package com.ixdero.horseracing;

abstract class AbstractMarker {
}
