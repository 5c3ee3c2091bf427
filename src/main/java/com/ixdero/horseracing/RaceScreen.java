/*
 * Draws and runs a modal "machine locked" panel: a filled body and header, title, wrapped message,
 * the balance, a tiled sketch-line border, and close and unlock buttons. update gives the close
 * button priority. The unlock button only responds while a rewarded ad is ready; pressing it
 * stores the balance and the current time in GameState and shows the ad. layoutButtons positions
 * both buttons from clipX and clipY as they stand at the time of the call.
 */
package com.ixdero.horseracing;

class RaceScreen extends HorseSprite {
   int balance = 0;
   Button closeButton = (new Button()).init();
   Button unlockButton = (new Button()).init();
   boolean unlockPressed = false;


   public static void reset() {}

   @Override
   public final int renderFrame() {
      // Nothing is drawn while stopped or when the base renderFrame returns 0.
      if(!this.stopped && super.renderFrame() != 0) {
         TextRenderer2.renderer.setColor(GameState.panelR, GameState.panelG, GameState.panelB);
         TextRenderer2.renderer.drawRect(this.clipX + 0.0F, this.clipY + 0.0F, this.textureWidth, this.textureHeight, null, 0.0F, 0.0F, 1.0F, 1.0F);
         TextRenderer2.renderer.setColor(GameState.headerR, GameState.headerG, GameState.headerB);
         TextRenderer2.renderer.drawRect(this.clipX + 0.0F, this.clipY + 0.0F, this.textureWidth, 50.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
         TextRenderer2.renderer.setColor(GameState.textR, GameState.textG, GameState.textB);
         Renderer.talkFontLoader.drawText(LocalizedStrings.machineLockedTitle, (int)(this.clipX + 10.0F), (int)(this.clipY + 10.0F), 1, 3, 1.0F, 1.0F, 0, 800, 0.0F);
         Renderer.drawWrappedText(LocalizedStrings.machineUnlockMessage, (int)(this.clipX + 10.0F), (int)(this.clipY + 66.0F), 362, 76, 2, LocalizedStrings.dimAlpha2, 0.0F);
         Renderer.talkFontLoader.drawText(String.valueOf(this.balance), 0, (int)(this.clipY + 97.0F + 15.0F), 2, 3, 2.0F, 2.0F, 0, 800, 0.0F);
         TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
         TextRenderer2.renderer.setAlpha(1.0F);
         // Sketched border: whole 50px tiles, then one clipped tile for the remainder
         int columns = (int)(this.textureWidth / 50.0F);
         int columnsWidth = columns * 50;
         // With textureWidth 370 there are 7 whole tiles covering 350px, and remainderX is 20 / 50
         // = 0.4 of a tile, passed to drawClipped.
         float remainderX = (this.textureWidth - (float)columnsWidth) / 50.0F;

         for(int column = 0; column < columns; ++column) {
            RetryingTexture line = GameState.sketchLineImage;
            float offset = (float)column;
            line.drawAt(this.clipX + offset * 50.0F, this.clipY);
            GameState.sketchLineImage.drawAt(this.clipX + offset * 50.0F, this.clipY + 50.0F);
            GameState.sketchLineImage.drawAt(this.clipX + offset * 50.0F, this.clipY + this.textureHeight);
         }

         GameState.sketchLineImage.drawClipped(this.clipX + (float)columnsWidth, this.clipY, 0, remainderX, 1.0F);
         GameState.sketchLineImage.drawClipped(this.clipX + (float)columnsWidth, this.clipY + 50.0F, 0, remainderX, 1.0F);
         GameState.sketchLineImage.drawClipped(this.clipX + (float)columnsWidth, this.clipY + this.textureHeight, 0, remainderX, 1.0F);
         int rows = (int)(this.textureHeight / 50.0F);
         int rowsHeight = rows * 50;
         float remainderY = (this.textureHeight - (float)rowsHeight) / 50.0F;

         for(int row = 0; row < rows; ++row) {
            GameState.sketchLineYImage.drawAt(this.clipX, this.clipY + (float)row * 50.0F);
            GameState.sketchLineYImage.drawAt(this.clipX + this.textureWidth, this.clipY + (float)row * 50.0F);
         }

         // The vertical edges follow the same scheme as the horizontal ones, using remainderY.
         GameState.sketchLineYImage.drawClipped(this.clipX, this.clipY + (float)rowsHeight, 0, 1.0F, remainderY);
         GameState.sketchLineYImage.drawClipped(this.clipX + this.textureWidth, this.clipY + (float)rowsHeight, 0, 1.0F, remainderY);
         this.closeButton.renderFrame();
         this.unlockButton.renderFrame();
         // While no rewarded ad is ready, a half-transparent panel-coloured band from clipY+190 to
         // clipY+260 is drawn over the unlock button's row.
         if(!GameState.ads.isRewardedReady()) {
            TextRenderer2.renderer.setAlpha(0.5F);
            TextRenderer2.renderer.setColor(GameState.panelR, GameState.panelG, GameState.panelB);
            TextRenderer2.renderer.drawRect(this.clipX + 30.0F, this.clipY + 220.0F - 30.0F, this.textureWidth - 60.0F, 70.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
            TextRenderer2.renderer.setAlpha(1.0F);
         }

         super.draw();
      }

      return 0;
   }

   @Override
   public final int update() {
      // Screen position is computed before the buttons are tested so their hit checks use this
      // frame's position.
      super.computeScreenPos();
      if(!this.stopped) {
         // When a button is pressed, the method returns right after endFrame, so super.update and
         // popMatrix do not run in that frame.
         if(this.closeButton.update() != 0) {
            this.unlockPressed = false;
            this.pause(0, 0, 15);
            super.endFrame();
            return 0;
         }

         // Checking ad readiness first means the unlock button is not updated at all while no ad
         // is ready.
         if(GameState.ads.isRewardedReady() && this.unlockButton.update() != 0) {
            this.unlockPressed = true;
            this.pause(0, 0, 15);
            // The balance and the time are saved in GameState before and after the ad is
            // requested, for code outside this class to use.
            GameState.unlockBalance = this.balance;
            GameState.ads.showRewardedAd();
            GameState.unlockTime = Engine.getTime();
            super.endFrame();
            return 0;
         }
      }

      int result = super.update();
      // Only a base result of 3 clears the unlock flag and pauses the panel.
      if(!this.stopped && result != 1 && result != 2 && result == 3) {
         this.unlockPressed = false;
         this.pause(0, 0, 15);
      }

      super.popMatrix();
      return result;
   }

   public final RaceScreen initialize() {
      super.self();
      return this;
   }

   /**
    * Also resets balance to 0 and the unlockPressed flag, so the caller has to set balance again
    * after every layout.
    */
   public final void layoutButtons() {
      this.balance = 0;
      this.closeButton.initialize((int)(this.clipX + this.textureWidth - 25.0F), (int)(this.clipY + 25.0F), 40, 40, 1.0F, 1.0F, -1, -1);
      this.closeButton.setup("X", 3, 26, "", 0, 0);
      this.closeButton.tinted = false;
      this.closeButton.textR = GameState.closeTextR;
      this.closeButton.textG = GameState.closeTextG;
      this.closeButton.textB = GameState.closeTextB;
      this.closeButton.tintR = GameState.closeTintR;
      this.closeButton.tintG = GameState.closeTintG;
      this.closeButton.tintB = GameState.closeTintB;
      this.closeButton.resume(0, 0, 15);
      this.unlockButton.initialize(0, (int)(this.clipY + 220.0F), 200, 55, 1.0F, 1.0F, -1, -1);
      this.unlockButton.setup(LocalizedStrings.unlockLabel, 3, 26, "but_unlock.png", 0, 0);
      this.unlockButton.textScale = LocalizedStrings.dimAlpha;
      this.unlockButton.tinted = false;
      this.unlockButton.textR = GameState.textR;
      this.unlockButton.textG = GameState.textG;
      this.unlockButton.textB = GameState.textB;
      this.unlockButton.showText = 0;
      this.unlockButton.resume(0, 0, 15);
      this.unlockPressed = false;
      this.canCancel = true;
      this.finished = false;
      this.ignoreTouch = true;
   }

   /**
    * Reloads the label and its scale from LocalizedStrings.
    */
   public final void refreshUnlockButton() {
      this.unlockButton.text = LocalizedStrings.unlockLabel;
      this.unlockButton.textScale = LocalizedStrings.dimAlpha;
   }
}
