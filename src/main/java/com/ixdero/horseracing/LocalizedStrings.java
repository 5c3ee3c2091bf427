/*
 * Holds the texts as static fields that are set by reflection. selectLanguage loads the English
 * file and then, unless languageCode is en, the chosen one. loadTexts writes each key=value line
 * into the field of that name: float fields take a parsed number, and the rest take the text as it
 * stands. languageCode must be set before selectLanguage runs. The aliases Labels, Strings and
 * Texts read these same fields, because the statics are declared only here.
 */
package com.ixdero.horseracing;

import java.lang.reflect.Field;

/**
 * Every text the screens draw, in the language of languageCode. Each language is the asset
 * cerberus/lang/CODE.txt, read through Engine.getString: one key=value line a text, the key being
 * the field's name.
 */
abstract class LocalizedStrings {
	/**
	 * Read only by selectLanguage, which compares it with en; a change takes effect at the next
	 * selectLanguage call.
	 */
	static String languageCode = "";
	// Text scales: dimAlpha for button labels, dimAlpha2 for wrapped message bodies, buttonTextScale
	// for the retry button.
	static float dimAlpha = 0.0F;
	static float dimAlpha2 = 0.0F;
	static float buttonTextScale = 0.0F;
	/**
	 * Each text starts empty, so a key missing from every file read draws nothing rather than
	 * null.
	 */
	static String accessoriesLabel = "";
	static String autoLabel = "";
	static String betCountdownLabel = "";
	static String betExplanation = "";
	static String betLabel = "";
	static String betMore = "";
	static String betUpperLabel = "";
	static String bigWinLabel = "";
	static String bonusLabel = "";
	static String boxLegendText = "";
	static String boxSelectHint = "";
	static String browseTabs = "";
	static String buyLabel = "";
	static String changeName = "";
	static String chipExchangeLabel = "";
	static String chipsLabel = "";
	static String chipsPerClick = "";
	static String chooseOptionPrompt = "";
	static String claimRewardNow = "";
	static String cloudActiveMessage = "";
	static String collectNowText = "";
	static String colorLabel = "";
	static String copyCodeHint = "";
	static String customizeMessage = "";
	static String dataChoiceWarning = "";
	static String dataConflictTitle = "";
	static String dataLabel = "";
	static String dataSafetyBody = "";
	static String deleteDataLabel = "";
	static String discoverGamesMessage = "";
	static String dontLetExpireText = "";
	static String editAppearanceLabel = "";
	static String enterNameCityPrompt = "";
	static String exchangeMessage = "";
	static String exitConfirmMessage = "";
	static String exitLabel = "";
	static String eyeLabel = "";
	static String faceLabel = "";
	static String finisherLabel = "";
	static String freeGiftLabel = "";
	static String freeSpinLabel = "";
	static String getFreeText = "";
	static String goldLabel = "";
	static String goodLuckLabel = "";
	static String hairLabel = "";
	static String howManyChipsPrompt = "";
	static String infoTitle = "";
	static String itemUnlockLevelText = "";
	static String jackpotLabel = "";
	static String languageKey = "";
	static String languageName = "";
	static String lastWinnerLabel = "";
	static String levelUpTitle = "";
	static String levelsLabel = "";
	static String likesLabel = "";
	static String likesYouText = "";
	static String lobbyLabel = "";
	static String loginRewardFullText = "";
	static String lookingForMore = "";
	static String loseBetConfirmText = "";
	static String machineLabel2 = "";
	static String machineLockedTitle = "";
	static String machineUnlockMessage = "";
	static String maxPayLabel = "";
	static String messageText = "";
	static String messageTitle = "";
	static String moreTitlesLabel = "";
	static String mouthLabel = "";
	static String multiDeviceWarning = "";
	static String musicAndSoundLabel = "";
	static String nameLabel = "";
	static String newLabel = "";
	static String newRaceLabel = "";
	static String nextLevelInfoTitle = "";
	static String nextLevelUnlockMessage = "";
	static String noChipsLeftText = "";
	static String noInternetMessage = "";
	static String notEnoughLabel = "";
	static String notificationOffLabel = "";
	static String notificationOnLabel = "";
	static String notificationPermissionMessage = "";
	static String oddsLabel = "";
	static String okLabel = "";
	static String orLabel = "";
	static String pantsLabel = "";
	static String paymentPendingMessage = "";
	static String peopleBetLabel = "";
	static String permissionTitle = "";
	static String placeBetLabel = "";
	static String playLabel = "";
	static String pointsLabel = "";
	static String previousDataFoundText = "";
	static String prizeLabel = "";
	static String processingPurchaseMessage = "";
	static String raceIntro = "";
	static String rateLabel = "";
	static String readyToPlay = "";
	static String readyToRaceLabel = "";
	static String requestingData = "";
	static String servicesUnreachableMessage = "";
	static String shirtLabel = "";
	static String signInLabel = "";
	static String soundEffectsOffLabel = "";
	static String soundOnLabel = "";
	static String spinLabel = "";
	static String spinsWord = "";
	static String sprinterLabel = "";
	static String startRaceLabel = "";
	static String starterLabel = "";
	static String stopLabel = "";
	static String tableLabel = "";
	static String takeActionLabel = "";
	static String takeLabel = "";
	static String teamMessage = "";
	static String timesWord = "";
	static String toUnlockSuffix = "";
	static String tutorialGridHint = "";
	static String unlockLabel = "";
	static String unlockTitle = "";
	static String unlockedItemMessage = "";
	static String updateLabel = "";
	static String updateMessage = "";
	static String useCloudDataLabel = "";
	static String useDeviceDataLabel = "";
	static String userIdLabel = "";
	static String userInfoTitle = "";
	static String warningTitle = "";
	static String watchForLabel = "";
	static String weeklyHighScoreLabel = "";
	static String welcomeMessage = "";
	static String winLabel = "";
	static String winnerLabel = "";
	static String yesLabel = "";
	static String youLabel = "";
	static String youWonLabel = "";
	static String zeroChipsLabel = "";

	/**
	 * Fills the texts for languageCode. The English file is read first and the chosen one over it,
	 * so a code without a file (such as "id") or a key missing from one keeps the English text.
	 */
	public static void selectLanguage() {
		// English goes first to give every key it has a value; the second read then overwrites
		// those values key by key.
		loadTexts("en");
		// compareTo is zero only for the exact string en, so English is not read twice; any other
		// code, even one differing only in case, gets a second read.
		if (languageCode.compareTo("en") != 0) {
			loadTexts(languageCode);
		}
	}

	static void loadTexts(String code) {
		// Builds the asset name from the code, for example lang/fr.txt for fr, and breaks its text
		// into lines at each newline.
		String[] lines = CommonUtils.splitLiteral(Engine.getString("lang/" + code + ".txt"), "\n");
		try {
			for (String line : lines) {
				int split = line.indexOf('=');
				// A line with no '=', such as a blank line, is ignored rather than failing the
				// load.
				if (split < 0) {
					continue;
				}
				// The key must name a field declared here. An unknown key throws
				// NoSuchFieldException, which is caught below, so the rest of that file is not
				// applied while the earlier lines keep their new values.
				Field field = LocalizedStrings.class.getDeclaredField(line.substring(0, split));
				// Only the first '=' splits the line, so a value may itself contain '=':
				// okLabel=a=b sets okLabel to a=b.
				String value = line.substring(split + 1);
				// Only the three scale fields are float. For them the text is parsed, so 0.8 gives
				// 0.8f, and a bad number throws NumberFormatException, which the catch below does
				// not take.
				if (field.getType() == float.class) {
					field.setFloat(null, Float.parseFloat(value));
				} else {
					// A null target means the static field is set.
					field.set(null, value);
				}
			}
		} catch (ReflectiveOperationException e) {
			// Wraps any reflection failure together with the language code, so the unchecked
			// exception leaving selectLanguage names the failing file.
			throw new RuntimeException("Fail to load texts: " + code, e);
		}
	}
}
