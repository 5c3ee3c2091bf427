// Stand-in for Firebase Realtime Database's ValueEventListener, which can't be had here.
package com.google.firebase.database;

public interface ValueEventListener {
    void onCancelled(DatabaseError error);

    void onDataChange(DataSnapshot snapshot);
}
