/*
 * Runs an avatar editor screen on top of the shared GameState.avatar. Each frame, renderFrame
 * draws the name box, the category buttons, two previews of the avatar and the cell grid for the
 * current category. update sends each touch to the first handler that wants it: the purchase
 * dialog, then the OK and category buttons, then the name keyboard or the part grids. A grid pick
 * is written into the avatar at once, so it previews. Before that write, selectPart (unowned but
 * unlocked cell) or showPopup (locked cell) copies the current picks into a second set of avatar
 * fields, which revertChanges, cancelPreview and expirePreview copy back. buildControls must run
 * before the first frame, because both per-frame methods use the buttons, textures and keyboard
 * tables it creates.
 */
package com.ixdero.horseracing;

class CharacterEditor extends HorseSprite
{
	/**
	 * Both icons stay null until buildControls loads them. renderFrame draws likeIcon beside the
	 * like count, so a frame drawn before buildControls would throw a NullPointerException here.
	 */
	RetryingTexture likeIcon = null;
	RetryingTexture shareIcon = null;
	/**
	 * The purchase dialog. selectPart opens it, prices it and stores the picked label and index in
	 * it. update reads exitRequested and replayRequested after the dialog's own update, so those
	 * two flags are the only way a dialog outcome reaches this screen.
	 */
	SelectionScreen dialog = new SelectionScreen( ).init();

	/**
	 * Comma-separated text built up in buildControls and split once into badWordList. After setup
	 * it is never read again.
	 */
	String badWords = "";
	/**
	 * Checked only when the keyboard's OK key is pressed. Each entry is matched as a substring of
	 * the lowercased name, so an entry that holds any upper-case letter could never match.
	 */
	String[] badWordList = CommonUtils.emptyStringArray;
	/**
	 * Labels for the 40 keys of the 5-by-8 on-screen keyboard, indexed as row*8+column. Indices
	 * 32, 38 and 39 are control keys: update handles them before any character would be appended,
	 * so their labels are only ever drawn.
	 */
	String[] lowerChars = CommonUtils.emptyStrings( 40 );
	String[] upperChars = CommonUtils.emptyStrings( 40 );

	/** Menu OK */
	Button okButton = null;
	/**
	 * Category tab buttons, created in buildControls at x = 30, 90, 150 … 450, 60 apart. In update
	 * they set category to 1 for face, 2 for hair, 3 for mata, 4 for kening, 5 for mulut, 6 for
	 * alat, 7 for baju and 8 for idung. That order is not the field order here.
	 */
	Button faceButton = null;
	Button hairButton = null;
	Button mataButton = null;
	Button keningButton = null;
	Button mulutButton = null;
	Button alatButton = null;
	Button bajuButton = null;
	Button idungButton = null;
	
	/**
	 * Chooses which grid renderFrame draws and which grid update hit-tests. It is 0 until
	 * buildControls sets it to 1, and 0 matches no case. Value 8 draws only the tab marker and has
	 * no click case in update.
	 */
	int category = 0;

	/**
	 * Both textures are null until buildControls. renderFrame draws tabber at clipX +
	 * 60*(category-1), so with category 3 the marker sits at clipX + 120, under the third tab.
	 */
	RetryingTexture lineTitle = null;
	RetryingTexture tabber = null;

	/**
	 * While true, renderFrame draws the keyboard over the top of the screen and update sends
	 * touches to the keyboard instead of the part grids. okButton stays disabled for the whole
	 * edit.
	 */
	boolean nameEditing = false;
	/**
	 * Working copy of the name. It reaches GameState.save.extraInfo only when the OK key passes
	 * the word check.
	 */
	String name = "";
	/**
	 * A one-shot shift. Key 32 toggles it, and typing one character while it is on appends the
	 * upper label and clears it again.
	 */
	boolean shiftOn = false;
	/**
	 * Vertical offset from clipY to the first grid row. Drawing and hit tests both add this field,
	 * so changing it moves cells and touch areas together. The tab buttons at clipY + 354 do not
	 * move with it.
	 */
	int	gridTop = 390;

	/**
	 * Copies the cached picks back into the live part fields. The cache is the startDelay…bannerY
	 * group and the waypoint arrays, which selectPart or showPopup filled. It then refreshes the
	 * avatar and re-enables OK. update calls it when the dialog sets replayRequested, and so does
	 * cancelPreview's dialog branch. It leaves showBanner and spareText as they are.
	 */
	public final void revertChanges() {
		GameState.avatar.headIndex = GameState.avatar.startDelay;
		GameState.avatar.bodyIndex = GameState.avatar.finishDelay;
		GameState.avatar.legIndex = GameState.avatar.cameraY;
		GameState.avatar.tailIndex = GameState.avatar.cameraOffset;
		GameState.avatar.colorIndex = GameState.avatar.legSpanA;
		GameState.avatar.saddleIndex = GameState.avatar.legSpanB;
		GameState.avatar.hatIndex = GameState.avatar.hoofSpanA;
		GameState.avatar.bridleIndex = GameState.avatar.hoofSpanB;
		GameState.avatar.jockeyIndex = GameState.avatar.tailSpanA;
		GameState.avatar.visorIndex = GameState.avatar.tailSpanB;

		// The loop covers 24 item slots, indices 0 to 23. For each slot, laneAssignments holds the
		// colour index and laneActive whether the item is worn. Both live arrays and both cache
		// arrays must hold at least 24 entries.
		for (int i = 0; i <= 23; i++) {
			GameState.avatar.laneAssignments[i] = GameState.avatar.waypointX[i];
			GameState.avatar.laneActive[i] = GameState.avatar.waypointFlag[i];
		} 
		
		GameState.avatar.progressTicks = GameState.avatar.pathLevel;
		GameState.avatar.hoofIndex = GameState.avatar.pathOffset;
		GameState.avatar.mountIndex = GameState.avatar.trailY;
		GameState.avatar.maneIndex = GameState.avatar.bannerX;
		GameState.avatar.flagIndex = GameState.avatar.bannerY;			
		
		// This runs only after every index has been written back, as on the other restore paths
		// here, so copyFromSnapshot sees the restored picks and not a mix.
		GameState.avatar.copyFromSnapshot();
		
		// selectPart and showPopup disabled OK while a preview was pending. Once the picks are
		// restored, it is usable again.
		okButton.disabled = false;
		
	}

	/**
	 * Left empty: pausing keeps the current picks, any open dialog and any banner unchanged.
	 */
	public final void onPause() {		
		
	}
	
	/**
	 * Back only closes the pending preview or dialog through cancelPreview. This method does
	 * nothing else.
	 */
	public final void onBack() {
		
		cancelPreview();
		
	}

	/**
	 * Draws the locked-item banner while showBanner is set. showPopup sets showBanner and
	 * spareText, and expirePreview or cancelPreview clears them. The unlock level in spareText
	 * replaces the "<?>" marker in the localized text. For example, if spareText is "12", the
	 * first "<?>" becomes "12". renderFrame calls this before the grid and the dialog, so the
	 * dialog is drawn over the banner.
	 */
	public final void drawTooltip() {

		// Locked item popup
		if ( GameState.avatar.showBanner ) {

			// A 480 by 30 strip at clipY + 290, in the selected-cell colour, with the text centred
			// at x = clipX + 240.
			TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
			TextRenderer2.renderer.drawRect( clipX + 0, clipY + 290, 480, 30, null, 0, 0, 1, 1 );   

			TextRenderer2.renderer.setColor( GameState.accentR, GameState.accentG, GameState.accentB );

			// Unlock level text
			TextRenderer2.talkFontLoader.drawText( CommonUtils.replaceLiteral( LocalizedStrings.itemUnlockLevelText, "<?>", GameState.avatar.spareText ), 
					(int) ( clipX + 240.0f ) , (int) ( clipY + 290 + 15 ), 2, 2, 0.8f, 0.8f, 0, 800, 0.0f );

		}

	}

	/**
	 * Two cases. With a locked preview showing, restore the cached picks and hide the banner.
	 * Otherwise, if the dialog has set replayRequested or is still open, restore the picks cached
	 * when it opened and close it. Otherwise nothing happens.
	 */
	public final void cancelPreview() {

		// With no avatar there is nothing to restore, and both branches are skipped.
		if (GameState.avatar != null) {
			if (GameState.avatar.showBanner) {
				okButton.disabled = false;
				GameState.avatar.showBanner = false;

				GameState.avatar.headIndex = GameState.avatar.startDelay;
				GameState.avatar.bodyIndex = GameState.avatar.finishDelay;
				GameState.avatar.legIndex = GameState.avatar.cameraY;
				GameState.avatar.tailIndex = GameState.avatar.cameraOffset;
				GameState.avatar.colorIndex = GameState.avatar.legSpanA;
				GameState.avatar.saddleIndex = GameState.avatar.legSpanB;
				GameState.avatar.hatIndex = GameState.avatar.hoofSpanA;
				GameState.avatar.bridleIndex = GameState.avatar.hoofSpanB;
				GameState.avatar.jockeyIndex = GameState.avatar.tailSpanA;
				GameState.avatar.visorIndex = GameState.avatar.tailSpanB;
				for (int i = 0; i <= 23; i++) {
					GameState.avatar.laneAssignments[i] = GameState.avatar.waypointX[i];
					GameState.avatar.laneActive[i] = GameState.avatar.waypointFlag[i];
				} 
				GameState.avatar.progressTicks = GameState.avatar.pathLevel;
				GameState.avatar.hoofIndex = GameState.avatar.pathOffset;
				GameState.avatar.mountIndex = GameState.avatar.trailY;
				GameState.avatar.maneIndex = GameState.avatar.bannerX;
				GameState.avatar.flagIndex = GameState.avatar.bannerY;			
				
				// Only after all the index writes, so the preview shows the restored picks and not
				// the locked one.
				GameState.avatar.copyFromSnapshot(); // Revert the previewed item
				// The banner text is cleared as well, so a stale level cannot show if the banner
				// is set again before showPopup runs.
				GameState.avatar.spareText = "";

			} else if (dialog.replayRequested || !dialog.stopped) {
				
				dialog.replayRequested = false;
				revertChanges();
				// This must be cleared here. update charges dialog.price whenever it sees
				// exitRequested, so a flag left set while closing would take payment for an item
				// that was backed out of.
				dialog.exitRequested = false;
				// The purchase path in update closes the dialog with pause(25, 0, 15). Here the
				// first argument is 0.
				dialog.pause( 0, 0, 15 );  
				
			}
		}

	}
	
	/**
	 * Called at the end of each update, even while the screen is stopped. It restores the cached
	 * picks once more than 2000 Engine.getTime units have passed since spareCount. showPopup
	 * resets spareCount on every locked click, so repeated clicks keep the banner up. For example,
	 * with the last click at 10000, the restore happens on the first update at 12001 or later.
	 */
	public final void expirePreview() {

		if (GameState.avatar.showBanner) {
			if (Engine.getTime() - GameState.avatar.spareCount > 2000) {
				okButton.disabled = false;
				GameState.avatar.showBanner = false;
				GameState.avatar.headIndex = GameState.avatar.startDelay;
				GameState.avatar.bodyIndex = GameState.avatar.finishDelay;
				GameState.avatar.legIndex = GameState.avatar.cameraY;
				GameState.avatar.tailIndex = GameState.avatar.cameraOffset;
				GameState.avatar.colorIndex = GameState.avatar.legSpanA;
				GameState.avatar.saddleIndex = GameState.avatar.legSpanB;
				GameState.avatar.hatIndex = GameState.avatar.hoofSpanA;
				GameState.avatar.bridleIndex = GameState.avatar.hoofSpanB;
				GameState.avatar.jockeyIndex = GameState.avatar.tailSpanA;
				GameState.avatar.visorIndex = GameState.avatar.tailSpanB;
				for (int i = 0; i <= 23; i++) {
					GameState.avatar.laneAssignments[i] = GameState.avatar.waypointX[i];
					GameState.avatar.laneActive[i] = GameState.avatar.waypointFlag[i];
				} 
				GameState.avatar.progressTicks = GameState.avatar.pathLevel;
				GameState.avatar.hoofIndex = GameState.avatar.pathOffset;
				GameState.avatar.mountIndex = GameState.avatar.trailY;
				GameState.avatar.maneIndex = GameState.avatar.bannerX;
				GameState.avatar.flagIndex = GameState.avatar.bannerY;			
				
				// The same restore as cancelPreview's banner branch. It does not touch the dialog
				// flags, because selectPart clears the banner before it opens the dialog.
				GameState.avatar.copyFromSnapshot(); // Revert: preview timed out
				GameState.avatar.spareText = "";
			}
		}

	}
	
	/**
	 * Only rebuilds the purchase dialog's button labels. No other text on this screen is
	 * regenerated.
	 */
	public final void refreshMenu() {

		dialog.setButtonLabels();

	}

	/**
	 * Draws nothing unless the screen is running and the base renderFrame returns nonzero. It
	 * always returns 0. The draw order sets what covers what: background, name box, buttons,
	 * previews, like count, panel, banner, category grid, dialog, and the keyboard overlay last.
	 */
	@Override
	public final int renderFrame() {

		if ( ( stopped == false ) && ( super.renderFrame() != 0 ) ) {

			// Background
			TextRenderer2.renderer.setColor( 0.447f, 0.576f, 0.4f );
			TextRenderer2.renderer.drawRect( clipX + 0, clipY + 0, textureWidth, textureHeight, null, 0, 0, 1, 1 );

			TextRenderer2.renderer.setColor( 0.0f, 0.0f, 0.0f );

			// Name box
			TextRenderer2.renderer.setColor( GameState.headerR, GameState.headerG, GameState.headerB ); 
			TextRenderer2.renderer.drawRect( clipX + 70, clipY + 0, 334, 38, null, 0, 0, 1, 1 );

			//Name Label
			TextRenderer2.renderer.setColor( 0.0f, 0.0f, 0.0f );
			TextRenderer2.talkFontLoader.drawText( LocalizedStrings.nameLabel, (int) ( clipX + 70 - 7 ), (int) ( clipY + 0 + 25), 3, 1, 0.5f, 0.5f, 0, 800, 0.0f );  
			// Shows the saved name from extraInfo, not the working copy. While editing, the
			// overlay at the end of this method redraws the box with the working name on top.
			TextRenderer2.talkFontLoader.drawText( GameState.save.extraInfo, (int) ( clipX + 70 + 3 ), (int) ( clipY + 0 + 37 ), 1, 1, 1f, 1f, 0, 800, 0.0f );

			okButton.renderFrame();

			faceButton.renderFrame();
			hairButton.renderFrame();
			
			keningButton.renderFrame();
			mataButton.renderFrame();
			idungButton.renderFrame();
			mulutButton.renderFrame();
			alatButton.renderFrame();
			this.bajuButton.renderFrame();
			
			// Screen position, scale and autoPlay are shared fields of GameState.avatar. They are
			// set before each drawSliding call: first a large 2x preview with autoPlay off, then a
			// 1x preview with autoPlay on. Those last values stay in the avatar after this frame.
			GameState.avatar.screenX = (int) ( this.clipX + 130  );
			GameState.avatar.screenY = (int) ( this.clipY + 240 );
			GameState.avatar.offsetX = 0.0f;
			GameState.avatar.scaleX = 2.0f;
			GameState.avatar.scaleY = 2.0f;

			GameState.avatar.autoPlay = false;
			GameState.avatar.drawSliding();

			// Second, smaller preview with autoPlay back on
			GameState.avatar.screenX = (int) ( this.clipX + 340 );
			GameState.avatar.screenY = (int) ( this.clipY + 270 );
			GameState.avatar.scaleX = 1.0f;
			GameState.avatar.scaleY = 1.0f;
			GameState.avatar.autoPlay = true;
			GameState.avatar.drawSliding();


			TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
			this.likeIcon.drawClipped( 441 + this.clipX, 254 + this.clipY, 0, 0.7f, 0.7f  );
			
			TextRenderer2.renderer.setColor( 0.0f, 0.0f, 0.0f );
			
			// Like count
			if ( ( "`" + GameState.likedNames + "`" ).indexOf( "`" + GameState.save.extraInfo + "`", 0 ) != -1 ) {
				TextRenderer2.talkFontLoader.drawText( String.valueOf( GameState.save.likeCount + 1 ), (int) ( this.clipX + 465 ), (int) ( this.clipY + 290 -10 -6 ), 3, 3, 1f, 1f, 0, 800, 0.0f );
			} else {
				TextRenderer2.talkFontLoader.drawText( String.valueOf( GameState.save.likeCount ), (int) ( this.clipX + 465 ), (int) ( this.clipY + 290 -10 -6 ), 3, 3, 1f, 1f, 0, 800, 0.0f );
			}
			
			// The title line at clipY + 383 is followed by two 480 by 400 rects at +386 and +389.
			// The second covers the first except for a 3-pixel strip of panel colour along the
			// top.
			this.lineTitle.drawAt( this.clipX + 0,
					this.clipY + 354 + 29 );

			TextRenderer2.renderer.setColor( GameState.panelR, GameState.panelG, GameState.panelB );
			TextRenderer2.renderer.drawRect( this.clipX + 0,
					this.clipY + 354 + 32, 480, 400,
					null, 0, 0, 1, 1 );
			TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
			TextRenderer2.renderer.drawRect( this.clipX + 0,
					this.clipY + 354 + 32 + 3, 480, 400,
					null, 0, 0, 1, 1 );
			

			// TOOLTIPS
			drawTooltip();
			
			TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
			
			/****************************************************/
			switch ( this.category ) {
			case 1:

				this.tabber.drawAt( this.clipX + 0, 
						this.clipY + 354 + 15 );

				// Face
				for (int y = 0; y <= 2; y++) {
					for (int x = 0; x <= 7; x++) {
						// The highlight follows the single index stored for this grid. Here that
						// is headIndex, which update sets when a face cell is clicked.
						if (GameState.avatar.headIndex == ( y * 8 ) + x ) {
							TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
						} else {
							TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
						}
						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + ( y * 60 ), 59, 59, null, 0, 0, 1, 1 );
						// Face shapes are tinted with skin colour 0, not the chosen colour, so the
						// shape grid looks the same whichever skin colour is picked.
						TextRenderer2.renderer.setColor( GameState.skinR[0], GameState.skinG[0], GameState.skinB[0] );

						GameState.faceSprites[( y * 8 ) + x].drawClipped( this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + ( y * 60 ) + 30, 0, 0.8f, 0.8f );

						// isAtLeastInt against the cell's unlock level chooses between a reachable
						// cell (NEW badge if not yet owned) and the lock icon. The same test
						// decides the click in update.
						if ( GameState.save.level.isAtLeastInt( GameState.faceUnlockLevels[(y * 8) + x] ) ) {

							// The NEW badge appears only on reachable cells whose pieceMaskA entry
							// is still false. Owned reachable cells get no overlay, and
							// unreachable cells get the lock icon instead.
							if ( GameState.avatar.pieceMaskA[( y * 8 ) + x] == false ) {
								
								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.newBadge.drawAt( this.clipX + ( x * 60 ) + 15, this.clipY + this.gridTop + ( y * 60 ) + 15 );
								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + ( x * 60 ) + 15 ), (int) ( this.clipY + this.gridTop + ( y * 60 ) + 15 ), 2, 2, 0.4f, 0.4f, 30, 800,
										0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + ( x * 60 ) + 11, this.clipY + this.gridTop + ( y * 60 ) + 11 );
						}

					}
				}

				// Face colours
				for (int y = 0; y <= 1; y++) {
					for (int x = 0; x <= 7; x++) {
						TextRenderer2.renderer.setColor( GameState.skinR[( y * 8 ) + x], GameState.skinG[( y * 8 ) + x], GameState.skinB[( y * 8 ) + x] );
						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + 180 + 5 + ( y * 45 ), 59, 44, null, 0, 0, 1, 1 ); 

						if ( GameState.save.level.isAtLeastInt( GameState.faceColorUnlockLevels[(y * 8) + x] ) ) {

							if ( GameState.avatar.pieceMaskB[( y * 8 ) + x] == false ) {

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								// On swatches the badge and lock sit at +30, +22 inside the
								// swatch, whereas shape cells use +15 for the badge and +11 for
								// the lock.
								GameState.newBadge.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) );
								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + 30 + ( x * 60 ) ), (int) ( this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) ), 2, 2, 0.4f, 0.4f, 30,
										800, 0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) );
						}

					}
				}
				break;

			case 2:
				
				this.tabber.drawAt( this.clipX + 60, 
						this.clipY + 354 + 15 );	
				
				// Hair
				for (int y = 0; y <= 2; y++) {
					for (int x = 0; x <= 7; x++) {
						// The hair grid highlights on legIndex, the field update writes when a
						// hair cell is picked.
						if (GameState.avatar.legIndex == ( y * 8 ) + x ) {
							TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
						} else {
							TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
						}
						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + ( y * 60 ), 59, 59, null, 0, 0, 1, 1 );
						TextRenderer2.renderer.setColor( GameState.hairR[0], GameState.hairG[0], GameState.hairB[0] );
						// Hair behind the face
						GameState.hairBackSprites[GameState.hairBackIndices[( y * 8 ) + x]].drawClipped( this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + ( y * 60 ) + 30, 0, 0.8f, 0.8f );

						// Face
						TextRenderer2.renderer.setColor( GameState.skinR[0], GameState.skinG[0], GameState.skinB[0] );
						GameState.faceSprites[0].drawClipped( this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + ( y * 60 ) + 30, 0, 0.8f, 0.8f );

						// Hair in front of the face
						TextRenderer2.renderer.setColor( GameState.hairR[0], GameState.hairG[0], GameState.hairB[0] );
						GameState.hairFrontSprites[GameState.hairFrontIndices[( y * 8 ) + x]].drawClipped( this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + ( y * 60 ) + 30, 0, 0.8f, 0.8f );

						if ( GameState.save.level.isAtLeastInt( GameState.hairUnlockLevels[(y * 8) + x] ) ) {

							if ( GameState.avatar.pieceMaskC[( y * 8 ) + x] == false ) {

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.newBadge.drawAt( this.clipX + ( x * 60 ) + 15, this.clipY + this.gridTop + ( y * 60 ) + 15 );

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + ( x * 60 ) + 15 ), (int) ( this.clipY + this.gridTop + ( y * 60 ) + 15 ), 2, 2, 0.4f, 0.4f, 30,
										800, 0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + ( x * 60 ) + 11, this.clipY + this.gridTop + ( y * 60 ) + 11 );
						}

					}
				}

				// Hair colours
				for (int y = 0; y <= 1; y++) {
					for (int x = 0; x <= 7; x++) {
						TextRenderer2.renderer.setColor( GameState.hairR[( y * 8 ) + x], GameState.hairG[( y * 8 ) + x], GameState.hairB[( y * 8 ) + x] );
						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + 180 + 5 + ( y * 45 ), 59, 44, null, 0, 0, 1, 1 );

						if ( GameState.save.level.isAtLeastInt( GameState.hairColorUnlockLevels[(y * 8) + x] ) ) {

							if ( GameState.avatar.pieceMaskD[( y * 8 ) + x] == false ) {

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.newBadge.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) );
								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + 30 + ( x * 60 ) ), (int) ( this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) ), 2, 2, 0.4f,
										0.4f, 30, 800, 0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) );
						}

					}
				}
				break;

			case 3:
				
				this.tabber.drawAt( this.clipX + 120, 
						this.clipY + 354 + 15 );	

				// Eyes
				for (int y = 0; y <= 2; y++) {
					for (int x = 0; x <= 7; x++) {
						TextRenderer2.renderer.setColor( GameState.skinR[0], GameState.skinG[0], GameState.skinB[0] );

						if (GameState.avatar.colorIndex == ( y * 8 ) + x ) {
							TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
						} else {
							TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
						}

						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + ( y * 60 ), 59, 59, null, 0, 0, 1, 1 );
						TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
						// The base eye sprite is drawn untinted at 2x. The pupil sprite, looked up
						// through its own index table, is then tinted with eye colour 0.
						GameState.eyeSprites[GameState.eyeIndices[( y * 8 ) + x]].drawClipped( this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + ( y * 60 ) + 30, 0, 2.0f, 2.0f );

						// Tinted part of the eye
						TextRenderer2.renderer.setColor( GameState.eyeR[0], GameState.eyeG[0], GameState.eyeB[0] );
						GameState.pupilSprites[GameState.pupilIndices[( y * 8 ) + x]].drawClipped( this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + ( y * 60 ) + 30, 0, 2.0f, 2.0f );

						if ( GameState.save.level.isAtLeastInt( GameState.eyeUnlockLevels[(y * 8) + x] ) ) {

							if ( GameState.avatar.pieceMaskE[( y * 8 ) + x] == false ) {

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.newBadge.drawAt( this.clipX + ( x * 60 ) + 15, this.clipY + this.gridTop + ( y * 60 ) + 15 );
								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + ( x * 60 ) + 15 ), (int) ( this.clipY + this.gridTop + ( y * 60 ) + 15 ), 2, 2, 0.4f, 0.4f, 30,
										800, 0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + ( x * 60 ) + 11, this.clipY + this.gridTop + ( y * 60 ) + 11 );
						}

					}
				}

				// Eye colours
				for (int y = 0; y <= 1; y++) {
					for (int x = 0; x <= 7; x++) {

						// Only 12 eye colour swatches exist: row 1 skips x = 4 to 7, so indices 12
						// to 15 are never drawn. update skips the same cells, so they cannot be
						// clicked either.
						if ( ( y == 1 ) && ( x > 3 ) ) {

							// Blank

						} else {

							TextRenderer2.renderer.setColor( GameState.eyeR[( y * 8 ) + x], GameState.eyeG[( y * 8 ) + x], GameState.eyeB[( y * 8 ) + x] );
							TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + 180 + 5 + ( y * 45 ), 59, 44, null, 0, 0, 1, 1 );

							if ( GameState.save.level.isAtLeastInt( GameState.eyeColorUnlockLevels[(y * 8) + x] ) ) {

								if ( GameState.avatar.pieceMaskF[( y * 8 ) + x] == false ) {

									TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
									GameState.newBadge.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) );
									TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
									TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + 30 + ( x * 60 ) ), (int) ( this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) ), 2, 2, 0.4f,
											0.4f, 30, 800, 0.0f );

								}

							} else {
								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.lockIcon.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) );
							}

						}

					}
				}
				break;

			case 4:

				this.tabber.drawAt( this.clipX + 180, 
						this.clipY + 354 + 15 );	

				// Brows
				for (int y = 0; y <= 1; y++) {
					for (int x = 0; x <= 7; x++) {

						TextRenderer2.renderer.setColor( GameState.skinR[0], GameState.skinG[0], GameState.skinB[0] );

						if (GameState.avatar.hatIndex == ( y * 8 ) + x ) {
							TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
						} else {
							TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
						}

						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + ( y * 60 ), 59, 59, null, 0, 0, 1, 1 );
						
						// Unlike the other shape grids, these sprites take the currently chosen
						// skin colour, bodyIndex, so they preview against the picked tone.
						TextRenderer2.renderer.setColor( GameState.skinR[GameState.avatar.bodyIndex], GameState.skinG[GameState.avatar.bodyIndex], GameState.skinB[GameState.avatar.bodyIndex] );
						GameState.browSprites[( y * 8 ) + x].drawClipped( this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + ( y * 60 ) + 30, 0, 2.0f, 2.0f );

						if ( GameState.save.level.isAtLeastInt( GameState.browUnlockLevels[(y * 8) + x] ) ) {

							if ( GameState.avatar.pieceMaskG[( y * 8 ) + x] == false ) {

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.newBadge.drawAt( this.clipX + ( x * 60 ) + 15, this.clipY + this.gridTop + ( y * 60 ) + 15 );
								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + ( x * 60 ) + 15 ), (int) ( this.clipY + this.gridTop + ( y * 60 ) + 15 ), 2, 2, 0.4f, 0.4f, 30,
										800, 0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + ( x * 60 ) + 11, this.clipY + this.gridTop + ( y * 60 ) + 11 );
						}

					}
				}

				// Nose
				for (int y = 0; y <= 1; y++) {
					for (int x = 0; x <= 7; x++) {
						TextRenderer2.renderer.setColor( GameState.skinR[0], GameState.skinG[0], GameState.skinB[0] );
						if (GameState.avatar.bridleIndex == ( y * 8 ) + x ) {
							TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
						} else {
							TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
						}						
						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + 130 + ( y * 60 ), 59, 59, null, 0, 0, 1, 1 );
						TextRenderer2.renderer.setColor( GameState.skinR[0], GameState.skinG[0], GameState.skinB[0] );
						// Nose sprites are centred at gridTop + 130 + 30 + y*60, matching the
						// lower grid's cells.
						GameState.noseSprites[( y * 8 ) + x].drawClipped( this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + 130 + 30 + ( y * 60 ), 0, 2.0f, 2.0f );

						if ( GameState.save.level.isAtLeastInt( GameState.noseUnlockLevels[(y * 8) + x] ) ) {

							if ( GameState.avatar.pieceMaskH[( y * 8 ) + x] == false ) {

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.newBadge.drawAt( this.clipX + ( x * 60 ) + 15, this.clipY + this.gridTop + 130 + 15 + ( y * 60 ) );
								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + ( x * 60 ) + 15 ), (int) ( this.clipY + this.gridTop + 130 + 15 + ( y * 60 ) ), 2, 2, 0.4f, 0.4f, 30,
										800, 0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + ( x * 60 ) + 11, this.clipY + this.gridTop + 130 + 11 + ( y * 60 ) );
						}

					}
				}
				break;

			case 5:

				this.tabber.drawAt( this.clipX + 240, 
						this.clipY + 354 + 15 );	
				
				// Mouth
				for (int y = 0; y <= 2; y++) {
					for (int x = 0; x <= 7; x++) {

						TextRenderer2.renderer.setColor( GameState.skinR[0], GameState.skinG[0], GameState.skinB[0] );

						if (GameState.avatar.jockeyIndex == ( y * 8 ) + x ) {
							TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
						} else {
							TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
						}

						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + ( y * 60 ), 59, 59, null, 0, 0, 1, 1 );
						TextRenderer2.renderer.setColor( GameState.skinR[0], GameState.skinG[0], GameState.skinB[0] );
						// The mouth base comes from mouthIndices with skin colour 0. The lip layer
						// comes from lipIndices and is tinted with mouth colour 0.
						GameState.mouthSprites[GameState.mouthIndices[( y * 8 ) + x]].drawClipped( this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + ( y * 60 ) + 30, 0, 2.0f, 2.0f );

						// Tinted part of the mouth
						TextRenderer2.renderer.setColor( GameState.mouthR[0], GameState.mouthG[0], GameState.mouthB[0] );
						GameState.lipSprites[GameState.lipIndices[( y * 8 ) + x]].drawClipped( this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + ( y * 60 ) + 30, 0, 2.0f, 2.0f );

						if ( GameState.save.level.isAtLeastInt( GameState.mouthUnlockLevels[(y * 8) + x] ) ) {

							if ( GameState.avatar.pieceMaskI[( y * 8 ) + x] == false ) {

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.newBadge.drawAt( this.clipX + ( x * 60 ) + 15, this.clipY + this.gridTop + ( y * 60 ) + 15 );

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + ( x * 60 ) + 15 ), (int) ( this.clipY + this.gridTop + ( y * 60 ) + 15 ), 2, 2, 0.4f, 0.4f, 30,
										800, 0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + ( x * 60 ) + 11, this.clipY + this.gridTop + ( y * 60 ) + 11 );
						}

					}
				}

				// Mouth colours
				for (int y = 0; y <= 1; y++) {
					for (int x = 0; x <= 7; x++) {
						TextRenderer2.renderer.setColor( GameState.mouthR[( y * 8 ) + x], GameState.mouthG[( y * 8 ) + x], GameState.mouthB[( y * 8 ) + x] );
						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + 180 + 5 + ( y * 45 ), 59, 44, null, 0, 0, 1, 1 );

						if ( GameState.save.level.isAtLeastInt( GameState.mouthColorUnlockLevels[(y * 8) + x] ) ) {

							if ( GameState.avatar.pieceMaskJ[( y * 8 ) + x] == false ) {

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.newBadge.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) );
								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + 30 + ( x * 60 ) ), (int) ( this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) ), 2, 2, 0.4f,
										0.4f, 30, 800, 0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) );
						}

					}
				}
				break;

			case 6:

				this.tabber.drawAt( this.clipX + 300, 
						this.clipY + 354 + 15 );	

				// Items (toggled on and off)
				for (int y = 0; y <= 2; y++) {
					for (int x = 0; x <= 7; x++) {

						// The item grid highlights every worn item (laneActive) rather than one
						// index, since several items can be on at once.
						if ( GameState.avatar.laneActive[( y * 8 ) + x] ) {
							TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
						} else {
							TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
						}

						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + ( y * 60 ), 59, 59, null, 0, 0, 1, 1 );

						// Frame around the item whose colour is being edited
						if ( ( GameState.avatar.progressTicks == ( y * 8 ) + x ) && ( GameState.avatar.laneActive[( y * 8 ) + x] ) ) {
							TextRenderer2.renderer.setColor( GameState.accentR, GameState.accentG, GameState.accentB );
							TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + ( y * 60 ), 59, 59, null, 0, 0, 1, 1 );
							
							if ( GameState.avatar.laneActive[( y * 8 ) + x] ) {
								TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
							} else {
								TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
							}					
							
							TextRenderer2.renderer.drawRect( this.clipX +2 + ( x * 60 ) + 0, this.clipY + 2 + this.gridTop + ( y * 60 ), 59 - 4, 59 - 4, null, 0, 0, 1, 1 );
						}

						// Item previews use item colour 0 and a per-item scale from itemScales,
						// applied equally on both axes.
						TextRenderer2.renderer.setColor( GameState.itemR[0], GameState.itemG[0],
								GameState.itemB[0] );
						GameState.itemSprites[( y * 8 ) + x].drawClipped(
								this.clipX + ( x * 60 ) + 30, this.clipY + this.gridTop + ( y * 60 ) + 30, 0,
								GameState.itemScales[( y * 8 ) + x], GameState.itemScales[( y * 8 ) + x] );

						if ( GameState.save.level.isAtLeastInt( GameState.itemUnlockLevels[(y * 8) + x] ) ) {

							if ( GameState.avatar.pieceMaskK[( y * 8 ) + x] == false ) {

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.newBadge.drawAt( this.clipX + ( x * 60 ) + 15, this.clipY + this.gridTop + ( y * 60 ) + 15 );

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + ( x * 60 ) + 15 ), (int) ( this.clipY + this.gridTop + ( y * 60 ) + 15 ), 2, 2, 0.4f,
										0.4f, 30, 800, 0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + ( x * 60 ) + 11, this.clipY + this.gridTop + ( y * 60 ) + 11 );
						}

					}
				}

				// Item colours
				for (int y = 0; y <= 1; y++) {
					for (int x = 0; x <= 7; x++) {
						// Picking a swatch here sets laneAssignments[progressTicks], so each worn
						// item keeps its own colour index.
						TextRenderer2.renderer.setColor( GameState.itemR[( y * 8 ) + x], GameState.itemG[( y * 8 ) + x],
								GameState.itemB[( y * 8 ) + x] );
						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + 180 + 5 + ( y * 45 ), 59, 44, null, 0, 0, 1, 1 );

						if ( GameState.save.level.isAtLeastInt( GameState.itemColorUnlockLevels[(y * 8) + x] ) ) {

							if ( GameState.avatar.pieceMaskL[( y * 8 ) + x] == false ) {

								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
								GameState.newBadge.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) );
								TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
								TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + 30 + ( x * 60 ) ), (int) ( this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) ), 2, 2, 0.4f,
										0.4f, 30, 800, 0.0f );

							}

						} else {
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.lockIcon.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 180 + 5 + ( y * 45 ) );
						}

					}
				}
				break;

			case 7:

				this.tabber.drawAt( this.clipX + 360, 
						this.clipY + 354 + 15 );	
				
				// Tops
				for (int x = 0; x <= 7; x++) {
					if (GameState.avatar.hoofIndex == x) {
						TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
					} else {
						TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
					}

					TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop, 59, 59, null, 0, 0, 1, 1 );
					// Top shapes are tinted with the currently chosen top colour, maneIndex, so
					// the row previews in that colour.
					TextRenderer2.renderer.setColor( GameState.topR[GameState.avatar.maneIndex], GameState.topG[GameState.avatar.maneIndex],
							GameState.topB[GameState.avatar.maneIndex] );
					GameState.topSprites[x].drawClipped( this.clipX + ( x * 60 ) + 30, ( this.clipY + -15 + this.gridTop + 30 + 17 ),
							0, 0.8f, 0.8f );

					if ( GameState.save.level.isAtLeastInt( GameState.topUnlockLevels[x] ) ) {

						if ( GameState.avatar.pieceMaskM[x] == false ) {

							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.newBadge.drawAt( this.clipX + ( x * 60 ) + 15, this.clipY + this.gridTop + 15 );

							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
							TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + ( x * 60 ) + 15 ), (int) ( this.clipY + this.gridTop + 15 ), 2, 2, 0.4f, 0.4f, 30, 800,
									0.0f );

						}

					} else {
						TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
						GameState.lockIcon.drawAt( this.clipX + ( x * 60 ) + 11, this.clipY + this.gridTop + 11 );
					}

				}

				// Top colours, first row
				for (int x = 0; x <= 7; x++) {

					TextRenderer2.renderer.setColor( GameState.topR[x], GameState.topG[x],
							GameState.topB[x] );
					TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + 60, 59, 44,
							null, 0, 0, 1, 1 );

					if ( GameState.save.level.isAtLeastInt( GameState.topColorUnlockLevels[x] ) ) {

						if ( GameState.avatar.pieceMaskN[x] == false ) {

							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.newBadge.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 60 );
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
							TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + 30 + ( x * 60 ) ), (int) ( this.clipY + 22 + this.gridTop + 60 ), 2, 2,
									0.4f, 0.4f, 30, 800, 0.0f );

						}

					} else {
						TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
						GameState.lockIcon.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 60 );
					}  
				}

				// Top colours, second row
				for (int x = 0; x <= 7; x++) {
					// The second colour row uses indices x + 8, from 8 to 15. update reads
					// topColorUnlockLevels and pieceMaskN with the same offset.
					TextRenderer2.renderer.setColor( GameState.topR[x + 8], GameState.topG[x + 8],
							GameState.topB[x + 8] );
					TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + 60 + 45, 59, 44,
							null, 0, 0, 1, 1 );

					if ( GameState.save.level.isAtLeastInt( GameState.topColorUnlockLevels[x + 8] ) ) {

						if ( GameState.avatar.pieceMaskN[x + 8] == false ) {

							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.newBadge.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 60 + 45 );
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
							TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + 30 + ( x * 60 ) ), (int) ( this.clipY + 22 + this.gridTop + 60 + 45 ),
									2, 2, 0.4f, 0.4f, 30, 800, 0.0f );

						}

					} else {
						TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
						GameState.lockIcon.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 60 + 45 );
					}

				}

				// Bottoms
				for (int x = 0; x <= 7; x++) {

					if (GameState.avatar.mountIndex == x) {
						TextRenderer2.renderer.setColor( GameState.selectedR, GameState.selectedG, GameState.selectedB );
					} else {
						TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
					}

					TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + 160, 59, 59, null, 0, 0, 1, 1 );
					// Bottom shapes are likewise tinted with the chosen bottom colour, flagIndex.
					TextRenderer2.renderer.setColor( GameState.bottomR[GameState.avatar.flagIndex], GameState.bottomG[GameState.avatar.flagIndex],
							GameState.bottomB[GameState.avatar.flagIndex] );
					GameState.bottomSprites[x].drawClipped( this.clipX + ( x * 60 ) + 30,
							( this.clipY + -40 + this.gridTop + 160 + 30 + 5 + 35 ), 0, 0.8f, 0.8f );

					if ( GameState.save.level.isAtLeastInt( GameState.bottomUnlockLevels[x] ) ) {

						if ( GameState.avatar.pieceMaskO[x] == false ) {

							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.newBadge.drawAt( this.clipX + ( x * 60 ) + 15, this.clipY + this.gridTop + 160 + 15 );

							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
							TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + ( x * 60 ) + 15 ), (int) ( this.clipY + this.gridTop + 160 + 15 ), 2, 2, 0.4f, 0.4f, 30, 800, 0.0f );

						}

					} else {
						TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
						GameState.lockIcon.drawAt( this.clipX + ( x * 60 ) + 11, this.clipY + this.gridTop + 160 + 11 );
					}

				}

				// Bottom colours
				for (int x = 0; x <= 7; x++) {

					TextRenderer2.renderer.setColor( GameState.bottomR[x], GameState.bottomG[x],
							GameState.bottomB[x] );
					TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + this.gridTop + 160 + 60, 59, 44,
							null, 0, 0, 1, 1 );

					if ( GameState.save.level.isAtLeastInt( GameState.bottomColorUnlockLevels[x] ) ) {

						if ( GameState.avatar.pieceMaskP[x] == false ) {

							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
							GameState.newBadge.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 160 + 60 );
							TextRenderer2.renderer.setColor( 1.0f, 1.0f, 0.0f );
							TextRenderer2.talkFontLoader.drawText( LocalizedStrings.newLabel, (int) ( this.clipX + 30 + ( x * 60 ) ), (int) ( this.clipY + 22 + this.gridTop + 160 + 60 ),
									2, 2, 0.4f, 0.4f, 30, 800, 0.0f );
						}

					} else {
						TextRenderer2.renderer.setColor( 1.0f, 1.0f, 1.0f );
						GameState.lockIcon.drawAt( this.clipX + 30 + ( x * 60 ), this.clipY + 22 + this.gridTop + 160 + 60 );
					}

				}				

				break;
				
			case 8:

				// Category 8 draws only the tab marker; no cells follow.
				this.tabber.drawAt( this.clipX + 420, 
						this.clipY + 354 + 15 );	
				
				break;


			}
			/****************************************************/

			// Draw Dialog on top
			dialog.renderFrame();


			if ( nameEditing ) {

				// The overlay repaints the name box in the accent colour, hiding the saved name
				// drawn earlier in this frame.
				TextRenderer2.renderer.setColor( GameState.accentR, GameState.accentG, GameState.accentB );
				TextRenderer2.renderer.drawRect( this.clipX + 70, this.clipY + 0, 334, 38, null, 0, 0, 1, 1 );

				// Blinking cursor
				TextRenderer2.renderer.setColor( GameState.headerR, GameState.headerG, GameState.headerB );        	
				// Engine.getTime()/500 alternates between even and odd, so the cursor blinks every
				// 500 time units. During the on phase, a "|" is appended while there is room. Once
				// the name has reached maxNameLength, a "." is appended instead.
				if ( ( ( Engine.getTime() / 500 ) % 2 ) == 0 ) {
					if ( name.length() < GameState.maxNameLength ) {
						TextRenderer2.talkFontLoader.drawText( name + "|", (int) ( this.clipX + 70 + 3 ), (int) ( this.clipY + 0 + 37 ), 1, 1, 1f, 1f, 0, 800, 0.0f );
					} else {
						TextRenderer2.talkFontLoader.drawText( name + ".", (int) ( this.clipX + 70 + 3 ), (int) ( this.clipY + 0 + 37 ), 1, 1, 1f, 1f, 0, 800, 0.0f );
					}
				} else {
					TextRenderer2.talkFontLoader.drawText( name, (int) ( this.clipX + 70 + 3 ), (int) ( this.clipY + 0 + 37 ), 1, 1, 1f, 1f, 0, 800, 0.0f );                                
				}        

				// On-screen keyboard
				TextRenderer2.renderer.setColor( GameState.accentR, GameState.accentG, GameState.accentB );
				// The keyboard panel is 480 by 300 from clipY + 33. The keys themselves start at
				// clipY + 45.
				TextRenderer2.renderer.drawRect( this.clipX + 0, this.clipY + 0 + 33, 480, 300, null, 0, 0, 1, 1 );        

				TextRenderer2.renderer.setColor( GameState.headerR, GameState.headerG, GameState.headerB );
				TextRenderer2.talkFontLoader.drawText( LocalizedStrings.enterNameCityPrompt, 0, (int) ( this.clipY + 0 + 33 + 265 + 25 + 10 ), 2, 1, 0.6f, 0.6f, 0, 800, 0.0f );

				// There are 5 rows of 8 keys, each 59 by 52 on a 60 by 53 pitch, matching update's
				// hit test. For example, row 4, column 6 is key 38. Keys 32, 38 and 39 get the
				// header colour to set them apart from character keys.
				for (int y = 0; y <= 4; y++) {
					for (int x = 0; x <= 7; x++) {
						int buttonId = ( y * 8 ) + x;
						if ( buttonId == 32 ) {
							TextRenderer2.renderer.setColor( GameState.headerR, GameState.headerG, GameState.headerB );
						} else if ( buttonId == 38 ) {
							TextRenderer2.renderer.setColor( GameState.headerR, GameState.headerG, GameState.headerB );
						} else if ( buttonId == 39 ) {
							TextRenderer2.renderer.setColor( GameState.headerR, GameState.headerG, GameState.headerB );
						} else {
							TextRenderer2.renderer.setColor( GameState.tileR, GameState.tileG, GameState.tileB );
						}                    
						TextRenderer2.renderer.drawRect( this.clipX + ( x * 60 ) + 0, this.clipY + 45 + ( y * 53 ), 59, 52, null, 0, 0, 1, 1 );

						TextRenderer2.renderer.setColor( GameState.accentR, GameState.accentG, GameState.accentB );

						// Labels follow shiftOn, so a pending shift shows the upper table on every
						// key until one character is typed.
						if ( shiftOn ) {
							TextRenderer2.talkFontLoader.drawText( upperChars[buttonId], 
									(int) ( this.clipX + ( x * 60 ) + 30 ), 
									(int) ( this.clipY + 45 + 27 + ( y * 53 ) ),   
									2, 2, 1f, 1f, 0, 800, 0.0f );
						} else {
							TextRenderer2.talkFontLoader.drawText( lowerChars[buttonId], 
									(int) ( this.clipX + ( x * 60 ) + 30 ), 
									(int) ( this.clipY + 45 + 27 + ( y * 53 ) ),   
									2, 2, 1f, 1f, 0, 800, 0.0f );
						}
					}
				}                

			}  

			// The base draw runs last, after all of this screen's own drawing.
			super.draw();

		}

		return 0;

	}

	@Override
	public final int update() {

		// The screen position is refreshed first, so every hit test in this call uses the current
		// clipX and clipY.
		super.computeScreenPos();

		if ( stopped == false ) {

			// The idle timestamp is refreshed only when it is already positive. A zero or negative
			// value is left alone.
			if (GameState.lastInputTime > 0) {
				GameState.lastInputTime = Engine.getTime();
			}

			// Purchase dialog takes input first
			if (dialog.update() != 0) {
				super.endFrame();
				return 0;
			}
			// A completed purchase charges gold when dialog.type is 1 and points for any other
			// type, using the price selectPart set. The label then picks which ownership mask to
			// set and which part field to apply. An unknown label is still charged but marks
			// nothing.
			if (dialog.exitRequested) {

				// Pay for the item
				if (dialog.type == 1) {
					GameState.save.gold.subtractInt( this.dialog.price );
				} else {
					GameState.save.points.subtractInt( this.dialog.price );
				}

				String myLabel = this.dialog.label;                          
				if( myLabel.compareTo( "Face" ) == 0 ) {
					GameState.avatar.pieceMaskA[this.dialog.selectedIndex] = true;
					GameState.avatar.headIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "FaceC" ) == 0 ) {
					GameState.avatar.pieceMaskB[this.dialog.selectedIndex] = true;
					GameState.avatar.bodyIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "Hair" ) == 0 ) {
					GameState.avatar.pieceMaskC[this.dialog.selectedIndex] = true;
					GameState.avatar.legIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "HairC" ) == 0 ) {
					GameState.avatar.pieceMaskD[this.dialog.selectedIndex] = true;
					GameState.avatar.tailIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "Mata" ) == 0 ) {
					GameState.avatar.pieceMaskE[this.dialog.selectedIndex] = true;
					GameState.avatar.colorIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "MataC" ) == 0 ) {
					GameState.avatar.pieceMaskF[this.dialog.selectedIndex] = true;
					GameState.avatar.saddleIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "Kening" ) == 0 ) {
					GameState.avatar.pieceMaskG[this.dialog.selectedIndex] = true;
					GameState.avatar.hatIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "Idung" ) == 0 ) {
					GameState.avatar.pieceMaskH[this.dialog.selectedIndex] = true;
					GameState.avatar.bridleIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "Mouth" ) == 0 ) {
					GameState.avatar.pieceMaskI[this.dialog.selectedIndex] = true;
					GameState.avatar.jockeyIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "MouthC" ) == 0 ) {
					GameState.avatar.pieceMaskJ[this.dialog.selectedIndex] = true;
					GameState.avatar.visorIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "Alat" ) == 0 ) {
					GameState.avatar.pieceMaskK[this.dialog.selectedIndex] = true;
					GameState.avatar.laneActive[this.dialog.selectedIndex] = true;
				} else if( myLabel.compareTo( "AlatC" ) == 0 ) {
					GameState.avatar.pieceMaskL[this.dialog.selectedIndex] = true;
					// A bought colour goes to the item most recently clicked, progressTicks, not
					// to a fixed slot.
					GameState.avatar.laneAssignments[GameState.avatar.progressTicks] = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "BajuA" ) == 0 ) {
					GameState.avatar.pieceMaskM[this.dialog.selectedIndex] = true;
					GameState.avatar.hoofIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "BajuAC" ) == 0 ) {
					GameState.avatar.pieceMaskN[this.dialog.selectedIndex] = true;
					GameState.avatar.maneIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "BajuB" ) == 0 ) {
					GameState.avatar.pieceMaskO[this.dialog.selectedIndex] = true;
					GameState.avatar.mountIndex = this.dialog.selectedIndex;
				} else if( myLabel.compareTo( "BajuBC" ) == 0 ) {
					GameState.avatar.pieceMaskP[this.dialog.selectedIndex] = true;
					GameState.avatar.flagIndex = this.dialog.selectedIndex;
				} 
							

				// After the pick is applied, the avatar is refreshed, the flag is cleared so the
				// charge happens only once, OK is re-enabled, the dialog is closed, and the
				// serialized avatar is stored in save.label before the save call.
				GameState.avatar.copyFromSnapshot();
				
				this.dialog.exitRequested = false;
				okButton.disabled = false;
				
				this.dialog.pause( 25, 0, 15 ); 
				
				GameState.save.label = GameState.avatar.serializeAll( );
				GameState.save.save( "WHAT", 0, false );    						

			}
			// replayRequested means the dialog ended without buying. revertChanges puts back the
			// picks that selectPart cached, undoing the preview.
			if (dialog.replayRequested) {
				dialog.replayRequested = false;
				revertChanges();   						
			}

			// Controls
			if (okButton.update() != 0) {
				// In the gameMode 4 state with misses 0 and hits 1, OK does nothing. Otherwise it
				// moves hits and misses to 1, hides the starter, sets tutorialDone, resets the
				// typing index, serializes and saves the avatar, and returns 12 to the caller.
				// While a dialog, banner or name edit is open, okButton.disabled has been set.
				if ( ( GameState.save.misses == 0 ) && ( GameState.save.hits == 1 ) && ( GameState.gameMode == 4 ) ) {


				} else {

					GameState.save.hits = 1;
					GameState.save.misses = 1;

					GameState.starterVisible = false;
					GameState.tutorialDone = true;
					TextRenderer2.talkFontLoader.typingIndex = 0;	

					GameState.avatar.copyFromSnapshot();
					GameState.save.label = GameState.avatar.serializeAll( );
					GameState.save.save( "tutor", 0, false );

					super.endFrame();
					return 12;        	        	

				}                    

			}

			// The first tab button that reports a press wins. Returning right away stops the same
			// touch from also landing on a grid cell.
			if (this.faceButton.update() != 0) {
				this.category = 1;
				super.endFrame();
				return 0;                  
			}						
			if (this.hairButton.update() != 0) {
				this.category = 2;
				super.endFrame();
				return 0;                  
			}						
			if (this.mataButton.update() != 0) {
				this.category = 3;
				super.endFrame();
				return 0;                  
			}						
			if (this.keningButton.update() != 0) {
				this.category = 4;
				super.endFrame();
				return 0;                  
			}						
			if (this.mulutButton.update() != 0) {
				this.category = 5;
				super.endFrame();
				return 0;                  
			}						
			if (this.alatButton.update() != 0) {
				this.category = 6;
				super.endFrame();
				return 0;                  
			}						
			if (this.bajuButton.update() != 0) {
				this.category = 7;
				super.endFrame();
				return 0;                  
			}	
			if (this.idungButton.update() != 0) {
				this.category = 8;
				super.endFrame();
				return 0;                  
			}

		}

		// This runs whether or not the screen is stopped, so a locked-item banner still expires
		// and restores the picks.
		expirePreview();
		// The base update's result is returned to the caller, and only a result of 1 lets the
		// touch reach the name box, keyboard or grids below.
		int result = super.update();
		int cycleC = this.touchX;

		// Handle clicks on the grids and keyboard
		if ( ( this.stopped == false ) && ( result == 1 ) ) {

			// Header Name Box. Trying to Edit Name
			if ( ( ( cycleC > this.clipX + 70 ) && (  cycleC < this.clipX + 70 + 334 ) ) && ( ( touchY > this.clipY + 0 ) && (  touchY < this.clipY + 0 + 38 ) ) ) {

				NativeBridge.call( 17 );
				// In the gameMode 4 start state (misses 0, hits 1), the box reacts only when
				// phase is 2. In every other state it always reacts.
				if ( ( GameState.save.misses == 0 ) && ( GameState.save.hits == 1 ) && ( GameState.gameMode == 4 ) ) {
					if ( GameState.phase == 2 ) {
						if ( ( GameState.save.misses == 0 ) && ( GameState.gameMode == 4 ) ) {
							GameState.save.hits = 1;
							GameState.save.misses = 1;
							GameState.save.save( "tutor", 0, false );
							GameState.starterVisible = false;
							GameState.tutorialDone = true;
							TextRenderer2.talkFontLoader.typingIndex = 0;
						}
						// Opening the editor copies the saved name into the working copy and
						// disables OK. Closing it by tapping the box again discards the working
						// copy, because extraInfo is not touched.
						if ( nameEditing ) {
							nameEditing = false;
							okButton.disabled = false;
						} else {
							nameEditing = true;
							okButton.disabled = true;
							name = GameState.save.extraInfo;
						}
						TextRenderer2.clickSound.play( 0, 0 );
					}
				} else {

					// Outside that start state, a tap in gameMode 4 with misses 0 still moves hits
					// and misses to 1 and saves before opening the editor.
					if ( ( GameState.save.misses == 0 ) && ( GameState.gameMode == 4 ) ) {
						GameState.save.hits = 1;
						GameState.save.misses = 1;
						GameState.save.save( "tutor", 0, false );
						GameState.starterVisible = false;
						GameState.tutorialDone = true;
						TextRenderer2.talkFontLoader.typingIndex = 0;
					}
					if ( nameEditing ) {
						nameEditing = false;
						okButton.disabled = false;
					} else {
						nameEditing = true;
						okButton.disabled = true;
						name = GameState.save.extraInfo;
					}
					TextRenderer2.clickSound.play( 0, 0 );
				}
			}	                	    	

			// The editor's key grid starts at y = clipY + 45, below the name box, so the tap that
			// just opened the editor cannot also hit a key.
			if ( nameEditing ) {

				for (int y = 0; y <= 4; y++) {
					for (int x = 0; x <= 7; x++) {
						// Bounds are strict, so a touch exactly on a shared edge, such as x =
						// clipX + 60, hits neither key.
						if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + 45 + ( y * 53 ) ) && ( touchY < this.clipY + 45 + ( y * 53 ) + 53 ) ) ) {
							TextRenderer2.clickSound.play( 0, 0 );

							int buttonId = ( y * 8 ) + x;

							if ( buttonId == 32 ) {
								// Key 32 only flips the one-shot shift. Nothing is appended.
								if ( shiftOn ) {
									shiftOn = false;
								} else {
									shiftOn = true;
								}
							} else if ( buttonId == 38 ) {
								// Key 38 drops the last character by keeping the range from 0 to
								// length - 1.
								this.name = CommonUtils.substringRange( this.name, 0, name.length() - 1 );
							} else if ( buttonId == 39 ) {

								// Check Name for Swear Words
								boolean nameOkay = true;
								// Every list entry is checked against the lowercased name, and
								// each hit rewrites the name in lower case with that entry
								// replaced by "***". For example, "Shelly" contains "hell" and
								// becomes "s***y". The editor then stays open so the name can be
								// changed.
								for (int b = 0; b <= CommonUtils.lengthOf( badWordList ) - 1; b++) {
									if ( name.toLowerCase().indexOf( badWordList[b], 0 ) > -1 ) {
										nameOkay = false;
										name = CommonUtils.replaceLiteral( name.toLowerCase(), badWordList[b], "***" );
									}
								}
								// Only a name with no hits closes the editor and re-enables OK. An
								// empty name becomes "User" plus the truncated value of
								// Randomizer.nextFloat(99999.0f).
								if ( nameOkay ) {
									nameEditing = false;
									okButton.disabled = false;

									if ( name.compareTo( "" ) == 0 ) {
										name = "User" + String.valueOf( (int) Randomizer.nextFloat( 99999.0f ) );
									}
									// This is the only place in this file where the working name
									// is written to extraInfo.
									GameState.save.extraInfo = name;
								}

							} else {

								// At maxNameLength, further character keys are ignored, though
								// they still play the click sound. Shift is spent on exactly one
								// character.
								if ( name.length() < GameState.maxNameLength ) {

									if ( shiftOn ) {
										this.name = this.name + upperChars[buttonId];
										shiftOn = false;
									} else {
										this.name = this.name + lowerChars[buttonId];
									}

								}

							}

						}

					}
				}

			} else {

				// For every grid, a click on an unowned reachable cell opens the dialog through
				// selectPart, and a click on an unreachable cell shows the banner through
				// showPopup. An owned cell does neither. In all three cases the index is then
				// written, so the part previews. Both helpers cache the picks before that write,
				// which is why a later revert restores the previous pick.
				switch( this.category ) {
				case 1:
					for (int y = 0; y <= 2; y++) {
						for (int x = 0; x <= 7; x++) {
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + ( y * 60 ) ) && ( touchY < this.clipY + this.gridTop + 60 + ( y * 60 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.faceUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskA[( y * 8 ) + x] == false ) {

										// For example, a click on row 1, column 3 passes index 11,
										// which selectPart uses to look up price and currency.
										this.selectPart( "Face", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.faceUnlockLevels[(y * 8) + x] ) );

								}

								// This write must come after selectPart or showPopup, or the cache
								// would hold the new face instead of the old one.
								GameState.avatar.headIndex = ( y * 8 ) + x;
								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}

					for (int y = 0; y <= 1; y++) {
						for (int x = 0; x <= 7; x++) {
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + 180 + 5 + ( y * 45 ) ) && ( touchY < this.clipY + this.gridTop + 180 + 5 + 45 + ( y * 45 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.faceColorUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskB[( y * 8 ) + x] == false ) {

										this.selectPart( "FaceC", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.faceColorUnlockLevels[(y * 8) + x] ) );

								}

								// bodyIndex is also the skin tint the category 4 grid uses for its
								// sprites, so this pick shows there too.
								GameState.avatar.bodyIndex = ( y * 8 ) + x;
								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}
					break;
				case 2:
					for (int y = 0; y <= 2; y++) {
						for (int x = 0; x <= 7; x++) {
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + ( y * 60 ) ) && ( touchY < this.clipY + this.gridTop + 60 + ( y * 60 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.hairUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskC[( y * 8 ) + x] == false ) {

										this.selectPart( "Hair", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.hairUnlockLevels[(y * 8) + x] ) );

								}

								// Hair shape picks are stored in legIndex, the field the hair grid
								// highlights on.
								GameState.avatar.legIndex = ( y * 8 ) + x;
								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}

					for (int y = 0; y <= 1; y++) {
						for (int x = 0; x <= 7; x++) {
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + 180 + 5 + ( y * 45 ) ) && ( touchY < this.clipY + this.gridTop + 180 + 5 + 45 + ( y * 45 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.hairColorUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskD[( y * 8 ) + x] == false ) {

										this.selectPart( "HairC", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.hairColorUnlockLevels[(y * 8) + x] ) );

								}

								GameState.avatar.tailIndex = ( y * 8 ) + x;
								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}
					break;
				case 3:  
					for (int y = 0; y <= 2; y++) {
						for (int x = 0; x <= 7; x++) {
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + ( y * 60 ) ) && ( touchY < this.clipY + this.gridTop + 60 + ( y * 60 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.eyeUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskE[( y * 8 ) + x] == false ) {

										this.selectPart( "Mata", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.eyeUnlockLevels[(y * 8) + x] ) );

								}

								GameState.avatar.colorIndex = ( y * 8 ) + x;
								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}

					for (int y = 0; y <= 1; y++) {
						for (int x = 0; x <= 7; x++) {

							// These are the same four blank cells renderFrame skips, so indices 12
							// to 15 can never be picked.
							if ( ( y == 1 ) && ( x > 3 ) ) {

								// Blank

							} else {

								if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + 180 + 5 + ( y * 45 ) ) && ( touchY < this.clipY + this.gridTop + 180 + 5 + 45 + ( y * 45 ) ) ) ) {

									if ( GameState.save.level.isAtLeastInt( GameState.eyeColorUnlockLevels[(y * 8) + x] ) ) {

										if ( GameState.avatar.pieceMaskF[( y * 8 ) + x] == false ) {

											this.selectPart( "MataC", ( y * 8 ) + x );

										}

									} else {

										// Please Unlock...
										showPopup( String.valueOf( GameState.eyeColorUnlockLevels[(y * 8) + x] ) );

									}

									GameState.avatar.saddleIndex = ( y * 8 ) + x;
									GameState.avatar.copyFromSnapshot();

									TextRenderer2.clickSound.play( 0, 0 );
								}

							}

						}
					}    
					break;
				case 4:

					for (int y = 0; y <= 1; y++) {
						for (int x = 0; x <= 7; x++) {
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + ( y * 60 ) ) && ( touchY < this.clipY + this.gridTop + 60 + ( y * 60 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.browUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskG[( y * 8 ) + x] == false ) {

										this.selectPart( "Kening", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.browUnlockLevels[(y * 8) + x] ) );

								}

								GameState.avatar.hatIndex = ( y * 8 ) + x;
								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}

					for (int y = 0; y <= 1; y++) {
						for (int x = 0; x <= 7; x++) {
							// The lower category 4 grid starts at gridTop + 130 and uses the same
							// 60-pixel rows as the upper one.
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + 130 + ( y * 60 ) ) && ( touchY < this.clipY + this.gridTop + 130 + 60 + ( y * 60 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.noseUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskH[( y * 8 ) + x] == false ) {

										this.selectPart( "Idung", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.noseUnlockLevels[(y * 8) + x] ) );

								}

								GameState.avatar.bridleIndex = ( y * 8 ) + x;
								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}
					break;
				case 5:

					for (int y = 0; y <= 2; y++) {
						for (int x = 0; x <= 7; x++) {
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + ( y * 60 ) ) && ( touchY < this.clipY + this.gridTop + 60 + ( y * 60 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.mouthUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskI[( y * 8 ) + x] == false ) {

										this.selectPart( "Mouth", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.mouthUnlockLevels[(y * 8) + x] ) );

								}

								GameState.avatar.jockeyIndex = ( y * 8 ) + x;
								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}

					for (int y = 0; y <= 1; y++) {
						for (int x = 0; x <= 7; x++) {
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + 180 + 5 + ( y * 45 ) ) && ( touchY < this.clipY + this.gridTop + 180 + 5 + 45 + ( y * 45 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.mouthColorUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskJ[( y * 8 ) + x] == false ) {

										this.selectPart( "MouthC", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.mouthColorUnlockLevels[(y * 8) + x] ) );

								}

								GameState.avatar.visorIndex = ( y * 8 ) + x;
								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}
					break;
				case 6:
					for (int y = 0; y <= 2; y++) {
						for (int x = 0; x <= 7; x++) {
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + ( y * 60 ) ) && ( touchY < this.clipY + this.gridTop + 60 + ( y * 60 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.itemUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskK[( y * 8 ) + x] == false ) {

										this.selectPart( "Alat", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.itemUnlockLevels[(y * 8) + x] ) );

								}

								// progressTicks is set before the toggle so the colour swatches
								// below then act on this item. The toggle happens on every click,
								// even when the dialog or banner opens. A purchase sets laneActive
								// to true, and a revert restores the cached value.
								GameState.avatar.progressTicks = ( y * 8 ) + x;

								// Toggle
								if ( GameState.avatar.laneActive[( y * 8 ) + x] ) {
									GameState.avatar.laneActive[( y * 8 ) + x] = false;
								} else {
									GameState.avatar.laneActive[( y * 8 ) + x] = true;
								}

								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}

					for (int y = 0; y <= 1; y++) {
						for (int x = 0; x <= 7; x++) {
							if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + 180 + 5 + ( y * 45 ) ) && ( touchY < this.clipY + this.gridTop + 180 + 5 + 45 + ( y * 45 ) ) ) ) {

								if ( GameState.save.level.isAtLeastInt( GameState.itemColorUnlockLevels[(y * 8) + x] ) ) {

									if ( GameState.avatar.pieceMaskL[( y * 8 ) + x] == false ) {

										this.selectPart( "AlatC", ( y * 8 ) + x );

									}

								} else {

									// Please Unlock...
									showPopup( String.valueOf( GameState.itemColorUnlockLevels[(y * 8) + x] ) );

								}

								// The swatch colours only the item in progressTicks. Other worn
								// items keep their own entries.
								GameState.avatar.laneAssignments[GameState.avatar.progressTicks] = ( y * 8 ) + x;
								GameState.avatar.copyFromSnapshot();

								TextRenderer2.clickSound.play( 0, 0 );
							}
						}
					}
					break;
				case 7:

					// One loop over x tests three stacked rows. Their vertical ranges do not
					// overlap, so a touch picks at most one of them.
					for (int x = 0; x <= 7; x++) {
						// Tops
						if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop ) && ( touchY < this.clipY + this.gridTop + 60 ) ) ) {

							if ( GameState.save.level.isAtLeastInt( GameState.topUnlockLevels[x] ) ) {

								if ( GameState.avatar.pieceMaskM[x] == false ) {

									this.selectPart( "BajuA", x );

								}

							} else {

								// Please Unlock...
								showPopup( String.valueOf( GameState.topUnlockLevels[x] ) );

							}

							// The top pick goes to hoofIndex, which the tops row highlights on.
							GameState.avatar.hoofIndex = x;

							TextRenderer2.clickSound.play( 0, 0 );

						}

						// Top colours, first row
						if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + 60 ) && ( touchY < this.clipY + this.gridTop + 60 + 45 ) ) ) {

							if ( GameState.save.level.isAtLeastInt( GameState.topColorUnlockLevels[x] ) ) {

								if ( GameState.avatar.pieceMaskN[x] == false ) {

									this.selectPart( "BajuAC", x );

								}

							} else {

								// Please Unlock...
								showPopup( String.valueOf( GameState.topColorUnlockLevels[x] ) );

							}

							GameState.avatar.maneIndex = x;

							TextRenderer2.clickSound.play( 0, 0 );

						}

						// Top colours, second row
						if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + 60 + 45 ) && ( touchY < this.clipY + this.gridTop + 60 + 45 + 45 ) ) ) {

							if ( GameState.save.level.isAtLeastInt( GameState.topColorUnlockLevels[x + 8] ) ) {

								if ( GameState.avatar.pieceMaskN[x + 8] == false ) {

									this.selectPart( "BajuAC", x + 8 );

								}

							} else {

								// Please Unlock...
								showPopup( String.valueOf( GameState.topColorUnlockLevels[x + 8] ) );

							}

							// The second row writes x + 8, matching the indices drawn for it.
							GameState.avatar.maneIndex = x + 8;

							TextRenderer2.clickSound.play( 0, 0 );

						}

					}

					for (int x = 0; x <= 7; x++) {
						// Bottoms
						if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + 160 ) && ( touchY < this.clipY + this.gridTop + 160 + 60 ) ) ) {

							if ( GameState.save.level.isAtLeastInt( GameState.bottomUnlockLevels[x] ) ) {

								if ( GameState.avatar.pieceMaskO[x] == false ) {

									this.selectPart( "BajuB", x );

								}

							} else {

								// Please Unlock...
								showPopup( String.valueOf( GameState.bottomUnlockLevels[x] ) );

							}

							// Bottom picks go to mountIndex, and bottom colour picks to flagIndex.
							GameState.avatar.mountIndex = x;

							TextRenderer2.clickSound.play( 0, 0 );

						}

						// Bottom colours
						if ( ( ( cycleC > this.clipX + ( x * 60 ) + 0 ) && ( cycleC < this.clipX + ( x * 60 ) + 0 + 60 ) ) && ( ( touchY > this.clipY + this.gridTop + 160 + 60 ) && ( touchY < this.clipY + this.gridTop + 160 + 60 + 45 ) ) ) {

							if ( GameState.save.level.isAtLeastInt( GameState.bottomColorUnlockLevels[x] ) ) {

								if ( GameState.avatar.pieceMaskP[x] == false ) {

									this.selectPart( "BajuBC", x );

								}

							} else {

								// Please Unlock...
								showPopup( String.valueOf( GameState.bottomColorUnlockLevels[x] ) );

							}

							GameState.avatar.flagIndex = x;

							TextRenderer2.clickSound.play( 0, 0 );

						}

					}
					break;

			} 

			}
		}

		// The frame is closed here and on each early return, so every path through update calls
		// endFrame exactly once.
		super.endFrame();

		return result;
	}       

	/**
	 * This only runs the base setup and returns this for chaining. Buttons, textures and tables
	 * come from buildControls, which must be called separately.
	 */
	public final CharacterEditor init() {
		super.self();
		return this;
	}

	public final void selectPart(String label, int selectedIndex) {

		// A pending locked preview is undone first, so the cache written below holds the real
		// picks and not the locked part.
		if (GameState.avatar.showBanner) {
			GameState.avatar.showBanner = false;
			GameState.avatar.headIndex = GameState.avatar.startDelay;
			GameState.avatar.bodyIndex = GameState.avatar.finishDelay;
			GameState.avatar.legIndex = GameState.avatar.cameraY;
			GameState.avatar.tailIndex = GameState.avatar.cameraOffset;
			GameState.avatar.colorIndex = GameState.avatar.legSpanA;
			GameState.avatar.saddleIndex = GameState.avatar.legSpanB;
			GameState.avatar.hatIndex = GameState.avatar.hoofSpanA;
			GameState.avatar.bridleIndex = GameState.avatar.hoofSpanB;
			GameState.avatar.jockeyIndex = GameState.avatar.tailSpanA;
			GameState.avatar.visorIndex = GameState.avatar.tailSpanB;
			for (int i = 0; i <= 23; i++) {
				GameState.avatar.laneAssignments[i] = GameState.avatar.waypointX[i];
				GameState.avatar.laneActive[i] = GameState.avatar.waypointFlag[i];
			}
			GameState.avatar.progressTicks = GameState.avatar.pathLevel;
			GameState.avatar.hoofIndex = GameState.avatar.pathOffset;
			GameState.avatar.mountIndex = GameState.avatar.trailY;
			GameState.avatar.maneIndex = GameState.avatar.bannerX;
			GameState.avatar.flagIndex = GameState.avatar.bannerY;			
			GameState.avatar.copyFromSnapshot();
			GameState.avatar.spareText = "";
		}           

		// Clear
		dialog.replayRequested = false;
		dialog.exitRequested = false;            

		// Show the purchase dialog
		this.dialog.ignoreTouch = true;
		// The dialog is reopened with resume(26, 0, 15). ignoreTouch is set just before, as
		// buildControls also does.
		this.dialog.resume( 26, 0, 15 );   

		// The label picks which currency and price tables are read at selectedIndex. An unknown
		// label leaves the dialog's previous type and price in place.
		if( label.compareTo( "Face" ) == 0 ) {
			this.dialog.type = GameState.faceCurrencies[selectedIndex];
			this.dialog.price = GameState.facePrices[selectedIndex];
		} else if( label.compareTo( "FaceC" ) == 0 ) {
			this.dialog.type = GameState.faceColorCurrencies[selectedIndex];
			this.dialog.price = GameState.faceColorPrices[selectedIndex];
		} else if( label.compareTo( "Hair" ) == 0 ) {
			this.dialog.type = GameState.hairCurrencies[selectedIndex];
			this.dialog.price = GameState.hairPrices[selectedIndex];
		} else if( label.compareTo( "HairC" ) == 0 ) {
			this.dialog.type = GameState.hairColorCurrencies[selectedIndex];
			this.dialog.price = GameState.hairColorPrices[selectedIndex];
		} else if( label.compareTo( "Mata" ) == 0 ) {
			this.dialog.type = GameState.eyeCurrencies[selectedIndex];
			this.dialog.price = GameState.eyePrices[selectedIndex];
		} else if( label.compareTo( "MataC" ) == 0 ) {
			this.dialog.type = GameState.eyeColorCurrencies[selectedIndex];
			this.dialog.price = GameState.eyeColorPrices[selectedIndex];
		} else if( label.compareTo( "Kening" ) == 0 ) {
			this.dialog.type = GameState.browCurrencies[selectedIndex];
			this.dialog.price = GameState.browPrices[selectedIndex];
		} else if( label.compareTo( "Idung" ) == 0 ) {
			this.dialog.type = GameState.noseCurrencies[selectedIndex];
			this.dialog.price = GameState.nosePrices[selectedIndex];
		} else if( label.compareTo( "Mouth" ) == 0 ) {
			this.dialog.type = GameState.mouthCurrencies[selectedIndex];
			this.dialog.price = GameState.mouthPrices[selectedIndex];
		} else if( label.compareTo( "MouthC" ) == 0 ) {
			this.dialog.type = GameState.mouthColorCurrencies[selectedIndex];
			this.dialog.price = GameState.mouthColorPrices[selectedIndex];
		} else if( label.compareTo( "Alat" ) == 0 ) {
			this.dialog.type = GameState.itemCurrencies[selectedIndex];
			this.dialog.price = GameState.itemPrices[selectedIndex];
		} else if( label.compareTo( "AlatC" ) == 0 ) {
			this.dialog.type = GameState.itemColorCurrencies[selectedIndex];
			this.dialog.price = GameState.itemColorPrices[selectedIndex];
		} else if( label.compareTo( "BajuA" ) == 0 ) {
			this.dialog.type = GameState.topCurrencies[selectedIndex];
			this.dialog.price = GameState.topPrices[selectedIndex];
		} else if( label.compareTo( "BajuAC" ) == 0 ) {
			this.dialog.type = GameState.topColorCurrencies[selectedIndex];
			this.dialog.price = GameState.topColorPrices[selectedIndex];
		} else if( label.compareTo( "BajuB" ) == 0 ) {
			this.dialog.type = GameState.bottomCurrencies[selectedIndex];
			this.dialog.price = GameState.bottomPrices[selectedIndex];
		} else if( label.compareTo( "BajuBC" ) == 0 ) {
			this.dialog.type = GameState.bottomColorCurrencies[selectedIndex];
			this.dialog.price = GameState.bottomColorPrices[selectedIndex];
		} 

		// The label and index travel through the dialog to update's purchase branch, which uses
		// the same label strings to choose the mask and part field.
		this.dialog.label = label;
		this.dialog.selectedIndex = selectedIndex;

		// Cache for reverting
		GameState.avatar.startDelay = GameState.avatar.headIndex;
		GameState.avatar.finishDelay = GameState.avatar.bodyIndex;
		GameState.avatar.cameraY = GameState.avatar.legIndex;
		GameState.avatar.cameraOffset = GameState.avatar.tailIndex;
		GameState.avatar.legSpanA = GameState.avatar.colorIndex;
		GameState.avatar.legSpanB = GameState.avatar.saddleIndex;
		GameState.avatar.hoofSpanA = GameState.avatar.hatIndex;
		GameState.avatar.hoofSpanB = GameState.avatar.bridleIndex;
		GameState.avatar.tailSpanA = GameState.avatar.jockeyIndex;
		GameState.avatar.tailSpanB = GameState.avatar.visorIndex;

		for (int i = 0; i <= 23; i++) {
			GameState.avatar.waypointX[i] = GameState.avatar.laneAssignments[i];
			GameState.avatar.waypointFlag[i] = GameState.avatar.laneActive[i];
		}
		
		GameState.avatar.pathLevel = GameState.avatar.progressTicks;
		GameState.avatar.pathOffset = GameState.avatar.hoofIndex;
		GameState.avatar.trailY = GameState.avatar.mountIndex;
		GameState.avatar.bannerX = GameState.avatar.maneIndex;
		GameState.avatar.bannerY = GameState.avatar.flagIndex;

		// OK stays disabled until a purchase or a revert re-enables it.
		this.okButton.disabled = true;

	}

	/**
	 * Builds everything both per-frame methods need. The buttons are placed from clipX and clipY
	 * as they are at this call, whereas the grids read clipX and clipY again every frame.
	 */
	public final void buildControls() {


		this.likeIcon = new RetryingTexture().setup( "like.png", 0.5f, 0.5f );
		this.shareIcon = new RetryingTexture().setup( "sharewin.png", 0.5f, 0.5f );

		// Purchase dialog
		dialog.initialize( 0, 160, 300, 200, 1, 1, -1, -1 );
		dialog.layoutButtons();
		dialog.ignoreTouch = true;   	

		badWords = "4r5e,5h1t,5hit,a55,anal,anus,ar5e,arrse,arse,ass,ass-fucker,asses,assfucker,assfukka,asshole,assholes,asswhole,a_s_s,b!tch,b00bs,b17ch,b1tch";
		badWords = badWords + ",ballbag,balls,ballsack,bastard,beastial,beastiality,bellend,bestial,bestiality,bi+ch,biatch,bitch,bitcher,bitchers,bitches,bitchin,bitching";
		badWords = badWords + ",bloody,blowjob,blowjob,blowjobs,boiolas,bollock,bollok,boner,boob,boobs,booobs,boooobs,booooobs,booooooobs,breasts,buceta,bugger,bum";
		badWords = badWords + ",bunnyfucker,butt,butthole,buttmuch,buttplug,c0ck,c0cksucker,carpetmuncher,cawk,chink,cipa,cl1t,clit,clitoris,clits,cnut,cock,cock-sucker";
		badWords = badWords + ",cockface,cockhead,cockmunch,cockmuncher,cocks,cocksuck,cocksucked,cocksucker,cocksucking,cocksucks,cocksuka,cocksukka,cok,cokmuncher";
		badWords = badWords + ",coksucka,coon,cox,crap,cum,cummer,cumming,cums,cumshot,cunilingus,cunillingus,cunnilingus,cunt,cuntlick,cuntlicker,cuntlicking";
		badWords = badWords + ",cunts,cyalis,cyberfuc,cyberfuck,cyberfucked,cyberfucker,cyberfuckers,cyberfucking,d1ck,damn,dick,dickhead,dildo,dildos,dink,dinks";
		badWords = badWords + ",dirsa,dlck,dog-fucker,doggin,dogging,donkeyribber,doosh,duche,dyke,ejaculate,ejaculated,ejaculates,ejaculating,ejaculatings,ejaculation";
		badWords = badWords + ",ejakulate,fuck,fucker,f4nny,fag,fagging,faggitt,faggot,faggs,fagot,fagots,fags,fanny,fannyflaps,fannyfucker,fanyy,fatass,fcuk";
		badWords = badWords + ",fcuker,fcuking,feck,fecker,felching,fellate,fellatio,fingerfuck,fingerfucked,fingerfucker,fingerfuckers,fingerfucking,fingerfucks";
		badWords = badWords + ",fistfuck,fistfucked,fistfucker,fistfuckers,fistfucking,fistfuckings,fistfucks,flange,fook,fooker,fuck,fucka,fucked,fucker,fuckers";
		badWords = badWords + ",fuckhead,fuckheads,fuckin,fucking,fuckings,fuckingshitmotherfucker,fuckme,fucks,fuckwhit,fuckwit,fudgepacker,fudgepacker,fuk,fuker";
		badWords = badWords + ",fukker,fukkin,fuks,fukwhit,fukwit,fux,fux0r,f_u_c_k,gangbang,gangbanged,gangbangs,gaylord,gaysex,goatse,god,god-dam,god-damned,goddamn";
		badWords = badWords + ",goddamned,hardcoresex,hell,heshe,hoar,hoare,hoer,homo,hore,horniest,horny,hotsex,jack-off,jackoff,jap,jerk-off,jism,jiz,jizm,jizz";
		badWords = badWords + ",kawk,knob,knobead,knobed,knobend,knobhead,knobjocky,knobjokey,kock,kondum,kondums,kum,kummer,kumming,kums,kunilingus,l3i+ch,l3itch,labia";
		badWords = badWords + ",lmfao,lust,lusting,m0f0,m0fo,m45terbate,ma5terb8,ma5terbate,masochist,master-bate,masterb8,masterbat*,masterbat3,masterbate,masterbation";
		badWords = badWords + ",masterbations,masturbate,mo-fo,mof0,mofo,mothafuck,mothafucka,mothafuckas,mothafuckaz,mothafucked,mothafucker,mothafuckers,mothafuckin";
		badWords = badWords + ",mothafucking,mothafuckings,mothafucks,motherfucker,motherfuck,motherfucked,motherfucker,motherfuckers,motherfuckin,motherfucking";
		badWords = badWords + ",motherfuckings,motherfuckka,motherfucks,muff,mutha,muthafecker,muthafuckker,muther,mutherfucker,n1gga,n1gger,nazi,nigg3r,nigg4h,nigga";
		badWords = badWords + ",niggah,niggas,niggaz,nigger,niggers,nob,nobjokey,nobhead,nobjocky,nobjokey,numbnuts,nutsack,orgasim,orgasims,orgasm,orgasms";
		badWords = badWords + ",p0rn,pawn,pecker,penis,penisfucker,phonesex,phuck,phuk,phuked,phuking,phukked,phukking,phuks,phuq,pigfucker,pimpis,piss,pissed,pisser";
		badWords = badWords + ",pissers,pisses,pissflaps,pissin,pissing,pissoff,poop,porn,porno,pornography,pornos,prick,pricks,pron,pube,pusse,pussi,pussies,pussy";
		badWords = badWords + ",pussys,rectum,retard,rimjaw,rimming,shit,s.o.b.,sadist,schlong,screwing,scroat,scrote,scrotum,semen,sex,sh!+,sh!t,sh1t,shag,shagger";
		badWords = badWords + ",shaggin,shagging,shemale,shi+,shit,shitdick,shite,shited,shitey,shitfuck,shitfull,shithead,shiting,shitings,shits,shitted,shitter,shitters";
		badWords = badWords + ",shitting,shittings,shitty,skank,slut,sluts,smegma,smut,snatch,son-of-a-bitch,spac,spunk,s_h_i_t,suck,sucker,t1tt1e5,t1tties,teets,teez,testical,testicle";
		badWords = badWords + ",tit,titfuck,tits,titt,tittie5,tittiefucker,titties,tittyfuck,tittywank,titwank,tosser,turd,tw4t,twat,twathead,twatty,twunt,twunter,v14gra";
		badWords = badWords + ",v1gra,vagina,viagra,vulva,w00se,wang,wank,wanker,wanky,whoar,whore,willies,willy,xrated,xxx,***,****,xxxx,pen15";

		// Splitting on commas makes each entry one substring to search for, so no entry can
		// contain a comma.
		badWordList = CommonUtils.splitLiteral( badWords, "," );

		// The key index is row*8+column, so letters a to z fill keys 0 to 25, and row 3, column 3
		// is key 27 ("0", or "+" with shift). Keys 26 to 31 and 33 to 37 are digits and symbols
		// with shifted variants.
		lowerChars[0] = "a";
		upperChars[0] = "A";
		lowerChars[1] = "b";
		upperChars[1] = "B";
		lowerChars[2] = "c";
		upperChars[2] = "C";
		lowerChars[3] = "d";
		upperChars[3] = "D";
		lowerChars[4] = "e";
		upperChars[4] = "E";
		lowerChars[5] = "f";
		upperChars[5] = "F";
		lowerChars[6] = "g";
		upperChars[6] = "G";
		lowerChars[7] = "h";
		upperChars[7] = "H";
		lowerChars[8] = "i";
		upperChars[8] = "I";
		lowerChars[9] = "j";
		upperChars[9] = "J";
		lowerChars[10] = "k";
		upperChars[10] = "K";
		lowerChars[11] = "l";
		upperChars[11] = "L";
		lowerChars[12] = "m";
		upperChars[12] = "M";
		lowerChars[13] = "n";
		upperChars[13] = "N";
		lowerChars[14] = "o";
		upperChars[14] = "O";
		lowerChars[15] = "p";
		upperChars[15] = "P";
		lowerChars[16] = "q";
		upperChars[16] = "Q";
		lowerChars[17] = "r";
		upperChars[17] = "R";
		lowerChars[18] = "s";
		upperChars[18] = "S";
		lowerChars[19] = "t";
		upperChars[19] = "T";
		lowerChars[20] = "u";
		upperChars[20] = "U";
		lowerChars[21] = "v";
		upperChars[21] = "V";
		lowerChars[22] = "w";
		upperChars[22] = "W";
		lowerChars[23] = "x";
		upperChars[23] = "X";
		lowerChars[24] = "y";
		upperChars[24] = "Y";
		lowerChars[25] = "z";
		upperChars[25] = "Z";

		lowerChars[26] = "_";
		upperChars[26] = "-";
		lowerChars[27] = "0";
		upperChars[27] = "+";
		lowerChars[28] = "1";
		upperChars[28] = "!";
		lowerChars[29] = "2";
		upperChars[29] = "@";
		lowerChars[30] = "3";
		upperChars[30] = "#";
		lowerChars[31] = "4";
		upperChars[31] = "$";

		// These three labels are shown on their keys but never typed, because update handles keys
		// 32, 38 and 39 first.
		lowerChars[32] = "CP";  // Caps Toggle
		upperChars[32] = "CP";
		lowerChars[33] = "5";
		upperChars[33] = "%";
		lowerChars[34] = "6";
		upperChars[34] = "*";
		lowerChars[35] = "7";
		upperChars[35] = "&";
		lowerChars[36] = "8";
		upperChars[36] = "[";
		lowerChars[37] = "9";
		upperChars[37] = "]";
		lowerChars[38] = "Del";  // Delete
		upperChars[38] = "Del";
		lowerChars[39] = "OK";
		upperChars[39] = "OK";

		// OK button
		okButton = new Button( ).init();
		// OK is 40 by 40 at clipX + 455, clipY + 20, to the right of the name box, which ends at
		// clipX + 404.
		okButton.initialize( (int) ( clipX + 480 - 25 ), (int) ( clipY + 20 ), 40, 40, 1, 1, -1, -1 );
		okButton.setup( "OK", 3, 26, "", 0, 0 );
		okButton.tinted = false;
		okButton.textR = GameState.tileR;
		okButton.textG = GameState.tileG;
		okButton.textB = GameState.tileB;            
		okButton.tintR = GameState.accentR;        
		okButton.tintG = GameState.accentG;        
		okButton.tintB = GameState.accentB;
		okButton.resume( 26, 0, 15 );

		faceButton = new Button( ).init();
		// Tab buttons are 60 pixels apart starting at clipX + 30, the same step renderFrame uses
		// to place the tab marker.
		faceButton.initialize( (int) ( clipX + 30 ), (int) ( clipY + 354 ), 60, 60, 1, 1, -1, -1 );
		faceButton.setup( "", 3, 26, "user_face.png", 0, 0 );
		faceButton.tinted = false;
		faceButton.resume( 26, 0, 15 );

		
		hairButton = new Button( ).init();
		hairButton.initialize( (int) ( clipX + 90 ), (int) ( clipY + 354 ), 60, 60, 1, 1, -1, -1 );
		hairButton.setup( "", 3, 26, "user_hair.png", 0, 0 );
		hairButton.tinted = false;
		hairButton.resume( 26, 0, 15 );
		
		mataButton = new Button( ).init();
		mataButton.initialize( (int) ( clipX + 150 ), (int) ( clipY + 354 ), 60, 60, 1, 1, -1, -1 );
		mataButton.setup( "", 3, 26, "user_mata.png", 0, 0 );
		mataButton.tinted = false;
		mataButton.resume( 26, 0, 15 );
		
		keningButton = new Button( ).init();
		keningButton.initialize( (int) ( clipX + 210 ), (int) ( clipY + 354 ), 60, 60, 1, 1, -1, -1 );
		keningButton.setup( "", 3, 26, "user_kening.png", 0, 0 );
		keningButton.tinted = false;
		keningButton.resume( 26, 0, 15 );

		mulutButton = new Button( ).init();
		mulutButton.initialize( (int) ( clipX + 270 ), (int) ( clipY + 354 ), 60, 60, 1, 1, -1, -1 );
		mulutButton.setup( "", 3, 26, "user_mulut.png", 0, 0 );
		mulutButton.tinted = false;
		mulutButton.resume( 26, 0, 15 );

		alatButton = new Button( ).init();
		alatButton.initialize( (int) ( clipX + 330 ), (int) ( clipY + 354 ), 60, 60, 1, 1, -1, -1 );
		alatButton.setup( "", 3, 26, "user_alat.png", 0, 0 );
		alatButton.tinted = false;
		alatButton.resume( 26, 0, 15 );

		this.bajuButton = new Button( ).init();
		this.bajuButton.initialize( (int) ( clipX + 390 ), (int) ( clipY + 354 ), 60, 60, 1, 1, -1, -1 );
		this.bajuButton.setup( "", 3, 26, "user_baju.png", 0, 0 );
		this.bajuButton.tinted = false;
		this.bajuButton.resume( 26, 0, 15 );
		
		idungButton = new Button( ).init();
		idungButton.initialize( (int) ( clipX + 450 ), (int) ( clipY + 354 ), 60, 60, 1, 1, -1, -1 );
		idungButton.setup( "", 3, 26, "user_idung.png", 0, 0 );
		// Unlike the other buttons, idungButton gets no resume call here.
		idungButton.tinted = false;

		// The face grid shows first after setup.
		this.category = 1;

		this.lineTitle = new RetryingTexture( ).setup( "user_linetitle.png", 0, 0 );
		this.tabber = new RetryingTexture( ).setup( "user_tabber.png", 0, 0 );

		// Editing state is reset so a rebuilt screen starts with the keyboard closed and an empty
		// working name.
		nameEditing = false;
		name = "";
		shiftOn = false;

	}                
	
	/**
	 * Each call restarts the banner timer and shows the latest level. Picks are cached only when
	 * no banner is up yet. So after clicks on two locked cells in a row, the cache still holds the
	 * picks from before the first click, and expirePreview or cancelPreview restores those.
	 */
	public final void showPopup(String dropdown) {
		
		GameState.avatar.spareCount = Engine.getTime();
		GameState.avatar.spareText = dropdown;
		
		if ( GameState.avatar.showBanner == false ) {
			
			GameState.avatar.showBanner = true;
			// OK stays disabled while the locked preview shows. The restore paths re-enable it.
			this.okButton.disabled = true;
			// Cache for reverting
			GameState.avatar.startDelay = GameState.avatar.headIndex;
			GameState.avatar.finishDelay = GameState.avatar.bodyIndex;
			GameState.avatar.cameraY = GameState.avatar.legIndex;
			GameState.avatar.cameraOffset = GameState.avatar.tailIndex;
			GameState.avatar.legSpanA = GameState.avatar.colorIndex;
			GameState.avatar.legSpanB = GameState.avatar.saddleIndex;
			GameState.avatar.hoofSpanA = GameState.avatar.hatIndex;
			GameState.avatar.hoofSpanB = GameState.avatar.bridleIndex;
			GameState.avatar.tailSpanA = GameState.avatar.jockeyIndex;
			GameState.avatar.tailSpanB = GameState.avatar.visorIndex;
			for (int i = 0; i <= 23; i++) {
				GameState.avatar.waypointX[i] = GameState.avatar.laneAssignments[i];
				GameState.avatar.waypointFlag[i] = GameState.avatar.laneActive[i];
			}
			GameState.avatar.pathLevel = GameState.avatar.progressTicks;
			GameState.avatar.pathOffset = GameState.avatar.hoofIndex;
			GameState.avatar.trailY = GameState.avatar.mountIndex;
			GameState.avatar.bannerX = GameState.avatar.maneIndex;
			GameState.avatar.bannerY = GameState.avatar.flagIndex;			
		} 				
	}


}
