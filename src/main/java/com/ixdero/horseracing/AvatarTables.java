/*
 * Generates every avatar table from a few small builders: colour channels sliced from the shared
 * palette or from a computed skin ramp, unlock levels, currencies and prices worked out only from
 * an entry's index, identity index maps and constant offset arrays. fill stores each result in a
 * GameState field, one block per part. It then copies the references under the other names, so all
 * names of a part read one array. The alias block therefore has to come after the blocks that
 * create those arrays.
 */
package com.ixdero.horseracing;

/**
 * Fills the avatar tables that CharacterEditor, RaceHorse and the unlock panels (RaceBoardView,
 * RaceScene) read from GameState, each at the length its loops use: 24 shapes for face, hair,
 * eyes, mouth and items, 16 for brows and nose, 8 for tops and bottoms; 16 colours a part, 12
 * for the eyes and 8 for bottoms. The other names under which RaceHorse and the panels read a
 * part are set to the very same arrays. Each part shows one placeholder image; the colour tables
 * tell the choices apart.
 */
class AvatarTables {
    /** Sixteen colours that differ at a glance: hair, eyes, mouth, items and clothes use them. */
    static final float[][] PALETTE = {
        {0.1f, 0.1f, 0.1f}, {0.85f, 0.1f, 0.1f}, {0.1f, 0.3f, 0.9f}, {0.1f, 0.7f, 0.2f},
        {0.95f, 0.85f, 0.1f}, {1.0f, 0.5f, 0.0f}, {0.55f, 0.2f, 0.75f}, {1.0f, 0.55f, 0.7f},
        {1.0f, 1.0f, 1.0f}, {0.5f, 0.5f, 0.5f}, {0.2f, 0.85f, 0.9f}, {0.5f, 0.3f, 0.1f},
        {0.6f, 1.0f, 0.3f}, {0.1f, 0.1f, 0.45f}, {0.0f, 0.5f, 0.5f}, {0.9f, 0.1f, 0.8f}
    };

    /** Sixteen skin tones from light to dark. */
    static float[][] skinTones() {
        // A fresh array on each call, so the skin channels share no storage with PALETTE.
        float[][] tones = new float[16][];
        for (int i = 0; i < 16; i++) {
            // Each tone is one step t = i/15 along a straight line, from (1.0, 0.87, 0.75) at i =
            // 0 to (0.4, 0.25, 0.13) at i = 15: red falls by 0.6 and green and blue by 0.62 over
            // the ramp.
            float t = i / 15.0f;
            tones[i] = new float[] {1.0f - t * 0.6f, 0.87f - t * 0.62f, 0.75f - t * 0.62f};
        }
        return tones;
    }

    /**
     * Copies one component (0, 1 or 2, as fill uses them for R, G and B) of the first length
     * colours into its own array. length must not exceed colours.length, or the read throws
     * ArrayIndexOutOfBoundsException. So the eye table takes palette entries 0 to 11 and the
     * bottom table entries 0 to 7.
     */
    static float[] channel(float[][] colours, int channel, int length) {
        float[] values = new float[length];
        for (int i = 0; i < length; i++) {
            values[i] = colours[i][channel];
        }
        return values;
    }

    /** Unlock levels rise with the index: the first four are open from level 1. */
    static int[] unlockLevels(int length) {
        // Index 3 gives max(1, 0) = 1, and each later index adds three levels: index 4 needs 3,
        // index 5 needs 6 and index 23 needs 60. Indices 0 to 2 give negative products, which the
        // max lifts to 1.
        int[] levels = new int[length];
        for (int i = 0; i < length; i++) {
            levels[i] = Math.max(1, 3 * (i - 3));
        }
        return levels;
    }

    /** Every fourth part costs gold (currency 1), the others points (0). */
    static int[] currencies(int length) {
        // Gold falls on indices 3, 7, 11, 15, 19 and 23: two entries in an 8-long table, four in a
        // 16-long one and six in a 24-long one.
        int[] currencies = new int[length];
        for (int i = 0; i < length; i++) {
            currencies[i] = i % 4 == 3 ? 1 : 0;
        }
        return currencies;
    }

    /** Prices rise with the index: 2 gold or 10 points a step. */
    static int[] prices(int length) {
        // Uses the same i % 4 == 3 test as currencies, so a gold price always goes with a gold
        // entry. Index 2 costs 30 points, index 3 costs 8 gold, index 22 costs 230 points and
        // index 23 costs 48 gold.
        int[] prices = new int[length];
        for (int i = 0; i < length; i++) {
            prices[i] = i % 4 == 3 ? 2 * (i + 1) : 10 * (i + 1);
        }
        return prices;
    }

    /** Shape i draws image i: the plainest index map. */
    static int[] identity(int length) {
        // The index tables that fill builds with this hold i at position i, so looking a shape up
        // through them returns the shape number unchanged.
        int[] map = new int[length];
        for (int i = 0; i < length; i++) {
            map[i] = i;
        }
        return map;
    }

    /**
     * Two overloads, so the int offsets and the float scales each get an array of their own type,
     * with every element holding the same value.
     */
    static int[] filled(int length, int value) {
        int[] values = new int[length];
        java.util.Arrays.fill(values, value);
        return values;
    }

    static float[] filled(int length, float value) {
        float[] values = new float[length];
        java.util.Arrays.fill(values, value);
        return values;
    }

    /** Called from GameState.loadSpriteAssets. */
    static void fill() {
        // Face shape and skin colour
        GameState.faceSprites = GameState.spriteTable("avatar_face.png", 24);
        // The skin ramp is built once and its three channels are sliced from it at length 16,
        // matching the 16-long face colour unlock, price and currency tables below.
        float[][] skin = skinTones();
        GameState.skinR = channel(skin, 0, 16);
        GameState.skinG = channel(skin, 1, 16);
        GameState.skinB = channel(skin, 2, 16);
        // Shape tables get 24-long unlock, price and currency arrays and colour tables get 16-long
        // ones. The builders depend only on the index, so entry 5 needs level 6 and costs 60
        // points in both, and only the length differs.
        GameState.faceUnlockLevels = unlockLevels(24);
        GameState.facePrices = prices(24);
        GameState.faceCurrencies = currencies(24);
        GameState.faceColorUnlockLevels = unlockLevels(16);
        GameState.faceColorPrices = prices(16);
        GameState.faceColorCurrencies = currencies(16);

        // Hair style (a back and a front layer) and hair colour
        GameState.hairBackSprites = GameState.spriteTable("avatar_hairback.png", 24);
        // The back and front hair layers each get their own identity map over their own 24-image
        // table, so one hair shape number selects the same index in both layers.
        GameState.hairBackIndices = identity(24);
        GameState.hairFrontSprites = GameState.spriteTable("avatar_hairfront.png", 24);
        GameState.hairFrontIndices = identity(24);
        // Hair, mouth, item and top colours all slice the full palette, so colour i is the same
        // RGB in each of these parts, though each part gets separate arrays.
        GameState.hairR = channel(PALETTE, 0, 16);
        GameState.hairG = channel(PALETTE, 1, 16);
        GameState.hairB = channel(PALETTE, 2, 16);
        GameState.hairUnlockLevels = unlockLevels(24);
        GameState.hairPrices = prices(24);
        GameState.hairCurrencies = currencies(24);
        GameState.hairColorUnlockLevels = unlockLevels(16);
        GameState.hairColorPrices = prices(16);
        GameState.hairColorCurrencies = currencies(16);

        // Eye shape (white and tinted pupil) and eye colour; RaceHorse's closed eye is shape 17
        GameState.eyeSprites = GameState.spriteTable("avatar_eye.png", 24);
        GameState.eyeIndices = identity(24);
        GameState.pupilSprites = GameState.spriteTable("avatar_pupil.png", 24);
        GameState.pupilIndices = identity(24);
        // Only the first twelve palette colours serve as eye colours. The eye colour unlock, price
        // and currency tables use the same length 12, so every eye colour index has a cost.
        GameState.eyeR = channel(PALETTE, 0, 12);
        GameState.eyeG = channel(PALETTE, 1, 12);
        GameState.eyeB = channel(PALETTE, 2, 12);
        GameState.eyeUnlockLevels = unlockLevels(24);
        GameState.eyePrices = prices(24);
        GameState.eyeCurrencies = currencies(24);
        GameState.eyeColorUnlockLevels = unlockLevels(12);
        GameState.eyeColorPrices = prices(12);
        GameState.eyeColorCurrencies = currencies(12);

        // Brows and nose
        GameState.browSprites = GameState.spriteTable("avatar_brow.png", 16);
        // Brows and nose have shapes only: no colour channels and no index map, just sixteen
        // shapes each, with unlock, price and currency tables of the same length.
        GameState.browUnlockLevels = unlockLevels(16);
        GameState.browPrices = prices(16);
        GameState.browCurrencies = currencies(16);
        GameState.noseSprites = GameState.spriteTable("avatar_nose.png", 16);
        GameState.noseUnlockLevels = unlockLevels(16);
        GameState.nosePrices = prices(16);
        GameState.noseCurrencies = currencies(16);

        // Mouth (skin part and tinted lips) and mouth colour
        GameState.mouthSprites = GameState.spriteTable("avatar_mouth.png", 24);
        // The mouth block follows the eye block's layout: two 24-image tables, each with its own
        // identity map, then sixteen palette colours with their cost tables.
        GameState.mouthIndices = identity(24);
        GameState.lipSprites = GameState.spriteTable("avatar_lips.png", 24);
        GameState.lipIndices = identity(24);
        GameState.mouthR = channel(PALETTE, 0, 16);
        GameState.mouthG = channel(PALETTE, 1, 16);
        GameState.mouthB = channel(PALETTE, 2, 16);
        GameState.mouthUnlockLevels = unlockLevels(24);
        GameState.mouthPrices = prices(24);
        GameState.mouthCurrencies = currencies(24);
        GameState.mouthColorUnlockLevels = unlockLevels(16);
        GameState.mouthColorPrices = prices(16);
        GameState.mouthColorCurrencies = currencies(16);

        // Items, worn in front above the face, and their colours
        GameState.itemSprites = GameState.spriteTable("avatar_item.png", 24);
        // One scale per item shape, every one 1.0.
        GameState.itemScales = filled(24, 1.0f);
        GameState.itemR = channel(PALETTE, 0, 16);
        GameState.itemG = channel(PALETTE, 1, 16);
        GameState.itemB = channel(PALETTE, 2, 16);
        GameState.itemUnlockLevels = unlockLevels(24);
        GameState.itemPrices = prices(24);
        GameState.itemCurrencies = currencies(24);
        GameState.itemColorUnlockLevels = unlockLevels(16);
        GameState.itemColorPrices = prices(16);
        GameState.itemColorCurrencies = currencies(16);
        // The lane offset arrays hold one entry per item shape (24 entries): every item gets x
        // offset 0 and y offset -30.
        GameState.laneSpriteX = filled(24, 0);
        GameState.laneSpriteY = filled(24, -30);
        // A new boolean array starts all false, so this fill is what sets every item to be drawn
        // in front.
        GameState.laneInFront = new boolean[24];
        java.util.Arrays.fill(GameState.laneInFront, true);

        // Clothes: top and its colour, bottom and its colour, below the head
        GameState.topSprites = GameState.spriteTable("avatar_top.png", 8);
        // Tops and bottoms have only 8 shapes each. Tops take all sixteen palette colours while
        // bottoms take the first eight, and each colour cost table is sized to its own colour
        // count.
        GameState.topR = channel(PALETTE, 0, 16);
        GameState.topG = channel(PALETTE, 1, 16);
        GameState.topB = channel(PALETTE, 2, 16);
        GameState.topUnlockLevels = unlockLevels(8);
        GameState.topPrices = prices(8);
        GameState.topCurrencies = currencies(8);
        GameState.topColorUnlockLevels = unlockLevels(16);
        GameState.topColorPrices = prices(16);
        GameState.topColorCurrencies = currencies(16);
        GameState.bottomSprites = GameState.spriteTable("avatar_bottom.png", 8);
        GameState.bottomR = channel(PALETTE, 0, 8);
        GameState.bottomG = channel(PALETTE, 1, 8);
        GameState.bottomB = channel(PALETTE, 2, 8);
        GameState.bottomUnlockLevels = unlockLevels(8);
        GameState.bottomPrices = prices(8);
        GameState.bottomCurrencies = currencies(8);
        GameState.bottomColorUnlockLevels = unlockLevels(8);
        GameState.bottomColorPrices = prices(8);
        GameState.bottomColorCurrencies = currencies(8);
        // Four body frame images get a y offset of 55 each, an array of length 4 to match that
        // table. The hoof offsets and mount offsets are 8 long, matching the eight clothes shapes.
        GameState.hoofFrameSprites = GameState.spriteTable("avatar_bodyframe.png", 4);
        GameState.hoofFrameY = filled(4, 55);
        GameState.hoofSpriteY = filled(8, 55);
        GameState.hoofBoostY = filled(8, 55);
        GameState.mountSpriteX = filled(8, 0);
        GameState.mountSpriteY = filled(8, 88);
        // Single values, not tables: the same 55 applies to every body sprite and every boost
        // sprite.
        GameState.bodySpriteY = 55;
        GameState.boostSpriteY = 55;

        // RaceHorse's names for the same tables
        GameState.headSprites = GameState.faceSprites;
        // From here on only references are copied and nothing is allocated. Writing an element
        // through any of these names changes what every other name of that part sees. Assigning a
        // new array to one name leaves the other names on the old array.
        GameState.bodyRed = GameState.skinR;
        GameState.bodyGreen = GameState.skinG;
        GameState.bodyBlue = GameState.skinB;
        GameState.legBackSprites = GameState.hairBackSprites;
        GameState.legBackIndex = GameState.hairBackIndices;
        GameState.legFrontSprites = GameState.hairFrontSprites;
        GameState.legFrontIndex = GameState.hairFrontIndices;
        GameState.tailRed = GameState.hairR;
        GameState.tailGreen = GameState.hairG;
        GameState.tailBlue = GameState.hairB;
        // The eye tables also serve as RaceHorse's colour sprite and overlay tables, and the
        // twelve eye colours also serve as its saddle colours.
        GameState.colorSprites = GameState.eyeSprites;
        GameState.colorSpriteIndex = GameState.eyeIndices;
        GameState.colorOverlaySprites = GameState.pupilSprites;
        GameState.colorOverlayIndex = GameState.pupilIndices;
        GameState.saddleRed = GameState.eyeR;
        GameState.saddleGreen = GameState.eyeG;
        GameState.saddleBlue = GameState.eyeB;
        GameState.hatSprites = GameState.browSprites;
        GameState.bridleSprites = GameState.noseSprites;
        GameState.jockeySprites = GameState.mouthSprites;
        GameState.jockeySpriteIndex = GameState.mouthIndices;
        GameState.visorSprites = GameState.lipSprites;
        GameState.visorSpriteIndex = GameState.lipIndices;
        GameState.visorRed = GameState.mouthR;
        GameState.visorGreen = GameState.mouthG;
        GameState.visorBlue = GameState.mouthB;
        GameState.laneSprites = GameState.itemSprites;
        GameState.laneRed = GameState.itemR;
        GameState.laneGreen = GameState.itemG;
        GameState.laneBlue = GameState.itemB;
        // One top table backs all three hoof tables (plain, jump and boost), and one bottom table
        // backs both mount tables, so each group draws the same images.
        GameState.hoofSprites = GameState.topSprites;
        GameState.hoofJumpSprites = GameState.topSprites;
        GameState.hoofBoostSprites = GameState.topSprites;
        GameState.maneRed = GameState.topR;
        GameState.maneGreen = GameState.topG;
        GameState.maneBlue = GameState.topB;
        GameState.mountSprites = GameState.bottomSprites;
        GameState.mountJumpSprites = GameState.bottomSprites;
        GameState.flagRed = GameState.bottomR;
        GameState.flagGreen = GameState.bottomG;
        GameState.flagBlue = GameState.bottomB;

        // The unlock panels' names (RaceScene's level-up list, RaceBoardView's next-level list)
        GameState.faceColorR = GameState.skinR;
        // The face colour names and the skin names all point at the three skin channel arrays
        // built above. skinColorUnlockLevels is the face colour unlock table.
        GameState.faceColorG = GameState.skinG;
        GameState.faceColorB = GameState.skinB;
        GameState.skinRed = GameState.skinR;
        GameState.skinGreen = GameState.skinG;
        GameState.skinBlue = GameState.skinB;
        GameState.skinColorUnlockLevels = GameState.faceColorUnlockLevels;
        GameState.hairBackIndex = GameState.hairBackIndices;
        GameState.hairFrontIndex = GameState.hairFrontIndices;
        GameState.hairColorR = GameState.hairR;
        GameState.hairColorG = GameState.hairG;
        GameState.hairColorB = GameState.hairB;
        GameState.hairRed = GameState.hairR;
        GameState.hairGreen = GameState.hairG;
        GameState.hairBlue = GameState.hairB;
        // Each eye table gets two further names, one plural and one singular, and both are the
        // same array.
        GameState.eyeWhiteSprites = GameState.eyeSprites;
        GameState.eyeWhiteIndices = GameState.eyeIndices;
        GameState.eyeWhiteIndex = GameState.eyeIndices;
        GameState.irisSprites = GameState.pupilSprites;
        GameState.irisIndices = GameState.pupilIndices;
        GameState.irisIndex = GameState.pupilIndices;
        GameState.eyeColorR = GameState.eyeR;
        GameState.eyeColorG = GameState.eyeG;
        GameState.eyeColorB = GameState.eyeB;
        GameState.eyeRed = GameState.eyeR;
        GameState.eyeGreen = GameState.eyeG;
        GameState.eyeBlue = GameState.eyeB;
        // Brows and nose appear to the panels as face parts and face details, under these names
        // with their unlock tables but with no price or currency tables.
        GameState.facePartSprites = GameState.browSprites;
        GameState.facePartUnlockLevels = GameState.browUnlockLevels;
        GameState.faceDetailSprites = GameState.noseSprites;
        GameState.faceDetailUnlockLevels = GameState.noseUnlockLevels;
        GameState.mouthColorR = GameState.mouthR;
        GameState.mouthColorG = GameState.mouthG;
        GameState.mouthColorB = GameState.mouthB;
        // Accessories are the items under another name, including the scales and the unlock
        // tables.
        GameState.accessorySprites = GameState.itemSprites;
        GameState.accessoryScales = GameState.itemScales;
        GameState.accessoryColorR = GameState.itemR;
        GameState.accessoryColorG = GameState.itemG;
        GameState.accessoryColorB = GameState.itemB;
        GameState.accessoryUnlockLevels = GameState.itemUnlockLevels;
        GameState.accessoryColorUnlockLevels = GameState.itemColorUnlockLevels;
        GameState.shirtSprites = GameState.topSprites;
        GameState.shirtColorR = GameState.topR;
        GameState.shirtColorG = GameState.topG;
        GameState.shirtColorB = GameState.topB;
        GameState.shirtRed = GameState.topR;
        GameState.shirtGreen = GameState.topG;
        GameState.shirtBlue = GameState.topB;
        GameState.shirtUnlockLevels = GameState.topUnlockLevels;
        GameState.shirtColorUnlockLevels = GameState.topColorUnlockLevels;
        // The pants names end the list and point at the eight-entry bottom tables, so a panel
        // reading them sees eight shapes and eight colours.
        GameState.pantsSprites = GameState.bottomSprites;
        GameState.pantsColorR = GameState.bottomR;
        GameState.pantsColorG = GameState.bottomG;
        GameState.pantsColorB = GameState.bottomB;
        GameState.pantsUnlockLevels = GameState.bottomUnlockLevels;
        GameState.pantsColorUnlockLevels = GameState.bottomColorUnlockLevels;
    }
}
