package com.ixdero.horseracing;

/** Another name of CommonUtils, under which some callers reach its statics. */
abstract class TextUtil extends CommonUtils {
}
