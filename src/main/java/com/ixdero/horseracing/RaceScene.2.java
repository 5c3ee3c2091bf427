package com.ixdero.horseracing;

/**
 * Level-up panel: lists every cosmetic item whose unlock level equals the player's current level,
 * plus an optional machine entry, and offers buttons that leave the panel with distinct result
 * codes.
 */
class RaceScene extends HorseSprite {

    /**
     * Static, so all instances share these two buttons. setupButtons dereferences both without a
     * null check, so they must be assigned before it runs.
     */
    static GameButton continueButton;
    static GameButton retryButton;
    Sprite levelUpImage = null;
    GameButton closeButton = new GameButton().create();
    /**
     * Cleared on every exit path from update and in setupButtons.
     */
    boolean reloadPending = false;


    /**
     * Recomputed by update every frame. If either flag is set, renderFrame draws the full panel;
     * if both are false it draws only levelUpImage.
     */
    boolean firstPanelActive = false;
    boolean secondPanelActive = false;

    /**
     * Only restyles when both static buttons exist, so calling this before they are assigned does
     * nothing.
     */
    public static void applyButtonStyle() {
        if (continueButton != null) {
            if (RaceScene.retryButton != null) {
                continueButton.textScale = GameText.dimAlpha;
                RaceScene.retryButton.textScale = GameText.dimAlpha;
            }
        }
    }



    @Override
    public final int renderFrame() {
        // Nothing is drawn once stopped, or when the parent reports nothing to draw; the method
        // still returns 0.
        if (!this.stopped && super.renderFrame() != 0) {
            if (!firstPanelActive && !secondPanelActive) {
                levelUpImage.drawAt(this.clipX + 0.0F, this.clipY + 0.0F);
            } else {
                // Order matters here: background first, then the image, then the title bar, so the
                // bar covers the top 50px.
                TextRenderer2.renderer.setColor(GameData.panelR, GameData.panelG, GameData.panelB);
                TextRenderer2.renderer.drawQuad(this.clipX + 0.0F, this.clipY + 0.0F, this.textureWidth, this.textureHeight, null, 0.0F, 0.0F, 1.0F, 1.0F);
                // Shifted down 50px so the image sits below the 50px title bar drawn next.
                levelUpImage.drawAt(this.clipX + 0.0F, this.clipY + 50.0F);
                TextRenderer2.renderer.setColor(1.0F, 1.0F, 0.0F);
                TextRenderer2.renderer.drawQuad(this.clipX + 0.0F, this.clipY + 0.0F, this.textureWidth, 50.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
                TextRenderer2.renderer.setColor(GameData.titleR, GameData.titleG, GameData.titleB);
                TextRenderer2.talkFontLoader.drawText(GameText.levelUpTitle, (int)(this.clipX + 10.0F), (int)(this.clipY + 10.0F), 1, 3, 1.0F, 1.0F, 0, 800, 0.0F);
                TextRenderer2.talkFontLoader.drawText(GameText.unlockedItemMessage, (int)(this.clipX + 30.0F), (int)(this.clipY + 70.0F), 1, 3, 0.8F, 0.8F, 0, 800, 0.0F);
                TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                // Every category below compares its unlock table against this level, and each
                // matching entry gets its own cell, duplicates included.
                int currentKey = GameData.player.stats.getLevel();
                // Items unlocked at this level are laid out in 60px cells, six per row.
                int rowY = 140;
                // colX and rowY carry across all categories, so items from different tables fill
                // one continuous grid. Cell centres run from x 60 to 360; the seventh item wraps
                // to colX 60, rowY 200.
                int colX = 60;

                // Indexes 0..23, so faceUnlockLevels and faceSprites need at least 24 entries.
                for (int slot = 0; slot <= 23; slot++) {
                    if (GameData.faceUnlockLevels[slot] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.highlightR, GameData.highlightG, GameData.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        float left = this.clipX;
                        float cellX = (float)colX;
                        float top = this.clipY;
                        float cellY = (float)rowY;
                        // Offset by half the cell size so (colX, rowY) is the cell centre, e.g.
                        // colX 60 gives a quad from x 30 to 90.
                        graphics.drawQuad(left + cellX - 30.0F, top + cellY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        // Shape unlocks are previewed in the first colour of their palette (index
                        // 0), not in any chosen colour.
                        TextRenderer2.renderer.setColor(GameData.faceColorR[0], GameData.faceColorG[0], GameData.faceColorB[0]);
                        GameData.faceSprites[slot].drawAt(this.clipX + cellX, this.clipY + cellY);
                        colX += 60;
                        // After the cell at 360, colX becomes 420, which exceeds 360 and starts
                        // the next row.
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                int row;
                int slotX;
                int slotY;
                // Colour unlocks fill the cell with the unlocked colour and overlay two text
                // labels instead of drawing a sprite.
                for (row = 0; row <= 15; ++row) {
                    if (GameData.faceColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.faceColorR[row], GameData.faceColorG[row], GameData.faceColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F,
                            60.0F, 60.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        // Each label is drawn twice: first offset by 2px as a shadow, then at the
                        // exact spot in a contrasting colour. Which colour is the shadow differs
                        // between categories.
                        TextRenderer2.talkFontLoader.drawText(GameText.faceLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.faceLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 23; ++row) {
                    if (GameData.hairUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.highlightR, GameData.highlightG, GameData.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameData.hairColorR[0], GameData.hairColorG[0], GameData.hairColorB[0]);
                        // Layering order is back hair, then the base face, then front hair, so the
                        // hair wraps around the face. The index tables map each entry to its
                        // sprite.
                        GameData.hairBackSprites[GameData.hairBackIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 0.8F, 0.8F);
                        TextRenderer2.renderer.setColor(GameData.faceColorR[0], GameData.faceColorG[0], GameData.faceColorB[0]);
                        GameData.faceSprites[0].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 0.8F, 0.8F);
                        TextRenderer2.renderer.setColor(GameData.hairColorR[0], GameData.hairColorG[0], GameData.hairColorB[0]);
                        GameData.hairFrontSprites[GameData.hairFrontIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 0.8F, 0.8F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    if (GameData.hairColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.hairColorR[row], GameData.hairColorG[row], GameData.hairColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.hairLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.hairLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 23; ++row) {
                    if (GameData.eyeUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.highlightR, GameData.highlightG, GameData.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        // The eye white is drawn before the iris so the iris lands on top; both
                        // are drawn at double scale.
                        GameData.eyeWhiteSprites[GameData.eyeWhiteIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        TextRenderer2.renderer.setColor(GameData.eyeColorR[0], GameData.eyeColorG[0], GameData.eyeColorB[0]);
                        GameData.irisSprites[GameData.irisIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                // Only 12 eye colour entries are checked, fewer than the other colour tables.
                for (row = 0; row <= 11; ++row) {
                    if (GameData.eyeColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.eyeColorR[row], GameData.eyeColorG[row], GameData.eyeColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.eyeLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.eyeLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    if (GameData.facePartUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.highlightR, GameData.highlightG, GameData.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameData.faceColorR[0], GameData.faceColorG[0], GameData.faceColorB[0]);
                        GameData.facePartSprites[row].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    if (GameData.faceDetailUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.highlightR, GameData.highlightG, GameData.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameData.faceColorR[0], GameData.faceColorG[0], GameData.faceColorB[0]);
                        GameData.faceDetailSprites[row].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 23; ++row) {
                    if (GameData.mouthUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.highlightR, GameData.highlightG, GameData.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameData.faceColorR[0], GameData.faceColorG[0], GameData.faceColorB[0]);
                        // The mouth shape is drawn before the lips, and the lips use the first
                        // mouth colour.
                        GameData.mouthSprites[GameData.mouthIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        TextRenderer2.renderer.setColor(GameData.mouthColorR[0], GameData.mouthColorG[0], GameData.mouthColorB[0]);
                        GameData.lipSprites[GameData.lipIndices[row]].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 2.0F, 2.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    if (GameData.mouthColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.mouthColorR[row], GameData.mouthColorG[row], GameData.mouthColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.mouthLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.mouthLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 23; ++row) {
                    if (GameData.accessoryUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.highlightR, GameData.highlightG, GameData.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameData.accessoryColorR[0], GameData.accessoryColorG[0], GameData.accessoryColorB[0]);
                        // Each accessory uses its own scale from accessoryScales instead of a
                        // fixed factor.
                        GameData.accessorySprites[row].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, GameData.accessoryScales[row], GameData.accessoryScales[row]);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    if (GameData.accessoryColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.accessoryColorR[row], GameData.accessoryColorG[row], GameData.accessoryColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.accessoriesLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.accessoriesLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                // Shirts and pants have only 8 entries each.
                for (row = 0; row <= 7; ++row) {
                    if (GameData.shirtUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.highlightR, GameData.highlightG, GameData.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameData.shirtColorR[0], GameData.shirtColorG[0], GameData.shirtColorB[0]);
                        GameData.shirtSprites[row].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 0.8F, 0.8F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 15; ++row) {
                    if (GameData.shirtColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.shirtColorR[row], GameData.shirtColorG[row], GameData.shirtColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.shirtLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.shirtLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 7; ++row) {
                    if (GameData.pantsUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.highlightR, GameData.highlightG, GameData.highlightB);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(GameData.pantsColorR[0], GameData.pantsColorG[0], GameData.pantsColorB[0]);
                        GameData.pantsSprites[row].drawClipped(this.clipX + (float)slotX, this.clipY + (float)slotY, 0, 0.8F, 0.8F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                for (row = 0; row <= 7; ++row) {
                    if (GameData.pantsColorUnlockLevels[row] == currentKey) {
                        TextRenderer2.renderer.setColor(GameData.pantsColorR[row], GameData.pantsColorG[row], GameData.pantsColorB[row]);
                        Graphics graphics = TextRenderer2.renderer;
                        slotX = colX;
                        slotY = rowY;
                        graphics.drawQuad(this.clipX + (float)colX - 30.0F, this.clipY + (float)rowY - 30.0F, 60.0F, 60.0F, null
                            , 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.pantsLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX + 2.0F), (int)(this.clipY + (float)slotY + 2.0F)
                            , 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.pantsLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 1, 0.5F, 0.5F, 0, 800, 0.0F);
                        TextRenderer2.talkFontLoader.drawText(GameText.colorLabel, (int)(this.clipX + (float)slotX), (int)(this.clipY + (float)slotY), 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
                        colX += 60;
                        if (colX > 360) {
                            rowY += 60;
                            colX = 60;
                        }
                    }
                }

                // The currentKey < 8 check keeps machineSprites[currentKey] within 8 entries. It
                // must stay the same as the secondPanelActive condition in update.
                if (currentKey < 8 && GameData.machineUnlockLevel == currentKey) {
                    TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                    // Start a new row unless the current one is still empty.
                    if (colX != 60) {
                        rowY += 60;
                    }

                    // Always drawn at the first column (clipX + 60), whatever colX is, and 15px
                    // below the row line.
                    GameData.machineSprites[currentKey].drawAt(this.clipX + 30.0F + 30.0F, this.clipY + (float)rowY - 15.0F + 30.0F);
                    GameData.machineBadge.drawAt(this.clipX + 30.0F + 30.0F - 24.0F, this.clipY + (float)rowY - 15.0F + 30.0F - 25.0F);
                    TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                    // The displayed number is the level plus one, e.g. currentKey 2 shows 3.
                    TextRenderer2.talkFontLoader.drawText(String.valueOf(GameText.machineLabel2) + " " + String.valueOf(currentKey + 1), (int)(this.clipX + 30.0F + 190.0F), (int)(this.clipY + (float)rowY - 10.0F), 1, 3, 1.0F, 1.0F, 0, 800, 0.0F);
                }
            }

            // Buttons are drawn after the panel content so they sit on top of the grid.
            if (firstPanelActive) {
                continueButton.renderFrame();
            }

            if (secondPanelActive) {
                retryButton.renderFrame();
            }

            // The close button is drawn whether or not any panel is active.
            closeButton.renderFrame();
            TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
            TextRenderer2.renderer.setAlpha(1.0F);
            // Tile the frame border in 50px pieces; the last piece is scaled to the remainder.
            float extent = this.textureWidth;
            // Worked example: width 420 gives 8 full tiles (400px) and a remainder scale of (420 -
            // 400) / 50 = 0.4.
            float fullTiles = (float)((int)(extent / 50.0F));
            int tileCount = (int)fullTiles;
            extent = (extent - fullTiles * 50.0F) / 50.0F;

            int index;
            for (index = 0; index < tileCount; ++index) {
                GameData.horizontalBorder.drawAt(this.clipX + (float)(index * 50), this.clipY + 0.0F);
                // Three horizontal lines: the top edge, the underside of the 50px title bar, and
                // the bottom edge.
                GameData.horizontalBorder.drawAt(this.clipX + (float)(index * 50), this.clipY + 50.0F);
                GameData.horizontalBorder.drawAt(this.clipX + (float)(index * 50), this.clipY + this.textureHeight);
            }

            // The partial tile is scaled horizontally by the remainder. When the width is an exact
            // multiple of 50, the scale is 0.
            GameData.horizontalBorder.drawClipped(this.clipX + fullTiles * 50.0F, this.clipY + 0.0F, 0, extent, 1.0F);
            GameData.horizontalBorder.drawClipped(this.clipX + fullTiles * 50.0F, this.clipY + 50.0F, 0, extent, 1.0F);
            GameData.horizontalBorder.drawClipped(this.clipX + fullTiles * 50.0F, this.clipY + this.textureHeight, 0, extent, 1.0F);
            extent = this.textureHeight;
            fullTiles = (float)((int)(extent / 50.0F));
            tileCount = (int)fullTiles;
            extent = (extent - fullTiles * 50.0F) / 50.0F;

            for (int tile = 0; tile < tileCount; ++tile) {
                GameData.verticalBorder.drawAt(this.clipX + 0.0F, this.clipY + (float)(tile * 50));
                GameData.verticalBorder.drawAt(this.clipX + this.textureWidth, this.clipY + (float)(tile * 50));
            }

            // Same tiling down both sides, with the remainder scaled vertically.
            GameData.verticalBorder.drawClipped(this.clipX + 0.0F, this.clipY + fullTiles * 50.0F, 0, 1.0F, extent);
            GameData.verticalBorder.drawClipped(this.clipX + this.textureWidth, this.clipY + fullTiles * 50.0F, 0, 1.0F, extent);
            // Called last, after the panel and border are drawn.
            super.draw();
        }

        return 0;
    }


    @Override
    public final int update() {
        // Runs before the stopped check, so the screen position updates even when stopped.
        super.computeScreenPos();
        int result;
        if (!stopped) {
            int currentKey = GameData.player.stats.getLevel();
            // Reset each frame and then set by any match. The loop bounds here must equal those in
            // renderFrame, so the panel appears exactly when at least one grid cell will be drawn.
            firstPanelActive = false;

            int i;
            for (i = 0; i <= 23; ++i) {
                if (GameData.faceUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameData.faceColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 23; ++i) {
                if (GameData.hairUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameData.hairColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 23; ++i) {
                if (GameData.eyeUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 11; ++i) {
                if (GameData.eyeColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameData.facePartUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameData.faceDetailUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 23; ++i) {
                if (GameData.mouthUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameData.mouthColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 23; ++i) {
                if (GameData.accessoryUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameData.accessoryColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 7; ++i) {
                if (GameData.shirtUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 15; ++i) {
                if (GameData.shirtColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 7; ++i) {
                if (GameData.pantsUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            for (i = 0; i <= 7; ++i) {
                if (GameData.pantsColorUnlockLevels[i] == currentKey) {
                    firstPanelActive = true;
                }
            }

            // Mirrors the machine condition in renderFrame.
            if (currentKey < 8 && GameData.machineUnlockLevel == currentKey) {
                secondPanelActive = true;
            } else {
                secondPanelActive = false;
            }

            // Buttons are checked in priority order: continue (100), then retry (102), then close
            // (0). The first press found returns at once, and later buttons are not updated in
            // that frame.
            if (firstPanelActive) {
                // The label is reassigned every frame, overriding any text set elsewhere.
                continueButton.text = GameText.editAppearanceLabel;
                result = continueButton.update();
                if (result != 0) {
                    reloadPending = false;
                    // Every exit path runs the same pause and frame-end sequence before returning
                    // its code.
                    pause(0, 0, 15);
                    super.endFrame();
                    result = 100;
                    return result;
                }
            }

            if (secondPanelActive) {
                retryButton.text = GameText.lobbyLabel;
                result = retryButton.update();
                if (result != 0) {
                    reloadPending = false;
                    pause(0, 0, 15);
                    super.endFrame();
                    result = 102;
                    return result;
                }
            }

            // Close returns 0, the same value update can return when nothing is pressed; only the
            // endFrame side effect sets it apart.
            result = closeButton.update();
            if (result != 0) {
                reloadPending = false;
                pause(0, 0, 15);
                super.endFrame();
                result = 0;
                return result;
            }

            // The parent is tinted exactly when one of the panels is active.
            if (!secondPanelActive && !firstPanelActive) {
                tinted = false;
            } else {
                tinted = true;
            }
        }

        // Reached when no button fired, or when stopped.
        result = super.update();
        if (!stopped) {
            // Parent results 1 and 2 pass through unchanged.
            if (result == 1) {
                ;
            } else if (result == 2) {
                ;
            } else if (result == 3) {
                // Parent result 3 is remapped to 101 and ends with popMatrix instead of endFrame.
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

    public final RaceScene create() {
        super.self();
        return this;
    }

    public final void setupButtons() {
        // renderFrame dereferences levelUpImage, so this must run before the first frame.
        levelUpImage = new Sprite().load("levelup.png", 0.0F, 0.0F);
        // Both buttons are 200x40, placed 60px apart vertically (y 98 and 158).
        continueButton.initialize(100, 98, 200, 40, 1.0F, 1.0F, -1, -1);
        continueButton.setup(GameText.editAppearanceLabel, 3, 26, "but_else1.png", 0, 0);
        continueButton.textScale = GameText.dimAlpha;
        continueButton.tinted = false;
        continueButton.showText = 0;
        continueButton.textR = 0.0F;
        continueButton.textG = 0.0F;
        continueButton.textB = 0.0F;
        continueButton.tintR = 0.0F;
        continueButton.tintG = 0.0F;
        continueButton.tintB = 0.0F;
        continueButton.resume(0, 0, 15);
        retryButton.initialize(100, 158, 200, 40, 1.0F, 1.0F, -1, -1);
        retryButton.setup(GameText.lobbyLabel, 3, 26, "but_else1.png", 0, 0);
        retryButton.textScale = GameText.dimAlpha;
        retryButton.tinted = false;
        retryButton.showText = 0;
        retryButton.textR = 0.0F;
        retryButton.textG = 0.0F;
        retryButton.textB = 0.0F;
        retryButton.tintR = 0.0F;
        retryButton.tintG = 0.0F;
        retryButton.tintB = 0.0F;
        retryButton.resume(0, 0, 15);
        // Placed relative to the top-right corner using clipX and textureWidth as they are at
        // setup time. It does not follow later moves or resizes.
        closeButton.initialize((int)(this.clipX + this.textureWidth - 25.0F), (int)(this.clipY + 25.0F), 40, 40, 1.0F, 1.0F, -1, -1);
        closeButton.setup("X", 3, 26, "", 0, 0);
        closeButton.tinted = false;
        closeButton.textR = GameData.highlightR;
        closeButton.textG = GameData.highlightG;
        closeButton.textB = GameData.highlightB;
        closeButton.tintR = GameData.buttonTintR;
        closeButton.tintG = GameData.buttonTintG;
        closeButton.tintB = GameData.buttonTintB;
        closeButton.resume(0, 0, 15);
        reloadPending = false;
        canCancel = true;
        finished = false;
        ignoreTouch = true;
    }
}
