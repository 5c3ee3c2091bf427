/*
 * Keeps an on-screen text log. addLine appends to a fixed array of 1000 entries. draw writes, at
 * half alpha and scale 2, up to 100 header lines at the right edge, then the entries in 13-unit
 * rows starting at scrollY. init must run first, since it sets the scale and reads the screen
 * size.
 */
package com.ixdero.horseracing;

class MessageLog
{
	int entryCount = 0;
	String[] entries = CommonUtils.emptyStrings(1000);
	String[] headers = CommonUtils.emptyStrings(100);
	float scale = 0.0f;
	int scrollY = 0;
	int screenHeight = 0;
	int screenWidth = 0;
	boolean hidden = false;
	
	public final MessageLog init()
	{
		scale = 2.0f;
		scrollY = -13;
		entryCount = 0;
		
		screenHeight = Engine.getHeight();
		screenWidth = Engine.getWidth();
		
		hidden = false;
		return this;
	}
	
	public final void draw()
	{
		if (hidden) return;
		
		App.renderer.pushState();
		App.renderer.scale(scale, scale);
		App.renderer.setAlpha(0.5f);
		App.renderer.setColor(1.0f, 1.0f, 1.0f);
		
		int index;
		for (index = 0; index <= 99; ++index)
		{
			// Rows are 13 units apart in scaled space. For a screen 800 high at scale 2 the limit
			// is 400 - 13 = 387, so header rows 0 to 29 fit.
			if ((float)(index * 13) > (float)screenHeight / scale - 13.0f) break;
			
			TextRenderer2.renderer.drawString(headers[index], (float)screenWidth / scale, (float)(index * 13), 1.0f, 0.0f);
		}
		
		for (index = 0; index <= entryCount; ++index)
		{
			// When the next entry would fall below the limit, scrollY moves up by one row and
			// drawing stops. The log therefore scrolls one line per draw until the newest entry
			// fits.
			if ((float)(scrollY + index * 13) > (float)screenHeight / scale - 13.0f)
			{
				scrollY -= 13;
				break;
			}
			
			TextRenderer2.renderer.drawString(entries[index], 0.0f, (float)(scrollY + index * 13), 0.0f, 0.0f);
		}
		
		App.renderer.setAlpha(1.0f);
		App.renderer.popState();
	}
	
	public final void addLine(String line)
	{
		// The count is incremented before the store, so entries fill indices 1 to 999. Once full,
		// each further call overwrites entry 999 with a fixed marker instead of the line.
		if (entryCount < 999)
		{
			++entryCount;
			entries[entryCount] = line;
		}
		else
		{
			entries[entryCount] = "DEBUG FULL !!";
		}
	}
}
