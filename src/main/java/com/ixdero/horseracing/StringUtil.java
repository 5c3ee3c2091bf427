/*
 * String helpers that return a leading substring or a length.
 */
package com.ixdero.horseracing;

abstract class StringUtil {
   public static String left(String text, int position) {
      // Any position below 1, including negative values, returns an empty string.
      if (position < 1) return "";
      return CommonUtils.substringRange(text, 0, position);
   }

   public static int length(String text) {
      return text.length();
   }
}
