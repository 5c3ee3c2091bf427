package com.ixdero.horseracing;

/**
 * The editor's name for the audio call it makes: call(17) stops channel 17, the typing sound of
 * the coach bubbles.
 */
class NativeBridge {
    static int call(int channel) {
        return AudioFacade.stopChannel(channel);
    }
}
