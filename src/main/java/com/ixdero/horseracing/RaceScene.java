/*
 * Two display modes share one class, and the mode is chosen only by whether goldTexture has been
 * loaded. After initTextures, renderFrame and update take a short popup branch. Otherwise
 * setupButtons must first load levelUpImage and configure the three buttons. In panel mode, update
 * rescans the sixteen unlock tables against the saved level, sets firstPanelActive,
 * secondPanelActive and tinted, and turns a button press into an exit code. renderFrame then reads
 * those flags to choose between the bare image and the full grid, so it draws from whatever the
 * latest update decided.
 */
package com.ixdero.horseracing;

/**
 * Level-up panel: lists every cosmetic item whose unlock level equals the player's current level,
 * plus an optional machine entry, and offers buttons that leave the panel with distinct result
 * codes. Set up with initTextures instead, it is a plain popup showing gold.png.
 */
class RaceScene extends HorseSprite
{
  /**
   * Stays null unless initTextures runs. Once it is set, both renderFrame and update take the
   * popup branch on every call, because nothing in this class clears it again.
   */
  RetryingTexture goldTexture = null;

    /**
     * Static, so every instance shares it, and it is never assigned here. setupButtons and update
     * dereference it, so it must be assigned elsewhere before either runs. It is shown and polled
     * only while firstPanelActive is true, and a press returns 100.
     */
    static Button continueButton;
    /**
     * Static and shared like continueButton, and also assigned elsewhere. It is shown and polled
     * only while secondPanelActive is true, that is, when the machine entry unlocks at this level.
     * A press returns 102.
     */
    static Button retryButton;
    /**
     * Loaded only by setupButtons. The panel branch of renderFrame draws it without a null check,
     * so setupButtons must run before the first panel-mode renderFrame.
     */
    RetryingTexture levelUpImage = null;
    /**
     * Each instance owns its close button. It is drawn and polled in panel mode whatever the flags
     * are, and a press returns 0. setupButtons fixes its position once, from the clip and texture
     * size at that moment.
     */
    Button closeButton = new Button().init();
    /**
     * Every instance starts with it false, setupButtons resets it, and each button exit and the
     * result-3 exit clear it. Nothing shown here sets it to true.
     */
    boolean reloadPending = false;


    /**
     * Recomputed by each panel-mode update. It is true when any of the sixteen cosmetic unlock
     * tables holds the current level. Before the first update it is false, so the first frame
     * shows only the bare image.
     */
    boolean firstPanelActive = false;
    /**
     * Recomputed by each panel-mode update from the machine test, which requires a level below 8
     * that equals machineUnlockLevel. It chooses whether retryButton and the machine row appear.
     */
    boolean secondPanelActive = false;

    /**
     * Does nothing unless both static buttons exist. It writes the same LocalizedStrings.dimAlpha
     * value that setupButtons assigns to each button's textScale.
     */
    public static void applyButtonStyle() {
        if (continueButton != null) {
            if (RaceScene.retryButton != null) {
                continueButton.textScale = LocalizedStrings.dimAlpha;
                RaceScene.retryButton.textScale = LocalizedStrings.dimAlpha;
            }
        }
    }

    /**
     * Returns 0 on every path, so callers learn nothing from the return value. Nothing is drawn
     * while the sprite is stopped or while the base renderFrame returns 0.
     */
    @Override
  public final int renderFrame()
  {
    // initTextures makes this the gold popup; setupButtons makes it the level-up panel below.
    if (this.goldTexture != null) {
    // In popup mode the base renderFrame gates drawing: a 0 from it, or a stopped sprite, skips
    // the gold image and super.draw.
    if ((this.stopped) || (super.renderFrame() == 0)) return 0;
    // Resets the tint to white so that a colour left by earlier drawing does not tint the gold
    // image.
    TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
    this.goldTexture.drawAt(0.0F, 0.0F);
    super.draw();
    return 0;
    }
        // Uses the same gate as the popup branch. When the gate fails, nothing is drawn at all: no
        // buttons and no border.
        if (!this.stopped && super.renderFrame() != 0) {
            // With no unlocks and no machine at this level, only levelUpImage is drawn at the
            // panel origin. The backdrop, title and grid are skipped, but the buttons and border
            // below are still drawn.
            if (!firstPanelActive && !secondPanelActive) {
                levelUpImage.drawAt(this.clipX + 0.0F, this.clipY + 0.0F);
            } else {
                // Fills the whole panel with the panel colour first, then draws the image 50px
                // lower so that it sits below the title bar.
                TextRenderer2.renderer.setColor(GameState.panelR, GameState.panelG, GameState.panelB);
                TextRenderer2.renderer.drawRect(this.clipX + 0.0F, this.clipY + 0.0F, this.textureWidth, this.textureHeight, null, 0.0F, 0.0F, 1.0F, 1.0F);
                levelUpImage.drawAt(this.clipX + 0.0F, this.clipY + 50.0F);
                // A yellow strip 50px high across the full width. The horizontal border drawn
                // later at clipY + 50 edges its bottom.
                TextRenderer2.renderer.setColor(1.0F, 1.0F, 0.0F);
                TextRenderer2.renderer.drawRect(this.clipX + 0.0F, this.clipY + 0.0F, this.textureWidth, 50.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
                TextRenderer2.renderer.setColor(GameState.titleR, GameState.titleG, GameState.titleB);
                TextRenderer2.talkFontLoader.drawText(LocalizedStrings.levelUpTitle, (int)(this.clipX + 10.0F), (int)(this.clipY + 10.0F), 1, 3, 1.0F, 1.0F, 0, 800, 0.0F);
                TextRenderer2.talkFontLoader.drawText(LocalizedStrings.unlockedItemMessage, (int)(this.clipX + 30.0F), (int)(this.clipY + 70.0F), 1, 3, 0.8F, 0.8F, 0, 800, 0.0F);
                TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                // The level is read once per frame from the saved Integer. Every table below is
                // compared to it with ==, so an entry shows only on the exact level that unlocks
                // it.
                int currentKey = GameState.save.level.intValue();
                // Items unlocked at this level are laid out in 60px cells, six per row.
                int rowY = 140;
                // colX and rowY carry across all sixteen loops, so items flow in one grid
                // regardless of category. Columns are 60, 120 … 360. After the sixth item colX
                // becomes 420, which exceeds 360, so the seventh lands at colX 60 and rowY 200.
                int colX = 60;

                // Face shapes span 24 slots. Like every shape category, each gets a
                // highlight-coloured cell and its sprite is tinted with palette entry 0, not with
                // a colour of its own.
                for (int slot = 0; slot <= 23; slot++) {
                    if (GameState.faceUnlockLevels[slot] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.highlightR, GameState.highlightG, GameState.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        float left = this.clipX;
                        float cellX = (float)colX;
                        float top = this.clipY;
                        float cellY = (float)rowY;
                        // The 60px square is centred on (colX, rowY). At colX 60 it spans clipX +
                        // 30 to clipX + 90.
                        graphics.drawRect(left + cellX - 30.0F, top + cellY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameState.faceColorR[0], GameState.faceColorG[0], GameState.faceColorB[0]);
                        GameState.faceSprites[slot].drawAt(this.clipX + cellX, this.clipY + cellY);
                        // The wrap test runs after every placed item, so a seventh, thirteenth and
                        // so on item starts a new 60px row.
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                // Declared once and reused by every later loop. slotX and slotY capture the cell
                // position before colX advances, so that the text and sprites use the cell that
                // was just drawn.
                int row;
                int slotX;
                int slotY;
                for (row = 0; row <= 15; ++row) {
                    // Colour entries fill the cell with the colour itself. The label is then drawn
                    // twice: first 2px down and right in one shade, then at the exact point in the
                    // other shade, giving a shadowed caption.
                    if (GameState.faceColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.faceColorR[row], GameState.faceColorG[row], GameState.faceColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F,
                            60.0F, 60.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        // Both labels share one anchor and differ only in the fifth argument. Face
                        // colour uses a white offset copy under black text.
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.faceLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.faceLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                // Hair spans 24 slots. The back hair, the base face sprite 0 and the front hair
                // are drawn in that order, so the front hair overlaps the face. Both hair index
                // tables map the slot to a sprite, at 0.8 scale.
                for (row = 0; row <= 23; ++row) {
                    if (GameState.hairUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.highlightR, GameState.highlightG, GameState.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameState.hairColorR[0], GameState.hairColorG[0], GameState.hairColorB[0]);
                        GameState.hairBackSprites[GameState.hairBackIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 0.8F, 0.8F);
                        TextRenderer2.renderer.setColor(GameState.faceColorR[0], GameState.faceColorG[0], GameState.faceColorB[0]);
                        GameState.faceSprites[0].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 0.8F, 0.8F);
                        TextRenderer2.renderer.setColor(GameState.hairColorR[0], GameState.hairColorG[0], GameState.hairColorB[0]);
                        GameState.hairFrontSprites[GameState.hairFrontIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 0.8F, 0.8F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    // Hair colour reverses the face-colour shading: the offset copy is black and
                    // the text on top is white.
                    if (GameState.hairColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.hairColorR[row], GameState.hairColorG[row], GameState.hairColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.hairLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.hairLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 23; ++row) {
                    // Eye shapes span 24 slots. The eye white is drawn untinted, then the iris is
                    // drawn in eye colour 0. Both are chosen through their own index tables and
                    // drawn at 2.0 scale.
                    if (GameState.eyeUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.highlightR, GameState.highlightG, GameState.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        GameState.eyeWhiteSprites[GameState.eyeWhiteIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        TextRenderer2.renderer.setColor(GameState.eyeColorR[0], GameState.eyeColorG[0], GameState.eyeColorB[0]);
                        GameState.irisSprites[GameState.irisIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 11; ++row) {
                    // Eye colours span only 12 entries, not 16, and use a white offset copy under
                    // black text.
                    if (GameState.eyeColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.eyeColorR[row], GameState.eyeColorG[row], GameState.eyeColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.eyeLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.eyeLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    // Face parts index their sprites directly by slot, with no index table. They
                    // are drawn at 2.0 scale in face colour 0.
                    if (GameState.facePartUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.highlightR, GameState.highlightG, GameState.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameState.faceColorR[0], GameState.faceColorG[0], GameState.faceColorB[0]);
                        GameState.facePartSprites[row].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    // Face details use the same layout as face parts: a direct slot index, 2.0
                    // scale and face colour 0.
                    if (GameState.faceDetailUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.highlightR, GameState.highlightG, GameState.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameState.faceColorR[0], GameState.faceColorG[0], GameState.faceColorB[0]);
                        GameState.faceDetailSprites[row].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 23; ++row) {
                    // The mouth sprite is drawn in face colour 0 and then the lip sprite in mouth
                    // colour 0. Both are picked through index tables at 2.0 scale.
                    if (GameState.mouthUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.highlightR, GameState.highlightG, GameState.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameState.faceColorR[0], GameState.faceColorG[0], GameState.faceColorB[0]);
                        GameState.mouthSprites[GameState.mouthIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        TextRenderer2.renderer.setColor(GameState.mouthColorR[0], GameState.mouthColorG[0], GameState.mouthColorB[0]);
                        GameState.lipSprites[GameState.lipIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    // Mouth colours span 16 entries and use a white offset copy under black text.
                    if (GameState.mouthColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.mouthColorR[row], GameState.mouthColorG[row], GameState.mouthColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.mouthLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.mouthLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 23; ++row) {
                    // Accessories take their scale from accessoryScales per slot, applied equally
                    // on both axes. All other shape categories use a fixed 0.8 or 2.0.
                    if (GameState.accessoryUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.highlightR, GameState.highlightG, GameState.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameState.accessoryColorR[0], GameState.accessoryColorG[0], GameState.accessoryColorB[0]);
                        GameState.accessorySprites[row].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, GameState.accessoryScales[row], GameState.accessoryScales[row]);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    // Accessory colours span 16 entries and are shaded white under black.
                    if (GameState.accessoryColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.accessoryColorR[row], GameState.accessoryColorG[row], GameState.accessoryColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.accessoriesLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.accessoriesLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 7; ++row) {
                    // Shirts span only 8 slots, drawn at 0.8 scale in shirt colour 0.
                    if (GameState.shirtUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.highlightR, GameState.highlightG, GameState.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameState.shirtColorR[0], GameState.shirtColorG[0], GameState.shirtColorB[0]);
                        GameState.shirtSprites[row].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 0.8F, 0.8F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    // Shirt colours span 16 entries, twice the shirt count, and are shaded white
                    // under black.
                    if (GameState.shirtColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.shirtColorR[row], GameState.shirtColorG[row], GameState.shirtColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.shirtLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.shirtLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 7; ++row) {
                    // Pants span 8 slots, drawn at 0.8 scale in pants colour 0.
                    if (GameState.pantsUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.highlightR, GameState.highlightG, GameState.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameState.pantsColorR[0], GameState.pantsColorG[0], GameState.pantsColorB[0]);
                        GameState.pantsSprites[row].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 0.8F, 0.8F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 7; ++row) {
                    // Pants colours span 8 entries. Like hair colour, they use a black offset copy
                    // under white text.
                    if (GameState.pantsColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameState.pantsColorR[row], GameState.pantsColorG[row], GameState.pantsColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawRect(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.pantsLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.pantsLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                // The same test as in update decides secondPanelActive. Because currentKey < 8,
                // the index into machineSprites never exceeds 7.
                if (currentKey < 8 && GameState.machineUnlockLevel == currentKey) {
                    TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                    // Start a new row unless the current one is still empty.
                    if (colX != 60) {
                        // For example, two items leave colX at 180, so the machine row moves to
                        // rowY 200. With no items, colX stays 60 and the row stays at 140.
                        rowY += 60;
                    }

                    // The machine always sits in the left column at clipX + 60, with y at clipY +
                    // rowY + 15. The badge is offset 24px left and 25px up from it.
                    GameState.machineSprites[currentKey].drawAt(this.clipX + 30.0F + 30.0F, this.clipY + (float)rowY - 15.0F + 30.0F);
                    GameState.machineBadge.drawAt(this.clipX + 30.0F + 30.0F - 24.0F, this.clipY + (float)rowY - 15.0F + 30.0F - 25.0F);
                    TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                    // The caption sits at clipX + 220 and shows currentKey + 1, so level 2 renders
                    // as the machine label followed by " 3".
                    TextRenderer2.talkFontLoader.drawText(String.valueOf(LocalizedStrings.machineLabel2) + " " + String.valueOf(currentKey + 1), (int)(this.clipX + 30.0F + 190.0F), (int)(this.clipY + (float)rowY - 10.0F), 1, 3, 1.0F, 1.0F, 0, 800, 0.0F);
                }
            }

            // These conditions match update, which polls continueButton and retryButton under the
            // same flags, so a hidden button cannot be pressed.
            if (firstPanelActive) {
                continueButton.renderFrame();
            }

            if (secondPanelActive) {
                retryButton.renderFrame();
            }

            // The close button is drawn on every panel frame, even when both flags are false.
            closeButton.renderFrame();
            TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
            // Black at full alpha is set before the border, presumably so the border is not tinted
            // by the last grid colour.
            TextRenderer2.renderer.setAlpha(1.0F);
            // Tile the frame border in 50px pieces; the last piece is scaled to the remainder.
            float extent = this.textureWidth;
            // For a width of 430, 430 / 50 gives 8.6, which truncates to 8 full tiles. extent
            // becomes (430 - 400) / 50 = 0.6, and that value is reused below as a scale factor.
            float fullTiles = (float)((int)(extent / 50.0F));
            int tileCount = (int)fullTiles;
            extent = (extent - fullTiles * 50.0F) / 50.0F;

            int index;
            for (index = 0; index < tileCount; ++index) {
                // Three horizontal rules: the top edge, the bottom of the 50px title bar, and the
                // bottom edge at textureHeight.
                GameState.horizontalBorder.drawAt(this.clipX + (float)(index * 50), this.clipY + 0.0F);
                GameState.horizontalBorder.drawAt(this.clipX + (float)(index * 50), this.clipY + 50.0F);
                GameState.horizontalBorder.drawAt(this.clipX + (float)(index * 50), this.clipY + this.textureHeight);
            }

            // The partial tile starts right after the last full one and is scaled horizontally by
            // the remainder. When the width is a multiple of 50 that scale is 0.
            GameState.horizontalBorder.drawClipped(this.clipX + fullTiles * 50.0F, this.clipY + 0.0F, 0, extent, 1.0F);
            GameState.horizontalBorder.drawClipped(this.clipX + fullTiles * 50.0F, this.clipY + 50.0F, 0, extent, 1.0F);
            GameState.horizontalBorder.drawClipped(this.clipX + fullTiles * 50.0F, this.clipY + this.textureHeight, 0, extent, 1.0F);
            // The same split is applied to the height, for the left and right vertical edges at x
            // 0 and x textureWidth.
            extent = this.textureHeight;
            fullTiles = (float)((int)(extent / 50.0F));
            tileCount = (int)fullTiles;
            extent = (extent - fullTiles * 50.0F) / 50.0F;

            for (int tile = 0; tile < tileCount; ++tile) {
                GameState.verticalBorder.drawAt(this.clipX + 0.0F, this.clipY + (float)(tile * 50));
                GameState.verticalBorder.drawAt(this.clipX + this.textureWidth, this.clipY + (float)(tile * 50));
            }

            GameState.verticalBorder.drawClipped(this.clipX + 0.0F, this.clipY + fullTiles * 50.0F, 0, 1.0F, extent);
            GameState.verticalBorder.drawClipped(this.clipX + this.textureWidth, this.clipY + fullTiles * 50.0F, 0, 1.0F, extent);
            // super.draw runs last, after the grid, buttons and border have been drawn.
            super.draw();
        }

        return 0;
    }

    /**
     * Returns a code for the caller: 100 for continue, 102 for retry, 0 for close, 101 when the
     * base update returns 3, and otherwise the base result unchanged.
     */
    @Override
  public final int update()
  {
    if (this.goldTexture != null) {
    // computeScreenPos is paired with popMatrix before the single return, so the popup branch
    // always closes what it opened.
    super.computeScreenPos();
    int result = super.update();
    if (!this.stopped) {
      if (result != 1) {
        if (result != 2) {
          // Only result 3 triggers pause(0, 0, 15), and results 1 and 2 pass through untouched.
          // Every result is returned as is, without remapping to the panel codes.
          if (result == 3) {
            if (!this.stopped) pause(0, 0, 15);
          }
        }
      }
    }
    super.popMatrix();
    return result;
    }
        // On panel-mode exits taken by a button, endFrame replaces the popMatrix call that closes
        // the normal path.
        super.computeScreenPos();
        int result;
        if (!stopped) {
            int currentKey = GameState.save.level.intValue();
            // Cleared before the scan, so a level with no matching entries leaves the flag false.
            firstPanelActive = false;

            int i;
            // The table bounds here (24, 16, 24, 16, 24, 12, 16, 16, 24, 16, 24, 16, 8, 16, 8, 8)
            // mirror the renderFrame loops. If one list changes without the other, the panel can
            // become active with nothing drawn, or the reverse.
            for (i = 0; i <= 23; ++i) {
                if (GameState.faceUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameState.faceColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 23; ++i) {
                if (GameState.hairUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameState.hairColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 23; ++i) {
                if (GameState.eyeUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 11; ++i) {
                if (GameState.eyeColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameState.facePartUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameState.faceDetailUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 23; ++i) {
                if (GameState.mouthUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameState.mouthColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 23; ++i) {
                if (GameState.accessoryUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameState.accessoryColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 7; ++i) {
                if (GameState.shirtUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameState.shirtColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 7; ++i) {
                if (GameState.pantsUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 7; ++i) {
                if (GameState.pantsColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            // Must stay identical to the machine test in renderFrame, which uses this flag only
            // for the button and evaluates the row itself.
            if (currentKey < 8 && GameState.machineUnlockLevel == currentKey) {
                secondPanelActive = true;
            } else {
                secondPanelActive = false;
            }

            if (firstPanelActive) {
                // The label is reassigned on every update, overwriting anything set on the shared
                // static button elsewhere.
                continueButton.text = LocalizedStrings.editAppearanceLabel;
                result = continueButton.update();
                // A nonzero button result counts as a press. The exit then clears reloadPending,
                // pauses with the same arguments used by resume in setupButtons, ends the frame
                // and returns.
                if (result != 0) {
                    reloadPending = false;
                    pause(0, 0, 15);
                    super.endFrame();
                    result = 100;
                    return result;
                }
            }

            // Checked only when continueButton did not fire, so at most one exit code comes out of
            // a single update.
            if (secondPanelActive) {
                retryButton.text = LocalizedStrings.lobbyLabel;
                result = retryButton.update();
                if (result != 0) {
                    reloadPending = false;
                    pause(0, 0, 15);
                    super.endFrame();
                    result = 102;
                    return result;
                }
            }

            // The close button is polled last and returns 0, the same value as a frame with no
            // press that falls through to super.update below.
            result = closeButton.update();
            if (result != 0) {
                reloadPending = false;
                pause(0, 0, 15);
                super.endFrame();
                result = 0;
                return result;
            }

            // tinted becomes true exactly when either flag is set, so its value follows the latest
            // scan.
            if (!secondPanelActive && !firstPanelActive) {
                tinted = false;
            } else {
                tinted = true;
            }
        }

        // The base update runs even while the sprite is stopped, but its result is acted on only
        // when the sprite is not stopped.
        result = super.update();
        if (!stopped) {
            // Results 1 and 2 are deliberately left alone and returned unchanged after popMatrix.
            if (result == 1) {
                ;
            } else if (result == 2) {
                ;
            } else if (result == 3) {
                // Result 3 is mapped to 101 after the same clear-and-pause steps as the button
                // exits, but this path closes with popMatrix, not endFrame.
                reloadPending = false;
                pause(0, 0, 15);
                super.popMatrix();
                result = 101;
                return result;
            }
        }

        super.popMatrix();
        return result;
    }

  /**
   * Calls the base self() and returns this typed as RaceScene, so setup calls can be chained.
   */
  public final RaceScene selfRace() { super.self();return this; }

  /**
   * Loads gold.png with both extra arguments at 0.5, while levelup.png uses 0. Once this runs, the
   * instance stays in popup mode.
   */
  public final void initTextures()
  {
    this.goldTexture = new RetryingTexture().setup("gold.png", 0.5F, 0.5F);
  }

    /**
     * Does the same as selfRace: runs the base self() and returns this for chaining.
     */
    public final RaceScene create() {
        super.self();
        return this;
    }

    /**
     * Panel-mode setup. It loads the image and configures both static buttons, which must already
     * exist, and the close button, then resets the cancel, finish and touch flags.
     */
    public final void setupButtons() {
        levelUpImage = new RetryingTexture().setup("levelup.png", 0.0F, 0.0F);
        // The two wide buttons use fixed coordinates not offset by clipX or clipY, stacked 60px
        // apart at y 98 and 158.
        continueButton.initialize(100, 98, 200, 40, 1.0F, 1.0F, -1, -1);
        continueButton.setup(LocalizedStrings.editAppearanceLabel, 3, 26, "but_else1.png", 0, 0);
        continueButton.textScale = LocalizedStrings.dimAlpha;
        continueButton.tinted = false;
        // The text and tint colours are forced to black. applyButtonStyle can later reapply
        // textScale, but not these colours.
        continueButton.showText = 0;
        continueButton.textR = 0.0F;
        continueButton.textG = 0.0F;
        continueButton.textB = 0.0F;
        continueButton.tintR = 0.0F;
        continueButton.tintG = 0.0F;
        continueButton.tintB = 0.0F;
        // Each button is resumed with (0, 0, 15), the same arguments that every exit path passes
        // to pause.
        continueButton.resume(0, 0, 15);
        retryButton.initialize(100, 158, 200, 40, 1.0F, 1.0F, -1, -1);
        retryButton.setup(LocalizedStrings.lobbyLabel, 3, 26, "but_else1.png", 0, 0);
        retryButton.textScale = LocalizedStrings.dimAlpha;
        retryButton.tinted = false;
        retryButton.showText = 0;
        retryButton.textR = 0.0F;
        retryButton.textG = 0.0F;
        retryButton.textB = 0.0F;
        retryButton.tintR = 0.0F;
        retryButton.tintG = 0.0F;
        retryButton.tintB = 0.0F;
        retryButton.resume(0, 0, 15);
        // The position is computed once from the current clip and width: with clipX 40 and
        // textureWidth 400 it lands at x 415 and y clipY + 25. Set the panel's position and size
        // before calling this method.
        closeButton.initialize((int)(this.clipX + this.textureWidth - 25.0F), (int)(this.clipY + 25.0F), 40, 40, 1.0F, 1.0F, -1, -1);
        // Set up with an "X" label and an empty image name, unlike the two wide buttons, which use
        // but_else1.png.
        closeButton.setup("X", 3, 26, "", 0, 0);
        closeButton.tinted = false;
        closeButton.textR = GameState.highlightR;
        closeButton.textG = GameState.highlightG;
        closeButton.textB = GameState.highlightB;
        closeButton.tintR = GameState.buttonTintR;
        closeButton.tintG = GameState.buttonTintG;
        closeButton.tintB = GameState.buttonTintB;
        closeButton.resume(0, 0, 15);
        // Sets the inherited flags to their starting state: canCancel true, finished false and
        // ignoreTouch true.
        reloadPending = false;
        canCancel = true;
        finished = false;
        ignoreTouch = true;
    }
}
