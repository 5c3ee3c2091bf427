package com.ixdero.horseracing;

class TileBoard
{
	int animFrame = 0;
	int cellCursor = 0;
	boolean animating = false;

	static Texture coinPool;
	static boolean showJackpot;
	static Texture dispenser;
	static Texture bigWinEffect;
	static Texture jackpotEffect;
	static int downStepMin;
	static int downStepMax;
	static Sprite bonusEffect;
	static int upStepMin;
	static Texture chipPool;
	static int upStepMax;
	static Texture backHorse;
	static Texture chipPoolMain;
	static Texture bellSound;
	static Sprite altLayout;

	static int   cameraX;
	static int   baseBet;
	static int   cameraY;
	static int   nextLane;
	static int   firstHorse;

	static Sprite[] buttons;

	static float fadeAlpha;
	static float borderRed;
	static float borderGreen;
	static int bellFlashTime;
	static float borderBlue;
	static int accentBlueScale;
	static float textRed;
	static int accentBlueScalePixels;
	static float angleX;
	static float angleY;
	static String borderLabel;
	static float scaleX;
	static int borderIndex;
	static float glowGreen;
	static float accentRedLevel;
	static float accentGreenLevel;
	static BigNumber balanceLabel;
	static float delayTime;
	static BigNumber[] digitLabels;
	static float animTime;
	static BigNumber bonusChance;
	static BigNumber bankMeter;
	static BigNumber horseTrackAlt;
	static float pulseTime;
	static BigNumber creditMeter;
	static boolean[] eventFlags;

	static int pendingWins;
	static int betLevel;
	static int lineBet;
	static int activeIndex;

	static int[] moneyLabel;
	static int[] countType5;
	static int[] coinLabel;
	static int[] countType1;
	static int[] bonusLabel;
	static int[] countType8;
	static int[] bonusA;
	static int[] bonusAmountA;
	static int[] bonusAmountB;
	static float tintLevel;
	static int[] bonusAmountC;
	static int[] bonusBaseA;
	static Tile[] tiles;
	static int[] reelLimitsC;

	static int[][] paylines;
	static boolean jackpotPaying;

	static Texture bonusRoundSound;
	static Texture finishBanner;

	/**
	 * Draws the 3x3 tile board and then the meters and labels over it. The pushes and pops must
	 * stay paired: the inner one shifts only the tiles by the camera, and the outer one (popped at
	 * the end) holds the animFrame/cellCursor offset for everything else.
	 */
	public final int drawRaceScreen()
	{
		TextRenderer2.renderer.pushMatrix(); 

		TextRenderer2.renderer.translate(animFrame,cellCursor);  

		TextRenderer2.renderer.pushMatrix();

		TextRenderer2.renderer.translate(cameraX,cameraY);  

		// Tiles are stored row by row, so tiles needs at least 9 entries. For example, row 1, col
		// 2 reads tiles[5].
		for (int row=0; row<=2; row++) {
			for (int col=0; col<=2; col++) {
				tiles[(row * 3) + col].draw();
			}
		}

		// Pops only the camera shift, so the text and icons below are placed without
		// cameraX/cameraY.
		TextRenderer2.renderer.popMatrix();  

		TextRenderer2.renderer.setViewport(0,0,Engine.getHeight(),Engine.getWidth());  

		TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);  

		drawBackground();
		bonusEffect.drawAt(-15.0F,-100.0F); 

		TextRenderer2.renderer.beginText();  

		TextRenderer2.renderer.setFont(TextRenderer2.talkFont);   
		// Bets of 1000 or more are shown in whole thousands with a "K", and the remainder is
		// dropped. For example, 2500 shows as "2K". The same text goes to all eight positions.
		if(lineBet<1000)
		{
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet)),2,366,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet)),-3,308,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet)),-3,183,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet)),-3,59,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet)),0,-3,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet)),76,-7,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet)),226,-7,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet)),376,-7,2,2,0.5f,0.5f,0,800,0);
		}
		else
		{
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet/1000)+"K"),2,366,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet/1000)+"K"),-3,308,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet/1000)+"K"),-3,183,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet/1000)+"K"),-3,59,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet/1000)+"K"),0,-3,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet/1000)+"K"),76,-7,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet/1000)+"K"),226,-7,2,2,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(lineBet/1000)+"K"),376,-7,2,2,0.5f,0.5f,0,800,0);
		}
		TextRenderer2.renderer.endText();  

		// borderLabel must be non-null; an empty string means there is nothing to show. While less
		// than 9000 ticks have passed since borderIndex, the label blinks, 200 ticks on and 200
		// off. After that it is cleared, which ends the check on later frames.
		if(borderLabel.compareTo("")!=0)
		{
			if(Engine.getTime()-borderIndex<9000)
			{
				if(((Engine.getTime()-borderIndex)/200)%2==0)
				{ 
					TextRenderer2.renderer.setAlpha(1.0F);  
					TextRenderer2.renderer.setColor(0.0F,0.0F,0.0F);  
					TextRenderer2.renderer.fillRect(155.0F,315.0F,140.0F,30.0F,null,0.0F,0.0F,1.0F,1.0F);  
						TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
						TextRenderer2.talkFontLoader.drawString(borderLabel,225,330,2,2,0.7f,0.7f,0,800,0);
				}
			}
			else
			{
				borderLabel="";
			}
		}

		TextRenderer2.talkFontLoader.drawString(LocalizedStrings.jackpotLabel,225,-80,2,1,0.35f,0.35f,0,800,0);

		TextRenderer2.renderer.beginText();  

		TextRenderer2.renderer.setFont(TextRenderer2.talkFont);    
		TextRenderer2.talkFontLoader.drawString(digitLabels[firstHorse].getValue(),225,-30,2,1,1.4f,1.4f,0,800,0);
		TextRenderer2.renderer.endText();   

		// For 5000 ticks after accentBlueScale is stamped, this counter blinks on a 200-tick
		// cycle. After that it is drawn steadily. The two blocks below follow the same rule with
		// their own timestamps.
		if(Engine.getTime()-accentBlueScale<5000)
		{
			if(((Engine.getTime()-accentBlueScale)/200)%2==0)
			{
				TextRenderer2.renderer.beginText();  

				TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
				TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(countType1[firstHorse])+"/"+String.valueOf(coinLabel[firstHorse])),5,-63,1,1,0.8f,0.8f,0,800,0);
				TextRenderer2.renderer.endText();   

				buttons[4].drawScaled(75,-78,0,0.35f,0.35f);
			}
		}
		else
		{
			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(countType1[firstHorse])+"/"+String.valueOf(coinLabel[firstHorse])),5,-63,1,1,0.8f,0.8f,0,800,0);
			TextRenderer2.renderer.endText();   

			buttons[4].drawScaled(75,-78,0,0.35f,0.35f);
		}

		if(Engine.getTime()-accentBlueScalePixels<5000)
		{
			if(((Engine.getTime()-accentBlueScalePixels)/200)%2==0)
			{
				TextRenderer2.renderer.beginText();  

				TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
				TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(countType5[firstHorse])+"/"+String.valueOf(moneyLabel[firstHorse])),445,-63,3,1,0.8f,0.8f,0,800,0);
				TextRenderer2.renderer.endText();   

				buttons[0].drawScaled(375,-78,0,0.35f,0.35f);
			}
		}
		else
		{
			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(countType5[firstHorse])+"/"+String.valueOf(moneyLabel[firstHorse])),445,-63,3,1,0.8f,0.8f,0,800,0);
			TextRenderer2.renderer.endText();   

			buttons[0].drawScaled(375,-78,0,0.35f,0.35f);
		}


		if(Engine.getTime()-bellFlashTime<5000)
		{
			if(((Engine.getTime()-bellFlashTime)/200)%2==0)
			{
				TextRenderer2.renderer.beginText();  

				TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
				TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(countType8[firstHorse])+"/"+String.valueOf(bonusLabel[firstHorse])),445,-33,3,1,0.8f,0.8f,0,800,0);
				TextRenderer2.renderer.endText();   

				buttons[7].drawScaled(375,-48,0,0.35f,0.35f);
			}
		}
		else
		{
			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(countType8[firstHorse])+"/"+String.valueOf(bonusLabel[firstHorse])),445,-33,3,1,0.8f,0.8f,0,800,0);
			TextRenderer2.renderer.endText();   

			buttons[7].drawScaled(375,-48,0,0.35f,0.35f);
		}

		if(showJackpot)
		{
			TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
			TextRenderer2.talkFontLoader.drawString(LocalizedStrings.winLabel,105,430,1,1,0.35f,0.35f,0,800,0);
			TextRenderer2.renderer.setColor(1.0F,1.0F,0.0F);  
			TextRenderer2.talkFontLoader.drawString(LocalizedStrings.jackpotLabel,105,466,1,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
		}

		// A value of -1 marks this bonus as inactive. All three bonus badges share one spot, so if
		// more than one is active, the later block draws over the earlier one. Each badge shows
		// its base minus its current amount.
		if (bonusAmountA[firstHorse] != -1)
		{
			TextRenderer2.renderer.setColor(0.0F,0.0F,0.0F);  
			TextRenderer2.renderer.fillCircle(180.0F,450.0F,20.0F,null);  
			TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
			buttons[4].drawScaled(125.0F,437.0F,0,0.6f,0.6f);

		    TextRenderer2.talkFontLoader.drawString(LocalizedStrings.bonusLabel,125,470,2,1,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(LocalizedStrings.freeSpinLabel,155,430,1,1,0.5f,0.5f,0,800,0);

			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(bonusBaseA[firstHorse]-bonusAmountA[firstHorse])),180,450,2,2,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.endText();   
		}
		if (bonusA[firstHorse] != -1)
		{
			TextRenderer2.renderer.setColor(0.0F,0.0F,0.0F);  
			TextRenderer2.renderer.fillCircle(180.0F,450.0F,20.0F,null);  
			TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
			buttons[0].drawScaled(125.0F,437.0F,0,0.6f,0.6f);

		    TextRenderer2.talkFontLoader.drawString(LocalizedStrings.bonusLabel,125,470,2,1,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(LocalizedStrings.freeSpinLabel,155,430,1,1,0.5f,0.5f,0,800,0);

			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(bonusAmountC[firstHorse]-bonusA[firstHorse])),180,450,2,2,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.endText();   
		}
		if (bonusAmountB[firstHorse] != -1)
		{
			TextRenderer2.renderer.setColor(0.0F,0.0F,0.0F);  
			TextRenderer2.renderer.fillCircle(180.0F,450.0F,20.0F,null);  
			TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  
			buttons[7].drawScaled(125.0F,437.0F,0,0.6f,0.6f);

		    TextRenderer2.talkFontLoader.drawString(LocalizedStrings.bonusLabel,125,470,2,1,0.5f,0.5f,0,800,0);
			TextRenderer2.talkFontLoader.drawString(LocalizedStrings.freeSpinLabel,155,430,1,1,0.5f,0.5f,0,800,0);

			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(new String(String.valueOf(reelLimitsC[firstHorse]-bonusAmountB[firstHorse])),180,450,2,2,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.endText();   
		}
		// The threshold here is 10000, not the 1000 used for lineBet. For example, 25000 shows as
		// "25K", while 9500 is shown in full.
		if(betLevel<10000)
		{
		    TextRenderer2.talkFontLoader.drawString(LocalizedStrings.betUpperLabel,105,513,1,1,0.35f,0.35f,0,800,0);

			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(String.valueOf(betLevel),105,549,1,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.endText();    
		}
		else
		{
		    TextRenderer2.talkFontLoader.drawString(LocalizedStrings.betUpperLabel,105,513,1,1,0.35f,0.35f,0,800,0);

			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(String.valueOf(betLevel/1000)+"K",105,549,1,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.endText();    
		}

		// Above 99999 the full value is drawn. Otherwise toText(4,false) is used.
		if(creditMeter.isGreaterThanInt(99999))
		{
			TextRenderer2.talkFontLoader.drawString(LocalizedStrings.winLabel,345,430,3,1,0.35f,0.35f,0,800,0);

			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(creditMeter.getValue(),345,466,3,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.endText();   
		}
		else
		{
			TextRenderer2.talkFontLoader.drawString(LocalizedStrings.winLabel,345,430,3,1,0.35f,0.35f,0,800,0);
			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(creditMeter.toText(4,false),345,466,3,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.endText();   

		}

		if(GameState.player.chips.isGreaterThanInt(99999))
		{
			TextRenderer2.talkFontLoader.drawString(LocalizedStrings.chipsLabel,345,513,3,1,0.35f,0.35f,0,800,0);

			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(GameState.player.chips.getValue(),345,549,3,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.endText();   
		}
		else
		{
			TextRenderer2.talkFontLoader.drawString(LocalizedStrings.chipsLabel,345,513,3,1,0.35f,0.35f,0,800,0);

			TextRenderer2.renderer.beginText();  

			TextRenderer2.renderer.setFont(TextRenderer2.talkFont);	
			TextRenderer2.talkFontLoader.drawString(GameState.player.chips.toText(5,false),428,466,3,1,1.0f,1.0f,0,800,0);
			TextRenderer2.renderer.endText();   
		}

		// The ticker is hidden in modes 1, 3 and 4. The text is drawn first in black, offset by 3
		// in each axis, and then in white on top, giving a shadow. The icon sits 40 to the left of
		// the text.
		if(GameState.tickerMode!=1 && GameState.tickerMode!=3 && GameState.tickerMode!=4)
		{
			if(GameState.tickerText.compareTo("")!=0)
			{
				TextRenderer2.renderer.setColor(0.0F,0.0F,0.0F);  
				TextRenderer2.talkFontLoader.drawString(GameState.tickerText,GameState.tickerX+3,-38,1,1,1.0f,1.0f,0,800,0);
				TextRenderer2.renderer.setColor(1.0F,1.0F,1.0F);  

				TextRenderer2.talkFontLoader.drawString(GameState.tickerText,GameState.tickerX,-41,1,1,1.0f,1.0f,0,800,0);
				altLayout.drawAt((float)(GameState.tickerX-40),-61.0F);
				
				GameState.tickerIcon.screenX= GameState.tickerX-40;
				GameState.tickerIcon.screenY= -21;
				GameState.tickerIcon.drawSliding();
			}
		}

		// Closes the outer push from the start of the method. Without it the matrix stack grows
		// every frame.
		TextRenderer2.renderer.popMatrix();  

		// The return value is always 0.
		return 0;
	}

	public final void clearEventFlags()
	{
		// Clears indices 0 through 7, so eventFlags needs at least 8 entries.
		for(int i=0;i<=7;i++)
			eventFlags[i]=false;
	}

	/**
	 * pendingWins carries a direction and a step size. While it is positive, the target is
	 * balanceLabel plus betLevel*pendingWins. Once bonusChance is at least that target, a negative
	 * step is drawn and balanceLabel takes bonusChance. The negative branch mirrors this and draws
	 * a positive step. Zero starts with a positive step.
	 */
	public final void updateSkyColor()
	{
		if(pendingWins>0)
		{
			horseTrackAlt.shiftFrom(balanceLabel); 

			horseTrackAlt.addInt(betLevel*pendingWins);

			if(bonusChance.isAtLeastFrom(horseTrackAlt)) 
			{
				// The cast truncates the random value before negating it, so the size falls in
				// downStepMin up to just below downStepMax. The step is never larger than that
				// range.
				pendingWins=-(int)RandomUtil.nextFloatInRange((float)downStepMin,(float)downStepMax);
			
				balanceLabel.shiftFrom(bonusChance); 

			}
		}
		else if(pendingWins<0)
		{
			horseTrackAlt.shiftFrom(balanceLabel); 

			horseTrackAlt.addInt(betLevel*pendingWins);

			if(bonusChance.isGreaterThanFrom(horseTrackAlt)) 
			{
				pendingWins=(int)RandomUtil.nextFloatInRange((float)upStepMin,(float)upStepMax);
			
				balanceLabel.shiftFrom(bonusChance); 

			}
		}
		else
		{
			pendingWins=(int)RandomUtil.nextFloatInRange((float)upStepMin,(float)upStepMax);

			balanceLabel.shiftFrom(bonusChance); 

		}


		// Only the last digit of elapsed/60 is used. For example, elapsed 1500 gives 25, then
		// "0000025", then 5.
		String tempString="00000"+String.valueOf(TextRenderer2.sceneTransition.getElapsed()/60);

		tempString=StringUtil.substringFrom(tempString,tempString.length()-1).trim();
		int tempNumber=util.IntParser.parse(tempString);

		// This check wins over the digit rule. It fires when the truncated roll from 0 to 8 lands
		// on 2.
		if((int)RandomUtil.nextFloatUpTo(8.0f)==2)
		{	
			if(firstHorse==0)
			{
				setSkyColors(0.55f,0.6f,0.50f,0.85f,0.95f);
			}
			else
			{
				setSkyColors(0.6f,0.75f,0.85f,0.99f,0.99f);
			}
		}
		else if(tempNumber==4 || tempNumber==7)
		{
			if(pendingWins<0)
			{
				setSkyColors(0.65f,0.6f,0.50f,0.99f,0.99f);
			}
			else
			{
				setSkyColors(0.55f,0.6f,0.50f,0.85f,0.95f);
			}
		}
		else if(pendingWins<0)
		{
			setSkyColors(0.7f,0.8f,0.90f,0.99f,1.0f);
		}
		else
		{
			setSkyColors(0.6f,0.75f,0.85f,0.99f,0.99f);
		}
	}

	/**
	 * A first roll below 60 picks the shorter table. Otherwise the longer table adds
	 * fillThreeDifferent and fillAll. In the short table, bands of width 30, 60, 5 and 5 select
	 * plain, line, ten-symbol and bonus.
	 */
	public final void pickEventSetA()
	{
		int tempValue;

		if(((int)RandomUtil.nextFloatUpTo(100.0f))<60)
		{
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardHigh();
			else if(tempValue>=0 && tempValue<30)
				rollBoardPlain();
			else if(tempValue>=30 && tempValue<90)
				fillLineWithValue((int)RandomUtil.nextFloatInRange(5f,10.5f));
			else if(tempValue>=90 && tempValue<95)
				fillTenSymbolWins();
			else placeBonusSymbol();
		}
		else
		{
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardHigh();
			else if(tempValue>=0 && tempValue<30)
				rollBoardPlain();
			else if(tempValue>=30 && tempValue<90)
				fillLineWithValue((int)RandomUtil.nextFloatInRange(5f,10.5f));
			else if(tempValue>=90 && tempValue<92)
				fillTenSymbolWins();
			else if(tempValue>=92 && tempValue<95)
				placeBonusSymbol();
			else if(tempValue>=95 && tempValue<98)
				fillThreeDifferent((int)RandomUtil.nextFloatInRange(5f,10.5f));
			else fillAll((int)RandomUtil.nextFloatInRange(5f,8.5f));
		}
	}

	/**
	 * The set B tables favour values 8 through 10. resetAndPlaceType and fillLineWithType get 9 or
	 * 10, and the fixed two- and one-different fills use 8.
	 */
	public final void pickEventSetB()
	{
		int tempValue;

		if(((int)RandomUtil.nextFloatUpTo(100.0f))<60)
		{
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardTop();
			else if(tempValue>=0 && tempValue<30)
				rollBoardPlainTop();
			else if(tempValue>=30 && tempValue<50)
				resetAndPlaceType((int)RandomUtil.nextFloatInRange(9f,10.5f));
			else if(tempValue>=50 && tempValue<80)
				fillLineWithType((int)RandomUtil.nextFloatInRange(9f,10.5f));
			else if(tempValue>=80 && tempValue<85)
				fillTwoDifferent(8);			
			else if(tempValue>=85 && tempValue<90)
				fillOneDifferent(8);
			else fillTenSymbolWins();

		}
		else
		{
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardTop();
			else if(tempValue>=0 && tempValue<30)
				rollBoardPlainTop();
			else if(tempValue>=30 && tempValue<50)
				resetAndPlaceType((int)RandomUtil.nextFloatInRange(9,10.5f));
			else if(tempValue>=50 && tempValue<80)
				fillLineWithType((int)RandomUtil.nextFloatInRange(9f,10.5f));
			else if(tempValue>=80 && tempValue<85)
				fillTwoDifferent(8);			
			else if(tempValue>=85 && tempValue<90)
				fillOneDifferent(8);
			else if(tempValue>=90 && tempValue<92)
				fillTenSymbolWins();
			else if(tempValue>=92 && tempValue<95)
				fillThreeDifferent((int)RandomUtil.nextFloatInRange(8f,10.5f));
			else if(tempValue>=95 && tempValue<98)
				fillTwoDifferent((int)RandomUtil.nextFloatInRange(8f,10.5f));
			else fillAll((int)RandomUtil.nextFloatInRange(8f,10.5f));
		}
	}

	/**
	 * Set C uses values 5 through 8. The column fill takes 40 points of the 100-point roll, and
	 * the two-different fill takes 20.
	 */
	public final void pickEventSetC()
	{
		int tempValue;

		if(((int)RandomUtil.nextFloatUpTo(100.0f))<60)
		{
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardMid();
			else if(tempValue>=0 && tempValue<30)
				rollBoardPlainMid();
			else if(tempValue>=30 && tempValue<70)
				fillColumnWithValue((int)RandomUtil.nextFloatInRange(5f,8.5f));
			else if(tempValue>=70 && tempValue<90)
				fillTwoDifferent((int)RandomUtil.nextFloatInRange(5f,8.5f));
			else placeBonusSymbol();
		}
		else
		{
			tempValue=(int)RandomUtil.nextFloatUpTo(100.0f);

			if(tempValue<0)
				rollBoardMid();
			else if(tempValue>=0 && tempValue<30)
				rollBoardPlainMid();
			else if(tempValue>=30 && tempValue<70)
				fillColumnWithValue((int)RandomUtil.nextFloatInRange(5f,8.5f));
			else if(tempValue>=70 && tempValue<90)
				fillTwoDifferent((int)RandomUtil.nextFloatInRange(5f,8.5f));
			else if(tempValue>=90 && tempValue<95)
				placeBonusSymbol();
			else fillAll((int)RandomUtil.nextFloatInRange(5f,8.5f));
		}
	}

}
