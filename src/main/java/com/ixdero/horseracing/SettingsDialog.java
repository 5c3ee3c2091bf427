/*
 * A settings bar with icon buttons for sound, notifications, credits, rating and more games, plus
 * a volume gauge and a message strip. renderFrame draws the panel, a 33-unit side strip with an
 * ellipsis and each control, dimming the sound and notification buttons to half alpha while their
 * setting is off. update tests the controls in a fixed order and acts only on the first that
 * reports a press. The toggles write App flags and GameState.save and show the outcome on
 * messageButton. Credit, rate, more games and turning notifications on set exitCountdown to 3 and
 * return 1. layoutButtons must run before use.
 */
package com.ixdero.horseracing;

class SettingsDialog extends HorseSprite
{
	Button soundButton = new Button().init();
	Button notificationButton = new Button().init();
	GaugeItem volumeSlider = new GaugeItem().init();
	Button creditButton = new Button().init();
	Button rateButton = new Button().init();
	Button moreGamesButton = new Button().init();
	Button messageButton = new Button().init();
	boolean volumeOpen = false;
	/**
	 * Set to 3 by every control that returns 1, and reset to 0 by layoutButtons.
	 */
	int exitCountdown = 0;
	
	@Override
	public final int renderFrame()
	{
		if (stopped) return 0;
		
		if (super.renderFrame() == 0) return 0;
		
		TextRenderer2.renderer.setColor(GameState.headerR, GameState.headerG, GameState.headerB);
		
		TextRenderer2.renderer.drawRect(
			clipX + 0.0f, clipY + 0.0f,
			textureWidth, textureHeight,
			null, 0.0f, 0.0f, 1.0f, 1.0f);
		
		// The side strip uses the same App colour defaults that Button.setup gives a button body.
		App.renderer.setColor(App.shadowX, App.shadowY, App.startX);
		
		TextRenderer2.renderer.drawRect(
			clipX + textureWidth - 33.0f, clipY + 0.0f,
			33.0f, textureHeight,
			null, 0.0f, 0.0f, 1.0f, 1.0f);
		
		App.renderer.setColor(1.0f, 1.0f, 1.0f);
		
		TextRenderer2.talkFontLoader.drawText("...", (int)(clipX + textureWidth - 17.0f), (int)(clipY + 25.0f), 2, 2, 1.0f, 1.0f, 0, 800, 0.0f);
		
		App.renderer.setColor(1.0f, 1.0f, 1.0f);
		
		// The alpha set here carries into the button's icon, since Button draws with the alpha in
		// effect on entry.
		if (App.soundEnabled)
		{
			App.renderer.setAlpha(1.0f);
			soundButton.renderFrame();
		}
		else
		{
			App.renderer.setAlpha(0.5f);
			soundButton.renderFrame();
		}
		
		if (App.debugMode)
		{
			App.renderer.setAlpha(1.0f);
			notificationButton.renderFrame();
		}
		else
		{
			App.renderer.setAlpha(0.5f);
			notificationButton.renderFrame();
		}
		
		App.renderer.setAlpha(0.5f);
		App.renderer.setColor(0.0f, 0.0f, 0.0f);
		
		// Dark track behind the volume gauge: 100 by 10, starting 25 left of the gauge's x and
		// centred on the bar's middle height.
		TextRenderer2.renderer.drawRect(
			clipX + width - 260.0f - 25.0f,
			clipY + height / 2.0f - 5.0f,
			100.0f, 10.0f,
			null, 0.0f, 0.0f, 1.0f, 1.0f);
		
		volumeSlider.renderFrame();
		creditButton.renderFrame();
		rateButton.renderFrame();
		moreGamesButton.renderFrame();
		messageButton.renderFrame();
		super.draw();
		return 0;
	}
	
	@Override
	public final int update()
	{
		super.computeScreenPos();
		
		if (!stopped)
		{
			// messageButton is tested first; a tap on it only ends the frame and returns 0.
			if (messageButton.update() != 0)
			{
				super.endFrame();
				return 0;
			}
			
			if (soundButton.update() != 0)
			{
				// Each toggle flips the App flag, stores it in the save, then restarts
				// messageButton with the new text through resume and spin.
				if (App.soundEnabled)
				{
					App.soundEnabled = false;
					GameState.save.soundOn = 0;
					messageButton.text = LocalizedStrings.soundEffectsOffLabel;
					messageButton.resume(0, 0, 15);
					messageButton.spin(1, 1000, 15);
				}
				else
				{
					App.soundEnabled = true;
					GameState.save.soundOn = 1;
					messageButton.text = LocalizedStrings.soundOnLabel;
					messageButton.resume(0, 0, 15);
					messageButton.spin(1, 1000, 15);
				}
				
				super.endFrame();
				return 0;
			}
			
			if (notificationButton.update() != 0)
			{
				// Turning notifications off stays in the dialog. Turning them on also sets
				// notificationChanged and leaves with exitCountdown 3 and a return of 1.
				if (App.debugMode)
				{
					App.debugMode = false;
					GameState.save.owner = "OFF";
					messageButton.text = LocalizedStrings.notificationOffLabel;
					messageButton.resume(0, 0, 15);
					messageButton.spin(1, 1000, 15);
				}
				else
				{
					App.debugMode = true;
					GameState.save.owner = "ON";
					messageButton.text = LocalizedStrings.notificationOnLabel;
					messageButton.resume(0, 0, 15);
					messageButton.spin(1, 1000, 15);
					GameState.notificationChanged = true;
					exitCountdown = 3;
					super.endFrame();
					return 1;
				}
				
				super.endFrame();
				return 0;
			}
			
			if (rateButton.update() != 0)
			{
				App.fullscreen = true;
				exitCountdown = 3;
				super.endFrame();
				return 1;
			}
			
			if (moreGamesButton.update() != 0)
			{
				exitCountdown = 3;
				// Opens a store page through sceneTransition before leaving.
				App.sceneTransition.openUrl("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
				super.endFrame();
				return 1;
			}
			
			if (creditButton.update() != 0)
			{
				App.centered = true;
				exitCountdown = 3;
				super.endFrame();
				return 1;
			}
			
			// The gauge reports a change with 6. percent 0 to 100 becomes a 0 to 1 volume, so 75
			// gives 0.75, which is applied to sound effects and saved. Channel 5 takes
			// TextRenderer2.defaultScale.
			if (volumeSlider.update() == 6)
			{
				float volume = (float)volumeSlider.percent / 100.0f;
				App.defaultScale = volume;
				GameState.save.musicVolume = volume;
				SoundEffect.setVolume(volume);
				AudioFacade.setChannelVolume(5, TextRenderer2.defaultScale);
				super.endFrame();
				return 0;
			}
		}
		
		int result = super.update();
		// A base result of 1 moves exitCountdown only from 0 to 1 or from 2 to 3; any other value
		// is left as it is.
		if (!stopped && result == 1)
		{
			if (exitCountdown == 0) exitCountdown = 1;
			else if (exitCountdown == 2) exitCountdown = 3;
		}
		
		super.popMatrix();
		return result;
	}
	
	public final SettingsDialog init()
	{
		super.self();
		return this;
	}
	
	public final void layoutButtons()
	{
		soundButton.initialize(
			(int)(clipX + width - 140.0f),
			(int)(clipY + height / 2.0f),
			50, 50, 1.0f, 1.0f, -1, -1);
		
		soundButton.setup("", 3, 26, "sound.png", 0, 0);
		soundButton.tinted = false;
		soundButton.showText = 0;
		soundButton.resume(0, 0, 15);
		
		notificationButton.initialize(
			(int)(clipX + width - 80.0f),
			(int)(clipY + height / 2.0f),
			50, 50, 1.0f, 1.0f, -1, -1);
		
		notificationButton.setup("", 3, 26, "notification.png", 0, 0);
		notificationButton.tinted = false;
		notificationButton.showText = 0;
		notificationButton.resume(0, 0, 15);
		
		volumeSlider.initialize(
			(int)(clipX + width - 260.0f),
			(int)(clipY + height / 2.0f),
			130, 50, 1.0f, 1.0f, 210, 50);
		
		volumeSlider.resetState();
		// The gauge shows the saved volume: its value and its place (worldX -41..41 for 0..100).
		volumeSlider.percent = Math.round(GameState.save.musicVolume * 100.0f);
		// Example: a saved volume of 0.5 gives percent 50 and worldX 0; 1.0 gives percent 100 and
		// worldX 41.
		volumeSlider.worldX = GameState.save.musicVolume * 82.0f - 41.0f;
		volumeSlider.wrapX = true;
		volumeSlider.tinted = false;
		volumeSlider.resume(0, 0, 15);
		
		creditButton.initialize(
			(int)(clipX + width - 330.0f),
			(int)(clipY + height / 2.0f),
			50, 50, 1.0f, 1.0f, -1, -1);
		
		creditButton.setup("", 3, 26, "credit.png", 0, 0);
		creditButton.tinted = false;
		creditButton.showText = 0;
		creditButton.resume(0, 0, 15);
		
		rateButton.initialize(
			(int)(clipX + width - 396.0f),
			(int)(clipY + height / 2.0f),
			50, 50, 1.0f, 1.0f, -1, -1);
		
		rateButton.setup("", 3, 26, "rate.png", 0, 0);
		rateButton.tinted = false;
		rateButton.showText = 0;
		rateButton.resume(0, 0, 15);
		
		moreGamesButton.initialize(
			(int)(clipX + width - 470.0f),
			(int)(clipY + height / 2.0f),
			50, 50, 0.8f, 0.8f, -1, -1);
		
		moreGamesButton.setup("", 3, 26, "moregames.png", 0, 0);
		moreGamesButton.tinted = false;
		moreGamesButton.showText = 1;
		moreGamesButton.tintR = -1.0f;
		moreGamesButton.resume(0, 0, 15);
		
		// The message strip spans 1.3 times the dialog width from x 0, 90 above the bottom, with a
		// black body; it shows the text set by the toggles.
		messageButton.initialize(
			0,
			(int)(clipY + height - 90.0f),
			(int)(width * 1.3f),
			40, 0.8f, 0.8f, -1, -1);
		
		messageButton.setup("Message", 3, 26, "", 0, 0);
		messageButton.tinted = false;
		messageButton.showText = 0;
		messageButton.tintR = 0.0f;
		messageButton.tintG = 0.0f;
		messageButton.tintB = 0.0f;
		
		volumeOpen = false;
		canCancel = false;
		finished = false;
		exitCountdown = 0;
		// Unlike the other two dialogs, this one leaves ignoreTouch false after layout.
		ignoreTouch = false;
	}
	
	public final void onShow()
	{
	}
}
