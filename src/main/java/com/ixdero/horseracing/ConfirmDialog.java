/*
 * Draws an exit confirmation panel with a body and a 50-unit header in GameState colours. On it go
 * the exit title and message, a shared yes button, its own close button and a tiled black border.
 * update routes taps: the yes button sets dismissed, while the close button or a base result of 3
 * clears it. Each of these three paths pauses the dialog and turns ignoreTouch off. layout must
 * run first, because it places both buttons relative to clipX, clipY and textureWidth.
 */
package com.ixdero.horseracing;

class ConfirmDialog extends HorseSprite
{
	/**
	 * Static, so every instance and resetConfirmColor share one button; it must be assigned
	 * elsewhere before layout or render.
	 */
	static Button sharedConfirmButton;
	Button closeButton = new Button().init();
	/**
	 * True only after the yes button was pressed; layout and both closing paths set it false.
	 */
	boolean dismissed = false;
	
	public static void resetConfirmColor()
	{
		if (sharedConfirmButton != null) sharedConfirmButton.textScale = LocalizedStrings.dimAlpha;
	}
	
	@Override
	public final int renderFrame()
	{
		if (stopped) return 0;
		
		if (super.renderFrame() == 0) return 0;
		
		TextRenderer2.renderer.setColor(GameState.dialogR, GameState.dialogG, GameState.dialogB);
		
		TextRenderer2.renderer.drawRect(
			clipX + 0.0f, clipY + 0.0f,
			textureWidth,
			textureHeight,
			null, 0.0f, 0.0f, 1.0f, 1.0f);
		
		TextRenderer2.renderer.setColor(GameState.headerR, GameState.headerG, GameState.headerB);
		
		TextRenderer2.renderer.drawRect(
				clipX + 0.0f, clipY + 0.0f,
				textureWidth,
				50.0f,
				null, 0.0f, 0.0f, 1.0f, 1.0f);
		
		TextRenderer2.renderer.setColor(GameState.titleR, GameState.titleG, GameState.titleB);
		
		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.exitLabel, (int)(clipX + 10.0f), (int)(clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
		
		TextRenderer2.renderer.setColor(GameState.textR, GameState.textG, GameState.textB);
		
		TextRenderer2.talkFontLoader.drawText(LocalizedStrings.exitConfirmMessage, 0, (int)(clipY + 80.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
		
		sharedConfirmButton.renderFrame();
		closeButton.renderFrame();
		
		App.renderer.setColor(0.0f, 0.0f, 0.0f);
		App.renderer.setAlpha(1.0f);
		
		// Border tiles are 50 pixels; the last partial tile is drawn clipped
		int tileCount = (int)(textureWidth / 50.0f);
		// Example: with textureWidth 330, tileCount is 6, covered is 300 and remainder is 0.6, so
		// the last tile is drawn at 60 percent of its width.
		float covered = (float)(tileCount * 50);
		float remainder = (textureWidth - covered) / 50.0f;
		
		int index;
		for (index = 0; index < tileCount; ++index)
		{
			GameState.horizontalEdge.drawAt(clipX + (float)(index * 50), clipY);
			GameState.horizontalEdge.drawAt(clipX + (float)(index * 50), clipY + 50.0f);
			// Three horizontal rows are drawn: the top edge, the header divider 50 below it and
			// the bottom edge.
			GameState.horizontalEdge.drawAt(clipX + (float)(index * 50), clipY + textureHeight);
		}
		
		GameState.horizontalEdge.drawClipped(clipX + covered, clipY, 0, remainder, 1.0f);
		GameState.horizontalEdge.drawClipped(clipX + covered, clipY + 50.0f, 0, remainder, 1.0f);
		GameState.horizontalEdge.drawClipped(clipX + covered, clipY + textureHeight, 0, remainder, 1.0f);
		
		// The same split over the height drives the left and right edges; for example, a height of
		// 200 gives 4 full tiles and a remainder of 0.
		tileCount = (int)(textureHeight / 50.0f);
		covered = (float)(tileCount * 50);
		remainder = (textureHeight - covered) / 50.0f;
		
		for (index = 0; index < tileCount; ++index)
		{
			GameState.verticalEdge.drawAt(clipX, clipY + (float)(index * 50));
			GameState.verticalEdge.drawAt(clipX + textureWidth, clipY + (float)(index * 50));
		}
		
		GameState.verticalEdge.drawClipped(clipX, clipY + covered, 0, 1.0f, remainder);
		GameState.verticalEdge.drawClipped(clipX + textureWidth, clipY + covered, 0, 1.0f, remainder);
		super.draw();
		
		return 0;
	}
	
	@Override
	public final int update()
	{
		super.computeScreenPos();
		
		if (!stopped)
		{
			// Confirm is tested before close, so a frame where both report a press counts as
			// confirmed. It closes the dialog too, and the owner clears dismissed once it acts on
			// it. Each early return goes through endFrame instead of the popMatrix at the end.
			if (sharedConfirmButton.update() != 0)
			{
				dismissed = true;
				ignoreTouch = false;
				pause(0, 0, 15);
				super.endFrame();
				return 0;
			}
			
			if (closeButton.update() != 0)
			{
				dismissed = false;
				ignoreTouch = false;
				pause(0, 0, 15);
				super.endFrame();
				return 0;
			}
		}
		
		int result = super.update();
		if (!stopped)
		{
			// A base result of 3 is handled like the close button and clears dismissed, but the 3
			// is still returned to the caller.
			if (result == 3)
			{
				dismissed = false;
				ignoreTouch = false;
				pause(0, 0, 15);
			}
		}
		
		super.popMatrix();
		return result;
	}
	
	public final ConfirmDialog init()
	{
		super.self();
		return this;
	}
	
	public final void layout()
	{
		// The yes button is centred at x 0, 140 below the top. The close button is 40 by 40, 25 in
		// from the right edge and 25 down from the top.
		sharedConfirmButton.initialize(
				0,
				(int)(clipY + 140.0f),
				120, 50, 1.0f, 1.0f, -1, -1);
		sharedConfirmButton.setup(LocalizedStrings.yesLabel, 3, 26, "", 0, 0);
		sharedConfirmButton.textScale = LocalizedStrings.dimAlpha;
		sharedConfirmButton.resume(0, 0, 15);
		
		closeButton.initialize(
				(int)(clipX + textureWidth - 25.0f),
				(int)(clipY + 25.0f),
				40, 40, 1.0f, 1.0f, -1, -1);
		
		closeButton.setup("X", 3, 26, "", 0, 0);
		// The close button has no shadow rectangle, and its body is drawn in the dialog's text
		// colour.
		closeButton.tinted = false;
		closeButton.tintR = GameState.textR;
		closeButton.tintG = GameState.textG;
		closeButton.tintB = GameState.textB;
		closeButton.resume(0, 0, 15);
		
		dismissed = false;
		// This is the only one of the three dialogs that sets canCancel.
		canCancel = true;
		finished = false;
		ignoreTouch = true;
	}
	
	public final void setConfirmText()
	{
		// Resets the shared button's label to yes without repeating the rest of layout.
		sharedConfirmButton.text = LocalizedStrings.yesLabel;
	}
}
