/*
 * Turns a bare asset path into a location under the data root; paths that already carry a scheme
 * or start with a slash pass through.
 */
package com.ixdero.horseracing;

abstract class AssetPath {
   public static String resolve(String path) {
      int index = path.indexOf(":/", 0);
      if (index != -1 && path.indexOf("/", 0) == index + 1) return path;
      if (path.startsWith("./")) return path;
      if (path.startsWith("/")) return path;
      return "cerberus://data/" + path;
   }
}
