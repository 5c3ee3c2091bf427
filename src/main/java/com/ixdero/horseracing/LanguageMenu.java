/*
 * Shows a modal panel of 24 language buttons plus a close button, and writes the chosen language
 * code both to LocalizedStrings.languageCode and to GameState.save before saving under the
 * "language" key. layoutButtons must run after the panel's clipX, clipY and textureWidth are set,
 * because it places every button from those values once and also derives selectedLanguageName from
 * the current code. Each frame, update polls the buttons in a fixed order and acts on at most one
 * tap, while renderFrame draws the panel fill, header, title, tiled sketch border and every
 * button. The flags languageSelected and languageNameSet record whether the panel closed through a
 * language tap or through the close button or the base class's result 3.
 */
package com.ixdero.horseracing;

/**
 * Panel sprite that uses the position, size, stop state and frame lifecycle it inherits (clipX,
 * clipY, textureWidth, textureHeight, stopped, pause, endFrame, popMatrix) and adds its own
 * buttons and selection result on top.
 */
class LanguageMenu extends HorseSprite {
    /**
     * Button in the top-right corner of the panel; tapping it closes the menu without changing the
     * language code or the save.
     */
    Button closeButton = new Button().init();
    /**
     * One button per supported language. Each is created eagerly here, but its position, label,
     * image and colours come only from layoutButtons, so that method has to run before the first
     * update or renderFrame.
     */
    Button englishButton = new Button().init();
    Button spanishButton = new Button().init();
    Button portugueseButton = new Button().init();
    Button frenchButton = new Button().init();
    Button germanButton = new Button().init();
    Button italianButton = new Button().init();
    Button polishButton = new Button().init();
    Button romanianButton = new Button().init();
    Button dutchButton = new Button().init();
    Button swedishButton = new Button().init();
    Button danishButton = new Button().init();
    Button norwegianButton = new Button().init();
    Button finnishButton = new Button().init();
    Button russianButton = new Button().init();
    Button turkishButton = new Button().init();
    Button afrikaansButton = new Button().init();
    Button hindiButton = new Button().init();
    Button chineseButton = new Button().init();
    Button japaneseButton = new Button().init();
    Button koreanButton = new Button().init();
    Button vietnameseButton = new Button().init();
    Button thaiButton = new Button().init();
    Button malayButton = new Button().init();
    Button filipinoButton = new Button().init();
    /**
     * True only when the menu was closed by a language tap; the close button, a base update result
     * of 3 and every layoutButtons call set it back to false.
     */
    boolean languageSelected = false;
    /**
     * English name of the active language. layoutButtons derives it from
     * LocalizedStrings.languageCode, and a language tap in update replaces it; it stays empty
     * until one of those runs.
     */
    String selectedLanguageName = "";
    /**
     * Tells apart the two sources of selectedLanguageName: false after layoutButtons derives the
     * name from the existing code, true once a tap in update has set it.
     */
    boolean languageNameSet = false;

    /**
     * Draws the whole panel for one frame and always returns 0. Nothing is drawn while stopped or
     * when the base renderFrame returns 0; otherwise the fill, header band, title, border tiles
     * and buttons are drawn between a pushMatrix and popMatrix on the shared renderer, and
     * super.draw runs afterwards.
     */
    @Override
    public final int renderFrame() {
        // stopped is tested first, so for a stopped menu the base renderFrame is never called.
        if (!stopped && super.renderFrame() != 0) {
            // Every draw below goes through the static shared renderer, so the matrix pushed here
            // is popped only after the last button has been drawn.
            TextRenderer2.renderer.pushMatrix();
            TextRenderer2.renderer.setFont(TextRenderer2.talkFont);
            // Panel body: the full textureWidth by textureHeight rectangle at the panel origin, in
            // the global panel colour.
            TextRenderer2.renderer.setColor(GameState.panelRed, GameState.panelGreen, GameState.panelBlue);
            TextRenderer2.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, textureHeight, null, 0.0f, 0.0f, 1.0f, 1.0f);
            // A band 50 units high across the top, in the shade colour, forms the header behind
            // the title; the border code below draws a line at its lower edge as well.
            TextRenderer2.renderer.setColor(GameState.shadeRed, GameState.shadeGreen, GameState.shadeBlue);
            TextRenderer2.renderer.drawRect(clipX + 0.0f, clipY + 0.0f, textureWidth, 50.0f, null, 0.0f, 0.0f, 1.0f, 1.0f);
            TextRenderer2.renderer.setColor(GameState.textRed, GameState.textGreen, GameState.textBlue);
            // The title is LocalizedStrings.languageKey, so it follows the language that is active
            // when the frame is drawn. It is placed 10 units in from the top-left corner.
            TextRenderer2.talkFontLoader.drawText(LocalizedStrings.languageKey, (int) (clipX + 10.0f), (int) (clipY + 10.0f), 1, 3, 1.0f, 1.0f, 0, 800, 0.0f);
            // The horizontal border is tiled with 50-unit sketch-line pieces: columnCount whole
            // tiles, then one leftover piece. Example: textureWidth 520 gives columnCount 10,
            // columnWidth 500 and partialColumnFrameCount (520 - 500) / 50 = 0.4.
            int columnCount = (int) (textureWidth / 50.0f);
            // columnWidth is the x offset where the whole tiles end and the leftover piece starts.
            float columnWidth = columnCount * 50;
            float partialColumnFrameCount = (textureWidth - columnWidth) / 50.0f;
            // Each whole tile is drawn three times: on the top edge, on the header divider 50
            // units down, and on the bottom edge at textureHeight.
            for (int i = 0; i < columnCount; i++) {
                GameState.sketchLineImage.drawAt(clipX + (i * 50), clipY);
                GameState.sketchLineImage.drawAt(clipX + (i * 50), clipY + 50.0f);
                GameState.sketchLineImage.drawAt(clipX + (i * 50), clipY + textureHeight);
            }
            // The leftover fraction goes to drawClipped for the same three rows, starting where
            // the whole tiles end. When textureWidth is an exact multiple of 50 the fraction is 0.
            GameState.sketchLineImage.drawClipped(clipX + columnWidth, clipY, 0, partialColumnFrameCount, 1.0f);
            GameState.sketchLineImage.drawClipped(clipX + columnWidth, clipY + 50.0f, 0, partialColumnFrameCount, 1.0f);
            GameState.sketchLineImage.drawClipped(clipX + columnWidth, clipY + textureHeight, 0, partialColumnFrameCount, 1.0f);
            // The vertical edges repeat the same scheme with the Y image. Example: textureHeight
            // 730 gives rowCount 14, rowHeight 700 and partialRowFrameCount (730 - 700) / 50 =
            // 0.6.
            int rowCount = (int) (textureHeight / 50.0f);
            float rowHeight = rowCount * 50;
            float partialRowFrameCount = (textureHeight - rowHeight) / 50.0f;
            // Whole vertical tiles go on the left edge at clipX and on the right edge at clipX +
            // textureWidth; no vertical divider is drawn inside the panel.
            for (int i2 = 0; i2 < rowCount; i2++) {
                GameState.sketchLineYImage.drawAt(clipX, clipY + (i2 * 50));
                GameState.sketchLineYImage.drawAt(clipX + textureWidth, clipY + (i2 * 50));
            }
            // Here the leftover fraction is the last argument, with 1.0 before it, which is the
            // reverse of the horizontal drawClipped calls above.
            GameState.sketchLineYImage.drawClipped(clipX, clipY + rowHeight, 0, 1.0f, partialRowFrameCount);
            GameState.sketchLineYImage.drawClipped(clipX + textureWidth, clipY + rowHeight, 0, 1.0f, partialRowFrameCount);
            // The language buttons are drawn after the background and border, in declaration
            // order, each at the position layoutButtons gave it.
            this.englishButton.renderFrame();
            this.spanishButton.renderFrame();
            this.portugueseButton.renderFrame();
            this.frenchButton.renderFrame();
            this.germanButton.renderFrame();
            this.italianButton.renderFrame();
            this.polishButton.renderFrame();
            this.romanianButton.renderFrame();
            this.dutchButton.renderFrame();
            this.swedishButton.renderFrame();
            this.danishButton.renderFrame();
            this.norwegianButton.renderFrame();
            this.finnishButton.renderFrame();
            this.russianButton.renderFrame();
            this.turkishButton.renderFrame();
            this.afrikaansButton.renderFrame();
            this.hindiButton.renderFrame();
            this.chineseButton.renderFrame();
            this.japaneseButton.renderFrame();
            this.koreanButton.renderFrame();
            this.vietnameseButton.renderFrame();
            this.thaiButton.renderFrame();
            this.malayButton.renderFrame();
            this.filipinoButton.renderFrame();
            // The close button is drawn after all the language buttons.
            this.closeButton.renderFrame();
            // Black at full alpha is set before the pop, so the shared renderer is not left in the
            // title's text colour for whatever draws next.
            TextRenderer2.renderer.setColor(0.0f, 0.0f, 0.0f);
            TextRenderer2.renderer.setAlpha(1.0f);
            TextRenderer2.renderer.popMatrix();
            // super.draw runs only after the matrix has been popped, and only on the path where
            // the panel was drawn.
            super.draw();
        }
        return 0;
    }

    /**
     * Handles one frame of input. computeScreenPos always runs first. While not stopped, the
     * buttons are polled in declaration order and the first whose update returns nonzero is
     * handled. The method then returns 0 at once, so later buttons are not polled that frame, and
     * super.endFrame runs in place of super.update and super.popMatrix. With no tap, or when
     * stopped, the base update's result is returned.
     */
    @Override
    public final int update() {
        // The screen position is refreshed before any button is polled, even for a stopped menu.
        computeScreenPos();
        if (!stopped) {
            // Every language branch runs the same steps and differs only in code and name. This
            // one writes "en" and "English".
            if (this.englishButton.update() != 0) {
                // Marks a real choice, so the closing menu reports a selection. ignoreTouch is
                // cleared here and on every other exit path of the menu.
                this.languageSelected = true;
                this.ignoreTouch = false;
                // The code goes to the live LocalizedStrings value and to the save object before
                // save is called, so the save object already holds the new code when it is saved
                // under the "language" key.
                LocalizedStrings.languageCode = "en";
                GameState.save.languageCode = "en";
                GameState.save.save("language", 0, false);
                // The name and its flag are set together, so after a tap selectedLanguageName
                // always belongs to the code just written and languageNameSet is true.
                this.selectedLanguageName = "English";
                this.languageNameSet = true;
                // Every exit path uses the same pause(0, 0, 15) arguments, including the close
                // button and the result-3 case below.
                pause(0, 0, 15);
                // Tap exits call super.endFrame instead of going on to super.update and
                // super.popMatrix at the bottom of the method, and report 0 rather than the base
                // result.
                super.endFrame();
                return 0;
            }
            // Spanish writes "es"; because this test comes after English, it is reached only when
            // the English button did not fire this frame.
            if (this.spanishButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "es";
                GameState.save.languageCode = "es";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Spanish";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.portugueseButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "pt";
                GameState.save.languageCode = "pt";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Portuguese";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.frenchButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "fr";
                GameState.save.languageCode = "fr";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "French";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.germanButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "de";
                GameState.save.languageCode = "de";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "German";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.italianButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "it";
                GameState.save.languageCode = "it";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Italian";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            // Polish writes "pl"; later branches follow the same order as the buttons in the grid,
            // left column before right.
            if (this.polishButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "pl";
                GameState.save.languageCode = "pl";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Polish";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.romanianButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "ro";
                GameState.save.languageCode = "ro";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Romanian";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.dutchButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "nl";
                GameState.save.languageCode = "nl";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Dutch";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.swedishButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "sv";
                GameState.save.languageCode = "sv";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Swedish";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.danishButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "da";
                GameState.save.languageCode = "da";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Danish";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.norwegianButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "no";
                GameState.save.languageCode = "no";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Norwegian";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.finnishButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "fi";
                GameState.save.languageCode = "fi";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Finnish";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            // Russian writes "ru"; from here on the codes differ more from the English names, so
            // the code and name strings must be kept in step by hand.
            if (this.russianButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "ru";
                GameState.save.languageCode = "ru";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Russian";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.turkishButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "tr";
                GameState.save.languageCode = "tr";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Turkish";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.afrikaansButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "af";
                GameState.save.languageCode = "af";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Afrikaans";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.hindiButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "hi";
                GameState.save.languageCode = "hi";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Hindi";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            // Chinese writes "zh" with the name "Chinese"; layoutButtons maps "zh" back to the
            // same name.
            if (this.chineseButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "zh";
                GameState.save.languageCode = "zh";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Chinese";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.japaneseButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "ja";
                GameState.save.languageCode = "ja";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Japanese";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.koreanButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "ko";
                GameState.save.languageCode = "ko";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Korean";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.vietnameseButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "vi";
                GameState.save.languageCode = "vi";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Vietnamese";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.thaiButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "th";
                GameState.save.languageCode = "th";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Thai";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            if (this.malayButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "ms";
                GameState.save.languageCode = "ms";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Malay";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            // Filipino writes the code "fl", and layoutButtons maps "fl" back to "Filipino", so
            // the two lists agree for this language.
            if (this.filipinoButton.update() != 0) {
                this.languageSelected = true;
                this.ignoreTouch = false;
                LocalizedStrings.languageCode = "fl";
                GameState.save.languageCode = "fl";
                GameState.save.save("language", 0, false);
                this.selectedLanguageName = "Filipino";
                this.languageNameSet = true;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
            // Close leaves the language code and the save untouched and clears languageSelected,
            // so a dismissed menu reports no selection; selectedLanguageName and languageNameSet
            // keep their earlier values.
            if (this.closeButton.update() != 0) {
                this.languageSelected = false;
                this.ignoreTouch = false;
                pause(0, 0, 15);
                super.endFrame();
                return 0;
            }
        }
        // Reached only when no button fired this frame or the menu is stopped; the base class then
        // runs its own update and returns its own result code.
        int result = super.update();
        // On a menu that is not stopped this condition reduces to result == 3. That result is
        // handled like the close button (no selection, same pause), and the result is still
        // returned to the caller.
        if (!stopped && result != 1 && result != 2 && result == 3) {
            this.languageSelected = false;
            this.ignoreTouch = false;
            pause(0, 0, 15);
        }
        // popMatrix runs on this path whatever the result, including when the menu is stopped.
        super.popMatrix();
        // Callers see the base update's result here, but 0 from every button exit above.
        return result;
    }

    /**
     * Chaining initializer: calls super.self() and returns this typed as LanguageMenu, so creation
     * and setup fit in one expression.
     */
    public final LanguageMenu configure() {
        super.self();
        return this;
    }

    /**
     * Places and styles all buttons from the panel's current clipX, clipY and textureWidth, resets
     * the result flags, and derives selectedLanguageName from LocalizedStrings.languageCode.
     * Positions are computed only here, so if the panel moves or resizes the method has to run
     * again. The language buttons form two columns at x = -92 and x = 92 (fixed values, not offset
     * by clipX, unlike the close button) and twelve rows 50 units apart starting at clipY + 90.
     */
    public final void layoutButtons() {
        // The close button is 40 by 40 and placed at (clipX + textureWidth - 25, clipY + 25).
        // Example: clipX 0, textureWidth 520 and clipY 0 place it at (495, 25).
        this.closeButton.initialize((int) ((this.clipX + this.textureWidth) - 25.0f), (int) (this.clipY + 25.0f), 40, 40, 1.0f, 1.0f, -1, -1);
        // The close button shows the text X and passes an empty image name, whereas every language
        // button passes but_lang.png in that position.
        this.closeButton.setup("X", 3, 26, "", 0, 0);
        this.closeButton.tinted = false;
        // The close tint comes from GameState colour fields, while the language buttons use fixed
        // constants.
        this.closeButton.tintR = GameState.closeTintR;
        this.closeButton.tintG = GameState.closeTintG;
        this.closeButton.tintB = GameState.closeTintB;
        this.closeButton.resume(0, 0, 15);
        // English starts the grid in the left column of the first row at clipY + 90. Each later
        // pair moves down 50, so row n (from 0) sits at clipY + 90 + 50n, and the last pair, Malay
        // and Filipino, lands at clipY + 640.
        this.englishButton.initialize(-92, (int) (this.clipY + 90.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.englishButton.setup("English", 3, 26, "but_lang.png", 0, 0);
        this.englishButton.tinted = false;
        // Every language button gets this same style: showText 0, no highlight, resume(0, 0, 15),
        // then a tint of 0.9019608, 1.0, 0.9019608 and black text. A new language needs all of
        // these lines as well as a position.
        this.englishButton.showText = 0;
        this.englishButton.highlighted = false;
        this.englishButton.resume(0, 0, 15);
        this.englishButton.tintR = 0.9019608f;
        this.englishButton.tintG = 1.0f;
        this.englishButton.tintB = 0.9019608f;
        this.englishButton.textR = 0.0f;
        this.englishButton.textG = 0.0f;
        this.englishButton.textB = 0.0f;
        // Spanish completes the first row at x = 92; buttons alternate left then right in
        // declaration order.
        this.spanishButton.initialize(92, (int) (this.clipY + 90.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.spanishButton.setup("Spanish", 3, 26, "but_lang.png", 0, 0);
        this.spanishButton.tinted = false;
        this.spanishButton.showText = 0;
        this.spanishButton.highlighted = false;
        this.spanishButton.resume(0, 0, 15);
        this.spanishButton.tintR = 0.9019608f;
        this.spanishButton.tintG = 1.0f;
        this.spanishButton.tintB = 0.9019608f;
        this.spanishButton.textR = 0.0f;
        this.spanishButton.textG = 0.0f;
        this.spanishButton.textB = 0.0f;
        // Second row, clipY + 140: Portuguese on the left, French on the right.
        this.portugueseButton.initialize(-92, (int) (this.clipY + 140.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.portugueseButton.setup("Portuguese", 3, 26, "but_lang.png", 0, 0);
        this.portugueseButton.tinted = false;
        this.portugueseButton.showText = 0;
        this.portugueseButton.highlighted = false;
        this.portugueseButton.resume(0, 0, 15);
        this.portugueseButton.tintR = 0.9019608f;
        this.portugueseButton.tintG = 1.0f;
        this.portugueseButton.tintB = 0.9019608f;
        this.portugueseButton.textR = 0.0f;
        this.portugueseButton.textG = 0.0f;
        this.portugueseButton.textB = 0.0f;
        this.frenchButton.initialize(92, (int) (this.clipY + 140.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.frenchButton.setup("French", 3, 26, "but_lang.png", 0, 0);
        this.frenchButton.tinted = false;
        this.frenchButton.showText = 0;
        this.frenchButton.highlighted = false;
        this.frenchButton.resume(0, 0, 15);
        this.frenchButton.tintR = 0.9019608f;
        this.frenchButton.tintG = 1.0f;
        this.frenchButton.tintB = 0.9019608f;
        this.frenchButton.textR = 0.0f;
        this.frenchButton.textG = 0.0f;
        this.frenchButton.textB = 0.0f;
        this.germanButton.initialize(-92, (int) (this.clipY + 190.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.germanButton.setup("German", 3, 26, "but_lang.png", 0, 0);
        this.germanButton.tinted = false;
        this.germanButton.showText = 0;
        this.germanButton.highlighted = false;
        this.germanButton.resume(0, 0, 15);
        this.germanButton.tintR = 0.9019608f;
        this.germanButton.tintG = 1.0f;
        this.germanButton.tintB = 0.9019608f;
        this.germanButton.textR = 0.0f;
        this.germanButton.textG = 0.0f;
        this.germanButton.textB = 0.0f;
        this.italianButton.initialize(92, (int) (this.clipY + 190.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.italianButton.setup("Italian", 3, 26, "but_lang.png", 0, 0);
        this.italianButton.tinted = false;
        this.italianButton.showText = 0;
        this.italianButton.highlighted = false;
        this.italianButton.resume(0, 0, 15);
        this.italianButton.tintR = 0.9019608f;
        this.italianButton.tintG = 1.0f;
        this.italianButton.tintB = 0.9019608f;
        this.italianButton.textR = 0.0f;
        this.italianButton.textG = 0.0f;
        this.italianButton.textB = 0.0f;
        // Fourth row, clipY + 240: Polish on the left, Romanian on the right.
        this.polishButton.initialize(-92, (int) (this.clipY + 240.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.polishButton.setup("Polish", 3, 26, "but_lang.png", 0, 0);
        this.polishButton.tinted = false;
        this.polishButton.showText = 0;
        this.polishButton.highlighted = false;
        this.polishButton.resume(0, 0, 15);
        this.polishButton.tintR = 0.9019608f;
        this.polishButton.tintG = 1.0f;
        this.polishButton.tintB = 0.9019608f;
        this.polishButton.textR = 0.0f;
        this.polishButton.textG = 0.0f;
        this.polishButton.textB = 0.0f;
        this.romanianButton.initialize(92, (int) (this.clipY + 240.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.romanianButton.setup("Romanian", 3, 26, "but_lang.png", 0, 0);
        this.romanianButton.tinted = false;
        this.romanianButton.showText = 0;
        this.romanianButton.highlighted = false;
        this.romanianButton.resume(0, 0, 15);
        this.romanianButton.tintR = 0.9019608f;
        this.romanianButton.tintG = 1.0f;
        this.romanianButton.tintB = 0.9019608f;
        this.romanianButton.textR = 0.0f;
        this.romanianButton.textG = 0.0f;
        this.romanianButton.textB = 0.0f;
        this.dutchButton.initialize(-92, (int) (this.clipY + 290.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.dutchButton.setup("Dutch", 3, 26, "but_lang.png", 0, 0);
        this.dutchButton.tinted = false;
        this.dutchButton.showText = 0;
        this.dutchButton.highlighted = false;
        this.dutchButton.resume(0, 0, 15);
        this.dutchButton.tintR = 0.9019608f;
        this.dutchButton.tintG = 1.0f;
        this.dutchButton.tintB = 0.9019608f;
        this.dutchButton.textR = 0.0f;
        this.dutchButton.textG = 0.0f;
        this.dutchButton.textB = 0.0f;
        this.swedishButton.initialize(92, (int) (this.clipY + 290.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.swedishButton.setup("Swedish", 3, 26, "but_lang.png", 0, 0);
        this.swedishButton.tinted = false;
        this.swedishButton.showText = 0;
        this.swedishButton.highlighted = false;
        this.swedishButton.resume(0, 0, 15);
        this.swedishButton.tintR = 0.9019608f;
        this.swedishButton.tintG = 1.0f;
        this.swedishButton.tintB = 0.9019608f;
        this.swedishButton.textR = 0.0f;
        this.swedishButton.textG = 0.0f;
        this.swedishButton.textB = 0.0f;
        this.danishButton.initialize(-92, (int) (this.clipY + 340.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.danishButton.setup("Danish", 3, 26, "but_lang.png", 0, 0);
        this.danishButton.tinted = false;
        this.danishButton.showText = 0;
        this.danishButton.highlighted = false;
        this.danishButton.resume(0, 0, 15);
        this.danishButton.tintR = 0.9019608f;
        this.danishButton.tintG = 1.0f;
        this.danishButton.tintB = 0.9019608f;
        this.danishButton.textR = 0.0f;
        this.danishButton.textG = 0.0f;
        this.danishButton.textB = 0.0f;
        this.norwegianButton.initialize(92, (int) (this.clipY + 340.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.norwegianButton.setup("Norwegian", 3, 26, "but_lang.png", 0, 0);
        this.norwegianButton.tinted = false;
        this.norwegianButton.showText = 0;
        this.norwegianButton.highlighted = false;
        this.norwegianButton.resume(0, 0, 15);
        this.norwegianButton.tintR = 0.9019608f;
        this.norwegianButton.tintG = 1.0f;
        this.norwegianButton.tintB = 0.9019608f;
        this.norwegianButton.textR = 0.0f;
        this.norwegianButton.textG = 0.0f;
        this.norwegianButton.textB = 0.0f;
        // Seventh row, clipY + 390: Finnish on the left, Russian on the right.
        this.finnishButton.initialize(-92, (int) (this.clipY + 390.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.finnishButton.setup("Finnish", 3, 26, "but_lang.png", 0, 0);
        this.finnishButton.tinted = false;
        this.finnishButton.showText = 0;
        this.finnishButton.highlighted = false;
        this.finnishButton.resume(0, 0, 15);
        this.finnishButton.tintR = 0.9019608f;
        this.finnishButton.tintG = 1.0f;
        this.finnishButton.tintB = 0.9019608f;
        this.finnishButton.textR = 0.0f;
        this.finnishButton.textG = 0.0f;
        this.finnishButton.textB = 0.0f;
        this.russianButton.initialize(92, (int) (this.clipY + 390.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.russianButton.setup("Russian", 3, 26, "but_lang.png", 0, 0);
        this.russianButton.tinted = false;
        this.russianButton.showText = 0;
        this.russianButton.highlighted = false;
        this.russianButton.resume(0, 0, 15);
        this.russianButton.tintR = 0.9019608f;
        this.russianButton.tintG = 1.0f;
        this.russianButton.tintB = 0.9019608f;
        this.russianButton.textR = 0.0f;
        this.russianButton.textG = 0.0f;
        this.russianButton.textB = 0.0f;
        this.turkishButton.initialize(-92, (int) (this.clipY + 440.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.turkishButton.setup("Turkish", 3, 26, "but_lang.png", 0, 0);
        this.turkishButton.tinted = false;
        this.turkishButton.showText = 0;
        this.turkishButton.highlighted = false;
        this.turkishButton.resume(0, 0, 15);
        this.turkishButton.tintR = 0.9019608f;
        this.turkishButton.tintG = 1.0f;
        this.turkishButton.tintB = 0.9019608f;
        this.turkishButton.textR = 0.0f;
        this.turkishButton.textG = 0.0f;
        this.turkishButton.textB = 0.0f;
        this.afrikaansButton.initialize(92, (int) (this.clipY + 440.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.afrikaansButton.setup("Afrikaans", 3, 26, "but_lang.png", 0, 0);
        this.afrikaansButton.tinted = false;
        this.afrikaansButton.showText = 0;
        this.afrikaansButton.highlighted = false;
        this.afrikaansButton.resume(0, 0, 15);
        this.afrikaansButton.tintR = 0.9019608f;
        this.afrikaansButton.tintG = 1.0f;
        this.afrikaansButton.tintB = 0.9019608f;
        this.afrikaansButton.textR = 0.0f;
        this.afrikaansButton.textG = 0.0f;
        this.afrikaansButton.textB = 0.0f;
        this.hindiButton.initialize(-92, (int) (this.clipY + 490.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.hindiButton.setup("Hindi", 3, 26, "but_lang.png", 0, 0);
        this.hindiButton.tinted = false;
        this.hindiButton.showText = 0;
        this.hindiButton.highlighted = false;
        this.hindiButton.resume(0, 0, 15);
        this.hindiButton.tintR = 0.9019608f;
        this.hindiButton.tintG = 1.0f;
        this.hindiButton.tintB = 0.9019608f;
        this.hindiButton.textR = 0.0f;
        this.hindiButton.textG = 0.0f;
        this.hindiButton.textB = 0.0f;
        this.chineseButton.initialize(92, (int) (this.clipY + 490.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.chineseButton.setup("Chinese", 3, 26, "but_lang.png", 0, 0);
        this.chineseButton.tinted = false;
        this.chineseButton.showText = 0;
        this.chineseButton.highlighted = false;
        this.chineseButton.resume(0, 0, 15);
        this.chineseButton.tintR = 0.9019608f;
        this.chineseButton.tintG = 1.0f;
        this.chineseButton.tintB = 0.9019608f;
        this.chineseButton.textR = 0.0f;
        this.chineseButton.textG = 0.0f;
        this.chineseButton.textB = 0.0f;
        // Tenth row, clipY + 540: Japanese on the left, Korean on the right.
        this.japaneseButton.initialize(-92, (int) (this.clipY + 540.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.japaneseButton.setup("Japanese", 3, 26, "but_lang.png", 0, 0);
        this.japaneseButton.tinted = false;
        this.japaneseButton.showText = 0;
        this.japaneseButton.highlighted = false;
        this.japaneseButton.resume(0, 0, 15);
        this.japaneseButton.tintR = 0.9019608f;
        this.japaneseButton.tintG = 1.0f;
        this.japaneseButton.tintB = 0.9019608f;
        this.japaneseButton.textR = 0.0f;
        this.japaneseButton.textG = 0.0f;
        this.japaneseButton.textB = 0.0f;
        this.koreanButton.initialize(92, (int) (this.clipY + 540.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.koreanButton.setup("Korean", 3, 26, "but_lang.png", 0, 0);
        this.koreanButton.tinted = false;
        this.koreanButton.showText = 0;
        this.koreanButton.highlighted = false;
        this.koreanButton.resume(0, 0, 15);
        this.koreanButton.tintR = 0.9019608f;
        this.koreanButton.tintG = 1.0f;
        this.koreanButton.tintB = 0.9019608f;
        this.koreanButton.textR = 0.0f;
        this.koreanButton.textG = 0.0f;
        this.koreanButton.textB = 0.0f;
        this.vietnameseButton.initialize(-92, (int) (this.clipY + 590.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.vietnameseButton.setup("Vietnamese", 3, 26, "but_lang.png", 0, 0);
        this.vietnameseButton.tinted = false;
        this.vietnameseButton.showText = 0;
        this.vietnameseButton.highlighted = false;
        this.vietnameseButton.resume(0, 0, 15);
        this.vietnameseButton.tintR = 0.9019608f;
        this.vietnameseButton.tintG = 1.0f;
        this.vietnameseButton.tintB = 0.9019608f;
        this.vietnameseButton.textR = 0.0f;
        this.vietnameseButton.textG = 0.0f;
        this.vietnameseButton.textB = 0.0f;
        this.thaiButton.initialize(92, (int) (this.clipY + 590.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.thaiButton.setup("Thai", 3, 26, "but_lang.png", 0, 0);
        this.thaiButton.tinted = false;
        this.thaiButton.showText = 0;
        this.thaiButton.highlighted = false;
        this.thaiButton.resume(0, 0, 15);
        this.thaiButton.tintR = 0.9019608f;
        this.thaiButton.tintG = 1.0f;
        this.thaiButton.tintB = 0.9019608f;
        this.thaiButton.textR = 0.0f;
        this.thaiButton.textG = 0.0f;
        this.thaiButton.textB = 0.0f;
        // Twelfth and last row, clipY + 640: Malay on the left, Filipino on the right.
        this.malayButton.initialize(-92, (int) (this.clipY + 640.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.malayButton.setup("Malay", 3, 26, "but_lang.png", 0, 0);
        this.malayButton.tinted = false;
        this.malayButton.showText = 0;
        this.malayButton.highlighted = false;
        this.malayButton.resume(0, 0, 15);
        this.malayButton.tintR = 0.9019608f;
        this.malayButton.tintG = 1.0f;
        this.malayButton.tintB = 0.9019608f;
        this.malayButton.textR = 0.0f;
        this.malayButton.textG = 0.0f;
        this.malayButton.textB = 0.0f;
        this.filipinoButton.initialize(92, (int) (this.clipY + 640.0f), 250, 50, 1.0f, 1.0f, -1, -1);
        this.filipinoButton.setup("Filipino", 3, 26, "but_lang.png", 0, 0);
        this.filipinoButton.tinted = false;
        this.filipinoButton.showText = 0;
        this.filipinoButton.highlighted = false;
        this.filipinoButton.resume(0, 0, 15);
        this.filipinoButton.tintR = 0.9019608f;
        this.filipinoButton.tintG = 1.0f;
        this.filipinoButton.tintB = 0.9019608f;
        this.filipinoButton.textR = 0.0f;
        this.filipinoButton.textG = 0.0f;
        this.filipinoButton.textB = 0.0f;
        // The result flags are reset so that each layout pass starts with no selection; canCancel
        // is turned on and finished cleared on the inherited state.
        this.languageSelected = false;
        this.canCancel = true;
        this.finished = false;
        this.ignoreTouch = false;
        // The current code is mapped to its English name. compareTo(...) == 0 is an exact,
        // case-sensitive match, and a null code would throw a NullPointerException here.
        String localLanguageCode = LocalizedStrings.languageCode;
        if (localLanguageCode.compareTo("es") == 0) {
            this.selectedLanguageName = "Spanish";
        } else if (localLanguageCode.compareTo("pt") == 0) {
            this.selectedLanguageName = "Portuguese";
        } else if (localLanguageCode.compareTo("fr") == 0) {
            this.selectedLanguageName = "French";
        } else if (localLanguageCode.compareTo("de") == 0) {
            this.selectedLanguageName = "German";
        } else if (localLanguageCode.compareTo("it") == 0) {
            this.selectedLanguageName = "Italian";
        } else if (localLanguageCode.compareTo("pl") == 0) {
            this.selectedLanguageName = "Polish";
        } else if (localLanguageCode.compareTo("ro") == 0) {
            this.selectedLanguageName = "Romanian";
        } else if (localLanguageCode.compareTo("nl") == 0) {
            this.selectedLanguageName = "Dutch";
        } else if (localLanguageCode.compareTo("sv") == 0) {
            this.selectedLanguageName = "Swedish";
        } else if (localLanguageCode.compareTo("da") == 0) {
            this.selectedLanguageName = "Danish";
        } else if (localLanguageCode.compareTo("no") == 0) {
            this.selectedLanguageName = "Norwegian";
        } else if (localLanguageCode.compareTo("fi") == 0) {
            this.selectedLanguageName = "Finnish";
        } else if (localLanguageCode.compareTo("ru") == 0) {
            this.selectedLanguageName = "Russian";
        } else if (localLanguageCode.compareTo("tr") == 0) {
            this.selectedLanguageName = "Turkish";
        } else if (localLanguageCode.compareTo("af") == 0) {
            this.selectedLanguageName = "Afrikaans";
        } else if (localLanguageCode.compareTo("hi") == 0) {
            this.selectedLanguageName = "Hindi";
        } else if (localLanguageCode.compareTo("zh") == 0) {
            this.selectedLanguageName = "Chinese";
        } else if (localLanguageCode.compareTo("ja") == 0) {
            this.selectedLanguageName = "Japanese";
        } else if (localLanguageCode.compareTo("ko") == 0) {
            this.selectedLanguageName = "Korean";
        } else if (localLanguageCode.compareTo("vi") == 0) {
            this.selectedLanguageName = "Vietnamese";
        } else if (localLanguageCode.compareTo("th") == 0) {
            this.selectedLanguageName = "Thai";
        } else if (localLanguageCode.compareTo("ms") == 0) {
            this.selectedLanguageName = "Malay";
        } else if (localLanguageCode.compareTo("fl") == 0) {
            // "fl" matches the code that the Filipino button writes in update.
            this.selectedLanguageName = "Filipino";
        } else if (localLanguageCode.compareTo("en") == 0) {
            this.selectedLanguageName = "English";
        } else {
            LocalizedStrings.languageCode = "en";
            this.selectedLanguageName = "English";
        }
        // Cleared last, so a name derived from the existing setting is marked as not chosen by a
        // tap, even if an earlier tap had set the flag.
        this.languageNameSet = false;
    }
}
