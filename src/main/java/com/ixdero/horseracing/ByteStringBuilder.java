/*
 * Native byte buffer with bounded copy and decode helpers: copyTo moves bytes between two buffers,
 * getInts and getIntArray widen bytes into int arrays, and readString turns a byte range into a
 * String as UTF-8 or ASCII. Every copy first cuts the length so it stays inside the capacity of
 * both source and target.
 */
package com.ixdero.horseracing;

class ByteStringBuilder extends NativeBuffer
{
  /**
   * Returns this so allocation can be chained after construction; a false result from the parent
   * allocate goes to CommonUtils.fail.
   */
  public final ByteStringBuilder allocateChecked(int size, boolean temporary)
  {
    if (!super.allocate(size, temporary)) CommonUtils.fail("Allocate DataBuffer failed");
    return this;
  }

  public final void copyTo(int srcOffset, ByteStringBuilder dst, int dstOffset, int length) {
    // Example: capacity 10, srcOffset 8, length 5 gives length 2, so the loop never reads past the
    // end.
    if (srcOffset + length > capacity()) length = capacity() - srcOffset;
    if (dstOffset + length > dst.capacity()) length = dst.capacity() - dstOffset;
    // Copy direction chosen so overlapping ranges are handled correctly
    if (dstOffset <= srcOffset) {
      // A target before the source copies forward, so each source byte is read before a write can
      // reach it; a target after the source copies backward for the same reason.
      for (int i = 0; i < length; i++)
        dst.putByte(dstOffset + i, getByte(srcOffset + i));
    } else {
      for (length--; length >= 0; length--)
        dst.putByte(dstOffset + length, getByte(srcOffset + length));
    }
  }

  public final void getInts(int srcOffset, int[] dst, int dstOffset, int length) {
    // The length is cut twice, once for each side; e.g. capacity 10, srcOffset 4, length 8 and a
    // 5-element array at dstOffset 0 gives 6, then 5.
    if (srcOffset + length > capacity()) length = capacity() - srcOffset;
    if (dstOffset + length > CommonUtils.lengthOf(dst)) length = CommonUtils.lengthOf(dst) - dstOffset;
    for (int i = 0; i < length; i++) {
      dst[(dstOffset + i)] = getByte(srcOffset + i);
    }
  }

  public final int[] getIntArray(int srcOffset, int length) {
    if (srcOffset + length > capacity()) length = capacity() - srcOffset;
    // The array is sized to the clamped length, so the getInts call below cannot cut it again.
    int[] bytes = new int[length];
    getInts(srcOffset, bytes, 0, length);
    return bytes;
  }

  public final String readString(int offset, int length, String encoding) {
    // Only the exact lowercase names "utf8" and "ascii" are accepted.
    if (encoding.compareTo("utf8") == 0) {
      int[] bytes = getIntArray(offset, length);
      int totalBytes = CommonUtils.lengthOf(bytes);
      int[] codePoints = new int[totalBytes];
      int pos = 0; int codePointIndex = 0;
      // Decodes one- to three-byte UTF-8 sequences; malformed input is returned undecoded
      while (pos < totalBytes) {
        // Masking with 0xFF makes each element an unsigned byte value 0..255 whatever sign getByte
        // gave it.
        int result = bytes[pos] & 0xFF;
        pos++;
        if ((result & 0x80) != 0) {
          if ((result & 0xE0) == 192) {
            if ((pos < totalBytes) && ((bytes[pos] & 0xC0) == 128)) {
              // Example: bytes 0xC3 0xA9 give (0x03 << 6) | 0x29 = 0xE9.
              result = (result & 0x1F) << 6 | bytes[pos] & 0x3F;
              pos++;
            }
            else {
              return CommonUtils.intsToString(bytes);
            }

          }
          else if (((result & 0xF0) == 224) && (pos + 1 < totalBytes) && ((bytes[pos] & 0xC0) == 128) && ((bytes[(pos + 1)] & 0xC0) == 128)) {
            // Example: bytes 0xE2 0x82 0xAC give (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC. A lead
            // byte of 0xF0 or above fails the 0xE0 test and reaches the branch below.
            result = (result & 0xF) << 12 | (bytes[pos] & 0x3F) << 6 | bytes[(pos + 1)] & 0x3F;
            pos += 2;
          } else {
            return CommonUtils.intsToString(bytes);
          }
        }
        codePoints[(codePointIndex++)] = result;
      }

      // Multi-byte sequences yield fewer code points than bytes, so the array is trimmed to the
      // part that was filled.
      if (codePointIndex < totalBytes) {
        codePoints = (int[])CommonUtils.sliceArray(codePoints, 0, codePointIndex);
      }
      return CommonUtils.intsToString(codePoints);
    }if (encoding.compareTo("ascii") == 0) {
      int[] bytes = getIntArray(offset, length);
      for (int i = 0; i < CommonUtils.lengthOf(bytes); i++) {
        bytes[i] = (bytes[i] & 0xFF);
      }
      return CommonUtils.intsToString(bytes);
    }
    // The empty string is returned only if fail returns.
    CommonUtils.fail("Invalid string encoding:" + encoding);
    return "";
  }
}
