/*
 * Draws a warning dialog on the HorseSprite base, showing a no-internet or a services-unreachable
 * message depending on mode, with an OK button and a close button. For 20000 ms after startTime3
 * both buttons are disabled and a seconds countdown is drawn; after that, pressing either button,
 * or the base update returning 3, runs the same mode action. layout must run before the first
 * renderFrame, since it creates warnIcon and places both buttons. retryButton is static, so all
 * instances share one button and hideRetry can reset its text scale without an instance.
 */
package com.ixdero.horseracing;

class RetryScreen extends HorseSprite {
   static Button retryButton;
   RetryingTexture warnIcon;
   Button closeButton;
   boolean pending;
   /**
    * 0 selects the no-internet message and the plain dismissal; any other value selects the
    * services message and the save-and-release action.
    */
   int mode;
   /**
    * Base time for the 20000 ms lockout, compared against Engine.getTime(); it starts at 0.
    */
   int startTime3;

   public static void hideRetry() {
      if(retryButton != null) {
         retryButton.textScale = LocalizedStrings.buttonTextScale;
      }

   }

   RetryScreen() {
      this.warnIcon = (RetryingTexture)null;
      this.closeButton = (new Button()).init();
      this.pending = false;
      this.mode = 0;
      this.startTime3 = 0;
   }

   @Override
   public final int renderFrame() {
      if(this.stopped) {
         return 0;
      } else if(super.renderFrame() == 0) {
         return 0;
      } else {
         TextRenderer2.renderer.setColor(GameState.panelRed, GameState.panelGreen, GameState.panelBlue);
         // Panel fill first, then a 50-pixel header band in its own colour across the top.
         TextRenderer2.renderer.drawRect(this.clipX + 0.0F, this.clipY + 0.0F, this.textureWidth, this.textureHeight, null, 0.0F, 0.0F, 1.0F, 1.0F);
         TextRenderer2.renderer.setColor(GameState.headerRed, GameState.headerGreen, GameState.headerBlue);
         TextRenderer2.renderer.drawRect(this.clipX + 0.0F, this.clipY + 0.0F, this.textureWidth, 50.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
         TextRenderer2.renderer.setColor(GameState.titleRed, GameState.titleGreen, GameState.titleBlue);
         TextRenderer2.talkFontLoader.drawText(LocalizedStrings.warningTitle, (int)(this.clipX + 10.0F), (int)(this.clipY + 10.0F), 1, 3, 1.0F, 1.0F, 0, 800, 0.0F);
         TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
         this.warnIcon.drawAt(this.clipX + 150.0F, this.clipY + 110.0F);
         TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
         if(this.mode == 0) {
            TextRenderer2.drawWrappedText(LocalizedStrings.noInternetMessage, (int)(this.clipX + 20.0F), (int)(this.clipY + 66.0F + 93.0F), 272, 192, 2, LocalizedStrings.dimAlpha2, 0.0F);
         } else {
            // The services message is drawn with its alpha argument scaled by 0.9.
            TextRenderer2.drawWrappedText(LocalizedStrings.servicesUnreachableMessage, (int)(this.clipX + 20.0F), (int)(this.clipY + 66.0F + 93.0F), 272, 192, 2, LocalizedStrings.dimAlpha2 * 0.9F, 0.0F);
         }

         TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
         TextRenderer2.renderer.setAlpha(1.0F);
         // border lines are drawn in 50-pixel pieces, the last piece scaled to the remainder
         int columns = (int)(this.textureWidth / 50.0F);
         int fullWidth = columns * 50;
         // Example: width 320 gives 6 full pieces ending at 300 and a last piece scaled 20/50 =
         // 0.4; lines run along the top, the header's lower edge at +50, and the bottom.
         float widthRest = (this.textureWidth - (float)fullWidth) / 50.0F;
         int i;
         int offset;
         for(i = 0; i < columns; ++i) {
            offset = i * 50;
            GameState.sketchLineImage.drawAt(this.clipX + (float)offset, this.clipY);
            GameState.sketchLineImage.drawAt(this.clipX + (float)offset, this.clipY + 50.0F);
            GameState.sketchLineImage.drawAt(this.clipX + (float)offset, this.clipY + this.textureHeight);
         }

         GameState.sketchLineImage.drawClipped(this.clipX + (float)fullWidth, this.clipY, 0, widthRest, 1.0F);
         GameState.sketchLineImage.drawClipped(this.clipX + (float)fullWidth, this.clipY + 50.0F, 0, widthRest, 1.0F);
         GameState.sketchLineImage.drawClipped(this.clipX + (float)fullWidth, this.clipY + this.textureHeight, 0, widthRest, 1.0F);
         // Vertical lines use the same split on the height, at the left and right edges.
         int rows = (int)(this.textureHeight / 50.0F);
         int fullHeight = rows * 50;
         float heightRest = (this.textureHeight - (float)fullHeight) / 50.0F;

         for(i = 0; i < rows; ++i) {
            offset = i * 50;
            GameState.sketchLineYImage.drawAt(this.clipX, this.clipY + (float)offset);
            GameState.sketchLineYImage.drawAt(this.clipX + this.textureWidth, this.clipY + (float)offset);
         }

         GameState.sketchLineYImage.drawClipped(this.clipX, this.clipY + (float)fullHeight, 0, 1.0F, heightRest);
         GameState.sketchLineYImage.drawClipped(this.clipX + this.textureWidth, this.clipY + (float)fullHeight, 0, 1.0F, heightRest);
         this.closeButton.renderFrame();
         retryButton.renderFrame();
         // Integer division makes 7500 ms elapsed show (20000 − 7500) / 1000 = 12; the count is
         // drawn at a fixed screen position, not relative to clipX and clipY.
         if(Engine.getTime() - this.startTime3 <= 20000) {
            TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
            TextRenderer2.renderer.setAlpha(1.0F);
            String secondsLeft = String.valueOf((20000 - (Engine.getTime() - this.startTime3)) / 1000);
            TextRenderer2.talkFontLoader.drawText(secondsLeft, 0, 130, 2, 2, 1.0F, 1.0F, 0, 800, 0.0F);
            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
         }

         super.draw();
         return 0;
      }
   }

   @Override
   public final int update() {
      super.computeScreenPos();
      if(!this.stopped) {
         // The label is reassigned every frame from the localized strings.
         retryButton.text = LocalizedStrings.okLabel;
         // Until the lockout ends, both buttons are disabled and drawn without their shadow.
         if(Engine.getTime() - this.startTime3 > 20000) {
            retryButton.disabled = false;
            this.closeButton.disabled = false;
            retryButton.tinted = true;
            this.closeButton.tinted = true;
         } else {
            retryButton.disabled = true;
            this.closeButton.disabled = true;
            retryButton.tinted = false;
            this.closeButton.tinted = false;
         }

         // A press runs the mode action, then ends with endFrame and returns 0, skipping the base
         // update and popMatrix below.
         if(retryButton.update() != 0) {
            if(this.mode == 0) {
               this.pending = false;
               this.ignoreTouch = false;
               this.pause(0, 0, 15);
            } else {
               GameState.save.save("dns", -1, true);
               HorseRaceScreen2.releaseAll();
            }

            super.endFrame();
            return 0;
         }

         // The close button runs exactly the same action as the OK button.
         if(this.closeButton.update() != 0) {
            if(this.mode == 0) {
               this.pending = false;
               this.ignoreTouch = false;
               this.pause(0, 0, 15);
            } else {
               GameState.save.save("dns", -1, true);
               HorseRaceScreen2.releaseAll();
            }

            super.endFrame();
            return 0;
         }
      }

      int result = super.update();
      // The chained checks reduce to result == 3, so this fires only for that result, once the
      // lockout is over and the dialog is not stopped.
      if(!this.stopped && result != 1 && result != 2 && result == 3 && Engine.getTime() - this.startTime3 > 20000) {
         if(this.mode == 0) {
            this.pending = false;
            this.ignoreTouch = false;
            this.pause(0, 0, 15);
         } else {
            GameState.save.save("dns", -1, true);
            HorseRaceScreen2.releaseAll();
         }
      }

      // Reached on every path past the button checks, including when the dialog is stopped.
      super.popMatrix();
      return result;
   }

   /**
    * Returns this after the base self() call so setup calls can chain.
    */
   public final RetryScreen configure() {
      super.self();
      return this;
   }

   /**
    * Needs clipX, clipY and textureWidth already set, because the close button is placed from
    * them.
    */
   public final void layout() {
      this.warnIcon = (new RetryingTexture()).setup("warn.png", 0.5F, 0.5F);
      // The close button sits 25 pixels in from the right and top edges, 40 by 40, untinted, with
      // its own tint colour.
      this.closeButton.initialize((int)(this.clipX + this.textureWidth - 25.0F), (int)(this.clipY + 25.0F), 40, 40, 1.0F, 1.0F, -1, -1);
      this.closeButton.setup("X", 3, 26, "", 0, 0);
      this.closeButton.tinted = false;
      this.closeButton.tintR = GameState.closeTintRed;
      this.closeButton.tintG = GameState.closeTintGreen;
      this.closeButton.tintB = GameState.closeTintBlue;
      this.closeButton.resume(0, 0, 15);
      retryButton.initialize(0, 170, 200, 40, 1.0F, 1.0F, -1, -1);
      retryButton.setup(LocalizedStrings.okLabel, 3, 26, "", 0, 0);
      retryButton.textScale = LocalizedStrings.buttonTextScale;
      retryButton.tinted = true;
      retryButton.showText = 0;
      retryButton.tintR = 1.0F;
      retryButton.tintG = 1.0F;
      retryButton.tintB = 0.0F;
      retryButton.textR = 0.0F;
      retryButton.textG = 0.0F;
      retryButton.textB = 0.0F;
      retryButton.highlighted = false;
      retryButton.resume(0, 0, 15);
      this.pending = false;
      this.canCancel = true;
      this.finished = false;
      // Touch stays ignored after layout until the mode-0 action turns it back on.
      this.ignoreTouch = true;
   }
}
