package com.ixdero.horseracing;

/**
 * Nine-tile board: seeds the tile values for a round and settles the bets
 * once every tile has stopped moving.
 */
class TileBoard {
    static AudioBank reelAudio;
    static boolean jackpotPaying;
    static AudioBank coinPool;
    static int lastTickTime;
    static boolean autoPlay;
    static int levelUpCounter;
    static AudioBank boardAudio;
    static AudioBank resultAudio;
    static BoardGraphic boardGraphic;
    static AudioBank chipPool;
    static AudioBank bonusAudio;
    static AudioBank menuAudio;
    static BoardGraphic overlayGraphic;
    static int finishTime;
    static int nextLane;
    static int activeIndex;
    static float scrollY;
    static int roundCounter;
    static float boardX;
    static float boardY;
    static LargeNumber winMeter;
    static float boardScale;
    static LargeNumber[] digitLabels;
    static float fadeAlpha;
    static LargeNumber lossMeter;
    static LargeNumber bonusMeter;
    static LargeNumber totalMeter;
    static LargeNumber creditMeter;
    static int frameTick;
    static int[] lineTotals;
    static int reelSpeed;
    static int betLevel;
    static int cursorIndex;
    static int menuIndex;
    static int baseBet;
    static int[] countType1;
    static int[] countType5;
    static int[] countType8;
    static int[] bonusA;
    static boolean spinning;
    static int[] bonusAmountA;
    static int bonusCount;
    static int[] bonusAmountB;
    static float spinAngle;
    static int[] bonusAmountC;
    static int[] bonusBaseA;
    static Tile[] tiles;
    static int[] reelLimitsC;
    static boolean noBetFlag;
    static boolean autoPlay2;
    static AudioBank chipPoolMain;
    static boolean moneyBetActive;
    static AudioBank effectAudio;

    /**
     * Resolves the board with a random setting, marks two random tile pairs with 1,
     * resolves every full line of 1s, then rerolls tile 8 and, if all nine tiles are
     * in 1..4, one of tiles 4, 5, 7 or 8.
     */
    public final void seedBoardPattern(int reel) {
        int t = (int) RandomUtil.nextFloatUpTo(4.0f);
        if (t == 0) {
            resolveBoard(4,true,true);
        } else if (t==1) {
            resolveBoard(1,true,true);
        } else if (t==2) {
            resolveBoard(2,true,false);
        } else if (t==3) {
            resolveBoard(3,false,true);
        }

        // the reel index decides how many of the pair patterns can come up
        float range = 0.0f;
        if (reel==0)  {range=2.9f;}
        if(reel==1) {range = 4.9f;};
        if(reel==2) {range=7.9f;};

        // The cast truncates, so a draw below 2.9 gives at most 2 and reaches only patterns 0..2.
        // A draw below 4.9 reaches up to 4, and one below 7.9 up to 7. Any other reel leaves range
        // at 0.0.
        int rr1 = (int)RandomUtil.nextFloatUpTo(range);
        if (rr1 == 0) {
            tiles[1].lane = 1;
            tiles[4].lane = 1;
        }else {
            if (rr1==1) {
                tiles[2].lane = 1;
                tiles[5].lane = 1;
            }else {
                if (rr1 == 2) {
                    tiles[3].lane = 1;
                    tiles[4].lane = 1;
                }else {
                    if (rr1 == 3) {
                        tiles[6].lane = 1;
                        tiles[7].lane = 1;
                    }else {
                        if (rr1==4){
                            tiles[6].lane = 1;
                            tiles[4].lane = 1;
                        }else {
                            if (rr1 == 5) {
                                tiles[0].lane = 1;
                                tiles[1].lane = 1;
                            }else {
                                if (rr1 == 6) {
                                    tiles[0].lane = 1;
                                    tiles[3].lane = 1;
                                }else {
                                    if (rr1 == 7) {
                                        tiles[0].lane = 1;
                                        tiles[4].lane = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A second pair is drawn independently, so the same pattern can repeat. Two pairs can also
        // complete a line: pattern 1 sets 2 and 5 and pattern 2 sets 3 and 4, which gives the row
        // 3,4,5.
        int rr2 = (int)RandomUtil.nextFloatUpTo(range);
        if (rr2 == 0) {
            tiles[1].lane = 1;
            tiles[4].lane = 1;
        }else {
            if (rr2==1) {
                tiles[2].lane = 1;
                tiles[5].lane = 1;
            }else {
                if (rr2 == 2) {
                    tiles[3].lane = 1;
                    tiles[4].lane = 1;
                }else {
                    if (rr2 == 3) {
                        tiles[6].lane = 1;
                        tiles[7].lane = 1;
                    }else {
                        if (rr2==4){
                            tiles[6].lane = 1;
                            tiles[4].lane = 1;
                        }else {
                            if (rr2 == 5) {
                                tiles[0].lane = 1;
                                tiles[1].lane = 1;
                            }else {
                                if (rr2 == 6) {
                                    tiles[0].lane = 1;
                                    tiles[3].lane = 1;
                                }else {
                                    if (rr2 == 7) {
                                        tiles[0].lane = 1;
                                        tiles[4].lane = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each line is passed to setReelStateTwo only when all three of its tiles hold 1. The
        // order is rows, then columns, then the two diagonals.
        if (tiles[0].lane==tiles[1].lane && tiles[0].lane==tiles[1].lane && tiles[0].lane==tiles[2].lane && tiles[0].lane==1) {
            setReelStateTwo(0,1,2);
        }
        if (tiles[3].lane==tiles[4].lane && tiles[3].lane==tiles[4].lane && tiles[3].lane==tiles[5].lane && tiles[3].lane==1) {
            setReelStateTwo(3,4,5);
        }
        if (tiles[6].lane==tiles[7].lane && tiles[6].lane==tiles[7].lane && tiles[6].lane==tiles[8].lane && tiles[6].lane==1) {
            setReelStateTwo(6,7,8);
        }
        if (tiles[0].lane==tiles[3].lane && tiles[0].lane==tiles[3].lane && tiles[0].lane==tiles[6].lane && tiles[0].lane==1) {
            setReelStateTwo(0,3,6);
        }
        if (tiles[1].lane==tiles[4].lane && tiles[1].lane==tiles[4].lane && tiles[1].lane==tiles[7].lane && tiles[1].lane==1) {
            setReelStateTwo(1,4,7);
        }
        if (tiles[2].lane==tiles[5].lane && tiles[2].lane==tiles[5].lane && tiles[2].lane==tiles[8].lane && tiles[2].lane==1) {
            setReelStateTwo(2,5,8);
        }
        if (tiles[0].lane==tiles[4].lane && tiles[0].lane==tiles[4].lane && tiles[0].lane==tiles[8].lane && tiles[0].lane==1) {
            setReelStateTwo(0,4,8);
        }
        if (tiles[6].lane==tiles[4].lane && tiles[6].lane==tiles[4].lane && tiles[6].lane==tiles[2].lane && tiles[6].lane==1) {
            setReelStateTwo(6,4,2);
        }
        // Tile 8 is rerolled to 2..4 only after the line checks, so a 1 there can still complete a
        // line first.
        if (tiles[8].lane==1)
        {
            tiles[8].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
        }
        // This counts the tiles holding 1..4. Only when all nine do is one tile pushed to 5..9.
        int check = 0;
        for (int i=0; i<=2; i++){
            for (int j=0; j<=2; j++) {
                if ((tiles[i*3+j].lane >= 1 && tiles[i*3+j].lane<=4) ) {
                    check++;
                }
            }
        }
        if (check==9)
        {
            // Truncating a draw below 3.9 yields 0..3, so all four target tiles (4, 5, 7, 8) are
            // reachable.
            int rr = (int)RandomUtil.nextFloatUpTo(3.9f);
            if (rr==0)
            {
                tiles[4].lane = (int)RandomUtil.nextFloatInRange(5.0f, 9.4f);
            }else {
                if(rr==1)
                {
                    tiles[5].lane = (int)RandomUtil.nextFloatInRange(5.0f, 9.4f);
                }else {
                    if (rr==2)
                    {
                        tiles[7].lane = (int)RandomUtil.nextFloatInRange(5.0f, 9.4f);
                    }else {
                        if (rr==3)
                        {
                            tiles[8].lane = (int)RandomUtil.nextFloatInRange(5.0f, 9.4f);
                        }
                    }
                }
            }
        }
    }

    static int delayMs;

    public final void runRound() {
        boolean fin = true;
        for(int i=0; i<=8; i++){
            if(tiles[i].phase!=0){fin = false;};
        }
        // The round settles only when every tile is in phase 0 and more than 5000 ms have passed
        // since finishTime. Until then the else branch runs.
        if (fin==true && Engine.getTime() - finishTime>5000)
        {
            nextLane++;
            // Reaching the goal needs both more than 10 rounds and progress at the goal. The timer
            // ticks only when a goal action is set.
            if (nextLane>10 && GameState.progress>=GameState.progressGoal){GameState.goalReached=true;if(GameState.goalAction!=0){GameState.tickTimer();};};
            lastTickTime = Engine.getTime();
            // Tile.difficulty is not reset here, so a mode set in one round carries over. For
            // example, once bonusAmountA is 0, mode 2 increments it every round: with bonusBaseA
            // at 3 that is 0, 1, 2, 3. At 3 the counter flips to -1 and the mode returns to 1.
            if (bonusAmountA[activeIndex] == 0) {
                Tile.difficulty = 2;
                spinning = false;
            }
            // These checks run in a fixed order and each one can overwrite Tile.difficulty, so a
            // later match wins. If bonusAmountA and bonusA are both 0, the round ends in mode 3. A
            // counter that reaches its base value is set to -1 and then matches neither check
            // again.
            if (bonusAmountA[activeIndex] == bonusBaseA[activeIndex]) {
                bonusCount = 1;
                countType5[activeIndex] = 0;
                bonusAmountA[activeIndex] = -1;
                Tile.difficulty = 1;
                spinning = true;
            }
            if (bonusA[activeIndex] == 0) {
                Tile.difficulty = 3;
                spinning = false;
            }
            if (bonusA[activeIndex] == bonusAmountC[activeIndex]) {
                bonusCount = 1;
                countType1[activeIndex] = 0;
                bonusA[activeIndex] = -1;
                Tile.difficulty = 1;
                spinning = true;
            }
            if (bonusAmountB[activeIndex] == 0) {
                Tile.difficulty = 4;
                spinning = false;
            }
            if (bonusAmountB[activeIndex] == reelLimitsC[activeIndex]) {
                bonusCount = 1;
                countType8[activeIndex] = 0;
                bonusAmountB[activeIndex] = -1;
                Tile.difficulty = 1;
                autoPlay = true;
                spinning = true;
            }
            if(Tile.difficulty==1)
            {
                if (jackpotPaying && creditMeter.isAtLeastInt(0)) {
                    GameState.player.turnCount.addFrom(digitLabels[activeIndex]);
                    digitLabels[activeIndex].appendInt(0);
                    jackpotPaying=false;
                    coinPool.stopChannel(1);
                    GameState.player.save("take jackpot instance", 0, false);
                }else {
                    // Paying a jackpot takes two passes. This pass sets jackpotPaying and starts
                    // channel 1. The next pass, with jackpotPaying set, adds digitLabels into
                    // turnCount and saves. The money payout below follows the same two-pass
                    // pattern with moneyBetActive.
                    if (jackpotPaying==false && digitLabels[activeIndex].isAtLeastInt(0) && autoPlay==true) {
                        // jackpotBonus is recorded only for small jackpots, at most betLevel*15.
                        // It is consumed once by the next payoutAmount and then zeroed.
                        if (digitLabels[activeIndex].isAtMostInt(betLevel*15)){GameState.jackpotBonus = digitLabels[activeIndex].bitLength();}
                        jackpotPaying=true;
                        coinPool.stopChannel(1);
                        coinPool.play(1 , 1);
                        chipPool.resetVolume();
                    }
                    else{
                        spinning = false;
                        autoPlay = false;

                        if (moneyBetActive && creditMeter.isAtLeastInt(0)) {
                            GameState.player.turnCount.addFrom(creditMeter);
                            creditMeter.appendInt(0);
                            moneyBetActive=false;
                            coinPool.stopChannel(1);
                            spinning=true;
                            GameState.player.save("take money instance", 0, false);
                            if (GameState.payoutPending==true) {
                                GameState.payoutPending = false;
                                ScoreScreen.creditValue = GameState.payoutAmount;
                                GameState.payoutShown = true;
                                // Appends one record per revealed payout. For example, payoutScale
                                // 2 and payoutAmount 7 add "S2:14|".
                                RaceSave.extraNote = RaceSave.extraNote + "S" +
                                                     String.valueOf(GameState.payoutScale) + ":" +
                                                     String.valueOf(GameState.payoutAmount*GameState.payoutScale) + "|";
                                autoPlay2 = false;
                                // The 500 ms delay gates the phase 2 to 3 step in the waiting
                                // branch below, measured from lastTickTime.
                                delayMs = 500;
                            }
                        }else{
                            if (moneyBetActive==false && creditMeter.isAtLeastInt(0)){
                                // A payout is queued only for small credit totals (at most
                                // betLevel*20), a pending jackpot bonus or forcePayout. Larger
                                // totals still set moneyBetActive but queue no payout.
                                if (creditMeter.isAtMostInt(betLevel*20) || GameState.jackpotBonus>0 || GameState.forcePayout==true){
                                    if (GameState.jackpotBonus>0) {
                                        GameState.payoutAmount = creditMeter.bitLength()+GameState.jackpotBonus;
                                        GameState.jackpotBonus=0;
                                        GameState.payoutPending = true;
                                    }else {
                                        GameState.payoutAmount = creditMeter.bitLength();
                                        GameState.jackpotBonus=0;
                                        GameState.payoutPending = true;
                                    }
                                }
                                moneyBetActive = true;
                                coinPool.stopChannel(1);
                                coinPool.play(1 , 1);
                                chipPool.resetVolume();
                            }else {
                                if (creditMeter.isAtLeastInt(0)) {
                                    GameState.player.turnCount.addFrom(creditMeter);
                                    creditMeter.appendInt(0);
                                    coinPool.play(1, 0);
                                    chipPool.resetVolume();
                                    GameState.player.save("take money instance", 0, false);
                                }
                                if (GameState.payoutPending == true) {
                                    GameState.payoutPending = false;
                                    ScoreScreen.creditValue = GameState.payoutAmount;
                                    GameState.payoutShown = true;
                                    RaceSave.extraNote = RaceSave.extraNote + "S" +
                                            String.valueOf(GameState.payoutScale) + ":" + String.valueOf(GameState.payoutAmount * GameState.payoutScale) + "|";
                                    autoPlay2=false;
                                    delayMs=500;
                                }
                                if (GameState.player.turnCount.isAtMostInt(betLevel) == true) {
                                    bonusCount = 2;
                                    levelUpCounter++;
                                    // Stamina is granted on every sixth qualifying pass, because
                                    // the counter runs 1..6 and resets above 5. The grant depends
                                    // on ground.bitLength(): 5 at 0, 3 at 1 or 2, and 2 otherwise.
                                    if (levelUpCounter > 5) {levelUpCounter = 0;
                                    int r = GameState.player.ground.bitLength();
                                    if(r==0){
                                        GameState.player.stamina+=5;
                                    }
                                    else{
                                        if(r==1){
                                            GameState.player.stamina+=3;
                                        }
                                        else{
                                            if(r==2){
                                                GameState.player.stamina+=3;
                                            }
                                            else{
                                                if(r==3){
                                                    GameState.player.stamina+=2;
                                                }
                                                else{
                                                    if(r==4){
                                                        GameState.player.stamina+=2;
                                                    }
                                                    else{
                                                        if(r==5){
                                                            GameState.player.stamina+=2;
                                                        }
                                                        else{
                                                            if(r==6){
                                                                GameState.player.stamina+=2;
                                                            }
                                                            else{
                                                                if(r==7){
                                                                    GameState.player.stamina+=2;
                                                                }
                                                                else{
                                                                    if (r==8){
                                                                        GameState.player.stamina+=2;
                                                                    }
                                                                    else{
                                                                        GameState.player.stamina+=2;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The threshold is strictly above 200. At the grant of 5 that
                                    // takes 41 grants (205), which is 246 qualifying passes.
                                    // Stamina then restarts at 0 rather than keeping the overflow.
                                    if(GameState.player.stamina>200) {
                                        if(GameState.keepAutoPlay==false){ autoPlay2=false; delayMs = 500;};
                                        GameState.player.stamina=0;
                                        GameState.player.ground.addInt(1);
                                        if (GameState.player.ground.isGreaterThanInt(8)){
                                            if(GameState.player.tierFlags[GameState.player.ground.bitLength()]!=0){
                                                GameState.unlockedTier = GameState.player.ground.bitLength();
                                            }
                                            else{
                                                GameState.unlockedTier = -1;
                                            }
                                            // This clears tierFlags at indices 0 through
                                            // ground.bitLength() inclusive, so the array needs at
                                            // least bitLength()+1 entries. unlockedTier is read
                                            // from the flag before the clear, and set to -1 when
                                            // that flag was 0.
                                            for (int ii=0; ii<=GameState.player.ground.bitLength(); ii++){
                                                GameState.player.tierFlags[ii]=0;
                                            }
                                        }
                                        GameState.soundBank.play(8, 0);
                                        GameState.effects.spawn(26, 0, 15);
                                        TextRenderer2.paused = true;
                                        GameState.eventLog.appendString("LevelUp-"+GameState.player.ground.getValue());
                                        };
                                    }
                                    // The bet is written after the level-up check, so that check
                                    // sees turnCount before it is overwritten.
                                    GameState.player.turnCount.setInt(betLevel);
                                    updateSkyColor();
                                    reelSpeed++;
                                    chipPoolMain.stopChannel(1);
                                    chipPoolMain.play(1, 1);
                                    isRunning = true;
                                    clearEventFlags();
                                    refreshBoard();
                                    GameState.player.save("betting money", 0, false);
                                } else {
                                    noBetFlag = true;
                                }
                            }
                        }
                    // The label for the active slot is refilled only when it reads exactly 0.
                    // Slots 2 and 5 use integer division, so baseBet 10 gives 2, and any baseBet
                    // below 4 gives 0. Indices above 7 get nothing.
                    if(digitLabels[activeIndex].equalsInt(0)) {
                        if (activeIndex == 0) {
                            digitLabels[activeIndex].appendInt(baseBet);
                        } else {
                            if (activeIndex == 1) {
                                digitLabels[activeIndex].appendInt(baseBet * 2);
                            } else {
                                if (activeIndex == 2) {
                                    digitLabels[activeIndex].appendInt(baseBet / 4);
                                } else {
                                    if (activeIndex == 3) {
                                        digitLabels[activeIndex].appendInt(baseBet);
                                    } else {
                                        if (activeIndex == 4) {
                                            digitLabels[activeIndex].appendInt(baseBet * 3);
                                        } else {
                                            if (activeIndex == 5) {
                                                digitLabels[activeIndex].appendInt(baseBet / 4);
                                            } else {
                                                if (activeIndex == 6) {
                                                    digitLabels[activeIndex].appendInt(baseBet * 3);
                                                } else {
                                                    if (activeIndex == 7) {
                                                        digitLabels[activeIndex].appendInt(baseBet * 3);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    }
                }
            }else{
                if(Tile.difficulty==2)
                {
                    bonusCount = 2;
                    spinning = false;
                    pickEventSetC();
                    bonusAmountA[activeIndex]++;
                    isRunning = true;
                    clearEventFlags();
                    refreshBoard();
                }else
                {
                    if(Tile.difficulty==3)
                    {
                        bonusCount = 2;
                        spinning = false;
                        pickEventSetB();
                        bonusA[activeIndex]++;
                        isRunning = true;
                        clearEventFlags();
                        refreshBoard();
                    }else{
                        if(Tile.difficulty==4)
                        {
                            bonusCount = 2;
                            spinning = false;
                            pickEventSetA();
                            bonusAmountB[activeIndex]++;
                            isRunning = true;
                            clearEventFlags();
                            refreshBoard();
                        }
                    }
                }
            }
        }
        else{
            bonusCount = 1;
            int nowTime = Engine.getTime();
            // delayMs starts at 0, so without a queued payout the phase change happens on the
            // first tick after lastTickTime.
            if (nowTime - lastTickTime>delayMs) {
                // once the delay has passed, tiles in phase 2 move on to phase 3
                for (int i = 0; i <= 8; i++) {
                    if (tiles[i].phase == 2) {
                        tiles[i].phase = 3;
                    }
                }
            }
        }
    }

    int elapsedFrames = 0;
    boolean isRunning = false;

    /**
     * Resolves the board with a setting that depends on the value, reassigns every tile
     * holding it, writes it onto two random lines and rerolls the tiles left at 1.
     */
    public final void fillBoardWithValue(int reel) {
        // Each reel group draws its resolveBoard setting from a fixed subset: 4, 2 or 3 for reels
        // 2-4, 4, 1 or 3 for reels 6-7, and 4, 1 or 2 for reels 9-10. Other reels choose from all
        // four settings.
        if (reel ==2 || reel ==3 || reel==4){
            int rr = (int)RandomUtil.nextFloatUpTo(3);
            if (rr==0)
            {
                resolveBoard(4,true,true);
        }else{
            if (rr==1)
            {
                resolveBoard(2,true,true);
        }else{
            if (rr==2)
            {
                resolveBoard(3,true,true);
        }}}}
        else{
            if (reel ==6 || reel ==7){
                int rr = (int)RandomUtil.nextFloatUpTo(3);
                if (rr==0)
                {
                    resolveBoard(4,true,true);
                }else{
                    if (rr==1)
                    {
                        resolveBoard(1,true,true);
                    }else{
                        if (rr==2)
                        {
                            resolveBoard(3,true,true);
                }}}}
            else{
                if (reel ==9 || reel ==10){
                    int rr = (int)RandomUtil.nextFloatUpTo(3);
                    if (rr==0)
                    {
                        resolveBoard(4,true,true);
                    }else{
                        if (rr==1)
                        {
                            resolveBoard(1,true,true);
                        }else{
                            if (rr==2)
                            {
                                resolveBoard(2,true,true);
                }}}}
            else{
                int r = (int)RandomUtil.nextFloatUpTo(4);
                if(r==0){
                    resolveBoard(4,true, true);
                }
                else{
                    if(r==1){
                        resolveBoard(1,true, true);
                    }
                    else{
                        if(r==2){
                            resolveBoard(2,true, true);
                        }
                        else{
                            if(r==3){
                                resolveBoard(3,true, true);
        }}}}
        }}}
        // Tiles already holding the value are passed to reassignTile before it is written onto the
        // chosen lines.
        for (int i=0; i<=2; i++){
            for (int j=0; j<=2; j++) {
                if (tiles[i*3+j].lane == reel) {
                    reassignTile(i*3+j,reel);
        }}}
        // Any draw outside 0..6 falls through to the anti-diagonal 6,4,2. The two draws can
        // coincide, so the value covers 3 tiles (same line), 5 (crossing lines) or 6 (parallel
        // lines).
        int rr=(int)RandomUtil.nextFloatUpTo(8);
        if(rr==0){
            tiles[0].lane=reel;
            tiles[1].lane=reel;
            tiles[2].lane=reel;
        }
        else{
            if(rr==1){
                tiles[3].lane=reel;
                tiles[4].lane=reel;
                tiles[5].lane=reel;
            }
            else{
                if(rr==2){
                    tiles[6].lane=reel;
                    tiles[7].lane=reel;
                    tiles[8].lane=reel;
                }
                else{
                    if(rr==3){
                        tiles[0].lane=reel;
                        tiles[3].lane=reel;
                        tiles[6].lane=reel;
                    }
                    else{
                        if(rr==4){
                            tiles[1].lane=reel;
                            tiles[4].lane=reel;
                            tiles[7].lane=reel;
                        }
                        else{
                            if(rr==5){
                                tiles[2].lane=reel;
                                tiles[5].lane=reel;
                                tiles[8].lane=reel;
                            }
                            else{
                                if(rr==6){
                                    tiles[0].lane=reel;
                                    tiles[4].lane=reel;
                                    tiles[8].lane=reel;
                                }
                                else{
                                    tiles[6].lane=reel;
                                    tiles[4].lane=reel;
                                    tiles[2].lane=reel;
        }}}}}}}
        rr=(int)RandomUtil.nextFloatUpTo(8);
        if(rr==0){
            tiles[0].lane=reel;
            tiles[1].lane=reel;
            tiles[2].lane=reel;
        }
        else{
            if(rr==1){
                tiles[3].lane=reel;
                tiles[4].lane=reel;
                tiles[5].lane=reel;
            }
            else{
                if(rr==2){
                    tiles[6].lane=reel;
                    tiles[7].lane=reel;
                    tiles[8].lane=reel;
                }
                else{
                    if(rr==3){
                        tiles[0].lane=reel;
                        tiles[3].lane=reel;
                        tiles[6].lane=reel;
                    }
                    else{
                        if(rr==4){
                            tiles[1].lane=reel;
                            tiles[4].lane=reel;
                            tiles[7].lane=reel;
                        }
                        else{
                            if(rr==5){
                                tiles[2].lane=reel;
                                tiles[5].lane=reel;
                                tiles[8].lane=reel;
                            }
                            else{
                                if(rr==6){
                                    tiles[0].lane=reel;
                                    tiles[4].lane=reel;
                                    tiles[8].lane=reel;
                                }
                                else{
                                    tiles[6].lane=reel;
                                    tiles[4].lane=reel;
                                    tiles[2].lane=reel;
                                }}}}}}}
        // Only tiles 1, 3, 4, 5 and 7 are rerolled when left at 1. A 1 on a corner stays. Values
        // below 5 get high replacements in 6..9, while higher values get 2..4.
        if(reel<5) {
            if (tiles[1].lane==1)
            {
                tiles[1].lane = (int)RandomUtil.nextFloatInRange(6.0f,7.9f);
            }
            if(tiles[3].lane==1)
            {
                tiles[3].lane = (int)RandomUtil.nextFloatInRange(6.0f,7.9f);
            }
            if(tiles[4].lane==1)
            {
                tiles[4].lane = (int)RandomUtil.nextFloatInRange(7.0f,8.9f);
            }
            if(tiles[5].lane==1)
            {
                tiles[5].lane = (int)RandomUtil.nextFloatInRange(8.0f,9.9f);
            }
            if(tiles[7].lane==1)
            {
                tiles[7].lane = (int)RandomUtil.nextFloatInRange(8.0f,9.9f);
            }
        }
        else{
            if (tiles[1].lane==1)
            {
                tiles[1].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
            }
            if(tiles[3].lane==1)
            {
                tiles[3].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
            }
            if(tiles[4].lane==1)
            {
                tiles[4].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
            }
            if(tiles[5].lane==1)
            {
                tiles[5].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
            }
            if(tiles[7].lane==1)
            {
                tiles[7].lane = (int)RandomUtil.nextFloatInRange(2.0f,4.9f);
            }
        }
        // Runs last, after every tile value for the round is final.
        fillScatter();
    }

    /**
     * Sets blinking on and sway speed 2 for all nine tiles.
     */
    public final void resetCells() {
        // This sets the same blink and sway state on all nine tiles regardless of their current
        // phase.
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j <= 2; j++) {
                TileBoard.tiles[i * 3 + j].blinkOn = true;
                TileBoard.tiles[i * 3 + j].swaySpeed = 2;
            }
        }
    }

    /**
     * Replaces every tile holding the value with 4, then writes the value onto two
     * random lines (rows, columns or diagonals).
     */
    public final void fillLineWithValue(int v) {
        // The board is rolled first, so the replacement below acts on its result.
        rollBoardHigh();
        // Clearing v to 4 leaves v only on the two lines written below. When v is 4 this step
        // changes nothing.
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j <= 2; j++) {
                if(tiles[i*3+j].lane==v)
                {
                    tiles[i*3+j].lane = 4;
                }
            }
        }
        // As in fillBoardWithValue, draws outside 0..6 select the anti-diagonal, and the second
        // draw may repeat or cross the first line.
        int rr=(int)RandomUtil.nextFloatUpTo(8);
        if(rr==0){
            tiles[0].lane=v;
            tiles[1].lane=v;
            tiles[2].lane=v;
        }
        else{
            if(rr==1){
                tiles[3].lane=v;
                tiles[4].lane=v;
                tiles[5].lane=v;
            }
            else{
                if(rr==2){
                    tiles[6].lane=v;
                    tiles[7].lane=v;
                    tiles[8].lane=v;
                }
                else{
                    if(rr==3){
                        tiles[0].lane=v;
                        tiles[3].lane=v;
                        tiles[6].lane=v;
                    }
                    else{
                        if(rr==4){
                            tiles[1].lane=v;
                            tiles[4].lane=v;
                            tiles[7].lane=v;
                        }
                        else{
                            if(rr==5){
                                tiles[2].lane=v;
                                tiles[5].lane=v;
                                tiles[8].lane=v;
                            }
                            else{
                                if(rr==6){
                                    tiles[0].lane=v;
                                    tiles[4].lane=v;
                                    tiles[8].lane=v;
                                }
                                else{
                                    tiles[6].lane=v;
                                    tiles[4].lane=v;
                                    tiles[2].lane=v;
                                }}}}}}}
        rr=(int)RandomUtil.nextFloatUpTo(8);
        if(rr==0){
            tiles[0].lane=v;
            tiles[1].lane=v;
            tiles[2].lane=v;
        }
        else{
            if(rr==1){
                tiles[3].lane=v;
                tiles[4].lane=v;
                tiles[5].lane=v;
            }
            else{
                if(rr==2){
                    tiles[6].lane=v;
                    tiles[7].lane=v;
                    tiles[8].lane=v;
                }
                else{
                    if(rr==3){
                        tiles[0].lane=v;
                        tiles[3].lane=v;
                        tiles[6].lane=v;
                    }
                    else{
                        if(rr==4){
                            tiles[1].lane=v;
                            tiles[4].lane=v;
                            tiles[7].lane=v;
                        }
                        else{
                            if(rr==5){
                                tiles[2].lane=v;
                                tiles[5].lane=v;
                                tiles[8].lane=v;
                            }
                            else{
                                if(rr==6){
                                    tiles[0].lane=v;
                                    tiles[4].lane=v;
                                    tiles[8].lane=v;
                                }
                                else{
                                    tiles[6].lane=v;
                                    tiles[4].lane=v;
                                    tiles[2].lane=v;
                                }}}}}}}
    }

}
