/*
 * Holds a layered, tinted four-frame sprite made of horse, hand and person images, with a score
 * label. loadImages must run before draw, since draw indexes the frame arrays and dereferences the
 * person textures, which are empty or null until then. nextFrame advances the shared fractional
 * frame and sets the bob and hand offsets. draw reads that frame, the offsets, posX/posY and the
 * five color triples to stack each layer at the same origin. Callers set the colors, position,
 * score, showHand and paused directly on the fields.
 */
package com.ixdero.horseracing;

class HorseSprite2 {
    RetryingTexture[] handCloseFrames;
    RetryingTexture[] handOpenFrames;
    RetryingTexture[] horseCloseFrames;
    RetryingTexture[] horseCloseMaskFrames;
    RetryingTexture[] horseNormalFrames;
    RetryingTexture[] horseOpenFrames;
    RetryingTexture[] horseSadFrames;
    RetryingTexture personClose;
    RetryingTexture personOpen;

    int handOffset;
    int bobOffset;
    boolean showHand;
    int score;
    int startTime;
    boolean paused;

    /**
     * Fractional animation position; draw and nextFrame truncate it to index the four-slot frame
     * arrays, so its integer part must stay within 0–3.
     */
    float frame;
    float frameStep;

    /**
     * Tint for the horseCloseFrames layer; the following triples tint the mask, sad, normal and
     * hand/person layers, in the order draw uses them.
     */
    float baseRed, baseGreen, baseBlue;
    /**
     * A shadeRed of -1 is a sentinel that makes draw skip the mask layer entirely.
     */
    float shadeRed, shadeGreen, shadeBlue;
    float sideRed, sideGreen, sideBlue;
    float faceRed, faceGreen, faceBlue;
    float handRed, handGreen, handBlue;

    float posX;
    float posY;

    float speedX;
    float speedY;
    float targetSpeed;

    /**
     * Every frame array gets four empty slots and the person textures stay null until loadImages
     * fills them; all colors start at black (0, 0, 0).
     */
    HorseSprite2() {
        horseOpenFrames = new RetryingTexture[4];
        horseCloseFrames = new RetryingTexture[4];
        horseCloseMaskFrames = new RetryingTexture[4];
        horseSadFrames = new RetryingTexture[4];
        horseNormalFrames = new RetryingTexture[4];

        personOpen = null;
        personClose = null;

        handOpenFrames = new RetryingTexture[4];
        handCloseFrames = new RetryingTexture[4];

        bobOffset = 0;
        paused = false;
        startTime = 0;
        posX = 0.0f;
        posY = 0.0f;
        score = 0;
        showHand = false;
        frame = 0.0f;
        frameStep = 0.0f;
        baseRed = (baseGreen = (baseBlue = 0.0f));
        shadeRed = (shadeGreen = (shadeBlue = 0.0f));
        sideRed = (sideGreen = (sideBlue = 0.0f));
        faceRed = (faceGreen = (faceBlue = 0.0f));
        handRed = (handGreen = (handBlue = 0.0f));
        handOffset = 0;
        speedX = 0.0f;
        speedY = 0.0f;
        targetSpeed = 0.0f;
    }

    final public HorseSprite2 self() {
        return this;
    }

    /**
     * Builds one RetryingTexture per PNG, placed at the index given by the digit in its file name
     * minus one. It then resets bob and pause state and stamps startTime with the engine clock.
     */
    final public void loadImages() {
        horseOpenFrames[0] = new RetryingTexture().setup("kuda1_o.png", 0.0f, 0.0f);
        horseOpenFrames[1] = new RetryingTexture().setup("kuda2_o.png", 0.0f, 0.0f);
        horseOpenFrames[2] = new RetryingTexture().setup("kuda3_o.png", 0.0f, 0.0f);
        horseOpenFrames[3] = new RetryingTexture().setup("kuda4_o.png", 0.0f, 0.0f);
        horseCloseFrames[0] = new RetryingTexture().setup("kuda1_c.png", 0.0f, 0.0f);
        horseCloseFrames[1] = new RetryingTexture().setup("kuda2_c.png", 0.0f, 0.0f);
        horseCloseFrames[2] = new RetryingTexture().setup("kuda3_c.png", 0.0f, 0.0f);
        horseCloseFrames[3] = new RetryingTexture().setup("kuda4_c.png", 0.0f, 0.0f);
        horseCloseMaskFrames[0] = new RetryingTexture().setup("kuda1_cm.png", 0.0f, 0.0f);
        horseCloseMaskFrames[1] = new RetryingTexture().setup("kuda2_cm.png", 0.0f, 0.0f);
        horseCloseMaskFrames[2] = new RetryingTexture().setup("kuda3_cm.png", 0.0f, 0.0f);
        horseCloseMaskFrames[3] = new RetryingTexture().setup("kuda4_cm.png", 0.0f, 0.0f);
        horseSadFrames[0] = new RetryingTexture().setup("kuda1_s.png", 0.0f, 0.0f);
        horseSadFrames[1] = new RetryingTexture().setup("kuda2_s.png", 0.0f, 0.0f);
        horseSadFrames[2] = new RetryingTexture().setup("kuda3_s.png", 0.0f, 0.0f);
        horseSadFrames[3] = new RetryingTexture().setup("kuda4_s.png", 0.0f, 0.0f);
        horseNormalFrames[0] = new RetryingTexture().setup("kuda1_n.png", 0.0f, 0.0f);
        horseNormalFrames[1] = new RetryingTexture().setup("kuda2_n.png", 0.0f, 0.0f);
        horseNormalFrames[2] = new RetryingTexture().setup("kuda3_n.png", 0.0f, 0.0f);
        horseNormalFrames[3] = new RetryingTexture().setup("kuda4_n.png", 0.0f, 0.0f);
        personOpen = new RetryingTexture().setup("orang_o.png", 0.0f, 0.0f);
        personClose = new RetryingTexture().setup("orang_c.png", 0.0f, 0.0f);
        handOpenFrames[0] = new RetryingTexture().setup("hand1_o.png", 0.0f, 0.0f);
        handOpenFrames[1] = new RetryingTexture().setup("hand2_o.png", 0.0f, 0.0f);
        handOpenFrames[2] = new RetryingTexture().setup("hand3_o.png", 0.0f, 0.0f);
        handOpenFrames[3] = new RetryingTexture().setup("hand4_o.png", 0.0f, 0.0f);
        handCloseFrames[0] = new RetryingTexture().setup("hand1_c.png", 0.0f, 0.0f);
        handCloseFrames[1] = new RetryingTexture().setup("hand2_c.png", 0.0f, 0.0f);
        handCloseFrames[2] = new RetryingTexture().setup("hand3_c.png", 0.0f, 0.0f);
        handCloseFrames[3] = new RetryingTexture().setup("hand4_c.png", 0.0f, 0.0f);
        this.bobOffset = 0;
        this.paused = false;
        this.startTime = Engine.getTime();
    }

    /**
     * Draws the layers back to front at posY + bobOffset, setting the renderer color before each
     * one. Color is shared renderer state, so each tint must be set right before its drawAt. The
     * return value is always 0.
     */
    final public int draw() {

        // Guards the array index: a frame of 4.0 or more wraps to 0, so the truncated index stays
        // within 0–3.
        if ((int) frame > 3) {
            frame = 0.0f;
        }
        Globals.renderer.setColor(baseRed, baseGreen, baseBlue);
        this.horseCloseFrames[(int) frame].drawAt(posX, posY + bobOffset);
        if (this.shadeRed != -1.0f) {
            Globals.renderer.setColor(this.shadeRed, this.shadeGreen, this.shadeBlue);
            this.horseCloseMaskFrames[(int) this.frame].drawAt(this.posX, this.posY + this.bobOffset);
        }
        Globals.renderer.setColor(this.sideRed, this.sideGreen, this.sideBlue);
        this.horseSadFrames[(int) this.frame].drawAt(this.posX, this.posY + this.bobOffset);
        Globals.renderer.setColor(this.faceRed, this.faceGreen, this.faceBlue);
        this.horseNormalFrames[(int) this.frame].drawAt(this.posX, this.posY + this.bobOffset);
        Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
        this.horseOpenFrames[(int) this.frame].drawAt(this.posX, this.posY + this.bobOffset);
        Globals.renderer.setColor(0.0f, 0.0f, 0.0f);
        // The score text is placed at offset (61, 33) from the sprite origin and moves with
        // bobOffset.
        TextRenderer2.talkFontLoader.drawText(String.valueOf(this.score), (int) (this.posX + 61.0f), (int) (this.posY + 33.0f + this.bobOffset), 2, 2, 0.7f, 0.7f, 0, 800, 0.0f);
        // The hand layers and the person layers below share one anchor, posX + 45 and posY - 19
        // plus both offsets. The person is drawn whether or not showHand is set.
        if (this.showHand) {
            Globals.renderer.setColor(this.handRed, this.handGreen, this.handBlue);
            this.handCloseFrames[(int) this.frame].drawAt(this.posX + 45.0f, (this.posY - 19.0f) + this.bobOffset + this.handOffset);
            Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
            this.handOpenFrames[(int) this.frame].drawAt(this.posX + 45.0f, (this.posY - 19.0f) + this.bobOffset + this.handOffset);
        }
        Globals.renderer.setColor(this.handRed, this.handGreen, this.handBlue);
        this.personClose.drawAt(this.posX + 45.0f, (this.posY - 19.0f) + this.bobOffset + this.handOffset);
        Globals.renderer.setColor(1.0f, 1.0f, 1.0f);
        this.personOpen.drawAt(this.posX + 45.0f, (this.posY - 19.0f) + this.bobOffset + this.handOffset);
        return 0;
    }

    /**
     * Advances the animation by 0.3 of a frame per call, so each of the four frame indices lasts
     * about three calls. It also sets the bob and hand offsets that draw reads.
     */
    final public int nextFrame() {
        this.frame += 0.3f;
        // Wraps to 0 once past 3.9, keeping the truncated index within 0–3.
        if (this.frame > 3.9f) {
            this.frame = 0.0f;
        }
        if ((int) this.frame > 3) {
            this.frame = 0.0f;
        }
        // Offsets by frame index: 0 gives bob -1 and hand -5, 1 gives 2 and -2, 2 gives 0 and 0,
        // and 3 gives -2 and 2.
        if (((int) this.frame) == 0) {
            this.bobOffset = -1;
            this.handOffset = -5;
        } else if (((int) this.frame) == 1) {
            this.bobOffset = 2;
            this.handOffset = -2;
        } else if (((int) this.frame) == 2) {
            this.bobOffset = 0;
            this.handOffset = 0;
        } else if (((int) this.frame) == 3) {
            this.bobOffset = -2;
            this.handOffset = 2;
        }
        // Pausing forces frame 0 after the offsets are set. Each paused call therefore goes 0 →
        // 0.3, which is index 0, and the sprite holds frame 0 with bob -1 and hand -5.
        if (this.paused) {
            this.frame = 0.0f;
        }
        return 0;
    }
}
