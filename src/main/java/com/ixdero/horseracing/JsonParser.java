/*
 * Recursive-descent JSON reader over one string. nextToken scans the next lexeme into token and
 * tokenType, and the parse methods consume that one-token lookahead through acceptToken and
 * expectToken to build JsonMap, array and SerializableText values. Malformed input ends in
 * ErrorThrower.fail. setInput reads the first token, so it must be called before any parse method.
 */
package com.ixdero.horseracing;

class JsonParser {
    /**
     * position indexes the next unread character of input, and token holds the current lexeme.
     * tokenType classifies it as 0 end of input, 1 string, 2 number, 3 single punctuation
     * character or 4 run of letters.
     */
    String input = "";
    int position = 0;
    String token = "";
    int tokenType = 0;

    public final JsonParser setInput(String str) {
        this.input = str;
        nextToken();
        return this;
    }

    public final String nextToken() {
        // Any character up to and including space, control characters among them, counts as
        // whitespace.
        while (this.position < this.input.length() && this.input.charAt(this.position) <= ' ') {
            this.position++;
        }
        if (this.position == this.input.length()) {
            this.tokenType = 0;
            this.token = "";
            return "";
        }
        int start = this.position;
        int firstChar = readChar();
        // 34 is the double quote. A string token runs to the next unescaped quote, and a backslash
        // (92) skips the character after it; an unterminated string reaches the end of input and
        // fails in readChar.
        if (firstChar == 34) {
            while (true) {
                int c = readChar();
                if (c == 34) {
                    this.tokenType = 1;
                    break;
                }
                if (c == 92) {
                    readChar();
                }
            }
        } else if (firstChar == 45 || (firstChar >= 48 && firstChar <= 57)) {
            // A number is an optional minus (45) that must be followed by a digit, then an integer
            // part, an optional fraction and an optional exponent. A leading 0 ends the integer
            // part, so "012" scans as the token "0" and then "12".
            int digit = firstChar;
            if (digit == 45) {
                digit = readChar();
                if (digit < 48 || digit > 57) {
                    ErrorThrower.fail();
                }
            }
            if (digit != 48) {
                skipDigits();
            }
            if (acceptChar(46)) {
                skipDigits();
            }
            // The exponent marker E (69) or e (101) must be followed, after an optional + or -, by
            // at least one digit, since skipDigits reports whether any digit was consumed.
            // "-0.5e+3" is one number token, while "1e" fails.
            if (acceptChar(69) || acceptChar(101)) {
                if (peekChar() == 43 || peekChar() == 45) {
                    readChar();
                }
                if (!skipDigits()) {
                    ErrorThrower.fail();
                }
            }
            this.tokenType = 2;
        } else if ((firstChar >= 65 && firstChar < 91) || (firstChar >= 97 && firstChar < 123)) {
            // A run of letters A–Z or a–z becomes a type 4 word token such as true, false or null.
            // peekChar returns 0 at the end of input, which stops the loop.
            int c = peekChar();
            while ((c >= 65 && c < 91) || (c >= 97 && c < 123)) {
                readChar();
                c = peekChar();
            }
            this.tokenType = 4;
        } else {
            // Any other character is a one-character token; this is how {, }, [, ], : and , are
            // produced.
            this.tokenType = 3;
        }
        this.token = CommonUtils.substringRange(this.input, start, this.position);
        return this.token;
    }

    public final boolean acceptToken(String s) {
        if (s.compareTo(this.token) != 0) {
            return false;
        }
        nextToken();
        return true;
    }

    /**
     * acceptChar, skipDigits, peekChar and readChar work on raw characters at position rather than
     * on the current token, and in this class only nextToken calls them.
     */
    public final boolean acceptChar(int i) {
        if (this.position >= this.input.length() || this.input.charAt(this.position) != i) {
            return false;
        }
        this.position++;
        return true;
    }

    public final boolean skipDigits() {
        int start = this.position;
        while (this.position < this.input.length() && this.input.charAt(this.position) >= '0' && this.input.charAt(this.position) <= '9') {
            this.position++;
        }
        return this.position > start;
    }

    public final int readChar() {
        if (this.position == this.input.length()) {
            ErrorThrower.fail();
        }
        return this.input.charAt(this.position++);
    }

    public final void expectToken(String s) {
        if (!acceptToken(s)) {
            ErrorThrower.fail();
        }
    }

    /**
     * [] yields an empty array. Otherwise values are separated by commas, so a trailing comma as
     * in [1,] fails in parseValue.
     */
    public final SerializableText[] parseArray() {
        expectToken("[");
        if (acceptToken("]")) {
            return new SerializableText[0];
        }
        ObjectList2 objectList = new ObjectList2().self();
        while (true) {
            objectList.add(parseValue());
            if (!acceptToken(",")) {
                break;
            }
        }
        expectToken("]");
        return objectList.toArray();
    }

    public final String parseNumber() {
        if (getTokenType() != 2) {
            ErrorThrower.fail();
        }
        String value = getToken();
        nextToken();
        return value;
    }

    /**
     * Keys must be string tokens, and a comma always demands another key, so {"a":1,} fails in
     * parseString.
     */
    public final JsonMap parseObject() {
        expectToken("{");
        JsonMap map = new JsonMap().init();
        if (acceptToken("}")) {
            return map;
        }
        while (true) {
            String key = parseString();
            expectToken(":");
            map.put(key, parseValue());
            if (!acceptToken(",")) {
                break;
            }
        }
        expectToken("}");
        return map;
    }

    public final String parseString() {
        if (getTokenType() != 1) {
            ErrorThrower.fail();
        }
        String quotedString = CommonUtils.substringRange(getToken(), 1, -1);
        int backslashIndex = quotedString.indexOf("\\", 0);
        // Content without a backslash is returned as is. Otherwise the text between escapes is
        // copied piece by piece into pathResolver, with each escape replaced by its character.
        if (backslashIndex != -1) {
            PathResolver pathResolver = new PathResolver().reset();
            int startIndex = 0;
            while (true) {
                int charIndex = backslashIndex + 1;
                // A backslash as the last character of the content has nothing to escape and
                // fails.
                if (charIndex >= quotedString.length()) {
                    ErrorThrower.fail();
                }
                pathResolver.add(CommonUtils.substringRange(quotedString, startIndex, backslashIndex));

                String escapedChar;
                char escapeChar = quotedString.charAt(charIndex);
                if (escapeChar == '\"') {
                    escapedChar = "\"";
                } else if (escapeChar == '\\') {
                    escapedChar = "\\";
                } else if (escapeChar == '/') {
                    escapedChar = "/";
                } else if (escapeChar == 'b') {
                    escapedChar = String.valueOf('\b');
                } else if (escapeChar == 'f') {
                    escapedChar = String.valueOf('\f');
                } else if (escapeChar == 'r') {
                    escapedChar = String.valueOf('\r');
                } else if (escapeChar == 't') {
                    escapedChar = String.valueOf('\t');
                } else if (escapeChar == 'n') {
                    escapedChar = String.valueOf('\n');
                } else if (escapeChar == 'u') {
                    if (backslashIndex + 6 > quotedString.length()) {
                        ErrorThrower.fail();
                    }
                    // Four hex digits follow the 'u' escape letter
                    int codePoint = 0;
                    for (int j = 2; j < 6; j++) {
                        char hexChar = quotedString.charAt(backslashIndex + j);
                        if (hexChar >= '0' && hexChar < ':') {
                            codePoint = (codePoint << 4) | (hexChar - '0');
                        } else if (hexChar < 'A' || hexChar >= '{') {
                            ErrorThrower.fail();
                        } else {
                            int letterValue = hexChar & 31;
                            if (letterValue < 1 || letterValue > 6) {
                                ErrorThrower.fail();
                            }
                            codePoint = (codePoint << 4) | (letterValue + 9);
                        }
                    }
                    escapedChar = String.valueOf((char) codePoint);
                    backslashIndex += 4;
                } else {
                    ErrorThrower.fail();
                    escapedChar = "";
                }
                pathResolver.add(escapedChar);
                startIndex = backslashIndex + 2;
                if ((backslashIndex = quotedString.indexOf("\\", startIndex)) == -1) {
                    pathResolver.add(CommonUtils.substringFrom(quotedString, startIndex));
                    quotedString = pathResolver.resolvePath("");
                    break;
                }
            }
        }
        // The string token is consumed only after decoding, which leaves the next token as the
        // lookahead.
        nextToken();
        return quotedString;
    }

    /**
     * Strings and numbers are chosen by tokenType, objects and arrays by their opening bracket,
     * and among letter tokens only the exact words true, false and null are accepted; anything
     * else fails.
     */
    public final SerializableText parseValue() {
        if (getTokenType() == 1) {
            return JsonString.of(parseString());
        }
        if (getTokenType() == 2) {
            // A number stays as its source text inside a StringValue and is not converted here.
            return StringValue.of(parseNumber());
        }
        if (getToken().compareTo("{") == 0) {
            return new JsonObject().setMap(parseObject());
        }
        if (getToken().compareTo("[") == 0) {
            return new JsonArray().setArray(parseArray());
        }
        if (acceptToken("true")) {
            return JsonBoolean.of(true);
        }
        if (acceptToken("false")) {
            return JsonBoolean.of(false);
        }
        if (acceptToken("null")) {
            return NullValue.getInstance();
        }
        ErrorThrower.fail();
        return NullValue.getInstance();
    }

    public final int peekChar() {
        if (this.position == this.input.length()) {
            return 0;
        }
        return this.input.charAt(this.position);
    }

    public final String getToken() {
        return this.token;
    }

    public final int getTokenType() {
        return this.tokenType;
    }
}
