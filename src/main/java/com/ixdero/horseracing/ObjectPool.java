package com.ixdero.horseracing;

/** Growable stack of pooled items. */
class ObjectPool {
  /**
   * Value written into freed slots by clear() and pop().
   */
  static PoolItem blank = null;
  PoolItem[] items = new PoolItem[0];
  int size = 0;

  public final ObjectPool self() {
    return this;
  }

  /**
   * Clears every active slot and resets the active count.
   */
  public final void clear() {
    for (int idx = 0; idx < size; idx++) {
      items[ idx ] = blank;
    }
    size = 0;
  }

  /**
   * Exposes the backing array; only the first getSize() entries are active.
   */
  public final PoolItem[] getItems() {
    return items;
  }

  /** Returns how many items are currently active. */
  public final int getSize() {
    return size;
  }

  /**
   * Removes and returns the most recently pushed item, clearing its slot.
   */
  public final PoolItem pop() {
    // The caller must ensure getSize() > 0 before popping.
    size = size - 1;
    PoolItem item = items[ size ];
    items[ size ] = blank;
    return item;
  }

  /** Pushes an item, growing the storage when it is full. */
  public final void push(PoolItem item) {
    if (size == Util.lengthOf(items)) {
      // Same growth as ObjectList: capacity goes 0, 10, 30, 70.
      int newCapacity = (size * 2) + 10;
      PoolItem[] nextItems = (PoolItem[]) Util.resizeArray(items, newCapacity, PoolItem.class);
      items = nextItems;
    }

    items[ size ] = item;
    size = size + 1;
  }

}
