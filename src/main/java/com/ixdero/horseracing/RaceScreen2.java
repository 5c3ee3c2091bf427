/*
 * Animates a six-horse race and its bet table as one sprite. update advances GameState.phase one
 * update at a time and moves each horse sprite toward random x targets. renderFrame draws the
 * scrolling track, the stalls and the horses, and in phase 9 settles the player's bet against
 * RaceManager2's 15-slot arrays. The two methods share frameCounter, progress, horizontalScroll,
 * scrollOffset and panelSlide: update writes them and renderFrame reads them. loadAssets has to
 * run before update or renderFrame do any work, because it fills the horses, textures, sounds and
 * the clip origin that everything else dereferences. While RaceManager2.showingResults is set,
 * update parks the horses at the start, and renderFrame draws the table of odds, crowd bets and
 * player bets; slotOfPair maps a pair of horse numbers to a slot of that table, and drawSlot picks
 * a slot at random, weighted by its odds.
 */
package com.ixdero.horseracing;

/**
 * Race screen. update moves GameState.phase from 2 to 9 with six horse sprites and a
 * scrolling track. renderFrame draws the race, applies the phase 9 payout rules, and shows the
 * 15-slot bet table while showingResults.
 */
class RaceScreen2 extends HorseSprite
{
    int timeoutMs;
    /**
     * The track images share the y of clipY + 30. backgroundImage sits at clipX + horizontalScroll
     * and endBackgroundImage at clipX + scrollOffset, so the two scroll independently. renderFrame
     * draws both right after its first test, so the horses, stalls and table all land on top of
     * them.
     */
    RetryingTexture backgroundImage;
    RetryingTexture endBackgroundImage;
    /**
     * stallImage is drawn on every race frame. openStallImage appears only once phase 2 is near
     * its end or the track has started to move. releaseImages and reloadAssets act on these two
     * together with betTableImage.
     */
    RetryingTexture stallImage;
    RetryingTexture openStallImage;
    /**
     * Drawn only while RaceManager2.showingResults is set, at clipX + 15 + panelSlide, so it
     * enters from the right as panelSlide falls toward 0.
     */
    RetryingTexture betTableImage;
    /**
     * Played once per race, on the update that ends phase 8, right before SoundEffect.setVolume is
     * called with GameContext.defaultScale.
     */
    SoundEffect winningAnimation;
    /**
     * Played in phase 7, the single update that fixes every horse's finish target and then
     * switches to phase 8.
     */
    SoundClip bellSound;
    /**
     * Index i holds horse number i + 1. The picks are 1-based, so they reach a sprite as firstPick
     * - 1, and loadAssets gives horses[i] a score of i + 1. All six entries stay null until
     * loadAssets fills them.
     */
    HorseSprite2[] horses;
    /**
     * X offset from clipX where the results branch of update parks every horse before a race;
     * loadAssets sets it to 20.
     */
    int horseStartX;
    /**
     * Base of the phase 3 targets: each horse aims at clipX + startOffsetX plus a random value up
     * to 150, stored in speedX.
     */
    int startOffsetX;
    /**
     * Base of the phase 5 targets, stored in speedY, spread from 250 behind this point to 150 past
     * it, so some horses have to drop back.
     */
    int finishOffsetX;
    /**
     * Phase 7 finish line: the second pick is aimed at clipX + placeOffsetX, the first pick at it
     * or beyond it, and every other horse behind it.
     */
    int placeOffsetX;
    /**
     * Counts updates inside a timed phase (2, 4, 6 and 8). Each of those phases ends when the
     * count reaches its length minus 1, and then resets it to 0; the results branch of update also
     * holds it at 0. renderFrame reads it in phase 2 to decide when the open stall shows.
     */
    int frameCounter;
    /**
     * Phase lengths in updates; loadAssets sets them to 40, 100, 300 and 300. A phase of length n
     * ends on the update where frameCounter reaches n - 1, so phase 2 lasts 39 updates and phase 4
     * lasts 99. In phases 4, 6 and 8 the divisor n - frameCounter therefore never drops below 1.
     */
    float phase2Frames;
    float phase4Frames;
    float phase6Frames;
    float phase8Frames;
    /**
     * Shift of backgroundImage. It is 0 in phases 2, 3 and 10, falls by 10 per update in phase 4,
     * and falls by 12 in phases 6 and 8, where any value below -998 is put back to -518. Example:
     * phase 4 ends at -990; phase 6's first step gives -1002, which wraps to -518.
     */
    int horizontalScroll;
    /**
     * Shift of endBackgroundImage. Phases 2 and 10 set it to 480. In phase 8 it falls by 12 per
     * update over the last 20 updates, ending at 240.
     */
    int scrollOffset;
    /**
     * Extra x added to every element of the results table. loadAssets starts it at 500. While
     * results show, update takes 25 off per call and stops at 0, which takes 20 calls from 500.
     * The end of phase 8 sets it straight to 0.
     */
    float panelSlide;
    /**
     * A ramp from 0 to 1 that scales each step in phases 4, 6 and 8. It gains 0.025 per update, so
     * it reaches 1 after 40 updates and stays clamped there. Phases 3, 5 and 7 put it back to 0
     * before the next moving phase.
     */
    float progress;
    /**
     * Picks the tint drawn behind the results table: each value from 1 to 6 chooses a colour, and
     * any other value draws no tint.
     */
    int highlightIndex;
    /**
     * Set on the first phase 9 frame so that GameState.pendingPayout is written only once per
     * race; phase 2 clears it for the next race.
     */
    boolean payoutHandedOver;
    /**
     * The left and top edges (clipX, clipY) that the track, the horses and the table are placed
     * from. loadAssets sets them.
     */
    float indexTableA;
    float indexTableC;

    /**
     * Sets plain defaults only. The six horses entries stay null and every texture and sound is
     * null, so loadAssets has to run before update or renderFrame reach them.
     */
    RaceScreen2() {
        timeoutMs = 400;
        backgroundImage = null;
        endBackgroundImage = null;
        stallImage = null;
        openStallImage = null;
        betTableImage = null;
        winningAnimation = null;
        bellSound = null;
        horses = new HorseSprite2[6];
        horseStartX = 0;
        startOffsetX = 0;
        finishOffsetX = 0;
        placeOffsetX = 0;
        frameCounter = 0;
        phase2Frames = 0.0f;
        phase4Frames = 0.0f;
        phase6Frames = 0.0f;
        phase8Frames = 0.0f;
        horizontalScroll = 0;
        scrollOffset = 0;
        panelSlide = 0.0f;
        progress = 0.0f;
        highlightIndex = 0;
    }

    public final void onShow() {
    }

    /**
     * Copies the fifteen colour channels of each of the six horses from RaceManager2's per-horse
     * arrays, index i to horses[i], replacing the colours loadAssets set. It dereferences every
     * entry, so loadAssets must have filled horses first.
     */
    public final void syncHorseState() {
        for (int i = 0; i <= 5; i++) {
            HorseSprite2 horseSprite2 = this.horses[i];
            horseSprite2.baseRed = RaceManager2.baseRedColors[i];
            horseSprite2.baseGreen = RaceManager2.baseGreenColors[i];
            horseSprite2.baseBlue = RaceManager2.baseBlueColors[i];
            horseSprite2.shadeRed = RaceManager2.shadeRedColors[i];
            horseSprite2.shadeGreen = RaceManager2.shadeGreenColors[i];
            horseSprite2.shadeBlue = RaceManager2.shadeBlueColors[i];
            horseSprite2.sideRed = RaceManager2.sideRedColors[i];
            horseSprite2.sideGreen = RaceManager2.sideGreenColors[i];
            horseSprite2.sideBlue = RaceManager2.sideBlueColors[i];
            horseSprite2.faceRed = RaceManager2.faceRedColors[i];
            horseSprite2.faceGreen = RaceManager2.faceGreenColors[i];
            horseSprite2.faceBlue = RaceManager2.faceBlueColors[i];
            horseSprite2.handRed = RaceManager2.handRedColors[i];
            horseSprite2.handGreen = RaceManager2.handGreenColors[i];
            horseSprite2.handBlue = RaceManager2.handBlueColors[i];
        }
    }

    /**
     * Calls loadTexture on the two stall textures and the bet table, and tryOpen on the bell
     * sound. The backgrounds, the winning sound and the horse images are not touched. reloadAssets
     * works on the same four objects. Both need loadAssets to have created them, because the
     * fields start null.
     */
    public final void releaseImages() {
        stallImage.loadTexture();
        openStallImage.loadTexture();
        betTableImage.loadTexture();
        bellSound.tryOpen();
    }

    /**
     * Always returns 0. Nothing is drawn when stopped is set or the base renderFrame returns
     * 0.
     */
    @Override
    public final int renderFrame() {
        // stopped is tested first, so when it is set the base renderFrame is not called at all.
        // Drawing happens only when both tests pass.
        if (stopped || super.renderFrame() == 0) {
            return 0;
        }
        // Both track layers are drawn in white first, so every later element is painted over them.
        GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
        backgroundImage.drawAt(indexTableA + this.horizontalScroll, indexTableC + 30.0f);
        endBackgroundImage.drawAt(indexTableA + this.scrollOffset, indexTableC + 30.0f);
        // Alpha and colour return to opaque white before the horses, because each later draw uses
        // whatever colour was set last.
        GameContext.renderer.setAlpha(1.0f);
        GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
        if (!RaceManager2.showingResults) {
            int i = GameState.phase;
            // The racing horses show only in phases 2 to 9 while the table is hidden. In phases 1
            // and 10 the results branch below draws them instead.
            if (i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9) {
                // The horses are drawn between pushMatrix and popMatrix with the talk font set,
                // the same wrapping that every text block below uses.
                TextRenderer2.renderer.pushMatrix();
                TextRenderer2.renderer.setFont(TextRenderer2.talkFont);
                this.horses[0].draw();
                this.horses[1].draw();
                this.horses[2].draw();
                this.horses[3].draw();
                this.horses[4].draw();
                this.horses[5].draw();
                TextRenderer2.renderer.popMatrix();
            }
            // Phase 9 has no branch in update, so its rules live here. They run on every rendered
            // frame while phase is 9, which means tiers, boosts, brakes, totals and payouts
            // are recomputed each frame, not once.
            if (GameState.phase == 9) {
                // This is the crowd's stake on the winning slot times its odds. Example: 3 crowd
                // bets at odds 8 give 24, which is over 20. On every frame, each rival lane whose
                // horse has tier 1 is then told to boost, and each with tier 2 is told to brake.
                int i2 = RaceManager2.crowdBets[RaceManager2.selectedSlot] * RaceManager2.payouts[RaceManager2.selectedSlot];
                if (i2 > 20) {
                    // A lane is skipped when it belongs to the player, is empty or holds no horse
                    // index (-1). Every other lane reaches its horse in GameState.horses through
                    // laneHorseIndex.
                    for (int i3 = 0; i3 <= 5; i3++) {
                        if (!GameState.isPlayerLane[i3] && !GameState.laneEmpty[i3] && GameState.laneHorseIndex[i3] != -1) {
                            if (GameState.horses[GameState.laneHorseIndex[i3]].tier == 1) {
                                GameState.horses[GameState.laneHorseIndex[i3]].startBoosting();
                            }
                            if (GameState.horses[GameState.laneHorseIndex[i3]].tier == 2) {
                                GameState.horses[GameState.laneHorseIndex[i3]].startBraking();
                            }
                        }
                    }
                }
                // i4 is the total stake on all 15 slots, player and crowd together. Only the brake
                // test below uses it.
                int i4 = 0;
                for (int i5 = 0; i5 <= 14; i5++) {
                    i4 = i4 + RaceManager2.playerBets[i5] + RaceManager2.crowdBets[i5];
                }
                // The total is zeroed before summing because this block repeats every frame;
                // without the reset it would grow on each frame of phase 9.
                RaceManager2.totalPlayerBets = 0;
                for (int i6 = 0; i6 <= 14; i6++) {
                    RaceManager2.totalPlayerBets += RaceManager2.playerBets[i6];
                }
                // The player's win is the stake on the winning slot times its odds, so it is 0
                // when nothing was bet there. A result above maxPayoutFactor * 1000 is set to 0
                // rather than lowered to the limit. Example: with maxPayoutFactor 5 the limit is
                // 5000, so 100 at odds 60, which gives 6000, pays 0.
                RaceManager2.betPayout = RaceManager2.playerBets[RaceManager2.selectedSlot] * RaceManager2.payouts[RaceManager2.selectedSlot];
                if (RaceManager2.betPayout > RaceManager2.maxPayoutFactor * 1000) {
                    RaceManager2.betPayout = 0;
                }
                // The win waits in pendingPayout until New Race or the lobby banner credits it.
                // It is handed over once a race; the next race's start clears the mark.
                if (!this.payoutHandedOver) {
                    this.payoutHandedOver = true;
                    GameState.pendingPayout = GameState.betPayout;
                }
                // This test runs before the block below that sets bigWinAnnounced. On the frame of
                // the first big win, savedPayout is therefore not written yet. It is written from
                // the next frame on, and again on every frame after that.
                if (RaceManager2.bigWinAnnounced) {
                    RaceManager2.savedPayout = RaceManager2.betPayout;
                    RaceManager2.hasSavedPayout = true;
                }
                // playerHorse's tier restarts at 0 every frame. If both tests below pass, the brake
                // test runs last and leaves tier 2.
                RaceHorse n0 = GameState.playerHorse;
                n0.tier = 0;
                // The + 1 keeps the divisor above 0 when the player bet nothing. Example: 40 on
                // the winning slot at odds 3 gives 120, and 120 / 41 is about 2.93, over 1.5, so
                // tier 1 and a boost. By contrast, 10 there at odds 2 with 30 bet elsewhere gives
                // 20 / 41, about 0.49, so no boost.
                if ((float) RaceManager2.betPayout / (RaceManager2.totalPlayerBets + 1) > 1.5f) {
                    n0.tier = 1;
                    n0.startBoosting();
                    // lastPayout and its flag are rewritten on every frame that passes the ratio
                    // test, not only on the first one.
                    RaceManager2.lastPayout = RaceManager2.betPayout;
                    RaceManager2.lastPayoutFlag = 1;
                    // Only the first payout of 100 or more vibrates the device.
                    // bigWinAnnounced blocks any repeat on later frames.
                    if (RaceManager2.lastPayout >= 100 && !RaceManager2.bigWinAnnounced) {
                        RaceManager2.bigWinAnnounced = true;
                        TextRenderer2.sceneTransition.vibrate(1000L, 55);
                        // The big win goes to the winners board: the payout and its odds.
                        GameState.winScore = GameState.betPayout;
                        GameState.winValue = GameState.payouts[GameState.selectedSlot];
                    }
                }
                // i4 / 3 is integer division. Example: 60 bet by the player, payout 0, 150 bet in
                // all gives 60 > 50, so playerHorse gets tier 2 and brakes.
                if (RaceManager2.totalPlayerBets - RaceManager2.betPayout > i4 / 3) {
                    RaceHorse n02 = GameState.playerHorse;
                    n02.tier = 2;
                    n02.startBraking();
                }
                // Blinks: the banner draws only while Engine.getTime() / 500 is odd, which is half
                // of every 1000 span.
                if (((Engine.getTime() / 500) % 2) > 0) {
                    // The banner is a black box filled first and yellow text drawn over it. The
                    // box is centred on x = clipX + 240 and spans y from clipY + 180 to clipY +
                    // 220; the text is placed at clipX + 240, clipY + 200.
                    GameContext.renderer.setColor(0.0f, 0.0f, 0.0f);
                    String str = Labels.winnerLabel + " : " + RaceManager2.firstPick + " - " + RaceManager2.secondPick + " (" + RaceManager2.payouts[RaceManager2.selectedSlot] + ")";
                    // b is the measured text width plus 30 of padding, and the box's left edge is
                    // 240 - b / 2 in integer division. Example: a width of 170 gives b = 200 and a
                    // box from clipX + 140 to clipX + 340.
                    int b = GameContext.talkFontLoader.measureWidth(str, 0.8f, 0) + 30;
                    TextRenderer2.renderer.drawRect(indexTableA + 240.0f - b / 2, indexTableC + 200.0f - 20.0f, b, 40.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
                    GameContext.renderer.setColor(1.0f, 1.0f, 0.0f);
                    GameContext.talkFontLoader.drawText(str, (int) (indexTableA + 240.0f), (int) (indexTableC + 200.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                }
            }
            // The track is still when horizontalScroll is 0, as in phase 2 and after phase 10
            // resets it. Then the open stall shows only once frameCounter passes phase2Frames - 3,
            // which is 38 and up with the loaded 40, just before phase 2 ends. The closed stall is
            // drawn after it, so it lies on top.
            if (this.horizontalScroll == 0) {
                if (this.frameCounter > this.phase2Frames - 3.0f) {
                    openStallImage.drawAt(indexTableA + 157.0f, indexTableC + 92.0f);
                }
                stallImage.drawAt(indexTableA + 114.0f, indexTableC + 49.0f);
            } else {
                // Once the track moves, both stalls are drawn every frame and shift left with
                // horizontalScroll, in the same order as above.
                openStallImage.drawAt(indexTableA + 157.0f + this.horizontalScroll, indexTableC + 92.0f);
                stallImage.drawAt(indexTableA + 114.0f + this.horizontalScroll, indexTableC + 49.0f);
            }
        }
        // With the table showing, the horses are drawn only in phases 10 and 1, where update has
        // parked them at the start.
        if (RaceManager2.showingResults) {
            int i7 = GameState.phase;
            if (i7 == 10 || i7 == 1) {
                TextRenderer2.renderer.pushMatrix();
                TextRenderer2.renderer.setFont(TextRenderer2.talkFont);
                this.horses[0].draw();
                this.horses[1].draw();
                this.horses[2].draw();
                this.horses[3].draw();
                this.horses[4].draw();
                this.horses[5].draw();
                TextRenderer2.renderer.popMatrix();
                // Only the closed stall is drawn here, at the track's scroll offset; in phase 10,
                // update keeps that offset at 0.
                stallImage.drawAt(indexTableA + 114.0f + this.horizontalScroll, indexTableC + 49.0f);
            }
            // Each value from 1 to 6 paints the same 448 by 290 box at alpha 0.55 in a different
            // dark tint, starting 5 above the table image's top edge. Any other value skips the
            // box.
            int i8 = this.highlightIndex;
            if (i8 == 1) {
                GameContext.renderer.setColor(0.0f, 0.0f, 0.156f);
                GameContext.renderer.setAlpha(0.55f);
                TextRenderer2.renderer.drawRect(this.panelSlide + indexTableA + 15.0f, indexTableC + 47.0f, 448.0f, 290.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            } else if (i8 == 2) {
                GameContext.renderer.setColor(0.0f, 0.156f, 0.0f);
                GameContext.renderer.setAlpha(0.55f);
                TextRenderer2.renderer.drawRect(this.panelSlide + indexTableA + 15.0f, indexTableC + 47.0f, 448.0f, 290.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            } else if (i8 == 3) {
                GameContext.renderer.setColor(0.156f, 0.0f, 0.0f);
                GameContext.renderer.setAlpha(0.55f);
                TextRenderer2.renderer.drawRect(this.panelSlide + indexTableA + 15.0f, indexTableC + 47.0f, 448.0f, 290.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            } else if (i8 == 4) {
                GameContext.renderer.setColor(0.156f, 0.156f, 0.0f);
                GameContext.renderer.setAlpha(0.55f);
                TextRenderer2.renderer.drawRect(this.panelSlide + indexTableA + 15.0f, indexTableC + 47.0f, 448.0f, 290.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            } else if (i8 == 5) {
                GameContext.renderer.setColor(0.156f, 0.0f, 0.156f);
                GameContext.renderer.setAlpha(0.55f);
                TextRenderer2.renderer.drawRect(this.panelSlide + indexTableA + 15.0f, indexTableC + 47.0f, 448.0f, 290.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            } else if (i8 == 6) {
                GameContext.renderer.setColor(0.0f, 0.156f, 0.156f);
                GameContext.renderer.setAlpha(0.55f);
                TextRenderer2.renderer.drawRect(this.panelSlide + indexTableA + 15.0f, indexTableC + 47.0f, 448.0f, 290.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            }
            // Opaque white is restored so the table image is neither tinted nor faded by the box.
            GameContext.renderer.setAlpha(1.0f);
            GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
            // Every table element from here on adds panelSlide to x, so the whole table moves as
            // one block.
            betTableImage.drawAt(this.panelSlide + indexTableA + 15.0f, indexTableC + 52.0f);
            GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.pushMatrix();
            TextRenderer2.renderer.setFont(TextRenderer2.talkFont);
            // Column headings 6 down to 2 sit at x offsets 97, 177, 257, 338 and 420 from clipX.
            // Each column holds the pairs whose higher horse is that number, the order slotOfPair
            // uses, and every cell below reuses these x offsets.
            GameContext.talkFontLoader.drawText("6", (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 73.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText("5", (int) (this.panelSlide + indexTableA + 97.0f + 80.0f), (int) (indexTableC + 73.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText("4", (int) (this.panelSlide + indexTableA + 97.0f + 160.0f), (int) (indexTableC + 73.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText("3", (int) (this.panelSlide + indexTableA + 97.0f + 241.0f), (int) (indexTableC + 73.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText("2", (int) (this.panelSlide + indexTableA + 97.0f + 323.0f), (int) (indexTableC + 73.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            // Row headings 1 to 5 give the lower horse of the pair. Row r has 6 - r cells, so the
            // rows hold 5, 4, 3, 2 and 1 slots, 15 in all.
            GameContext.talkFontLoader.drawText("1", (int) (this.panelSlide + indexTableA + 38.0f), (int) (indexTableC + 115.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText("2", (int) (this.panelSlide + indexTableA + 38.0f), (int) (indexTableC + 115.0f + 48.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText("3", (int) (this.panelSlide + indexTableA + 38.0f), (int) (indexTableC + 115.0f + 48.0f + 47.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText("4", (int) (this.panelSlide + indexTableA + 38.0f), (int) (indexTableC + 115.0f + 48.0f + 47.0f + 48.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText("5", (int) (this.panelSlide + indexTableA + 38.0f), (int) (indexTableC + 115.0f + 48.0f + 47.0f + 48.0f + 47.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            TextRenderer2.renderer.popMatrix();
            // For each slot, a magenta dot of radius 15 shows for 500 after that slot's flash
            // time. The left dot sits 28 left of the cell centre, by the crowd-bet number; the
            // right dot sits 28 right, by the player-bet number. Both are 23 below the odds.
            // Example: a left time of 10000 lights the dot while Engine.getTime() is below 10500.
            for (int i9 = 0; i9 <= 14; i9++) {
                if (Engine.getTime() - GameState.leftFlashTimes[i9] < 500) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 1.0f);
                    if (i9 == 0) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f - 38.0f + 10, indexTableC + 103.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 1) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f + 10, indexTableC + 103.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 2) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 160.0f - 38.0f + 10, indexTableC + 103.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 3) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 241.0f - 38.0f + 10, indexTableC + 103.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 4) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 323.0f - 38.0f + 10, indexTableC + 103.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 5) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f - 38.0f + 10, indexTableC + 102.0f + 50.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 6) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f + 10, indexTableC + 102.0f + 50.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 7) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 160.0f - 38.0f + 10, indexTableC + 102.0f + 50.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 8) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 241.0f - 38.0f + 10, indexTableC + 102.0f + 50.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 9) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f - 38.0f + 10, indexTableC + 102.0f + 50.0f + 46.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 10) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f + 10, indexTableC + 102.0f + 50.0f + 46.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 11) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 160.0f - 38.0f + 10, indexTableC + 102.0f + 50.0f + 46.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 12) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f - 38.0f + 10, indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 13) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f + 10, indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 14) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f - 38.0f + 10, indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 47.0f + 23.0f, 15.0f, null);
                    }
                }
                // These dots use the same slot positions as the left ones, mirrored to the
                // player-bet side of each cell.
                if (Engine.getTime() - GameState.rightFlashTimes[i9] < 500) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 1.0f);
                    if (i9 == 0) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 38.0f - 10, indexTableC + 103.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 1) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f - 10, indexTableC + 103.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 2) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 160.0f + 38.0f - 10, indexTableC + 103.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 3) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 241.0f + 38.0f - 10, indexTableC + 103.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 4) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 323.0f + 38.0f - 10, indexTableC + 103.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 5) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 38.0f - 10, indexTableC + 102.0f + 50.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 6) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f - 10, indexTableC + 102.0f + 50.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 7) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 160.0f + 38.0f - 10, indexTableC + 102.0f + 50.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 8) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 241.0f + 38.0f - 10, indexTableC + 102.0f + 50.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 9) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 38.0f - 10, indexTableC + 102.0f + 50.0f + 46.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 10) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f - 10, indexTableC + 102.0f + 50.0f + 46.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 11) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 160.0f + 38.0f - 10, indexTableC + 102.0f + 50.0f + 46.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 12) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 38.0f - 10, indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 13) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f - 10, indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f, 15.0f, null);
                    } else if (i9 == 14) {
                        GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 38.0f - 10, indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 47.0f + 23.0f, 15.0f, null);
                    }
                }
            }
            // Each slot's odds are drawn in green at the cell centre, with the row y offsets 103,
            // 152, 198, 246 and 293. The flash dots and bet numbers use the same row offsets.
            GameContext.renderer.setColor(0.0f, 1.0f, 0.0f);
            TextRenderer2.renderer.pushMatrix();
            TextRenderer2.renderer.setFont(TextRenderer2.talkFont);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[0]), (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 103.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[1]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f), (int) (indexTableC + 103.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[2]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f), (int) (indexTableC + 103.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[3]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f), (int) (indexTableC + 103.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[4]), (int) (this.panelSlide + indexTableA + 97.0f + 323.0f), (int) (indexTableC + 103.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[5]), (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 102.0f + 50.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[6]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f), (int) (indexTableC + 102.0f + 50.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[7]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f), (int) (indexTableC + 102.0f + 50.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[8]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f), (int) (indexTableC + 102.0f + 50.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[9]), (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[10]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[11]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[12]), (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[13]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[14]), (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 47.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            TextRenderer2.renderer.popMatrix();

            // Labels
            TextRenderer2.renderer.drawRect(this.panelSlide + indexTableA + 309.0f, indexTableC + 200.0f, 40.0f, 20.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            // The swatch box just above took the green still set for the odds, so it serves as
            // their key. Each later swatch likewise takes the colour of the numbers drawn just
            // before it.
            GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
            GameContext.talkFontLoader.drawText(
                    Labels.oddsLabel,
                    (int) (this.panelSlide + indexTableA + 309.0f + 45.0f), (int) (indexTableC + 200.0f),
                    1, 3, 0.47f, 0.6f, 0, 800, 0.0f
            );
            // Crowd bets are drawn in cyan, 38 left of each cell centre and 23 below it, for every
            // slot, zero included.
            GameContext.renderer.setColor(0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.pushMatrix();
            TextRenderer2.renderer.setFont(TextRenderer2.talkFont);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[0]), (int) (this.panelSlide + indexTableA + 97.0f - 38.0f), (int) (indexTableC + 103.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[1]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f), (int) (indexTableC + 103.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[2]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f - 38.0f), (int) (indexTableC + 103.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[3]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f - 38.0f), (int) (indexTableC + 103.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[4]), (int) (this.panelSlide + indexTableA + 97.0f + 323.0f - 38.0f), (int) (indexTableC + 103.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[5]), (int) (this.panelSlide + indexTableA + 97.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[6]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[7]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[8]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[9]), (int) (this.panelSlide + indexTableA + 97.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[10]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[11]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[12]), (int) (this.panelSlide + indexTableA + 97.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[13]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[14]), (int) (this.panelSlide + indexTableA + 97.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 47.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            TextRenderer2.renderer.popMatrix();
            // This swatch is cyan, the colour left over from the crowd-bet numbers, and it sits 25
            // below the odds key.
            TextRenderer2.renderer.drawRect(this.panelSlide + indexTableA + 309.0f, indexTableC + 200.0f + 25.0f, 40.0f, 20.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
            GameContext.talkFontLoader.drawText(Labels.peopleBetLabel, (int) (this.panelSlide + indexTableA + 309.0f + 45.0f), (int) (indexTableC + 200.0f + 25.0f), 1, 3, 0.47f, 0.6f, 0, 800, 0.0f);
            // Player bets are drawn in yellow, 38 right of each cell centre; a slot with no player
            // bet shows nothing.
            GameContext.renderer.setColor(1.0f, 1.0f, 0.0f);
            TextRenderer2.renderer.pushMatrix();
            TextRenderer2.renderer.setFont(TextRenderer2.talkFont);
            if (RaceManager2.playerBets[0] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[0]), (int) (this.panelSlide + indexTableA + 97.0f + 38.0f), (int) (indexTableC + 103.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[1] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[1]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f), (int) (indexTableC + 103.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[2] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[2]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f + 38.0f), (int) (indexTableC + 103.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[3] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[3]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f + 38.0f), (int) (indexTableC + 103.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[4] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[4]), (int) (this.panelSlide + indexTableA + 97.0f + 323.0f + 38.0f), (int) (indexTableC + 103.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[5] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[5]), (int) (this.panelSlide + indexTableA + 97.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[6] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[6]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[7] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[7]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[8] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[8]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[9] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[9]), (int) (this.panelSlide + indexTableA + 97.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[10] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[10]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[11] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[11]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[12] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[12]), (int) (this.panelSlide + indexTableA + 97.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[13] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[13]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            if (RaceManager2.playerBets[14] != 0) {
                GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[14]), (int) (this.panelSlide + indexTableA + 97.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 47.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
            }
            TextRenderer2.renderer.popMatrix();
            // This yellow swatch keeps the colour of the player-bet numbers and sits 25 below the
            // previous key.
            TextRenderer2.renderer.drawRect(this.panelSlide + indexTableA + 309.0f, indexTableC + 200.0f + 25.0f + 25.0f, 40.0f, 20.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
            GameContext.talkFontLoader.drawText(Labels.placeBetLabel, (int) (this.panelSlide + indexTableA + 309.0f + 45.0f), (int) (indexTableC + 200.0f + 25.0f + 25.0f), 1, 3, 0.47f, 0.6f, 0, 800, 0.0f);
            GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
            GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
            // The three rankCounts lines stack 20 apart under the keys, each count followed by its
            // label.
            GameContext.talkFontLoader.drawText(RaceManager2.rankCounts[0] + " : " + Labels.starterLabel, (int) (this.panelSlide + indexTableA + 180.0f + 45.0f), (int) (indexTableC + 165.0f + 25.0f + 25.0f + 25.0f), 1, 3, 0.5f, 0.5f, 0, 800, 0.0f);
            GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
            GameContext.talkFontLoader.drawText(RaceManager2.rankCounts[1] + " : " + Labels.finisherLabel, (int) (this.panelSlide + indexTableA + 180.0f + 45.0f), (int) (indexTableC + 165.0f + 25.0f + 25.0f + 25.0f + 20.0f), 1, 3, 0.5f, 0.5f, 0, 800, 0.0f);
            GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
            GameContext.talkFontLoader.drawText(RaceManager2.rankCounts[2] + " : " + Labels.sprinterLabel, (int) (this.panelSlide + indexTableA + 180.0f + 45.0f), (int) (indexTableC + 165.0f + 25.0f + 25.0f + 25.0f + 20.0f + 20.0f), 1, 3, 0.5f, 0.5f, 0, 800, 0.0f);
            // In phase 1 the countdown blinks on the same odd half-second test as the phase 9
            // banner.
            if (GameState.phase == 1 && ((Engine.getTime() / 500) % 2) > 0) {
                GameContext.renderer.setColor(1.0f, 1.0f, 0.0f);
                // The seconds left come from integer division. Example: a length of 10000 with
                // 8500 gone gives 1500 / 1000 = 1, shown as ( 1 ). With 9200 gone the result is 0,
                // and any overrun gives a negative value; both are below 1, so the ready label
                // shows instead.
                int time = (GameState.countdownLength - (Engine.getTime() - GameState.countdownStart)) / 1000;
                if (time < 1) {
                    GameContext.talkFontLoader.drawText(Labels.readyToRaceLabel, (int) (this.panelSlide + indexTableA + 300.0f), (int) (indexTableC + 312.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else {
                    GameContext.talkFontLoader.drawText(Labels.betCountdownLabel + " ( " + time + " )", (int) (this.panelSlide + indexTableA + 300.0f), (int) (indexTableC + 312.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                }
            }
            // In phase 10 the last winning pair blinks in the same spot, and the winning cell is
            // marked inside the same blink.
            if (GameState.phase == 10 && ((Engine.getTime() / 500) % 2) > 0) {
                GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                GameContext.talkFontLoader.drawText(Labels.lastWinnerLabel + ": " + RaceManager2.firstPick + " - " + RaceManager2.secondPick, (int) (this.panelSlide + indexTableA + 300.0f), (int) (indexTableC + 312.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                TextRenderer2.renderer.pushMatrix();
                TextRenderer2.renderer.setFont(TextRenderer2.talkFont);
                // For the winning slot, a red disc of radius 13 is drawn over the cell centre, and
                // its odds and any nonzero bets are drawn again in white on top. A selectedSlot
                // outside 0 to 14 marks nothing.
                if (RaceManager2.selectedSlot == 0) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f, indexTableC + 103.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[0] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[0]), (int) (this.panelSlide + indexTableA + 97.0f + 38.0f), (int) (indexTableC + 103.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[0] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[0]), (int) (this.panelSlide + indexTableA + 97.0f - 38.0f), (int) (indexTableC + 103.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[0]), (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 103.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 1) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f, indexTableC + 103.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[1] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[1]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f), (int) (indexTableC + 103.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[1] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[1]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f), (int) (indexTableC + 103.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[1]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f), (int) (indexTableC + 103.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 2) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 160.0f, indexTableC + 103.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[2] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[2]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f + 38.0f), (int) (indexTableC + 103.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[2] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[2]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f - 38.0f), (int) (indexTableC + 103.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[2]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f), (int) (indexTableC + 103.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 3) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 241.0f, indexTableC + 103.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[3] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[3]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f + 38.0f), (int) (indexTableC + 103.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[3] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[3]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f - 38.0f), (int) (indexTableC + 103.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[3]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f), (int) (indexTableC + 103.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 4) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 323.0f, indexTableC + 103.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[4] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[4]), (int) (this.panelSlide + indexTableA + 97.0f + 323.0f + 38.0f), (int) (indexTableC + 103.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[4] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[4]), (int) (this.panelSlide + indexTableA + 97.0f + 323.0f - 38.0f), (int) (indexTableC + 103.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[4]), (int) (this.panelSlide + indexTableA + 97.0f + 323.0f), (int) (indexTableC + 103.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 5) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f, indexTableC + 102.0f + 50.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[5] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[5]), (int) (this.panelSlide + indexTableA + 97.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[5] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[5]), (int) (this.panelSlide + indexTableA + 97.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[5]), (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 102.0f + 50.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 6) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f, indexTableC + 102.0f + 50.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[6] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[6]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[6] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[6]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[6]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f), (int) (indexTableC + 102.0f + 50.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 7) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 160.0f, indexTableC + 102.0f + 50.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[7] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[7]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[7] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[7]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[7]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f), (int) (indexTableC + 102.0f + 50.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 8) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 241.0f, indexTableC + 102.0f + 50.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[8] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[8]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[8] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[8]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[8]), (int) (this.panelSlide + indexTableA + 97.0f + 241.0f), (int) (indexTableC + 102.0f + 50.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 9) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f, indexTableC + 102.0f + 50.0f + 46.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[9] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[9]), (int) (this.panelSlide + indexTableA + 97.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[9] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[9]), (int) (this.panelSlide + indexTableA + 97.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[9]), (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 10) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f, indexTableC + 102.0f + 50.0f + 46.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[10] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[10]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[10] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[10]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[10]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 11) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 160.0f, indexTableC + 102.0f + 50.0f + 46.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[11] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[11]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[11] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[11]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[11]), (int) (this.panelSlide + indexTableA + 97.0f + 160.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 12) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f, indexTableC + 102.0f + 50.0f + 46.0f + 48.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[12] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[12]), (int) (this.panelSlide + indexTableA + 97.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[12] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[12]), (int) (this.panelSlide + indexTableA + 97.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[12]), (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 13) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f + 80.0f, indexTableC + 102.0f + 50.0f + 46.0f + 48.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[13] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[13]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[13] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[13]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[13]), (int) (this.panelSlide + indexTableA + 97.0f + 80.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                } else if (RaceManager2.selectedSlot == 14) {
                    GameContext.renderer.setColor(1.0f, 0.0f, 0.0f);
                    GameContext.renderer.drawCircle(this.panelSlide + indexTableA + 97.0f, indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 47.0f, 13.0f, null);
                    GameContext.renderer.setColor(1.0f, 1.0f, 1.0f);
                    if (RaceManager2.playerBets[14] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.playerBets[14]), (int) (this.panelSlide + indexTableA + 97.0f + 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 47.0f + 23.0f), 3, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    if (RaceManager2.crowdBets[14] != 0) {
                        GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.crowdBets[14]), (int) (this.panelSlide + indexTableA + 97.0f - 38.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 47.0f + 23.0f), 1, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                    }
                    GameContext.talkFontLoader.drawText(String.valueOf(RaceManager2.payouts[14]), (int) (this.panelSlide + indexTableA + 97.0f), (int) (indexTableC + 102.0f + 50.0f + 46.0f + 48.0f + 47.0f), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f);
                }
                TextRenderer2.renderer.popMatrix();
            }
        }
        // The base draw runs after all of this screen's own drawing, on every frame that got past
        // the first test.
        super.draw();
        return 0;
    }

    /**
     * Each call advances the race by one frame unless stopped is set. computeScreenPos runs
     * first, and the base update and popMatrix always run last.
     */
    @Override
    public final int update() {
        // This runs before the stopped test, so it happens even on calls that move nothing.
        super.computeScreenPos();
        if (!stopped) {
            // While the table is shown, every call resets the race layout instead of advancing it.
            if (RaceManager2.showingResults) {
                // panelSlide drops by 25 per call and is clamped at 0.
                this.panelSlide -= 25.0f;
                if (this.panelSlide < 0.0f) {
                    this.panelSlide = 0.0f;
                }
                // Lanes sit 30 apart, from clipY + 70 to clipY + 220; phase 8 uses the same rows,
                // plus 10, for paused horses.
                float f = this.indexTableC;
                this.horses[0].posY = 70.0f + f;
                this.horses[1].posY = 100.0f + f;
                this.horses[2].posY = 130.0f + f;
                this.horses[3].posY = 160.0f + f;
                this.horses[4].posY = 190.0f + f;
                this.horses[5].posY = f + 220.0f;
                // Every horse goes back to clipX + horseStartX, the x from which phase 4 later
                // moves it.
                this.horses[0].posX = this.horseStartX + indexTableA;
                this.horses[1].posX = this.horseStartX + indexTableA;
                this.horses[2].posX = this.horseStartX + indexTableA;
                this.horses[3].posX = this.horseStartX + indexTableA;
                this.horses[4].posX = this.horseStartX + indexTableA;
                this.horses[5].posX = indexTableA + this.horseStartX;
                // Clearing paused and showHand here means the next race starts with no horse
                // sliding back and no hand raised.
                this.horses[0].paused = false;
                this.horses[1].paused = false;
                this.horses[2].paused = false;
                this.horses[3].paused = false;
                this.horses[4].paused = false;
                this.horses[5].paused = false;
                this.horses[0].showHand = false;
                this.horses[1].showHand = false;
                this.horses[2].showHand = false;
                this.horses[3].showHand = false;
                this.horses[4].showHand = false;
                this.horses[5].showHand = false;
                // frameCounter is held at 0 so phase 2 counts its 39 updates from the start.
                this.frameCounter = 0;
                int i2 = GameState.phase;
                // In phases 10 and 1, each horse's frame is set to 1 and then advanced once, and
                // this repeats on every call.
                if (i2 == 10 || i2 == 1) {
                    this.horses[0].frame = 1.0f;
                    this.horses[1].frame = 1.0f;
                    this.horses[2].frame = 1.0f;
                    this.horses[3].frame = 1.0f;
                    this.horses[4].frame = 1.0f;
                    this.horses[5].frame = 1.0f;
                    this.horses[0].nextFrame();
                    this.horses[1].nextFrame();
                    this.horses[2].nextFrame();
                    this.horses[3].nextFrame();
                    this.horses[4].nextFrame();
                    this.horses[5].nextFrame();
                }
            } else {
                // A hand shown more than 1000 after the horse's startTime is hidden. Phase 8
                // below shows some hands again within this same update.
                if (Engine.getTime() - this.horses[0].startTime > 1000) {
                    this.horses[0].showHand = false;
                }
                if (Engine.getTime() - this.horses[1].startTime > 1000) {
                    this.horses[1].showHand = false;
                }
                if (Engine.getTime() - this.horses[2].startTime > 1000) {
                    this.horses[2].showHand = false;
                }
                if (Engine.getTime() - this.horses[3].startTime > 1000) {
                    this.horses[3].showHand = false;
                }
                if (Engine.getTime() - this.horses[4].startTime > 1000) {
                    this.horses[4].showHand = false;
                }
                if (Engine.getTime() - this.horses[5].startTime > 1000) {
                    this.horses[5].showHand = false;
                }
                // Phase 2 holds the horses in the stalls. It clears payoutHandedOver so phase 9
                // can hand over this race's win, and it pins the track and the end image to their
                // start offsets.
                if (GameState.phase == 2) {
                    this.payoutHandedOver = false;
                    this.scrollOffset = 480;
                    this.horizontalScroll = 0;
                    this.frameCounter++;
                    this.horses[0].nextFrame();
                    this.horses[1].nextFrame();
                    this.horses[2].nextFrame();
                    this.horses[3].nextFrame();
                    this.horses[4].nextFrame();
                    this.horses[5].nextFrame();
                    // With the loaded 40 this ends phase 2 after 39 updates. Each horse then gets
                    // a random frame below 3.9, so their animations start out of step.
                    if (((float) this.frameCounter) >= this.phase2Frames - 1.0f) {
                        this.horses[0].frame = RandomUtil.nextFloatUpTo(3.9f);
                        this.horses[1].frame = RandomUtil.nextFloatUpTo(3.9f);
                        this.horses[2].frame = RandomUtil.nextFloatUpTo(3.9f);
                        this.horses[3].frame = RandomUtil.nextFloatUpTo(3.9f);
                        this.horses[4].frame = RandomUtil.nextFloatUpTo(3.9f);
                        this.horses[5].frame = RandomUtil.nextFloatUpTo(3.9f);
                        // No return follows a phase change. The phase 3 block below runs in this
                        // same update, and phase 3 then falls into phase 4, so the horses start
                        // moving on the very update phase 2 ends.
                        GameState.phase = 3;
                        this.frameCounter = 0;
                    }
                }
                if (GameState.phase == 3) {
                    // Phase 3 runs only once. Each horse's speedX becomes clipX + startOffsetX
                    // plus a random value up to 150, the x that phase 4 moves it toward.
                    this.horses[0].speedX = this.indexTableA + this.startOffsetX + RandomUtil.nextFloatUpTo(150.0f);
                    this.horses[1].speedX = this.indexTableA + this.startOffsetX + RandomUtil.nextFloatUpTo(150.0f);
                    this.horses[2].speedX = this.indexTableA + this.startOffsetX + RandomUtil.nextFloatUpTo(150.0f);
                    this.horses[3].speedX = this.indexTableA + this.startOffsetX + RandomUtil.nextFloatUpTo(150.0f);
                    this.horses[4].speedX = this.indexTableA + this.startOffsetX + RandomUtil.nextFloatUpTo(150.0f);
                    this.horses[5].speedX = this.indexTableA + this.startOffsetX + RandomUtil.nextFloatUpTo(150.0f);
                    this.horses[0].nextFrame();
                    this.horses[1].nextFrame();
                    this.horses[2].nextFrame();
                    this.horses[3].nextFrame();
                    this.horses[4].nextFrame();
                    this.horses[5].nextFrame();
                    this.progress = 0.0f;
                    GameState.phase = 4;
                }
                // Phase 4 scrolls the track by 10 per update, 99 updates in all, leaving
                // horizontalScroll at -990.
                if (GameState.phase == 4) {
                    float f = this.progress + 0.025f;
                    this.progress = f;
                    if (f > 1.0f) {
                        this.progress = 1.0f;
                    }
                    this.frameCounter++;
                    this.horizontalScroll -= 10;
                    // Each step is the gap to the target times progress, divided by the updates
                    // left. Example: from x 20 toward 175, the first step is 155 * 0.025 / 99,
                    // about 0.04. On the last update progress is 1 and the divisor is 1, so the
                    // step closes the whole remaining gap and the horse lands on speedX.
                    this.horses[0].frameStep = (this.horses[0].speedX - this.horses[0].posX) * this.progress / (this.phase4Frames - this.frameCounter);
                    this.horses[1].frameStep = (this.horses[1].speedX - this.horses[1].posX) * this.progress / (this.phase4Frames - this.frameCounter);
                    this.horses[2].frameStep = (this.horses[2].speedX - this.horses[2].posX) * this.progress / (this.phase4Frames - this.frameCounter);
                    this.horses[3].frameStep = (this.horses[3].speedX - this.horses[3].posX) * this.progress / (this.phase4Frames - this.frameCounter);
                    this.horses[4].frameStep = (this.horses[4].speedX - this.horses[4].posX) * this.progress / (this.phase4Frames - this.frameCounter);
                    this.horses[5].frameStep = this.progress * (this.horses[5].speedX - this.horses[5].posX) / (this.phase4Frames - this.frameCounter);
                    HorseSprite2 horseSprite2 = this.horses[0];
                    float f2 = horseSprite2.posX;
                    // posX moves only after frameStep has been computed from the old position, so
                    // each update's step uses the gap left by the previous one.
                    horseSprite2.posX = f2 + horseSprite2.frameStep;
                    this.horses[0].nextFrame();
                    HorseSprite2 horseSprite22 = this.horses[1];
                    float f3 = horseSprite22.posX;
                    horseSprite22.posX = f3 + horseSprite22.frameStep;
                    this.horses[1].nextFrame();
                    HorseSprite2 horseSprite23 = this.horses[2];
                    float f4 = horseSprite23.posX;
                    horseSprite23.posX = f4 + horseSprite23.frameStep;
                    this.horses[2].nextFrame();
                    HorseSprite2 horseSprite24 = this.horses[3];
                    float f5 = horseSprite24.posX;
                    horseSprite24.posX = f5 + horseSprite24.frameStep;
                    this.horses[3].nextFrame();
                    HorseSprite2 horseSprite25 = this.horses[4];
                    float f6 = horseSprite25.posX;
                    horseSprite25.posX = f6 + horseSprite25.frameStep;
                    this.horses[4].nextFrame();
                    HorseSprite2 horseSprite26 = this.horses[5];
                    float f7 = horseSprite26.posX;
                    horseSprite26.posX = f7 + horseSprite26.frameStep;
                    this.horses[5].nextFrame();
                    // Phase 4 ends at frameCounter 99, and phases 5 and 6 then run in this same
                    // update.
                    if (((float) this.frameCounter) >= this.phase4Frames - 1.0f) {
                        GameState.phase = 5;
                        this.frameCounter = 0;
                    }
                }
                // Phase 5 runs only once and stores a new x target in speedY: clipX +
                // finishOffsetX plus a random value from -250 to 150.
                if (GameState.phase == 5) {
                    this.horses[0].speedY = this.indexTableA + this.finishOffsetX + RandomUtil.nextFloatInRange(-250.0f, 150.0f);
                    this.horses[1].speedY = this.indexTableA + this.finishOffsetX + RandomUtil.nextFloatInRange(-250.0f, 150.0f);
                    this.horses[2].speedY = this.indexTableA + this.finishOffsetX + RandomUtil.nextFloatInRange(-250.0f, 150.0f);
                    this.horses[3].speedY = this.indexTableA + this.finishOffsetX + RandomUtil.nextFloatInRange(-250.0f, 150.0f);
                    this.horses[4].speedY = this.indexTableA + this.finishOffsetX + RandomUtil.nextFloatInRange(-250.0f, 150.0f);
                    this.horses[5].speedY = this.indexTableA + this.finishOffsetX + RandomUtil.nextFloatInRange(-250.0f, 150.0f);
                    this.horses[0].nextFrame();
                    this.horses[1].nextFrame();
                    this.horses[2].nextFrame();
                    this.horses[3].nextFrame();
                    this.horses[4].nextFrame();
                    this.horses[5].nextFrame();
                    this.progress = 0.0f;
                    GameState.phase = 6;
                }
                // On each update, every lane calls RaceManager2.scheduleSlot only when its
                // truncated draw below 2000 equals exactly 400.
                if (GameState.phase == 6) {
                    int i3 = 0;
                    while (i3 <= 5) {
                        if (((int) RandomUtil.nextFloatUpTo(2000.0f)) == 400) {
                            RaceManager2.scheduleSlot(i3);
                        }
                        i3++;
                    }
                    float f8 = this.progress + 0.025f;
                    this.progress = f8;
                    if (f8 > 1.0f) {
                        this.progress = 1.0f;
                    }
                    this.frameCounter++;
                    // This is the same 12-per-update scroll, with the same wrap to -518, that
                    // phase 8 uses.
                    this.horizontalScroll -= 12;
                    if (this.horizontalScroll < -998) {
                        this.horizontalScroll = -518;
                    }
                    // The step rule is the same as in phase 4, now toward speedY over
                    // phase6Frames. Phase 6 ends at 299 with the loaded 300, so the divisor stays
                    // at least 1.
                    this.horses[0].frameStep = (this.horses[0].speedY - this.horses[0].posX) * this.progress / (this.phase6Frames - this.frameCounter);
                    this.horses[1].frameStep = (this.horses[1].speedY - this.horses[1].posX) * this.progress / (this.phase6Frames - this.frameCounter);
                    this.horses[2].frameStep = (this.horses[2].speedY - this.horses[2].posX) * this.progress / (this.phase6Frames - this.frameCounter);
                    this.horses[3].frameStep = (this.horses[3].speedY - this.horses[3].posX) * this.progress / (this.phase6Frames - this.frameCounter);
                    this.horses[4].frameStep = (this.horses[4].speedY - this.horses[4].posX) * this.progress / (this.phase6Frames - this.frameCounter);
                    this.horses[5].frameStep = this.progress * (this.horses[5].speedY - this.horses[5].posX) / (this.phase6Frames - this.frameCounter);
                    HorseSprite2 horseSprite27 = this.horses[0];
                    float f9 = horseSprite27.posX;
                    horseSprite27.posX = f9 + horseSprite27.frameStep;
                    this.horses[0].nextFrame();
                    HorseSprite2 horseSprite28 = this.horses[1];
                    float f10 = horseSprite28.posX;
                    horseSprite28.posX = f10 + horseSprite28.frameStep;
                    this.horses[1].nextFrame();
                    HorseSprite2 horseSprite29 = this.horses[2];
                    float f11 = horseSprite29.posX;
                    horseSprite29.posX = f11 + horseSprite29.frameStep;
                    this.horses[2].nextFrame();
                    HorseSprite2 horseSprite210 = this.horses[3];
                    float f12 = horseSprite210.posX;
                    horseSprite210.posX = f12 + horseSprite210.frameStep;
                    this.horses[3].nextFrame();
                    HorseSprite2 horseSprite211 = this.horses[4];
                    float f13 = horseSprite211.posX;
                    horseSprite211.posX = f13 + horseSprite211.frameStep;
                    this.horses[4].nextFrame();
                    HorseSprite2 horseSprite212 = this.horses[5];
                    float f14 = horseSprite212.posX;
                    horseSprite212.posX = f14 + horseSprite212.frameStep;
                    this.horses[5].nextFrame();
                    // Phase 6 ends at frameCounter 299, and phase 7 runs in this same update.
                    if (((float) this.frameCounter) >= this.phase6Frames - 1.0f) {
                        GameState.phase = 7;
                        this.frameCounter = 0;
                    }
                }
                // Phase 7 runs only once and fixes the finish targets from the picks, which are
                // horse numbers 1 to 6. Horse firstPick lands 0 up to a random 50 to 300 beyond
                // clipX + placeOffsetX, horse secondPick's offset is drawn from a 0 to 0 range,
                // and every other horse lands behind. When both picks hold the same number, the
                // firstPick branch wins.
                if (GameState.phase == 7) {
                    if (RaceManager2.firstPick == 1) {
                        this.horses[0].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, RandomUtil.nextFloatInRange(50.0f, 300.0f));
                    } else if (RaceManager2.secondPick == 1) {
                        this.horses[0].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, 0.0f);
                    } else {
                        // For a horse behind the line, the offset is drawn between two random
                        // bounds: a lower one from -450 to -100 and an upper one from -30 to -10.
                        // Other lanes use -40 or -50 for the upper bound.
                        this.horses[0].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(RandomUtil.nextFloatInRange(-450.0f, -100.0f), RandomUtil.nextFloatInRange(-30.0f, -10.0f));
                    }
                    if (RaceManager2.firstPick == 2) {
                        this.horses[1].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, RandomUtil.nextFloatInRange(50.0f, 300.0f));
                    } else if (RaceManager2.secondPick == 2) {
                        this.horses[1].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, 0.0f);
                    } else {
                        this.horses[1].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(RandomUtil.nextFloatInRange(-450.0f, -100.0f), RandomUtil.nextFloatInRange(-40.0f, -10.0f));
                    }
                    if (RaceManager2.firstPick == 3) {
                        this.horses[2].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, RandomUtil.nextFloatInRange(50.0f, 300.0f));
                    } else if (RaceManager2.secondPick == 3) {
                        this.horses[2].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, 0.0f);
                    } else {
                        this.horses[2].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(RandomUtil.nextFloatInRange(-450.0f, -100.0f), RandomUtil.nextFloatInRange(-50.0f, -10.0f));
                    }
                    if (RaceManager2.firstPick == 4) {
                        this.horses[3].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, RandomUtil.nextFloatInRange(50.0f, 300.0f));
                    } else if (RaceManager2.secondPick == 4) {
                        this.horses[3].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, 0.0f);
                    } else {
                        this.horses[3].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(RandomUtil.nextFloatInRange(-450.0f, -100.0f), RandomUtil.nextFloatInRange(-30.0f, -10.0f));
                    }
                    if (RaceManager2.firstPick == 5) {
                        this.horses[4].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, RandomUtil.nextFloatInRange(50.0f, 300.0f));
                    } else if (RaceManager2.secondPick == 5) {
                        this.horses[4].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, 0.0f);
                    } else {
                        this.horses[4].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(RandomUtil.nextFloatInRange(-450.0f, -100.0f), RandomUtil.nextFloatInRange(-40.0f, -10.0f));
                    }
                    if (RaceManager2.firstPick == 6) {
                        this.horses[5].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, RandomUtil.nextFloatInRange(50.0f, 300.0f));
                    } else if (RaceManager2.secondPick == 6) {
                        this.horses[5].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(0.0f, 0.0f);
                    } else {
                        this.horses[5].targetSpeed = this.indexTableA + this.placeOffsetX + RandomUtil.nextFloatInRange(RandomUtil.nextFloatInRange(-450.0f, -100.0f), RandomUtil.nextFloatInRange(-50.0f, -10.0f));
                    }
                    this.horses[0].nextFrame();
                    this.horses[1].nextFrame();
                    this.horses[2].nextFrame();
                    this.horses[3].nextFrame();
                    this.horses[4].nextFrame();
                    this.horses[5].nextFrame();
                    this.progress = 0.0f;
                    // A last round of scheduleSlot calls follows, each lane firing when its
                    // truncated draw below 10 equals 3.
                    int i4 = 0;
                    while (i4 <= 5) {
                        if (((int) RandomUtil.nextFloatUpTo(10.0f)) == 3) {
                            RaceManager2.scheduleSlot(i4);
                        }
                        i4++;
                    }
                    // The bell rings once, as phase 8 begins.
                    this.bellSound.play(0, 0);
                    GameState.phase = 8;
                }
                // firstPick and secondPick must be 1 to 6 here, or the array index fails. Both
                // picks' hands are raised again on every update of phase 8.
                if (GameState.phase == 8) {
                    this.horses[RaceManager2.firstPick - 1].showHand = true;
                    this.horses[RaceManager2.secondPick - 1].showHand = true;
                    // Two truncated draws below 6 pick the extra hands to raise; they may repeat
                    // each other or land on a pick.
                    this.horses[(int) RandomUtil.nextFloatUpTo(6.0f)].showHand = true;
                    this.horses[(int) RandomUtil.nextFloatUpTo(6.0f)].showHand = true;
                    int i5 = 0;
                    while (i5 <= 5) {
                        if (((int) RandomUtil.nextFloatUpTo(1000.0f)) == 300) {
                            RaceManager2.scheduleSlot(i5);
                        }
                        i5++;
                    }
                    float f15 = this.progress + 0.025f;
                    this.progress = f15;
                    if (f15 > 1.0f) {
                        this.progress = 1.0f;
                    }
                    this.frameCounter++;
                    this.horizontalScroll -= 12;
                    if (this.horizontalScroll < -998) {
                        this.horizontalScroll = -518;
                    }
                    // Over the last 20 updates, with frameCounter from 280 to 299, the end image
                    // moves in by 12 per update, from 480 to 240.
                    if (((float) this.frameCounter) > this.phase8Frames - 21.0f) {
                        this.scrollOffset -= 12;
                    }
                    // The phase 7 targetSpeed is now the goal. The divisor falls to 1 on the last
                    // update, so every horse that is not paused ends on its finish target.
                    this.horses[0].frameStep = (this.horses[0].targetSpeed - this.horses[0].posX) * this.progress / (this.phase8Frames - this.frameCounter);
                    this.horses[1].frameStep = (this.horses[1].targetSpeed - this.horses[1].posX) * this.progress / (this.phase8Frames - this.frameCounter);
                    this.horses[2].frameStep = (this.horses[2].targetSpeed - this.horses[2].posX) * this.progress / (this.phase8Frames - this.frameCounter);
                    this.horses[3].frameStep = (this.horses[3].targetSpeed - this.horses[3].posX) * this.progress / (this.phase8Frames - this.frameCounter);
                    this.horses[4].frameStep = (this.horses[4].targetSpeed - this.horses[4].posX) * this.progress / (this.phase8Frames - this.frameCounter);
                    this.horses[5].frameStep = this.progress * (this.horses[5].targetSpeed - this.horses[5].posX) / (this.phase8Frames - this.frameCounter);
                    // A paused horse ignores its target and slides back 12 per update, the track's
                    // own speed, on a row 10 below its lane.
                    if (!this.horses[0].paused) {
                        HorseSprite2 horseSprite213 = this.horses[0];
                        float f16 = horseSprite213.posX;
                        horseSprite213.posX = f16 + horseSprite213.frameStep;
                    } else {
                        HorseSprite2 horseSprite214 = this.horses[0];
                        horseSprite214.posX = horseSprite214.posX - 12.0f;
                        HorseSprite2 horseSprite215 = this.horses[0];
                        horseSprite215.posY = this.indexTableC + 70.0f + 10.0f;
                    }
                    this.horses[0].nextFrame();
                    if (!this.horses[1].paused) {
                        HorseSprite2 horseSprite216 = this.horses[1];
                        float f17 = horseSprite216.posX;
                        horseSprite216.posX = f17 + horseSprite216.frameStep;
                    } else {
                        HorseSprite2 horseSprite217 = this.horses[1];
                        horseSprite217.posX = horseSprite217.posX - 12.0f;
                        HorseSprite2 horseSprite218 = this.horses[1];
                        horseSprite218.posY = this.indexTableC + 100.0f + 10.0f;
                    }
                    this.horses[1].nextFrame();
                    if (!this.horses[2].paused) {
                        HorseSprite2 horseSprite219 = this.horses[2];
                        float f18 = horseSprite219.posX;
                        horseSprite219.posX = f18 + horseSprite219.frameStep;
                    } else {
                        HorseSprite2 horseSprite220 = this.horses[2];
                        horseSprite220.posX = horseSprite220.posX - 12.0f;
                        HorseSprite2 horseSprite221 = this.horses[2];
                        horseSprite221.posY = this.indexTableC + 130.0f + 10.0f;
                    }
                    this.horses[2].nextFrame();
                    if (!this.horses[3].paused) {
                        HorseSprite2 horseSprite222 = this.horses[3];
                        float f19 = horseSprite222.posX;
                        horseSprite222.posX = f19 + horseSprite222.frameStep;
                    } else {
                        HorseSprite2 horseSprite223 = this.horses[3];
                        horseSprite223.posX = horseSprite223.posX - 12.0f;
                        HorseSprite2 horseSprite224 = this.horses[3];
                        horseSprite224.posY = this.indexTableC + 160.0f + 10.0f;
                    }
                    this.horses[3].nextFrame();
                    if (!this.horses[4].paused) {
                        HorseSprite2 horseSprite225 = this.horses[4];
                        float f20 = horseSprite225.posX;
                        horseSprite225.posX = f20 + horseSprite225.frameStep;
                    } else {
                        HorseSprite2 horseSprite226 = this.horses[4];
                        horseSprite226.posX = horseSprite226.posX - 12.0f;
                        HorseSprite2 horseSprite227 = this.horses[4];
                        horseSprite227.posY = this.indexTableC + 190.0f + 10.0f;
                    }
                    this.horses[4].nextFrame();
                    if (!this.horses[5].paused) {
                        HorseSprite2 horseSprite228 = this.horses[5];
                        float f21 = horseSprite228.posX;
                        horseSprite228.posX = f21 + horseSprite228.frameStep;
                    } else {
                        HorseSprite2 horseSprite229 = this.horses[5];
                        horseSprite229.posX = horseSprite229.posX - 12.0f;
                        HorseSprite2 horseSprite230 = this.horses[5];
                        horseSprite230.posY = this.indexTableC + 220.0f + 10.0f;
                    }
                    this.horses[5].nextFrame();
                    // Phase 8 ends at frameCounter 299, and the same update opens phase 9.
                    if (((float) this.frameCounter) >= this.phase8Frames - 1.0f) {
                        GameState.phase = 9;
                        this.frameCounter = 0;
                        this.panelSlide = 0.0f;
                        // The picks are swapped so firstPick is the lower number, the low - high
                        // order that slotOfPair takes and that the phase 9 banner shows.
                        if (RaceManager2.firstPick > RaceManager2.secondPick) {
                            int i6 = RaceManager2.firstPick;
                            RaceManager2.firstPick = RaceManager2.secondPick;
                            RaceManager2.secondPick = i6;
                        }
                        // At the end of phase 8 the steps run in this order: the picks are sorted,
                        // the winning sound plays and the volume is set, and then each rival lane
                        // gets its single roll.
                        this.winningAnimation.play();
                        SoundEffect.setVolume(GameContext.defaultScale);
                        // Unless skipRandomEvents is set, the same over-20 test as phase 9 gates
                        // one roll per rival lane. A truncated draw below 20 equal to 3 boosts the
                        // horse, and a second, separate draw equal to 7 brakes it, so both can
                        // happen.
                        if (!RaceManager2.skipRandomEvents && (RaceManager2.crowdBets[RaceManager2.selectedSlot] * RaceManager2.payouts[RaceManager2.selectedSlot]) > 20) {
                            for (int i7 = 0; i7 <= 5; i7++) {
                                if (!GameState.isPlayerLane[i7] && !GameState.laneEmpty[i7] && GameState.laneHorseIndex[i7] != -1) {
                                    if (((int) RandomUtil.nextFloatUpTo(20.0f)) == 3) {
                                        GameState.horses[GameState.laneHorseIndex[i7]].startBoosting();
                                    }
                                    if (((int) RandomUtil.nextFloatUpTo(20.0f)) == 7) {
                                        GameState.horses[GameState.laneHorseIndex[i7]].startBraking();
                                    }
                                }
                            }
                        }
                    }
                }
                // Phase 10 keeps the track and the end image at their start offsets and
                // frameCounter at 0.
                if (GameState.phase == 10) {
                    this.frameCounter = 0;
                    this.horizontalScroll = 0;
                    this.scrollOffset = 480;
                }
            }
        }
        // The base update runs after this screen's own step, and its result is what this method
        // returns.
        int update = super.update();
        super.popMatrix();
        return update;
    }

    /**
     * Runs the base self() and returns this, so calls can be chained.
     */
    public final RaceScreen2 attach() {
        super.self();
        return this;
    }

    /**
     * Must run before update and renderFrame. It creates every texture, sound and horse, and it
     * sets the offsets and phase lengths used for the whole race.
     */
    public final void loadAssets() {
        // The clip origin is copied only here, so later changes to clipX or clipY do not move the
        // track, the horses or the table.
        this.indexTableA = clipX;
        this.indexTableC = clipY;
        // Each texture is set up with its file name and a 0, 0 offset; drawAt supplies the
        // placement later.
        this.backgroundImage = new RetryingTexture().setup("bg0.png", 0.0f, 0.0f);
        this.endBackgroundImage = new RetryingTexture().setup("bgend0.png", 0.0f, 0.0f);
        this.stallImage = new RetryingTexture().setup("palang.png", 0.0f, 0.0f);
        this.openStallImage = new RetryingTexture().setup("palangbuka.png", 0.0f, 0.0f);
        this.betTableImage = new RetryingTexture().setup("race_betTable.png", 0.0f, 0.0f);
        this.winningAnimation = new SoundEffect().setFile("winning");
        this.bellSound = new SoundClip().load("bell");
        // horses[0] is horse 1. It gets its images, a start at clipX + 100, its colours, score 1,
        // a raised hand and its first frame.
        HorseSprite2[] horseSprite2Arr = this.horses;
        horseSprite2Arr[0] = new HorseSprite2().self();
        this.horses[0].loadImages();
        this.horses[0].posX = this.indexTableA + 100.0f;
        // The start rows here run from clipY + 100 to clipY + 250, 30 apart, until the results
        // branch of update moves them to 70 through 220.
        this.horses[0].posY = this.indexTableC + 100.0f;
        this.horses[0].baseRed = 1.0f;
        this.horses[0].baseGreen = 1.0f;
        this.horses[0].baseBlue = 1.0f;
        this.horses[0].shadeRed = -1.0f;
        this.horses[0].shadeGreen = -1.0f;
        this.horses[0].shadeBlue = -1.0f;
        this.horses[0].sideRed = 0.0f;
        this.horses[0].sideGreen = 0.0f;
        this.horses[0].sideBlue = 1.0f;
        this.horses[0].faceRed = 1.0f;
        this.horses[0].faceGreen = 0.7529412f;
        this.horses[0].faceBlue = 0.0f;
        this.horses[0].handRed = 1.0f;
        this.horses[0].handGreen = 0.0f;
        this.horses[0].handBlue = 0.0f;
        // score equals index + 1, the horse number that the picks use.
        this.horses[0].score = 1;
        this.horses[0].showHand = true;
        this.horses[0].frame = 3.0f;
        this.horses[1] = new HorseSprite2().self();
        this.horses[1].loadImages();
        this.horses[1].posX = this.indexTableA + 100.0f;
        this.horses[1].posY = this.indexTableC + 130.0f;
        this.horses[1].baseRed = 1.0f;
        this.horses[1].baseGreen = 0.0f;
        this.horses[1].baseBlue = 1.0f;
        this.horses[1].shadeRed = -1.0f;
        this.horses[1].shadeGreen = -1.0f;
        this.horses[1].shadeBlue = -1.0f;
        this.horses[1].sideRed = 0.7529412f;
        this.horses[1].sideGreen = 0.17254902f;
        this.horses[1].sideBlue = 0.0f;
        this.horses[1].faceRed = 1.0f;
        this.horses[1].faceGreen = 0.7529412f;
        this.horses[1].faceBlue = 0.0f;
        this.horses[1].handRed = 1.0f;
        this.horses[1].handGreen = 0.3372549f;
        this.horses[1].handBlue = 0.3372549f;
        this.horses[1].score = 2;
        this.horses[1].showHand = true;
        this.horses[1].frame = 1.0f;
        this.horses[2] = new HorseSprite2().self();
        this.horses[2].loadImages();
        this.horses[2].posX = this.indexTableA + 100.0f;
        this.horses[2].posY = this.indexTableC + 160.0f;
        this.horses[2].baseRed = 1.0f;
        this.horses[2].baseGreen = 0.0f;
        this.horses[2].baseBlue = 0.0f;
        this.horses[2].shadeRed = -1.0f;
        this.horses[2].shadeGreen = -1.0f;
        this.horses[2].shadeBlue = -1.0f;
        this.horses[2].sideRed = 0.0f;
        this.horses[2].sideGreen = 0.0f;
        this.horses[2].sideBlue = 1.0f;
        this.horses[2].faceRed = 1.0f;
        this.horses[2].faceGreen = 0.7529412f;
        this.horses[2].faceBlue = 0.0f;
        this.horses[2].handRed = 0.3372549f;
        this.horses[2].handGreen = 0.3372549f;
        this.horses[2].handBlue = 0.7529412f;
        this.horses[2].score = 3;
        this.horses[2].showHand = true;
        this.horses[2].frame = 4.0f;
        this.horses[3] = new HorseSprite2().self();
        this.horses[3].loadImages();
        this.horses[3].posX = this.indexTableA + 100.0f;
        this.horses[3].posY = this.indexTableC + 190.0f;
        this.horses[3].baseRed = 0.0f;
        this.horses[3].baseGreen = 0.0f;
        this.horses[3].baseBlue = 1.0f;
        this.horses[3].shadeRed = -1.0f;
        this.horses[3].shadeGreen = -1.0f;
        this.horses[3].shadeBlue = -1.0f;
        this.horses[3].sideRed = 0.7529412f;
        this.horses[3].sideGreen = 0.17254902f;
        this.horses[3].sideBlue = 0.0f;
        this.horses[3].faceRed = 1.0f;
        this.horses[3].faceGreen = 0.7529412f;
        this.horses[3].faceBlue = 0.0f;
        this.horses[3].handRed = 1.0f;
        this.horses[3].handGreen = 0.3372549f;
        this.horses[3].handBlue = 0.7529412f;
        this.horses[3].score = 4;
        this.horses[3].showHand = true;
        this.horses[3].frame = 3.0f;
        this.horses[4] = new HorseSprite2().self();
        this.horses[4].loadImages();
        this.horses[4].posX = this.indexTableA + 100.0f;
        this.horses[4].posY = this.indexTableC + 220.0f;
        this.horses[4].baseRed = 1.0f;
        this.horses[4].baseGreen = 1.0f;
        this.horses[4].baseBlue = 0.0f;
        this.horses[4].shadeRed = -1.0f;
        this.horses[4].shadeGreen = -1.0f;
        this.horses[4].shadeBlue = -1.0f;
        this.horses[4].sideRed = 0.0f;
        this.horses[4].sideGreen = 0.0f;
        this.horses[4].sideBlue = 1.0f;
        this.horses[4].faceRed = 1.0f;
        this.horses[4].faceGreen = 0.7529412f;
        this.horses[4].faceBlue = 0.0f;
        this.horses[4].handRed = 0.5294118f;
        this.horses[4].handGreen = 0.17254902f;
        this.horses[4].handBlue = 0.7529412f;
        this.horses[4].score = 5;
        this.horses[4].showHand = true;
        this.horses[4].frame = 1.0f;
        this.horses[5] = new HorseSprite2().self();
        this.horses[5].loadImages();
        this.horses[5].posX = this.indexTableA + 100.0f;
        this.horses[5].posY = this.indexTableC + 250.0f;
        this.horses[5].baseRed = 0.0f;
        this.horses[5].baseGreen = 0.5294118f;
        this.horses[5].baseBlue = 0.3372549f;
        this.horses[5].shadeRed = -1.0f;
        this.horses[5].shadeGreen = -1.0f;
        this.horses[5].shadeBlue = -1.0f;
        this.horses[5].sideRed = 0.7529412f;
        this.horses[5].sideGreen = 0.17254902f;
        this.horses[5].sideBlue = 0.0f;
        this.horses[5].faceRed = 1.0f;
        this.horses[5].faceGreen = 0.7529412f;
        this.horses[5].faceBlue = 0.0f;
        this.horses[5].handRed = 0.7529412f;
        this.horses[5].handGreen = 0.7529412f;
        this.horses[5].handBlue = 1.0f;
        this.horses[5].score = 6;
        this.horses[5].showHand = true;
        this.horses[5].frame = 4.0f;
        // These are the base x offsets from clipX for the parked start, the phase 3 and phase 5
        // targets, and the phase 7 finish line.
        this.horseStartX = 20;
        this.startOffsetX = 100;
        this.finishOffsetX = 100;
        this.placeOffsetX = 200;
        // Phase lengths in updates. Phase 2's 40 also times the open stall in renderFrame.
        this.phase2Frames = 40.0f;
        this.phase4Frames = 100.0f;
        this.phase6Frames = 300.0f;
        this.phase8Frames = 300.0f;
        this.horizontalScroll = 0;
        this.scrollOffset = 480;
        this.frameCounter = 0;
        // The table starts 500 to the right and slides in while results show.
        this.panelSlide = 500.0f;
        this.progress = 0.0f;
    }

    /**
     * Acts on the same objects as releaseImages: dispose on the two stall textures and the table,
     * and stop on the bell.
     */
    public final void reloadAssets() {
        this.stallImage.dispose();
        this.openStallImage.dispose();
        this.betTableImage.dispose();
        this.bellSound.stop();
    }

    public final void onHide() {
    }

    /**
     * The table slot of the pair low - high (1 <= low < high <= 6): rows of low, each from
     * high 6 down, so 1-6 is 0, 1-2 is 4, 2-6 is 5 and 5-6 is 14. Any other pair gives -1.
     */
    static int slotOfPair(int low, int high) {
        // Rejects a low below 1, a high above 6 and any pair that is not strictly rising, so 3-3
        // and 4-2 both give -1.
        if (low < 1 || high > 6 || low >= high) {
            return -1;
        }
        int slot = 0;
        // The loop skips the cells of the rows above low, since row r holds 6 - r slots. Example:
        // for 3 - 5 it adds 5 and 4 for rows 1 and 2, then 6 - 5 = 1, giving slot 10, the second
        // cell of row 3, under heading 5.
        for (int row = 1; row < low; row++) {
            slot += 6 - row;
        }
        return slot + 6 - high;
    }

    /** Draws a slot at random, each pair as likely as its odds say (weight 1 / payouts). */
    static int drawSlot() {
        // Each slot's weight is 1 / its odds, summed in float, so every payout here must be
        // nonzero.
        float total = 0.0f;
        for (int slot = 0; slot <= 14; slot++) {
            total += 1.0f / GameState.payouts[slot];
        }
        // Example: odds 2 and 4 give weights 0.5 and 0.25, so the first slot is drawn twice as
        // often as the second.
        float roll = RandomUtil.nextFloatUpTo(total);
        // Walks slots 0 to 13, subtracting each weight, until the roll drops below 0.
        for (int slot = 0; slot < 14; slot++) {
            roll -= 1.0f / GameState.payouts[slot];
            if (roll < 0.0f) {
                return slot;
            }
        }
        // Any roll still left after slot 13 falls on slot 14; this also catches a roll that float
        // rounding leaves just above 0.
        return 14;
    }

    /** Bet-control buttons 1 to 6 (codes 11 to 16): that horse's jockey raises his hand for 1000. */
    public final void cheer(int horse) {
        // Sets the hand and stamps startTime, which update compares with Engine.getTime() to drop
        // the hand again. horse must be 0 to 5.
        this.horses[horse].showHand = true;
        this.horses[horse].startTime = Engine.getTime();
    }
}
