/*
 * Lobby screen drawn and hit-tested over eight columns spaced 314 units apart. renderFrame paints
 * a backdrop and layered background pieces with a machine per column. Horses in rows 0-3 stand
 * behind the B layer and rows 4-9 in front, followed by lock badges for lanes whose tierFlags
 * entry is 1, the promo sprite and, until dismissed, the tutor. update respawns horses and runs
 * the base update; when that returns 1, it maps a click to a code: 5000 promo, 2001-2003 buttons,
 * 300 plus a horse index, 1000 plus a column, 100 plus a lane.
 */
package com.ixdero.horseracing;

class RaceLobbyScene extends HorseSprite
{
    RetryingTexture tutorSprite = null;
    RetryingTexture lockSprite = null;
    RetryingTexture backgroundSprite = null;
    RetryingTexture bgAStrip = null;
    RetryingTexture bgBSprite = null;
    RetryingTexture bgB1Sprite = null;
    RetryingTexture bgCSprite = null;
    RetryingTexture bgDSprite = null;
    /**
     * One machine sprite per column 0-7, indexed by column in renderFrame.
     */
    RetryingTexture[] machineSprites = new RetryingTexture[8];
    RetryingTexture promoSprite = null;

    @Override
    public final int renderFrame()
    {
        // A stopped scene, or a zero result from the base renderFrame, draws nothing and returns
        // 0.
        if (stopped) { return 0; }
        int baseResult = super.renderFrame();
        if (baseResult == 0) { return 0; }

        TextRenderer2.renderer.setColor(0.447F, 0.576F, 0.4F);

        Graphics tex = TextRenderer2.renderer;
        float leftClip = clipX;
        // The backdrop rectangle starts 480 left of clipX and is textureWidth + 960 wide, so it
        // overhangs each side by 480.
        float offsetLeft = leftClip - 480.0F;
        float topY = clipY;
        float offsetTop = topY + 0.0F;
        float bgWidth = textureWidth;
        float widthWithOffset = bgWidth + 960.0F;
        float bgHeight = textureHeight;
        tex.drawRect(offsetLeft, offsetTop, widthWithOffset, bgHeight, null, 0.0F, 0.0F, 1.0F, 1.0F);

        // The tint is reset to white so the background tiles draw in their own colours.
        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);

        // Draw lobby background tiles and machines
        for (int col = -1; col <= 8; col++)
        {
            // Columns run from -1 to 8 so background pieces extend one tile past each side, but
            // machines and horses exist only for 0-7, matching the eight-entry array. For col 2,
            // the tile lands at clipX + 628 and its machine at clipX + 660, clipY + 26.
            if (col >= 0 && col < 8)
            {
                RetryingTexture mach = machineSprites[col];
                float mx = col * 314;
                float my = 0.0F;
                float dx = clipX + 32.0F + mx;
                float dy = clipY + 26.0F + my;
                mach.drawAt(dx, dy);
            }
            float bgX = clipX + col * 314;
            float bgY = clipY + 0.0F;
            backgroundSprite.drawAt(bgX, bgY);

            // Per-column background tint colors
            if (col == 0)
                TextRenderer2.renderer.setColor(0.694F, 0.368F, 0.266F);
            else if (col == 1)
                TextRenderer2.renderer.setColor(0.16078432F, 0.46666667F, 0.27058825F);
            else if (col == 2)
                TextRenderer2.renderer.setColor(0.105882354F, 0.37254903F, 0.48235294F);
            else if (col == 3)
                TextRenderer2.renderer.setColor(0.5647059F, 0.30588236F, 0.42745098F);
            else if (col == 4)
                TextRenderer2.renderer.setColor(0.24705882F, 0.38431373F, 0.3764706F);
            else if (col == 5)
                TextRenderer2.renderer.setColor(0.39215687F, 0.39215687F, 0.39215687F);
            else if (col == 6)
                TextRenderer2.renderer.setColor(0.5137255F, 0.50980395F, 0.2627451F);
            else if (col == 7)
                TextRenderer2.renderer.setColor(0.20784314F, 0.44705883F, 0.4627451F);

            // The strip is drawn at 80% alpha with the column's tint. Columns -1 and 8 match no
            // branch above, so they keep the white set before them.
            TextRenderer2.renderer.setAlpha(0.8F);
            bgAStrip.drawAt(clipX + 20.0F + col * 314, bgY + 138.0F);
            TextRenderer2.renderer.setAlpha(1.0F);
            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);

            // Draw standing horses on this background column (rows 0-3)
            if (col >= 0 && col < 8)
            {
                // Rows 0-3 are drawn before the B layer so that layer overlaps them. Rows go in
                // ascending order, so a higher row paints over a lower one, and each row rescans
                // every horse.
                for (int rowIter = 0; rowIter <= 3; rowIter++)
                {
                    for (int horseIter = 0; horseIter <= GameState.horseCount - 1; horseIter++)
                    {
                        RaceHorse horseObj = GameState.horses[horseIter];
                        if (horseObj.selectedCol == col && horseObj.selectedRow == rowIter)
                        {
                            horseObj.drawStanding();
                        }
                    }
                }
            }

            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
            bgBSprite.drawAt(bgX, bgY + 182.0F);

            // Per-column B1 overlay tint colors
            if (col == 0)
                TextRenderer2.renderer.setColor(0.0F, 0.4627451F, 0.52156866F);
            else if (col == 1)
                TextRenderer2.renderer.setColor(0.05490196F, 0.85882354F, 0.92156863F);
            else if (col == 2)
                TextRenderer2.renderer.setColor(0.0F, 0.7529412F, 0.8117647F);
            else if (col == 3)
                TextRenderer2.renderer.setColor(0.25490198F, 0.33333334F, 0.42745098F);
            else if (col == 4)
                TextRenderer2.renderer.setColor(0.3F, 0.3F, 0.7F);
            else if (col == 5)
                TextRenderer2.renderer.setColor(0.16862746F, 0.36862746F, 0.15294118F);
            else if (col == 6)
                TextRenderer2.renderer.setColor(0.0F, 0.4627451F, 0.52156866F);
            else if (col == 7)
                TextRenderer2.renderer.setColor(0.05490196F, 0.85882354F, 0.92156863F);

            // B1 sits 63 right of and 305 below the tile origin, which is 123 below the top of the
            // B piece drawn at +182.
            bgB1Sprite.drawAt(clipX + 63.0F + col * 314, bgY + 123.0F + 182.0F);
            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);

            // Draw standing horses on this background column (rows 4-9)
            if (col >= 0 && col < 8)
            {
                // Rows 4-9 are drawn after both B layers, so these horses stand in front of them.
                for (int rowIter = 4; rowIter <= 9; rowIter++)
                {
                    for (int horseIter = 0; horseIter <= GameState.horseCount - 1; horseIter++)
                    {
                        RaceHorse horseObj = GameState.horses[horseIter];
                        if (horseObj.selectedCol == col && horseObj.selectedRow == rowIter)
                        {
                            horseObj.drawStanding();
                        }
                    }
                }
            }

            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);

            // Columns -1 and 0 both take the D piece at x - 200, y + 403; all other columns take
            // the C piece at y + 558.
            if (col < 1)
            {
                bgDSprite.drawAt(clipX + -200.0F + col * 314, bgY + 403.0F);
            }
            else
            {
                bgCSprite.drawAt(bgX, bgY + 558.0F);
            }
        }

        // Draw overlays for locked lanes
        for (int lane = 0; lane <= 7; lane++)
        {
            // Lock badges use fixed scene coordinates, not clipX. Each locked lane gets a dark red
            // disc of radius 20 with the centred lock sprite, at (lane*314 - 1174, -346) and
            // (lane*314 - 1110, -73). For every lane, these points fall inside that lane's 100+
            // and 1000+ click zones in update.
            if (GameState.save.tierFlags[lane] == 1)
            {
                TextRenderer2.renderer.setColor(0.40392157F, 0.07450981F, 0.043137256F);
                Graphics tex2 = TextRenderer2.renderer;
                float lx = lane * 314 - 1174;
                float ly = -346.0F;
                tex2.drawCircle(lx, ly, 20.0F, null);

                TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                lockSprite.drawAt(lane * 314 - 1174, -346.0F);

                TextRenderer2.renderer.setColor(0.40392157F, 0.07450981F, 0.043137256F);
                Graphics tex3 = TextRenderer2.renderer;
                float lx2 = lane * 314 - 1110;
                float ly2 = -73.0F;
                tex3.drawCircle(lx2, ly2, 20.0F, null);

                TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                lockSprite.drawAt(lane * 314 - 1110, -73.0F);
            }
        }

        // Draw promo sprite
        float promoX = clipX + 1900.0F;
        // The promo sprite sits at clipX + 2408 and clipY + height - 220, the same corner that
        // update tests for code 5000.
        float promoOffsetX = promoX + 628.0F - 120.0F;
        float promoY = clipY + 0.0F;
        float promoOffsetY = promoY + height - 220.0F;
        promoSprite.drawAt(promoOffsetX, promoOffsetY);

        // Draw tutor
        if (!GameState.tutorialDismissed)
        {
            float tutorX = -945.0F;
            float tutorY = 152.0F;
            float tutorMarginX = 0.0F;
            float tutorScale = 1.5F;
            float tutorScaleY = 1.5F;
            tutorSprite.drawClipped(tutorX, tutorY, (int)tutorMarginX, tutorScale, tutorScaleY);
        }

        // The base scene draws after the lobby layers, so its content appears on top; the return
        // here is always 0.
        super.draw();
        return 0;
    }

    @Override
    public final int update()
    {
        // Every return from update calls popMatrix exactly once.
        super.computeScreenPos();
        if (stopped)
        {
            // skip horse respawning when stopped
        }
        else
        {
            // Each horse gets a respawn chance on every update unless the scene is stopped.
            for (int horseIndex = 0; horseIndex <= GameState.horseCount - 1; horseIndex++)
            {
                RaceHorse horse = GameState.horses[horseIndex];
                horse.maybeRespawn();
            }
        }
        int baseResult = super.update();
        // Click handling runs only when the base update returns 1; any other result is passed back
        // unchanged.
        if (stopped || baseResult != 1)
        {
            super.popMatrix();
            return baseResult;
        }

        // Promo button
        float promoRight = clipX + 1900.0F + 628.0F;
        // The promo zone is the 120 by 220 box at the right edge; with clipX at -1280, it spans x
        // from 1128 to 1248. Every bound in update is strict, so a click exactly on an edge
        // misses.
        if (screenOffsetX > promoRight - 120.0F && screenOffsetX < promoRight)
        {
            float promoBottom = clipY + height;
            if (screenOffsetY > promoBottom - 220.0F && screenOffsetY < promoBottom)
            {
                TextRenderer2.clickSound.play(0, 0);
                super.popMatrix();
                return 5000;
            }
        }

        // The 2002 and 2003 buttons move with GameState.scrollOffset; with scrollOffset at 50, the
        // 2002 zone covers y from 135 to 210. The x ranges of the two buttons overlap, but their y
        // ranges do not.
        if (screenOffsetX > -1250 && screenOffsetX < -1180)
        {
            int clickY = screenOffsetY;
            int scrollBkg = GameState.scrollOffset;
            int yTop = 185 - scrollBkg;
            int yBot = 260 - scrollBkg;
            if (clickY > yTop && clickY < yBot)
            {
                TextRenderer2.clickSound.play(0, 0);
                super.popMatrix();
                return 2002;
            }
        }

        if (screenOffsetX > -1247 && screenOffsetX < -1181)
        {
            int clickY = screenOffsetY;
            int scrollBkg = GameState.scrollOffset;
            int yTop = 277 - scrollBkg;
            int yBot = 340 - scrollBkg;
            if (clickY > yTop && clickY < yBot)
            {
                TextRenderer2.clickSound.play(0, 0);
                super.popMatrix();
                return 2003;
            }
        }

        // The 2001 zone ignores scrollOffset.
        if (screenOffsetX > -1167 && screenOffsetX < -1070
            && screenOffsetY > 180 && screenOffsetY < 302)
        {
            TextRenderer2.clickSound.play(0, 0);
            super.popMatrix();
            return 2001;
        }

        boolean foundHorse = false;
        // Horse picking is skipped while the game is paused, a dialog is open or a transition is
        // running. Front rows 4-9 are tested first, from column 7 and row 9 downward, so the horse
        // painted last wins. This pass runs before the column zones, while the back-row pass runs
        // after them.
        if (GameState.isPaused) { }
        else if (GameState.isDialogOpen) { }
        else if (GameState.isTransitioning) { }
        else
        {
            foundHorse = false;
            int score = -1;
            int horseIter = 7;
            // horseIter here holds the column being scanned, not a horse index.
            for (; horseIter >= 0; horseIter--)
            {
                int rowIter = 9;
                while (rowIter >= 4)
                {
                    for (int horseIter2 = 0; horseIter2 <= GameState.horseCount - 1; horseIter2++)
                    {
                        RaceHorse horse = GameState.horses[horseIter2];
                        if (horse.selectedCol == horseIter && horse.selectedRow == rowIter)
                        {
                            // A horse's hit box is 60 wide and 150 tall, resting on its screenY. A
                            // hit clears jumping and returns 300 plus the horse's array index, so
                            // horse 2 yields 302.
                            int left = horse.screenX - 30;
                            int right = horse.screenX + 30;
                            int top = horse.screenY - 150;

                            if (screenOffsetX > left
                            && screenOffsetX < right
                            && screenOffsetY > top
                            && screenOffsetY < horse.screenY)
                            {
                                foundHorse = true;
                                score = horseIter2 + 300;
                                horse.jumping = false;
                                TextRenderer2.clickSound.play(0, 0);
                                break;
                            }
                        }
                    }
                    if (foundHorse) { break; }
                    rowIter--;
                }
                if (foundHorse) { break; }
            }

            if (foundHorse)
            {
                super.popMatrix();
                return score;
            }
        }
        int columnClick = 0;
        while (columnClick <= 7)
        {
            // Column zones are 196 wide and span y from -90 to 42; column 3 covers x from -271 to
            // -75 and returns 1003.
            if (screenOffsetX > columnClick * 314 - 1213
                && screenOffsetX < columnClick * 314 - 1017
                && screenOffsetY > -90
                && screenOffsetY < 42)
            {
                TextRenderer2.clickSound.play(0, 0);
                super.popMatrix();
                return columnClick + 1000;
            }
            columnClick++;
        }

        if (GameState.isPaused) { }
        else if (GameState.isDialogOpen) { }
        else if (GameState.isTransitioning) { }
        else
        {
            // This repeats the pick for back rows 0-3, checked only after the column zones so that
            // those zones win wherever they overlap a horse.
            foundHorse = false;
            int score = -1;
            int horseIter = 7;
            for (; horseIter >= 0; horseIter--)
            {
                int rowIter = 3;
                while (rowIter >= 0)
                {
                    for (int horseIter2 = 0; horseIter2 <= GameState.horseCount - 1; horseIter2++)
                    {
                        RaceHorse horse = GameState.horses[horseIter2];
                        if (horse.selectedCol == horseIter && horse.selectedRow == rowIter)
                        {
                            int left = horse.screenX - 30;
                            int right = horse.screenX + 30;
                            int top = horse.screenY - 150;

                            if (screenOffsetX > left
                            && screenOffsetX < right
                            && screenOffsetY > top
                            && screenOffsetY < horse.screenY)
                            {
                                foundHorse = true;
                                score = horseIter2 + 300;
                                horse.jumping = false;
                                TextRenderer2.clickSound.play(0, 0);
                                break;
                            }
                        }
                    }
                    if (foundHorse) { break; }
                    rowIter--;
                }
                if (foundHorse) { break; }
            }

            if (foundHorse)
            {
                super.popMatrix();
                return score;
            }
        }

        int equipIter = 0;
        while (equipIter <= 7)
        {
            // Lane zones span y from -360 to -220 and x from lane*314 - 1257 to lane*314 - 1094;
            // lane 0 returns 100.
            if (screenOffsetX > equipIter * 314 - 1257
                && screenOffsetX < equipIter * 314 - 1094
                && screenOffsetY > -360
                && screenOffsetY < -220)
            {
                TextRenderer2.clickSound.play(0, 0);
                super.popMatrix();
                return equipIter + 100;
            }
            equipIter++;
        }

        // Tutor dismiss zone
        if (GameState.tutorialDismissed)
        {
            // don't process tutor click
        }
        else if (screenOffsetX > -945 && screenOffsetX < -875)
        {
            // The dismiss zone is active only before dismissal and covers x from -945 to -875 and
            // y from 152 to 352.
            int clickY = screenOffsetY;
            if (clickY > 152)
            {
                if (clickY < 352)
                {
                    TextRenderer2.clickSound.play(0, 0);
                    // Dismissal starts a 4000 timer from the current time and restarts the talk
                    // text typing at index 0. It does not return early, so update still ends with
                    // the base result.
                    GameState.tutorialStartTime = Engine.getTime();
                    GameState.tutorialDuration = 4000;
                    GameState.tutorialDismissed = true;
                    TextRenderer2.talkFontLoader.typingIndex = 0;
                    // Only save mode 0 turns the intro on and makes it skippable.
                    if (GameState.save.mode == 0)
                    {
                        GameState.introActive = true;
                        GameState.introSkippable = true;
                    }
                    else
                    {
                        GameState.introActive = false;
                        GameState.introSkippable = false;
                    }
                }
            }
        }

        // When no zone is hit, the base result, 1, is returned.
        super.popMatrix();
        return baseResult;
    }

    public final RaceLobbyScene activate()
    {
        // Returns this for chaining; the result of super.self is discarded.
        super.self();
        return this;
    }

    public final void loadSprites()
    {
        // This must run before renderFrame, which dereferences every sprite field. Only the lock
        // is anchored at its centre (0.5, 0.5).
        tutorSprite = new RetryingTexture().setup("tutor.png", 0.0F, 0.0F);
        lockSprite = new RetryingTexture().setup("Lock.png", 0.5F, 0.5F);
        backgroundSprite = new RetryingTexture().setup("newBG_A.png", 0.0F, 0.0F);
        bgAStrip = new RetryingTexture().setup("newBG_A1_20x138.png", 0.0F, 0.0F);
        bgBSprite = new RetryingTexture().setup("newBG_B_h182.png", 0.0F, 0.0F);
        bgB1Sprite = new RetryingTexture().setup("newBG_B1_w63h123.png", 0.0F, 0.0F);
        bgCSprite = new RetryingTexture().setup("newBG_C_h558.png", 0.0F, 0.0F);
        bgDSprite = new RetryingTexture().setup("newBG_D_h403.png", 0.0F, 0.0F);

        for (int i = 0; i <= 7; i++)
        {
            // Machine files are numbered 0-7, so column 3 loads lobby_mach_32x26_3.png.
            String fileName = "lobby_mach_32x26_" + String.valueOf(i) + ".png";
            machineSprites[i] = new RetryingTexture().setup(fileName, 0.0F, 0.0F);
        }

        promoSprite = new RetryingTexture().setup("promo1.png", 0.0F, 0.0F);
    }

    /**
     * releaseSprites disposes textures and retainSprites reloads the same set through loadTexture.
     * Both cover the tutor, the lock, the background pieces and all eight machines.
     */
    public final void releaseSprites()
    {
        tutorSprite.dispose();
        lockSprite.dispose();
        backgroundSprite.dispose();
        bgAStrip.dispose();
        bgBSprite.dispose();
        bgB1Sprite.dispose();
        bgCSprite.dispose();
        bgDSprite.dispose();
        for (int i = 0; i <= 7; i++)
        {
            machineSprites[i].dispose();
        }
    }

    public final void retainSprites()
    {
        tutorSprite.loadTexture();
        lockSprite.loadTexture();
        backgroundSprite.loadTexture();
        bgAStrip.loadTexture();
        bgBSprite.loadTexture();
        bgB1Sprite.loadTexture();
        bgCSprite.loadTexture();
        bgDSprite.loadTexture();
        for (int i = 0; i <= 7; i++)
        {
            machineSprites[i].loadTexture();
        }
    }
}
