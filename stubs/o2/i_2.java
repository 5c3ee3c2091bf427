// Stand-in for Firebase Realtime Database's ValueEventListener (minified name), which can't be had
// here.
package o2;

import com.google.firebase.database.DataSnapshot;

public interface i_2 {
    /** onCancelled */
    void a(a_2 error);

    /** onDataChange */
    void b(DataSnapshot snapshot);
}
