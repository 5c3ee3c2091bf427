/*
 * Reads, clears and lists entries of a StringTreeMap. setSource must be called first, because
 * every other method dereferences source.
 */
package com.ixdero.horseracing;

abstract class SettingsAccessor {
   StringTreeMap source = null;

   public final boolean contains(String key) {
      return this.source.containsKey(key);
   }

   public final SettingsAccessor setSource(StringTreeMap map) {
      this.source = map;
      return this;
   }

   /**
    * Stores null under the key instead of removing it.
    */
   public final int clearKey(String key) {
      this.source.put(key, null);
      return 0;
   }

   public final StringQueue getSettings() {
      return this.source.iterator().build();
   }
}
