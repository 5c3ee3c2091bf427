package com.ixdero.horseracing;

class RaceScene extends HorseSprite
{
  RetryingTexture goldTexture = null;

  public final int renderFrame()
  {
    if ((this.stopped) || (super.renderFrame() == 0)) return 0;
    TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
    this.goldTexture.drawAt(0.0F, 0.0F);
    super.draw();
    return 0;
  }

  public final int update()
  {
    super.computeScreenPos();
    int result = super.update();
    if (!this.stopped) {
      if (result != 1) {
        if (result != 2) {
          if (result == 3) {
            if (!this.stopped) pause(0, 0, 15);
          }
        }
      }
    }
    super.popMatrix();
    return result;
  }

  public final RaceScene selfRace() { super.self();return this; }

  public final void initTextures()
  {
    this.goldTexture = new RetryingTexture().setup("gold.png", 0.5F, 0.5F);
  }
}
