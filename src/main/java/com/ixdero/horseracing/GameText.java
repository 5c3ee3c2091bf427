package com.ixdero.horseracing;

/** Another name of LocalizedStrings, under which some callers reach its statics. */
abstract class GameText extends LocalizedStrings {
}
