/*
 * Holds one ByteBuffer in native byte order, allocated on the heap or as direct memory, and reads
 * or writes it by absolute index; capacity records its size in bytes.
 */
package com.ixdero.horseracing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract class NativeBuffer {
   ByteBuffer buffer = null;
   int capacity = 0;

   /**
    * Dropping the buffer lets allocate run again.
    */
   void clear() {
      if (buffer == null) return;
      buffer = null;
      capacity = 0;
   }

   int capacity() {
      return capacity;
   }

   int getByte(int index) {
      return buffer.get(index);
   }

   void putByte(int index, int value) {
      buffer.put(index, (byte) value);
   }

   void putFloat(int index, float value) {
      buffer.putFloat(index, value);
   }

   void putInt(int index, int value) {
      buffer.putInt(index, value);
   }

   void putShort(int index, int value) {
      buffer.putShort(index, (short) value);
   }

   boolean allocate(int capacity, boolean direct) {
      // A second call returns false and keeps the current buffer; clear must run before a new size
      // can be taken.
      if (buffer != null) return false;
      if (direct)
         buffer = ByteBuffer.allocateDirect(capacity);
      else
         buffer = ByteBuffer.allocate(capacity);
      // Native order makes the multi-byte puts match the platform's own layout.
      buffer.order(ByteOrder.nativeOrder());
      this.capacity = capacity;
      return true;
   }
}
