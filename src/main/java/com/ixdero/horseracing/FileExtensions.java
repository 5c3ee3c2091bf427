package com.ixdero.horseracing;

/** The extension of the last path segment, without its dot. */
abstract class FileExtensions {

    static int dotOf(String path) {
        int dot = path.lastIndexOf('.');
        if (dot == -1 || path.indexOf('/', dot + 1) != -1 || path.indexOf('\\', dot + 1) != -1) {
            return -1;
        }
        return dot;
    }

    /** "a/hero.png" gives "png"; a name without extension gives "". */
    public static String getExtension(String path) {
        int dot = dotOf(path);
        return dot == -1 ? "" : path.substring(dot + 1);
    }

    /** "a/hero.png" gives "a/hero". */
    public static String removeExtension(String path) {
        int dot = dotOf(path);
        return dot == -1 ? path : path.substring(0, dot);
    }
}
