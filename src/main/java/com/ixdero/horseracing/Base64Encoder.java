/*
 * Encodes a sequence of byte values, each expected in 0–255, as standard Base64 text, turning
 * every three input bytes into four characters. Missing trailing bytes become '=' when pad is set
 * and are dropped otherwise. When chunk is set and chunkSize is positive, a newline goes in after
 * every chunkSize output characters. The String overload converts the text to char codes and then
 * runs the same path.
 */
package com.ixdero.horseracing;

abstract class Base64Encoder {
   public static String encode(int[] bytes, boolean pad, boolean chunk, int chunkSize) {
      // Empty input yields an empty string before any buffer is allocated.
      if (CommonUtils.lengthOf(bytes) == 0) return "";
      int len = CommonUtils.lengthOf(bytes);
      // Capacity is four thirds of the input plus ten bytes, so 30 input bytes reserve 50.
      ByteStringBuilder sbuf = new ByteStringBuilder().allocateChecked((int) (len * 4.0f / 3.0f + 10.0f), false);
      // Index 64 is '=', which the loop uses as its padding marker.
      String ar = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
      int i = 0;
      int ind = 0;
      int pos = 0;
      while (true) {
         int b = bytes[i];
         int b2;
         int b3;
         if (i + 1 < CommonUtils.lengthOf(bytes))
            b2 = bytes[i + 1];
         else
            b2 = 0;
         if (i + 2 < CommonUtils.lengthOf(bytes))
            b3 = bytes[i + 2];
         else
            b3 = 0;
         // Splits the three bytes into four 6-bit indices; "Man" (77, 97, 110) gives 19, 22, 5,
         // 46, which is "TWFu".
         int a1 = b >> 2;
         int a2 = ((b & 3) << 4) | (b2 >> 4);
         int a3 = ((b2 & 15) << 2) | (b3 >> 6);
         int a4 = b3 & 63;
         int c = i + 1;
         // A missing second or third byte sets the index to 64, so two input bytes give three
         // characters plus one '=' when padding.
         if (c >= CommonUtils.lengthOf(bytes)) {
            a3 = 64;
         }
         int d = i + 2;
         if (d >= CommonUtils.lengthOf(bytes)) {
            a4 = 64;
         }
         // when chunking, a newline goes in every chunkSize output characters
         if (chunk) {
            // ind counts only Base64 characters, and ind > 1 keeps a newline off the very start;
            // because the test runs before each write, the output never ends in a newline.
            if (chunkSize > 0 && ind % chunkSize == 0 && ind > 1) {
               sbuf.putByte(pos, 10);
               ++pos;
            }
         }
         sbuf.putByte(pos, ar.charAt(a1));
         ++pos;
         ++ind;
         if (chunk) {
            if (chunkSize > 0 && (ind) % chunkSize == 0) {
               sbuf.putByte(pos, 10);
               ++pos;
            }
         }
         sbuf.putByte(pos, ar.charAt(a2));
         ++pos;
         ++ind;
         if (a3 < 64 || pad) {
            if (chunk) {
               if (chunkSize > 0 && (ind) % chunkSize == 0) {
                  sbuf.putByte(pos, 10);
                  ++pos;
               }
            }
            sbuf.putByte(pos, ar.charAt(a3));
            ++pos;
            ++ind;
         }
         if (a4 < 64 || pad) {
            if (chunk) {
               if (chunkSize > 0 && ind % chunkSize == 0) {
                  sbuf.putByte(pos, 10);
                  ++pos;
               }
            }
            sbuf.putByte(pos, ar.charAt(a4));
            ++pos;
            ++ind;
         }
         i += 3;
         if (i >= CommonUtils.lengthOf(bytes)) break;
      }
      // Every written byte is ASCII, so pos bytes read back as pos characters.
      return sbuf.readString(0, pos, "utf8");
   }

   public static String encode(String bytes, boolean pad, boolean chunk, int chunkSize) {
      return encode(CommonUtils.toCharCodes(bytes), pad, chunk, chunkSize);
   }
}
