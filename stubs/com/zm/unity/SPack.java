// Stand-in for the native library SPack (JNI, a .so), which can't be had here. Big numbers are
// java.math.BigInteger values kept behind long handles; the key calls hold a key and decode
// nothing.
package com.zm.unity;

import java.math.BigInteger;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SPack {
    private static final Map<Long, BigInteger> numbers = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static volatile byte[] key = new byte[0];

    private SPack() {
    }

    /** Nothing to check here. */
    public static void CheckIntegrity() {
    }

    public static byte[] kps() {
        return key.clone();
    }

    public static void ngps(byte[] k) {
        key = k.clone();
    }

    public static void pss(byte[] k) {
        key = k.clone();
    }

    /** Decodes nothing: the input comes back unchanged. */
    public static String adeg(String input, byte[] k) {
        return input;
    }

    /** Text before any '.', with an optional sign; anything else counts as 0. */
    private static BigInteger parse(String v) {
        if (v == null) return BigInteger.ZERO;
        String s = v.trim();
        int dot = s.indexOf('.');
        if (dot >= 0) s = s.substring(0, dot);
        try {
            return new BigInteger(s);
        } catch (NumberFormatException e) {
            return BigInteger.ZERO;
        }
    }

    private static BigInteger get(long h) {
        return numbers.getOrDefault(h, BigInteger.ZERO);
    }

    private static void set(long h, BigInteger value) {
        numbers.computeIfPresent(h, (k, old) -> value);
    }

    public static long bcr(String v) {
        long h = nextHandle.getAndIncrement();
        numbers.put(h, parse(v));
        return h;
    }

    public static void bds(long h) {
        numbers.remove(h);
    }

    public static void bsv(long h, String v) {
        set(h, parse(v));
    }

    public static void bsh(long h, long o) {
        set(h, get(o));
    }

    public static void bav(long h, String v) {
        set(h, get(h).add(parse(v)));
    }

    public static void bah(long h, long o) {
        set(h, get(h).add(get(o)));
    }

    public static void bsuv(long h, String v) {
        set(h, get(h).subtract(parse(v)));
    }

    public static void bsuh(long h, long o) {
        set(h, get(h).subtract(get(o)));
    }

    public static void bmv(long h, String v) {
        set(h, get(h).multiply(parse(v)));
    }

    /** Integer division, toward zero; division by zero leaves the value as it is. */
    public static void bdv(long h, String v) {
        BigInteger d = parse(v);
        if (d.signum() != 0) set(h, get(h).divide(d));
    }

    public static boolean bbev(long h, String v) {
        return get(h).compareTo(parse(v)) == 0;
    }

    public static boolean bbmv(long h, String v) {
        return get(h).compareTo(parse(v)) > 0;
    }

    public static boolean bbmev(long h, String v) {
        return get(h).compareTo(parse(v)) >= 0;
    }

    public static boolean bblv(long h, String v) {
        return get(h).compareTo(parse(v)) < 0;
    }

    public static boolean bblev(long h, String v) {
        return get(h).compareTo(parse(v)) <= 0;
    }

    public static boolean bbmh(long h, long o) {
        return get(h).compareTo(get(o)) > 0;
    }

    public static boolean bblh(long h, long o) {
        return get(h).compareTo(get(o)) < 0;
    }

    /** True when the value fits in an int. */
    public static boolean bcci(long h) {
        return get(h).bitLength() < 32;
    }

    /** The value as an int, clamped to the int range. */
    public static int bci(long h) {
        BigInteger value = get(h);
        if (value.bitLength() < 32) return value.intValue();
        return value.signum() > 0 ? Integer.MAX_VALUE : Integer.MIN_VALUE;
    }

    public static String bts(long h) {
        return get(h).toString();
    }

    private static final String[] units = {"", "K", "M", "B", "T", "Q"};

    /**
     * Short form: up to places digits, then K, M, B, T or Q. Digits are cut, not rounded; trim
     * drops the trailing zeros of the fraction. 1234567 with places 5 gives "1234.5K".
     */
    public static String btd(long h, int places, boolean trim) {
        BigInteger value = get(h);
        String digits = value.abs().toString();
        int unit = 0;
        while (digits.length() - unit * 3 > places && digits.length() > (unit + 1) * 3
                && unit < units.length - 1) unit++;
        int whole = digits.length() - unit * 3;
        String text = digits.substring(0, whole);
        int fraction = Math.min(places - whole, unit * 3);
        if (fraction > 0) {
            String part = digits.substring(whole, whole + fraction);
            if (trim) part = part.replaceAll("0+$", "");
            if (!part.isEmpty()) text += "." + part;
        }
        return (value.signum() < 0 ? "-" : "") + text + units[unit];
    }
}
