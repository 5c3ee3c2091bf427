/*
 * Game activity that inflates the main layout, takes the GameView from it and wraps it in a
 * GameController. It then resets and starts the GameState session, calls finish when that throws
 * or no renderer exists, and starts the game.
 */
package com.ixdero.horseracing;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import h3.IdIds;
import h3.LayoutIds;

public class CerberusGame extends BaseGameActivity
{
    /**
     * The two-argument constructor lets the layout inflater create this view from XML.
     */
    public static class GameView extends BaseGameActivity.GameSurfaceView
    {
        public GameView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.main);
        GameView view = (GameView) (gameView = (GameView) findViewById(IdIds.gamesurfaceview));
        game = new GameController(this, view);

        try
        {
            GameState.resetGameState();
            GameState.startSession();
        }
        catch (RuntimeException err)
        {
            game.handleError(err);
            finish();
        }

        if (game.getRenderer() == null)
        {
            finish();
        }

        game.startGame();
    }
}
