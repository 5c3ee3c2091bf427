/*
 * Handles a single Event given to receive().
 */
package com.ixdero.horseracing;

interface Receiver
{

    void receive(Event event);

}
