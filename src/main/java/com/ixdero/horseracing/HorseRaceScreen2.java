/*
 * Runs the game's top-level screen. onLoad builds the platform services, assets, save data and bet
 * tiers; after that, onUpdate polls them each frame and onRender draws the view with store and
 * banner overlays. State is shared through static fields on GameState, TextRenderer2 and RaceSave,
 * so onLoad must run before onUpdate and onRender. Those two also stop while GameState.exiting is
 * set or a required service object is null. Store purchases pass through processPurchase and
 * addPendingPurchase into four parallel arrays that serializePurchases flattens, and they are
 * granted only after the cloud confirms them.
 */
package com.ixdero.horseracing;

import util.IntParser;

/**
 * Hands itself to Event.open and StoreSync.startSync, which is how HTTP replies reach receive and
 * how the store gets this object as its update target.
 */
class HorseRaceScreen2 extends AbstractScreen implements Receiver, Updatable {
    /**
     * The drawable view this screen drives. onLoad sizes it and creates its sprites, onUpdate and
     * onRender call into it each frame, and the stop, pause and resume hooks forward to it.
     */
    HorseRaceScreen view = new HorseRaceScreen().setup();
    String playerName = "";
    /**
     * Latest win-feed request. receive compares events by identity, so once submitWinScore
     * replaces this reference, a late reply to an earlier request matches nothing and is dropped.
     */
    Event winRequest = null;
    /**
     * Engine time of the last win-feed poll. Because it starts at 0, the first poll fires once
     * Engine.getTime() passes 300000. The same stamp also decides when the second and first feed
     * entries may show, 90000 and 210000 ms after a poll.
     */
    int lastWinPollTime = 0;
    /**
     * Body text of the last win-feed reply, cut out between the body tags by receive. It stays set
     * after parsing and is re-split on every update; it is emptied only just before the next poll.
     */
    String winResponse = "";
    /**
     * Starts as ten empty strings. The length checks in onUpdate therefore pass before any reply
     * arrives, while every entry is empty and nothing is shown.
     */
    String[] winEntries = CommonUtils.emptyStrings(10);
    /**
     * Keys of feed records already shown, each prefixed with '^' and found by substring search.
     * Because winEntries is rebuilt from winResponse on every update, it is this list, not the
     * blanking of an entry, that keeps a record from showing twice.
     */
    String shownRecords = "";
    /**
     * Non-null while a race-data request is in flight. fetchRaceData sends nothing until receive
     * clears it.
     */
    Event raceDataRequest = null;
    /**
     * The same in-flight guard, for the log request sent by fetchConfig.
     */
    Event logRequest = null;

    /**
     * Releases every service and native number, then exits the app; updateAdsState calls it after
     * repeated ad initialization attempts. Each release first checks for null, so objects that
     * were never created are simply skipped.
     */
    public static void releaseAll() {
        // Set first so onRender and onUpdate return at their first check while the objects below
        // are being released and nulled.
        GameState.exiting = true;
        AdManager ads = GameState.ads;
        if (ads != null) {
            ads.destroy();
            GameState.ads = null;
        }
        // The ads, cloud save and store references are nulled after release. This also makes the
        // null guards in onUpdate, onRender, onPause and onResume skip their work.
        CloudSaveManager cloud = GameState.cloudSave;
        if (cloud != null) {
            cloud.release();
            GameState.cloudSave = null;
        }
        StoreSync store = GameState.store;
        if (store != null) {
            store.refresh();
            GameState.store = null;
        }
        // The device services object is reset but kept. The final exitApp call goes through the
        // same field without a null check, so that field must be set whenever this runs.
        DeviceServices device = TextRenderer2.sceneTransition;
        if (device != null) {
            device.reset();
        }
        NativeNumber moneyText = GameState.moneyText;
        if (moneyText != null) {
            moneyText.release();
        }
        NativeNumber timeText = GameState.timeText;
        if (timeText != null) {
            timeText.release();
        }
        NativeNumber track = RaceSave.extraNumber;
        if (track != null) {
            track.release();
        }
        NativeNumber balanceLabel = TileBoard.balanceLabel;
        if (balanceLabel != null) {
            balanceLabel.release();
        }

        // Releases digit labels 0 through 7 inclusive, so TileBoard.digitLabels must hold at least
        // eight slots.
        for (int i = 0; i <= 7; ++i) {
            NativeNumber digit = TileBoard.digitLabels[i];
            if (digit != null) {
                digit.release();
            }
        }

        NativeNumber bonusChance = TileBoard.bonusChance;
        if (bonusChance != null) {
            bonusChance.release();
        }

        NativeNumber bankMeter = TileBoard.bankMeter;
        if (bankMeter != null) {
            bankMeter.release();
        }

        NativeNumber creditLabel = TileBoard.creditLabel;
        if (creditLabel != null) {
            creditLabel.release();
        }

        NativeNumber horseTrackAlt = TileBoard.horseTrackAlt;
        if (horseTrackAlt != null) {
            horseTrackAlt.release();
        }

        NativeNumber creditMeter = TileBoard.creditMeter;
        if (creditMeter != null) {
            creditMeter.release();
        }

        NativeNumber titleText = HighScoreScreen.titleFont;
        if (titleText != null) {
            titleText.release();
        }

        TextRenderer2.sceneTransition.exitApp();
    }

    /**
     * Flattens the four parallel purchase arrays into GameState.purchaseState as
     * key^name^count^extra records joined by '|'. The seen list ends each key with '#', and the
     * repeat test searches it for the key plus '#'. Example: keys A, empty, A, B give
     * 'A^nA^cA^eA|B^nB^cB^eB', with the real names, counts and extras in place of nA and so on.
     * The empty key finds a '#' already in the list, and the second A is a repeat. Only the string
     * changes here; callers save afterwards.
     */
    public static void serializePurchases() {
        String result = "";
        String seen = "";

        for (int i = 0; i <= CommonUtils.lengthOf(GameState.purchaseKeys) - 1; ++i) {
            int idx = seen.indexOf(GameState.purchaseKeys[i] + "#", 0);
            if (idx == -1) {
                seen = seen + GameState.purchaseKeys[i] + "#";
                // Only the last index omits the trailing '|'. When the last key is empty or a
                // repeat, nothing is added for it and the result can end with '|', which
                // loadPurchases tolerates because it skips empty records.
                if (i == CommonUtils.lengthOf(GameState.purchaseKeys) - 1) {
                    if (GameState.purchaseKeys[i].compareTo("") != 0) {
                        result = result + GameState.purchaseKeys[i] + "^" + GameState.purchaseNames[i] + "^" + GameState.purchaseCounts[i] + "^" + GameState.purchaseExtras[i];
                    }
                } else if (GameState.purchaseKeys[i].compareTo("") != 0) {
                    result = result + GameState.purchaseKeys[i] + "^" + GameState.purchaseNames[i] + "^" + GameState.purchaseCounts[i] + "^" + GameState.purchaseExtras[i] + "|";
                }
            }
        }

        GameState.purchaseState = result;
    }

    /**
     * Rebuilds purchase rows from GameState.purchaseState, appending one row per non-empty '|'
     * record. The arrays are not cleared first, so existing rows stay, and the four arrays remain
     * equal in length only if they start equal. A record needs either two fields or at least four.
     */
    public static void loadPurchases() {
        if (GameState.purchaseState.compareTo("") != 0) {
            String[] records = CommonUtils.splitLiteral(GameState.purchaseState, "|");

            for (int i = 0; i <= CommonUtils.lengthOf(records) - 1; ++i) {
                if (records[i].compareTo("") != 0) {
                    String[] fields = CommonUtils.splitLiteral(records[i], "^");
                    // Each array grows by one and its new last slot is filled, so index j of all
                    // four arrays describes the same purchase.
                    GameState.purchaseKeys = CommonUtils.resizeStrings(GameState.purchaseKeys, CommonUtils.lengthOf(GameState.purchaseKeys) + 1);
                    int j = CommonUtils.lengthOf(GameState.purchaseKeys) - 1;
                    GameState.purchaseKeys[j] = fields[0];
                    GameState.purchaseNames = CommonUtils.resizeStrings(GameState.purchaseNames, CommonUtils.lengthOf(GameState.purchaseNames) + 1);
                    j = CommonUtils.lengthOf(GameState.purchaseNames) - 1;
                    GameState.purchaseNames[j] = fields[1];
                    // A two-field record is treated as having zero attempts and zero retries.
                    if (CommonUtils.lengthOf(fields) <= 2) {
                        GameState.purchaseCounts = CommonUtils.resizeStrings(GameState.purchaseCounts, CommonUtils.lengthOf(GameState.purchaseCounts) + 1);
                        j = CommonUtils.lengthOf(GameState.purchaseCounts) - 1;
                        GameState.purchaseCounts[j] = "0";
                        GameState.purchaseExtras = CommonUtils.resizeStrings(GameState.purchaseExtras, CommonUtils.lengthOf(GameState.purchaseExtras) + 1);
                        j = CommonUtils.lengthOf(GameState.purchaseExtras) - 1;
                        GameState.purchaseExtras[j] = "0";
                    } else {
                        GameState.purchaseCounts = CommonUtils.resizeStrings(GameState.purchaseCounts, CommonUtils.lengthOf(GameState.purchaseCounts) + 1);
                        j = CommonUtils.lengthOf(GameState.purchaseCounts) - 1;
                        GameState.purchaseCounts[j] = fields[2];
                        GameState.purchaseExtras = CommonUtils.resizeStrings(GameState.purchaseExtras, CommonUtils.lengthOf(GameState.purchaseExtras) + 1);
                        j = CommonUtils.lengthOf(GameState.purchaseExtras) - 1;
                        GameState.purchaseExtras[j] = fields[3];
                    }
                }
            }
        }
    }

    /**
     * Store callback that copies the price and currency of each known type-1 product into the
     * matching GameState fields; any other product id is ignored. It dereferences GameState.store,
     * so it must only run once the store exists.
     */
    @Override
    public final void update() {
        PurchaseRecord[] products = GameState.store.getProductsByType(1);

        for (int i = 0; i < CommonUtils.lengthOf(products); ++i) {
            String sku = products[i].getId();
            if (sku.compareTo("points5000") == 0) {
                GameState.price5000 = products[i].getPrice();
                GameState.currency5000 = products[i].getCurrency();
            } else if (sku.compareTo("points50000") == 0) {
                GameState.price50000 = products[i].getPrice();
                GameState.currency50000 = products[i].getCurrency();
            } else if (sku.compareTo("points500000") == 0) {
                GameState.price500000 = products[i].getPrice();
                GameState.currency500000 = products[i].getCurrency();
            } else if (sku.compareTo("golds50") == 0) {
                GameState.priceGolds50 = products[i].getPrice();
                GameState.currencyGolds50 = products[i].getCurrency();
            } else if (sku.compareTo("golds500") == 0) {
                GameState.priceGolds500 = products[i].getPrice();
                GameState.currencyGolds500 = products[i].getCurrency();
            }
        }
    }

    /**
     * Routes a finished HTTP event by comparing it with the request references held here and in
     * GameState. An event matching none of them is ignored.
     */
    @Override
    public final void receive(Event event) {
        int start;
        int end;
        if (event == this.winRequest) {
            this.winResponse = event.getResponse();
            // Adding 6, the length of '<body>', skips the tag itself. If the tag is absent,
            // indexOf returns -1 and the start becomes 5.
            start = this.winResponse.indexOf("<body>", 0) + 6;
            end = this.winResponse.indexOf("</body>", 0);
            this.winResponse = CommonUtils.substringRange(this.winResponse, start, end);
        } else if (event == GameState.highScoreRequest) {
            HighScoreScreen.parseHighScores(event.getResponse());
        } else if (event == this.raceDataRequest) {
            GameState.raceDataResponse = event.getResponse();
            this.raceDataRequest = null;
            start = GameState.raceDataResponse.indexOf("<title>horseRacing</title>", 0);
            if (start != -1) {
                start = GameState.raceDataResponse.indexOf("Sdata[", 0);
                end = GameState.raceDataResponse.indexOf("]Edata", 0);
                if (start > -1 && end > -1) {
                    // Six is the length of 'Sdata[', so this moves the start past the opening
                    // delimiter.
                    start += 6;
                    GameState.raceDataResponse = CommonUtils.substringRange(GameState.raceDataResponse, start, end);
                } else {
                    GameState.raceDataResponse = "ERROR";
                }
            } else {
                GameState.raceDataResponse = "ERROR";
            }

            // Stamped on every reply, whether payload or 'ERROR', just as it is when the request
            // is sent.
            GameState.raceDataRequestTime = Engine.getTime();
        } else if (event == this.logRequest) {
            GameState.extraResponse = event.getResponse();
            this.logRequest = null;
        }

    }

    /**
     * Back key handler: turns the shadow flag on, stops audio channel 17 and returns 0.
     */
    @Override
    public final int onBackPressed() {
        TextRenderer2.shadowEnabled = true;
        AudioFacade.stopChannel(17);
        return 0;
    }

    /**
     * Builds the whole game state in one pass: platform services, textures and timers, text and
     * button defaults, then the save, language, derived flags and bet tiers. GameState.stateReady
     * is false while the save loads and is set only after the session stats and money log run.
     * onPause and the purchase and gift steps of onUpdate wait for it.
     */
    @Override
    public final int onLoad() {
        // Cleared so onRender and onUpdate run again if releaseAll had set the flag earlier in the
        // same process.
        GameState.exiting = false;
        // These objects, together with the age checker created below, are exactly what the null
        // guards in onUpdate and onRender require.
        GameState.ads = new AdManager();
        GameState.analytics = new AnalyticsSetup();
        GameState.cloudSave = new CloudSaveManager();
        TextRenderer2.sceneTransition = new DeviceServices();
        GameState.cloudSave.init();
        // Reads the paused flag before it is reset to false further down, so sign-in happens only
        // when the flag was already set when loading began.
        if (TextRenderer2.paused) {
            GameState.cloudSave.signIn();
        }

        // loadTime anchors the 5000 ms delay before onUpdate calls flushPendingAction once.
        GameState.startTime = Engine.getTime();
        GameState.loadTime = Engine.getTime();
        GameState.ageChecker = new AgeSignalsChecker();
        GameState.ageChecker.requestAgeSignals();
        GameState.analytics.initAnalytics();
        GameState.ads.setLetterboxRatio(2.0F);
        GameState.ads.refreshLayout();
        GameState.ads.setTopBarColor("#000000");
        GameState.ads.setBottomBarColor("#000000");
        GameState.ads.setBannerColor("#4f9ca0");
        // The first pass starts the ad service. onUpdate repeats this call every frame to drive
        // initialization and consent handling.
        updateAdsState();
        // Starts a currency fetch. onUpdate later picks up the JSON text through getCurrency,
        // keeps its 'usd' part and clears it.
        TextRenderer2.sceneTransition.fetchCurrency();
        DeviceServices.setImmersive(true);
        TextRenderer2.sceneTransition.initSecurity();
        TextRenderer2.inputHandler = AudioFacade.loadSound("talk.mp3");
        GameState.lastActiveTime = TextRenderer2.sceneTransition.getElapsedSeconds();
        // Five tutor textures load here, each placed at 0, 0.
        GameState.indexTableA = new RetryingTexture().setup("tutor1.png", 0.0F, 0.0F);
        GameState.indexTableC = new RetryingTexture().setup("tutor1_pejam.png", 0.0F, 0.0F);
        GameState.indexTableE = new RetryingTexture().setup("tutor1_mulut1.png", 0.0F, 0.0F);
        GameState.isFlagged = new RetryingTexture().setup("tutor1_mulut2.png", 0.0F, 0.0F);
        GameState.stateCode = new RetryingTexture().setup("tutor1_mulut3.png", 0.0F, 0.0F);
        // Animation timers start now. The two intervals come from random floats between 300 and
        // 700 and between 1500 and 3000, and the third value from a float below 3, each truncated
        // to int by the casts.
        GameState.animSpeed = Engine.getTime();
        GameState.animTime = Engine.getTime();
        GameState.animSpeedInterval = (int)RandomUtil.nextFloatInRange(300.0F, 700.0F);
        GameState.animTimeInterval = (int)RandomUtil.nextFloatInRange(1500.0F, 3000.0F);
        GameState.ready = (int)RandomUtil.nextFloatUpTo(3.0F);
        // Scratch native numbers: reportMoneyLog uses moneyText for the money difference, and
        // refreshSessionStats writes idle minutes into timeText. releaseAll frees both.
        GameState.moneyText = NativeNumber.ofString("0");
        GameState.timeText = NativeNumber.ofString("0");
        Engine.setSpeed(40);
        TextRenderer2.paused = false;
        TextRenderer2.visible = false;
        TextRenderer2.loaded = false;
        // The version name and the three integer settings below come from decodeData; the integers
        // then pass through parseIntSafe.
        TextRenderer2.versionName = TextRenderer2.sceneTransition.decodeData("080qU+dS+AukH7VQ3E6F9ieuCMPRHiMn");
        TextRenderer2.scaleA = 0.28235295F;
        // button defaults as Button.setup reads them: tint (shadowX, shadowY, startX), text
        // (startY, endX, endY), shadow (textPadding, shadowBlue, dimAmount)
        TextRenderer2.shadowX = 0.28235295F;
        TextRenderer2.shadowY = 0.043137256F;
        TextRenderer2.startX = 0.1254902F;
        TextRenderer2.startY = 1.0F;
        TextRenderer2.endX = 1.0F;
        TextRenderer2.endY = 1.0F;
        TextRenderer2.lineHeightFactor = 1.0F;
        TextRenderer2.textPadding = 0.0F;
        TextRenderer2.shadowBlue = 0.0F;
        TextRenderer2.dimAmount = 0.0F;
        TextRenderer2.dirty = true;
        TextRenderer2.scrolling = true;
        DeviceServices device = TextRenderer2.sceneTransition;
        TextRenderer2.gridColumns = device.parseIntSafe(device.decodeData("UrGxCaQA+LURPgAX9RuPsoYLH5j/WtXw"));
        TextRenderer2.gridRows = 0;
        TextRenderer2.resourcePath = "";
        device = TextRenderer2.sceneTransition;
        // selectedIndex and maxValue are decoded from the same input string.
        TextRenderer2.selectedIndex = device.parseIntSafe(device.decodeData("11nQYKqC0pKJiuKsSWdoaZPyyjEtSYCl"));
        device = TextRenderer2.sceneTransition;
        TextRenderer2.minValue = device.parseIntSafe(device.decodeData("lkNhJtwfehWEAPjS5HDcoeRwfyYBMnUA"));
        device = TextRenderer2.sceneTransition;
        TextRenderer2.maxValue = device.parseIntSafe(device.decodeData("11nQYKqC0pKJiuKsSWdoaZPyyjEtSYCl"));
        TextRenderer2.speed = 0.0F;
        TextRenderer2.textScale = 1.0F;
        TextRenderer2.initAssets();
        MessageLog log = TextRenderer2.menuScreen;
        // The menu log is sized 480 by 800, the same design size the view receives later in this
        // method.
        log.screenHeight = 800;
        log.screenWidth = 480;
        TileBoard.initLabels();
        // The save object is created and the lobby and sprite assets are loaded before save.load
        // runs. stateReady is false from here until the end of loading, and onPause logs instead
        // of saving while it is false.
        GameState.save = new RaceSave().initialize();
        TextRenderer2.loaded = false;
        GameState.loadLobby();
        GameState.loadSpriteAssets();
        GameState.stateReady = false;
        // An empty rawData after load marks a first run, which takes the branch below. Otherwise
        // the saved language code is applied.
        GameState.save.load();
        if (GameState.save.rawData.compareTo("") == 0) {
            // first run: derive the language from the device locale; after the splits below the
            // locale is the bare language code, so each test compares the whole code
            TextRenderer2.frameCounter = 5000;
            GameState.geoPending = true;
            TextRenderer2.sceneTransition.fetchGeoLocation();
            String locale = TextRenderer2.sceneTransition.getLocaleTag();
            // Strips any prefix up to ':' and any region after '_' or '-', each only when the
            // separator is past the first character; 'en_US' and 'pt-BR' become 'en' and 'pt'.
            if (locale.indexOf(":", 0) > 0) {
                locale = CommonUtils.splitLiteral(locale, ":")[1];
            }

            if (locale.indexOf("_", 0) > 0) {
                locale = CommonUtils.splitLiteral(locale, "_")[0];
            }

            if (locale.indexOf("-", 0) > 0) {
                locale = CommonUtils.splitLiteral(locale, "-")[0];
            }

            // Most of these tests map a code to itself. Only 'id' becomes 'ms', 'fil' becomes 'fl'
            // and an empty code becomes 'en'; any code not listed is kept unchanged.
            if (locale.compareTo("es") == 0) {
                locale = "es";
            }

            if (locale.compareTo("pt") == 0) {
                locale = "pt";
            }

            if (locale.compareTo("fr") == 0) {
                locale = "fr";
            }

            if (locale.compareTo("de") == 0) {
                locale = "de";
            }

            if (locale.compareTo("it") == 0) {
                locale = "it";
            }

            if (locale.compareTo("pl") == 0) {
                locale = "pl";
            }

            if (locale.compareTo("ro") == 0) {
                locale = "ro";
            }

            if (locale.compareTo("nl") == 0) {
                locale = "nl";
            }

            if (locale.compareTo("sv") == 0) {
                locale = "sv";
            }

            if (locale.compareTo("da") == 0) {
                locale = "da";
            }

            if (locale.compareTo("no") == 0) {
                locale = "no";
            }

            if (locale.compareTo("fi") == 0) {
                locale = "fi";
            }

            if (locale.compareTo("ru") == 0) {
                locale = "ru";
            }

            if (locale.compareTo("tr") == 0) {
                locale = "tr";
            }

            if (locale.compareTo("af") == 0) {
                locale = "af";
            }

            if (locale.compareTo("hi") == 0) {
                locale = "hi";
            }

            if (locale.compareTo("zh") == 0) {
                locale = "zh";
            }

            if (locale.compareTo("ja") == 0) {
                locale = "ja";
            }

            if (locale.compareTo("ko") == 0) {
                locale = "ko";
            }

            if (locale.compareTo("vi") == 0) {
                locale = "vi";
            }

            if (locale.compareTo("th") == 0) {
                locale = "th";
            }

            if (locale.compareTo("ms") == 0) {
                locale = "ms";
            }

            if (locale.compareTo("id") == 0) {
                locale = "ms";
            }

            if (locale.compareTo("fil") == 0) {
                locale = "fl";
            }

            if (locale.compareTo("") == 0) {
                locale = "en";
            }

            // The chosen code is stored in the save as well as in LocalizedStrings, so later runs
            // take the else branch with the same language.
            GameState.save.languageCode = locale;
            LocalizedStrings.languageCode = locale;
            LocalizedStrings.selectLanguage();
            GameState.applyLanguage();
            // Fresh defaults for the RaceSave counters. Later, server gift commands set
            // extraValue8, extraValue9 and extraValue11; extraValue8 steers ad intervals and
            // extraValue11 blocks score submission. extraValue3 holds the play value, and
            // extraValue10 and extraValue12 count granted and dropped purchases.
            RaceSave.extraValue1 = 2;
            RaceSave.extraValue3 = 0;
            RaceSave.extraValue5 = 0;
            RaceSave.extraValue7 = 0;
            RaceSave.extraValue6 = 60;
            RaceSave.extraValue4 = 300;
            RaceSave.extraValue2 = 3600;
            RaceSave.extraValue8 = 0;
            RaceSave.extraValue9 = 0;
            RaceSave.extraValue10 = 0;
            RaceSave.extraValue11 = 0;
            RaceSave.extraValue12 = 0;
            // The money snapshot starts at the current points, so reportMoneyLog measures gains
            // from here.
            RaceSave.extraNumber.setFrom(GameState.save.points);
            RaceSave.extraNote = "";
            // Age category 0 lets the age-rating step in onUpdate run once a rating arrives.
            GameState.ageCategory = 0;
            GameState.save.save("entry", -1, true);
        } else {
            LocalizedStrings.languageCode = GameState.save.languageCode;
            LocalizedStrings.selectLanguage();
            GameState.applyLanguage();
        }

        // Leftover chips are converted to points. runnerCount serves as scratch for chips times
        // GameState.leftoverMultiplier; that product is added to points, then chips are zeroed and
        // the save is written. With 3 chips and a multiplier of 100, points grow by 300.
        if (GameState.save.chips.isGreaterThanInt(0)) {
            GameState.save.runnerCount.setFrom(GameState.save.chips);
            GameState.save.runnerCount.multiplyInt(GameState.leftoverMultiplier);
            GameState.save.points.addFrom(GameState.save.runnerCount);
            GameState.save.chips.setInt(0);
            GameState.save.save("left over points", 0, false);
        }

        // A stored label restores the race state. Without one, the current race state is
        // serialized into the label instead.
        if (GameState.save.label.compareTo("") != 0) {
            GameState.raceState.loadTrackState(GameState.save.label);
            GameState.raceState.copyFromSnapshot();
        } else {
            GameState.save.label = GameState.raceState.serializeAll();
        }

        // Empty, '0' and 'ON' all normalize to 'ON' with debugMode on; any other stored value
        // becomes 'OFF'. debugMode gates the reward notifications scheduled in onPause.
        if (GameState.save.owner.compareTo("") != 0 && GameState.save.owner.compareTo("0") != 0 && GameState.save.owner.compareTo("ON") != 0) {
            GameState.save.owner = "OFF";
            TextRenderer2.debugMode = false;
        } else {
            GameState.save.owner = "ON";
            TextRenderer2.debugMode = true;
        }

        // A stored 0 turns sound off and any other value turns it on; the scale field does the
        // same for music below.
        if (GameState.save.soundOn == 0) {
            TextRenderer2.soundEnabled = false;
        } else {
            TextRenderer2.soundEnabled = true;
        }

        if (GameState.save.scale == 0) {
            TextRenderer2.musicEnabled = false;
        } else {
            TextRenderer2.musicEnabled = true;
        }

        // The saved volume goes both to TextRenderer2.defaultScale and to SoundEffect.
        float volume = GameState.save.musicVolume;
        TextRenderer2.defaultScale = volume;
        SoundEffect.setVolume(volume);
        // timeOffset is the number of seconds between the save's startTime and the current
        // getElapsedSeconds value. It is logged and drives the idle-minute text in
        // refreshSessionStats. onResume repeats this same sequence.
        GameState.save.timeOffset = TextRenderer2.sceneTransition.getElapsedSeconds() - GameState.save.startTime;
        CodeParser.parseCode("TimeOnIdle : " + String.valueOf(GameState.save.timeOffset));
        // Session stats and the money log run before stateReady is set, so a large gain found at
        // load is queued like any other.
        refreshSessionStats();
        reportMoneyLog();
        GameState.stateReady = true;
        // The view is sized to the 480 by 800 design, and its sprites are built only after the
        // save and language are in place.
        this.view.setDesignSize(480, 800);
        this.view.createSprites();
        // Queues the first race-data request. The URL is only stored here; onUpdate passes it to
        // fetchRaceData and then clears it.
        GameState.raceDataRequestTime = Engine.getTime();
        GameState.raceDataUrl = GameState.serverBaseUrl + "userRaceB.php?input=" + android.net.Uri.encode(GameState.raceState.encodeEntry(0, 0, "0"));
        // The race horse starts with auto play and jumping off, boosting on and a 0.9 scale. The
        // win feed in onUpdate loads stats into it.
        GameState.raceHorse = new RaceHorse().self();
        GameState.raceHorse.autoPlay = false;
        GameState.raceHorse.jumping = false;
        GameState.raceHorse.boosting = true;
        GameState.raceHorse.offsetX = 0.0F;
        GameState.raceHorse.scaleX = 0.9F;
        GameState.raceHorse.scaleY = 0.9F;
        GameState.raceHorse.spriteScale = 1.0F;
        int bitLen;
        int digitCount;
        int leadingDigit;
        String s2;
        String s3;
        String s4;
        // Bet tiers come from points times 3, 30 and 300, each rounded down to its leading digit.
        // The 6666666 bound keeps points times 300 within int range, since 6666666 * 300 =
        // 1999999800. Larger or non-int point values take the capped tiers directly.
        if (GameState.save.points.fitsInt()) {
            bitLen = GameState.save.points.intValue();
            if (bitLen < 6666666) {
                // keep only the leading digit of each amount, padded with zeros
                s2 = String.valueOf(bitLen * 3);
                s3 = String.valueOf(bitLen * 30);
                s4 = String.valueOf(bitLen * 300);
                // Example: 12345 points give '37035', '370350' and '3703500', hence tiers of
                // 30000, 300000 and 3000000. The power of ten is the digit count minus one.
                digitCount = s2.length() - 1;
                leadingDigit = IntParser.parseInt(CommonUtils.substringRange(s2, 0, 1).trim());
                GameState.save.minBet = (int)((float)leadingDigit * (float)Math.pow((double)10.0F, (double)(float)digitCount));
                digitCount = s3.length() - 1;
                leadingDigit = IntParser.parseInt(CommonUtils.substringRange(s3, 0, 1).trim());
                GameState.save.maxBet = (int)((float)leadingDigit * (float)Math.pow((double)10.0F, (double)(float)digitCount));
                digitCount = s4.length() - 1;
                leadingDigit = IntParser.parseInt(CommonUtils.substringRange(s4, 0, 1).trim());
                GameState.save.bankLimit = (int)((float)leadingDigit * (float)Math.pow((double)10.0F, (double)(float)digitCount));
                // Floors of 5000, 50000 and 500000 apply independently, so 0 points still yields
                // those three values.
                if (GameState.save.minBet < 5000) {
                    GameState.save.minBet = 5000;
                }

                if (GameState.save.maxBet < 50000) {
                    GameState.save.maxBet = 50000;
                }

                if (GameState.save.bankLimit < 500000) {
                    GameState.save.bankLimit = 500000;
                }

                // Once the bank tier passes 300000000, all three tiers are replaced by the cap
                // set. For example, 2000000 points give 600000000 and hit this case.
                if (GameState.save.bankLimit > 300000000) {
                    GameState.save.bankLimit = 300000000;
                    GameState.save.maxBet = 30000000;
                    GameState.save.minBet = 3000000;
                }
            } else {
                // Point values of 6666666 or more take the cap set straight away.
                GameState.save.bankLimit = 300000000;
                GameState.save.maxBet = 30000000;
                GameState.save.minBet = 3000000;
            }
        } else {
            GameState.save.bankLimit = 300000000;
            GameState.save.maxBet = 30000000;
            GameState.save.minBet = 3000000;
        }

        // Step size is one two-hundredth of the minimum bet, with a floor of 100. A minimum bet of
        // 30000 gives 150, while 5000 gives 25 and is raised to 100.
        GameState.save.stepSize = GameState.save.minBet / 200;
        if (GameState.save.stepSize < 100) {
            GameState.save.stepSize = 100;
        }

        // Ad and promo timers start at load completion, so the 30000, 45000 and 60000 ms waits in
        // onUpdate count from here.
        GameState.loadCompleteTime = Engine.getTime();
        GameState.lastPromoTime = Engine.getTime();
        GameState.rewardedCheckTime = Engine.getTime();
        GameState.interstitialCheckTime = Engine.getTime();
        // Set 300000 ms in the past, so any elapsed-time test against it already sees at least
        // that much time gone.
        GameState.adCooldownStart = Engine.getTime() - 300000;
        // Enables the suspend save in onPause for the rest of the session.
        GameState.saveEnabled = true;
        return 0;
    }

    /**
     * Forwards the stop hook to the view's enter method and returns 0.
     */
    @Override
    public final int onStop() {
        this.view.enter();
        return 0;
    }

    /**
     * Draws one frame unless the app is exiting, a service is missing or wrapEnabled is set;
     * onPause sets that flag and onResume clears it. The view updates first, then store overlays
     * and the banner backing are drawn, then the menu log, and the renderer is flushed.
     */
    @Override
    public final int onRender() {
        if (GameState.exiting) {
            return 0;
        } else {
            // This guard also covers the period after releaseAll, which nulls the ads and cloud
            // save references.
            if (GameState.ads != null && TextRenderer2.sceneTransition != null && GameState.cloudSave != null) {
                if (!TextRenderer2.wrapEnabled) {
                    this.view.update();
                    StoreSync store = GameState.store;
                    if (store != null) {
                        // While the store is busy, a pending-payment box is drawn. It spans 65 to
                        // 415 horizontally, centred on 240, half of the 480 design width, with the
                        // text anchored at its middle.
                        if (store.isBusy()) {
                            TextRenderer2.renderer.setClipRect(0, 0, 2000, 2000);
                            TextRenderer2.renderer.pushMatrix();
                            TextRenderer2.renderer.translate(TextRenderer2.offsetX, TextRenderer2.offsetY);
                            TextRenderer2.renderer.setAlpha(1.0F);
                            TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                            TextRenderer2.renderer.drawRect(65.0F, 220, 350.0F, 30.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
                            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.paymentPendingMessage, 240, 235, 2, 2, 0.5F, 0.5F, 0, 800, 0.0F);
                            TextRenderer2.renderer.popMatrix();
                        } else {
                            // Otherwise a processing box is drawn for each non-empty pending
                            // purchase. Every copy uses the same position, so several pending rows
                            // still appear as one box.
                            for (int i = 0; i <= CommonUtils.lengthOf(GameState.purchaseKeys) - 1; ++i) {
                                if (GameState.purchaseKeys[i].compareTo("") != 0) {
                                    TextRenderer2.renderer.setClipRect(0, 0, 2000, 2000);
                                    TextRenderer2.renderer.pushMatrix();
                                    TextRenderer2.renderer.translate(TextRenderer2.offsetX, TextRenderer2.offsetY);
                                    TextRenderer2.renderer.setAlpha(1.0F);
                                    TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                                    TextRenderer2.renderer.drawRect(100.0F, 220, 280.0F, 30.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
                                    TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                                    TextRenderer2.talkFontLoader.drawText(LocalizedStrings.processingPurchaseMessage, 240, 235, 2, 2, 0.5F, 0.5F, 0, 800, 0.0F);
                                    TextRenderer2.renderer.popMatrix();
                                }
                            }
                        }
                    }

                    AdManager ads = GameState.ads;
                    // A black strip of banner height plus 5 sits behind the banner while it is
                    // shown, and the colour is set back to white for later drawing.
                    if (ads != null && GameState.bannerEnabled && ads.isBannerShown()) {
                        TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
                        TextRenderer2.renderer.drawRect(0.0F, 0.0F, Engine.getHeight(), GameState.ads.getBannerHeight() + 5, null, 0.0F, 0.0F, 1.0F, 1.0F);
                        TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
                    }

                    // The menu log is drawn after the overlays, and then the batch is flushed once
                    // per frame.
                    TextRenderer2.menuScreen.draw();
                    TextRenderer2.renderer.flush();
                }
                return 0;
            } else {
                return 0;
            }
        }
    }

    @Override
    public final int onIdle() {
        return 0;
    }

    /**
     * Clears the exit flag. With all services present, it also clears wrapEnabled, recomputes idle
     * time, session stats and the money log as onLoad does, closes any open store, shows ads again
     * and resets the view timer.
     */
    @Override
    public final int onResume() {
        GameState.exiting = false;
        if (GameState.ads != null && TextRenderer2.sceneTransition != null && GameState.cloudSave != null) {
            TextRenderer2.wrapEnabled = false;
            GameState.save.timeOffset = TextRenderer2.sceneTransition.getElapsedSeconds() - GameState.save.startTime;
            CodeParser.parseCode("TimeOnIdle : " + String.valueOf(GameState.save.timeOffset));
            refreshSessionStats();
            reportMoneyLog();
            StoreSync store = GameState.store;
            // An existing store is closed here, but its reference is not nulled.
            if (store != null) {
                store.close();
            }

            GameState.ads.onShow();
            this.view.resetTimer();
        }
        return 0;
    }

    /**
     * Sets exiting before the service check, so onUpdate and onRender stop even when services are
     * missing. With services present, it sets wrapEnabled, schedules reward notifications, hides
     * ads and tells the view it is leaving. It saves when both stateReady and saveEnabled hold;
     * when stateReady is false it logs a message instead.
     */
    @Override
    public final int onPause() {
        GameState.exiting = true;
        if (GameState.ads != null && TextRenderer2.sceneTransition != null && GameState.cloudSave != null) {
            TextRenderer2.wrapEnabled = true;
            // The hour is the trimmed text before the first ':' of getCurrentTime, so '14:05'
            // gives 14.
            String timeString = TextRenderer2.sceneTransition.getCurrentTime();
            timeString = CommonUtils.splitLiteral(timeString, ":")[0].trim();
            int hour = IntParser.parseInt(timeString);
            // Notifications need debugMode, an effect layer and a non-zero notificationsAllowed
            // from remote config. Slot 1 uses collectPointsA for hours 3 through 18 and
            // collectPointsB otherwise; slots 2 and 3 always use C and D.
            if (TextRenderer2.debugMode) {
                if (GameState.effectLayer != null) {
                    if (GameState.notificationsAllowed != 0) {
                        if (hour >= 3 && hour < 19) {
                            GameState.effectLayer.add(LocalizedStrings.loginRewardFullText, LocalizedStrings.collectNowText, GameState.collectPointsA, 1, "PointToCollect", -1);
                        } else {
                            GameState.effectLayer.add(LocalizedStrings.loginRewardFullText, LocalizedStrings.collectNowText, GameState.collectPointsB, 1, "PointToCollect", -1);
                        }

                        GameState.effectLayer.add(LocalizedStrings.dontLetExpireText, LocalizedStrings.claimRewardNow, GameState.collectPointsC, 2, "PointToCollect", -1);
                        GameState.effectLayer.add(LocalizedStrings.dontLetExpireText, LocalizedStrings.claimRewardNow, GameState.collectPointsD, 3, "PointToCollect", -1);
                    }
                }
            }

            // Ads are hidden and the view's leave hook runs whether or not the save happens.
            GameState.ads.onHide();
            this.view.onLeave();
            if (GameState.stateReady) {
                if (GameState.saveEnabled) {
                    GameState.save.save("Suspend Save", -1, true);
                }
            } else {
                CodeParser.parseCode("Pause didn'n save the state to avoid error");
            }
        }

        return 0;
    }

    /**
     * Per-frame loop that runs only while not exiting, with the age checker, ads, device and cloud
     * objects present and wrapEnabled clear. In order it handles: age rating, cloud restore, geo
     * setup, store start-up, reported purchases, ads, the high-score and win feeds, banner
     * refresh, purchase verification, purchase requests, queued HTTP calls, remote config and gift
     * commands. Input is handed to the view last.
     */
    @Override
    public final int onUpdate() {
        if (GameState.exiting) {
            return 0;
        } else {
            if (GameState.ageChecker != null && GameState.ads != null && TextRenderer2.sceneTransition != null && GameState.cloudSave != null) {
                if (!TextRenderer2.wrapEnabled) {
                    // Runs at most once per session: ageChecked is set on the first non-zero
                    // rating, and a category already at 1 also skips it.
                    if (GameState.ageCategory == 0 && !GameState.ageChecked && GameState.ageChecker.getAgeRating() != 0) {
                        GameState.ageChecked = true;
                        int ageRating = GameState.ageChecker.getAgeRating();
                        // Ratings 4, 44, 3, 33 and 1 give category 1. Any other non-zero rating
                        // keeps category 0 and sets ageFlagged. Both outcomes are saved.
                        if (ageRating != 4 && ageRating != 44 && ageRating != 3 && ageRating != 33 && ageRating != 1) {
                            GameState.ageCategory = 0;
                            GameState.save.save("after age get", 0, true);
                            GameState.ageFlagged = true;
                        } else {
                            GameState.ageCategory = 1;
                            GameState.save.save("after age get", 0, true);
                        }
                    }

                    // 2500 ms after cloudClearTime, the pending cloud data is cleared and
                    // cloudLoadKey is emptied, which stops the restore step below.
                    if (GameState.cloudClearPending && Engine.getTime() - GameState.cloudClearTime > 2500) {
                        GameState.cloudClearPending = false;
                        GameState.cloudSave.clearPending();
                        GameState.cloudLoadKey = "";
                    }

                    // One-time flush of the pending action, no earlier than 5000 ms after load and
                    // only when allowAutoSave is set.
                    if (!GameState.flushed && Engine.getTime() - GameState.loadTime > 5000 && GameState.allowAutoSave) {
                        GameState.flushPendingAction();
                        GameState.flushed = true;
                    }

                    boolean ready;
                    String record;
                    // Cloud restore waits until a fetched value for cloudLoadKey is available. An
                    // 'ERROR-' reply other than 'ERROR-DATA-NOT-EXIST' is only logged. An empty or
                    // not-exist reply sets bonus to 1 and saves. A real record is parsed below.
                    if (GameState.cloudLoadKey.compareTo("") != 0) {
                        ready = GameState.cloudSave.hasFetchedValue(GameState.cloudLoadKey);
                        if (ready) {
                            record = GameState.cloudSave.takeFetchedValue(GameState.cloudLoadKey);
                            if (record.startsWith("ERROR-") && record.compareTo("ERROR-DATA-NOT-EXIST") != 0) {
                                CodeParser.parseCode("Cloud read failed: " + record);
                            } else if (record.compareTo("") != 0 && record.compareTo("ERROR-DATA-NOT-EXIST") != 0) {
                                // The record begins with a saved time before its first comma, in
                                // the same seconds as save.startTime. On the first restore, when
                                // bonus is 0, a gap above 864000 seconds (ten days) is held as a
                                // conflict, with the record kept in cloudConflictData. Otherwise
                                // the record is loaded and bonus is set to 1.
                                if (GameState.save.bonus == 0) {
                                    int commaIdx = record.indexOf(",", 0);
                                    int savedTime = TextRenderer2.parseIntSafe(CommonUtils.substringRange(record, 0, commaIdx));
                                    int timeDiff = MathUtil.abs(savedTime - GameState.save.startTime);
                                    if (timeDiff > 864000) {
                                        GameState.cloudConflict = true;
                                        GameState.cloudConflictData = record;
                                    } else {
                                        GameState.save.loadFrom(record);
                                        GameState.save.bonus = 1;
                                        // Resetting the money snapshot to the restored points
                                        // keeps reportMoneyLog from counting the restored amount
                                        // as a gain.
                                        RaceSave.extraNumber.setFrom(GameState.save.points);
                                        RaceSave.extraNote = "";
                                        GameState.save.save("semak cloud", -1, true);
                                    }
                                } else {
                                    // After the first restore, the cloud record is loaded only
                                    // when its time is later than the local startTime; otherwise
                                    // submitPendingRequest runs instead.
                                    int commaIdx = record.indexOf(",", 0);
                                    int savedTime = TextRenderer2.parseIntSafe(CommonUtils.substringRange(record, 0, commaIdx));
                                    if (savedTime > GameState.save.startTime) {
                                        GameState.save.loadFrom(record);
                                        RaceSave.extraNumber.setFrom(GameState.save.points);
                                        RaceSave.extraNote = "";
                                        GameState.save.save("semak cloud", -1, true);
                                    } else {
                                        GameState.submitPendingRequest();
                                    }
                                }
                            } else {
                                GameState.save.bonus = 1;
                                GameState.save.save("semak cloud", 1, false);
                            }
                        }
                    }

                    // Geo setup waits for either an IP or a status from the lookup, and for the
                    // cloud database. The upper-cased country picks the initial-entry flags: 'US'
                    // gives true, true; the 24 listed codes give true, false; anything else, an
                    // empty string included, gives false, false. Geo data is then cleared and
                    // frameCounter is set to 500.
                    if (GameState.geoPending && (TextRenderer2.sceneTransition.getGeoIp().compareTo("") != 0 || TextRenderer2.sceneTransition.getGeoStatus().compareTo("") != 0)) {
                        ready = GameState.cloudSave.isDatabaseReady();
                        if (ready) {
                            record = TextRenderer2.sceneTransition.getGeoCountry().toUpperCase();
                            if (record.compareTo("US") == 0) {
                                GameState.cloudSave.writeInitialEntries(true, true);
                            } else if (record.compareTo("GB") == 0 || record.compareTo("JP") == 0 || record.compareTo("AU") == 0 || record.compareTo("CA") == 0 || record.compareTo("KR") == 0 || record.compareTo("NZ") == 0 || record.compareTo("CH") == 0 || record.compareTo("DE") == 0 || record.compareTo("NO") == 0 || record.compareTo("AT") == 0 || record.compareTo("DK") == 0 || record.compareTo("SE") == 0 || record.compareTo("TW") == 0 || record.compareTo("HK") == 0 || record.compareTo("NL") == 0 || record.compareTo("MO") == 0 || record.compareTo("SG") == 0 || record.compareTo("MC") == 0 || record.compareTo("IE") == 0 || record.compareTo("FR") == 0 || record.compareTo("FI") == 0 || record.compareTo("IS") == 0 || record.compareTo("BE") == 0 || record.compareTo("LU") == 0) {
                                GameState.cloudSave.writeInitialEntries(true, false);
                            } else {
                                GameState.cloudSave.writeInitialEntries(false, false);
                            }

                            GameState.geoPending = false;
                            TextRenderer2.sceneTransition.clearGeo();
                            TextRenderer2.frameCounter = 500;
                        }
                    }

                    // Here ready means the player has some hits, misses, wins or places recorded.
                    ready = GameState.save.hits != 0 || GameState.save.misses != 0 || GameState.save.wins != 0 || GameState.save.places != 0;
                    // Store start-up steps. Step 0 shows a loading dialog every 20000 ms for
                    // players with results and advances once touch is enabled. Step 1 creates the
                    // store with three product groups and starts sync. Step 2 waits 1000 ms. Step
                    // 3 moves to step 4, which nothing here leaves.
                    if (GameState.storeInitStep == 0) {
                        if (ready && Engine.getTime() - GameState.storeInitTime > 20000) {
                            TextRenderer2.sceneTransition.showLoadingDialog();
                            GameState.storeInitTime = Engine.getTime();
                        }

                        if (TextRenderer2.touchEnabled) {
                            GameState.storeInitStep = 1;
                        }
                    } else if (GameState.storeInitStep == 1) {
                        // Product groups 1, 2 and 3 are registered before sync starts; update
                        // later reads prices only from group 1.
                        GameState.store = new StoreSync().createStore();
                        GameState.store.addProducts(GameState.productsType1, 1);
                        GameState.store.addProducts(GameState.productsType2, 2);
                        GameState.store.addProducts(GameState.productsType3, 3);
                        GameState.store.startSync(this);
                        // each launch gives every unverified purchase ten more checks
                        for (int k = 0; k <= CommonUtils.lengthOf(GameState.purchaseKeys) - 1; ++k) {
                            if (GameState.purchaseKeys[k].compareTo("") != 0) {
                                GameState.purchaseCounts[k] = "0";
                            }
                        }
                        GameState.storeInitStep = 2;
                        GameState.storeInitTime = Engine.getTime();
                    } else if (GameState.storeInitStep == 2) {
                        if (Engine.getTime() - GameState.storeInitTime > 1000) {
                            GameState.storeInitStep = 3;
                            GameState.storeInitTime = Engine.getTime();
                        }
                    } else if (GameState.storeInitStep == 3) {
                        GameState.storeInitStep = 4;
                    }

                    int i;
                    float value;
                    if (GameState.store != null) {
                        // Each purchase the store reports is logged and passed to processPurchase,
                        // which skips order ids it has already recorded.
                        PurchaseRecord[] purchased = GameState.store.getPurchased();
                        if (CommonUtils.lengthOf(purchased) > 0) {
                            for (i = 0; i < CommonUtils.lengthOf(purchased); ++i) {
                                CodeParser.parseCode(purchased[i].describe());
                                processPurchase(purchased[i]);
                            }
                        }

                        // The currency text is parsed as JSON, its 'usd' entry is taken and parsed
                        // again into purchaseJson, and the source is cleared so this runs once per
                        // fetch. The JSON must contain 'usd', because the default is null and
                        // toText is called on the result.
                        if (TextRenderer2.sceneTransition.getCurrency().compareTo("") != 0) {
                            GameState.purchaseJson = new JsonObject().parse(TextRenderer2.sceneTransition.getCurrency());
                            SerializableText usdValue = GameState.purchaseJson.getOrDefault("usd", null);
                            String usdText = usdValue.toText();
                            GameState.purchaseJson = new JsonObject().parse(usdText);
                            TextRenderer2.sceneTransition.clearCurrency();
                        }
                    }

                    AsyncEvents.pump();
                    if (GameState.ads != null) {
                        updateAdsState();
                        // Promo step 1 begins 30000 ms after lastPromoTime; from then on, an
                        // interstitial is loaded every 60000 ms if none is ready. Rewarded ads are
                        // checked the same way every 45000 ms.
                        if (Engine.getTime() - GameState.lastPromoTime > 30000 && GameState.promoStep == 0) {
                            GameState.promoStep = 1;
                            GameState.interstitialCheckTime = Engine.getTime();
                        }

                        if (Engine.getTime() - GameState.rewardedCheckTime > 45000) {
                            if (!GameState.ads.isRewardedReady()) {
                                GameState.ads.loadRewardedAd(false);
                            }

                            GameState.rewardedCheckTime = Engine.getTime();
                        }

                        if (GameState.promoStep == 1 && Engine.getTime() - GameState.interstitialCheckTime > 60000) {
                            if (!GameState.ads.isInterstitialReady()) {
                                GameState.ads.loadInterstitial(false);
                            }

                            GameState.interstitialCheckTime = Engine.getTime();
                        }

                        // playerPoints holds the session count from refreshSessionStats. Once it
                        // passes the remote new-user threshold, ads are unlocked and the timer
                        // ticks if banners are allowed.
                        if (GameState.playerPoints > GameState.newUserThreshold) {
                            GameState.adsUnlocked = true;
                            if (GameState.canShowBanner != 0) {
                                GameState.tickTimer();
                            }
                        }
                    }

                    // A non-empty highScoreUrl is a one-shot request: it is sent with a 5000 ms
                    // timeout and cleared, and receive hands the reply to HighScoreScreen.
                    if (GameState.highScoreUrl.compareTo("") != 0) {
                        GameState.highScoreRequest = null;
                        GameState.highScoreRequest = new Event().open("GET", GameState.highScoreUrl, this, 5000);
                        GameState.highScoreRequest.send();
                        GameState.highScoreUrl = "";
                    }

                    // A pending win is submitted once. The name is extraInfo, '!' and the
                    // serialized race stats; the two numbers pass through encodeDigits; then
                    // winScore is zeroed.
                    if (GameState.winScore > 0) {
                        this.playerName = GameState.raceState.serializeStats();
                        submitWinScore(GameState.save.extraInfo + "!" + this.playerName, this.encodeDigits(String.valueOf(GameState.winScore)), this.encodeDigits(String.valueOf(GameState.winValue)));
                        GameState.winScore = 0;
                    }

                    // Every 300000 ms the feed is polled with empty arguments. winResponse is
                    // emptied first, so the previous entries stop being parsed until the new reply
                    // lands.
                    if (Engine.getTime() - this.lastWinPollTime > 300000) {
                        this.lastWinPollTime = Engine.getTime();
                        this.winResponse = "";
                        submitWinScore("", "", "");
                    }

                    // The reply holds '^'-separated entries of the form id!stats#suffix, and id
                    // plus suffix forms the key. For 'p7!abc#42' the key is 'p742', and 'abc' is
                    // loaded into the race horse. The third entry shows at once, the second 90000
                    // ms after the poll and the first after 210000 ms.
                    if (this.winResponse.compareTo("") != 0) {
                        this.winEntries = CommonUtils.splitLiteral(this.winResponse, "^");
                        if (CommonUtils.lengthOf(this.winEntries) >= 3 && this.winEntries[2].compareTo("") != 0) {
                            record = this.winEntries[2];
                            String[] sub = CommonUtils.splitLiteral(record, "#");
                            if (CommonUtils.lengthOf(sub) >= 2) {
                                String[] idParts = CommonUtils.splitLiteral(sub[0], "!");
                                if (CommonUtils.lengthOf(idParts) >= 2) {
                                    // Showing a record sets the pending key and a 580 timer,
                                    // appends the key to shownRecords and plays sound 8. A key
                                    // already in shownRecords is skipped.
                                    int pos = this.shownRecords.indexOf(idParts[0] + sub[1], 0);
                                    if (pos == -1) {
                                        GameState.pendingRecordKey = idParts[0] + sub[1];
                                        GameState.raceHorse.loadStats(idParts[1]);
                                        GameState.pendingRecordTimer = 580;
                                        this.shownRecords = this.shownRecords + "^" + GameState.pendingRecordKey;
                                        this.winEntries[2] = "";
                                        GameState.soundPool.play(8, 0);
                                    }
                                }
                            }
                        }
                    }

                    // When the split yields fewer than three entries, the delayed entries are
                    // skipped.
                    if (CommonUtils.lengthOf(this.winEntries) >= 3) {
                        if (Engine.getTime() - this.lastWinPollTime > 90000) {
                            if (this.winEntries[1].compareTo("") != 0) {
                                record = this.winEntries[1];
                                String[] sub = CommonUtils.splitLiteral(record, "#");
                                if (CommonUtils.lengthOf(sub) >= 2) {
                                    String[] idParts = CommonUtils.splitLiteral(sub[0], "!");
                                    if (CommonUtils.lengthOf(idParts) >= 2) {
                                        int pos = this.shownRecords.indexOf(idParts[0] + sub[1], 0);
                                        if (pos == -1) {
                                            GameState.pendingRecordKey = idParts[0] + sub[1];
                                            GameState.raceHorse.loadStats(idParts[1]);
                                            GameState.pendingRecordTimer = 580;
                                            this.shownRecords = this.shownRecords + "^" + GameState.pendingRecordKey;
                                            this.winEntries[1] = "";
                                            GameState.soundPool.play(8, 0);
                                        }
                                    }
                                }
                            }
                        }

                        if (Engine.getTime() - this.lastWinPollTime > 210000) {
                            if (this.winEntries[0].compareTo("") != 0) {
                                record = this.winEntries[0];
                                String[] sub = CommonUtils.splitLiteral(record, "#");
                                if (CommonUtils.lengthOf(sub) >= 2) {
                                    String[] idParts = CommonUtils.splitLiteral(sub[0], "!");
                                    if (CommonUtils.lengthOf(idParts) >= 2) {
                                        int pos = this.shownRecords.indexOf(idParts[0] + sub[1], 0);
                                        if (pos == -1) {
                                            GameState.pendingRecordKey = idParts[0] + sub[1];
                                            GameState.raceHorse.loadStats(idParts[1]);
                                            GameState.pendingRecordTimer = 580;
                                            this.shownRecords = this.shownRecords + "^" + GameState.pendingRecordKey;
                                            this.winEntries[0] = "";
                                            GameState.soundPool.play(8, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Outside screen states 1 and 3, the timer drops by 2 per update, and the key
                    // clears once the timer falls below -1000. Starting from 580, that takes 791
                    // updates.
                    if (GameState.screenState != 1 && GameState.screenState != 3) {
                        if (GameState.pendingRecordKey.compareTo("") != 0) {
                            GameState.pendingRecordTimer -= 2;
                            if (GameState.pendingRecordTimer < -1000) {
                                GameState.pendingRecordKey = "";
                            }
                        }
                    }

                    if (GameState.ads != null && GameState.bannerEnabled) {
                        if (GameState.ads.isBannerShown()) {
                            // A shown banner is refreshed every getMaxRetries() seconds; a hidden
                            // one is retried every 60000 ms.
                            if (Engine.getTime() - GameState.bannerRefreshTime > GameState.ads.getMaxRetries() * 1000) {
                                GameState.bannerRefreshTime = Engine.getTime();
                                GameState.ads.onPauseAds();
                            }
                        } else if (Engine.getTime() - GameState.bannerRefreshTime > 60000) {
                            GameState.bannerRefreshTime = Engine.getTime();
                            GameState.ads.onPauseAds();
                        }
                    }

                    // verify pending purchases every 10 seconds
                    if (GameState.stateReady && Engine.getTime() - GameState.lastPurchaseCheckTime > 10000) {
                        GameState.lastPurchaseCheckTime = Engine.getTime();

                        // Each non-empty pending row is checked against the cloud's resolved
                        // value. A value equal to the product name grants the product, 'FALSE'
                        // drops the row, and anything else counts as another attempt.
                        for (int i1 = 0; i1 <= CommonUtils.lengthOf(GameState.purchaseKeys) - 1; ++i1) {
                            if (GameState.purchaseKeys[i1].compareTo("") != 0) {
                                record = GameState.cloudSave.getResolvedValue(GameState.purchaseKeys[i1]);
                                if (record.compareTo(GameState.purchaseNames[i1]) == 0) {
                                    record = GameState.purchaseNames[i1];
                                    // Points packs add the current minBet, maxBet or bankLimit,
                                    // not the tier in force at purchase time; gold packs add 50 or
                                    // 500. A product name outside these five grants nothing, but
                                    // the row is still cleared and counted.
                                    if (record.compareTo("points5000") == 0) {
                                        GameState.save.points.addInt(GameState.save.minBet);
                                        value = GameState.getScaledValue(GameState.price5000, GameState.currency5000, GameState.scale5000);
                                        GameState.cloudSave.writeFloatValue(value);
                                        GameState.coinEffect.play(0, 0);
                                    } else if (record.compareTo("points50000") == 0) {
                                        GameState.save.points.addInt(GameState.save.maxBet);
                                        value = GameState.getScaledValue(GameState.price50000, GameState.currency50000, GameState.scale50000);
                                        GameState.cloudSave.writeFloatValue(value);
                                        GameState.coinEffect.play(0, 0);
                                    } else if (record.compareTo("points500000") == 0) {
                                        GameState.save.points.addInt(GameState.save.bankLimit);
                                        value = GameState.getScaledValue(GameState.price500000, GameState.currency500000, GameState.scale500000);
                                        GameState.cloudSave.writeFloatValue(value);
                                        GameState.coinEffect.play(0, 0);
                                    } else if (record.compareTo("golds50") == 0) {
                                        GameState.save.gold.addInt(50);
                                        value = GameState.getScaledValue(GameState.priceGolds50, GameState.currencyGolds50, GameState.scaleGolds50);
                                        GameState.cloudSave.writeFloatValue(value);
                                        GameState.coinEffect.play(0, 0);
                                    } else if (record.compareTo("golds500") == 0) {
                                        GameState.save.gold.addInt(500);
                                        value = GameState.getScaledValue(GameState.priceGolds500, GameState.currencyGolds500, GameState.scaleGolds500);
                                        GameState.cloudSave.writeFloatValue(value);
                                        GameState.coinEffect.play(0, 0);
                                    }

                                    // The order is marked taken in the cloud, and the row is
                                    // blanked rather than removed. serializePurchases then leaves
                                    // it out, so the arrays shrink on the next load. extraValue10
                                    // counts grants.
                                    GameState.cloudSave.markTaken(GameState.save.locale, GameState.purchaseKeys[i1]);
                                    GameState.purchaseKeys[i1] = "";
                                    GameState.purchaseNames[i1] = "";
                                    GameState.purchaseCounts[i1] = "";
                                    GameState.purchaseExtras[i1] = "";
                                    serializePurchases();
                                    ++RaceSave.extraValue10;
                                    GameState.save.save("buy", 1, true);
                                } else if (GameState.cloudSave.getResolvedValue(GameState.purchaseKeys[i1]).compareTo("FALSE") == 0) {
                                    GameState.purchaseKeys[i1] = "";
                                    GameState.purchaseNames[i1] = "";
                                    GameState.purchaseCounts[i1] = "";
                                    GameState.purchaseExtras[i1] = "";
                                    serializePurchases();
                                    ++RaceSave.extraValue12;
                                    GameState.save.save("buy", 1, true);
                                } else {
                                    // Attempts below 10 re-request the value, so one round issues
                                    // ten loads. At exactly 10, the retry count rises and the row
                                    // sits at 11 until store start-up resets counts to 0 on a
                                    // later launch. After three retries are used up, the fourth
                                    // exhausted round drops the row.
                                    int attempts = TextRenderer2.sceneTransition.parseIntSafe(GameState.purchaseCounts[i1]);
                                    int retries = TextRenderer2.sceneTransition.parseIntSafe(GameState.purchaseExtras[i1]);
                                    GameState.purchaseCounts[i1] = String.valueOf(attempts + 1);
                                    if (attempts < 10) {
                                        GameState.cloudSave.loadResolvedValue(GameState.save.locale, GameState.purchaseKeys[i1]);
                                    } else if (attempts == 10) {
                                        if (retries < 3) {
                                            ++retries;
                                            GameState.purchaseExtras[i1] = String.valueOf(retries);
                                            serializePurchases();
                                            GameState.save.save("buy", 1, true);
                                        } else {
                                            GameState.purchaseKeys[i1] = "";
                                            GameState.purchaseNames[i1] = "";
                                            GameState.purchaseCounts[i1] = "";
                                            GameState.purchaseExtras[i1] = "";
                                            serializePurchases();
                                            ++RaceSave.extraValue12;
                                            GameState.save.save("buy", 1, true);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Purchase types 1 to 5 map to the five product ids. The request is cleared
                    // even when the store is missing or not ready, so it is dropped rather than
                    // retried.
                    if (GameState.pendingPurchaseType != 0) {
                        if (GameState.store != null && GameState.store.isReady()) {
                            if (GameState.pendingPurchaseType == 1) {
                                GameState.store.purchase("points5000");
                            } else if (GameState.pendingPurchaseType == 2) {
                                GameState.store.purchase("points50000");
                            } else if (GameState.pendingPurchaseType == 3) {
                                GameState.store.purchase("points500000");
                            } else if (GameState.pendingPurchaseType == 4) {
                                GameState.store.purchase("golds50");
                            } else if (GameState.pendingPurchaseType == 5) {
                                GameState.store.purchase("golds500");
                            }
                        }

                        GameState.pendingPurchaseType = 0;
                    }

                    // Queued URLs are cleared after the fetch call, even if fetchRaceData or
                    // fetchConfig skipped the send because a request was already in flight.
                    if (GameState.raceDataUrl.compareTo("") != 0) {
                        fetchRaceData(GameState.raceDataUrl);
                        GameState.raceDataUrl = "";
                    }

                    if (GameState.pendingLogUrl.compareTo("") != 0) {
                        fetchConfig(GameState.pendingLogUrl);
                        GameState.pendingLogUrl = "";
                    }

                    // Remote config is reread every syncIntervalMs. An empty value leaves the
                    // previous setting unchanged.
                    if (Engine.getTime() - GameState.lastSyncTime > GameState.syncIntervalMs) {
                        GameState.lastSyncTime = Engine.getTime();
                        record = GameState.cloudSave.getRemoteString("COREINTERSIALINTERVAL");
                        if (record.compareTo("") != 0) {
                            GameState.interstitialIntervalMs = IntParser.parseInt(record.trim());
                            // extraValue8 shortens the interstitial interval: to 0.666 of it for 1
                            // and 0.333 for 2, with a 30000 ms floor. For example, 90000 under 2
                            // gives 29970, which is raised to 30000.
                            if (RaceSave.extraValue8 == 1) {
                                GameState.interstitialIntervalMs = (int)((float)GameState.interstitialIntervalMs * 0.666F);
                            } else if (RaceSave.extraValue8 == 2) {
                                GameState.interstitialIntervalMs = (int)((float)GameState.interstitialIntervalMs * 0.333F);
                            }

                            if (GameState.interstitialIntervalMs < 30000) {
                                GameState.interstitialIntervalMs = 30000;
                            }
                        }

                        record = GameState.cloudSave.getRemoteString("CORENEWUSERCOUNTERNOADS");
                        if (record.compareTo("") != 0) {
                            GameState.newUserThreshold = IntParser.parseInt(record.trim());
                            // Any non-zero extraValue8 forces the new-user threshold, and below it
                            // the banner flag, to 1.
                            if (RaceSave.extraValue8 != 0) {
                                GameState.newUserThreshold = 1;
                            }
                        }

                        record = GameState.cloudSave.getRemoteString("SHOWINHOUSEBANNER");
                        if (record.compareTo("") != 0) {
                            GameState.inHouseBannerFlag = IntParser.parseInt(record.trim());
                        }

                        record = GameState.cloudSave.getRemoteString("CANSHOWBANNER");
                        if (record.compareTo("") != 0) {
                            GameState.canShowBanner = IntParser.parseInt(record.trim());
                            if (RaceSave.extraValue8 != 0) {
                                GameState.canShowBanner = 1;
                            }
                        }

                        record = GameState.cloudSave.getRemoteString("CANSHOWNOTIFICATION");
                        if (record.compareTo("") != 0) {
                            GameState.notificationsAllowed = IntParser.parseInt(record.trim());
                        }

                        record = GameState.cloudSave.getRemoteString("ADSUSEINTERVAL");
                        if (record.compareTo("") != 0) {
                            GameState.adsUseInterval = IntParser.parseInt(record.trim());
                        }

                        record = GameState.cloudSave.getRemoteString("CAN_CLOUD_SAVE");
                        if (record.compareTo("") != 0) {
                            GameState.canCloudSave = IntParser.parseInt(record.trim());
                        }

                        // The latest version is read as a float through parseFloatSafe, and the
                        // required-version flag as an int through parseIntSafe.
                        record = GameState.cloudSave.getRemoteString("LATESTVERSION");
                        if (record.compareTo("") != 0) {
                            GameState.latestVersion = TextRenderer2.sceneTransition.parseFloatSafe(record);
                        }

                        record = GameState.cloudSave.getRemoteString("LATESTVERSION_WAJIB");
                        if (record.compareTo("") != 0) {
                            GameState.latestVersionRequired = TextRenderer2.sceneTransition.parseIntSafe(record);
                        }

                        record = GameState.cloudSave.getRemoteString("KUDA_INCREASER");
                        if (record.compareTo("") != 0) {
                            GameState.kudaIncreaser = TextRenderer2.sceneTransition.parseFloatSafe(record);
                        }

                        // Requests the lookup for the save's locale, as refreshSessionStats also
                        // does.
                        GameState.cloudSave.lookupKey(GameState.save.locale);
                    }

                    String[] processedItems;
                    String[] items;
                    if (GameState.stateReady) {
                        // gift commands: "key=value" sets, "key+value" adds, "key?" queries
                        record = GameState.cloudSave.takeLookupResult();
                        if (record.compareTo("") != 0) {
                            // Items without '=', '+' or '?' are kept and written back. Each
                            // command item is split on all three signs in turn, so only the
                            // matching form acts: 'Gold+5' matches nothing on '=' and adds 5 on
                            // '+'. Queries append 'name?value'. With 1000 points,
                            // 'abc,Gold+5,Money?' writes back 'abc,Money?1000'. Unknown names are
                            // consumed with no effect.
                            items = CommonUtils.splitLiteral(record, ",");
                            String usable = "";

                            for (i = 0; i <= CommonUtils.lengthOf(items) - 1; ++i) {
                                if (items[i].compareTo("") != 0) {
                                    boolean hasEquals = items[i].indexOf("=", 0) != -1;
                                    boolean hasPlus = items[i].indexOf("+", 0) != -1;
                                    boolean hasQuestion = items[i].indexOf("?", 0) != -1;
                                    if (!hasEquals && !hasPlus && !hasQuestion) {
                                        usable = usable + items[i] + ",";
                                    } else {
                                        processedItems = CommonUtils.splitLiteral(items[i], "=");
                                        int parsedValue;
                                        if (processedItems[0].compareTo("Money") == 0) {
                                            GameState.save.points.setString(processedItems[1]);
                                        }

                                        if (processedItems[0].compareTo("Gold") == 0) {
                                            parsedValue = IntParser.parseInt(processedItems[1].trim());
                                            GameState.save.gold.setInt(parsedValue);
                                        }

                                        if (processedItems[0].compareTo("Level") == 0) {
                                            parsedValue = IntParser.parseInt(processedItems[1].trim());
                                            GameState.save.level.setInt(parsedValue);

                                            // Setting or adding a level clears tier flags from
                                            // index 0 up to the new level, at most eight entries.
                                            for (int idx = 0; idx <= GameState.save.level.intValue() && idx < 8; ++idx) {
                                                GameState.save.tierFlags[idx] = 0;
                                            }
                                        }

                                        if (processedItems[0].compareTo("UserSetADS") == 0) {
                                            RaceSave.extraValue8 = TextRenderer2.sceneTransition.parseIntSafe(processedItems[1]);
                                        }

                                        if (processedItems[0].compareTo("UserSetIAP") == 0) {
                                            RaceSave.extraValue9 = TextRenderer2.sceneTransition.parseIntSafe(processedItems[1]);
                                        }

                                        if (processedItems[0].compareTo("UserSetBAD") == 0) {
                                            RaceSave.extraValue11 = TextRenderer2.sceneTransition.parseIntSafe(processedItems[1]);
                                        }

                                        if (processedItems[0].compareTo("Play") == 0) {
                                            RaceSave.extraValue3 = TextRenderer2.sceneTransition.parseIntSafe(processedItems[1]);
                                        }

                                        processedItems = CommonUtils.splitLiteral(items[i], "+");
                                        if (processedItems[0].compareTo("Money") == 0) {
                                            GameState.save.points.addString(processedItems[1]);
                                        }

                                        if (processedItems[0].compareTo("Gold") == 0) {
                                            parsedValue = IntParser.parseInt(processedItems[1].trim());
                                            GameState.save.gold.addInt(parsedValue);
                                        }

                                        if (processedItems[0].compareTo("Level") == 0) {
                                            parsedValue = IntParser.parseInt(processedItems[1].trim());
                                            GameState.save.level.addInt(parsedValue);

                                            for (int idx = 0; idx <= GameState.save.level.intValue() && idx < 8; ++idx) {
                                                GameState.save.tierFlags[idx] = 0;
                                            }
                                        }

                                        processedItems = CommonUtils.splitLiteral(items[i], "?");
                                        if (processedItems[0].compareTo("Money") == 0) {
                                            usable = usable + "Money?" + GameState.save.points.getValue() + ",";
                                        }

                                        if (processedItems[0].compareTo("Gold") == 0) {
                                            usable = usable + "Gold?" + GameState.save.gold.getValue() + ",";
                                        }

                                        if (processedItems[0].compareTo("Level") == 0) {
                                            usable = usable + "Level?" + GameState.save.level.getValue() + ",";
                                        }

                                        if (processedItems[0].compareTo("Purchased") == 0) {
                                            usable = usable + "Purchased?" + GameState.save.playerTag + ",";
                                        }

                                        if (processedItems[0].compareTo("UserSetADS") == 0) {
                                            usable = usable + "UserSetADS?" + String.valueOf(RaceSave.extraValue8) + ",";
                                        }

                                        if (processedItems[0].compareTo("UserSetBAD") == 0) {
                                            usable = usable + "UserSetBAD?" + String.valueOf(RaceSave.extraValue11) + ",";
                                        }

                                        if (processedItems[0].compareTo("UserSetIAP") == 0) {
                                            usable = usable + "UserSetIAP?" + String.valueOf(RaceSave.extraValue9) + ",";
                                        }

                                        if (processedItems[0].compareTo("UserGetIAP") == 0) {
                                            usable = usable + "UserGetIAP?" + String.valueOf(RaceSave.extraValue10) + ",";
                                        }

                                        if (processedItems[0].compareTo("UserGetBAD") == 0) {
                                            usable = usable + "UserGetBAD?" + String.valueOf(RaceSave.extraValue12) + ",";
                                        }

                                        if (processedItems[0].compareTo("Play") == 0) {
                                            usable = usable + "Play?" + String.valueOf(RaceSave.extraValue3) + ",";
                                        }
                                    }
                                }
                            }

                            // The trailing comma is trimmed before the remaining items are written
                            // back, and the save runs even when no command changed anything.
                            record = usable;
                            if (usable.compareTo("") != 0) {
                                record = CommonUtils.substringRange(usable, 0, usable.length() - 1);
                            }

                            GameState.cloudSave.writeLookup(GameState.save.locale, record);
                            GameState.save.save("gift", 0, true);
                        }

                        // With over 10000000 points and no purchase recorded in playerTag, a
                        // '<VERIFY>' summary of the same values the queries report is attached.
                        // This repeats on every update while both conditions hold.
                        if (GameState.save.points.isGreaterThanInt(10000000) && GameState.save.playerTag.compareTo("") == 0) {
                            record = "<VERIFY>,Money?" + GameState.save.points.getValue();
                            record = record + ",Gold?" + GameState.save.gold.getValue();
                            record = record + ",Level?" + GameState.save.level.getValue();
                            record = record + ",UserSetBAD?" + String.valueOf(RaceSave.extraValue11);
                            record = record + ",UserSetADS?" + String.valueOf(RaceSave.extraValue8);
                            record = record + ",UserSetIAP?" + String.valueOf(RaceSave.extraValue9);
                            record = record + ",Purchased?" + GameState.save.playerTag;
                            record = record + ",Play?" + String.valueOf(RaceSave.extraValue3);
                            GameState.cloudSave.attachListener(GameState.save.locale, record);
                        }
                    }

                    // The view handles input last, after all state changes of this update.
                    this.view.skipFrame = false;
                    this.view.handleInput();
                }

                return 0;
            } else {
                return 0;
            }
        }
    }

    /**
     * Runs the base initialization and returns this for chaining.
     */
    public final HorseRaceScreen2 setup() {
        super.initBase();
        return this;
    }

    // reports large money changes since the last snapshot to the server log
    public final void reportMoneyLog() {
        // The money difference is current points minus the snapshot, and it is checked only when
        // the snapshot is above 0. A gain over 50000 queues a log URL that onUpdate sends through
        // fetchConfig: a snapshot of 100000 with 200000 points logs '100000,note,200000'. Either
        // way the snapshot then moves to the current points, so each gain is reported once.
        GameState.moneyText.setFrom(GameState.save.points);
        boolean hasSnapshot = RaceSave.extraNumber.isGreaterThanInt(0);
        if (hasSnapshot) {
            GameState.moneyText.subtractFrom(RaceSave.extraNumber);
            boolean largeChange = GameState.moneyText.isGreaterThanInt(50000);
            if (largeChange) {
                GameState.pendingLogUrl = "https://core.racing.example/horseracing/cur_mon/logger.php?id=" + GameState.save.locale + "&str=" + android.net.Uri.encode(GameState.moneyText.getValue() + "," + RaceSave.extraNote + "," + GameState.save.points.getValue()) + "&pass=LOG_PASSWORD";
            }
        }

        RaceSave.extraNumber.setFrom(GameState.save.points);
        RaceSave.extraNote = "";
    }

    // replaces each digit with a fixed three-character code
    public final String encodeDigits(String digits) {
        // Each digit adds three characters and any other character adds nothing, so n digits give
        // 3n characters and a sign or other symbol is dropped.
        String encoded = "";

        for (int i = 0; i <= digits.length() - 1; ++i) {
            String digit = CommonUtils.substringRange(digits, i, i + 1);
            if (digit.compareTo("0") == 0) {
                encoded = encoded + "654";
            } else if (digit.compareTo("1") == 0) {
                encoded = encoded + "513";
            } else if (digit.compareTo("2") == 0) {
                encoded = encoded + "7,9";
            } else if (digit.compareTo("3") == 0) {
                encoded = encoded + "298";
            } else if (digit.compareTo("4") == 0) {
                encoded = encoded + "44,";
            } else if (digit.compareTo("5") == 0) {
                encoded = encoded + "915";
            } else if (digit.compareTo("6") == 0) {
                encoded = encoded + "354";
            } else if (digit.compareTo("7") == 0) {
                encoded = encoded + "9,1";
            } else if (digit.compareTo("8") == 0) {
                encoded = encoded + "362";
            } else if (digit.compareTo("9") == 0) {
                encoded = encoded + "764";
            }
        }

        return encoded;
    }

    /**
     * Drives ad start-up and consent every frame. Once consent is ready, initialization is retried
     * at most every 60000 ms, with true as the third argument when ads were requested, and the
     * fifth attempt calls releaseAll. A consent status other than -1 is handled once and then
     * reset: 1 and 2 grant analytics consent, while 11 withholds it.
     */
    public final void updateAdsState() {
        if (GameState.ads != null) {
            if (!GameState.ads.isStarted()) {
                GameState.ads.start(false, 0);
            }

            if (GameState.ads.isConsentReady()) {
                if (GameState.ads.isRequested()) {
                    if (!GameState.ads.isInitialized() && Engine.getTime() - GameState.adInitTime > 60000) {
                        CodeParser.parseCode("Initilize ads");
                        GameState.adInitTime = Engine.getTime();
                        ++GameState.adInitAttempts;
                        if (GameState.adInitAttempts >= 5) {
                            releaseAll();
                        }

                        GameState.ads.initialize2(4, 0, true, false, Engine.getWidth(), Engine.getHeight());
                    }
                } else if (!GameState.ads.isInitialized() && Engine.getTime() - GameState.adInitTime > 60000) {
                    CodeParser.parseCode("Initilize ads");
                    GameState.adInitTime = Engine.getTime();
                    ++GameState.adInitAttempts;
                    if (GameState.adInitAttempts >= 5) {
                        releaseAll();
                    }

                    GameState.ads.initialize2(4, 0, false, false, Engine.getWidth(), Engine.getHeight());
                }
            }

            if (GameState.ads.getConsentStatus() != -1) {
                if (GameState.ads.getConsentStatus() == 1) {
                    CodeParser.parseCode("Analytic: Give Personalize Concent to EU");
                    GameState.cloudSave.setConsent(true);
                }

                if (GameState.ads.getConsentStatus() == 11) {
                    CodeParser.parseCode("Analytic: NON Personalize Concent to EU");
                    GameState.cloudSave.setConsent(false);
                }

                if (GameState.ads.getConsentStatus() == 2) {
                    CodeParser.parseCode("Analytic: Not EU");
                    GameState.cloudSave.setConsent(true);
                }

                GameState.ads.resetConsentStatus();
            }
        }

    }

    /**
     * Records a store purchase once per order id, only for type 1. It appends seconds, a tier
     * name, the current tier amount for points packs, and the order id to playerTag. It then
     * consumes the product by token, remembers the order id, saves and queues the purchase for
     * cloud verification. Points and gold are not granted here; onUpdate grants them after the
     * cloud confirms.
     */
    public final void processPurchase(PurchaseRecord record) {
        // Order ids are kept '#'-terminated in purchasedKeys; a match anywhere in that string
        // skips the record.
        int idx = GameState.purchasedKeys.indexOf(record.getOrderId() + "#", 0);
        if (idx == -1 && record.getType() == 1) {
            String sku = record.getId();
            if (sku.compareTo("points5000") == 0) {
                // Point packs record the amount of the current tier, for example ':Pro:' followed
                // by maxBet. Gold packs record only the order id after the tier name.
                GameState.save.playerTag = GameState.save.playerTag + String.valueOf(TextRenderer2.sceneTransition.getElapsedSeconds()) + ":Starter:" + String.valueOf(GameState.save.minBet) + ":" + record.getOrderId() + "|";
            } else if (sku.compareTo("points50000") == 0) {
                GameState.save.playerTag = GameState.save.playerTag + String.valueOf(TextRenderer2.sceneTransition.getElapsedSeconds()) + ":Pro:" + String.valueOf(GameState.save.maxBet) + ":" + record.getOrderId() + "|";
            } else if (sku.compareTo("points500000") == 0) {
                GameState.save.playerTag = GameState.save.playerTag + String.valueOf(TextRenderer2.sceneTransition.getElapsedSeconds()) + ":Master:" + String.valueOf(GameState.save.bankLimit) + ":" + record.getOrderId() + "|";
            } else if (sku.compareTo("golds50") == 0) {
                GameState.save.playerTag = GameState.save.playerTag + String.valueOf(TextRenderer2.sceneTransition.getElapsedSeconds()) + ":Gold50:" + record.getOrderId() + "|";
            } else if (sku.compareTo("golds500") == 0) {
                GameState.save.playerTag = GameState.save.playerTag + String.valueOf(TextRenderer2.sceneTransition.getElapsedSeconds()) + ":Gold500:" + record.getOrderId() + "|";
            }

            GameState.store.deleteProduct(record.getPurchaseToken());
            GameState.purchasedKeys = GameState.purchasedKeys + record.getOrderId() + "#";
            GameState.save.save("buy", 1, true);
            this.addPendingPurchase(record.getPurchaseTime(), record.getOrderId(), record.getId(), record.getPurchaseToken());
        }
    }

    /**
     * Refreshes per-session values on load and on resume. It clears scheduled notifications,
     * reseeds RandomUtil from elapsed seconds, clears tier flags up to the level, counts a session
     * for players with results, requests the gift lookup and fills timeText.
     */
    public final void refreshSessionStats() {
        if (GameState.effectLayer != null) {
            GameState.effectLayer.clear();
        }

        RandomUtil.seed = TextRenderer2.sceneTransition.getElapsedSeconds();

        // Clears indexes 0 through the level, capped at 7; level 3 clears four flags.
        for (int i = 0; i <= GameState.save.level.intValue() && i < 8; ++i) {
            GameState.save.tierFlags[i] = 0;
        }

        if (GameState.save.hits != 0 || GameState.save.misses != 0 || GameState.save.wins != 0 || GameState.save.places != 0) {
            GameState.save.sortOrder++;
        }

        // playerPoints mirrors sortOrder, which onUpdate compares with the remote new-user
        // threshold.
        GameState.playerPoints = GameState.save.sortOrder;
        if (GameState.save.locale.compareTo("") != 0) {
            GameState.cloudSave.lookupKey(GameState.save.locale);
        }

        // Idle minutes are capped at 300 and shown only above 100. For example, 9000 seconds give
        // 150, 3000 give '0', and 30000 give 300.
        int minutes = GameState.save.timeOffset / 60;
        if (minutes > 300) {
            minutes = 300;
        }

        if (minutes > 100) {
            GameState.timeText.setInt(minutes);
        } else {
            GameState.timeText.setString("0");
        }

        // More than 120 seconds of idle time moves lastActiveTime to the current elapsed seconds.
        if (GameState.save.timeOffset > 120) {
            GameState.lastActiveTime = TextRenderer2.sceneTransition.getElapsedSeconds();
        }

    }

    /**
     * Sends the win-feed request with a 1000 ms timeout. With a non-empty total and extraValue11
     * at 0, the three values are Base64-encoded and URL-encoded as query parameters. Otherwise,
     * including whenever extraValue11 is set, only the bare poll is sent, and its reply still
     * refreshes the feed.
     */
    public final void submitWinScore(String player, String score, String total) {
        String url;
        if (total.compareTo("") != 0 && RaceSave.extraValue11 == 0) {
            player = Base64Encoder.encode(player, false, false, 80);
            score = Base64Encoder.encode(score, true, false, 80);
            total = Base64Encoder.encode(total, true, false, 80);
            url = "https://core.racing.example/horseracing/win2.php?name=" + android.net.Uri.encode(player) + "&score=" + android.net.Uri.encode(score) + "&win=" + android.net.Uri.encode(total);
            this.winRequest = null;
            this.winRequest = new Event().open("GET", url, this, 1000);
            this.winRequest.send();
        } else {
            url = "https://core.racing.example/horseracing/win2.php";
            this.winRequest = null;
            this.winRequest = new Event().open("GET", url, this, 1000);
            this.winRequest.send();
        }

    }

    /**
     * Appends a row for the order with count and extra '0', writes the order to the cloud profile,
     * serializes and saves. Setting lastPurchaseCheckTime to now makes the first verification wait
     * 10000 ms.
     */
    public final void addPendingPurchase(String purchaseTime, String orderId, String productId, String purchaseToken) {
        GameState.purchaseKeys = CommonUtils.resizeStrings(GameState.purchaseKeys, CommonUtils.lengthOf(GameState.purchaseKeys) + 1);
        int index = CommonUtils.lengthOf(GameState.purchaseKeys) - 1;
        GameState.purchaseKeys[index] = orderId;
        GameState.purchaseNames = CommonUtils.resizeStrings(GameState.purchaseNames, CommonUtils.lengthOf(GameState.purchaseNames) + 1);
        index = CommonUtils.lengthOf(GameState.purchaseNames) - 1;
        GameState.purchaseNames[index] = productId;
        GameState.purchaseCounts = CommonUtils.resizeStrings(GameState.purchaseCounts, CommonUtils.lengthOf(GameState.purchaseCounts) + 1);
        index = CommonUtils.lengthOf(GameState.purchaseCounts) - 1;
        GameState.purchaseCounts[index] = "0";
        GameState.purchaseExtras = CommonUtils.resizeStrings(GameState.purchaseExtras, CommonUtils.lengthOf(GameState.purchaseExtras) + 1);
        index = CommonUtils.lengthOf(GameState.purchaseExtras) - 1;
        GameState.purchaseExtras[index] = "0";
        // The cloud profile gets the locale, order id, product id and token; verification later
        // reads the resolved value under the order id.
        GameState.cloudSave.writeProfile(GameState.save.locale, orderId, productId, purchaseToken);
        GameState.lastPurchaseCheckTime = Engine.getTime();
        serializePurchases();
        GameState.save.save("intent buy verify", 1, true);
    }

    /**
     * Sends only when no race-data request is in flight. The response is emptied first, so readers
     * see '' until receive stores the payload or 'ERROR'.
     */
    public final void fetchRaceData(String url) {
        if (this.raceDataRequest == null) {
            GameState.raceDataResponse = "";
            this.raceDataRequest = new Event().open("GET", url, this, 10000);
            this.raceDataRequest.send();
            GameState.raceDataRequestTime = Engine.getTime();
        }

    }

    /**
     * Same in-flight rule for the log request: extraResponse is emptied here and receive fills it.
     */
    public final void fetchConfig(String url) {
        if (this.logRequest == null) {
            GameState.extraResponse = "";
            this.logRequest = new Event().open("GET", url, this, 10000);
            this.logRequest.send();
        }

    }
}
