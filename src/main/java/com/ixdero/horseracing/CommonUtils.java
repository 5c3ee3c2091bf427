/*
 * Provides static helpers shared across the package: constant values and reusable empty arrays,
 * null-tolerant reflective array resizing and slicing, literal (non-regex) string splitting and
 * replacing, index-clamped substrings, and conversion between strings and char-code arrays. All
 * state is static and set once by the static initializer. substringFrom and splitLiteral both
 * delegate their bounds handling to substringRange.
 */
package com.ixdero.horseracing;

import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class CommonUtils {
   static String emptyString;
   /**
    * Log entries read by getLog.
    */
   static Vector logLines;
   static float degToRad;
   static float radToDeg;
   static NumberFormat numberFormat;
   static boolean[] emptyBooleanArray;
   static int[] emptyIntArray;
   static float[] emptyFloatArray;
   static String[] emptyStringArray;


   /**
    * Returns null when value is not an instance of type, and also when value is null, because
    * isInstance(null) is false.
    */
   public static Object castIfInstance(Class type, Object value) {
      return type.isInstance(value)?type.cast(value):null;
   }

   /**
    * Slots are filled with "" rather than left null; a negative count throws
    * NegativeArraySizeException.
    */
   public static String[] emptyStrings(int count) {
      String[] strings = new String[count];

      for(int index = 0; index < count; ++index) {
         strings[index] = "";
      }

      return strings;
   }

   static {
      emptyString = "";
      logLines = new Vector();
      degToRad = 0.017453292F;
      radToDeg = 57.29578F;
      numberFormat = NumberFormat.getInstance();
      emptyBooleanArray = new boolean[0];
      emptyIntArray = new int[0];
      emptyFloatArray = new float[0];
      emptyStringArray = new String[0];
   }

   /**
    * Never returns normally; the int return type only lets a call stand where an expression is
    * expected.
    */
   static int fail(String message) {
      throw new RuntimeException(message);
   }

   /**
    * Starts from emptyString, then appends logLines from the last element back to index 1, ending
    * each line with a newline.
    */
   static String getLog() {
      if(emptyString.length() == 0) {
         return "";
      } else {
         String log = emptyString + "\n";

         for(int index = logLines.size() - 1; index > 0; --index) {
            log = log + (String)logLines.elementAt(index) + "\n";
         }

         return log;
      }
   }

   /**
    * Each code is cast to char, keeping only its low 16 bits, so 65 becomes 'A'; toCharCodes does
    * the reverse.
    */
   public static String intsToString(int[] codes) {
      int length = codes.length;
      char[] chars = new char[length];

      for(int index = 0; index < length; ++index) {
         chars[index] = (char)codes[index];
      }

      return new String(chars, 0, length);
   }

   /**
    * With zero parts the result is "", and with one part that part is returned unchanged, so the
    * separator is never read.
    */
   public static String join(String separator, String[] parts) {
      if(parts.length < 2) {
         return parts.length == 1?parts[0]:"";
      } else {
         StringBuilder builder = new StringBuilder(parts[0]);
         boolean hasSeparator = separator.length() > 0;

         for(int index = 1; index < parts.length; ++index) {
            if(hasSeparator) {
               builder.append(separator);
            }

            builder.append(parts[index]);
         }

         return builder.toString();
      }
   }

   /**
    * A null array counts as length 0; a non-array argument makes Array.getLength throw
    * IllegalArgumentException.
    */
   static int lengthOf(Object array) {
      return array == null?0:Array.getLength(array);
   }

   /**
    * Returns 0 so it can be used inside an expression.
    */
   static int print(String message) {
      System.out.println(message);
      return 0;
   }

   public static String replaceLiteral(String text, String target, String replacement) {
      // Quoting both sides makes regex characters in target and any $ or \ in replacement literal.
      // An empty target returns text unchanged instead of letting replaceAll match between every
      // character.
      return target.length() == 0?text:text.replaceAll(Pattern.quote(target), Matcher.quoteReplacement(replacement));
   }

   /**
    * Keeps the first min(old, new) elements; for example, resizing length 5 to 3 keeps indices 0
    * to 2. Slots past the old length keep the component type's default value (null, 0 or false).
    */
   static Object resizeArray(Object array, int newLength, Class componentType) {
      if(array == null) {
         array = Array.newInstance(componentType, newLength);
         return array;
      } else {
         int oldLength = Array.getLength(array);
         Object resized = Array.newInstance(componentType, newLength);
         int copied = Math.min(oldLength, newLength);
         if(copied > 0) {
            System.arraycopy(array, 0, resized, 0, copied);
         }

         return resized;
      }
   }

   /**
    * Unlike resizeArray, slots added past the old length are set to "", so resizing length 2 to 4
    * makes indices 2 and 3 empty strings; when shrinking, the fill loop does not run.
    */
   static String[] resizeStrings(String[] strings, int newLength) {
      if(strings == null) {
         strings = emptyStrings(newLength);
      } else {
         int oldLength = strings.length;
         String[] resized = new String[newLength];
         int copied = Math.min(oldLength, newLength);
         if(copied > 0) {
            System.arraycopy(strings, 0, resized, 0, copied);
         }

         for(int index = oldLength; index < newLength; ++index) {
            resized[index] = "";
         }

         strings = resized;
      }

      return strings;
   }

   static String substringFrom(String text, int start) {
      return substringRange(text, start, text.length());
   }

   // Negative indices count from the end; both ends are clamped to the string.
   static String substringRange(String text, int start, int end) {
      int length = text.length();
      if(start < 0) {
         start += length;
         if(start < 0) {
            start = 0;
         }
      } else if(start > length) {
         start = length;
      }

      if(end < 0) {
         end += length;
      } else if(end > length) {
         end = length;
      }

      // For example, "horse" with start -2 and end 5 gives start 3 and returns "se". An end still
      // negative after adding the length, or any end not past start, yields "".
      return end > start?text.substring(start, end):"";
   }

   /**
    * Uses the same negative-index and clamping rules as substringRange and returns null for a null
    * array.
    */
   static Object sliceArray(Object array, int start, int end) {
      if(array == null) {
         return null;
      } else {
         int length = Array.getLength(array);
         if(start < 0) {
            start += length;
            if(start < 0) {
               start = 0;
            }
         } else if(start > length) {
            start = length;
         }

         if(end < 0) {
            end += length;
         } else if(end > length) {
            end = length;
         }

         // Forcing end up to start gives an empty array of the same component type instead of a
         // negative size.
         if(end < start) {
            end = start;
         }

         int count = end - start;
         Object slice = Array.newInstance(array.getClass().getComponentType(), count);
         if(count > 0) {
            System.arraycopy(array, start, slice, 0, count);
         }

         return slice;
      }
   }

   /**
    * An empty separator splits text into one-character strings.
    */
   public static String[] splitLiteral(String text, String separator) {
      int index;
      if(separator.length() == 0) {
         index = text.length();
         String[] chars = new String[index];

         for(index = 0; index < text.length(); ++index) {
            chars[index] = String.valueOf(text.charAt(index));
         }

         return chars;
      } else {
         int count = 1;

         // Counts non-overlapping matches: "a,,b" with "," finds two, giving three parts.
         for(int from = 0; (from = text.indexOf(separator, from)) != -1; from = from + separator.length()) {
            ++count;
         }

         String[] parts = new String[count];
         int start = 0;

         for(index = 0; index < count; ++index) {
            int end = text.indexOf(separator, start);
            // In the last part no separator follows, so the part runs to the end of text, and a
            // trailing separator yields a final "".
            if(end == -1) {
               end = text.length();
            }

            parts[index] = substringRange(text, start, end);
            start = separator.length() + end;
         }

         return parts;
      }
   }

   static int[] toCharCodes(String text) {
      int[] codes = new int[text.length()];

      for(int index = 0; index < text.length(); ++index) {
         codes[index] = text.charAt(index);
      }

      return codes;
   }

}
