/*
 * Static helpers for null-safe equality, for converting ASCII text to full-width characters and
 * for chaining hash codes.
 */
package app.util;

public final class CommonUtils {
   public static boolean equalsNullSafe(Object first, Object second) {
      return first == null?second == null:first.equals(second);
   }

   // Maps the ASCII space and printable ASCII characters to their full-width forms.
   public static String toFullWidth(String text) {
      char[] chars = text.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         char c = chars[i];
         if(c == 32) {
            chars[i] = 12288;
         } else if(c > 32 && c < 127) {
            // The offset 0xFEE0 maps '!' (33) to U+FF01 and '~' (126) to U+FF5E; the space becomes
            // the ideographic space U+3000, which is 12288.
            chars[i] = (char)(c + '\uFEE0');
         }
      }

      return new String(chars);
   }

   public static int combineHash(int hash, Object value) {
      int valueHash;
      if(value != null) {
         valueHash = value.hashCode();
      } else {
         valueHash = 0;
      }

      // Example: combineHash(1, null) is 37, and the factor of 37 makes the result depend on the
      // order values are combined.
      return hash * 37 + valueHash;
   }
}
