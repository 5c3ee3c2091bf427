package com.ixdero.horseracing;

/** Another name of TextRenderer2, under which some callers reach its statics. */
abstract class RenderContext extends TextRenderer2 {
}
