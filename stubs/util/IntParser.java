// Stand-in for the engine's number parsing (Monkey's Int() and Float()), whose library can't be had
// here: the leading number of the text is read, and text that starts with none gives 0.
package util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IntParser {
    private static final Pattern INT = Pattern.compile("^\\s*[+-]?\\d+");
    private static final Pattern FLOAT = Pattern.compile("^\\s*[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    private IntParser() {
    }

    /** "12abc" gives 12, "abc" and a value outside the int range give 0. */
    public static int parseInt(String text) {
        Matcher m = INT.matcher(text);
        if (!m.find()) return 0;
        try {
            return Integer.parseInt(m.group().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parse(String text) {
        return parseInt(text);
    }

    /** "3.5kg" gives 3.5, "abc" gives 0. */
    public static float parseFloat(String text) {
        Matcher m = FLOAT.matcher(text);
        return m.find() ? Float.parseFloat(m.group().trim()) : 0.0f;
    }
}
