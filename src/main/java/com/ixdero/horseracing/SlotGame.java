package com.ixdero.horseracing;

/** Another name of TileBoard, under which some callers reach its statics. */
abstract class SlotGame extends TileBoard {
}
