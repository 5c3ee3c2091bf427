/*
 * ASCII-only character tests with exclusive upper bounds: '[' follows 'Z', '{' follows 'z', ':'
 * follows '9'; identifier parts also accept '_'.
 */
package com.ixdero.horseracing;

abstract class CharTypes {
   public static boolean isLetter(int ch) {
      return 'A' <= ch && ch < '[' || 'a' <= ch && ch < '{';
   }

   public static boolean isDigit(int ch) {
      return '0' <= ch && ch < ':';
   }

   public static boolean isIdentifierPart(int ch) {
      return 'A' <= ch && ch < '[' || 'a' <= ch && ch < '{' || '0' <= ch && ch < ':' || ch == '_';
   }
}
