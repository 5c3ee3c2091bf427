// Stand-in for Firebase Realtime Database's DatabaseError (minified name), which can't be had here.
// The in-memory database never cancels a read, so nothing creates one.
package o2;

public class a_2 {
}
