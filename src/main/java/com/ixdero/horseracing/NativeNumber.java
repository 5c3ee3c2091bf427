/*
 * Keeps a number in storage owned by the SPack native library and offers setters, arithmetic and
 * comparisons on it. The int and float variants turn their argument into a decimal string and
 * forward it to the String variant, while the From variants pass the other object's handle so both
 * operands stay native. The static block runs once when the class loads and must finish before a
 * constructor can get a handle from bcr. An instance owns its native value until release frees it.
 */
package com.ixdero.horseracing;

import com.zm.unity.SPack;

import java.security.SecureRandom;

/**
 * Wraps a number held by the SPack native library behind a handle. A handle of 0 means there is no
 * native value. Setters and arithmetic then do nothing, getValue gives "0", fitsInt gives true and
 * ordered comparisons give false.
 */
class NativeNumber {
    private static final SecureRandom random = new SecureRandom();
    /**
     * Set to 0 by release, after which the methods fall back to the handle-0 results the class
     * comment lists.
     */
    private long handle;

    public NativeNumber() {
        // ready is set by the static block, so a number made before that block has finished gets
        // no native value.
        if (!ready) {
            handle = 0;
            return;
        }
        handle = SPack.bcr("0");
    }

    public static NativeNumber ofInt(int value) {
        return ofString(String.valueOf(value));
    }
    public void subtractInt(int value) {
        subtractString(String.valueOf(value));
    }

    /**
     * The string goes to SPack without being checked here.
     */
    public static NativeNumber ofString(String value) {
        NativeNumber bi = new NativeNumber();
        if (bi.handle != 0)
            SPack.bsv(bi.handle, value);
        return bi;
    }

    public void subtractString(String value) {
        if (handle == 0) return;
        SPack.bsuv(handle, value);
    }

    public void subtractFrom(NativeNumber src) {
        if (handle == 0 || src == null || src.handle == 0) return;
        SPack.bsuh(handle, src.handle);
    }

    public String toFormat(int places, boolean trim) {
        if (handle == 0) return trim ? "0," : "0";
        return SPack.btd(handle, places, trim);
    }

    public String getValue() {
        if (handle == 0) return "0";
        return SPack.bts(handle);
    }

    public void setInt(int value) {
        assignNative(String.valueOf(value));
    }

    public void setFrom(NativeNumber other) {
        if (other == null || other.handle == 0) return;
        SPack.bsh(handle, other.handle);
    }

    public void setString(String value) {
        assignNative(value);
    }

    public void addFloat(float value) {
        // The cast to long truncates toward zero before formatting: 2.9f adds 2 and -2.9f adds -2,
        // NaN adds 0, and values beyond the long range clamp to its limits.
        addString(String.valueOf((long) value));
    }

    public void addInt(int value) {
        addString(String.valueOf(value));
    }

    public void addFrom(NativeNumber other) {
        if (handle == 0 || other == null || other.handle == 0) return;
        SPack.bah(handle, other.handle);
    }

    public void addString(String value) {
        if (handle == 0) return;
        SPack.bav(handle, value);
    }

    public boolean fitsInt() {
        if (handle == 0) return true;
        return SPack.bcci(handle);
    }

    public int intValue() {
        if (handle == 0) return 0;
        return SPack.bci(handle);
    }

    /**
     * Zeroing the handle makes a second release do nothing and routes later calls to the handle-0
     * paths.
     */
    public void release() {
        if (handle != 0) {
            SPack.bds(handle);
            handle = 0;
        }
    }

    public void divideInt(int value) {
        divideString(String.valueOf(value));
    }

    public void divideString(String value) {
        if (handle == 0) return;
        SPack.bdv(handle, value);
    }

    public boolean equalsInt(int value) {
        return equalsString(String.valueOf(value));
    }

    public boolean isNotEqualInt(int value) {
        return !equalsInt(value);
    }

    public boolean equalsString(String value) {
        // Without a native value the comparison is textual, so "0" matches but "00" or "-0" do
        // not.
        if (handle == 0) return "0".equals(value);
        return SPack.bbev(handle, value);
    }

    public boolean isLessThanInt(int value) {
        return isLessThanString(String.valueOf(value));
    }

    public boolean isLessThanFrom(NativeNumber other) {
        if (handle == 0 || other == null || other.handle == 0) return false;
        return SPack.bblh(handle, other.handle);
    }

    public boolean isLessThanString(String value) {
        if (handle == 0) return false;
        return SPack.bblv(handle, value);
    }

    public boolean isAtMostInt(int value) {
        return isAtMostString(String.valueOf(value));
    }

    public boolean isAtMostString(String value) {
        if (handle == 0) return false;
        return SPack.bblev(handle, value);
    }

    public boolean isGreaterThanInt(int value) {
        return isGreaterThanString(String.valueOf(value));
    }

    public boolean isGreaterThanFrom(NativeNumber other) {
        if (handle == 0 || other == null || other.handle == 0) return false;
        return SPack.bbmh(handle, other.handle);
    }

    public boolean isGreaterThanString(String value) {
        if (handle == 0) return false;
        return SPack.bbmv(handle, value);
    }

    public boolean isAtLeastInt(int value) {
        return isAtLeastString(String.valueOf(value));
    }

    public boolean isAtLeastString(String value) {
        if (handle == 0) return false;
        return SPack.bbmev(handle, value);
    }

    public void multiplyInt(int value) {
        multiplyString(String.valueOf(value));
    }

    public void multiplyString(String value) {
        if (handle == 0) return;
        SPack.bmv(handle, value);
    }

    private void assignNative(String value) {
        if (handle == 0) return;
        SPack.bsv(handle, value);
    }

    private static void log(String msg) {
    }

    /**
     * Holds the bytes kps returns after they have been passed to pss.
     */
    private static byte[] keyBytes;
    static {
        // If kps or pss throws, class initialization fails and no NativeNumber can be created.
        keyBytes = com.zm.unity.SPack.kps();
        com.zm.unity.SPack.pss(keyBytes);

        ready = true;
        log("SPack initialized");
    }
    /**
     * Static initializers run in textual order and this declaration has no initializer, so the
     * true set in the block above is kept; an initializer of false here would run after the block
     * and reset it.
     */
    private static boolean ready;
}
