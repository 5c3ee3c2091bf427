package com.ixdero.horseracing;

/** Growable list that gathers items and copies them into an exactly sized array. */
class ObjectList {
  UniformInfo[] items = new UniformInfo[0];
  int count = 0;

  public final ObjectList self() {
    return this;
  }

  /**
   * Appends one item, growing the storage when it is full.
   */
  public final void add(UniformInfo sample) {
    if (count == Util.lengthOf(items)) {
      // Capacity grows 0, 10, 30, 70, so appends stay cheap on average.
      int newCapacity = (count * 2) + 10;
      UniformInfo[] nextItems = (UniformInfo[]) Util.resizeArray(items, newCapacity, UniformInfo.class);
      items = nextItems;
    }

    items[ count ] = sample;
    count = count + 1;
  }

  /**
   * Copies the gathered items into a new array of exactly the current size.
   */
  public final UniformInfo[] toArray() {
    // Only the first count entries are copied, so the spare capacity is never returned.
    UniformInfo[] result = new UniformInfo[ count ];
    for (int idx = 0; idx < count; idx++) {
      result[ idx ] = items[ idx ];
    }
    return result;
  }

}
