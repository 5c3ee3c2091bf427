package com.ixdero.horseracing;

/** Another name of GameState, under which some callers reach its statics. */
abstract class BoardGraphics extends GameState {
}
