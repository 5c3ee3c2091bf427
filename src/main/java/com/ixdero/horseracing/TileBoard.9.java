package com.ixdero.horseracing;

class TileBoard
{
	static int activeIndex;

	static RetryingTexture[] buttons;

	int animFrame_6 = 0;
	boolean animating_7 = false;

	static String borderLabel;
	static int borderIndex;
	static int bonusRoundCount;

	/**
	 * One flag per payline, in the order the line checks in evaluateReels use.
	 */
	static boolean[] eventFlags;

	static int loseCount;

	static int baseBet;
	static boolean autoPlay2;
	static int delayMs;
	static int betLevel;
	static int[] bonusA;
	static int reelCountB;

	static int pendingWins;

	static int spinCount;


	static int lastShakeTime;
	static int finishTime;

	static SoundClip bonusEffectA;
	static SoundClip chipPool;
	static SoundClip sevenCentreSound;
	static SoundClip dispenser;
	static SoundClip bigWinEffect;
	static SoundClip jackpotEffect;

	static NativeNumber[] digitLabels;
	static NativeNumber balanceLabel;
	static NativeNumber bankMeter;
	static NativeNumber creditMeter_1;
	static NativeNumber bonusChance_2;
	static NativeNumber horseTrackAlt;

	/**
	 * Grid cells in row*3+col order. lane holds the symbol, with 99 for a blanked cell.
	 */
	static RaceScene2[] tiles;

	static float scaleX;
	static float scaleY;


	static float largePayout;
	static float animTime;

	static float fastImageScale;
	static float highPayMultiplier;

	static float[] multipliers;

	static int[][] paylines;

	/**
	 * Scores the 3x3 grid in tiles, indexed row*3+col, over eight lines. Each line's eventFlags
	 * slot is 0-2 for rows, 3-5 for columns, 6 for the 0-4-8 diagonal and 7 for the 6-4-2
	 * diagonal. Payouts add up, so one grid can pay several rules at once.
	 */
	public final void evaluateReels()
	{
		// Credits before any payout, kept for the difficulty-1 gain check at the end.
		int creditsBefore = creditMeter_1.bitLength();

		// blank out (lane 99) every symbol outside the range allowed by the difficulty
		for (int v1 = 0; v1 <= 2; v1++)
		{
			for (int h = 0; h <= 2; h++)
			{
				// Difficulty 2 keeps lanes 5..8, difficulty 3 keeps 8..10 and difficulty 4 keeps
				// 5..10. Any other difficulty leaves the grid as it is. A blanked cell becomes 99,
				// which no payout rule below matches except the nine-blank check.
				if (RaceScene2.difficulty == 2)
				{
					if (tiles[(v1 * 3) + h].lane<=4 || tiles[(v1 * 3) + h].lane>=9)
						tiles[(v1 * 3) + h].lane=99;
				}
				else if (RaceScene2.difficulty == 3)
				{
					if (tiles[(v1 * 3) + h].lane<=7 || tiles[(v1 * 3) + h].lane>10)
						tiles[(v1 * 3) + h].lane=99;
				}
				else if (RaceScene2.difficulty == 4)
				{
					if (tiles[(v1 * 3) + h].lane<=4 || tiles[(v1 * 3) + h].lane>10)
						tiles[(v1 * 3) + h].lane=99;
				}
			}
		}

		int wins = 0;

		if (RaceScene2.difficulty==1)
		{
			if ((tiles[4]).lane == 10) // seven centre
			{
				// spinCount cycles through 0..9.
				spinCount++;
				if (spinCount >= 10)
					spinCount = 0;

				(tiles[4]).blinkOn = true;
				(tiles[4]).swaySpeed = 2;
				wins = 2;
				sevenCentreSound.play(6, 0);
				digitLabels[activeIndex].addFloat(multipliers[activeIndex] * betLevel);
			}
		}

		// Lane 1 in the first cell of a line pays payoutRatio(1) for that line, so lane 1 in cell
		// 0 pays three times (top row, left column, diagonal). The first cells checked are 0, 3,
		// 6, 0, 1, 2, 0 and 6.
		if (tiles[0].lane == 1)
		{
			eventFlags[0] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[3].lane == 1)
		{
			eventFlags[1] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[6].lane == 1)
		{
			eventFlags[2] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[0].lane == 1)
		{
			eventFlags[3] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[1].lane == 1)
		{
			eventFlags[4] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[2].lane == 1)
		{
			eventFlags[5] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[0].lane == 1)
		{
			eventFlags[6] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}
		if (tiles[6].lane == 1)
		{
			eventFlags[7] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(1));
			fillFruitWins();
		}



		// Lane 1 in the first two cells of a line pays payoutRatio(2) on top of the single payout
		// already made for the same line.
		if (tiles[0].lane == tiles[1].lane && tiles[0].lane == 1)
		{

			eventFlags[0] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[3].lane == tiles[4].lane && tiles[3].lane == 1)
		{
			eventFlags[1] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[6].lane == tiles[7].lane && tiles[6].lane == 1)
		{
			eventFlags[2] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[0].lane == tiles[3].lane && tiles[0].lane == 1)
		{
			eventFlags[3] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[1].lane == tiles[4].lane && tiles[1].lane == 1)
		{
			eventFlags[4] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[2].lane == tiles[5].lane && tiles[2].lane == 1)
		{
			eventFlags[5] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[0].lane == tiles[4].lane && tiles[0].lane == 1)
		{
			eventFlags[6] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}
		if (tiles[6].lane == tiles[4].lane && tiles[6].lane == 1)
		{
			eventFlags[7] = true;
			wins = 3;
			creditMeter_1.addFloat(betLevel * payoutRatio(2));
			advanceCycle();
		}


////////////////// mixed mid symbols (5..7) on a line

		if (tiles[0].lane >= 5 && tiles[0].lane <= 7 && tiles[1].lane >= 5 && tiles[1].lane <= 7 && tiles[2].lane >= 5 && tiles[2].lane <= 7 && (tiles[0].lane != tiles[1].lane || tiles[1].lane != tiles[2].lane))
		{
			eventFlags[0] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[3].lane >= 5 && tiles[3].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[5].lane >= 5 && tiles[5].lane <= 7 && (tiles[3].lane != tiles[4].lane || tiles[4].lane != tiles[5].lane))
		{
			eventFlags[1] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}


		if (tiles[6].lane >= 5 && tiles[6].lane <= 7 && tiles[7].lane >= 5 && tiles[7].lane <= 7 && tiles[8].lane >= 5 && tiles[8].lane <= 7 && (tiles[6].lane != tiles[7].lane || tiles[7].lane != tiles[8].lane))
		{
			eventFlags[2] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[0].lane >= 5 && tiles[0].lane <= 7 && tiles[3].lane >= 5 && tiles[3].lane <= 7 && tiles[6].lane >= 5 && tiles[6].lane <= 7 && (tiles[0].lane != tiles[3].lane || tiles[3].lane != tiles[6].lane))
		{
			eventFlags[3] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[1].lane >= 5 && tiles[1].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[7].lane >= 5 && tiles[7].lane <= 7 && (tiles[1].lane != tiles[4].lane || tiles[4].lane != tiles[7].lane))
		{
			eventFlags[4] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[2].lane >= 5 && tiles[2].lane <= 7 && tiles[5].lane >= 5 && tiles[5].lane <= 7 && tiles[8].lane >= 5 && tiles[8].lane <= 7 && (tiles[2].lane != tiles[5].lane || tiles[5].lane != tiles[8].lane))
		{
			eventFlags[5] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[0].lane >= 5 && tiles[0].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[8].lane >= 5 && tiles[8].lane <= 7 && (tiles[0].lane != tiles[4].lane || tiles[4].lane != tiles[8].lane))
		{
			eventFlags[6] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}

		if (tiles[6].lane >= 5 && tiles[6].lane <= 7 && tiles[4].lane >= 5 && tiles[4].lane <= 7 && tiles[2].lane >= 5 && tiles[2].lane <= 7 && (tiles[6].lane != tiles[4].lane || tiles[4].lane != tiles[2].lane))
		{
			eventFlags[7] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * fastImageScale);
			fillMidWins();
		}


////////////////////// high pay


		if (tiles[0].lane >= 9 && tiles[0].lane <= 10 && tiles[1].lane >= 9 && tiles[1].lane <= 10 && tiles[2].lane >= 9 && tiles[2].lane <= 10 && (tiles[0].lane != tiles[1].lane || tiles[1].lane != tiles[2].lane))
		{
			eventFlags[0] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[3].lane >= 9 && tiles[3].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[5].lane >= 9 && tiles[5].lane <= 10 && (tiles[3].lane != tiles[4].lane || tiles[4].lane != tiles[5].lane))
		{
			eventFlags[1] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}


		if (tiles[6].lane >= 9 && tiles[6].lane <= 10 && tiles[7].lane >= 9 && tiles[7].lane <= 10 && tiles[8].lane >= 9 && tiles[8].lane <= 10 && (tiles[6].lane != tiles[7].lane || tiles[7].lane != tiles[8].lane))
		{
			eventFlags[2] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[0].lane >= 9 && tiles[0].lane <= 10 && tiles[3].lane >= 9 && tiles[3].lane <= 10 && tiles[6].lane >= 9 && tiles[6].lane <= 10 && (tiles[0].lane != tiles[3].lane || tiles[3].lane != tiles[6].lane))
		{
			eventFlags[3] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[1].lane >= 9 && tiles[1].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[7].lane >= 9 && tiles[7].lane <= 10 && (tiles[1].lane != tiles[4].lane || tiles[4].lane != tiles[7].lane))
		{
			eventFlags[4] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[2].lane >= 9 && tiles[2].lane <= 10 && tiles[5].lane >= 9 && tiles[5].lane <= 10 && tiles[8].lane >= 9 && tiles[8].lane <= 10 && (tiles[2].lane != tiles[5].lane || tiles[5].lane != tiles[8].lane))
		{
			eventFlags[5] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[0].lane >= 9 && tiles[0].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[8].lane >= 9 && tiles[8].lane <= 10 && (tiles[0].lane != tiles[4].lane || tiles[4].lane != tiles[8].lane))
		{
			eventFlags[6] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		if (tiles[6].lane >= 9 && tiles[6].lane <= 10 && tiles[4].lane >= 9 && tiles[4].lane <= 10 && tiles[2].lane >= 9 && tiles[2].lane <= 10 && (tiles[6].lane != tiles[4].lane || tiles[4].lane != tiles[2].lane))
		{
			eventFlags[7] = true;
			wins = 1;
			creditMeter_1.addFloat(betLevel * highPayMultiplier);
			fillHighPayWins();
		}

		/////////////////////// three of a kind on a line


		if (tiles[0].lane == tiles[1].lane && tiles[1].lane == tiles[2].lane)
		{
			// A line of three blanks (99) pays nothing, but handleLineValue still receives 99.
			if (tiles[0].lane != 99)
			{
				eventFlags[0] = true;
				wins = onTileTouched(0);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[0].lane));
				markLine(0, 1, 2);
			}

			handleLineValue(tiles[0].lane);
		}

		if (tiles[3].lane == tiles[4].lane && tiles[4].lane == tiles[5].lane)
		{
			if (tiles[3].lane != 99)
			{
				eventFlags[1] = true;
				wins = onTileTouched(3);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[3].lane));
				markLine(3, 4, 5);
			}
			handleLineValue(tiles[3].lane);
		}
		if (tiles[6].lane == tiles[7].lane && tiles[7].lane == tiles[8].lane)
		{
			if (tiles[6].lane != 99)
			{
				eventFlags[2] = true;
				wins = onTileTouched(6);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[6].lane));
				markLine(6, 7, 8);
			}
			handleLineValue(tiles[6].lane);
		}
		if (tiles[0].lane == tiles[3].lane && tiles[3].lane == tiles[6].lane)
		{
			if (tiles[0].lane != 99)
			{
				eventFlags[3] = true;
				wins = onTileTouched(0);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[0].lane));
				markLine(0, 3, 6);
			}
			handleLineValue(tiles[0].lane);
		}
		if (tiles[1].lane == tiles[4].lane && tiles[4].lane == tiles[7].lane)
		{
			if (tiles[1].lane != 99)
			{
				eventFlags[4] = true;
				wins = onTileTouched(1);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[1].lane));
				markLine(1, 4, 7);
			}
			handleLineValue(tiles[1].lane);
		}
		if (tiles[2].lane == tiles[5].lane && tiles[5].lane == tiles[8].lane)
		{
			if (tiles[2].lane != 99)
			{
				eventFlags[5] = true;
				wins = onTileTouched(2);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[2].lane));
				markLine(2, 5, 8);
			}
			handleLineValue(tiles[2].lane);
		}
		if (tiles[0].lane == tiles[4].lane && tiles[4].lane == tiles[8].lane)
		{
			if (tiles[0].lane != 99)
			{
				eventFlags[6] = true;
				wins = onTileTouched(0);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[0].lane));
				markLine(0, 4, 8);
			}
			handleLineValue(tiles[0].lane);
		}
		if (tiles[6].lane == tiles[4].lane && tiles[4].lane == tiles[2].lane)
		{
			if (tiles[6].lane != 99)
			{
				eventFlags[7] = true;
				wins = onTileTouched(6);
				creditMeter_1.addFloat(betLevel * multiplierForLevel(tiles[6].lane));
				markLine(6, 4, 2);
			}
			handleLineValue(tiles[6].lane);
		}



		// Counts the cells holding lane i; 9 means the whole grid shows one lane in 1..10, so an
		// all-blank grid never matches here. winLevel then follows the lane: 1..4 give 2, 5..7
		// give 3, 8 gives 4, and 9 and 10 give 5.
		for (int i = 1; i <= 10; i++)
		{
			int fullLineCount = 0;
			for (int v2 = 0; v2 <= 2; v2++)
			{
				for (int h_54 = 0; h_54 <= 2; h_54++)
				{
					if (tiles[(v2 * 3) + h_54].lane == i)
						fullLineCount++;
				}
			}
			if (fullLineCount == 9)
			{
				// Set unconditionally. The all-mid, all-high and all-fruit checks below only set
				// their label when borderLabel compares equal to "", so FULL stays when a grid
				// also meets those. borderLabel must be non-null when those checks run.
				borderLabel = "FULL";
				borderIndex = Engine.getTime();
				lastShakeTime = Engine.getTime();
				bonusRoundCount = 5000;
				finishTime = Engine.getTime();
				// Later bonus branches in the same call see this flag and skip starting the
				// transition again.
				if (!GameState.bonusSoundPlayed)
				{
					GameState.bonusSoundPlayed = true;
					TextRenderer2.sceneTransition.startTransition(1000L, 55);
				}
				if (i == 1)
				{
					// lastWinBalance is read after every line payout of this spin has been added.
					GameState.lastWinBalance = creditMeter_1.bitLength();
					GameState.winLevel = 2;
				}
				else if (i == 2)
				{
					GameState.lastWinBalance = creditMeter_1.bitLength();
					GameState.winLevel = 2;
				}
				else if (i == 3)
				{
					GameState.lastWinBalance = creditMeter_1.bitLength();
					GameState.winLevel = 2;
				}
				else if (i == 4)
				{
					GameState.lastWinBalance = creditMeter_1.bitLength();
					GameState.winLevel = 2;
				}
				else if (i == 5)
				{
					GameState.lastWinBalance = creditMeter_1.bitLength();
					GameState.winLevel = 3;
				}
				else if (i == 6)
				{
					GameState.lastWinBalance = creditMeter_1.bitLength();
					GameState.winLevel = 3;
				}
				else if (i == 7)
				{
					GameState.lastWinBalance = creditMeter_1.bitLength();
					GameState.winLevel = 3;
				}
				else if (i == 8)
				{
					GameState.lastWinBalance = creditMeter_1.bitLength();
					GameState.winLevel = 4;
				}
				else if (i == 9)
				{
					GameState.lastWinBalance = creditMeter_1.bitLength();
					GameState.winLevel = 5;
				}
				else if (i == 10)
				{
					GameState.lastWinBalance = creditMeter_1.bitLength();
					GameState.winLevel = 5;
				}
				resetCells();
				jackpotEffect.play(4, 0);

				// Outside auto play, a bonus turns autoPlay2 off and sets delayMs to 500.
				if (!GameState.autoPlay)
				{
					autoPlay2 = false;
					delayMs = 500;
				}
				wins = 2;
			}
		}// if all slots are the same, wins=2




		int onlyMidCount = 0; // count mid symbols (5..7)
		for (int v3 = 0; v3 <= 2; v3++)
		{
			for (int h_55 = 0; h_55 <= 2; h_55++)
			{
				if (tiles[(v3 * 3) + h_55].lane >= 5 && tiles[(v3 * 3) + h_55].lane <= 7)
					onlyMidCount++;
			}
		}

		// A grid of one mid lane also passes the FULL check above. This branch still pays
		// prizeAmount(2) and sets winLevel to 3, while the label stays FULL.
		if (onlyMidCount == 9) // 9 midsymbols
		{
			finishTime = Engine.getTime();
			if (!GameState.bonusSoundPlayed)
			{
				GameState.bonusSoundPlayed = true;
				TextRenderer2.sceneTransition.startTransition(1000L, 55);
			}
			if (borderLabel.compareTo("") == 0)
			{
				borderLabel = "ALL BAR";
				borderIndex = Engine.getTime();
			}
			lastShakeTime = Engine.getTime();
			bonusRoundCount = 3000;
			GameState.lastWinBalance = creditMeter_1.bitLength();
			GameState.winLevel = 3;
			resetCells();
			jackpotEffect.play(4, 0);
			creditMeter_1.addFloat(betLevel * prizeAmount(2));

			if (!GameState.autoPlay)
			{
				autoPlay2 = false;
				delayMs = 500;
			}
			wins = 2;
		}




		int onlyHighCount = 0; // count number of high symbols 9,10
		for (int v3 = 0; v3 <= 2; v3++)
		{
			for (int h_55 = 0; h_55 <= 2; h_55++)
			{
				if (tiles[(v3 * 3) + h_55].lane >= 9 && tiles[(v3 * 3) + h_55].lane <= 10)
					onlyHighCount++;
			}
		}

		// A grid of all 9 or all 10 also passes the FULL check above. This branch still pays
		// prizeAmount(3), and the label stays FULL.
		if (onlyHighCount == 9) // 9 highsymbols
		{
			finishTime = Engine.getTime();
			if (!GameState.bonusSoundPlayed)
			{
				GameState.bonusSoundPlayed = true;
				TextRenderer2.sceneTransition.startTransition(1000L, 55);
			}
			if (borderLabel.compareTo("") == 0)
			{
				borderLabel = "ALL SEVEN";
				borderIndex = Engine.getTime();
			}
			lastShakeTime = Engine.getTime();
			bonusRoundCount = 5000;
			GameState.lastWinBalance = creditMeter_1.bitLength();
			GameState.winLevel = 5;
			resetCells();
			jackpotEffect.play(4, 0);
			creditMeter_1.addFloat(betLevel * prizeAmount(3));

			if (!GameState.autoPlay)
			{
				autoPlay2 = false;
				delayMs = 500;
			}
			wins = 2;
		}

		// Only difficulty 1 pays an all-fruit grid (lanes 1..4, mixed lanes allowed). Every other
		// difficulty checks for nine blanks instead.
		if (RaceScene2.difficulty == 1)
		{
			int diffCount = 0; // count fruit symbols (1..4)
			for (int v3 = 0; v3 <= 2; v3++)
			{
				for (int h_55 = 0; h_55 <= 2; h_55++)
				{
					if (tiles[(v3 * 3) + h_55].lane >= 1 && tiles[(v3 * 3) + h_55].lane <= 4)
						diffCount++;
				}
			}

			if (diffCount == 9)
			{
				finishTime = Engine.getTime();
				if (!GameState.bonusSoundPlayed)
				{
					GameState.bonusSoundPlayed = true;
					TextRenderer2.sceneTransition.startTransition(1000L, 55);
				}
				if (borderLabel.compareTo("") == 0)
				{
					borderLabel = "ALL FRUITS";
					borderIndex = Engine.getTime();
				}
				lastShakeTime = Engine.getTime();
				bonusRoundCount = 2000;
				GameState.lastWinBalance = creditMeter_1.bitLength();
				GameState.winLevel = 2;
				resetCells();
				jackpotEffect.play(4, 0);
				creditMeter_1.addFloat(betLevel * prizeAmount(1));

				if (!GameState.autoPlay)
				{
					autoPlay2 = false;
					delayMs = 500;
				}
				wins = 2;


			}
		}
		else
		{
			// Nine blanks pays prizeAmount(4) but sets no label, winLevel or shake time.
			int tot99 = 0;
			for (int v2 = 0; v2 <= 2; v2++)
			{
				for (int h_53 = 0; h_53 <= 2; h_53++)
				{
					if (tiles[(v2 * 3) + h_53].lane == 99)
						tot99++;
				}
			}

			// skip screen if 9xblank
			if (tot99 == 9)
			{
				if (!GameState.bonusSoundPlayed)
				{
					GameState.bonusSoundPlayed = true;
					TextRenderer2.sceneTransition.startTransition(1000L, 55);
				}
				resetCells();
				jackpotEffect.play(4, 0);
				creditMeter_1.addFloat(betLevel * prizeAmount(4));
				wins = 2;
			}
		}

		// Runs after every payout and before the difficulty-1 gain check, so that check sees the
		// value left by this step.
		if (creditMeter_1.bitLength() > 100000)
			creditMeter_1.appendInt(100000);

		if (RaceScene2.difficulty==1)
		{
			// With betLevel 5, a spin gaining more than 150 triggers the shake, the jackpot sound
			// and wins = 2 even without a full-grid bonus.
			if (creditMeter_1.bitLength() - creditsBefore > betLevel * 30)
			{
				finishTime = Engine.getTime();
				if (!GameState.autoPlay)
				{
					autoPlay2 = false;
					delayMs = 500;
				}
				lastShakeTime = Engine.getTime();
				bonusRoundCount = 3000;
				jackpotEffect.play(4, 0);
				wins = 2;
			}
		}

		// Only the last value written to wins counts, so later checks override earlier ones. A
		// mixed-line win sets 1 after a lane-1 win set 3, and any bonus sets 2. A final 2 plays no
		// sound here because the bonus branch has already played jackpotEffect.
		if (wins == 1)
		{
			chipPool.play(3, 0);
		}
		else
		if (wins == 3)
		{
			bigWinEffect.play(8, 0);
		}
		else
		if (wins == 0) // no win
		{
			dispenser.play(3, 0);
			// loseCount cycles through 0..9.
			loseCount++;
			if (loseCount >= 10)
				loseCount = 0;
		}
	}
}
