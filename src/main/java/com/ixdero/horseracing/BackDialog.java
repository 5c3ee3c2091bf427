/*
 * Shows a gift panel: a gift image, a red free-gift label, the current time text, a points label
 * and one shared button. Pressing the button marks the dialog as pressed and makes update return
 * 100. layout must run before the first update or render, because it configures the static
 * backButton and creates giftImage. update calls computeScreenPos first. It then ends through
 * endFrame on a press, or through popMatrix after the base update.
 */
package com.ixdero.horseracing;

class BackDialog extends HorseSprite
{
	/**
	 * Static, so resetBackColor and every instance act on one button; it must be assigned
	 * elsewhere before layout runs.
	 */
	static Button backButton;
	RetryingTexture giftImage = null;
	boolean pressed = false;
	
	public static void resetBackColor()
	{
		// Guarded because the static button may not exist yet; it puts the text scale back to the
		// shared dim value that layout also uses.
		if (backButton != null) backButton.textScale = LocalizedStrings.dimAlpha;
	}
	
	@Override
	public final int renderFrame()
	{
		if (stopped) return 0;
		
		if (super.renderFrame() == 0) return 0;
		
		// giftImage stays null until layout runs, so the panel content and the button are drawn
		// only after layout; super.draw still runs either way.
		if (giftImage != null)
		{
			App.renderer.setColor(1.0f, 1.0f, 1.0f);
			giftImage.drawAt(clipX + 0.0f, clipY + 0.0f);
			App.renderer.setColor(1.0f, 0.0f, 0.0f);
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.freeGiftLabel, 0, (int)(clipY + 50.0f), 2, 2, 1.5f, 1.5f, 0, 800, 0.0f);
			App.renderer.setColor(0.0f, 0.0f, 0.0f);
			TextRenderer2.talkFontLoader.drawText(GameState.timeText.getValue(), 0, (int)(clipY + 175.0f), 2, 2, 2.3f, 2.3f, 0, 800, 0.0f);
			TextRenderer2.talkFontLoader.drawText(LocalizedStrings.pointsLabel, 0, (int)(clipY + 227.0f), 2, 2, 1.0f, 1.0f, 0, 800, 0.0f);
			backButton.renderFrame();
		}
		
		super.draw();
		return 0;
	}
	
	@Override
	public final int update()
	{
		super.computeScreenPos();
		if (!stopped)
		{
			// The label is reassigned every frame, so a changed localized string shows up without
			// calling layout again.
			backButton.text = LocalizedStrings.takeActionLabel;
			if (backButton.update() != 0)
			{
				pressed = true;
				super.endFrame();
				// A press returns 100 through endFrame instead of passing on the base update's
				// result.
				return 100;
			}
		}
		
		int result = super.update();
		super.popMatrix();
		return result;
	}
	
	public final BackDialog init()
	{
		super.self();
		return this;
	}
	
	public final void layout()
	{
		backButton.initialize(0, (int)(clipY + 300.0f), 120, 50, 1.0f, 1.0f, -1, -1);
		backButton.setup(LocalizedStrings.takeActionLabel, 3, 26, "but_else1.png", 0, 0);
		backButton.textScale = LocalizedStrings.dimAlpha;
		backButton.tinted = false;
		backButton.showText = 0;
		backButton.tintR = 1.0f;
		backButton.tintG = 0.11764706f;
		backButton.tintB = 0.11764706f;
		backButton.textR = 0.0f;
		backButton.textG = 0.0f;
		backButton.textB = 0.0f;
		backButton.highlighted = false;
		backButton.resume(0, 0, 15);
		giftImage = new RetryingTexture().setup("gift.png", 0.0f, 0.0f);
		// Cleared so that a dialog laid out again after an earlier press starts unpressed.
		pressed = false;
		canCancel = false;
		finished = false;
		ignoreTouch = true;
	}
}
