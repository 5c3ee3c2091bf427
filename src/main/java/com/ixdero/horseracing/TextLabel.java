/*
 * Builds on Tokenizer: setText loads a source string, and getText reads an identifier from it.
 */
package com.ixdero.horseracing;

class TextLabel extends Tokenizer {
    public final TextLabel setText(final String s) {
        super.withSource(s);
        return this;
    }

    public final String getText() {
        return this.expectIdentifier();
    }
}
