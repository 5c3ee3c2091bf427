/*
 * Cubic ease-out curve: with p = t/d − 1 it returns start + change·(p³ + 1), so t = d/2 yields
 * start + 0.875·change.
 */
package com.ixdero.horseracing;

class EaseOutCubic implements Easing {
	@Override
	public final float ease(float time, float start, float change, float duration) {
		float progress = time / duration - 1.0F;
		return change * (progress * progress * progress + 1.0F) + start;
	}

	public final EaseOutCubic self() {
		return this;
	}
}
