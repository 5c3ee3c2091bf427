/*
 * Shared static state and helpers for drawing text. initAssets loads fonts, sounds and logos into
 * the static fields and has to run before any draw call, because renderer is only assigned there
 * and the draw helpers read it and currentFont. drawWrappedText breaks text into lines by measured
 * word width and passes the result to drawAlignedMultiline, which clips, scrolls and aligns each
 * line and draws it through drawTextAligned. Every draw ends in drawTextShadowed, which lays
 * optional shadow and offset copies under the main string, using colours held in static fields.
 * The parse helpers turn loosely formatted numeric strings into numbers, giving zero when the
 * leading characters are not numeric.
 */
package com.ixdero.horseracing;

import util.IntParser;

abstract class TextRenderer2 {
	static ResourceHolder inputHandler = null;
	static BitmapFont talkFont = null;
	static BitmapFont currentFont = null;
	static boolean debugMode = false;
	static boolean soundEnabled = false;
	static boolean musicEnabled = false;
	static float defaultScale = 0.0F;
	static boolean fullscreen = false;
	static MessageLog menuScreen = null;
	static String resourcePath = null;
	static float textPadding = 0.0F;
	static SoundClip clickSound = null;
	static boolean touchEnabled = false;
	/**
	 * First colour component of the four-corner pass in drawTextShadowed; the value -1 turns that
	 * pass off.
	 */
	static float shadowRadius = 0.0F;
	static float shadowRed = 0.0F;
	static float shadowGreen = 0.0F;
	/**
	 * Distance of each of the four corner copies from the main text, in the text's local units.
	 */
	static float outlineOffset = 0.0F;
	/**
	 * First colour component of the single offset pass; -1 (as set by resetOutline) skips that
	 * pass.
	 */
	static float outlineWidth = 0.0F;
	/**
	 * Alpha of the single offset pass.
	 */
	static float outlineRed = 0.0F;
	static float outlineGreen = 0.0F;
	static float outlineBlue = 0.0F;
	static float outlineX = 0.0F;
	static float outlineY = 0.0F;
	/**
	 * Multiplies the font's scaled line height to give the spacing between lines.
	 */
	static float lineHeightFactor = 0.0F;
	static boolean scrolling = false;
	static float speed = 0.0F;
	static int selectedIndex = 0;
	static float offsetX = 0.0F;
	static float offsetY = 0.0F;
	static float lastScale = 0.0F;
	static float lastAlpha = 0.0F;
	static float startX = 0.0F;
	static float startY = 0.0F;
	static RenderTarget renderer = null;
	static int cursorIndex = 0;
	static BitmapFont notoFont = null;
	static DeviceServices sceneTransition = null;
	static boolean loaded = false;
	static String baseUrl = null;
	/**
	 * Last origin and scale read by setScissor, kept as static arrays.
	 */
	static float[] clipOffset = null;
	static boolean visible = false;
	static float dimAmount = 0.0F;
	static float[] clipScale = null;
	static boolean wrapEnabled = false;
	static int lineCount = 0;
	static float pivotX = 0.0F;
	static float pivotY = 0.0F;
	static float shadowX = 0.0F;
	static float shadowY = 0.0F;
	/**
	 * Alpha of the four-corner pass.
	 */
	static float shadowAlphaFactor = 0.0F;
	static float endX = 0.0F;
	static float endY = 0.0F;
	static TextRenderer talkFontLoader = null;
	static float scaleA = 0.0F;
	static boolean shadowEnabled = false;
	static TextureRegion mainLogo = null;
	static TextureRegion logoText = null;
	static String versionName = null;
	static int loadingStartTime = 0;
	static int viewportHeight = 0;
	static boolean centered = false;
	static int maxLineWidth = 0;
	static int minValue = 0;
	static int maxValue = 0;
	static boolean dirty = false;
	static boolean shadowEnabled2 = false;
	/**
	 * Chooses the flag value passed to BitmapFont.loadFont, so it must be set before initAssets
	 * loads the fonts.
	 */
	static boolean highQualityFonts = false;
	static int gridColumns = 0;
	static int gridRows = 0;
	static boolean paused = false;
	static BitmapFont fallbackFont = null;
	static int frameCounter = 0;
	static int tapCount = 0;
	static float shadowBlue = 0.0F;
	static float textScale = 0.0F;
	// The blend mode LobbyScene draws its counters with; 0 is the normal alpha blend.
	static int textEffect = 0;
	// Vertical shift of the slot reels' clip, in design units.
	static float topInset = 0.0F;

	/**
	 * A space goes in after every sixth character, not every fifth, because count reaches 6 before
	 * the test passes: "abcdefgh" becomes "abcdef gh".
	 */
	public static String spaceEveryFiveChars(String text) {
		String result = "";
		int count = 0;
		int next;
		for(int index = 0; index < text.length(); index = next) {
			next = index + 1;
			String ch = CommonUtils.substringRange(text, index, next);
			++count;
			result = result + ch;
			if (count > 5) {
				result = result + " ";
				count = 0;
			}
		}

		return result;
	}

	/**
	 * Pads every character that is not an ASCII letter with spaces so word splitting can break
	 * there, e.g. "ab,c" becomes "ab , c" after the double spaces are collapsed and the ends
	 * trimmed.
	 */
	public static String spaceOutSymbols(String text) {
		String result = "";

		int next;
		for(int index = 0; index < text.length(); index = next) {
			next = index + 1;
			String ch = CommonUtils.substringRange(text, index, next);
			// ch is a one-character string, so these comparisons are a plain range check on A–Z
			// and a–z.
			if (ch.compareTo("A") >= 0 && ch.compareTo("Z") <= 0 || ch.compareTo("a") >= 0 && ch.compareTo("z") <= 0) {
				result = result + ch;
			} else {
				result = result + " " + ch + " ";
			}
		}

		text = CommonUtils.replaceLiteral(result, "  ", " ");
		return text.trim();
	}

	public static void setCurrentFont(BitmapFont font) {
		currentFont = font;
	}

	public static void initAssets() {
		baseUrl = "http://games.example/androidgames/";
		// Seeds the shared random generator from scene time and engine time; sceneTransition must
		// already be set or this line throws.
		RandomUtil.seed = sceneTransition.getElapsedSeconds() * 1000 + Engine.getTime();
		clickSound = new SoundClip().load("Click");
		talkFont = loadFont("talk.fnt");
		notoFont = loadFont("_NotoSans.fnt");
		talkFontLoader = new TextRenderer().reset();
		talkFontLoader.loadFont("talk.fnt");
		setCurrentFont(talkFont);
		// The renderer is given talkFont, the same font setCurrentFont installs, so widths
		// measured through currentFont match what is drawn.
		renderer = new RenderTarget().setTarget(null);
		renderer.setFont(talkFont);
		debugMode = false;
		soundEnabled = true;
		musicEnabled = true;
		defaultScale = 0.5F;
		fullscreen = false;
		menuScreen = new MessageLog().init();
		mainLogo = TextureRegion.loadSprite("main_logo.png", 0.5F, 0.5F, 3, null);
		logoText = TextureRegion.loadSprite("wait_logoTxt.png", 0.5F, 0.5F, 3, null);
	}

	/**
	 * On failure the font name is reported through CodeParser.parseCode, and null is still
	 * returned to the caller.
	 */
	public static BitmapFont loadFont(String fileName) {
		BitmapFont font;
		if (highQualityFonts) {
			font = BitmapFont.loadFont(fileName, 258);
		} else {
			font = BitmapFont.loadFont(fileName, 1);
		}

		if (font == null) {
			StringBuilder builder;
			(builder = new StringBuilder("Fail to load font: ")).append(fileName);
			String message = builder.toString();
			CodeParser.parseCode(message);
		}

		return font;
	}

	public static int resetOutline() {
		outlineWidth = -1.0F;
		return 0;
	}

	/**
	 * Only the first two or three characters are checked; everything after them is left to
	 * IntParser. Accepted starts are a digit, "-" plus digit, "-." plus digit, or "." plus digit.
	 * So "-.5" parses, while "", "x1" and "-x" give 0.
	 */
	public static float parseFloatSafe(String text) {
		if (text.compareTo("") == 0) {
			return 0.0F;
		} else {
			String ch = CommonUtils.substringRange(text, 0, 1);
			if (ch.compareTo("0") != 0
				&& ch.compareTo("1") != 0
				&& ch.compareTo("2") != 0
				&& ch.compareTo("3") != 0
				&& ch.compareTo("4") != 0
				&& ch.compareTo("5") != 0
				&& ch.compareTo("6") != 0
				&& ch.compareTo("7") != 0
				&& ch.compareTo("8") != 0
				&& ch.compareTo("9") != 0) {
				// Leading minus: the next character must be a digit, or a dot followed by a digit.
				if (ch.compareTo("-") != 0) {
					// Leading dot: the second character must be a digit.
					if (ch.compareTo(".") != 0) {
						return 0.0F;
					} else {
						ch = CommonUtils.substringRange(text, 1, 2);
						return ch.compareTo("0") != 0
								&& ch.compareTo("1") != 0
								&& ch.compareTo("2") != 0
								&& ch.compareTo("3") != 0
								&& ch.compareTo("4") != 0
								&& ch.compareTo("5") != 0
								&& ch.compareTo("6") != 0
								&& ch.compareTo("7") != 0
								&& ch.compareTo("8") != 0
								&& ch.compareTo("9") != 0
							? 0.0F
							: IntParser.parseFloat(text.trim());
					}
				} else {
					ch = CommonUtils.substringRange(text, 1, 2);
					if (ch.compareTo("0") != 0
						&& ch.compareTo("1") != 0
						&& ch.compareTo("2") != 0
						&& ch.compareTo("3") != 0
						&& ch.compareTo("4") != 0
						&& ch.compareTo("5") != 0
						&& ch.compareTo("6") != 0
						&& ch.compareTo("7") != 0
						&& ch.compareTo("8") != 0
						&& ch.compareTo("9") != 0) {
						if (ch.compareTo(".") != 0) {
							return 0.0F;
						} else {
							ch = CommonUtils.substringRange(text, 2, 3);
							return ch.compareTo("0") != 0
									&& ch.compareTo("1") != 0
									&& ch.compareTo("2") != 0
									&& ch.compareTo("3") != 0
									&& ch.compareTo("4") != 0
									&& ch.compareTo("5") != 0
									&& ch.compareTo("6") != 0
									&& ch.compareTo("7") != 0
									&& ch.compareTo("8") != 0
									&& ch.compareTo("9") != 0
								? 0.0F
								: IntParser.parseFloat(text.trim());
						}
					} else {
						return IntParser.parseFloat(text.trim());
					}
				}
			} else {
				return IntParser.parseFloat(text.trim());
			}
		}
	}

	/**
	 * Anything from the first dot on is dropped before parsing, so "12.9" gives 12 and "-3.5"
	 * gives -3. A leading dot, or a minus not followed by a digit, gives 0.
	 */
	public static int parseIntSafe(String text) {
		if (text.compareTo("") == 0) {
			return 0;
		} else {
			String ch = CommonUtils.substringRange(text, 0, 1);
			if (ch.compareTo("0") != 0
				&& ch.compareTo("1") != 0
				&& ch.compareTo("2") != 0
				&& ch.compareTo("3") != 0
				&& ch.compareTo("4") != 0
				&& ch.compareTo("5") != 0
				&& ch.compareTo("6") != 0
				&& ch.compareTo("7") != 0
				&& ch.compareTo("8") != 0
				&& ch.compareTo("9") != 0) {
				if (ch.compareTo("-") != 0) {
					return 0;
				} else {
					ch = CommonUtils.substringRange(text, 1, 2);
					if (ch.compareTo("0") != 0
						&& ch.compareTo("1") != 0
						&& ch.compareTo("2") != 0
						&& ch.compareTo("3") != 0
						&& ch.compareTo("4") != 0
						&& ch.compareTo("5") != 0
						&& ch.compareTo("6") != 0
						&& ch.compareTo("7") != 0
						&& ch.compareTo("8") != 0
						&& ch.compareTo("9") != 0) {
						return 0;
					} else {
						int value;
						String number = text.indexOf(".", 0) != -1 ? CommonUtils.substringRange(text, 0, text.indexOf(".", 0)) : text;
						value = IntParser.parseInt(number.trim());
						return value;
					}
				}
			} else {
				String number = text.indexOf(".", 0) != -1 ? CommonUtils.substringRange(text, 0, text.indexOf(".", 0)) : text;
				int value = IntParser.parseInt(number.trim());
				return value;
			}
		}
	}

	/**
	 * Draws in three layers, later ones on top: four copies offset diagonally by ±outlineOffset,
	 * then one copy moved by (outlineX, outlineY), then the main string in the renderer's current
	 * colour. Each extra pass pushes and pops the state, so its colour and alpha do not carry into
	 * the main draw.
	 */
	public static int drawTextShadowed(String text, float x, float y, float alignX, float alignY) {
		float drawX;
		float drawY;
		if (shadowRadius != -1.0F) {
			renderer.pushMatrix();
			renderer.pushState();
			renderer.setAlpha(shadowAlphaFactor);
			renderer.setColor(shadowRadius, shadowRed, shadowGreen);
			drawX = x - outlineOffset;
			drawY = y - outlineOffset;
			renderer.drawString(text, drawX, drawY, alignX, alignY);
			drawX = x - outlineOffset;
			drawY = y + outlineOffset;
			renderer.drawString(text, drawX, drawY, alignX, alignY);
			drawX = x + outlineOffset;
			drawY = y + outlineOffset;
			renderer.drawString(text, drawX, drawY, alignX, alignY);
			drawX = x + outlineOffset;
			drawY = y - outlineOffset;
			renderer.drawString(text, drawX, drawY, alignX, alignY);
			renderer.popState();
			renderer.popMatrix();
		}

		if (outlineWidth != -1.0F) {
			renderer.pushMatrix();
			renderer.pushState();
			renderer.setAlpha(outlineRed);
			renderer.setColor(outlineWidth, outlineGreen, outlineBlue);
			drawX = x + outlineX;
			drawY = y + outlineY;
			renderer.drawString(text, drawX, drawY, alignX, alignY);
			renderer.popState();
			renderer.popMatrix();
		}

		renderer.drawString(text, x, y, alignX, alignY);
		return 0;
	}

	// align: 1 = left, 2 = center, 3 = right
	public static void drawAlignedMultiline(String text, int x, int y, int width, int height, int align, float scale, float scrollX, float scrollY) {
		int overflowX = 0;
		float originX = 0.0F;
		// A negative scrollX picks a default from the alignment: 0 for left or right, 0.5 for
		// centre.
		if (scrollX < 0.0F) {
			if (align != 1 && align != 3) {
				if (align == 2) {
					scrollX = 0.5F;
				}
			} else {
				scrollX = 0.0F;
			}
		}

		if (scrollX > 1.0F) {
			scrollX = 1.0F;
		}

		if (scrollY < 0.0F) {
			scrollY = 0.0F;
		}

		if (scrollY > 1.0F) {
			scrollY = 1.0F;
		}

		String[] lines = CommonUtils.splitLiteral(text, "\n");
		int lineTotal = CommonUtils.lengthOf(lines);
		float fontHeight = scaledLineHeight(scale);
		float lineHeight = lineHeightFactor * fontHeight;
		int overflowY = 0;
		// overflowY is the stacked line height minus the box height. With 5 lines of 20 and a
		// height of 60 it is 40, so scrollY 0.5 shifts the text up by 20. When the text fits,
		// scrolling is turned off.
		if (scrollY != 0.0F) {
			int totalHeight = 0;

			for(int line = 1; line <= lineTotal; ++line) {
				// Truncated to int line by line, the same way lineBottom builds up below, so both
				// totals agree.
				totalHeight = (int)((float)totalHeight + lineHeight);
			}

			overflowY = totalHeight - height;
			if (overflowY < 0) {
				scrollY = 0.0F;
			}
		}

		int index;
		// overflowX is how far the widest line exceeds the box. It is only measured when a
		// horizontal shift can apply; for left alignment with scrollX 0 it stays 0.
		if (align == 2) {
			// At exactly 0.5 the centred text stays put, so measuring is skipped and overflowX
			// stays 0.
			if (scrollX != 0.5F) {
				overflowX = 0;
				index = 1;

				while(true) {
					if (index > lineTotal) {
						overflowX -= width;
						if (overflowX < 0) {
							scrollX = 0.0F;
						}
						break;
					}

					String lineText = lines[index - 1];
					int lineWidth = (int)measureTextWidth(lineText, scale);
					if (lineWidth > overflowX) {
						overflowX = lineWidth;
					}

					++index;
				}
			}
		} else if (scrollX > 0.0F) {
			overflowX = 0;
			index = 1;

			while(true) {
				if (index > lineTotal) {
					overflowX -= width;
					if (overflowX < 0) {
						scrollX = 0.0F;
					}
					break;
				}

				String lineText = lines[index - 1];
				int lineWidth = (int)measureTextWidth(lineText, scale);
				if (lineWidth > overflowX) {
					overflowX = lineWidth;
				}

				++index;
			}
		}

		int shiftX = (int)((float)overflowX * scrollX);
		int shiftY = (int)(scrollY * (float)overflowY);
		if (align == 2) {
			// For centred text the shift is taken about the middle. With overflowX 100, scrollX 0
			// gives -50 and scrollX 1 gives 50, around originX = width/2.
			shiftX = (int)((float)shiftX - (float)overflowX / 2.0F);
			originX = (float)width / 2.0F;
		} else if (align == 3) {
			originX = (float)width;
		}

		// The clip is set before translating, so setScissor maps the box using the caller's
		// transform; a single line is drawn unclipped.
		if (lineTotal > 1) {
			setScissor((float)x, (float)y, (float)width, (float)height);
		}

		renderer.pushMatrix();
		renderer.translate((float)x, (float)y);

		int lineBottom = 0;
		// Lines are drawn bottom-anchored (alignY 1), so the first baseline sits one line height
		// below the top of the box.
		for(int line = 1; line <= lineTotal; ++line) {
			String lineText = lines[line - 1].trim();
			lineBottom = (int)((float)lineBottom + lineHeight);
			float lineY = (float)(lineBottom - shiftY);
			// Lines below the box are not drawn; lines scrolled above it are still drawn and left
			// to the scissor.
			if (lineY > (float)height + lineHeight) {
				break;
			}

			if (align == 1) {
				drawTextAligned(lineText, originX - (float)shiftX, lineY, scale, scale, 0.0F, 1.0F);
			} else if (align == 2) {
				drawTextAligned(lineText, originX - (float)shiftX, lineY, scale, scale, 0.5F, 1.0F);
			} else if (align == 3) {
				drawTextAligned(lineText, originX + (float)shiftX, lineY, scale, scale, 1.0F, 1.0F);
			}
		}

		renderer.popMatrix();
		// The clip is restored to the full screen only when it was set.
		if (lineTotal > 1) {
			renderer.setClipRect(0, 0, Engine.getWidth(), Engine.getHeight());
		}

	}

	/**
	 * The lang checks below insert spaces into Thai and CJK text so that splitting on spaces finds
	 * break points. The wrapped text is then drawn with scrollX -1, so the horizontal offset comes
	 * from the alignment default.
	 */
	public static void drawWrappedText(String text, int x, int y, int width, int height, int align, float scale, float scrollY) {
		if (scrollY < 0.0F) {
			scrollY = 0.0F;
		}

		if (scrollY > 1.0F) {
			scrollY = 1.0F;
		}

		String lang = LocalizedStrings.languageCode;
		if (lang.compareTo("th") == 0) {
			text = spaceEveryFiveChars(text);
		} else if (lang.compareTo("ja") == 0 || lang.compareTo("ko") == 0 || lang.compareTo("zh") == 0) {
			text = spaceOutSymbols(text);
		}

		String[] paragraphs = CommonUtils.splitLiteral(text, "\n");
		int paragraphCount = CommonUtils.lengthOf(paragraphs);
		float spaceWidth = measureTextWidth(" ", scale);
		String wrapped = "";
		int paragraph = 1;

		while(paragraph <= paragraphCount) {
			String paragraphText = paragraphs[paragraph - 1];
			String[] words = CommonUtils.splitLiteral(paragraphText, " ");
			int wordCount = CommonUtils.lengthOf(words);
			float lineWidth = 0.0F;

			for(int word = 1; word <= wordCount; ++word) {
				String wordText = words[word - 1];
				float wordWidth = measureTextWidth(wordText, scale);
				// Greedy fit: a word stays on the line only if it ends strictly inside the width.
				// A word at least as wide as the box gets a newline first, even at the start of a
				// paragraph.
				if (lineWidth + wordWidth < (float)width) {
					wrapped = wrapped + wordText + " ";
					lineWidth += wordWidth + spaceWidth;
				} else {
					// The trailing space left on each line is removed by trim when
					// drawAlignedMultiline draws it.
					wrapped = wrapped + "\n";
					wrapped = wrapped + wordText + " ";
					lineWidth = wordWidth + spaceWidth;
				}
			}

			wrapped = wrapped + "\n";
			++paragraph;
		}

		drawAlignedMultiline(wrapped, x, y, width, height, align, scale, -1.0F, scrollY);
	}

	/**
	 * Returns the font's measureWidth of an empty string, which scaledLineHeight and
	 * drawAlignedMultiline treat as the line height.
	 */
	public static float getFontLineHeight() {
		return currentFont.measureWidth("");
	}

	public static float scaledLineHeight(float scale) {
		return currentFont.measureWidth("") * scale;
	}

	/**
	 * The text is drawn at the local origin after setTransform, so the shadow offsets are rotated
	 * and scaled with it.
	 */
	public static int drawTransformedText(String text, float x, float y, int angle, float scaleX, float scaleY, float alignX, float alignY) {
		renderer.pushMatrix();
		renderer.setTransform(x, y, angle, scaleX, scaleY);
		drawTextShadowed(text, 0.0F, 0.0F, alignX, alignY);
		renderer.popMatrix();
		return 0;
	}

	/**
	 * Translates and then scales, so the shadow offsets in drawTextShadowed grow with scaleX and
	 * scaleY.
	 */
	public static int drawTextAligned(String text, float x, float y, float scaleX, float scaleY, float alignX, float alignY) {
		renderer.pushMatrix();
		renderer.translate(x, y);
		renderer.scale(scaleX, scaleY);
		drawTextShadowed(text, 0.0F, 0.0F, alignX, alignY);
		renderer.popMatrix();
		return 0;
	}

	/**
	 * Uses currentFont, so callers must have installed the same font the renderer draws with.
	 */
	public static float measureTextWidth(String text, float scale) {
		float width = currentFont.measureAdvance(text) * scale;
		return width;
	}

	/**
	 * Maps the box into clip pixels from the renderer's current transform: the point (0,0) run
	 * through inverseTransform and the current scale. For example, with offset 10 and scale 2 on
	 * x, x = 30 gives a clip left edge of -20 + 60 = 40. Both values are also kept in clipOffset
	 * and clipScale.
	 */
	public static int setScissor(float x, float y, float width, float height) {
		float[] point = new float[2];
		float[] result = renderer.inverseTransform(point);
		clipOffset = result;
		result = renderer.getScale();
		clipScale = result;
		renderer.setClipRect((int)(-clipOffset[0] * clipScale[0] + x * clipScale[0]), (int)(-clipOffset[1] * clipScale[1] + y * clipScale[1]), (int)(width * clipScale[0]), (int)(height * clipScale[1]));
		return 0;
	}
}
