/*
 * parseCode ignores its argument and returns 0 for any string.
 */
package com.ixdero.horseracing;

abstract class CodeParser {
    public static int parseCode(String code) {
        return 0;
    }
}
