/*
 * A callback with no arguments and no result, run through invoke().
 */
package com.ixdero.horseracing;

interface Callback
{

    void invoke();

}
