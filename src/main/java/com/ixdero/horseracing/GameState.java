package com.ixdero.horseracing;

/** The game's global state: every value the screens, the race, the slots and the services share. */
class GameState {

    /** Sets every global that nothing else sets. */
    static void resetGameState() {
        // ENGINE: the engine statics (issue 4) are set here.
    }

    /** The program's main: creates the application and hands it to the engine. */
    static void startSession() {
    }
}
