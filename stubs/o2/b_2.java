// Stand-in for Firebase Realtime Database's DatabaseException (minified name), which can't be had
// here.
package o2;

public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
