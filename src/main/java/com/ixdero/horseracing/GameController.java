package com.ixdero.horseracing;

import android.app.Activity;

/** The platform of CerberusGame: the Activity's game, on the view of its layout. */
class GameController extends Game {
    GameController(Activity activity, GameViewBase view) {
        super(activity, view);
    }
}
