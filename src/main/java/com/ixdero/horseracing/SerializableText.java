/*
 * Text that can be written into a PathResolver or rendered as a string. Each default method is
 * built on the other, so a subclass has to override appendTo or toText, or the two calls recurse
 * without end.
 */
package com.ixdero.horseracing;

abstract class SerializableText {
	public final SerializableText self() {
		return this;
	}

	public void appendTo(PathResolver target) {
		String text = this.toText();
		target.add(text);
	}

	public String toText() {
		// toText gathers the output by letting appendTo write into a fresh resolver, then reads it
		// back.
		PathResolver resolver = new PathResolver().reset();
		this.appendTo(resolver);
		String text = resolver.resolvePath("");
		return text;
	}
}
