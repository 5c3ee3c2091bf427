/*
 * A popup panel that shows one horse's name and four numeric stats, with an "X" button held in
 * likeButton and a like button held in addButton. setup must run first: it creates the horse,
 * places both buttons from the clip rectangle and sets the icon. refreshLike must then run once
 * the horse's name is known. update tests the two buttons before the base sprite's own update; a
 * like appends the name to the shared GameState.likedNames list. renderFrame draws the background,
 * the header, the label and value rows, the buttons, the horse and the sketched border, in that
 * order.
 */
package com.ixdero.horseracing;

class HorseLikeView extends HorseSprite {
   RaceHorse horse = null;
   Button likeButton = new Button().init();
   Button addButton = new Button().init();
   int likeState = 0;
   RetryingTexture likeIcon = null;
   boolean pending = false;

   @Override
   public final int renderFrame() {
      // A stopped view, or a base renderFrame that returns 0, draws nothing.
      if (stopped) return 0;
      if (super.renderFrame() == 0) return 0;
      // The full panel is filled with the background colour, then a 50-pixel header strip is drawn
      // over its top.
      TextRenderer2.renderer.setColor(GameState.backgroundR, GameState.backgroundG, GameState.backgroundB);
      TextRenderer2.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
      TextRenderer2.renderer.setColor(GameState.headerR, GameState.headerG, GameState.headerB);
      TextRenderer2.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
      TextRenderer2.renderer.setColor(GameState.titleR, GameState.titleG, GameState.titleB);
      TextRenderer2.talkFontLoader.drawText(LocalizedStrings.userInfoTitle, (int) (clipX + 10.0f), (int) (clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.labelR, GameState.labelG, GameState.labelB);
      // Each row draws a half-scale label with its full-scale value 15 pixels below it; rows sit
      // 50 pixels apart, starting at y 60.
      TextRenderer2.talkFontLoader.drawText(LocalizedStrings.nameLabel, (int) (clipX + 180.0f), (int) (clipY + 60.0f), 1, 3, 0.5f, 0.5f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.titleR, GameState.titleG, GameState.titleB);
      TextRenderer2.talkFontLoader.drawText(horse.horseName, (int) (clipX + 180.0f), (int) (clipY + 60.0f + 15.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.labelR, GameState.labelG, GameState.labelB);
      TextRenderer2.talkFontLoader.drawText(LocalizedStrings.levelsLabel, (int) (clipX + 180.0f), (int) (clipY + 110.0f), 1, 3, 0.5f, 0.5f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.titleR, GameState.titleG, GameState.titleB);
      TextRenderer2.talkFontLoader.drawText(String.valueOf(horse.speed), (int) (clipX + 180.0f), (int) (clipY + 110.0f + 15.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.labelR, GameState.labelG, GameState.labelB);
      TextRenderer2.talkFontLoader.drawText(LocalizedStrings.pointsLabel, (int) (clipX + 180.0f), (int) (clipY + 160.0f), 1, 3, 0.5f, 0.5f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.titleR, GameState.titleG, GameState.titleB);
      TextRenderer2.talkFontLoader.drawText(String.valueOf(horse.distance), (int) (clipX + 180.0f), (int) (clipY + 160.0f + 15.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.labelR, GameState.labelG, GameState.labelB);
      TextRenderer2.talkFontLoader.drawText(LocalizedStrings.goldLabel, (int) (clipX + 180.0f), (int) (clipY + 210.0f), 1, 3, 0.5f, 0.5f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.titleR, GameState.titleG, GameState.titleB);
      TextRenderer2.talkFontLoader.drawText(String.valueOf(horse.weight), (int) (clipX + 180.0f), (int) (clipY + 210.0f + 15.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.labelR, GameState.labelG, GameState.labelB);
      TextRenderer2.talkFontLoader.drawText(LocalizedStrings.likesLabel, (int) (clipX + 180.0f), (int) (clipY + 260.0f), 1, 3, 0.5f, 0.5f, 0, 800, 0.0f);
      TextRenderer2.renderer.setColor(GameState.titleR, GameState.titleG, GameState.titleB);
      // Adds likeState, so a like made in this view raises the shown count by one without changing
      // horse.prize.
      TextRenderer2.talkFontLoader.drawText(String.valueOf(horse.prize + likeState), (int) (clipX + 180.0f), (int) (clipY + 260.0f + 15.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
      likeButton.renderFrame();
      if (horse.horseName.compareTo("") != 0) {
         // The icon is only drawn for a named horse, at addButton's own position and before
         // addButton renders.
         likeIcon.drawAt(clipX + textureWidth - 81.0f + 20.0f, clipY + textureHeight - 71.0f + 20.0f);
      }
      addButton.renderFrame();
      // The horse is placed at the panel's lower left, and its jumping, boosting and braking flags
      // are cleared every frame before drawScaled.
      horse.screenX = (int) (clipX + 90.0f);
      horse.screenY = (int) (clipY + 260.0f);
      horse.jumping = false;
      horse.boosting = false;
      horse.braking = false;
      horse.drawScaled();
      TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
      TextRenderer2.renderer.setAlpha(1.0f);
      int l = 0;
      // Horizontal edges tile sketchLineImage in 50-pixel steps at the top, under the header and
      // at the bottom, with a clipped piece for the rest. For example, a width of 340 draws six
      // full tiles (f2 = 300) and then 0.8 of a seventh.
      float f2 = ((float) (int) (textureWidth / 50.0f)) * 50;
      float f3 = (textureWidth - f2) / 50.0f;
      for (l = 0; l < (int) (textureWidth / 50.0f); ++l) {
         GameState.sketchLineImage.drawAt(clipX + l * 50, clipY);
         GameState.sketchLineImage.drawAt(clipX + l * 50, clipY + 50.0f);
         GameState.sketchLineImage.drawAt(clipX + l * 50, clipY + textureHeight);
      }
      GameState.sketchLineImage.drawClipped(clipX + f2, clipY, 0, f3, 1.0f);
      GameState.sketchLineImage.drawClipped(clipX + f2, clipY + 50.0f, 0, f3, 1.0f);
      GameState.sketchLineImage.drawClipped(clipX + f2, clipY + textureHeight, 0, f3, 1.0f);
      // The left and right edges are built the same way from sketchLineYImage, using the height.
      float f4 = ((float) (int) (textureHeight / 50.0f)) * 50;
      float f5 = (textureHeight - f4) / 50.0f;
      for (l = 0; l < (int) (textureHeight / 50.0f); ++l) {
         GameState.sketchLineYImage.drawAt(clipX, clipY + l * 50);
         GameState.sketchLineYImage.drawAt(clipX + textureWidth, clipY + l * 50);
      }
      GameState.sketchLineYImage.drawClipped(clipX, clipY + f4, 0, 1.0f, f5);
      GameState.sketchLineYImage.drawClipped(clipX + textureWidth, clipY + f4, 0, 1.0f, f5);
      super.draw();
      return 0;
   }

   @Override
   public final int update() {
      super.computeScreenPos();
      if (!stopped) {
         // The activity time is refreshed only while it is already positive, so a zero value stays
         // zero.
         if (GameState.lastActivityTime > 0) {
            GameState.lastActivityTime = Engine.getTime();
         }
         // Pressing X clears pending, re-enables touch, pauses the view and hides the popup, then
         // returns 0 without reaching super.update.
         int i = likeButton.update();
         if (i != 0) {
            pending = false;
            ignoreTouch = false;
            pause(0, 0, 15);
            GameState.popupVisible = false;
            super.endFrame();
            return 0;
         }
         i = addButton.update();
         if (i != 0) {
            // The list is separated by backticks and has no leading separator: an empty list plus
            // "Bolt" gives "Bolt", and adding "Star" gives "Bolt`Star".
            if (GameState.likedNames.compareTo("") == 0) {
               GameState.likedNames = horse.horseName;
            } else {
               GameState.likedNames += "`" + horse.horseName;
            }
            // lastLikeTime is set to the current engine time less 150000, truncated to int.
            GameState.lastLikeTime = (int) (Engine.getTime() - 150000.0f);
            // After a like, addButton is paused, matching what refreshLike does for a name already
            // in the list.
            likeState = 1;
            addButton.pause(0, 0, 15);
            super.endFrame();
            return 0;
         }
      }
      // super.update is reached only when neither button fired; result 3 closes the view the same
      // way X does, while 1 and 2 pass through unchanged.
      int f = super.update();
      if (!stopped) {
         switch (f) {
            case 1:
            case 2:
               break;
            case 3:
               pending = false;
               ignoreTouch = false;
               GameState.popupVisible = false;
               pause(0, 0, 15);
               break;
         }
      }
      // The early button returns call endFrame instead, so popMatrix runs only on this path.
      super.popMatrix();
      return f;
   }

   public final HorseLikeView init() {
      super.self();
      return this;
   }

   public final void setup() {
      horse = new RaceHorse().self();
      horse.reset();
      // The X button is 40 by 40, centred 25 pixels in from the top-right corner; it draws with
      // button and label colours and no tint.
      likeButton.initialize((int) (clipX + textureWidth - 25.0f), (int) (clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
      likeButton.setup("X", 3, 26, "", 0, 0);
      likeButton.tinted = false;
      likeButton.textR = GameState.buttonR;
      likeButton.textG = GameState.buttonG;
      likeButton.textB = GameState.buttonB;
      likeButton.tintR = GameState.labelR;
      likeButton.tintG = GameState.labelG;
      likeButton.tintB = GameState.labelB;
      likeButton.resume(0, 0, 15);
      // The like button is 81 by 71 and uses the same point where renderFrame draws likeIcon.
      addButton.initialize((int) (clipX + textureWidth - 81.0f + 20.0f), (int) (clipY + textureHeight - 71.0f + 20.0f), 81, 71, 1.0f, 1.0f, -1, -1);
      addButton.setup("", 3, 26, "like.png", 0, 0);
      addButton.tinted = false;
      addButton.textR = GameState.buttonR;
      addButton.textG = GameState.buttonG;
      addButton.textB = GameState.buttonB;
      addButton.tintR = GameState.labelR;
      addButton.tintG = GameState.labelG;
      addButton.tintB = GameState.labelB;
      addButton.resume(0, 0, 15);
      likeState = 0;
      likeIcon = new RetryingTexture().setup("likecolor.png", 0.5f, 0.5f);
      pending = false;
      // Unlike HorseSelectDialog this view sets canCancel to true; ignoreTouch stays true until X
      // or result 3 clears it.
      canCancel = true;
      finished = false;
      ignoreTouch = true;
   }

   /**
    * Call after horse.horseName is set, so the like button matches the saved list.
    */
   public final void refreshLike() {
      // An unnamed horse leaves the like button paused.
      if (horse.horseName.compareTo("") != 0) {
         // likedNames is a backtick-separated list of names
         if (("`" + GameState.likedNames + "`").indexOf("`" + horse.horseName + "`", 0) != -1) {
            likeState = 1;
            addButton.pause(0, 0, 15);
         } else {
            addButton.resume(0, 0, 15);
            likeState = 0;
         }
      } else {
         addButton.pause(0, 0, 15);
      }
   }
}
