/*
 * Paints a pop-up payout table for a slot-style game and closes it through its own X button.
 * renderFrame draws only when the base sprite's renderFrame reports something to show. It then
 * layers a filled background, a header strip, rows of reel symbols taken from SlotGame.buttons
 * with their multipliers, a free-spin column, a stack of coloured labels and a sketched border,
 * and finishes with the close button and the base draw. update refreshes the screen position,
 * polls the close button, and otherwise defers to the base update, which can also close the panel.
 * reset places the close button from the panel's current clipX, clipY and textureWidth, so it
 * needs those values set first.
 */
package com.ixdero.horseracing;

class OddsPanel extends HorseSprite
{
	/**
	 * Created once here; its position, label and tint are set in reset, and renderFrame and update
	 * both drive it.
	 */
	Button closeButton = new Button().init();
	/**
	 * Set back to false whenever the panel closes or is reset.
	 */
	boolean dismissed = false;

	@Override
	public final int renderFrame()
	{
		boolean visible;
		TextRenderer textLoader;
		
		visible = false;

		// A stopped panel draws nothing and returns 0 without calling the base renderFrame.
		if (stopped)
			return 0;

		// A nonzero result from the base renderFrame is the only condition under which any of the
		// panel content below is drawn.
		visible = super.renderFrame()!=0;
		if (visible)
		{
			// The division by 1.0f only turns the colour components into floats. The rectangle has
			// no texture (null) and full 0..1 texture coordinates, and it covers the whole panel.
			Display.renderer.setColor(Assets.panelColorR/1.0f, Assets.panelColorG/1.0f, Assets.panelColorB/1.0f);
			
			float rectX = clipX+0;
			float rectY = clipY+0;
			float rectWidth = textureWidth;
			float rectHeight = textureHeight;
			float texU0 = 0.0f;
			float texV0 = 0.0f;
			float texU1 = 1.0f;
			float texV1 = 1.0f;
			
			Display.renderer.drawRect(rectX, rectY, rectWidth, rectHeight, null, texU0, texV0, texU1, texV1);
			
			Display.renderer.setColor(Assets.headerColorR/1.0f, Assets.headerColorG/1.0f, Assets.headerColorB/1.0f);
			// The header strip is 50 pixels tall and spans the full width. The border code later
			// draws a line at clipY + 50 so it lines up with this strip's lower edge.
			Display.renderer.drawRect(clipX + 0,
							clipY + 0,
							textureWidth,
							50,
							null,
							0,
							0,
							1,
							1);

			Display.renderer.setColor(Assets.textColorR/1.0f, Assets.textColorG/1.0f, Assets.textColorB/1.0f);
			
			textLoader = Display.talkFontLoader;
			textLoader.drawText(Strings.prizeLabel, (int) (clipX + 10), (int) (clipY + 10), 1, 3, 1, 1, 0, 800, 0);
			

			Display.renderer.setColor(1.0f,1.0f,1.0f);
			// Left column layout: icons sit at x offsets 35, 70 and 105, rows are 35 pixels apart
			// from 80 below the top, and each label starts 20 pixels right of its row's last icon.
			// Ratios are multiplied by 8 and truncated, so a ratio of 1.5 shows as x12.
			SlotGame.buttons[0].drawClipped(clipX + 35,clipY + 80,0,0.4f,0.4f);
			Display.renderer.setColor(0, 0, 0);
			Display.talkFontLoader.drawText(" = x" + (int) (SlotGame.payoutRatio(1)*8), (int) (clipX + 35 + 20), (int) (clipY + 80), 1, 2, 0.8f, 0.8f, 0, 800, 0);

			Display.renderer.setColor(1.0f,1.0f,1.0f);
			SlotGame.buttons[0].drawClipped(clipX + 35,clipY + 80 + 35,0,0.4f,0.4f);
			SlotGame.buttons[0].drawClipped(clipX + 70,clipY + 80 + 35,0,0.4f,0.4f);
			Display.renderer.setColor(0, 0, 0);
			textLoader = Display.talkFontLoader;
			// The two-icon row shows the sum of the one- and two-symbol ratios times 8, not the
			// two-symbol ratio alone.
			textLoader.drawText(" = x" + (int) ((SlotGame.payoutRatio(2)+SlotGame.payoutRatio(1))*8), (int) (clipX + 70 + 20), (int) (clipY + 80 + 35), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			
			// Symbols 1 to 3 get rows at clipY + 150, 185 and 220, labelled with
			// multiplierForLevel 2, 3 and 4.
			for (int i=0;i<=2;i++)
			{
				Display.renderer.setColor(1.0f,1.0f,1.0f);
				SlotGame.buttons[1+i].drawClipped(clipX + 35,clipY + 80 + 70 + i*35,0,0.4f,0.4f);
				SlotGame.buttons[1+i].drawClipped(clipX + 70,clipY + 80 + 70 + i*35,0,0.4f,0.4f);
				SlotGame.buttons[1+i].drawClipped(clipX + 105,clipY + 80 + 70 + i*35,0,0.4f,0.4f);
				Display.renderer.setColor(0, 0, 0);
				Display.talkFontLoader.drawText(" = x" + (int) (SlotGame.multiplierForLevel(2+i)*8), (int) (clipX + 105 + 20), (int) (clipY + 80 + 70 + i*35), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			}

			// Symbols 5 and 6 take rows 255 and 290 with levels 6 and 7.
			for (int i=0;i<=1;i++)
			{
				Display.renderer.setColor(1.0f,1.0f,1.0f);
				SlotGame.buttons[5+i].drawClipped(clipX + 35,clipY + 80 + 175 + i*35,0,0.4f,0.4f);
				SlotGame.buttons[5+i].drawClipped(clipX + 70,clipY + 80 + 175 + i*35,0,0.4f,0.4f);
				SlotGame.buttons[5+i].drawClipped(clipX + 105,clipY + 80 + 175 + i*35,0,0.4f,0.4f);
				Display.renderer.setColor(0, 0, 0);
				Display.talkFontLoader.drawText(" = x" + (int) (SlotGame.multiplierForLevel(6+i)*8), (int) (clipX + 105 + 20), (int) (clipY + 80 + 175 + i*35), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			}
			
			// Symbols 8 and 9 take rows 325 and 360 with levels 9 and 10.
			for (int i=0;i<=1;i++)
			{
				Display.renderer.setColor(1.0f,1.0f,1.0f);
				SlotGame.buttons[8+i].drawClipped(clipX + 35,clipY + 80 + 245 + i*35,0,0.4f,0.4f);
				SlotGame.buttons[8+i].drawClipped(clipX + 70,clipY + 80 + 245 + i*35,0,0.4f,0.4f);
				SlotGame.buttons[8+i].drawClipped(clipX + 105,clipY + 80 + 245 + i*35,0,0.4f,0.4f);
				Display.renderer.setColor(0, 0, 0);
				Display.talkFontLoader.drawText(" = x" + (int) (SlotGame.multiplierForLevel(9+i)*8), (int) (clipX + 105 + 20), (int) (clipY + 80 + 245 + i*35), 1, 2, 0.8f, 0.8f, 0, 800, 0);
				
			}
			
			Display.renderer.setColor(1.0f,1.0f,1.0f);
			// This row repeats symbol 6 and covers each icon with a black circle of radius 8 and a
			// red question mark. Its value comes from fastImageScale times 8.
			SlotGame.buttons[6].drawClipped(clipX + 35,clipY + 80 + 315,0,0.4f,0.4f);
			SlotGame.buttons[6].drawClipped(clipX + 70,clipY + 80 + 315,0,0.4f,0.4f);
			SlotGame.buttons[6].drawClipped(clipX + 105,clipY + 80 + 315,0,0.4f,0.4f);
			Display.renderer.setColor(0, 0, 0);
			Display.renderer.drawCircle(clipX + 35,clipY + 80 + 315,8,null);
			Display.renderer.drawCircle(clipX + 70,clipY + 80 + 315,8,null);
			Display.renderer.drawCircle(clipX + 105,clipY + 80 + 315,8,null);
			Display.renderer.setColor(1, 0, 0);
			Display.talkFontLoader.drawText("?", (int) (clipX + 35), (int) (clipY + 80 + 315), 2, 2, 0.5f, 0.5f, 0, 800, 0);
			Display.talkFontLoader.drawText("?", (int) (clipX + 70), (int) (clipY + 80 + 315), 2, 2, 0.5f, 0.5f, 0, 800, 0);
			Display.talkFontLoader.drawText("?", (int) (clipX + 105), (int) (clipY + 80 + 315), 2, 2, 0.5f, 0.5f, 0, 800, 0);
			Display.renderer.setColor(0, 0, 0);
			Display.talkFontLoader.drawText(" = x" + (int) (SlotGame.fastImageScale*8), (int) (clipX + 105 + 20), (int) (clipY + 80 + 315), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			
			Display.renderer.setColor(1.0f,1.0f,1.0f);
			// The same question-mark treatment for symbol 9 one row lower, valued from
			// highPayMultiplier times 8.
			SlotGame.buttons[9].drawClipped(clipX + 35,clipY + 80 + 350,0,0.4f,0.4f);
			SlotGame.buttons[9].drawClipped(clipX + 70,clipY + 80 + 350,0,0.4f,0.4f);
			SlotGame.buttons[9].drawClipped(clipX + 105,clipY + 80 + 350,0,0.4f,0.4f);
			Display.renderer.setColor(0, 0, 0);
			Display.renderer.drawCircle(clipX + 35,clipY + 80 + 350,8,null);
			Display.renderer.drawCircle(clipX + 70,clipY + 80 + 350,8,null);
			Display.renderer.drawCircle(clipX + 105,clipY + 80 + 350,8,null);
			Display.renderer.setColor(1, 0, 0);
			Display.talkFontLoader.drawText("?", (int) (clipX + 35), (int) (clipY + 80 + 350), 2, 2, 0.5f, 0.5f, 0, 800, 0);
			Display.talkFontLoader.drawText("?", (int) (clipX + 70), (int) (clipY + 80 + 350), 2, 2, 0.5f, 0.5f, 0, 800, 0);
			Display.talkFontLoader.drawText("?", (int) (clipX + 105), (int) (clipY + 80 + 350), 2, 2, 0.5f, 0.5f, 0, 800, 0);
			Display.renderer.setColor(0, 0, 0);
			Display.talkFontLoader.drawText(" = x" + (int) (SlotGame.highPayMultiplier*8), (int) (clipX + 105 + 20), (int) (clipY + 80 + 350), 1, 2, 0.8f, 0.8f, 0, 800, 0);

			Display.renderer.setColor(0,0,0);

			// The three "ALL" rows pack mixed symbols 20 pixels apart. Their prizeAmount values
			// are truncated but, unlike the rows above, are not multiplied by 8.
			Display.talkFontLoader.drawText("ALL", (int) (clipX + 20), (int) (clipY + 80 + 385), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			
			Display.renderer.setColor(1.0f,1.0f,1.0f);
			SlotGame.buttons[0].drawClipped(clipX + 70,clipY + 80 + 385, 0, 0.4f, 0.4f);
			SlotGame.buttons[1].drawClipped(clipX + 90,clipY + 80 + 385, 0, 0.4f, 0.4f);
			SlotGame.buttons[2].drawClipped(clipX + 110,clipY + 80 + 385, 0, 0.4f, 0.4f);
			SlotGame.buttons[3].drawClipped(clipX + 130,clipY + 80 + 385, 0, 0.4f, 0.4f);
			Display.renderer.setColor(0, 0, 0);
			Display.talkFontLoader.drawText(" = x" + (int) SlotGame.prizeAmount(1), (int) (clipX + 130 + 20), (int) (clipY + 80 + 385), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			
			Display.renderer.setColor(0,0,0);
			Display.talkFontLoader.drawText("ALL", (int) (clipX + 20), (int) (clipY + 80 + 420), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			Display.renderer.setColor(1.0f,1.0f,1.0f);
			SlotGame.buttons[4].drawClipped(clipX + 70,clipY + 80 + 420, 0, 0.4f, 0.4f);
			SlotGame.buttons[5].drawClipped(clipX + 90,clipY + 80 + 420, 0, 0.4f, 0.4f);
			SlotGame.buttons[6].drawClipped(clipX + 110,clipY + 80 + 420, 0, 0.4f, 0.4f);
			Display.renderer.setColor(0, 0, 0);
			Display.talkFontLoader.drawText(" = x" + (int) SlotGame.prizeAmount(2), (int) (clipX + 110 + 20), (int) (clipY + 80 + 420), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			
			Display.renderer.setColor(0,0,0);
			Display.talkFontLoader.drawText("ALL", (int) (clipX + 20), (int) (clipY + 80 + 455), 1, 2, 0.8f, 0.8f, 0, 800, 0);

			Display.renderer.setColor(1.0f,1.0f,1.0f);
			SlotGame.buttons[8].drawClipped(clipX + 70,clipY + 80 + 455, 0, 0.4f, 0.4f);
			SlotGame.buttons[9].drawClipped(clipX + 90,clipY + 80 + 455, 0, 0.4f, 0.4f);
			Display.renderer.setColor(0, 0, 0);
			Display.talkFontLoader.drawText(" = x" + (int) SlotGame.prizeAmount(3), (int) (clipX + 90 + 20), (int) (clipY + 80 + 455), 1, 2, 0.8f, 0.8f, 0, 800, 0);

			Display.renderer.setColor(0, 0, 0);
			// The right column starts 180 pixels right of clipX and lists three free-spin rules,
			// each a trio of identical icons followed by a text line.
			Display.talkFontLoader.drawText(Strings.freeSpinLabel, (int) (clipX + 180 + 20), (int) (clipY + 80), 1, 2, 1, 1, 0, 800, 0);
			
			Display.renderer.setColor(1.0f,1.0f,1.0f);
			SlotGame.buttons[0].drawClipped(clipX + 180 + 35,clipY + 80+35,0,0.4f,0.4f);
			SlotGame.buttons[0].drawClipped(clipX + 180 + 70,clipY + 80+35,0,0.4f,0.4f);
			SlotGame.buttons[0].drawClipped(clipX + 180 + 105,clipY + 80+35,0,0.4f,0.4f);
			Display.renderer.setColor(0, 0, 0);
			// SlotGame.activeIndex selects the entry from each per-mode array, so all three rule
			// lines change together when it changes.
			Display.talkFontLoader.drawText(SlotGame.coinLabel[SlotGame.activeIndex] + " " + Strings.timesWord + " = " + SlotGame.bonusAmountC[SlotGame.activeIndex] + " " + Strings.spinsWord, (int) (clipX + 180 + 20), (int) (clipY + 80+70), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			
			Display.renderer.setColor(1.0f,1.0f,1.0f);
			SlotGame.buttons[4].drawClipped(clipX + 180 + 35,clipY + 80+105,0,0.4f,0.4f);
			SlotGame.buttons[4].drawClipped(clipX + 180 + 70,clipY + 80+105,0,0.4f,0.4f);
			SlotGame.buttons[4].drawClipped(clipX + 180 + 105,clipY + 80+105,0,0.4f,0.4f);
			Display.renderer.setColor(0, 0, 0);
			Display.talkFontLoader.drawText(SlotGame.moneyLabel[SlotGame.activeIndex] + " " + Strings.timesWord + " = " + SlotGame.bonusBaseA[SlotGame.activeIndex] + " " + Strings.spinsWord, (int) (clipX + 180 + 20), (int) (clipY + 80+140), 1, 2, 0.8f, 0.8f, 0, 800, 0);

			Display.renderer.setColor(1.0f,1.0f,1.0f);
			SlotGame.buttons[7].drawClipped(clipX + 180 + 35,clipY + 80+175,0,0.4f,0.4f);
			SlotGame.buttons[7].drawClipped(clipX + 180 + 70,clipY + 80+175,0,0.4f,0.4f);
			SlotGame.buttons[7].drawClipped(clipX + 180 + 105,clipY + 80+175,0,0.4f,0.4f);
			Display.renderer.setColor(0, 0, 0);
			Display.talkFontLoader.drawText(SlotGame.bonusLabel[SlotGame.activeIndex] + " " + Strings.timesWord + " = " + SlotGame.reelLimitsC[SlotGame.activeIndex] + " " + Strings.spinsWord, (int) (clipX + 180 + 20), (int) (clipY + 80+210), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			// This extra line sits one row below the third rule and is indented a further 50
			// pixels.
			Display.talkFontLoader.drawText("+ " + Strings.jackpotLabel, (int) (clipX + 180 + 20+50), (int) (clipY + 80+245), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			
			Display.renderer.setColor(1,1,1);
			// Eight copies of the same label are drawn, each shifted 10 pixels right and down and
			// given a new colour; the last, black copy ends at +70, +70.
			Display.talkFontLoader.drawText(Strings.goodLuckLabel, (int) (clipX + 180 + 20), (int) (clipY + 80+315), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			Display.renderer.setColor(1,0,0);
			Display.talkFontLoader.drawText(Strings.goodLuckLabel, (int) (clipX + 180 + 20+10), (int) (clipY + 80+315+10), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			Display.renderer.setColor(0,1,0);
			Display.talkFontLoader.drawText(Strings.goodLuckLabel, (int) (clipX + 180 + 20+20), (int) (clipY + 80+315+20), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			Display.renderer.setColor(0,0,1);
			Display.talkFontLoader.drawText(Strings.goodLuckLabel, (int) (clipX + 180 + 20+30), (int) (clipY + 80+315+30), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			Display.renderer.setColor(1,1,0);
			Display.talkFontLoader.drawText(Strings.goodLuckLabel, (int) (clipX + 180 + 20+40), (int) (clipY + 80+315+40), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			Display.renderer.setColor(1,0,1);
			Display.talkFontLoader.drawText(Strings.goodLuckLabel, (int) (clipX + 180 + 20+50), (int) (clipY + 80+315+50), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			Display.renderer.setColor(0,1,1);
			Display.talkFontLoader.drawText(Strings.goodLuckLabel, (int) (clipX + 180 + 20+60), (int) (clipY + 80+315+60), 1, 2, 0.8f, 0.8f, 0, 800, 0);
			Display.renderer.setColor(0,0,0);
			Display.talkFontLoader.drawText(Strings.goodLuckLabel, (int) (clipX + 180 + 20+70), (int) (clipY + 80+315+70), 1, 2, 0.8f, 0.8f, 0, 800, 0);

			Display.renderer.setColor(0,0,0);
			// The maximum-pay figure is a fixed literal placed 140 pixels below the first label
			// copy. No payout value feeds into it.
			Display.talkFontLoader.drawText(Strings.maxPayLabel + " 100,000", (int) (clipX + 180 + 20), (int) (clipY + 80+315+70+70), 1, 2, 0.8f, 0.8f, 0, 800, 0);

			Display.renderer.setColor(0,0,0);
			Display.renderer.setAlpha(1.0f);
			
			// border: whole 50px segments, then the remainder scaled down
			int numBlocks = (int) (textureWidth/50);
			// Example: a width of 420 gives numBlocks 8 and a remainder of (420 - 400) / 50 = 0.4,
			// so the final segment is drawn at 40% scale.
			float remainder = numBlocks*50;
			remainder = textureWidth - remainder;
			remainder = remainder/50;
			
			for (int i=0;i<numBlocks;i++)
			{
				// Three horizontal lines per block: the top edge, the line under the header, and
				// the bottom edge.
				Assets.sketchLineImage.drawAt(clipX+i*50,clipY);
				Assets.sketchLineImage.drawAt(clipX+i*50,clipY + 50);
				Assets.sketchLineImage.drawAt(clipX+i*50,clipY + textureHeight);
			}

			// The partial segment starts where the whole ones end. When the width is an exact
			// multiple of 50 it is drawn with zero horizontal scale.
			Assets.sketchLineImage.drawClipped(clipX + numBlocks*50,clipY, 0, remainder, 1.0f);
			Assets.sketchLineImage.drawClipped(clipX + numBlocks*50,clipY + 50, 0, remainder, 1.0f);
			Assets.sketchLineImage.drawClipped(clipX + numBlocks*50,clipY + textureHeight, 0, remainder, 1.0f);

			// The same whole-plus-remainder split is applied to the height for the left and right
			// edges.
			numBlocks = (int) (textureHeight/50);
			remainder = numBlocks*50;
			remainder = textureHeight - remainder;
			remainder = remainder/50;
			
			
			for (int i=0;i<numBlocks;i++)
			{
				Assets.sketchLineYImage.drawAt(clipX,clipY + i*50);
				Assets.sketchLineYImage.drawAt(clipX + textureWidth,clipY + i*50);
			}

			Assets.sketchLineYImage.drawClipped(clipX,clipY + numBlocks*50, 0, 1.0f, remainder);
			Assets.sketchLineYImage.drawClipped(clipX + textureWidth,clipY + numBlocks*50, 0, 1.0f, remainder);

			// The close button and the base draw come last, so they are painted over the panel
			// content and border.
			closeButton.renderFrame();
			super.draw();
		}
		// Returns 0 on every path, whether or not anything was drawn.
		return 0;
	}

	@Override
	public final int update()
	{
		// The screen position is recomputed even when the panel is stopped, so it is already
		// current before anything below uses it.
		super.computeScreenPos();

		if (!stopped)
		{
			// A nonzero result means the X was pressed. The panel clears its flags, runs the same
			// pause(0,0,15) used by the result-3 path, ends the frame and returns 0. This path
			// skips the base update and popMatrix.
			if (closeButton.update()!=0)
			{
				dismissed = false;
				ignoreTouch = false;
				pause(0,0,15);
				super.endFrame();
				return 0;
			}
		}
		
		
		// Results 1 and 2 leave the panel as it is, and 3 closes it the same way the X button
		// does. Every result, including 3, is passed back to the caller.
		int popRes = super.update();
		
		if (!stopped && popRes!=1 && popRes!=2)
		{
			if (popRes==3)
			{
				dismissed = false;
				ignoreTouch = false;
				pause(0,0,15);
			}
		}
		// Runs on every path except the early close-button return.
		super.popMatrix();
		return popRes;
	}
	
	/**
	 * Calls the base self() and returns this, so it can be chained after the constructor the same
	 * way Button().init() is.
	 */
	public final OddsPanel init()
	{
		super.self();
		return this;
	}
	
	public final void reset()
	{
		// A 40x40 button centred 25 pixels in from the panel's top-right corner, computed from the
		// position and size at the time reset is called.
		closeButton.initialize((int) (clipX + textureWidth - 25), (int) (clipY + 25), 40, 40, 1, 1, -1, -1);
		closeButton.setup("X", 3, 26, "", 0, 0);
		// The tint colour is copied from Assets even though tinting is switched off here.
		closeButton.tinted = false;
		closeButton.tintR = Assets.buttonTintR; 
		closeButton.tintG = Assets.buttonTintG;
		closeButton.tintB = Assets.buttonTintB;
		
		// Uses the same 0,0,15 arguments that the close paths pass to pause.
		closeButton.resume(0,0,15);
		dismissed = false;
		canCancel = true;
		finished = false;
		// Touch is ignored after a reset and re-enabled by either close path; canCancel and
		// finished are also reinitialised here for the base class.
		ignoreTouch = true;
	}
}
