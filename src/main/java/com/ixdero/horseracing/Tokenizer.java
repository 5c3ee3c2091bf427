/*
 * Splits a source string into tokens on demand with one token of lookahead: reset loads the source
 * and reads the first token, and consume, nextIdentifier and expect advance past the current one.
 * tokenType gives the kind: 1 for an identifier, 2 for a digit run, 4 for a quoted string with its
 * quotes, 5 for a symbol, and 0 with an empty token at end of input. Callers inspect token or
 * getToken, then use expect and expectIdentifier to fail hard on a mismatch.
 */
package com.ixdero.horseracing;

abstract class Tokenizer {
    String source = "";
    int position = 0;
    int length = 0;
    String token = "";
    int tokenType = 0;

    public final Tokenizer withSource(String source) {
        this.reset(source);
        return this;
    }

    public final String nextToken() {
        for (;;) {
            // Skip whitespace and ' line comments.
            if (this.position < this.length) {
                char chr = this.source.charAt(this.position);

                // Any char with code 32 or lower, including tabs and newlines, counts as
                // whitespace.
                if (chr <= 32) {
                    ++this.position;
                    continue;
                }

                // The newline that ends a comment is left in place and then skipped as whitespace
                // on the next pass.
                if (chr == 39) {
                    ++this.position;

                    while (this.position < this.length && this.source.charAt(this.position) != 10) {
                        ++this.position;
                    }

                    continue;
                }
            }

            int start = this.position;
            int i;
            char val;

            // At end of input the token is empty with type 0, and later calls keep returning that.
            if (this.position == this.length) {
                this.token = "";
                this.tokenType = 0;
                return this.token;
            }

            char c0 = this.source.charAt(this.position++);

            // Identifiers start with a letter or underscore and continue while identifier
            // characters follow.
            if (CharTypes.isLetter(c0) || c0 == 95) {
                while (this.position < this.length && CharTypes.isIdentifierPart(this.source.charAt(this.position))) {
                    ++this.position;
                }

                this.tokenType = 1;
                return this.token = CommonUtils.substringRange(this.source, start, this.position);
            } else if (CharTypes.isDigit(c0)) {
                while (this.position < this.length && CharTypes.isDigit(this.source.charAt(this.position))) {
                    ++this.position;
                }

                this.tokenType = 2;
                return this.token = CommonUtils.substringRange(this.source, start, this.position);
            } else if (c0 == 34) {
                while (this.position < this.length && this.source.charAt(this.position) != 34) {
                    ++this.position;
                }

                // An unterminated string is fatal. Otherwise the token keeps both quotes, so "ab"
                // becomes a 4-char token.
                if (this.position == this.length) {
                    CommonUtils.fail("String literal missing closing quote");
                }

                ++this.position;
                this.tokenType = 4;
                return this.token = CommonUtils.substringRange(this.source, start, this.position);
            } else {
                // Any other char is a one-char symbol unless the next char matches the second char
                // of an entry in symbols. Only that second char is compared, so := and also != or
                // == become two-char tokens.
                String[] symbols = new String[] {":="};

                if (this.position < this.length) {
                    val = this.source.charAt(this.position);

                    for (i = 0; i < CommonUtils.lengthOf(symbols); ++i) {
                        if (symbols[i].charAt(1) == val) {
                            ++this.position;
                            break;
                        }
                    }
                }

                this.tokenType = 5;
                return this.token = CommonUtils.substringRange(this.source, start, this.position);
            }
        }
    }

    public final boolean consume(String text) {
        // Only an exact match advances; on a mismatch the current token stays for the next test.
        if (this.token.compareTo(text) != 0) {
            return false;
        } else {
            this.nextToken();
            return true;
        }
    }

    public final String nextIdentifier() {
        String ret;

        // When the current token is not an identifier, this returns empty without advancing, and
        // expectIdentifier treats that as a failure.
        if (this.tokenType != 1) {
            ret = "";
        } else {
            ret = this.token;
            this.nextToken();
        }

        return ret;
    }

    public final void expect(String text) {
        if (!this.consume(text)) {
            CommonUtils.fail("Expecting \'" + text + "\'");
        }

    }

    public final String expectIdentifier() {
        String ret = this.nextIdentifier();
        if (ret.length() == 0) {
            CommonUtils.fail("Expecting identifier");
        }

        return ret;
    }

    public final void reset(String source) {
        this.source = source;
        this.position = 0;
        this.length = source.length();
        this.nextToken();
    }

    public final String getToken() {
        return this.token;
    }
}
