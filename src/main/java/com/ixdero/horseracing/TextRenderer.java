/*
 * Draws text through the static TextRenderer2 helpers: measuring, line height, anchored drawing
 * and font loading. drawBubble draws a speech bubble and reveals its text one character per step.
 * typingIndex and lastTick carry the reveal between calls, so it advances across repeated calls,
 * normally once per frame. lastArrowX/Y and closeX/Y record where the arrow and close mark were
 * last drawn.
 */
package com.ixdero.horseracing;

class TextRenderer {

    /**
     * Returns this after setting prefix to "" and suffix to "#".
     */
    public final TextRenderer reset() {
        prefix = "";
        suffix = "#";
        return this;
    }
    public final int measureWidth(String text, float scale, int flags) {
        // The width is truncated toward zero when cast to int.
        float ret = TextRenderer2.measureTextWidth(text, scale);
        return (int) ret;
    }
    public final int getLineHeight() {
        float ret = TextRenderer2.getFontLineHeight();
        return (int) ret;
    }
    public final int drawText(String text, int x, int y, int align, int style,
                       float scale, float alpha, int wrapW, int wrapH, float lineSpacing) {
        // align selects the horizontal anchor, style the vertical one
        float aR = 0.0f;
        // Values of align other than 2 or 3 leave the anchor at 0. style 1 anchors at 1, style 2
        // at 0.5, and any other value at 0.
        if (align == 1) aR = 0.0f;
        else if (align == 2) aR = 0.5f;
        else if (align == 3) aR = 1.0f;
        float aB = 0.0f;
        if (style == 1) aB = 1.0f;
        else if (style == 2) aB = 0.5f;
        // At scale 1.0 the shadowed path is used and alpha and wrapW are not passed on. Otherwise
        // a nonzero wrapW picks the transformed call. The method always returns 0.
        if (scale != 1.0f) {
            if (wrapW != 0) {
                TextRenderer2.drawTransformedText(text, x, y, wrapW, scale, alpha, aR, aB);
            } else {
                TextRenderer2.drawTextAligned(text, x, y, scale, alpha, aR, aB);
            }
        } else {
            TextRenderer2.drawTextShadowed(text, x, y, aR, aB);
        }
        return 0;
    }
    public final int loadFont(String filename) {
        // The outline state is reset after each font load.
        font = TextRenderer2.loadFont(filename);
        TextRenderer2.resetOutline();
        return 0;
    }
    public final void drawBubble(String text, float x, float y, float maxW, float spacing,
                    float tailX, float tailY, float fontScale, float textAlpha,
                    boolean showTail, boolean showClose) {
        // typing effect: reveal one more character once more than 30 ticks have passed
        if (Engine.getTime() - lastTick > 30) {
            // The clip on channel 17 starts on the step taken while typingIndex is 1. It is
            // stopped once the index reaches the text length; for text of length 5 that is the
            // step that moves it to 5.
            if (typingIndex == 1) {
                AudioFacade.playClip(TextRenderer2.inputHandler, 17, 0);
            }
            lastTick = Engine.getTime();
            typingIndex++;
            if (typingIndex >= StringUtil.length(text)) {
                AudioFacade.stopChannel(17);
            }
        }
        String wrappedText = text;
        String lang = LocalizedStrings.languageCode;
        // Thai gets a space every five characters and Japanese, Korean and Chinese get spaced
        // symbols, so the space-based wrap below has places to break.
        if (lang.compareTo("th") == 0) {
            wrappedText = TextRenderer2.spaceEveryFiveChars(text);
        } else if (lang.compareTo("ja") == 0
                || lang.compareTo("ko") == 0
                || lang.compareTo("zh") == 0) {
            wrappedText = TextRenderer2.spaceOutSymbols(text);
        }
        // Words are wrapped greedily. A word stays on the line while lineW + ww < maxW; for
        // example, with maxW 100, words 40 wide and a space of 5, lineW goes 45, then 90, and the
        // third word starts a new line at 45. Each word is followed by a space, and each paragraph
        // ends with a newline.
        String[] paragraphs = CommonUtils.splitLiteral(wrappedText, "\n");
        int numLines = CommonUtils.lengthOf(paragraphs);
        String wrappedOut = "";
        float spaceW = TextRenderer2.measureTextWidth(" ", fontScale);
        for (int i = 1; i <= numLines; i++) {
            String line = paragraphs[i - 1];
            String[] words = CommonUtils.splitLiteral(line, " ");
            int numWords = CommonUtils.lengthOf(words);
            float lineW = 0.0f;
            for (int j = 1; j <= numWords; j++) {
                String word = words[j - 1];
                float ww = TextRenderer2.measureTextWidth(word, fontScale);
                if (lineW + ww < maxW) {
                    wrappedOut = wrappedOut + word + " ";
                    lineW += ww + spaceW;
                } else {
                    wrappedOut = wrappedOut + "\n" + word + " ";
                    lineW = ww + spaceW;
                }
            }
            wrappedOut = wrappedOut + "\n";
        }
        String[] wrappedLines = CommonUtils.splitLiteral(wrappedOut, "\n");
        int lineCount = CommonUtils.lengthOf(wrappedLines) - 1;
        // Empty lines are not counted, for example the one left when the first word of a paragraph
        // is already too wide.
        int nonEmpty = 0;
        for (int i = 0; i < lineCount; i++) {
            if (wrappedLines[i].compareTo("") != 0) {
                nonEmpty++;
            }
        }
        String lang2 = LocalizedStrings.languageCode;
        if (lang2.compareTo("ja") == 0
                || lang2.compareTo("ko") == 0
                || lang2.compareTo("zh") == 0) {
            // Japanese, Korean and Chinese text gets one extra line of height.
            nonEmpty++;
        }
        float boxH = nonEmpty * TextRenderer2.scaledLineHeight(fontScale);
        int boxX = (int) (x + maxW / 2.0f);
        // boxX and boxY are the centre of the text area.
        int boxY = (int) (y + boxH / 2.0f);
        float diffY = (float) (int) (tailY - boxY);
        float diffX = (float) (int) (tailX - boxX);
        // The tail runs from (tailX, tailY) to two base points bubbleTail px either side of the
        // centre, at right angles to the line from the centre to the tip.
        float tailAngle = (float) (Math.atan2(diffY, diffX) * CommonUtils.radToDeg);
        float tailP2X = boxX - (float) Math.sin(CommonUtils.degToRad * tailAngle) * this.bubbleTail;
        float tailP2Y = (float) Math.cos(CommonUtils.degToRad * tailAngle) * this.bubbleTail + boxY;
        float tailP3X = boxX + (float) Math.sin(CommonUtils.degToRad * tailAngle) * this.bubbleTail;
        float tailP3Y = boxY - (float) Math.cos(CommonUtils.degToRad * tailAngle) * this.bubbleTail;
        TextRenderer2.renderer.setColor(outlineR, outlineG, outlineB);
        TextRenderer2.renderer.fillPolygon(new float[]{tailX, tailY, tailP2X, tailP2Y, tailP3X, tailP3Y}, null);
        // Corner circles plus two crossing rectangles form a rounded box, all in the outline
        // colour.
        TextRenderer2.renderer.drawCircle(x + 0.0f, y + 0.0f, bubbleRadius, null);
        TextRenderer2.renderer.drawCircle(x + maxW, y + 0.0f, bubbleRadius, null);
        TextRenderer2.renderer.drawCircle(x + 0.0f, y + boxH, bubbleRadius, null);
        TextRenderer2.renderer.drawCircle(x + maxW, y + boxH, bubbleRadius, null);
        TextRenderer2.renderer.drawRect(x - bubbleRadius, y, bubbleRadius * 2 + maxW, boxH, null, 0.0f, 0.0f, 1.0f, 1.0f);
        TextRenderer2.renderer.drawRect(x - 0.0f, y - bubbleRadius, maxW, bubbleRadius * 2 + boxH, null, 0.0f, 0.0f, 1.0f, 1.0f);
        // The arrow is a fill-coloured triangle inside an accent circle below the bottom-right
        // corner. Its centre is saved in lastArrowX/Y.
        if (showTail) {
            TextRenderer2.renderer.setColor(accentR, accentG, accentB);
            TextRenderer2.renderer.drawCircle(x + maxW - bubbleSize, y + boxH + bubbleSize * 2, bubbleSize * 2, null);
            TextRenderer2.renderer.setColor(fillR, fillG, fillB);
            float arrowX = x + maxW - bubbleSize;
            float arrowY = y + boxH + bubbleSize * 2;
            lastArrowX = arrowX;
            lastArrowY = arrowY;
            float aw = bubbleSize * 0.65f;
            TextRenderer2.renderer.fillPolygon(new float[]{arrowX + bubbleSize, arrowY,
                            arrowX - aw, arrowY - bubbleSize,
                            arrowX - aw, arrowY + bubbleSize}, null);
        }
        TextRenderer2.renderer.setColor(fillR, fillG, fillB);
        // Only the first typingIndex characters of the language-spaced text are passed on, and
        // drawWrappedText does its own wrapping.
        String typedText = StringUtil.left(wrappedText, typingIndex);
        TextRenderer2.drawWrappedText(typedText, (int) (x + 0.0f), (int) (y + 5.0f),
                (int) maxW, (int) boxH, 1, fontScale, 0.0f);
        // The parameter decides whether the mark is drawn. The field this.showClose decides
        // whether its black offset outline is drawn as well.
        if (showClose) {
            // outline of the close mark, drawn at four diagonal offsets
            if (this.showClose) {
                TextRenderer2.renderer.setColor(closeR, closeG, closeB);
                drawText("X", (int) (x + 2.0f), (int) (y + boxH + 20.0f + 2.0f),
                        1, 3, 1.0f, 0.6f, 0, 800, 0.0f);
                drawText("X", (int) (x - 2.0f), (int) (y + boxH + 20.0f - 2.0f),
                        1, 3, 1.0f, 0.6f, 0, 800, 0.0f);
                drawText("X", (int) (x + 2.0f), (int) (y + boxH + 20.0f - 2.0f),
                        1, 3, 1.0f, 0.6f, 0, 800, 0.0f);
                drawText("X", (int) (x - 2.0f), (int) (y + boxH + 20.0f + 2.0f),
                        1, 3, 1.0f, 0.6f, 0, 800, 0.0f);
            }
            TextRenderer2.renderer.setColor(accentR, accentG, accentB);
            drawText("X", (int) (x + 0.0f), (int) (y + boxH + 20.0f),
                    1, 3, 1.0f, 0.6f, 0, 800, 0.0f);
            // closeX/Y are set 20 px left of and 20 px above where the mark was drawn.
            closeX = x - 20.0f;
            closeY = (y + boxH + 20.0f) - 20.0f;
        }
    }
    String prefix = "";
    String suffix = "";
    BitmapFont font = null;
    float outlineR = 0.78f;
    float outlineG = 0.0f;
    float outlineB = 0.0f;
    float accentR = 0.86f;
    float accentG = 0.07f;
    float accentB = 0.07f;
    float fillR = 1.0f;
    float fillG = 1.0f;
    float fillB = 1.0f;
    /**
     * Distance of each tail base point from the box centre.
     */
    float bubbleTail = 15.0f;
    /**
     * Number of characters revealed so far; drawBubble never resets it.
     */
    int typingIndex = 0;
    float lastArrowX = 0.0f;
    /**
     * Size in px of the arrow circle and the arrow.
     */
    int bubbleSize = 15;
    float lastArrowY = 0.0f;
    float closeX = 0.0f;
    float closeY = 0.0f;
    /**
     * Time of the last reveal step, from Engine.getTime.
     */
    int lastTick = 0;
    /**
     * Radius of the rounded corners and of the padding around the text box.
     */
    int bubbleRadius = 14;
    boolean showClose = true;
    float closeR = 0.0f;
    float closeG = 0.0f;
    float closeB = 0.0f;
}
