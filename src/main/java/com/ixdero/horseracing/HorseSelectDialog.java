/*
 * A confirmation popup that shows a header, wrapped warning text, a yes button and an "X" close
 * button. The yes button is a static field shared by every instance, and it must be assigned
 * before setup or renderFrame runs. update returns 100 and sets confirmed when yes is pressed. X,
 * or a base result of 3, clears confirmed and pauses the popup. clearHighlight returns the shared
 * yes button to its dimmed text scale.
 */
package com.ixdero.horseracing;

class HorseSelectDialog extends HorseSprite {
   /**
    * Starts as null; clearHighlight checks for null, but setup, renderFrame and update use the
    * button without checking.
    */
   static Button confirmButton = null;
   Button closeButton = new Button().init();
   boolean confirmed = false;

   public static void clearHighlight() {
      if (confirmButton != null) {
         // This is the same textScale that setup gives the button.
         confirmButton.textScale = LocalizedStrings.dimAlpha;
      }
   }

   @Override
   public final int renderFrame() {
      if (stopped) return 0;
      if (super.renderFrame() == 0) return 0;
      TextRenderer2.renderer.setColor(GameState.backgroundR, GameState.backgroundG, GameState.backgroundB);
      TextRenderer2.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
      TextRenderer2.renderer.setColor(GameState.headerR, GameState.headerG, GameState.headerB);
      TextRenderer2.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
      TextRenderer2.renderer.setColor(GameState.titleR, GameState.titleG, GameState.titleB);
      TextRenderer2.talkFontLoader.drawText(LocalizedStrings.exitLabel, (int) (clipX + 10.0f), (int) (clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.labelR, GameState.labelG, GameState.labelB);
      // The warning text wraps inside a 327 by 76 box starting 10 pixels right of the left edge
      // and 66 pixels down.
      TextRenderer2.drawWrappedText(LocalizedStrings.loseBetConfirmText, (int) (clipX + 10.0f), (int) (clipY + 66.0f), 327, 76, 2, LocalizedStrings.dimAlpha2, 0.0f);
      TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
      TextRenderer2.renderer.setAlpha(1.0f);
      int i = 0;
      // The border uses the same tiling as HorseLikeView; a width of 360 gives seven full tiles (n
      // = 350) and then 0.2 of an eighth.
      float n = ((float) (int) (textureWidth / 50.0f)) * 50;
      float n2 = (textureWidth - n) / 50.0f;
      for (i = 0; i < (int) (textureWidth / 50.0f); ++i) {
         GameState.sketchLineImage.drawAt(clipX + i * 50, clipY);
         GameState.sketchLineImage.drawAt(clipX + i * 50, clipY + 50.0f);
         GameState.sketchLineImage.drawAt(clipX + i * 50, clipY + textureHeight);
      }
      GameState.sketchLineImage.drawClipped(clipX + n, clipY, 0, n2, 1.0f);
      GameState.sketchLineImage.drawClipped(clipX + n, clipY + 50.0f, 0, n2, 1.0f);
      GameState.sketchLineImage.drawClipped(clipX + n, clipY + textureHeight, 0, n2, 1.0f);
      float n4 = ((float) (int) (textureHeight / 50.0f)) * 50;
      float n5 = (textureHeight - n4) / 50.0f;
      for (i = 0; i < (int) (textureHeight / 50.0f); ++i) {
         GameState.sketchLineYImage.drawAt(clipX, clipY + i * 50);
         GameState.sketchLineYImage.drawAt(clipX + textureWidth, clipY + i * 50);
      }
      GameState.sketchLineYImage.drawClipped(clipX, clipY + n4, 0, 1.0f, n5);
      GameState.sketchLineYImage.drawClipped(clipX + textureWidth, clipY + n4, 0, 1.0f, n5);
      confirmButton.renderFrame();
      closeButton.renderFrame();
      super.draw();
      return 0;
   }

   @Override
   public final int update() {
      super.computeScreenPos();
      if (!stopped) {
         // The label is set again on every update, so a changed yesLabel shows on the next frame.
         confirmButton.text = LocalizedStrings.yesLabel;
         int i = confirmButton.update();
         // Unlike the close path, a yes press neither pauses the popup nor resets ignoreTouch; it
         // only sets confirmed and returns 100.
         if (i != 0) {
            confirmed = true;
            super.endFrame();
            return 100;
         }
         i = closeButton.update();
         if (i != 0) {
            confirmed = false;
            ignoreTouch = false;
            pause(0, 0, 15);
            super.endFrame();
            return 0;
         }
      }
      // A base result of 3 cancels the popup just as X does.
      int f = super.update();
      if (!stopped) {
         switch (f) {
            case 1:
            case 2:
               break;
            case 3:
               confirmed = false;
               ignoreTouch = false;
               pause(0, 0, 15);
               break;
         }
      }
      super.popMatrix();
      return f;
   }

   public final HorseSelectDialog init() {
      super.self();
      return this;
   }

   public final void setup() {
      // x 0 is the dialog's centre (clipX is its left edge, at minus half its width).
      confirmButton.initialize(0, (int) (clipY + 155.0f), 120, 50, 1.0f, 1.0f, -1, -1);
      confirmButton.setup(LocalizedStrings.yesLabel, 3, 26, "", 0, 0);
      confirmButton.textScale = LocalizedStrings.dimAlpha;
      confirmButton.resume(0, 0, 15);
      // The close button is 40 by 40, 25 pixels in from the top-right corner.
      closeButton.initialize((int) (clipX + textureWidth - 25.0f), (int) (clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
      closeButton.setup("X", 3, 26, "", 0, 0);
      closeButton.tinted = false;
      closeButton.tintR = GameState.labelR;
      closeButton.tintG = GameState.labelG;
      closeButton.tintB = GameState.labelB;
      closeButton.resume(0, 0, 15);
      confirmed = false;
      // Unlike HorseLikeView this popup sets canCancel to false.
      canCancel = false;
      finished = false;
      ignoreTouch = true;
   }
}
