/*
 * A sprite button that draws either a filled rectangle, with an optional offset shadow rectangle,
 * or an icon. It then draws its label, or a fallback icon, twice: once in the shadow colour at
 * textX, textY and once in the text colour at the origin. setup fills colours and flags from
 * App-wide defaults and must come before use; callers then override single fields. update reports
 * each press once: it sets pressed when the base update returns 1 and the button is not disabled,
 * then clears it, returns 1 and plays the click sound when playClick is set.
 */
package com.ixdero.horseracing;

class Button extends HorseSprite
{
	String text = "";
	boolean pressed = false;
	int fontId = 0;
	int fontSize = 0;
	float tintR = 0.0f;
	float tintG = 0.0f;
	float tintB = 0.0f;
	float textR = 0.0f;
	float textG = 0.0f;
	float textB = 0.0f;
	float shadowR = 0.0f;
	float shadowG = 0.0f;
	float shadowB = 0.0f;
	float shadowAlpha = 0.0f;
	int showText = 0;
	int textX = 0;
	int textY = 0;
	float textScale = 0.0f;
	boolean highlighted = false;
	RetryingTexture icon = null;
	int iconX = 0;
	int iconY = 0;
	boolean disabled = false;
	boolean playClick = false;
	/**
	 * Drawn in place of the label whenever text is empty; if it is null, nothing is drawn for the
	 * label then.
	 */
	RetryingTexture fallbackIcon = null;
	
	@Override
	public final int renderFrame()
	{
		if (super.renderFrame() == 0) return 0;
		
		if (!stopped)
		{
			// The alpha in effect on entry is reused for the body and the text. A caller can
			// therefore dim a whole button by setting the alpha before renderFrame, as
			// SettingsDialog does; both values are restored at the end.
			float[] savedColor = new float[3];
			float savedAlpha = App.renderer.getAlpha();
			App.renderer.getColor(savedColor);
			
			if (icon == null)
			{
				// With no icon, a tintR of exactly -1 skips both rectangles and leaves only the
				// label passes.
				if (tintR != -1.0f)
				{
					if (tinted)
					{
						if (disabled) App.renderer.setAlpha(0.5f);
						else App.renderer.setAlpha(shadowAlpha);
						
						App.renderer.setColor(shadowR, shadowG, shadowB);
						
						// The shadow is the body rectangle shifted by drawOffsetX and drawOffsetY,
						// which setup sets to 0 and 6, so it shows as a 6-unit strip offset in y.
						App.renderer.drawRect(
							clipX + 0.0f + (float)drawOffsetX,
							clipY + 0.0f + (float)drawOffsetY,
							textureWidth, textureHeight,
							null, 0.0f, 0.0f, 1.0f, 1.0f);
					}
					
					if (disabled) App.renderer.setAlpha(0.5f);
					else App.renderer.setAlpha(savedAlpha);
					
					App.renderer.setColor(tintR, tintG, tintB);
					
					App.renderer.drawRect(
						clipX + 0.0f,
						clipY + 0.0f,
						textureWidth, textureHeight,
						null, 0.0f, 0.0f, 1.0f, 1.0f);
					
					App.renderer.setColor(savedColor[0], savedColor[1], savedColor[2]);
				}
			}
			else
			{
				// With an icon, highlighted (true after setup) draws it in white; otherwise it is
				// drawn in the tint colour.
				if (highlighted) App.renderer.setColor(1.0f, 1.0f, 1.0f);
				else App.renderer.setColor(tintR, tintG, tintB);
				
				if (disabled) App.renderer.setAlpha(0.5f);
				else App.renderer.setAlpha(savedAlpha);
				
				icon.drawAt((float)iconX, (float)iconY);
			}
			
			if (showText != 0)
			{
				if (disabled) App.renderer.setAlpha(0.5f);
				else App.renderer.setAlpha(shadowAlpha);
				
				App.renderer.setColor(shadowR, shadowG, shadowB);
				
				// compareTo against an empty string returning 0 is the test for an empty label.
				if (text.compareTo("") == 0)
				{
					if (fallbackIcon != null) fallbackIcon.drawAt((float)textX, (float)textY);
				}
				else TextRenderer2.talkFontLoader.drawText(text, textX, textY, 2, 2, textScale, textScale, 0, 800, 0.0f);
			}
			
			if (disabled) App.renderer.setAlpha(0.5f);
			else App.renderer.setAlpha(savedAlpha);
			
			App.renderer.setColor(textR, textG, textB);
			
			if (text.compareTo("") == 0)
			{
				if (fallbackIcon != null) fallbackIcon.drawAt(0.0f, 0.0f);
			}
			else TextRenderer2.talkFontLoader.drawText(text, 0, 0, 2, 2, textScale, textScale, 0, 800, 0.0f);
			
			App.renderer.setColor(savedColor[0], savedColor[1], savedColor[2]);
			App.renderer.setAlpha(savedAlpha);
		}
		
		super.draw();
		return 0;
	}
	
	@Override
	public final int update()
	{
		super.computeScreenPos();
		
		// A base result of 1 counts as a tap; a stopped button returns 0 at once.
		if (super.update() == 1)
		{
			if (stopped) return 0;
			
			if (!disabled)
			{
				// performAction gets the fontId and fontSize stored by setup.
				performAction(fontId, fontSize);
				pressed = true;
			}
		}
		
		super.popMatrix();
		
		// pressed is cleared before returning, so each tap yields exactly one return of 1.
		if (pressed)
		{
			if (playClick) TextRenderer2.clickSound.play(0, 0);
			
			pressed = false;
			return 1;
		}
		else return 0;
	}
	
	public final Button init()
	{
		super.self();
		return this;
	}
	
	public final void setup(String label, int font, int size, String iconFile, int iconPosX, int iconPosY)
	{
		text = label;
		pressed = false;
		fontId = font;
		fontSize = size;
		// Colours and flags are copied from shared App fields, so buttons set up under the same
		// App values start with the same look.
		tintR = App.shadowX;
		tintG = App.shadowY;
		tintB = App.startX;
		textR = App.startY;
		textG = App.endX;
		textB = App.endY;
		shadowAlpha = 1.0f;
		tinted = App.dirty;
		showText = App.scrolling ? 1 : 0;
		shadowR = App.textPadding;
		shadowG = App.shadowBlue;
		shadowB = App.dimAmount;
		drawOffsetX = 0;
		drawOffsetY = 6;
		textX = 1;
		textY = 3;
		textScale = 1.0f;
		highlighted = true;
		
		// An empty iconFile keeps whatever icon was there before, so renderFrame's rectangle
		// branch runs only while icon is still null.
		if (iconFile.compareTo("") != 0)
		{
			icon = new RetryingTexture().setup(iconFile, 0.5f, 0.5f);
			iconX = iconPosX;
			iconY = iconPosY;
		}
		
		finished = true;
		animated = false;
		disabled = false;
		playClick = true;
	}
}
