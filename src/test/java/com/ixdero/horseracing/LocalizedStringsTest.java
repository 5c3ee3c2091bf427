package com.ixdero.horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalizedStringsTest {

    @Before
    public void startPlatform() {
        // The engine's platform reads the texts from the app's assets, as after GameState.resetGameState.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Engine.platform = new GameController(activity, new CerberusGame.GameView(activity, null));
    }

    @Test
    public void selectLanguageSwitchesTheTexts() {
        LocalizedStrings.selectLanguage("de");
        assertEquals("de", LocalizedStrings.languageCode);
        assertEquals("Ja", LocalizedStrings.yesLabel);
        assertEquals("Spielen", LocalizedStrings.playLabel);

        LocalizedStrings.languageCode = "fr";
        LocalizedStrings.selectLanguage();
        assertEquals("Oui", LocalizedStrings.yesLabel);
        assertEquals("Jouer", LocalizedStrings.playLabel);
    }

    @Test
    public void aCodeWithoutTextsKeepsEnglish() {
        LocalizedStrings.selectLanguage("de");
        LocalizedStrings.selectLanguage("id");
        assertEquals("Yes", LocalizedStrings.yesLabel);
        assertEquals(1.0F, LocalizedStrings.dimAlpha, 0.0F);
    }

    @Test
    public void everyMenuLanguageHasItsTextsWithThePlaceholders() {
        String[] codes = {"en", "es", "pt", "fr", "de", "it", "pl", "ro", "nl", "sv", "da", "no", "fi", "ru",
                "tr", "af", "hi", "zh", "ja", "ko", "vi", "th", "ms", "fl"};
        for (String code : codes) {
            LocalizedStrings.selectLanguage(code);
            assertTrue(code, code.equals("en") || !LocalizedStrings.languageName.equals("English"));
            assertTrue(code, LocalizedStrings.getFreeText.contains("<?>") && LocalizedStrings.getFreeText.contains("<*>"));
            assertTrue(code, LocalizedStrings.buyLabel.contains("<?>") && LocalizedStrings.watchForLabel.contains("<?>")
                    && LocalizedStrings.itemUnlockLevelText.contains("<?>"));
        }
    }
}
