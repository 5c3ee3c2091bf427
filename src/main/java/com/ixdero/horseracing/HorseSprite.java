/*
 * Keeps one sprite's layout, animation and touch state, and drives it one frame at a time against
 * the shared TextRenderer2 renderer. initialize sets the box, the texture size and the defaults.
 * The move starters record a tween that update advances each frame, together with a size pulse, a
 * rocking spin, a glide toward a target and drag scrolling. update returns a code that the caller
 * acts on. renderFrame saves the shared pivot and scale into savedX to savedHeight, pushes a
 * matrix and applies the tween, and draw restores those values and pops that matrix.
 * computeScreenPos likewise saves TextRenderer2.lastScale and lastAlpha and pushes a matrix to map
 * the pointer into sprite space, and endFrame pops it and puts the two values back.
 */
package com.ixdero.horseracing;

abstract class HorseSprite {

    /**
     * useAltHitBox swaps the centered box for the hitLeft/hitTop/hitWidth/hitHeight rectangle in
     * the debug outline, the renderFrame clip and the drag hit test. canCancel lets update return
     * 3. In this class, finished is set only by initialize.
     */
    boolean
        useAltHitBox = false,
        canCancel = false,
        finished = false;
    /**
     * Box geometry is in the parent's units. originX/originY place the sprite, offsetX/offsetY are
     * minus half of width/height so the box is centered on the origin, and clipX/clipY are minus
     * half the texture size. Example: width 200 and textureWidth 600 give offsetX -100 and clipX
     * -300.
     */
    float
        originX = 0.0f,
        originY = 0.0f,
        width = 0.0f,
        height = 0.0f,
        offsetX = 0.0f,
        offsetY = 0.0f,
        scaleX = 0.0f,
        scaleY = 0.0f,
        rotation = 0.0f,
        textureWidth = 0.0f,
        textureHeight = 0.0f,
        clipX = 0.0f,
        clipY = 0.0f;
    /**
     * initialize sets wrapX, frameCountX and scrollX together: true, 1 and true when width and
     * texture width differ, otherwise false, 0 and false. wrapX lets drag move worldX, scrollX
     * enables the edge pull, and frameCountX above 0 enables the snap.
     */
    boolean
        wrapX = false;
    int
        frameCountX = 0;
    boolean
        scrollX = false,
        wrapY = false;
    int
        frameCountY = 0;
    /**
     * animated is false only when box and texture match on both axes. reverseX/reverseY mark a
     * texture larger than the box; they pick the edge-pull limits, and whether width or
     * textureWidth is the snap period. stopped blocks the cancel step, touch handling and the
     * tinted rectangle.
     */
    boolean
        scrollY = false,
        animated = false,
        reverseX = false,
        reverseY = false,
        stopped = false;
    /**
     * speedPercent is the pulse limit as a fraction and rotationStep its per-frame change.
     * spinSpeed is the limit for spinAngle and spinStep its per-frame change.
     */
    float
        speedPercent = 0.0f,
        rotationStep = 0.0f,
        spinSpeed = 0.0f,
        spinStep = 0.0f;
    /**
     * When set, each turn at the spin limit multiplies spinSpeed by 0.9, so the rocking dies out.
     */
    boolean
        spinDecays = false;
    /**
     * When tinted, renderFrame draws a texture-sized rectangle in the tint color at tintAlpha,
     * shifted by drawOffsetX/drawOffsetY.
     */
    boolean
        tinted = false;
    float
        tintRed = 0.0f,
        tintGreen = 0.0f,
        tintBlue = 0.0f;
    int
        drawOffsetX = 0,
        drawOffsetY = 0;
    /**
     * friction scales the drag velocity on each idle frame. turnBoost multiplies a release
     * velocity above 15.
     */
    float
        tintAlpha = 0.0f,
        friction = 0.0f,
        turnBoost = 0.0f;
    /**
     * ignoreTouch makes any press start a drag with no hit test. debugDraw, copied from
     * TextRenderer2.visible in initialize, turns on the magenta outline.
     */
    boolean
        ignoreTouch = false,
        debugDraw = false;
    /**
     * Tween state: startTime is Engine.getTime() when the tween began and delay is the wait before
     * it advances. moveType chooses what renderFrame applies: 1 scale, 2 and 3 alpha, 4 to 7 a
     * shift by amplitude times currentOffset.
     */
    int
        startTime = 0,
        delay = 0,
        moveType = 0;
    float
        amplitude = 0.0f,
        currentOffset = 0.0f;
    /**
     * phase 0 means no tween. Phase 1 is a continuous tween from startContinuousMove; phase 2 is a
     * timed one from startTimedMove, which sets stopped when done. stepIndex counts up to
     * stepCount, and easeCurve is passed to ElasticState.ease.
     */
    int
        phase = 0,
        easeCurve = 0,
        stepIndex = 0,
        stepCount = 0;
    float
        easeStart = 0.0f,
        easeEnd = 0.0f;
    /**
     * Glide set up by moveTo: moveStep counts to moveSteps, moveCurve is the ease curve, and
     * moveDeltaX/moveDeltaY is the full distance to targetX/targetY.
     */
    boolean
        hasMoveTarget = false;
    int
        moveStep = 0,
        moveSteps = 0,
        moveCurve = 0;
    float
        moveDeltaX = 0.0f,
        moveDeltaY = 0.0f;
    int
        targetX = 0,
        targetY = 0;
    /**
     * savedScaleX/Y hold TextRenderer2.lastScale/lastAlpha while computeScreenPos replaces them.
     * bounceX/Y is the pulse, added to 1 in every scale. spinAngle adds to rotation. The hit
     * fields form the alternate rectangle and are multiplied by TextRenderer2.offsetX/offsetY
     * before use.
     */
    float
        savedScaleX = 0.0f,
        savedScaleY = 0.0f,
        bounceX = 0.0f,
        bounceY = 0.0f,
        spinAngle = 0.0f,
        hitLeft = 0.0f,
        hitTop = 0.0f,
        hitWidth = 0.0f,
        hitHeight = 0.0f;
    /**
     * Pointer position in sprite space, truncated to int by computeScreenPos.
     */
    int
        touchX = 0,
        touchY = 0;
    boolean
        dragging = false;
    /**
     * anchorX/Y follow the pointer on each held frame, and grabX/Y keep the press point for the
     * movement checks. dragVelX/Y is the last per-frame pointer delta and stays on after release
     * as coasting speed.
     */
    float
        anchorX = 0.0f,
        anchorY = 0.0f,
        grabX = 0.0f,
        dragVelX = 0.0f,
        grabY = 0.0f,
        dragVelY = 0.0f;
    float[]
        screenPos = CommonUtils.emptyFloatArray;
    /**
     * Scroll state: accumX/accumY sum the velocity and the two pulls, and worldX/worldY are that
     * sum plus the lane offset. wrapOffsetX/Y is worldX or worldY modulo one frame and drives the
     * snap.
     */
    float
        edgeForceX = 0.0f,
        edgeForceY = 0.0f,
        centerForceX = 0.0f,
        centerForceY = 0.0f,
        worldX = 0.0f,
        wrapOffsetX = 0.0f,
        worldY = 0.0f,
        wrapOffsetY = 0.0f,
        accumY = 0.0f,
        accumX = 0.0f,
        laneOffsetX = 0.0f,
        laneOffsetY = 0.0f;
    /**
     * Pointer position minus the scroll, set by computeScreenPos.
     */
    int
        screenOffsetX = 0,
        screenOffsetY = 0;
    /**
     * Parent pivot and scale saved by renderFrame and put back by draw.
     */
    float
        savedX = 0.0f,
        savedY = 0.0f,
        savedWidth = 0.0f,
        savedHeight = 0.0f;

    public final HorseSprite self() {
        return this;
    }

    /**
     * Starts a timed type 7 slide by the box height, and does nothing once stopped. The caller's
     * stepIndex becomes the ease curve, delay becomes the step count and phase becomes the start
     * delay.
     */
    public final int moveDown(int stepIndex, int phase, int delay) {
        if (!stopped) {
            startTimedMove(7, stepIndex, height, delay, 1.0f, 1.0f, phase);
        }
        return 0;
    }

    /**
     * Pushes a matrix, so it must be paired with endFrame or popMatrix. It applies the same
     * translate, scale and rotate as renderFrame but not the worldX/worldY translation, so
     * inverseTransform maps the pointer into the sprite's unscrolled space. Meanwhile
     * lastScale/lastAlpha hold worldX/worldY.
     */
    public final int computeScreenPos() {
        savedScaleX = TextRenderer2.lastScale;
        savedScaleY = TextRenderer2.lastAlpha;
        TextRenderer2.lastScale = worldX;
        TextRenderer2.lastAlpha = worldY;
        TextRenderer2.renderer.pushMatrix();
        TextRenderer2.renderer.translate(originX, originY);
        TextRenderer2.renderer.scale(
                scaleX * (bounceX + 1.0f),
                scaleY * (bounceY + 1.0f));
        TextRenderer2.renderer.rotate(rotation + spinAngle);
        float[] points = TextRenderer2.renderer.inverseTransform(new float[] {
                JsonSource.getFloat(0), JsonSource.getShiftedFloat(0)
        });
        screenPos = points;
        touchX = (int) points[0];
        touchY = (int) points[1];
        screenOffsetX = (int) (touchX - worldX);
        screenOffsetY = (int) (touchY - worldY);
        return 0;
    }

    /**
     * Clears the scroll sums; worldX/worldY follow on the next active update.
     */
    public final void resetAccumulators() {
        accumX = 0.0f;
        accumY = 0.0f;
    }

    /**
     * Action 1 sets a spin limit of 3 with step 4, which update decays to zero in seven frames.
     * Actions 2 to 5 start continuous tweens of types 1, 6, 7 and 2, with stepIndex as the ease
     * curve and 7 steps. Only type 1 keeps the 1.3 and -0.2 ease bounds, because
     * startContinuousMove overrides them for the other types. Any other action value does nothing.
     */
    public final int performAction(int action, int stepIndex) {
        if (action == 1) {
            spinSpeed = 3.0f;
            spinStep = 4.0f;
        } else if (action == 2) {
            startContinuousMove(1, stepIndex, 0.0f, 7, 1.3f, -0.2f, 0);
        } else if (action == 3) {
            startContinuousMove(6, stepIndex, 5.0f, 7, 1.3f, -0.2f, 0);
        } else if (action == 4) {
            startContinuousMove(7, stepIndex, 5.0f, 7, 1.3f, -0.2f, 0);
        } else if (action == 5) {
            startContinuousMove(2, stepIndex, 5.0f, 7, 1.3f, -0.2f, 0);
        }
        return 0;
    }

    /**
     * Pops one matrix without restoring lastScale/lastAlpha, unlike endFrame.
     */
    public final int popMatrix() {
        TextRenderer2.renderer.popMatrix();
        return 0;
    }

    /**
     * Closes renderFrame. It restores the parent pivot and scale saved there, so the outline and
     * clip below are in parent terms, then pops the matrix renderFrame pushed. Unlike renderFrame,
     * the box here leaves out bounceX/bounceY, and with useAltHitBox it sets no clip.
     */
    public final void draw() {
        TextRenderer2.pivotX = savedX;
        TextRenderer2.pivotY = savedY;
        TextRenderer2.offsetX = savedWidth;
        TextRenderer2.offsetY = savedHeight;
        if (animated) {
            if (debugDraw) {
                if (useAltHitBox) {
                    if (!stopped) {
                        TextRenderer2.renderer.pushMatrix();
                        TextRenderer2.renderer.setTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
                        TextRenderer2.renderer.setColor(1.0f, 0.0f, 1.0f);
                        int x = (int) (hitLeft * TextRenderer2.offsetX);
                        int y = (int) (hitTop * TextRenderer2.offsetY);
                        int w = (int) (hitWidth * TextRenderer2.offsetX);
                        int hh = (int) (hitHeight * TextRenderer2.offsetY);
                        TextRenderer2.renderer.drawLine(x, y, x, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                        TextRenderer2.renderer.drawLine(x, y, x + w, y, null, 0.0f, 0.0f, 1.0f, 0.0f);
                        TextRenderer2.renderer.drawLine(x, y + hh, x + w, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                        TextRenderer2.renderer.drawLine(x + w, y, x + w, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                        TextRenderer2.renderer.popMatrix();
                    }
                } else if (!stopped) {
                    TextRenderer2.renderer.pushMatrix();
                    TextRenderer2.renderer.setTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
                    TextRenderer2.renderer.setColor(1.0f, 0.0f, 1.0f);
                    int x = (int) (TextRenderer2.pivotX + originX * TextRenderer2.offsetX
                            + offsetX * scaleX * TextRenderer2.offsetX);
                    int y = (int) (TextRenderer2.pivotY + originY * TextRenderer2.offsetY
                            + offsetY * scaleY * TextRenderer2.offsetY);
                    int w = (int) (width * scaleX * TextRenderer2.offsetX);
                    int hh = (int) (height * scaleY * TextRenderer2.offsetY);
                    TextRenderer2.renderer.drawLine(x, y, x, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                    TextRenderer2.renderer.drawLine(x, y, x + w, y, null, 0.0f, 0.0f, 1.0f, 0.0f);
                    TextRenderer2.renderer.drawLine(x, y + hh, x + w, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                    TextRenderer2.renderer.drawLine(x + w, y, x + w, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                    TextRenderer2.renderer.popMatrix();
                }
            }
            // The clip's left edge is the pivot plus the origin plus the negative half-width, with
            // each term scaled by the parent scale.
            if (!stopped) {
                TextRenderer2.renderer.setClipRect(
                        (int) (TextRenderer2.pivotX + originX * TextRenderer2.offsetX
                                + offsetX * scaleX * TextRenderer2.offsetX),
                        (int) (TextRenderer2.pivotY + originY * TextRenderer2.offsetY
                                + offsetY * scaleY * TextRenderer2.offsetY),
                        (int) (width * scaleX * TextRenderer2.offsetX),
                        (int) (height * scaleY * TextRenderer2.offsetY));
            }
        }
        // Resets the color to white at full alpha after the tween or tint may have changed it.
        if (!stopped) {
            TextRenderer2.renderer.setColor(1.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setAlpha(1.0f);
        }
        TextRenderer2.renderer.popMatrix();
    }

    /**
     * Starts a timed type 3 tween, which renderFrame applies as alpha; startTimedMove forces its
     * bounds to 1 and -1 and starts currentOffset at 1. The arguments map as in moveDown.
     */
    public final int spin(int stepIndex, int phase, int delay) {
        if (!stopped) {
            startTimedMove(3, stepIndex, 50.0f, delay, 1.0f, 1.0f, phase);
        }
        return 0;
    }

    /**
     * Records a timed tween that update runs in phase 2, from step 0 to stepCount, and sets
     * stopped when it ends. It does not clear stopped, so callers in this class check it first.
     * For types 2 to 7 the ease bounds passed in are replaced, and only type 3 starts
     * currentOffset at 1.
     */
    public final int startTimedMove(int moveType, int easeCurve, float amplitude, int stepCount, float easeStart, float easeEnd, int delay) {
        startTime = Engine.getTime();
        this.delay = delay;
        this.moveType = moveType;
        this.amplitude = amplitude;
        currentOffset = 0.0f;
        phase = 2;
        this.easeCurve = easeCurve;
        // This assigns the field, because no parameter has this name.
        stepIndex = 0;
        this.stepCount = stepCount;
        this.easeStart = easeStart;
        this.easeEnd = easeEnd;
        if (moveType == 2) {
            this.easeStart = 0.0f;
            this.easeEnd = 1.0f;
            currentOffset = 0.0f;
        } else if (moveType == 3) {
            this.easeStart = 1.0f;
            this.easeEnd = -1.0f;
            currentOffset = 1.0f;
        } else if (moveType == 4) {
            this.easeStart = 0.0f;
            this.easeEnd = -1.0f;
            currentOffset = 0.0f;
        } else if (moveType == 5) {
            this.easeStart = 0.0f;
            this.easeEnd = -1.0f;
            currentOffset = 0.0f;
        } else if (moveType == 6) {
            this.easeStart = 0.0f;
            this.easeEnd = -1.0f;
            currentOffset = 0.0f;
        } else if (moveType == 7) {
            this.easeStart = 0.0f;
            this.easeEnd = -1.0f;
            currentOffset = 0.0f;
        }
        return 0;
    }

    /**
     * Starts a continuous type 4 tween by the box width, which also clears stopped. Unlike
     * moveLeft, it acts only while the sprite is stopped.
     */
    public final int slideLeft(int stepIndex, int phase, int delay) {
        if (stopped) {
            startContinuousMove(4, stepIndex, width, delay, 1.0f, 1.0f, phase);
        }
        return 0;
    }

    /**
     * Timed type 4 shift left by the width, with the argument mapping of moveDown.
     */
    public final int moveLeft(int stepIndex, int phase, int delay) {
        if (!stopped) {
            startTimedMove(4, stepIndex, width, delay, 1.0f, 1.0f, phase);
        }
        return 0;
    }

    /**
     * Example: 10 gives speedPercent 0.1 and rotationStep about 0.0033, so update walks bounceX
     * just past ±0.1 in about 30 frames per leg. A value of 0 or less leaves the pulse off in
     * update.
     */
    public final int setSpeedPercent(float percent) {
        speedPercent = percent / 100.0f;
        rotationStep = speedPercent / 30.0f;
        return 0;
    }

    /**
     * The first parameter is the ease curve; outside 1 to 30 the glide is dropped, and the next
     * update snaps straight to the target. Example: from (0,0) to (100,50) in 10 steps, each
     * update adds 100 and 50 times the change in ElasticState.ease between consecutive steps, from
     * 1 through 10. The update after that sets the origin exactly to the target.
     */
    public final int moveTo(int stepCount, int targetX, int targetY, int steps) {
        hasMoveTarget = true;
        moveStep = 1;
        moveSteps = steps;
        moveCurve = stepCount;
        moveDeltaX = targetX - originX;
        moveDeltaY = targetY - originY;
        this.targetX = targetX;
        this.targetY = targetY;
        if (stepCount < 1 || stepCount > 30) {
            moveCurve = 0;
            moveDeltaX = 0.0f;
            moveDeltaY = 0.0f;
            moveSteps = 1;
        }
        return 0;
    }

    /**
     * Acts only while stopped. With stepIndex from 1 to 30 it starts a continuous type 1 scale
     * tween with bounds 0 and 1 over delay steps, which clears stopped. Any other stepIndex clears
     * stopped at once.
     */
    public final int resume(int stepIndex, int phase, int delay) {
        if (stopped) {
            if (stepIndex >= 1 && stepIndex <= 30) {
                startContinuousMove(1, stepIndex, 50.0f, delay, 0.0f, 1.0f, phase);
            } else {
                stopped = false;
            }
        }
        return 0;
    }

    /**
     * With stepIndex from 1 to 30 it runs a timed type 1 tween with bounds 1 and -1, and update
     * sets stopped when that ends. Otherwise it sets stopped at once.
     */
    public final int pause(int stepIndex, int phase, int delay) {
        if (!stopped) {
            if (stepIndex >= 1 && stepIndex <= 30) {
                startTimedMove(1, stepIndex, 50.0f, delay, 1.0f, -1.0f, phase);
            } else {
                stopped = true;
            }
        }
        return 0;
    }

    /**
     * Pushes one matrix that draw pops, and moves the shared pivot and scale into this sprite's
     * frame after saving them. Returns 1 in every case.
     */
    public int renderFrame() {
        if (animated) {
            if (debugDraw) {
                if (useAltHitBox) {
                    if (!stopped) {
                        TextRenderer2.renderer.pushMatrix();
                        TextRenderer2.renderer.setTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
                        TextRenderer2.renderer.setColor(1.0f, 0.0f, 1.0f);
                        int x = (int) (hitLeft * TextRenderer2.offsetX);
                        int y = (int) (hitTop * TextRenderer2.offsetY);
                        int w = (int) (hitWidth * TextRenderer2.offsetX);
                        int hh = (int) (hitHeight * TextRenderer2.offsetY);
                        TextRenderer2.renderer.drawLine(x, y, x, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                        TextRenderer2.renderer.drawLine(x, y, x + w, y, null, 0.0f, 0.0f, 1.0f, 0.0f);
                        TextRenderer2.renderer.drawLine(x, y + hh, x + w, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                        TextRenderer2.renderer.drawLine(x + w, y, x + w, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                        TextRenderer2.renderer.popMatrix();
                    }
                } else if (!stopped) {
                    TextRenderer2.renderer.pushMatrix();
                    TextRenderer2.renderer.setTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
                    TextRenderer2.renderer.setColor(1.0f, 0.0f, 1.0f);
                    int x = (int) (TextRenderer2.pivotX + originX * TextRenderer2.offsetX
                            + offsetX * scaleX * (bounceX + 1.0f) * TextRenderer2.offsetX);
                    int y = (int) (TextRenderer2.pivotY + originY * TextRenderer2.offsetY
                            + offsetY * scaleY * (bounceY + 1.0f) * TextRenderer2.offsetY);
                    int w = (int) (width * scaleX * (bounceX + 1.0f) * TextRenderer2.offsetX);
                    int hh = (int) (height * scaleY * (bounceY + 1.0f) * TextRenderer2.offsetY);
                    TextRenderer2.renderer.drawLine(x, y, x, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                    TextRenderer2.renderer.drawLine(x, y, x + w, y, null, 0.0f, 0.0f, 1.0f, 0.0f);
                    TextRenderer2.renderer.drawLine(x, y + hh, x + w, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                    TextRenderer2.renderer.drawLine(x + w, y, x + w, y + hh, null, 0.0f, 0.0f, 1.0f, 0.0f);
                    TextRenderer2.renderer.popMatrix();
                }
            }
            // The clip uses the parent pivot and scale, because those are replaced only further
            // down.
            if (!stopped) {
                if (useAltHitBox) {
                    TextRenderer2.renderer.setClipRect(
                            (int) (hitLeft * TextRenderer2.offsetX),
                            (int) (hitTop * TextRenderer2.offsetY),
                            (int) (hitWidth * TextRenderer2.offsetX),
                            (int) (hitHeight * TextRenderer2.offsetY));
                } else {
                    TextRenderer2.renderer.setClipRect(
                            (int) (TextRenderer2.pivotX + originX * TextRenderer2.offsetX
                                    + offsetX * scaleX * (bounceX + 1.0f) * TextRenderer2.offsetX),
                            (int) (TextRenderer2.pivotY + originY * TextRenderer2.offsetY
                                    + offsetY * scaleY * (bounceY + 1.0f) * TextRenderer2.offsetY),
                            (int) (width * scaleX * (bounceX + 1.0f) * TextRenderer2.offsetX),
                            (int) (height * scaleY * (bounceY + 1.0f) * TextRenderer2.offsetY));
                }
            }
        }
        savedX = TextRenderer2.pivotX;
        savedY = TextRenderer2.pivotY;
        savedWidth = TextRenderer2.offsetX;
        savedHeight = TextRenderer2.offsetY;
        // Example: pivotX 0, offsetX 2, originX 10, worldX 5 and scaleX 1.5 with no pulse give
        // pivotX 30 and offsetX 3 for whatever draws inside this sprite.
        TextRenderer2.pivotX = TextRenderer2.pivotX + (originX + worldX) * TextRenderer2.offsetX;
        TextRenderer2.pivotY = TextRenderer2.pivotY + (originY + worldY) * TextRenderer2.offsetY;
        TextRenderer2.offsetX = scaleX * (bounceX + 1.0f) * TextRenderer2.offsetX;
        TextRenderer2.offsetY = scaleY * (bounceY + 1.0f) * TextRenderer2.offsetY;
        TextRenderer2.renderer.pushMatrix();
        TextRenderer2.renderer.translate(originX, originY);
        TextRenderer2.renderer.scale(
                scaleX * (bounceX + 1.0f),
                scaleY * (bounceY + 1.0f));
        TextRenderer2.renderer.rotate(rotation + spinAngle);
        // worldX/worldY translate after the rotate, so scrolling follows the sprite's own axes.
        TextRenderer2.renderer.translate(worldX, worldY);
        if (!stopped) {
            float alpha = TextRenderer2.renderer.getAlpha();
            float[] hsv = new float[3];
            TextRenderer2.renderer.getColor(hsv);
            // Tween effects apply only while a tween runs. Types 4 and 6 move by minus amplitude
            // times currentOffset, 5 and 7 by plus, and type 1 scales both axes by currentOffset.
            if (phase != 0) {
                if (moveType == 1) {
                    TextRenderer2.renderer.scale(currentOffset, currentOffset);
                } else if (moveType == 2) {
                    TextRenderer2.renderer.setAlpha(currentOffset);
                } else if (moveType == 3) {
                    TextRenderer2.renderer.setAlpha(currentOffset);
                } else if (moveType == 4) {
                    TextRenderer2.renderer.translate(-(amplitude * currentOffset), 0.0f);
                } else if (moveType == 5) {
                    TextRenderer2.renderer.translate(amplitude * currentOffset, 0.0f);
                } else if (moveType == 6) {
                    TextRenderer2.renderer.translate(0.0f, -(amplitude * currentOffset));
                } else if (moveType == 7) {
                    TextRenderer2.renderer.translate(0.0f, amplitude * currentOffset);
                }
            }
            // Draws the texture-sized rectangle at clipX plus drawOffsetX, so with the defaults it
            // sits 8 right and 12 down. It then puts the saved alpha and color back.
            if (tinted) {
                TextRenderer2.renderer.setColor(tintRed, tintGreen, tintBlue);
                TextRenderer2.renderer.setAlpha(tintAlpha);
                TextRenderer2.renderer.drawRect(
                        clipX + (float) drawOffsetX, clipY + (float) drawOffsetY,
                        textureWidth, textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
                TextRenderer2.renderer.setAlpha(alpha);
                TextRenderer2.renderer.setColor(hsv[0], hsv[1], hsv[2]);
            }
        }
        return 1;
    }

    /**
     * Continuous type 5 shift by the width, acting only while stopped, as slideLeft does.
     */
    public final int slideRight(int stepIndex, int phase, int delay) {
        if (stopped) {
            startContinuousMove(5, stepIndex, width, delay, 1.0f, 1.0f, phase);
        }
        return 0;
    }

    /**
     * Timed type 5 shift right by the width, skipped once stopped.
     */
    public final int moveRight(int stepIndex, int phase, int delay) {
        if (!stopped) {
            startTimedMove(5, stepIndex, width, delay, 1.0f, 1.0f, phase);
        }
        return 0;
    }

    /**
     * Continuous counterpart of startTimedMove: it clears stopped, sets phase 1 and starts
     * stepIndex at 1, so the tween takes one step fewer. Types 4 to 7 here force bounds 1 and -1
     * and start currentOffset at 3, while startTimedMove uses 0 and -1 starting from 0.
     */
    public final int startContinuousMove(int moveType, int easeCurve, float amplitude, int stepCount, float easeStart, float easeEnd, int delay) {
        startTime = Engine.getTime();
        this.delay = delay;
        this.moveType = moveType;
        this.amplitude = amplitude;
        currentOffset = 0.0f;
        stopped = false;
        phase = 1;
        this.easeCurve = easeCurve;
        stepIndex = 1;
        this.stepCount = stepCount;
        this.easeStart = easeStart;
        this.easeEnd = easeEnd;
        if (moveType == 2) {
            this.easeStart = 0.0f;
            this.easeEnd = 1.0f;
            currentOffset = 0.0f;
        } else if (moveType == 3) {
            this.easeStart = 1.0f;
            this.easeEnd = -1.0f;
            currentOffset = 1.0f;
        } else if (moveType == 4) {
            this.easeStart = 1.0f;
            this.easeEnd = -1.0f;
            currentOffset = 3.0f;
        } else if (moveType == 5) {
            this.easeStart = 1.0f;
            this.easeEnd = -1.0f;
            currentOffset = 3.0f;
        } else if (moveType == 6) {
            this.easeStart = 1.0f;
            this.easeEnd = -1.0f;
            currentOffset = 3.0f;
        } else if (moveType == 7) {
            this.easeStart = 1.0f;
            this.easeEnd = -1.0f;
            currentOffset = 3.0f;
        }
        return 0;
    }

    /**
     * A negative textureWidth or textureHeight means the texture matches the box on that axis. The
     * sprite ends up stopped, with no pulse or spin and a black half-alpha tinted rectangle.
     */
    public final int initialize(int originX, int originY, int width, int height, float scaleX, float scaleY, int textureWidth, int textureHeight) {
        useAltHitBox = false;
        canCancel = false;
        finished = false;
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        offsetX = -this.width / 2.0f;
        offsetY = -this.height / 2.0f;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        rotation = 0.0f;
        if (textureWidth < 0) {
            this.textureWidth = this.width;
        } else {
            this.textureWidth = textureWidth;
        }
        if (textureHeight < 0) {
            this.textureHeight = this.height;
        } else {
            this.textureHeight = textureHeight;
        }
        clipX = -this.textureWidth / 2.0f;
        clipY = -this.textureHeight / 2.0f;
        if (this.width == this.textureWidth) {
            wrapX = false;
            frameCountX = 0;
            scrollX = false;
        } else {
            wrapX = true;
            frameCountX = 1;
            scrollX = true;
        }
        if (this.height == this.textureHeight) {
            wrapY = false;
            frameCountY = 0;
            scrollY = false;
        } else {
            wrapY = true;
            frameCountY = 1;
            scrollY = true;
        }
        // Matching sizes on both axes turn off scrolling and animation, which also removes the
        // clip and outline in renderFrame.
        if (this.width == this.textureWidth && this.height == this.textureHeight) {
            wrapX = false;
            wrapY = false;
            animated = false;
            frameCountX = 0;
            frameCountY = 0;
            scrollX = false;
            scrollY = false;
            reverseX = false;
            reverseY = false;
        } else {
            animated = true;
            if (this.textureWidth > this.width) {
                reverseX = true;
            } else {
                reverseX = false;
            }
            if (this.textureHeight > this.height) {
                reverseY = true;
            } else {
                reverseY = false;
            }
        }
        ElasticState.reset();
        stopped = true;
        speedPercent = 0.0f;
        // speedPercent is 0 here, so rotationStep is 0 and the pulse stays off until
        // setSpeedPercent.
        rotationStep = speedPercent / 20.0f;
        spinSpeed = 0.0f;
        spinStep = 3.0f;
        spinDecays = true;
        tinted = true;
        tintRed = 0.0f;
        tintGreen = 0.0f;
        tintBlue = 0.0f;
        drawOffsetX = 8;
        drawOffsetY = 12;
        tintAlpha = 0.5f;
        friction = 0.8f;
        turnBoost = 3.0f;
        ignoreTouch = false;
        debugDraw = TextRenderer2.visible;
        return 0;
    }

    /**
     * Advances one frame. It returns 0 normally, 3 on cancel, 2 for a press held in a timed
     * window, 1 for a quick short release, or 4 while dragging a scrollable sprite. The glide,
     * tween, pulse and spin run even when stopped, but the cancel and touch steps need stopped to
     * be false. The touch step reads the touchX/touchY that computeScreenPos set.
     */
    public int update() {
        // Puts back the lastScale/lastAlpha values saved by computeScreenPos before the hit test
        // reads them.
        TextRenderer2.lastScale = savedScaleX;
        TextRenderer2.lastAlpha = savedScaleY;
        if (hasMoveTarget) {
            // Each step adds the eased fraction covered since the previous step. Once moveStep
            // reaches moveSteps, the next call snaps to the target.
            if (moveStep < moveSteps) {
                moveStep++;
                float delta = ElasticState.ease(moveCurve, moveStep, 0.0f, 1.0f, moveSteps)
                        - ElasticState.ease(moveCurve, moveStep - 1, 0.0f, 1.0f, moveSteps);
                originX += moveDeltaX * delta;
                originY += moveDeltaY * delta;
            } else {
                hasMoveTarget = false;
                originX = targetX;
                originY = targetY;
            }
        }
        // Until delay has passed, the value is held at step 0. Example: stepCount 7 from
        // startContinuousMove moves from step 2 to 7 in six updates, and the seventh sets phase 0.
        if (phase == 1) {
            if (Engine.getTime() - startTime > delay) {
                if (stepIndex < stepCount) {
                    stepIndex++;
                    currentOffset = ElasticState.ease(easeCurve, stepIndex, easeStart, easeEnd, stepCount);
                } else {
                    phase = 0;
                }
            } else {
                currentOffset = ElasticState.ease(easeCurve, 0.0f, easeStart, easeEnd, stepCount);
            }
        }
        // Timed tweens start at step 0, so stepCount 7 takes seven updates, and the eighth ends
        // the tween and sets stopped.
        if (phase == 2) {
            if (Engine.getTime() - startTime > delay) {
                if (stepIndex < stepCount) {
                    stepIndex++;
                    currentOffset = ElasticState.ease(easeCurve, stepIndex, easeStart, easeEnd, stepCount);
                } else {
                    phase = 0;
                    stopped = true;
                }
            } else {
                currentOffset = ElasticState.ease(easeCurve, 0.0f, easeStart, easeEnd, stepCount);
            }
        }
        // bounceY moves opposite to bounceX, so one axis grows while the other shrinks.
        if (speedPercent > 0.0f) {
            bounceX += rotationStep;
            if (bounceX > speedPercent || bounceX < -speedPercent) {
                rotationStep = -rotationStep;
            }
            bounceY -= rotationStep;
        }
        if (spinSpeed > 0.0f) {
            // Trace for limit 3 and step 4: the angle runs 4, 0, -4, 0, 4, 0, -4. The limit falls
            // to 2.7, 2.43, 2.187 and then 1.968 at the turns, and the last value drops below 2
            // and resets.
            spinAngle += spinStep;
            if (spinAngle > spinSpeed && spinStep > 0.0f) {
                // A limit of exactly 360 keeps turning in one direction instead of rocking.
                if (MathUtil.abs(spinSpeed) != 360.0f) {
                    spinStep = -spinStep;
                }
                if (spinDecays) {
                    spinSpeed *= 0.9f;
                }
            } else if (spinAngle < -spinSpeed && spinStep < 0.0f) {
                if (MathUtil.abs(spinSpeed) != 360.0f) {
                    spinStep = -spinStep;
                }
                if (spinDecays) {
                    spinSpeed *= 0.9f;
                }
            }
            // Below 2 the spin stops, and the angle snaps back to 0.
            if (spinSpeed < 2.0f) {
                spinSpeed = 0.0f;
                spinAngle = 0.0f;
            }
        }
        // A nonzero JsonSource.getInt(27) or the shared shadowEnabled flag cancels. The flag is
        // cleared, the click sound plays, and touch handling is skipped for this frame.
        if (canCancel && !stopped) {
            if (JsonSource.getInt(27) != 0) {
                TextRenderer2.shadowEnabled = false;
                TextRenderer2.clickSound.play(0, 0);
                return 3;
            } else if (TextRenderer2.shadowEnabled) {
                TextRenderer2.shadowEnabled = false;
                TextRenderer2.clickSound.play(0, 0);
                return 3;
            }
        }
        if (!stopped) {
            // There are three pointer cases: the first starts a drag, the second tracks it, and
            // the third is the idle and release path.
            if (JsonSource.getShiftedInt(0) != 0) {
                // A drag starts only when the touch lands inside the active hit area
                if (ignoreTouch
                        || useAltHitBox
                                && JsonSource.getFloat(0) > hitLeft * TextRenderer2.offsetX
                                && JsonSource.getShiftedFloat(0) > hitTop * TextRenderer2.offsetY
                                && JsonSource.getFloat(0) < (hitLeft + hitWidth) * TextRenderer2.offsetX
                                && JsonSource.getShiftedFloat(0) < (hitTop + hitHeight) * TextRenderer2.offsetY
                        || !useAltHitBox && animated
                                && touchX > offsetX + TextRenderer2.lastScale / (scaleX * (bounceX + 1.0f))
                                && touchX < -offsetX + TextRenderer2.lastScale / (scaleX * (bounceX + 1.0f))
                                && touchY > offsetY + TextRenderer2.lastAlpha / (scaleY * (bounceY + 1.0f))
                                && touchY < -offsetY + TextRenderer2.lastAlpha / (scaleY * (bounceY + 1.0f))
                        || !useAltHitBox && !animated
                                && touchX > clipX + TextRenderer2.lastScale / (scaleX * (bounceX + 1.0f))
                                && touchX < -clipX + TextRenderer2.lastScale / (scaleX * (bounceX + 1.0f))
                                && touchY > clipY + TextRenderer2.lastAlpha / (scaleY * (bounceY + 1.0f))
                                && touchY < -clipY + TextRenderer2.lastAlpha / (scaleY * (bounceY + 1.0f))) {
                    dragging = true;
                    // TextRenderer2.lineCount holds the press time for the timing checks below; 0
                    // means no press is pending.
                    TextRenderer2.lineCount = Engine.getTime();
                    anchorX = touchX;
                    anchorY = touchY;
                    grabX = touchX;
                    grabY = touchY;
                    dragVelX = 0.0f;
                    dragVelY = 0.0f;
                }
            } else if (JsonSource.getBoolean(0) != 0) {
                if (dragging) {
                    screenPos = TextRenderer2.renderer.inverseTransform(new float[] {
                            JsonSource.getFloat(0), JsonSource.getShiftedFloat(0)
                    });
                    // Velocity is the pointer's move since the last frame, after which the anchor
                    // equals touchX/touchY.
                    dragVelX = touchX - anchorX;
                    anchorX += dragVelX;
                    dragVelY = touchY - anchorY;
                    anchorY += dragVelY;
                    // Returns 2 once, when loaded is set, the press has been held between
                    // maxLineWidth and maxLineWidth plus cursorIndex, and the pointer has stayed
                    // within viewportHeight of the grab point on both axes. lineCount is cleared
                    // so this cannot repeat.
                    if (TextRenderer2.loaded
                            && TextRenderer2.lineCount != 0
                            && Engine.getTime() - TextRenderer2.lineCount > TextRenderer2.maxLineWidth
                            && Engine.getTime() - TextRenderer2.lineCount < TextRenderer2.maxLineWidth + TextRenderer2.cursorIndex
                            && MathUtil.abs(grabY - anchorY) < TextRenderer2.viewportHeight
                            && MathUtil.abs(grabX - anchorX) < TextRenderer2.viewportHeight) {
                        TextRenderer2.lineCount = 0;
                        return 2;
                    }
                }
            } else {
                if (dragging) {
                    // Example: a release speed of 20 becomes 60 with turnBoost 3. Friction 0.8
                    // then gives 48, 38.4 and so on, until the speed falls below 0.5 and is
                    // zeroed.
                    if (MathUtil.abs(dragVelY) > 15.0f) {
                        dragVelY *= turnBoost;
                    }
                    if (MathUtil.abs(dragVelX) > 15.0f) {
                        dragVelX *= turnBoost;
                    }
                    edgeForceX = 0.0f;
                    edgeForceY = 0.0f;
                    centerForceX = 0.0f;
                    centerForceY = 0.0f;
                    // A release within cursorIndex of the press with little movement returns 1
                    // before friction applies. Otherwise the pending press is dropped.
                    if (TextRenderer2.lineCount != 0) {
                        if (Engine.getTime() - TextRenderer2.lineCount < TextRenderer2.cursorIndex
                                && MathUtil.abs(grabY - anchorY) < TextRenderer2.viewportHeight
                                && MathUtil.abs(grabX - anchorX) < TextRenderer2.viewportHeight) {
                            TextRenderer2.lineCount = 0;
                            return 1;
                        }
                        TextRenderer2.lineCount = 0;
                    }
                }
                dragging = false;
                dragVelY *= friction;
                dragVelX *= friction;
                if (dragVelY > -0.5f && dragVelY < 0.5f) {
                    dragVelY = 0.0f;
                }
                if (dragVelX > -0.5f && dragVelX < 0.5f) {
                    dragVelX = 0.0f;
                }
                // Idle frames recompute how far the scroll sits from a multiple of one frame,
                // which is width with reverseX and textureWidth without it.
                if (frameCountX > 0) {
                    if (reverseX) {
                        wrapOffsetX = worldX % (width / frameCountX);
                    } else {
                        wrapOffsetX = worldX % (textureWidth / frameCountX);
                    }
                }
                if (frameCountY > 0) {
                    if (reverseY) {
                        wrapOffsetY = worldY % (height / frameCountY);
                    } else {
                        wrapOffsetY = worldY % (textureHeight / frameCountY);
                    }
                }
            }

            // Velocity, edge pull and snap are added to the sums on every active frame, held or
            // idle.
            accumY += dragVelY;
            accumX += dragVelX;
            // Example: width 200 and textureWidth 600 give limits of ±200. At worldX 255,
            // edgeForceX is (200 − 255) × 0.9 = −49.5, which is truncated to −49 before it is
            // added.
            if (scrollX) {
                if (reverseX) {
                    if (worldX > -clipX + offsetX) {
                        edgeForceX = (-clipX + offsetX - worldX) * 0.9f;
                        wrapOffsetX = 0.0f;
                    }
                    if (worldX < clipX - offsetX) {
                        edgeForceX = (clipX - offsetX - worldX) * 0.9f;
                        wrapOffsetX = 0.0f;
                    }
                }
                // Without reverseX the texture is not wider, and the limits become offsetX − clipX
                // and −offsetX + clipX.
                if (!reverseX) {
                    if (worldX < offsetX - clipX) {
                        edgeForceX = (offsetX - clipX - worldX) * 0.9f;
                        wrapOffsetX = 0.0f;
                    }
                    if (worldX > -offsetX + clipX) {
                        edgeForceX = (-offsetX + clipX - worldX) * 0.9f;
                        wrapOffsetX = 0.0f;
                    }
                }
                accumX += (int) edgeForceX;
            }
            if (scrollY) {
                if (reverseY) {
                    if (worldY > -clipY + offsetY) {
                        edgeForceY = (-clipY + offsetY - worldY) * 0.9f;
                        wrapOffsetY = 0.0f;
                    }
                    if (worldY < clipY - offsetY) {
                        edgeForceY = (clipY - offsetY - worldY) * 0.9f;
                        wrapOffsetY = 0.0f;
                    }
                }
                if (!reverseY) {
                    if (worldY < offsetY - clipY) {
                        edgeForceY = (offsetY - clipY - worldY) * 0.9f;
                        wrapOffsetY = 0.0f;
                    }
                    if (worldY > -offsetY + clipY) {
                        edgeForceY = (-offsetY + clipY - worldY) * 0.9f;
                        wrapOffsetY = 0.0f;
                    }
                }
                accumY += (int) edgeForceY;
            }
            // Example with a frame of 200: wrapOffsetX 30 gives −3, pulling back toward 0, while
            // 150 gives +5, pushing on toward 200. A negative offset flips the sign.
            if (frameCountX > 0 && wrapOffsetX != 0.0f) {
                if (reverseX) {
                    if (MathUtil.abs(wrapOffsetX) < MathUtil.abs(width / (frameCountX * 2))) {
                        centerForceX = -MathUtil.abs(wrapOffsetX) * 0.1f;
                        if (wrapOffsetX < 0.0f) {
                            centerForceX = -centerForceX;
                        }
                    } else {
                        centerForceX = (width / frameCountX - MathUtil.abs(wrapOffsetX)) * 0.1f;
                        if (wrapOffsetX < 0.0f) {
                            centerForceX = -centerForceX;
                        }
                    }
                } else if (MathUtil.abs(wrapOffsetX) < MathUtil.abs(textureWidth / (frameCountX * 2))) {
                    centerForceX = -MathUtil.abs(wrapOffsetX) * 0.1f;
                    if (wrapOffsetX < 0.0f) {
                        centerForceX = -centerForceX;
                    }
                } else {
                    centerForceX = (textureWidth / frameCountX - MathUtil.abs(wrapOffsetX)) * 0.1f;
                    if (wrapOffsetX < 0.0f) {
                        centerForceX = -centerForceX;
                    }
                }
                accumX += centerForceX;
            }
            // Same snap on the vertical axis, using height or textureHeight.
            if (frameCountY > 0 && wrapOffsetY != 0.0f) {
                if (reverseY) {
                    if (MathUtil.abs(wrapOffsetY) < MathUtil.abs(height / (frameCountY * 2))) {
                        centerForceY = -MathUtil.abs(wrapOffsetY) * 0.1f;
                        if (wrapOffsetY < 0.0f) {
                            centerForceY = -centerForceY;
                        }
                    } else {
                        centerForceY = (height / frameCountY - MathUtil.abs(wrapOffsetY)) * 0.1f;
                        if (wrapOffsetY < 0.0f) {
                            centerForceY = -centerForceY;
                        }
                    }
                } else if (MathUtil.abs(wrapOffsetY) < MathUtil.abs(textureHeight / (frameCountY * 2))) {
                    centerForceY = -MathUtil.abs(wrapOffsetY) * 0.1f;
                    if (wrapOffsetY < 0.0f) {
                        centerForceY = -centerForceY;
                    }
                } else {
                    centerForceY = (textureHeight / frameCountY - MathUtil.abs(wrapOffsetY)) * 0.1f;
                    if (wrapOffsetY < 0.0f) {
                        centerForceY = -centerForceY;
                    }
                }
                accumY += centerForceY;
            }
            // An axis without wrap ignores its sum and shows only the lane offset.
            if (wrapX) {
                if (wrapY) {
                    worldX = accumX + laneOffsetX;
                    worldY = accumY + laneOffsetY;
                } else {
                    worldX = accumX + laneOffsetX;
                    worldY = 0.0f + laneOffsetY;
                }
            } else {
                if (wrapY) {
                    worldX = 0.0f + laneOffsetX;
                    worldY = accumY + laneOffsetY;
                } else {
                    worldX = 0.0f + laneOffsetX;
                    worldY = 0.0f + laneOffsetY;
                }
            }
            // Returns 4 while a drag is active and either axis can scroll.
            if (dragging && (wrapX || wrapY)) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Undoes computeScreenPos: it pops that matrix and restores lastScale/lastAlpha.
     */
    public final int endFrame() {
        TextRenderer2.renderer.popMatrix();
        TextRenderer2.lastScale = savedScaleX;
        TextRenderer2.lastAlpha = savedScaleY;
        return 0;
    }
}
