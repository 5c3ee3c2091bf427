/*
 * Draws a panel listing every customisation that unlocks at the player's next level, and handles
 * the panel's close button. renderFrame paints the background and header, then walks sixteen
 * unlock tables from GameData and GameState. Each match goes into one shared six-column grid,
 * followed by an optional machine tier, the close button, a tiled border and finally the base
 * sprite. update checks the close button before the base update, and both a close click and a base
 * result of 3 pause the panel. setupButton must run after the panel has its position and size,
 * because it places the button from them.
 */
package com.ixdero.horseracing;

/**
 * The panel's rectangle comes from clipX, clipY, textureWidth and textureHeight. Those fields and
 * the stopped, canCancel, finished and ignoreTouch flags are not declared here, so they come from
 * HorseSprite.
 */
class RaceBoardView extends HorseSprite {
	/**
	 * Created and initialised with the panel, but its position, label and colours are set only in
	 * setupButton.
	 */
	Button closeButton = new Button().init();
	/**
	 * Cleared by setupButton and by both closing paths in update.
	 */
	boolean resetPending = false;

	@Override
	public final int renderFrame() {
		// Nothing is drawn while stopped or when the base renderFrame returns 0, and the method
		// returns 0 in every case.
		if (!stopped && super.renderFrame()!=0) {
			float f;
			Gfx.renderer.setColor(GameData.panelRed, GameData.panelGreen, GameData.panelBlue);
	    	// The full panel background is drawn first, then a 50px header strip in a second
	    	// colour over its top.
	    	TextRenderer2.renderer.drawRect(clipX, clipY, textureWidth, textureHeight,null, 0,0,1,1);
	    	Gfx.renderer.setColor(GameData.headerRed, GameData.headerGreen, GameData.headerBlue);
	    	TextRenderer2.renderer.drawRect(clipX, clipY, textureWidth, 50,null, 0,0,1,1);
	    	
	    	Gfx.renderer.setColor(GameData.titleRed, GameData.titleGreen, GameData.titleBlue);
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.nextLevelInfoTitle, (int)(clipX+10), (int)(clipY+10), 1, 3, 1, 1, 0, 0x320, 0);
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.nextLevelUnlockMessage, (int)(clipX+30), (int)(clipY+60+10), 1, 3, 0.8f, 0.8f, 0, 0x320, 0);

	    	// Only items whose unlock level equals exactly the next level are shown; items for any
	    	// later level are left out.
	    	int currentLevel = GameState.save.level.intValue();
	    	int nextLevel = currentLevel + 1;
	    	
			// everything unlocked at the next level, laid out in rows of 60px cells
			int i2=140, i3=60;
	    	
			// i2 is the y offset of the current row of cell centres, starting at 140 below the
			// header and text, and i3 is the x offset, from 60 to 360. Every loop below shares and
			// advances the same pair, so cells from all sixteen tables flow into one grid in the
			// order the loops run.
			for (int i4 = 0; i4<=23; i4++) {
				if (GameData.faceUnlockLevels[i4] == nextLevel ) {
					Gfx.renderer.setColor(GameData.slotRed, GameData.slotGreen, GameData.slotBlue);
					// The quad starts 30px left of and above (clipX+i3, clipY+i2), so the 60px cell
					// is centred on the point where the sprite is drawn.
					TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

					Gfx.renderer.setColor(GameData.skinRed[0], GameData.skinGreen[0], GameData.skinBlue[0]);
					// Face shapes are previewed in the first skin colour, while the colour loops
					// instead fill the whole cell with the colour being unlocked.
					GameState.faceSprites[i4].drawAt(clipX+i3,clipY+i2);

					// This advances one column and wraps to the next row past 360. Starting at 60,
					// the sixth cell leaves i3 at 420, so each row holds six cells at x offsets
					// 60, 120, 180, 240, 300 and 360. The same step ends every loop below.
					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			
			for (int i4 = 0; i4<=15; i4++) {
				if (GameData.skinColorUnlockLevels[i4] == nextLevel ) {
		    		// Colour unlocks use i4 to index both the unlock table and the colour arrays,
		    		// so the cell shows exactly the colour that unlocks.
		    		Gfx.renderer.setColor(GameData.skinRed[i4], GameData.skinGreen[i4], GameData.skinBlue[i4]);
		    		TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

		    		Gfx.renderer.setColor(1,1,1);
		    		// Each label is drawn twice, first 2px down and right in one colour and then
		    		// in place in the contrasting one, giving a shadowed look on any cell colour.
		    		// The two calls differ only in their text and their fifth argument (1, then
		    		// 3).
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.faceLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

		    		Gfx.renderer.setColor(0,0,0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.faceLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
	    	
			for (int i4 = 0; i4<=23; i4++) {
				if (GameData.hairUnlockLevels[i4] == nextLevel ) {
					Gfx.renderer.setColor(GameData.slotRed, GameData.slotGreen, GameData.slotBlue);
					TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

					Gfx.renderer.setColor(GameData.hairRed[0], GameData.hairGreen[0], GameData.hairBlue[0]);

					// Hair is layered as back hair, then a default face in the first skin colour,
					// then front hair, each at 0.8 scale, so the face covers the back layer and
					// the front layer covers the face. hairBackIndex and hairFrontIndex map style
					// i4 to sprite indexes.
					GameState.hairBackSprites [GameState.hairBackIndex [i4]].drawClipped(clipX+i3,clipY+i2,0,(f=0.8f),f);

					Gfx.renderer.setColor(GameData.skinRed[0], GameData.skinGreen[0], GameData.skinBlue[0]);
					GameState.faceSprites[0].drawClipped(clipX+i3,clipY+i2,0,(f=0.8f),f);
					Gfx.renderer.setColor(GameData.hairRed[0], GameData.hairGreen[0], GameData.hairBlue[0]);

					GameState.hairFrontSprites[GameState.hairFrontIndex[i4]].drawClipped(clipX+i3,clipY+i2,0,(f=0.8f),f);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			
			for (int i4 = 0; i4<=15; i4++) {
				if (GameData.hairColorUnlockLevels[i4] == nextLevel ) {
		    		Gfx.renderer.setColor(GameData.hairRed[i4], GameData.hairGreen[i4], GameData.hairBlue[i4]);
		    		TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

		    		Gfx.renderer.setColor(0,0,0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.hairLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

		    		Gfx.renderer.setColor(1,1,1);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.hairLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			
			for (int i4 = 0; i4<=23; i4++) {
				if (GameData.eyeUnlockLevels[i4] == nextLevel ) {
					Gfx.renderer.setColor(GameData.slotRed, GameData.slotGreen, GameData.slotBlue);
					TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

					Gfx.renderer.setColor(1,1,1);
					// An eye is the white at scale 2, then the iris in the first eye colour drawn
					// on top of it; both sprites are chosen through index arrays.
					GameState.eyeWhiteSprites[GameState.eyeWhiteIndex[i4]].drawClipped(clipX+i3,clipY+i2,0,2,2);
					Gfx.renderer.setColor(GameData.eyeRed[0], GameData.eyeGreen[0], GameData.eyeBlue[0]);
					GameState.irisSprites[GameState.irisIndex[i4]].drawClipped(clipX+i3,clipY+i2,0,2,2);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			
			// The eye colour loop covers 12 entries, fewer than the other colour loops.
			for (int i4 = 0; i4<=11; i4++) {
				if (GameData.eyeColorUnlockLevels[i4] == nextLevel ) {
		    		Gfx.renderer.setColor(GameData.eyeRed[i4], GameData.eyeGreen[i4], GameData.eyeBlue[i4]);
		    		TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

		    		Gfx.renderer.setColor(1,1,1);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.eyeLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

		    		Gfx.renderer.setColor(0,0,0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.eyeLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			
			for (int i4 = 0; i4<=15; i4++) {
				// The brow and nose tables are read from GameState, and their sprites are indexed
				// directly by i4 rather than through an index array.
				if (GameState.browUnlockLevels[i4] == nextLevel ) {
					Gfx.renderer.setColor(GameData.slotRed, GameData.slotGreen, GameData.slotBlue);
					TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);
					Gfx.renderer.setColor(GameData.skinRed[0], GameData.skinGreen[0], GameData.skinBlue[0]);
	    			
					GameState.browSprites[i4].drawClipped(clipX+i3,clipY+i2,0,2,2);
				
					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
    	
			for (int i4 = 0; i4<=15; i4++) {
				if(GameState.noseUnlockLevels[i4] == nextLevel) {
					Gfx.renderer.setColor(GameData.slotRed, GameData.slotGreen, GameData.slotBlue);
					TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

					Gfx.renderer.setColor(GameData.skinRed[0], GameData.skinGreen[0], GameData.skinBlue[0]);
	    			
					GameState.noseSprites[i4].drawClipped(clipX+i3,clipY+i2,0,2,2);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			for (int i4 = 0; i4<=23; i4++) {
				if (GameState.mouthUnlockLevels[i4] == nextLevel ) {
					Gfx.renderer.setColor(GameData.slotRed, GameData.slotGreen, GameData.slotBlue);
					TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

					Gfx.renderer.setColor(GameData.skinRed[0], GameData.skinGreen[0], GameData.skinBlue[0]);
					// Mouth previews layer the mouth shape in skin colour and then the lips in the
					// first mouth colour, each found through its own index array.
					GameState.mouthSprites[GameState.mouthIndices[i4]].drawClipped(clipX+i3,clipY+i2,0,2,2);

					TextRenderer2.renderer.setColor(GameState.mouthR[0], GameState.mouthG[0], GameState.mouthB[0]);
					GameState.lipSprites[GameState.lipIndices[i4]].drawClipped(clipX+i3,clipY+i2,0,2,2);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			
			for (int i4 = 0; i4<=15; i4++) {
				if (GameState.mouthColorUnlockLevels[i4] == nextLevel ) {
		    		TextRenderer2.renderer.setColor(GameState.mouthR[i4], GameState.mouthG[i4], GameState.mouthB[i4]);
		    		TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

		    		Gfx.renderer.setColor(1,1,1);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.mouthLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

		    		Gfx.renderer.setColor(0,0,0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.mouthLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
	    	
			for (int i4 = 0; i4<=23; i4++) {
				if (GameState.itemUnlockLevels[i4] == nextLevel ) {
		    		Gfx.renderer.setColor(GameData.slotRed, GameData.slotGreen, GameData.slotBlue);
		    		TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

		    		TextRenderer2.renderer.setColor(GameState.itemR[0], GameState.itemG[0], GameState.itemB[0]);
		    		// Items are scaled by their own entry in itemScales on both axes, unlike the
		    		// fixed 0.8 and 2 used for the other parts.
		    		GameState.itemSprites[i4].drawClipped(clipX+i3,clipY+i2,0,(f=GameState.itemScales[i4]),f);
	
		    		i3 += 60;
		    		if (i3 > 360) {
		    			i2 += 60;
		    			i3 = 60;
		    		}
				}
			}
			
			for (int i4 = 0; i4<=15; i4++) {
				if (GameState.itemColorUnlockLevels[i4] == nextLevel ) {
		    		TextRenderer2.renderer.setColor(GameState.itemR[i4], GameState.itemG[i4], GameState.itemB[i4]);
		    		TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

		    		Gfx.renderer.setColor(1,1,1);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.pantsLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

		    		Gfx.renderer.setColor(0,0,0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.pantsLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			
			// The shirt, bottom and bottom colour loops each cover eight entries.
			for (int i4 = 0; i4<=7; i4++) {
				if (GameData.shirtUnlockLevels[i4] == nextLevel ) {
					Gfx.renderer.setColor(GameData.slotRed, GameData.slotGreen, GameData.slotBlue);
					TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

					Gfx.renderer.setColor(GameData.shirtRed[0], GameData.shirtGreen[0], GameData.shirtBlue[0]);
					GameState.shirtSprites[i4].drawClipped(clipX+i3,clipY+i2,0,(f=0.8f),f);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			
			for (int i4 = 0; i4<=15; i4++) {
				if (GameData.shirtColorUnlockLevels[i4] == nextLevel ) {
					Gfx.renderer.setColor(GameData.shirtRed[i4], GameData.shirtGreen[i4], GameData.shirtBlue[i4]);
					TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

		    		Gfx.renderer.setColor(1,1,1);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.shirtLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

		    		Gfx.renderer.setColor(0,0,0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.shirtLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
		    		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			
			for (int i4 = 0; i4<=7; i4++) {
				if (GameState.bottomUnlockLevels[i4] == nextLevel ) {
		    		Gfx.renderer.setColor(GameData.slotRed, GameData.slotGreen, GameData.slotBlue);
		    		TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

		    		TextRenderer2.renderer.setColor(GameState.bottomR[0], GameState.bottomG[0], GameState.bottomB[0]);
		    		GameState.bottomSprites[i4].drawClipped(clipX+i3,clipY+i2,0,(f=0.8f),f);
	
		    		i3 += 60;
		    		if (i3 > 360) {
		    			i2 += 60;
		    			i3 = 60;
		    		}
				}
			}
			
			for (int i4 = 0; i4<=7; i4++) {
				if (GameState.bottomColorUnlockLevels[i4] == nextLevel ) {
					TextRenderer2.renderer.setColor(GameState.bottomR[i4], GameState.bottomG[i4], GameState.bottomB[i4]);
					TextRenderer2.renderer.drawRect(clipX-30+i3,clipY-30+i2,60,60,null, 0,0,1,1);

					Gfx.renderer.setColor(0,0,0);
					TextRenderer2.talkFontLoader.drawText(LocalizedStrings.accessoriesLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
					TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3+2), (int)(clipY+i2+2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

					Gfx.renderer.setColor(1,1,1);
					TextRenderer2.talkFontLoader.drawText(LocalizedStrings.accessoriesLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 1, 0.5f, 0.5f, 0, 0x320, 0);
					TextRenderer2.talkFontLoader.drawText(LocalizedStrings.colorLabel,(int)(clipX+i3), (int)(clipY+i2), 2, 3, 0.5f, 0.5f, 0, 0x320, 0);

					i3 += 60;
					if (i3 > 360) {
						i2 += 60;
						i3 = 60;
					}
				}
			}
			
			// A machine tier is shown only for next levels below 8, and only when the save's
			// tierFlags entry for that level is 1. The first check keeps tierFlags and
			// machineSprites from being read past index 7.
			if (nextLevel<8) {
				if (GameState.save.tierFlags[nextLevel]==1) {
	    			Gfx.renderer.setColor(1,1,1);
	    			// start a fresh row unless the current one is empty
	    			if (i3!=60) {
	    				i2+=60;
	    				i3=60;
	    			}
	    			
	    			// The machine sits at x offset 60 in its own row, with the overlay 24px left
	    			// of it and 25px above it. The label at x offset 220 shows nextLevel+1, so a
	    			// next level of 2 is labelled 3.
	    			GameState.machineSprites[nextLevel].drawAt(clipX+30+30, clipY+i2-15+30);
	    			GameState.machineOverlay.drawAt(clipX+30+30-24, clipY+i2-15+30-25);
	    			Gfx.renderer.setColor(0,0,0);
	    			
	    			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.machineLabel2 + " " + (nextLevel+1), (int)(clipX+30+190), (int)(clipY+i2-10), 1, 3, 1, 1, 0, 0x320, 0);
	    		}
			}
			
			// The button is drawn after the background and header so that they do not paint over
			// it.
			closeButton.renderFrame();
	    	
	    	Gfx.renderer.setColor(0,0,0);
	    	// Colour and alpha are reset so the border does not inherit the tint of the last cell
	    	// drawn.
	    	Gfx.renderer.setAlpha(1);
	    	
	    	// frame border: whole 50px tiles, then a scaled partial tile
	    	float f2 = textureWidth;
	    	// This splits the width into whole 50px tiles plus the leftover as a fraction of one
	    	// tile. For example, a width of 420 gives 8 tiles (400px) and a 0.4 scale for the last
	    	// piece.
	    	int i5 = (int)(f2/50);
	    	float f3 = i5*50;
	    	float f5 = (f2-f3)/50;
	    	
	    	// i2 and i3 are reused here as the x offset and the tile counter, so they must be
	    	// reset; their grid values are no longer needed.
	    	i2 = 0;
	    	i3 = 0;
	    	while (i3 < i5) {
	    		// Each step draws three horizontal lines: the top edge, the bottom of the 50px
	    		// header, and the bottom edge at textureHeight.
	    		GameState.horizontalBorder.drawAt(clipX+i2,clipY);
				GameState.horizontalBorder.drawAt(clipX+i2,clipY+50);
	    		GameState.horizontalBorder.drawAt(clipX+i2,clipY+textureHeight);
	    		
				i2+=50;
	    		i3++;
	    	}
	    	// The partial piece starts where the whole tiles end and is scaled only along x. When
	    	// the width is a multiple of 50, its scale is 0.
	    	GameState.horizontalBorder.drawClipped(clipX+i2,clipY,0,(f5),1);
	    	GameState.horizontalBorder.drawClipped(clipX+i2,clipY+50,0,(f5),1);
	    	GameState.horizontalBorder.drawClipped(clipX+i2,clipY+textureHeight,0,(f5),1);
	    	
	    	f2 = textureHeight;
	    	// The height is split the same way; for example, 330 gives 6 tiles and a 0.6 scale.
	    	i5 = (int)(f2/50);
	    	f3 = i5*50;
	    	f5 = (f2-f3)/50;
	    	
	    	i3 = 0;
	    	while (i3 < i5) {
	    		// The left edge is at clipX and the right edge at clipX+textureWidth, and y comes
	    		// from i3*50 rather than a separate offset.
	    		GameState.verticalBorder.drawAt(clipX,clipY+(i3*50));
				GameState.verticalBorder.drawAt(clipX+textureWidth,clipY+(i3*50));
	    		i3++;
	    	}
	    	// After the loop, i3 equals the tile count, so the scaled piece starts right below the
	    	// last whole tile and is scaled only along y.
	    	GameState.verticalBorder.drawClipped(clipX,clipY+i3*50,0,(1),(float)(f5));
	    	GameState.verticalBorder.drawClipped(clipX+textureWidth,clipY+i3*50,0,(1),(float)(f5));
	    	

			// The base draw runs last, after all of this panel's own drawing.
			super.draw();
		}
		
		return 0;
	}
	
	@Override
	public final int update() {
		// This runs on every call, including the close-button path, before any input is checked.
		super.computeScreenPos();
		
		// A close-button press wins: it pauses the panel with (0, 0, 15), calls endFrame and
		// returns 0 without running the base update or popMatrix.
		if (!stopped && closeButton.update()!=0) {
			resetPending=false;
			pause(0, 0, 15);
			super.endFrame();
			return 0;
		}
		
		// Otherwise the base result decides. Only 3 has an effect: it closes the panel like the
		// close button but still returns 3 and still reaches popMatrix.
		int i = super.update();
		
		if (!stopped) {
	    	switch (i) {
	    		case 0:
	    			break;
	    		case 1:
	    			break;
	    		case 2:
	    			break;
	    		case 3:
	    			resetPending=false;
	    			pause(0, 0, 15);
	    			break;
	    		default:
	    			break;
	    	}
		}
		
		super.popMatrix();

		return i;
	}

	/**
	 * This returns this after self() so the call can be chained onto a constructor.
	 */
	public final RaceBoardView init() {
		super.self();
		return this;
	}

	/**
	 * Reads clipX, clipY and textureWidth at call time, so the panel must be positioned before this
	 * runs. The button is placed 25px in from the top-right corner.
	 */
	public final void setupButton() {
    	closeButton.initialize((int)(clipX+textureWidth-25), (int)(clipY+25), 40, 40, 1, 1, -1, -1);
    	closeButton.setup("X", 3, 26, "", 0, 0);
    	
    	closeButton.tinted = false;

    	// The button text takes the same slot colour as the empty grid cells, and its tint takes
    	// the accent colour.
    	closeButton.textR = GameData.slotRed;
    	closeButton.textG = GameData.slotGreen;
    	closeButton.textB = GameData.slotBlue;

    	closeButton.tintR=GameData.accentRed;
    	closeButton.tintG=GameData.accentGreen;
    	closeButton.tintB=GameData.accentBlue;

    	// The button is resumed with the same (0, 0, 15) arguments that update passes to pause
    	// when the panel closes.
    	closeButton.resume(0, 0, 15);

		// These four flags are set on every call, so after setup the panel is in the same state
		// however it was last closed.
		resetPending=false;
		canCancel = true;
		finished=false;
		ignoreTouch=true;
	}
}
