/*
 * Checks that LocalizedStrings.selectLanguage loads the labels for the current languageCode.
 * German and French each replace the labels, and the code id after German gives back the English
 * labels and a dimAlpha of 1.
 */
package com.ixdero.horseracing;

import static org.junit.Assert.assertEquals;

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
        // A built Activity that is never started is enough for the GameController and its
        // GameView.
        Engine.platform = new GameController(activity, new CerberusGame.GameView(activity, null));
    }

    @Test
    public void selectLanguageSwitchesTheTexts() {
        LocalizedStrings.languageCode = "de";
        LocalizedStrings.selectLanguage();
        assertEquals("Ja", LocalizedStrings.yesLabel);
        assertEquals("Spielen", LocalizedStrings.playLabel);

        // The second call follows the first with no reset, so each switch must overwrite the
        // labels the previous one set.
        LocalizedStrings.languageCode = "fr";
        LocalizedStrings.selectLanguage();
        assertEquals("Oui", LocalizedStrings.yesLabel);
        assertEquals("Jouer", LocalizedStrings.playLabel);
    }

    @Test
    public void aCodeWithoutTextsKeepsEnglish() {
        // German is selected first, so the English result for id shows a switch back and not
        // labels that never changed.
        LocalizedStrings.languageCode = "de";
        LocalizedStrings.selectLanguage();
        LocalizedStrings.languageCode = "id";
        LocalizedStrings.selectLanguage();
        assertEquals("Yes", LocalizedStrings.yesLabel);
        assertEquals(1.0F, LocalizedStrings.dimAlpha, 0.0F);
    }
}
