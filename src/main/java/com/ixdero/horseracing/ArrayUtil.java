/*
 * Allocates int arrays; the 2D form gives each of the rows its own zero-filled array of columns
 * ints.
 */
package com.ixdero.horseracing;

abstract class ArrayUtil {
    public static int[] newIntArray(int i) { return new int[i]; }
    public static int[][] newIntArray2D(int rows, int columns) {
        int[][] a = new int[rows][];
        for (int i = 0; i < rows; i++) {
            a[i] = ArrayUtil.newIntArray(columns);
        }
        return a;
    }
} //class ArrayUtil;
