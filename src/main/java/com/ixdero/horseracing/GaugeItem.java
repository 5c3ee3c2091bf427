package com.ixdero.horseracing;

/** Gauge bar sprite showing a percentage computed from the sprite's world position. */
class GaugeItem extends HorseSprite {
  boolean finished2 = false;
  float colorR = 0;
  float colorG = 0;
  float colorB = 0;
  boolean visible = false;
  int offsetX2 = 0;
  int offsetY2 = 0;
  int percent = 0;

  /** Draws the gauge bar with its optional tinted shadow and percentage text. Dims when music is off. */
  @Override
  public final int renderFrame() {
    // Nothing is drawn when the base sprite reports 0.
    if (super.renderFrame() == 0) {
      return 0;
    }

    // The alpha is saved here and set back before super.draw().
    float alpha = Globals.renderer.getAlpha();
    float[] rgb = new float[3];
    Globals.renderer.getColor(rgb);
    if (tinted) {
      Globals.renderer.setAlpha(tintAlpha);
      Globals.renderer.setColor(tintRed, tintGreen, tintBlue);
      // The shadow is drawn first, shifted by offsetX2/offsetY2, so the bar covers it.
      TextRenderer2.renderer.drawRect(offsetX2, 0 - (height / 2f) + offsetY2, 50, height, null, 0f, 0f, 1f, 1f);
    }

    if (Globals.musicEnabled) {
      Globals.renderer.setAlpha(1.0f);
    } else {
      Globals.renderer.setAlpha(0.7f);
    }

    Globals.renderer.setColor(colorR, colorG, colorB);
    TextRenderer2.renderer.drawRect(0, 0 - (height / 2f), 50, height, null, 0f, 0f, 1f, 1f);
    Globals.renderer.setColor(0.0f, 0.0f, 0.0f);
    TextRenderer2.renderer.pushMatrix();
    Globals.renderer.setFont(Globals.talkFont);
    Globals.talkFontLoader.drawText(String.valueOf(percent), 25, 0, 2, 2, 1.0f, 1.0f, 0, 800, 0f);
    TextRenderer2.renderer.popMatrix();
    Globals.renderer.setAlpha(alpha);
    Globals.renderer.setColor(rgb[0], rgb[1], rgb[2]);
    super.draw();
    return 0;
  }

  /** Each frame: updates the sprite and computes the percentage when the update reports 4. */
  @Override
  public final int update() {
    super.computeScreenPos();
    if (super.update() == 4) {
      // Maps worldX from -41..41 onto 0..100, e.g. 0 gives 50 and 20.5 gives 75; values outside
      // are clamped.
      percent = (int)(((worldX + 41) / 82f) * 100f);
      if (percent < 0) {
        percent = 0;
      }
      if (percent > 100) {
        percent = 100;
      }
      super.popMatrix();
      return 6;
    }
    super.popMatrix();
    // Reports 1 once when finished2 is set and phase is back to 0, then clears the flag.
    if (finished2 && phase == 0) {
      finished2 = false;
      return 1;
    }
    return 0;
  }

  public final GaugeItem init() {
    super.self();
    return this;
  }

  /** Resets the gauge's colors, offsets and motion state. */
  public final void resetState() {
    finished2 = false;
    this.colorR = 1.0f;
    this.colorG = 1.0f;
    this.colorB = 1.0f;
    this.tintRed = 0;
    this.tintGreen = 0;
    this.tintBlue = 0;
    this.tintAlpha = 1.0f;
    this.visible = true;
    offsetX2 = 1; offsetY2 = 3;
    this.frameCountX = 0;
    this.frameCountY = 0;
    this.friction = 0;
    this.turnBoost = 0;
    finished = false;
    animated = false;
    // 50 matches worldX 0, the centre of the gauge.
    this.percent = 50;
  }

}
