/*
 * Defines an abstract unchecked exception whose message is always the same.
 */
package com.ixdero.horseracing;

abstract class CerberusException extends RuntimeException {
    CerberusException() {
        super("Uncaught Cerberus Exception");
    }
}
