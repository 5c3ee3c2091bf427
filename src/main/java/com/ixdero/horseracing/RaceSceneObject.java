/*
 * Race scene sprite that adds a starter panel to HorseSprite's update and draw, shown in game mode
 * 3 while GameState.starterVisible is set. update() re-rolls GameState timing values, acts on the
 * result code from super.update() and always returns 0. renderFrame() draws the panel with a
 * blinking overlay, a variant picked by GameState.ready and a text bubble, then calls
 * super.draw(). The timers and flags are shared static GameState fields, so these two methods work
 * together only through that shared state.
 */
package com.ixdero.horseracing;

class RaceSceneObject extends HorseSprite
{

    @Override
    public final int update()
    {

        super.computeScreenPos();

        // Every 70–150 time units, re-rolls the next interval and GameState.ready. The float up to
        // 3 is truncated to an int, and renderFrame draws variants only for 0, 1 and 2.
        if (!stopped && Engine.getTime() - GameState.animSpeed > GameState.animSpeedInterval)
        {

            GameState.animSpeed = Engine.getTime();

            GameState.animSpeedInterval = (int)RandomUtil.nextFloatInRange(70.0f,150.0f);

            GameState.ready = (int)RandomUtil.nextFloatUpTo(3.0f);

        }

        int result = super.update();

        if (!stopped)
        {

            // Result codes from super.update(): on 1 the code checks whether the screen offset
            // falls in the 50×50 close box, and on 3 it hides the panel, stops channel 17 and
            // pauses.
            switch(result)
            {
                case 0:
                    break;
                case 1:
                    if (GameState.gameMode == 3 && GameState.starterVisible)
                    {

                        if (screenOffsetX > TextRenderer2.talkFontLoader.closeX && screenOffsetX < (TextRenderer2.talkFontLoader.closeX + 50.0f))
                        {

                            if ((screenOffsetY > TextRenderer2.talkFontLoader.closeY) && screenOffsetY < (TextRenderer2.talkFontLoader.closeY + 50.0f))
                            {

                                TextRenderer2.clickSound.play(0, 0);

                                GameState.starterVisible = false;

                                AudioFacade.stopChannel(17);

                            }

                        }

                    }
                    break;
                case 2:
                    break;
                case 3:
                    GameState.starterVisible = false;

                    AudioFacade.stopChannel(17);

                    pause(25,0,15);

                    break;
            }

        }

        super.popMatrix();

        // Always 0, whatever super.update() returned.
        return 0;

    }

    @Override
    public final int renderFrame()
    {
        if ((!(stopped)))
        {
            int result = super.renderFrame();

            // Nothing more is drawn, including super.draw(), when the sprite is stopped or
            // super.renderFrame() returns 0.
            if (result == 0)
            {
                return 0;
            }
        } else {
            return 0;
        }

        if (GameState.gameMode == 3 && GameState.starterVisible)
        {
            GameState.indexTableA.drawAt(clipX+10.0f, (clipY-50.0f+100.0f-GameState.panelOffsetY));

            if (Engine.getTime() - GameState.animTime > GameState.animTimeInterval)
            {

                GameState.animTime = Engine.getTime();

                GameState.animTimeInterval = (int)RandomUtil.nextFloatInRange(1500.0f,3000.0f);

            }

            // animTime resets once the elapsed time passes the interval, so the overlay shows for
            // the first 100 units after each reset, once every 1500–3000 units.
            if (((Engine.getTime()-GameState.animTime)%GameState.animTimeInterval < 100))
            {

                GameState.indexTableC.drawAt((clipX+10.0f+32.0f), (clipY-50.0f+100.0f-GameState.panelOffsetY+78.0f));

            }

            // While the signal window is open, the variant is picked by GameState.ready; otherwise
            // indexTableE is drawn, the same as case 0.
            if (Engine.getTime() - GameState.signalStart < GameState.signalDuration)
            {

                switch(GameState.ready)
                {
                    case 0:
                        GameState.indexTableE.drawAt((clipX+10.0f+51.0f), (clipY-50.0f+100.0f-GameState.panelOffsetY+108.0f));
                        break;
                    case 1:
                        GameState.isFlagged.drawAt((clipX+10.0f+51.0f), (clipY-50.0f+100.0f-GameState.panelOffsetY+108.0f));
                        break;
                    case 2:
                        GameState.stateCode.drawAt((clipX+10.0f+51.0f), (clipY-50.0f+100.0f-GameState.panelOffsetY+108.0f));
                        break;
                }


            } else {

                GameState.indexTableE.drawAt((clipX+10.0f+51.0f), (clipY-50.0f+100.0f-GameState.panelOffsetY+108.0f));
            }


            TextRenderer2.talkFontLoader.drawBubble(LocalizedStrings.readyToPlay,(clipX+200.0f), (60.0f+clipY-GameState.panelOffsetY),250.0f,350.0f,(clipX+130.0f), (clipY+20.0f+80.0f-GameState.panelOffsetY-20.0f), 0.6f,0.6f, false, true);
        }

        super.draw();

        return 0;

    }

    public final RaceSceneObject init()
    {
        super.self();
        return this;
    }

    /**
     * Clears the inherited input and completion flags so the sprite can be reused.
     */
    public final void reset()
    {
        ignoreTouch = false;
        canCancel = true;
        finished = false;

    }

}
