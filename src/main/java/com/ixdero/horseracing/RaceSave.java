/*
 * Stores race-game progress as one comma-separated record: the base class's summary fields at
 * indices 0 to 16, then a payload whose layout this class defines. serialize and save build the
 * payload in the same order; serialize returns the full record, while save writes it through
 * saveTo and may then submit a pending request. load lets the base class split the record and set
 * formatVersion to 16, then reads each payload field at a fixed offset from formatVersion with a
 * default, filling its own fields and static fields on TileBoard, GameState and this class.
 * initialize must run before any of them.
 */
package com.ixdero.horseracing;

class RaceSave extends SaveDataBase {
    /**
     * Eight tiers each, written in the first 24 payload slots: values at formatVersion + 1 to + 8,
     * rates at + 9 to + 16, flags at + 17 to + 24.
     */
    int[] tierValues = new int[8];
    int[] tierRates = new int[8];
    int[] tierFlags = new int[8];
    String label = "";
    int numRunners = 0;
    int hits = 0;
    int misses = 0;
    int wins = 0;
    int places = 0;
    int shows = 0;
    int jackpot = 0;
    int bonus = 0;
    /**
     * These initial values hold only until load runs, and load falls back to the same numbers when
     * an entry is missing.
     */
    int minBet = 5000;
    int maxBet = 50000;
    int bankLimit = 500000;
    int stepSize = 100;
    String playerTag = "";
    /** Likes the player's horse has had (shown in the character editor); not saved. */
    int likeCount = 0;
    /** When the player last chose to rate the game; not saved. */
    int lastRateTime = 0;
    /**
     * Static, so shared by all RaceSave objects; saved at formatVersion + 77 to + 88.
     */
    static int extraValue1 = 0;
    static int extraValue2 = 0;
    static int extraValue3 = 0;
    static int extraValue4 = 0;
    static int extraValue5 = 0;
    static int extraValue6 = 0;
    static int extraValue7 = 0;
    static int extraValue8 = 0;
    static int extraValue9 = 0;
    static int extraValue10 = 0;
    static int extraValue11 = 0;
    static int extraValue12 = 0;
    /**
     * Created by initialize; serialize, save and load dereference it, so initialize must come
     * first.
     */
    static NativeNumber extraNumber = null;
    /**
     * Starts null; String.valueOf then writes the text null into the record, and load reads that
     * text back as a string.
     */
    static String extraNote;

    @Override
    public final String serialize() {
        HorseRaceScreen2.serializePurchases();
        int k;
        // payload is rebuilt from empty on each call, so an earlier call leaves nothing behind.
        payload = "";
        // The three tier loops end each value with a comma, which is why extraFlag below is
        // appended without a leading one.
        for (k = 0; k <= 7; k++) {
            payload = payload + String.valueOf(tierValues[k]) + ",";
        }
        for (k = 0; k <= 7; k++) {
            payload = payload + String.valueOf(tierRates[k]) + ",";
        }
        for (k = 0; k <= 7; k++) {
            payload = payload + String.valueOf(tierFlags[k]) + ",";
        }
        // label, playerTag, purchaseState and extraNote are joined with no escaping. A comma inside
        // one would split it and shift every later index.
        payload = payload + String.valueOf(GameState.extraFlag) + "," + label + "," + String.valueOf(numRunners) + "," + String.valueOf(hits) + "," + String.valueOf(misses) + "," + String.valueOf(wins) + "," + String.valueOf(places) + "," + String.valueOf(shows);
        payload = payload + "," + String.valueOf(TileBoard.pendingWins) + "," + TileBoard.balanceLabel.getValue() + "," + String.valueOf(TileBoard.reelSpeed) + "," + String.valueOf(TileBoard.reelCountB);
        // Each tier writes four fields: the label at formatVersion + 37 + 4k, then +38, +39 and
        // +40 for the counts. Tier 7 ends at +68, which leaves +69 for purchaseState.
        for (k = 0; k <= 7; k++) {
            payload = payload + "," + TileBoard.digitLabels[k].getValue() + "," + String.valueOf(TileBoard.countType1[k]) + "," + String.valueOf(TileBoard.countType5[k]) + "," + String.valueOf(TileBoard.countType8[k]);
        }
        payload = payload + "," + String.valueOf(GameState.purchaseState);
        payload = payload + "," + String.valueOf(jackpot);
        payload = payload + "," + String.valueOf(bonus);
        payload = payload + "," + String.valueOf(minBet);
        payload = payload + "," + String.valueOf(maxBet);
        payload = payload + "," + String.valueOf(bankLimit);
        payload = payload + "," + String.valueOf(stepSize);
        payload = payload + "," + playerTag;
        payload = payload + "," + String.valueOf(extraValue1);
        payload = payload + "," + String.valueOf(extraValue2);
        payload = payload + "," + String.valueOf(extraValue3);
        payload = payload + "," + String.valueOf(extraValue4);
        payload = payload + "," + String.valueOf(extraValue5);
        payload = payload + "," + String.valueOf(extraValue6);
        payload = payload + "," + String.valueOf(extraValue7);
        payload = payload + "," + String.valueOf(extraValue8);
        payload = payload + "," + String.valueOf(extraValue9);
        payload = payload + "," + String.valueOf(extraValue10);
        payload = payload + "," + String.valueOf(extraValue11);
        payload = payload + "," + String.valueOf(extraValue12);
        payload = payload + "," + extraNumber.getValue();
        payload = payload + "," + String.valueOf(extraNote);
        payload = payload + "," + String.valueOf(GameState.extraCount);
        // super.serialize puts the summary fields and a comma in front, so the first payload value
        // lands at index 17.
        return super.serialize();
    }

    @Override
    public final void load() {
        // Must come first: it splits the stored record into fields and sets formatVersion to 16.
        // Every index below is an offset from that value, and without it the reads would overlap
        // the summary fields.
        super.load();
        // An index past the end of a shorter record returns the default given here, so a record
        // that stops after purchaseState (index 85) still loads bonus as 0, minBet as 5000, and so
        // on.
        tierValues[0] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 1, "100"));
        tierValues[1] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 2, "100"));
        tierValues[2] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 3, "50"));
        tierValues[3] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 4, "50"));
        tierValues[4] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 5, "50"));
        tierValues[5] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 6, "20"));
        tierValues[6] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 7, "20"));
        tierValues[7] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 8, "10"));
        tierRates[0] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 9, "100"));
        tierRates[1] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 10, "100"));
        tierRates[2] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 11, "70"));
        tierRates[3] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 12, "70"));
        tierRates[4] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 13, "50"));
        tierRates[5] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 14, "20"));
        tierRates[6] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 15, "20"));
        tierRates[7] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 16, "10"));
        tierFlags[0] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 17, "0"));
        tierFlags[1] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 18, "1"));
        tierFlags[2] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 19, "1"));
        tierFlags[3] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 20, "1"));
        tierFlags[4] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 21, "1"));
        tierFlags[5] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 22, "1"));
        tierFlags[6] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 23, "1"));
        tierFlags[7] = TextRenderer2.parseIntSafe(getEntry(formatVersion + 24, "1"));
        GameState.extraFlag = TextRenderer2.parseIntSafe(getEntry(formatVersion + 25, "1"));
        label = getEntry(formatVersion + 26, "");
        numRunners = TextRenderer2.parseIntSafe(getEntry(formatVersion + 27, "3"));
        hits = TextRenderer2.parseIntSafe(getEntry(formatVersion + 28, "0"));
        misses = TextRenderer2.parseIntSafe(getEntry(formatVersion + 29, "0"));
        wins = TextRenderer2.parseIntSafe(getEntry(formatVersion + 30, "0"));
        places = TextRenderer2.parseIntSafe(getEntry(formatVersion + 31, "0"));
        shows = TextRenderer2.parseIntSafe(getEntry(formatVersion + 32, "0"));
        TileBoard.pendingWins = TextRenderer2.parseIntSafe(getEntry(formatVersion + 33, "0"));
        TileBoard.balanceLabel.setString(getEntry(formatVersion + 34, "0"));
        TileBoard.reelSpeed = TextRenderer2.parseIntSafe(getEntry(formatVersion + 35, "100"));
        TileBoard.reelCountB = TextRenderer2.parseIntSafe(getEntry(formatVersion + 36, "150"));
        // Tier k reads its four fields from 37 + 4k to 40 + 4k past formatVersion; for k = 2 with
        // formatVersion 16 that is indices 61 to 64.
        for (int k = 0; k <= 7; k++) {
            if (k == 0) {
                // Default digit labels scale baseBet per tier by ×1, ×2, ÷4, ×1, ×3, ÷4, ×3 and ×3
                // with integer division, so a baseBet of 1000 gives tier 2 a default of 250 and
                // tier 4 a default of 3000.
                TileBoard.digitLabels[k].setInt(TextRenderer2.parseIntSafe(getEntry((formatVersion + 37) + (k * 4), String.valueOf(TileBoard.baseBet))));
            } else if (k == 1) {
                TileBoard.digitLabels[k].setInt(TextRenderer2.parseIntSafe(getEntry((formatVersion + 37) + (k * 4), String.valueOf(TileBoard.baseBet * 2))));
            } else if (k == 2) {
                TileBoard.digitLabels[k].setInt(TextRenderer2.parseIntSafe(getEntry((formatVersion + 37) + (k * 4), String.valueOf(TileBoard.baseBet / 4))));
            } else if (k == 3) {
                TileBoard.digitLabels[k].setInt(TextRenderer2.parseIntSafe(getEntry((formatVersion + 37) + (k * 4), String.valueOf(TileBoard.baseBet))));
            } else if (k == 4) {
                TileBoard.digitLabels[k].setInt(TextRenderer2.parseIntSafe(getEntry((formatVersion + 37) + (k * 4), String.valueOf(TileBoard.baseBet * 3))));
            } else if (k == 5) {
                TileBoard.digitLabels[k].setInt(TextRenderer2.parseIntSafe(getEntry((formatVersion + 37) + (k * 4), String.valueOf(TileBoard.baseBet / 4))));
            } else if (k == 6) {
                TileBoard.digitLabels[k].setInt(TextRenderer2.parseIntSafe(getEntry((formatVersion + 37) + (k * 4), String.valueOf(TileBoard.baseBet * 3))));
            } else if (k == 7) {
                TileBoard.digitLabels[k].setInt(TextRenderer2.parseIntSafe(getEntry((formatVersion + 37) + (k * 4), String.valueOf(TileBoard.baseBet * 3))));
            }
            if (k == 0) {
                // Per-tier defaults for the three counters, in tier order: (1,4,5), (1,3,5),
                // (3,3,2), (1,3,3), (1,1,5), (1,1,1), (2,2,3), (1,1,3).
                TileBoard.countType1[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 38) + (k * 4), "1"));
                TileBoard.countType5[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 39) + (k * 4), "4"));
                TileBoard.countType8[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 40) + (k * 4), "5"));
            } else if (k == 1) {
                TileBoard.countType1[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 38) + (k * 4), "1"));
                TileBoard.countType5[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 39) + (k * 4), "3"));
                TileBoard.countType8[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 40) + (k * 4), "5"));
            } else if (k == 2) {
                TileBoard.countType1[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 38) + (k * 4), "3"));
                TileBoard.countType5[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 39) + (k * 4), "3"));
                TileBoard.countType8[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 40) + (k * 4), "2"));
            } else if (k == 3) {
                TileBoard.countType1[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 38) + (k * 4), "1"));
                TileBoard.countType5[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 39) + (k * 4), "3"));
                TileBoard.countType8[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 40) + (k * 4), "3"));
            } else if (k == 4) {
                TileBoard.countType1[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 38) + (k * 4), "1"));
                TileBoard.countType5[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 39) + (k * 4), "1"));
                TileBoard.countType8[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 40) + (k * 4), "5"));
            } else if (k == 5) {
                TileBoard.countType1[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 38) + (k * 4), "1"));
                TileBoard.countType5[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 39) + (k * 4), "1"));
                TileBoard.countType8[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 40) + (k * 4), "1"));
            } else if (k == 6) {
                TileBoard.countType1[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 38) + (k * 4), "2"));
                TileBoard.countType5[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 39) + (k * 4), "2"));
                TileBoard.countType8[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 40) + (k * 4), "3"));
            } else if (k == 7) {
                TileBoard.countType1[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 38) + (k * 4), "1"));
                TileBoard.countType5[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 39) + (k * 4), "1"));
                TileBoard.countType8[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 40) + (k * 4), "3"));
            } else {
                TileBoard.countType1[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 38) + (k * 4), "1"));
                TileBoard.countType5[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 39) + (k * 4), "1"));
                TileBoard.countType8[k] = TextRenderer2.parseIntSafe(getEntry((formatVersion + 40) + (k * 4), "1"));
            }
        }
        GameState.purchaseState = getEntry(formatVersion + 69, "");
        // Called only after purchaseState has been read, mirroring serializePurchases running
        // before purchaseState is written.
        HorseRaceScreen2.loadPurchases();
        // Fields after purchaseState are addressed as formatVersion + 69 plus their position, in
        // the same order that serialize and save append them.
        jackpot = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 1, ""));
        bonus = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 2, "0"));
        minBet = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 3, "5000"));
        maxBet = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 4, "50000"));
        bankLimit = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 5, "500000"));
        stepSize = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 6, "100"));
        // Like label, playerTag is read back as a raw string with no parsing.
        playerTag = getEntry((formatVersion + 69) + 7, "");
        extraValue1 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 8, "0"));
        extraValue2 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 9, "0"));
        extraValue3 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 10, "0"));
        extraValue4 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 11, "0"));
        extraValue5 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 12, "0"));
        extraValue6 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 13, "0"));
        extraValue7 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 14, "0"));
        extraValue8 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 15, "0"));
        extraValue9 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 16, "0"));
        extraValue10 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 17, "0"));
        extraValue11 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 18, "0"));
        extraValue12 = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 19, "0"));
        // A missing entry falls back to "-1". The check below then replaces the value with the
        // points just loaded into points.
        extraNumber.setString(getEntry((formatVersion + 69) + 20, "-1"));
        if (extraNumber.intValue() < 0) {
            extraNumber.setFrom(points);
        }
        extraNote = getEntry((formatVersion + 69) + 21, "");
        GameState.extraCount = TextRenderer2.parseIntSafe(getEntry((formatVersion + 69) + 22, "1"));
    }

    /**
     * Sets up the base references through initRefs and creates the static extraNumber. Because
     * extraNumber is static, each call replaces the one instance every RaceSave shares. Returns
     * this for chaining.
     */
    public final RaceSave initialize() {
        super.self();
        super.initRefs();
        extraNumber = NativeNumber.ofString("0");
        return this;
    }

    /**
     * Writes the record under key through saveTo, handing async to saveTo's second parameter.
     * saveComplete is false while the payload is built and written, and becomes true once saveTo
     * returns. type controls the optional submission afterwards.
     */
    public final void save(String key, int type, boolean async) {
        int k;
        GameState.saveComplete = false;
        HorseRaceScreen2.serializePurchases();
        // Builds the payload field for field like serialize; load reads both with one index table,
        // so a change to either builder must also be made in the other and in load.
        payload = "";
        for (k = 0; k <= 7; k++) {
            payload = payload + String.valueOf(tierValues[k]) + ",";
        }
        for (k = 0; k <= 7; k++) {
            payload = payload + String.valueOf(tierRates[k]) + ",";
        }
        for (k = 0; k <= 7; k++) {
            payload = payload + String.valueOf(tierFlags[k]) + ",";
        }
        payload = payload + String.valueOf(GameState.extraFlag) + "," + label + "," + String.valueOf(numRunners) + "," + String.valueOf(hits) + "," + String.valueOf(misses) + "," + String.valueOf(wins) + "," + String.valueOf(places) + "," + String.valueOf(shows);
        payload = payload + "," + String.valueOf(TileBoard.pendingWins) + "," + TileBoard.balanceLabel.getValue() + "," + String.valueOf(TileBoard.reelSpeed) + "," + String.valueOf(TileBoard.reelCountB);
        for (k = 0; k <= 7; k++) {
            payload = payload + "," + TileBoard.digitLabels[k].getValue() + "," + String.valueOf(TileBoard.countType1[k]) + "," + String.valueOf(TileBoard.countType5[k]) + "," + String.valueOf(TileBoard.countType8[k]);
        }
        payload = payload + "," + String.valueOf(GameState.purchaseState);
        payload = payload + "," + String.valueOf(jackpot);
        payload = payload + "," + String.valueOf(bonus);
        payload = payload + "," + String.valueOf(minBet);
        payload = payload + "," + String.valueOf(maxBet);
        payload = payload + "," + String.valueOf(bankLimit);
        payload = payload + "," + String.valueOf(stepSize);
        payload = payload + "," + playerTag;
        payload = payload + "," + String.valueOf(extraValue1);
        payload = payload + "," + String.valueOf(extraValue2);
        payload = payload + "," + String.valueOf(extraValue3);
        payload = payload + "," + String.valueOf(extraValue4);
        payload = payload + "," + String.valueOf(extraValue5);
        payload = payload + "," + String.valueOf(extraValue6);
        payload = payload + "," + String.valueOf(extraValue7);
        payload = payload + "," + String.valueOf(extraValue8);
        payload = payload + "," + String.valueOf(extraValue9);
        payload = payload + "," + String.valueOf(extraValue10);
        payload = payload + "," + String.valueOf(extraValue11);
        payload = payload + "," + String.valueOf(extraValue12);
        payload = payload + "," + extraNumber.getValue();
        payload = payload + "," + String.valueOf(extraNote);
        payload = payload + "," + String.valueOf(GameState.extraCount);
        // saveTo builds the summary itself, so super.serialize is not called here.
        super.saveTo(key, async);
        GameState.saveComplete = true;
        // Submit when forced (type 1) or once enough time has passed since the last save
        if (type != -1 && ((Engine.getTime() - GameState.lastSaveTime > 300000 || type == 1) && GameState.canCloudSave != 0)) {
            GameState.submitPendingRequest();
        }
    }
}
