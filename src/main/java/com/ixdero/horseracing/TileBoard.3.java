package com.ixdero.horseracing;

class TileBoard {
    static SoundClip firstHorse;
    static boolean jackpotPaying;
    static SoundClip coinPool;
    static SoundClip dispenser;
    static SoundClip bellSound;
    static SoundClip bonusEffectA;
    static SoundClip chipPool;
    static int kenakecikCount;
    static int lastShakeTime;
    static int bonusRoundCount;
    static int cameraX;
    static int cameraY;
    static int activeIndex;
    static RetryingTexture[] fastImages;
    static int cycleCounter;
    static RetryingTexture[] slowImages;
    static float reelOffset;
    static float animStep;
    static float angleX;
    static float angleY;
    static float angleZ;
    static float zoomLevel;
    static float scrollX;
    static float scrollY;
    static NativeNumber balanceLabel;
    static NativeNumber[] digitLabels;
    static NativeNumber bonusChance;
    static float fadeAlpha;
    static NativeNumber bankMeter;
    static float glowAlpha;
    static float pulseAlpha;
    static NativeNumber horseTrackAlt;
    static NativeNumber creditMeter;
    static boolean[] eventFlags;
    static int pendingWins;
    static int[] levelThresholds;
    static int reelSpeed;
    static int betLevel;
    static int reelCountB;
    static int baseBet;
    static int[] slotValues;
    static int[] lineValues;
    static int[] bonusA;
    static boolean spinning;
    static int[] bonusAmountA;
    static int bonusCount;
    static int[] bonusAmountB;
    static float elapsedTime;
    static int[] bonusAmountC;
    static int[] bonusBaseA;
    static RaceScene2[] tiles;
    static int[] reelLimitsC;
    static SoundClip chipPoolMain;
    static boolean moneyBetActive;
    static SoundClip effectSound;
    int selection = 0;
    int subSelection = 0;
    boolean animating = false;

    /**
     * Takes the requested event id and lets each step below overwrite it in turn. Later steps win
     * over earlier ones. The final id then picks the board layout. Changing the order of these
     * steps changes which override takes effect.
     */
    public final void dispatchOutcome(int eventId) {
        if (reelSpeed > reelCountB && pendingWins > 0) {
            float roll = RandomUtil.nextFloatUpTo(1.0f);
            if(roll<0.65f){
                int v2=(int)RandomUtil.nextFloatUpTo(100.0f);
                if(v2<60) {
                    eventId = (int) RandomUtil.nextFloatInRange(32.f, 43.49f);
                }else
                if(v2>=50&&v2<90){
                    eventId = (int) RandomUtil.nextFloatInRange(44.f, 46.49f);
                }else {
                    eventId = (int) RandomUtil.nextFloatInRange(47.f, 51.49f);
                }
            }else {
                int v2 = (int) RandomUtil.nextFloatUpTo(100.0f);
                if(v2<90){
                    eventId = (int) RandomUtil.nextFloatInRange(47.f, 53.49f);
                }else{
                    eventId = (int) RandomUtil.nextFloatInRange(54.f, 59.49f);
                }
            }
        }
        // Any final id from 34 to 59 resets reelSpeed and draws a new reelCountB of 100 to 300, so
        // the forced branch above needs reelSpeed to climb past that new threshold again. Ids 32
        // and 33 from that branch do not reset it.
        if(eventId>=34&&eventId<=59){
            reelSpeed=0;
            reelCountB = (int) RandomUtil.nextFloatInRange(100.f, 300.f);
        }
        // For ids 5 to 16, draws under 40 of 100 turn the outcome into 0.
        if(eventId>=5&&eventId<=16) {
            if (RandomUtil.nextFloatUpTo(100.0f) < 40.f) {
                eventId = 0;
            }
        }
        // This applies only below activeIndex 6. Draws under 2 of 350 force a big outcome, even
        // over the earlier choice.
        if (activeIndex < 6 && RandomUtil.nextFloatUpTo(350.0f) < 2.0f) {
            float r = RandomUtil.nextFloatUpTo(10.0f);
            if(r<7.f){
                eventId=(int)RandomUtil.nextFloatInRange(34.f, 37.49f);
            }else if(r>=7.f&&r<=9.f){
                eventId=(int)RandomUtil.nextFloatInRange(51.f, 53.9f);
            }else{
                eventId=(int)RandomUtil.nextFloatInRange(54.f, 55.49f);
            }
        }
        // cooldownMinutes is redrawn on every call, before the check below reads it, so each
        // outcome is tested against a fresh window. The window grows with roundsPlayed, with
        // activeIndex 5 to 7, and when kenakecikCount is at least 6.
        if (MachineState.roundsPlayed < 10) {
            MachineState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(3.f, 7.f);
        }else{
            if(MachineState.roundsPlayed >= 10&&MachineState.roundsPlayed <= 30){
                MachineState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(5.f, 10.f);
            }else if (activeIndex==5) {
                if(kenakecikCount>=6){
                    MachineState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(16.f, 20.f);
                }else {
                    MachineState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(10.f, 18.f);
                }
            }else if (activeIndex==6) {
                if(kenakecikCount>=6){
                    MachineState.cooldownMinutes  = (int) RandomUtil.nextFloatInRange(20.f, 24.f);
                }else {
                    MachineState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(12.f, 22.f);
                }
            }else if (activeIndex==7) {
                if(kenakecikCount>=6){
                    MachineState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(24.f, 28.f);
                }else {
                    MachineState.cooldownMinutes = (int) RandomUtil.nextFloatInRange(14.f, 28.f);
                }
            }else{
                MachineState.cooldownMinutes  = (int) RandomUtil.nextFloatInRange(7.f, 14.f);
            }


        }
        // During the cooldown after a big win, big outcomes are replaced by small ones
        if (MachineState.cooldownEnabled && eventId >= 34 && eventId < 100) {

            // lastBigWinTime and elapsedSeconds are compared in seconds, so minutes are scaled.
            // For example, 5 cooldown minutes keep the replacement active for 300 seconds.
            if (TextRenderer2.sceneTransition.elapsedSeconds() - MachineState.lastBigWinTime < MachineState.cooldownMinutes * 60) {
                // The cast gives 0, 1 or 2. These map to small ids 0 to 4, 5 to 15, or 17.
                int r = (int) RandomUtil.nextFloatUpTo(2.49f);
                if(r==0){
                    eventId= (int) RandomUtil.nextFloatInRange(0.f,5.f);
                }else if(r==1){
                    eventId= (int) RandomUtil.nextFloatInRange(5.f, 16.f);
                }else  if(r==2){
                    eventId=17;
                }

            }
        }
        // Each of the three checks can overwrite the id chosen by the one before. The last one's
        // threshold is betSteps[activeIndex] * betLevel * 10. For example, 5 * 2 * 10 gives 100.
        if (activeIndex < 6) {
            if (bonusChance.isGreaterThanInt(1500) && (int) RandomUtil.nextFloatUpTo(10.0f) < 1) {
                eventId = (int) RandomUtil.nextFloatInRange(23.f, 38.f);
            }
            if (bonusChance.isGreaterThanInt(1000) && (int) RandomUtil.nextFloatUpTo(10.0f) < 1) {
                eventId = (int) RandomUtil.nextFloatInRange(23.f, 38.f);
            }
            if (bonusChance.isGreaterThanInt(MachineState.betSteps[activeIndex] * betLevel * 10) && (int) RandomUtil.nextFloatUpTo(15.0f) < 3) {
                eventId = (int) RandomUtil.nextFloatInRange(23.f, 38.f);
            }
        }
        // This runs just before dispatch, so it removes 53 to 55 whichever step chose them. A
        // value of 2 also removes 51, 52, 56 and 57. Removed ids become 0.
        if(RaceSave.extraValue11==1){
            if (eventId == 53 || eventId == 54 || eventId == 55) {
                eventId = 0;
            }
        }else if(RaceSave.extraValue11==2){
            if (eventId == 53 || eventId == 54 || eventId == 55 ||eventId == 56|| eventId == 52||eventId == 57||eventId == 51) {
                eventId = 0;
            }
        }

        // Ids with no branch of their own, such as 60 to 69, 71 to 99 and above 102, end in the
        // same layout as id 0. Ids 34 to 37 and 51 to 55 also call updateSettings after filling.
        if (eventId == 70) {
            resolveBoard(4, false, false);
        } else if (eventId == 0) {
            resolveBoard(4, true, true);
        } else if (eventId == 1) {
            resolveBoard(0, true, true);
        } else if (eventId == 2) {
            resolveBoard(1, true, true);
        } else if (eventId == 3) {
            resolveBoard(2, false, false);
        } else if (eventId == 4) {
            resolveBoard(3, false, false);
        } else if (eventId == 5) {
            placeTilePair(0);
        } else if (eventId == 6) {
            placeTilePair(1);
        } else if (eventId == 7) {
            applyOpeningLayoutC(0);
        } else if (eventId == 8) {
            placeTileTriple(0);
        } else if (eventId == 9) {
            placeTileTriple(1);
        } else if (eventId == 10) {
            placeTilePair(2);
        } else if (eventId == 11) {
            applyOpeningLayoutC(1);
        } else if (eventId == 12) {
            applyOpeningLayoutC(2);
        } else if (eventId == 13) {
            placeTileTriple(2);
        } else if (eventId == 14) {
            seedBoardPattern(0);
        } else if (eventId == 15) {
            seedBoardPattern(1);
        } else if (eventId == 16) {
            seedBoardPattern(2);
        } else if (eventId == 17) {
            advanceBonusStage();
        } else if (eventId == 18) {
            placeTileType(2);
        } else if (eventId == 19) {
            placeTileType(3);
        } else if (eventId == 20) {
            placeTileType(4);
        } else if (eventId == 21) {
            placeTileType(6);
        } else if (eventId == 22) {
            placeTileType(7);
        } else if (eventId == 23) {
            fillBoardWithValue(2);
        } else if (eventId == 24) {
            fillBoardWithValue(3);
        } else if (eventId == 25) {
            fillBoardWithValue(4);
        } else if (eventId == 26) {
            placeTileType(9);
        } else if (eventId == 27) {
            placeTileType(10);
        } else if (eventId == 28) {
            fillScatter();
        } else if (eventId == 29) {
            placeBonusRow(2);
        } else if (eventId == 30) {
            placeBonusRow(3);
        } else if (eventId == 31) {
            fillBoardWithValue(6);
        } else if (eventId == 32) {
            fillBoardWithValue(7);
        } else if (eventId == 33) {
            fillBoardWithValue(9);
        } else if (eventId == 34) {
            fillAll(2);
            updateSettings();
        } else if (eventId == 35) {
            fillAll(3);
            updateSettings();
        } else if (eventId == 36) {
            fillAll(4);
            updateSettings();
        } else if (eventId == 37) {
            fillFivePair();
            updateSettings();
        } else if (eventId == 38) {
            fillTwoDifferent(2);
        } else if (eventId == 39) {
            fillTwoDifferent(3);
        } else if (eventId == 40) {
            fillTwoDifferent(4);
        } else if (eventId == 41) {
            fillOneDifferent(2);
        } else if (eventId == 42) {
            fillOneDifferent(3);
        } else if (eventId == 43) {
            fillOneDifferent(4);
        } else if (eventId == 44) {
            fillBoardWithValue(10);
        } else if (eventId == 45) {
            placeBonusRow(6);
        } else if (eventId == 46) {
            placeBonusRow(7);
        } else if (eventId == 47) {
            fillTwoDifferent(6);
        } else if (eventId == 48) {
            fillTwoDifferent(7);
        } else if (eventId == 49) {
            fillOneDifferent(6);
        } else if (eventId == 50) {
            fillOneDifferent(7);
        } else if (eventId == 51) {
            fillTenSymbolWins();
            updateSettings();
        } else if (eventId == 52) {
            fillAll(6);
            updateSettings();
        } else if (eventId == 53) {
            fillAll(7);
            updateSettings();
        } else if (eventId == 54) {
            fillAll(9);
            updateSettings();
        } else if (eventId == 55) {
            fillAll(10);
            updateSettings();

        } else if (eventId == 56) {
            fillOneDifferent(9);
        } else if (eventId == 57) {
            fillOneDifferent(10);

        } else if (eventId == 58) {
            fillTwoDifferent(9);
        } else if (eventId == 59) {
            fillTwoDifferent(10);
        } else if (eventId == 100) {
            // At activeIndex 6, three in ten draws give the id-1 layout instead of the tile. At 7
            // it is five in ten. Other indexes always place the tile.
            if (activeIndex == 6) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 3.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(5);
                }
            } else if (activeIndex == 7) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 5.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(5);
                }
            } else {
                placeTileType(5);
            }
        } else if (eventId == 101) {
            if (activeIndex == 6) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 3.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(1);
                }
            } else if (activeIndex == 7) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 5.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(1);
                }
            } else {
                placeTileType(1);
            }
        } else if (eventId == 102) {
            if (activeIndex == 6) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 3.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(8);
                }
            } else if (activeIndex == 7) {
                if (RandomUtil.nextFloatUpTo(10.0f) < 5.0f) {
                    resolveBoard(0, true, true);
                } else {
                    placeTileType(8);
                }
            } else {
                placeTileType(8);
            }
        } else {
            resolveBoard(4, true, true);
        }
    }

    public final void advanceCycle() {
        // Keeps cycleCounter within 0 to 9.
        cycleCounter++;
        if (cycleCounter >= 10) {
            cycleCounter = 0;
        }
    }

    public final int updateReels() {
        // Shake the camera while the shake period lasts
        if (Engine.getTime() - lastShakeTime < bonusRoundCount) {
            cameraX = (int) RandomUtil.nextFloatInRange(-7.0f, 7.0f);
            cameraY = (int) RandomUtil.nextFloatInRange(-7.0f, 7.0f);
        } else {
            cameraX = 0;
            cameraY = 0;
        }
        chipPool.fadeOut();
        int completed = 0;
        // Tiles are stored row-major, so row 1, col 2 is index 5. All nine must be back in phase 0
        // before the spin is treated as finished.
        for (int row = 0; row <= 2; row++) {
            for (int col = 0; col <= 2; col++) {
                tiles[(row * 3) + col].finish();
                if (tiles[(row * 3) + col].phase == 0) {
                    completed++;
                }
            }
        }

        // animating is cleared first, so evaluation runs once per spin even though this method
        // keeps being called. bonusCount starts at 1 and becomes 4 if any of the three counters
        // for activeIndex reaches its limit.
        if (completed >= 9 && animating) {
            animating = false;
            chipPoolMain.stopChannel(1);
            bonusCount = 1;
            if (RaceScene2.difficulty == 1) {
                spinning = true;
            }
            evaluateReels();
            if (bonusAmountA[activeIndex] == bonusBaseA[activeIndex]) {
                bonusCount = 4;
            }
            if (bonusA[activeIndex] == bonusAmountC[activeIndex]) {
                bonusCount = 4;
            }
            if (bonusAmountB[activeIndex] == reelLimitsC[activeIndex]) {
                bonusCount = 4;
            }
        }
        // Pay out in steps of 1000, then one unit at a time
        if (moneyBetActive) {
            // The amount passed to setInt is always added to coinCounter as well. The payout stops
            // only once the meter reads below zero. At that point the flag is cleared and channel
            // 1 of coinPool is stopped.
            if (creditMeter.isLessThanInt(1000)) {
                creditMeter.setInt(1);
                MachineState.terminal.coinCounter.add(1);
                if (creditMeter.isLessThanInt(0)) {
                    creditMeter.appendInt(0);
                    moneyBetActive = false;
                    coinPool.stopChannel(1);
                    MachineState.terminal.log("take money finish",0,false);
                }
            } else {
                creditMeter.setInt(1000);
                MachineState.terminal.coinCounter.add(1000);
            }
        }
        if (jackpotPaying) {
            // This is the same stepping as the credit payout, but on the jackpot label of
            // activeIndex.
            if (digitLabels[activeIndex].isLessThanInt( 1000)) {
                digitLabels[activeIndex].setInt(1);
                MachineState.terminal.coinCounter.add(1);
                if ( digitLabels[activeIndex].isLessThanInt(0)) {
                    digitLabels[activeIndex].appendInt(0);
                    jackpotPaying = false;
                    coinPool.stopChannel(1);
                    MachineState.terminal.log("take jackpot finish",0,false);
                }
            } else {
                digitLabels[activeIndex].setInt( 1000);
                MachineState.terminal.coinCounter.add(1000);
            }
        }
        // Always returns 0.
        return 0;
    }
    public final void fillFivePair() {
        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = (int) RandomUtil.nextFloatInRange(6.0f, 7.9f);
            }
        }
        // Casting the draw from 8.4 gives a cell from 0 to 8. The second cell is redrawn until it
        // differs, so exactly two cells get 5.
        int random = (int) RandomUtil.nextFloatUpTo(8.4f);
        tiles[random].lane = 5;
        int random2 = (int) RandomUtil.nextFloatUpTo(8.4f);
        while (random2 == random) {
            random2 = (int) RandomUtil.nextFloatUpTo(8.4f);
        }
        tiles[random2].lane = 5;
        // Break up every line of three equal tiles until none is left
        int win;
        // The loop ends only when a pass finds no line of three, so setReelStateSixOrSeven must
        // change at least one cell of the line it is given. The eight lines checked are three
        // rows, three columns and both diagonals.
        do {
            win = 0;
            if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                setReelStateSixOrSeven(0, 1, 2, tiles[0].lane);
                win++;
            }
            if (tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane) {
                win++;
                setReelStateSixOrSeven(3, 4, 5, tiles[3].lane);
            }
            if (tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane) {
                win++;
                setReelStateSixOrSeven(6, 7, 8, tiles[6].lane);
            }
            if (tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane) {
                win++;
                setReelStateSixOrSeven(0, 3, 6, tiles[0].lane);
            }
            if (tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane) {
                win++;
                setReelStateSixOrSeven(1, 4, 7, tiles[1].lane);
            }
            if (tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane) {
                win++;
                setReelStateSixOrSeven(2, 5, 8, tiles[2].lane);
            }
            if (tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane) {
                win++;
                setReelStateSixOrSeven(0, 4, 8, tiles[0].lane);
            }
            if (tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane) {
                win++;
                setReelStateSixOrSeven(6, 4, 2, tiles[6].lane);
            }
        } while (win != 0);
    }

    public final void fillScatter() {
        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
        }
        // A draw of 0 places no 1. Cells 0, 2 and 6 never get a 1 here.
        int random = (int) RandomUtil.nextFloatUpTo(8.0f);
        if (random == 1) {
            tiles[4].lane = 1;
        } else if (random == 2) {
            tiles[5].lane = 1;
        } else if (random == 3) {
            tiles[7].lane = 1;
        } else if (random == 4) {
            tiles[8].lane = 1;
        } else if (random == 5) {
            tiles[4].lane = 1;
            tiles[7].lane = 1;
        } else if (random == 6) {
            tiles[5].lane = 1;
            tiles[7].lane = 1;
        } else if (random == 7) {
            tiles[7].lane = 1;
            tiles[8].lane = 1;
        } else if (random == 8) {
            tiles[8].lane = 1;
            tiles[4].lane = 1;
        }

        // The cells cleared here include 4, 5 and 7, so after this method only cell 8 can still
        // hold a 1.
        if (tiles[1].lane == 1) {
            tiles[1].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
        }
        if (tiles[3].lane == 1) {
            tiles[3].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
        }
        if (tiles[4].lane == 1) {
            tiles[4].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
        }
        if (tiles[5].lane == 1) {
            tiles[5].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
        }
        if (tiles[7].lane == 1) {
            tiles[7].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
        }
    }


    public final void fillTenSymbolWins() {
        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = (int) RandomUtil.nextFloatInRange(9.f, 10.5f);
            }
        }
        // The center always ends as 9 before lines are broken up, so any line through it can only
        // match on 9.
        if (tiles[4].lane==10) {
            tiles[4].lane = 9;
        }
        // Break up every line of three equal tiles until none is left
        int win;
        // As in fillFivePair, this loop ends only when setReelStateNineOrTenAlt changes each line
        // it receives.
        do {
            win = 0;
            if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane) {
                setReelStateNineOrTenAlt(0, 1, 2, tiles[0].lane);
                win++;
            }
            if (tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane) {
                win++;
                setReelStateNineOrTenAlt(3, 4, 5, tiles[3].lane);
            }
            if (tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane) {
                win++;
                setReelStateNineOrTenAlt(6, 7, 8, tiles[6].lane);
            }
            if (tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane) {
                win++;
                setReelStateNineOrTenAlt(0, 3, 6, tiles[0].lane);
            }
            if (tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane) {
                win++;
                setReelStateNineOrTenAlt(1, 4, 7, tiles[1].lane);
            }
            if (tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane) {
                win++;
                setReelStateNineOrTenAlt(2, 5, 8, tiles[2].lane);
            }
            if (tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane) {
                win++;
                setReelStateNineOrTenAlt(0, 4, 8, tiles[0].lane);
            }
            if (tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane) {
                win++;
                setReelStateNineOrTenAlt(6, 4, 2, tiles[6].lane);
            }
        } while (win != 0);
    }

    /**
     * tileId is written as given, with no range check.
     */
    public final void fillAll(int tileId) {
        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = tileId;
            }
        }
    }

    public final void fillOneDifferent(int tileId) {

        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = tileId;
            }
        }
        // The replacement value starts at 1. The loop never ends if RaceScene2.historySize allows
        // no value other than tileId.
        int random2 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        while (random2 == tileId) {
            random2 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        int random = (int) RandomUtil.nextFloatUpTo(8.4f);

        tiles[random].lane = random2;
        // A 1 on cells 1, 3, 4, 5 or 7 is replaced. Values depend on the cell when tileId is below
        // 5, and are 2 to 4 otherwise. Cells 0, 2, 6 and 8 may keep a 1.
        if (tileId < 5) {
            if (tiles[1].lane == 1) {
                tiles[1].lane = (int) RandomUtil.nextFloatInRange(6.0f, 7.9f);
            }
            if (tiles[3].lane == 1) {
                tiles[3].lane = (int) RandomUtil.nextFloatInRange(6.0f, 7.9f);
            }
            if (tiles[4].lane == 1) {
                tiles[4].lane = (int) RandomUtil.nextFloatInRange(7.0f, 8.9f);
            }
            if (tiles[5].lane == 1) {
                tiles[5].lane = (int) RandomUtil.nextFloatInRange(8.0f, 9.9f);
            }
            if (tiles[7].lane == 1) {
                tiles[7].lane = (int) RandomUtil.nextFloatInRange(8.0f, 9.9f);
            }
        } else {

            if (tiles[1].lane == 1) {
                tiles[1].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[3].lane == 1) {
                tiles[3].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[4].lane == 1) {
                tiles[4].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[5].lane == 1) {
                tiles[5].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[7].lane == 1) {
                tiles[7].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
        }
        // The colors are refreshed only after every tile value is final.
        refreshBoardColors();
    }
    public final void fillTwoDifferent(int tileId) {

        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                tiles[(y * 3) + x].lane = tileId;
            }
        }
        int random = (int) RandomUtil.nextFloatUpTo(8.4f);
        int random2 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        while (random2 == tileId) {
            random2 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        tiles[random].lane = random2;


        int random3 = (int) RandomUtil.nextFloatUpTo(8.4f);
        int random4 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;

        // Cell and value are redrawn together until the cell differs from the first one. The value
        // must also differ from both tileId and the first value. Without that, the second change
        // could overwrite the first or repeat it.
        while (random4 == tileId || random4 == random2 || random3 == random) {
            random3 = (int) RandomUtil.nextFloatUpTo(8.4f);
            random4 = (int) RandomUtil.nextFloatUpTo(RaceScene2.historySize) + 1;
        }
        tiles[random3].lane = random4;


        if (tileId < 5) {
            if (tiles[1].lane == 1) {
                tiles[1].lane = (int) RandomUtil.nextFloatInRange(6.0f, 7.9f);
            }
            if (tiles[3].lane == 1) {
                tiles[3].lane = (int) RandomUtil.nextFloatInRange(6.0f, 7.9f);
            }
            if (tiles[4].lane == 1) {
                tiles[4].lane = (int) RandomUtil.nextFloatInRange(7.0f, 8.9f);
            }
            if (tiles[5].lane == 1) {
                tiles[5].lane = (int) RandomUtil.nextFloatInRange(8.0f, 9.9f);
            }
            if (tiles[7].lane == 1) {
                tiles[7].lane = (int) RandomUtil.nextFloatInRange(8.0f, 9.9f);
            }
        } else {

            if (tiles[1].lane == 1) {
                tiles[1].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[3].lane == 1) {
                tiles[3].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[4].lane == 1) {
                tiles[4].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[5].lane == 1) {
                tiles[5].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
            if (tiles[7].lane == 1) {
                tiles[7].lane = (int) RandomUtil.nextFloatInRange(2.0f, 4.9f);
            }
        }
        refreshBoardColors();
    }

}
