/*
 * Declares an empty abstract class with no members of its own.
 */
package com.ixdero.horseracing;

abstract class BaseEntity {
}
