/*
 * Keeps static callbacks that pump runs in list order; activeSource marks the running one, so a
 * nested pump returns at once and a callback that unregisters itself leaves the loop index in
 * place.
 */
package com.ixdero.horseracing;

abstract class AsyncEvents {
  static EntityList dispatcher;
  static Callback activeSource;

  public static void register(Callback routine) {
    // The same callback registered twice is an error.
    if (dispatcher.contains(routine)) {
      CommonUtils.fail("Async event source is already active");
    }
    dispatcher.add(routine);
  }

  public static void unregister(Callback routine) {
    if (routine == activeSource) {
      activeSource = null;
    }
    dispatcher.removeAll(routine);
  }

  public static int pump() {
    if (activeSource != null) {
      return 0;
    }
    int i = 0;
    while (i < dispatcher.size()) {
      activeSource = dispatcher.get(i);
      activeSource.invoke();
      // A source that unregistered itself was removed, so the index stays
      if (activeSource != null) {
        i++;
      }
    }
    activeSource = null;
    return 0;
  }
}
