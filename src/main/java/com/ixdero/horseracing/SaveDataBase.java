/*
 * Holds the shared head of a saved record: 17 comma-joined summary fields, at indices 0 to 16,
 * taken from the number references and settings fields and followed by a subclass's payload.
 * serialize and saveTo build summary plus payload, and saveTo then packs it with versionName and
 * stores it. load unpacks stored state and loadFrom takes a given string; both split the record
 * into the static fields array and read each entry with a default. initRefs must run before any of
 * these, since they dereference the number references.
 */
package com.ixdero.horseracing;

abstract class SaveDataBase {
    NativeNumber points = null;
    NativeNumber auxRef = null;
    NativeNumber chips = null;
    NativeNumber runnerCount = null;
    NativeNumber gold = null;
    NativeNumber level = null;
    String rawData = "";
    int startTime = 0;
    int timeOffset = 0;
    int lapIndex = 0;
    String owner = "";
    int stamina = 0;
    float pace = 0.0f;
    int mode = 0;
    String locale = "";
    int sortOrder = 0;
    String languageCode = "";
    String extraInfo = "";
    int soundOn = 0;
    int scale = 0;
    float musicVolume = 0.0f;
    int formatVersion = 0;
    String payload = "";
    String summary = "";
    /**
     * Static, so one split is shared by every instance, and getEntry on any object reads whichever
     * record was split last.
     */
    static String[] fields = null;

    public final SaveDataBase self() {
        return this;
    }

    public String serialize() {
        // Saving resets the clock: startTime becomes the current elapsed seconds and timeOffset
        // becomes 0.
        timeOffset = 0;
        startTime = TextRenderer2.sceneTransition.getElapsedSeconds();
        // owner, locale, languageCode and extraInfo are joined unescaped, so each must be free of
        // commas to keep indices 0 to 16 aligned.
        summary = String.valueOf(startTime) + "," + points.getValue() + "," + String.valueOf(lapIndex) + "," + owner + "," + chips.getValue() + "," + gold.getValue() + "," + level.getValue() + "," + String.valueOf(stamina) + "," + String.valueOf(pace) + "," + String.valueOf(mode) + "," + locale + "," + String.valueOf(sortOrder) + "," + languageCode + "," + extraInfo + "," + String.valueOf(soundOn) + "," + String.valueOf(scale) + "," + String.valueOf(musicVolume);
        rawData = summary + "," + payload;
        return rawData;
    }

    public final String currentLanguage() {
        return TextRenderer2.sceneTransition.generateToken();
    }

    public void load() {
        // Only a non-empty stored state goes through unpackSecure, with the same versionName that
        // saveTo packs with.
        if (TextRenderer2.sceneTransition.readState().compareTo("") == 0) {
            rawData = Engine.getName();
        } else {
            DeviceServices deviceServices = TextRenderer2.sceneTransition;
            rawData = deviceServices.unpackSecure(deviceServices.readState(), TextRenderer2.versionName);
        }
        // An empty record skips the split, and getEntry then returns every default.
        if (rawData.compareTo("") != 0) {
            splitRecord();
        }
        startTime = TextRenderer2.parseIntSafe(getEntry(0, String.valueOf(TextRenderer2.sceneTransition.getElapsedSeconds())));
        // With no entry 0 the default is the current time, which gives an offset of 0; a saved
        // 1200 read at 1500 gives 300.
        timeOffset = TextRenderer2.sceneTransition.getElapsedSeconds() - startTime;
        String raceTitleStr = getEntry(1, String.valueOf(TextRenderer2.gridColumns));
        // Entry 1 is cut at its first dot before setString, so 1234.5 loads as 1234.
        int i = raceTitleStr.indexOf(".", 0);
        if (i != -1) {
            raceTitleStr = CommonUtils.substringRange(raceTitleStr, 0, i);
        }
        points.setString(raceTitleStr);
        lapIndex = TextRenderer2.parseIntSafe(getEntry(2, String.valueOf(TextRenderer2.gridRows)));
        owner = getEntry(3, TextRenderer2.resourcePath);
        chips.setInt(TextRenderer2.parseIntSafe(getEntry(4, String.valueOf(TextRenderer2.selectedIndex))));
        gold.setString(getEntry(5, String.valueOf(TextRenderer2.minValue)));
        level.setInt(TextRenderer2.parseIntSafe(getEntry(6, String.valueOf(TextRenderer2.maxValue))));
        // Parsed as a float and then cast, so 3.7 loads as 3.
        stamina = (int) TextRenderer2.parseFloatSafe(getEntry(7, String.valueOf(TextRenderer2.speed)));
        pace = TextRenderer2.parseFloatSafe(getEntry(8, String.valueOf(TextRenderer2.scaleA)));
        mode = TextRenderer2.parseIntSafe(getEntry(9, "0"));
        locale = getEntry(10, currentLanguage());
        sortOrder = TextRenderer2.parseIntSafe(getEntry(11, "1"));
        languageCode = getEntry(12, "en");
        extraInfo = getEntry(13, "");
        soundOn = TextRenderer2.parseIntSafe(getEntry(14, "1"));
        scale = TextRenderer2.parseIntSafe(getEntry(15, "1"));
        musicVolume = TextRenderer2.parseFloatSafe(getEntry(16, "0.5"));
        // Marks index 16 as the last summary field; subclasses read their payload from
        // formatVersion + 1.
        formatVersion = 16;
    }

    /**
     * Makes the same reads as load, but from the given string rather than stored state.
     */
    public final void loadFrom(String data) {
        rawData = data;
        if (rawData.compareTo("") != 0) {
            splitRecord();
        }
        startTime = TextRenderer2.parseIntSafe(getEntry(0, String.valueOf(TextRenderer2.sceneTransition.getElapsedSeconds())));
        timeOffset = TextRenderer2.sceneTransition.getElapsedSeconds() - startTime;
        String rawTitle = getEntry(1, String.valueOf(TextRenderer2.gridColumns));
        int dotIndex = rawTitle.indexOf(".", 0);
        if (dotIndex != -1) {
            rawTitle = CommonUtils.substringRange(rawTitle, 0, dotIndex);
        }
        points.setString(rawTitle);
        lapIndex = TextRenderer2.parseIntSafe(getEntry(2, String.valueOf(TextRenderer2.gridRows)));
        owner = getEntry(3, TextRenderer2.resourcePath);
        chips.setInt(TextRenderer2.parseIntSafe(getEntry(4, String.valueOf(TextRenderer2.selectedIndex))));
        gold.setString(getEntry(5, String.valueOf(TextRenderer2.minValue)));
        level.setInt(TextRenderer2.parseIntSafe(getEntry(6, String.valueOf(TextRenderer2.maxValue))));
        stamina = (int) TextRenderer2.parseFloatSafe(getEntry(7, String.valueOf(TextRenderer2.speed)));
        pace = TextRenderer2.parseFloatSafe(getEntry(8, String.valueOf(TextRenderer2.scaleA)));
        mode = TextRenderer2.parseIntSafe(getEntry(9, "0"));
        locale = getEntry(10, currentLanguage());
        sortOrder = TextRenderer2.parseIntSafe(getEntry(11, "1"));
        languageCode = getEntry(12, "en");
        extraInfo = getEntry(13, "");
        soundOn = TextRenderer2.parseIntSafe(getEntry(14, "1"));
        scale = TextRenderer2.parseIntSafe(getEntry(15, "1"));
        musicVolume = TextRenderer2.parseFloatSafe(getEntry(16, "0.5"));
        formatVersion = 16;
    }

    public final void saveTo(String key, boolean saveImmediately) {
        timeOffset = 0;
        startTime = TextRenderer2.sceneTransition.getElapsedSeconds();
        summary = String.valueOf(startTime) + "," + points.getValue() + "," + String.valueOf(lapIndex) + "," + owner + "," + chips.getValue() + "," + gold.getValue() + "," + level.getValue() + "," + String.valueOf(stamina) + "," + String.valueOf(pace) + "," + String.valueOf(mode) + "," + locale + "," + String.valueOf(sortOrder) + "," + languageCode + "," + extraInfo + "," + String.valueOf(soundOn) + "," + String.valueOf(scale) + "," + String.valueOf(musicVolume);
        rawData = summary + "," + payload;
        DeviceServices deviceServices = TextRenderer2.sceneTransition;
        deviceServices.saveState(deviceServices.packSecure(rawData, TextRenderer2.versionName), saveImmediately);
    }

    public final String getEntry(int i, String fallback) {
        // rawData is checked first because the static fields may still hold another record's
        // split; an index past the end of fields also returns the fallback.
        if (rawData.compareTo("") == 0 || i > CommonUtils.lengthOf(fields) - 1) {
            return fallback;
        }
        return fields[i];
    }

    public final void initRefs() {
        points = NativeNumber.ofString("0");
        auxRef = NativeNumber.ofString("0");
        chips = NativeNumber.ofString("0");
        runnerCount = NativeNumber.ofString("0");
        gold = NativeNumber.ofString("0");
        level = NativeNumber.ofString("0");
    }

    /**
     * Splits on literal commas into the static fields array that getEntry indexes.
     */
    public final void splitRecord() {
        fields = CommonUtils.splitLiteral(rawData, ",");
    }
}
