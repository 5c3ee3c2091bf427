/*
 * Base activity that passes its lifecycle on to a Game and its surface view. Most lifecycle
 * overrides call the superclass and then pass each entry of game.callbacks to f_2.a in iteration
 * order. onPause and onResume also pause or resume the game, and a change of window focus pauses
 * or resumes both the game and the view. game must be assigned before any lifecycle override runs,
 * and gameView before a focus change arrives.
 */
package com.ixdero.horseracing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.core.app.f_2;

import java.util.Iterator;

abstract class BaseGameActivity extends Activity {
    Game game;
    GameSurfaceView gameView;

    /**
     * The request code, result code and intent are not read, and there is no super call; only the
     * walk over the callbacks runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator iterator = game.callbacks.iterator();
        while (iterator.hasNext()) {
            f_2.a(iterator.next());
        }
    }

    @Override
    public void onBackPressed() {
        // Sends two events, type 1 then type 2, first for code 27 and then for 416. Because there
        // is no super call, the default back handling of the activity does not run.
        game.sendKeyEvent(1, 27);
        game.sendKeyEvent(2, 27);
        game.sendKeyEvent(1, 416);
        game.sendKeyEvent(2, 416);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Iterator iterator = game.callbacks.iterator();
        while (iterator.hasNext()) {
            f_2.a(iterator.next());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Iterator iterator = game.callbacks.iterator();
        while (iterator.hasNext()) {
            f_2.a(iterator.next());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The game pauses before the callbacks run.
        game.pauseGame();
        Iterator iterator = game.callbacks.iterator();
        while (iterator.hasNext()) {
            f_2.a(iterator.next());
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Iterator iterator = game.callbacks.iterator();
        while (iterator.hasNext()) {
            f_2.a(iterator.next());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The game resumes after super.onResume and before the callbacks run.
        game.resumeGame();
        Iterator iterator = game.callbacks.iterator();
        while (iterator.hasNext()) {
            f_2.a(iterator.next());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Iterator iterator = game.callbacks.iterator();
        while (iterator.hasNext()) {
            f_2.a(iterator.next());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Iterator iterator = game.callbacks.iterator();
        while (iterator.hasNext()) {
            f_2.a(iterator.next());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus resumes the view before the game; losing focus pauses the game before the
        // view. onPause and onResume also pause and resume the game, so these calls can repeat.
        if (hasFocus) {
            gameView.onResume();
            game.resumeGame();
            return;
        }
        game.pauseGame();
        gameView.onPause();
    }

    /**
     * Adds no behavior of its own; gameView holds an instance of a concrete subclass.
     */
    public static abstract class GameSurfaceView extends Game.GameViewBase {
        public GameSurfaceView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
